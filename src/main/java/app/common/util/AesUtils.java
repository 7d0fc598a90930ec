/*
 * Decrypts a hex-encoded AES ciphertext with a fixed key built into the code, and converts hex
 * text to bytes; any failure logs the error and hands back the input unchanged.
 */
package app.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class AesUtils {
    public static String decrypt(String content) {
        try {
            byte[] key = "YOUR_AES_KEY_16B".getBytes("utf-8");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The bare "AES" name leaves mode and padding to the provider's defaults, so the
            // ciphertext must be produced with the same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(hexToBytes(content));
            // Decodes with the platform default charset.
            return new String(decrypted);
        } catch (Exception e) {
            Timber.e(e.getMessage());
            // A caller cannot tell a failed decryption from a successful one, because both return
            // a string.
            return content;
        }
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) return null;

        int len;
        // Odd-length input yields null, which makes doFinal throw, so decrypt returns the original
        // content.
        if ((len = hex.length()) % 2 == 1) return null;

        len /= 2;
        byte[] result = new byte[len];
        for (int i = 0; i != len; ++i) {
            // Each pair of hex digits becomes one byte, e.g. "0aff" gives 10 then -1.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
