package com.galronix.gs.online.app.ui.bs

import androidx.annotation.Keep
import com.galronix.gs.online.common.util.Event
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationAcquisitionStatusNoAckPacket
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket

/**
 * A Bluetooth base station's operation status, with its last acquisition status if one came.
 */
@Keep
class LocalBaseStationOperationEvent(
    val bsInfo: BaseStationOperationStatusNoAckPacket,
    val acqInfo: BaseStationAcquisitionStatusNoAckPacket?
) : Event
