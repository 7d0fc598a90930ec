/*
 * Encrypts text with RSA under a public key held in the code as Base64 X.509 text, and returns the
 * cipher text as Base64. encrypt decodes the key and parses it with parsePublicKey. It then passes
 * the key and the UTF-8 bytes to rsaEncrypt and encodes the output. The helpers print failures and
 * return null, which encrypt turns into an empty string.
 */
package app.common.util

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RsaEncryptor {

    /**
     * 加密算法RSA
     */
    fun rsaEncrypt(key: PublicKey?, plainTextData: ByteArray): ByteArray? {
        var cipher: Cipher? = null
        try {
            // PKCS#1 v1.5 padding limits the input to the key length in bytes minus 11; for
            // example, a 256-byte key takes at most 245 bytes. Longer input raises
            // IllegalBlockSizeException and yields null.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher!!.init(Cipher.ENCRYPT_MODE, key)
            val output = cipher.doFinal(plainTextData)
            return output
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * rsa
     *
     * @param plainText     源
     * @return 加密后的密文
     */
    fun encrypt(plainText: String): String {
        // android简单rsa测试, 获取公钥
        val pubKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBRVNqf4kmwJseVcUBaFT2Nq8x759jiCW35RamiL8J3Yjrlc5CzEQc8YN1rnlilpgURBzz8pmUB4MfAdDtMaBelXy0HfWuNfvjc+Q0yiVTSSD6JGxe1M5xkIB+yLx1DL5dPq3Kk6Dju8vSlC8v3adiIQDdbIBwncLH8bPIoelHZwIDAQAB"

        // 解析公钥
        val publicKey: PublicKey? = parsePublicKey(Base64.decode(pubKey.toByteArray(), Base64.DEFAULT))

        // 公钥加密 --- 原理： 甲乙之间互相传递消息， 甲将公钥给乙， 乙用此公钥加密自己的信息， 然后甲在拿起自己的私钥进行解密。
        val encrypted = rsaEncrypt(publicKey, plainText.toByteArray()) ?: return ""
        // DEFAULT inserts line breaks every 76 characters and ends with one.
        return Base64.encodeToString(
            encrypted,
            Base64.DEFAULT
        )
    }

    /**
     *  解析公钥
     */
    fun parsePublicKey(key: ByteArray): PublicKey? {

        // Expects DER SubjectPublicKeyInfo bytes; bytes in any other form end as null.
        val keySpec = X509EncodedKeySpec(key)
        try {
            return KeyFactory.getInstance("RSA").generatePublic(keySpec)
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return null
    }

}
