package com.galronix.gs.online.app.ui.bs

import androidx.lifecycle.Observer
import com.galronix.gs.online.lib.protocol.packet.baseStation.BaseStationInfoPacket

// ===== 忽略型 Observer：直接丢弃断开基站的结果 =====
internal val IgnoredBaseStationInfoObserver = Observer<BaseStationInfoPacket?> { }
