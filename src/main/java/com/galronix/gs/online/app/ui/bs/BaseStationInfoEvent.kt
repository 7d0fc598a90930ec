package com.galronix.gs.online.app.ui.bs

import androidx.annotation.Keep
import app.uav.basestation.UavBaseStationInfo
import com.galronix.gs.online.common.util.Event

/**
 * The drone's RTK source info, for the base-station screen.
 */
@Keep
class BaseStationInfoEvent(val info: UavBaseStationInfo) : Event
