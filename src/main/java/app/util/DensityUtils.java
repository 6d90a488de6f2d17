/*
 * Converts dp to pixels, rounding half up (40 dp at density 2 gives 80), and reads an activity's
 * display width in pixels.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity){
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }
}
