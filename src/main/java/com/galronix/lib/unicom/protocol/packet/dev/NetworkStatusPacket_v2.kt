/*
 * Holds a module count and the per-module status items. netWorkStatusListLen reports the count,
 * not the array size, to the encoders and decoders.
 */
package com.galronix.lib.unicom.protocol.packet.dev

import com.galronix.lib.unicom.protocol.base.BasePacket

abstract class NetworkStatusPacket_v2 : BasePacket() {
    /**
     * 模块数
     */
    var numberOfModules: Int = 0

    /**
     * 每个模块的配网状态
     * */
    var netWorkStatusList: Array<NetWorkStatusItem>? = null

    fun netWorkStatusListLen(): Int {
        return numberOfModules
    }

    fun netWorkStatusListClass(): Class<NetWorkStatusItem> {
        return NetWorkStatusItem::class.java
    }
}
