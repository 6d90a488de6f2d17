/*
 * Draws a QR code for a string as a black-and-white Bitmap, optionally with a logo in its center.
 * createQrCode encodes with UTF-8 and the highest error-correction level, and cropMatrix strips
 * the white border around the code. The cells are then painted into an ARGB bitmap, and
 * overlayLogo draws the scaled logo over the middle.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {

    /**
     * Returns null for a null or empty url, or when encoding throws WriterException. Other exceptions
     * propagate.
     */
    public static Bitmap createQrCode(String url, int width, int height, Bitmap logo) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code readable with about 30% of it damaged, which leaves room for
            // the logo to cover the center.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix bitMatrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // After cropping, the bitmap size comes from the code's own extent rather than from
            // the requested width and height.
            bitMatrix = cropMatrix(bitMatrix);

            int realWidth = bitMatrix.getWidth();
            int realHeight = bitMatrix.getHeight();

            int[] pixels = new int[realWidth * realHeight];

            for (int y = 0; y < realHeight; y++) {
                for (int x = 0; x < realWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are indexed row by row. Cells where bitMatrix.get(x, y) is true
                        // become opaque black, the rest opaque white.
                        pixels[y * realWidth + x] = 0xff000000;
                    } else {
                        pixels[y * realWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, realWidth, 0, 0, realWidth, realHeight);
            if (logo != null) {
                bitmap = overlayLogo(bitmap,logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set cells. Copying
        // from that offset into a new matrix drops the quiet zone that encode adds.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    public static Bitmap overlayLogo(Bitmap src, Bitmap overlay) {  //二维码图片覆盖图标
        if (src == null) {
            return null;
        }
        if (overlay == null) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();

        // A zero-sized code yields null, while a zero-sized logo leaves the code unchanged.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return src;
        }

        // ratio scales the logo to one fifth of the code's width. The same factor applies to
        // height, which keeps the logo's proportions.
        float ratio = srcWidth * 1.0f / 5.0f / overlayWidth; // 缩放比例
        Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        // the code without the logo when drawing the logo fails
        Bitmap output = src;
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the center while drawing the logo centered in unscaled coordinates
            // keeps it centered. For a 500-wide code and a 200-wide logo, ratio is 0.5 and the
            // logo is drawn at x 150; scaling about 250 moves it to 200..300, 100 pixels wide.
            canvas.scale(ratio, ratio, srcWidth / 2, srcHeight / 2);//设置logo图缩放比例
            canvas.drawBitmap(overlay, (srcWidth - overlayWidth) / 2, (srcHeight - overlayHeight) / 2, null);//logo图覆盖到二维码图上
            canvas.save();
            canvas.restore();
            output = result;
        } catch (Exception e) {
        }
        return output;
    }
}
