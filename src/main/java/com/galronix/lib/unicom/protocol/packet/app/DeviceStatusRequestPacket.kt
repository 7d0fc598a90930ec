package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * 该命令不需要消息体<br>
 * 设备状态
 */
abstract class DeviceStatusRequestPacket: BasePacket()
