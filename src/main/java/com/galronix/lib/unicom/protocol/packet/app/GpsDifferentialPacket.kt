package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 差分数据长度: unsigned short
 *
 * @property differentialLength    GPS差分数据长度
 * @property differentialData      GPS差分数据
 */
abstract class GpsDifferentialPacket: BasePacket() {

    var differentialLength: Int = 0

    var differentialData: IntArray = IntArray(0)

    /**
     * This returns the stored length field and not differentialData's size.
     */
    fun differentialDataLen():Int = differentialLength
}
