/*
 * Stamps a timestamp or a custom text onto a bitmap in place, and reads an image file's EXIF
 * rotation. The add methods derive a text size from the bitmap width and inflate the watermark
 * layout into a view. viewToBitmap renders that view into a bitmap, drawWatermark picks a start
 * point for one of five positions, and drawBitmapAt draws it onto the source. The bitmap returned
 * is the same object that was passed in.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import app.prefs.AppSettings;

import java.io.IOException;

public class WatermarkUtils {

    /**
     * 添加水印
     */
    public static Bitmap addTimeWatermark(Context context, Bitmap bitmap, int position) {
        // Text size is the bitmap width divided by the scale setting using integer division, so
        // width 4000 and scale 100 give 40. The time watermark keeps a 40 dp vertical margin and
        // the text one keeps 80 dp.
        int scale = bitmap.getWidth() / AppSettings.getInstance().getCaptureTimeWatermarkScale();
        long currentTime = System.currentTimeMillis();
        View timeView = WatermarkUtils.createTimeWatermarkView(context, currentTime, scale);
        return WatermarkUtils.drawWatermark(context, bitmap, position, timeView, 40);
    }

    public static Bitmap addTextWatermark(Context context, Bitmap bitmap, String text, int position) {
        int scale = bitmap.getWidth() / AppSettings.getInstance().getCaptureTimeWatermarkScale();
        View textView = WatermarkUtils.createTextWatermarkView(context, text, scale);
        return WatermarkUtils.drawWatermark(context, bitmap, position, textView, 80);
    }

    /**
     * Canvas accepts only a mutable bitmap, so the source must be mutable; it is drawn on directly
     * and returned.
     */
    public static Bitmap drawWatermark(Context context, Bitmap bitmap, int position, View watermark, int verticalMargin) {
        Bitmap waterMarkBm = viewToBitmap(watermark);
        int startX = 0, startY = 0;

        // Positions 0 to 3 are the corners, with a 40 dp side margin and verticalMargin dp at the
        // top or bottom; any other value centers. For example, with width 1080, a watermark 300 px
        // wide and density 2, position 1 gives startX 1080 − 300 − 80 = 700.
        switch (position) {
            /**左上角**/
            case 0:
                startX = DensityUtils.dpToPx(context, 40);
                startY = DensityUtils.dpToPx(context, verticalMargin);
                break;
            /**右上角**/
            case 1:
                startX = bitmap.getWidth() - waterMarkBm.getWidth() - DensityUtils.dpToPx(context, 40);
                startY = DensityUtils.dpToPx(context, verticalMargin);
                break;
            /**左下角**/
            case 2:
                startX = DensityUtils.dpToPx(context, 40);
                startY = bitmap.getHeight() - waterMarkBm.getHeight() - DensityUtils.dpToPx(context, verticalMargin);
                break;
            /**右下角**/
            case 3:
                startX = bitmap.getWidth() - waterMarkBm.getWidth() - DensityUtils.dpToPx(context, 40);
                startY = bitmap.getHeight() - waterMarkBm.getHeight() - DensityUtils.dpToPx(context, verticalMargin);
                break;
            /***居中**/
            default:
                startX = (bitmap.getWidth() - waterMarkBm.getWidth()) / 2;
                startY = (bitmap.getHeight() - waterMarkBm.getHeight()) / 2;
                break;
        }

        drawBitmapAt(bitmap, waterMarkBm, startX, startY);
        return bitmap;
    }

    public static View createTimeWatermarkView(Context context, long timestamp, float textSize) {
        View tmpView = LayoutInflater.from(context).inflate(R.layout.layout_water_mark, null);
        TextView textView = tmpView.findViewById(R.id.tv_WaterMark);
        // A zero timestamp hides the text with INVISIBLE, which still keeps its space when the
        // view is measured.
        if (timestamp == 0l) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            String dateText = DateFormatUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", timestamp);
            textView.setText(dateText);
            // setTextSize(float) takes scaled pixels, so the size also follows the user's font
            // scale.
            textView.setTextSize(textSize);
        }
        return tmpView;
    }

    public static View createTextWatermarkView(Context context, String text, float textSize) {
        View tmpView = LayoutInflater.from(context).inflate(R.layout.layout_water_mark, null);
        TextView textView = tmpView.findViewById(R.id.tv_WaterMark);
        textView.setText(text);
        textView.setTextSize(textSize);
        return tmpView;
    }

    public static Bitmap drawBitmapAt(Bitmap source, Bitmap waterBm, int startX, int startY) {
        Canvas finalCanvas = new Canvas(source);
        finalCanvas.drawBitmap(waterBm, startX, startY, null);
        return source;
    }

    /**
     * 将view转成bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size; measure and layout must run before
        // the drawing cache holds anything to draw.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Only the three pure rotation orientations map to 90, 180 or 270; normal, flipped, missing or
     * unreadable orientations all give 0.
     */
    public static int getExifRotation(String filepath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            return rotation;
        }
        return rotation;
    }


}
