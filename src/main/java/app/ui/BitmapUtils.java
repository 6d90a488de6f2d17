package app.ui;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * JPEG bytes of the bitmap, at most maxBytes: lowers the quality, then halves the size until it
     * fits. The bitmap passed in is left as it is.
     */
    public static byte[] compressToByteArray(Bitmap bitmap, int maxBytes) {
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            int quality = 100;
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (out.size() <= maxBytes || (current.getWidth() == 1 && current.getHeight() == 1)) {
                break;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(current,
                    Math.max(1, current.getWidth() / 2), Math.max(1, current.getHeight() / 2), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = scaled;
        }
        if (current != bitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }
}
