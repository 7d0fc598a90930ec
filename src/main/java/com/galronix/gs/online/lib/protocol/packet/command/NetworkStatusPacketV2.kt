/*
 * Holds the per-module network status fields. The shared fields come from BasePacket and the type
 * from the initializer, while NetworkStatusPacketV2Impl does the encoding.
 */
package com.galronix.gs.online.lib.protocol.packet.command

import com.galronix.gs.online.lib.protocol.packet.BasePacket

/**
 * Message type 544, a variant of 541 carrying one network state per module.
 */
abstract class NetworkStatusPacketV2 : BasePacket() {
    init {
        messageType = 544
    }

    // message info

    /**
     * Number of Module
     */
    var numberOfModule: Int = 0

    /**
     * List of network status info, one per module.
     */
    var networkStatusInfos: Array<NetworkStatusInfo> = arrayOf()
}
