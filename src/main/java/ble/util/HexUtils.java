/*
 * Formats byte arrays as lowercase hexadecimal text, two digits per byte, optionally separated by
 * spaces.
 */
package ble.util;

public class HexUtils {
    public static String toHexString(byte[] array) {
        return toHexStringSpaced(array, false);
    }

    /**
     * 字节数组以字符串返回
     *
     * @param blank 十六进制 以空格隔开
     */
    public static String toHexStringSpaced(byte[] array, boolean blank) {
        // Null or empty input yields null rather than an empty string.
        if (array == null || array.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < array.length; ++i) {
            // Masking with 0xFF stops negative bytes from sign-extending, so -1 gives ff.
            String s = Integer.toHexString(array[i] & 0xFF);
            if (s.length() == 1) {
                s = "0" + s;
            }

            sb.append(s);
            if (blank) {
                sb.append(" ");
            }
        }

        // trim removes the space after the last byte, so {0x0A, 0xFF} with blank gives "0a ff".
        return sb.toString().trim();
    }
}
