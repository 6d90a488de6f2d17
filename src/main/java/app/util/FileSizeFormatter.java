/*
 * Formats a byte count as a short string. It divides by 1024 at each step and rounds half up to
 * two decimals, with suffix K, M, GB or TB.
 */
package app.util;

import java.math.BigDecimal;

public class FileSizeFormatter {
    public static String formatFileSize(double length) {
        double kb = length / 1024;
        // Anything under 1024 bytes, including zero and negative input, yields "0K".
        if (kb < 1) {
            return "0K";
        }

        double mb = kb / 1024;
        if (mb < 1) {
            // Double.toString gives BigDecimal the shortest decimal form of kb, so 1536 bytes
            // becomes 1.5 and prints "1.50K".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "K";
        }

        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "M";
        }

        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return bigDecimal
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
        }
        // Terabytes go straight from the double into BigDecimal, without the Double.toString step
        // used above.
        BigDecimal bigDecimal = new BigDecimal(tb);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
                + "TB";
    }
}
