/*
 * Converts dp and sp values to pixels and builds spannable strings that color, resize or underline
 * one range of a text.
 */
package app.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class SpanUtils {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * A color of 0 or a size of 0 means that style is left off, so a color value of 0 cannot be
     * applied. The size is read as sp. The range runs from start up to but not including end and
     * must lie within the text, or setSpan throws.
     */
    public static SpannableStringBuilder styleText(Context context, String text, int color, int fontSize, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (color != 0) {
            final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color); // 需要修改的颜色
            // With exclusive-exclusive spans, text inserted later at either edge of the range does
            // not take on the style.
            builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fontSize != 0) {
            final AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(spToPx(context, fontSize)); // 需要修改的大小
            builder.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder underlineText(String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final UnderlineSpan underlineSpan = new UnderlineSpan();
        // The same range rule applies here: start to end, excluding end, within the text.
        builder.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
