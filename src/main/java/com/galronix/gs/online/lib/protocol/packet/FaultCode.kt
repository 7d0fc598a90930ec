package com.galronix.gs.online.lib.protocol.packet

/**
 * One fault entry: a header word and a 64-bit mask where each set bit is one fault.
 */
class FaultCode {
    /**
     * 32 bit header, the type is held in the bits above the lower 3
     */
    var codeHeader = 0

    var codeMask: Long = 0
}
