package com.galronix.lib.unicom.protocol.packet.app

import com.galronix.lib.unicom.protocol.base.BasePacket

/**
 * @description: 同步包文
 */
abstract class SyncPacket : BasePacket()
