/*
 * Pairing request fields: an encryption method code and an encrypted message whose declared size
 * is held separately.
 */
package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class PairRequestPacket: BasePacket(){

    var encryptionMethod: Int = 0

    var encryptedMsgSize: Int = 0

    var encryptedMsg: ByteArray = ByteArray(0)

    fun encryptedMsgLen(): Int = encryptedMsgSize
}
