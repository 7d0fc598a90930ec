/*
 * Carries one BaseStationPosition as an Event, and @Keep stops shrinking from removing or renaming
 * the class.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.annotation.Keep
import com.galronix.gs.online.common.util.Event
import com.galronix.gs.online.lib.repository.model.BaseStationPosition

@Keep
class BaseStationPositionEvent(val baseStationPosition: BaseStationPosition) : Event
