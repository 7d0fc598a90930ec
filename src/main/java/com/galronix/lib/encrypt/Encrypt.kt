/*
 * Loads the native "encrypt" library when the object is first used and exposes two native
 * encryption routines.
 */
package com.galronix.lib.encrypt

object Encrypt {

    init {
        System.loadLibrary("encrypt")
    }

    external fun encryptData(key: Int, data: ByteArray): Int
    external fun decryptData(key: Int, src: ByteArray, srcLength: Int, dst: ByteArray): Int

}
