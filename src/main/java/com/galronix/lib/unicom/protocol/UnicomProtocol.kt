/*
 * Holds protocol-wide settings shared by all packets; ENDIAN_TYPE is mutable and chooses the byte
 * order BasePacket uses.
 */
package com.galronix.lib.unicom.protocol

object UnicomProtocol {

    const val BIG_ENDIAN = 0
    const val LITTLE_ENDIAN = 1

    /**
     * The offset 8 matches the header layout in BasePacket: the 4-byte deviceID and 4-byte
     * timestamp come first, so messageType starts at byte 8.
     */
    const val MESSAGE_TYPE_INDEX = 8

    var ENDIAN_TYPE = BIG_ENDIAN

    var protocolNumber: Int = 0

}
