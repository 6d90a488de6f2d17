/*
 * Computes MD5 digests as 32-character lowercase hex strings and returns null when hashing throws.
 * The string form hashes the bytes that getBytes produces in the platform default charset.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String s) {
        String result = null;
        // A null s throws inside the try, so the result stays null.
        try {
            result = md5(s.getBytes());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return result;
    }

    public static String md5(byte[] bytes) {
        String result = null;
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            final MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(bytes);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // 16 is the MD5 digest length in bytes, and each byte gives two characters. The byte
            // is sign-extended to int, so the high nibble is taken with >>> 4 and a mask. For
            // example, 0xAB (-85) yields 'a' and then 'b'.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return result;
    }
}
