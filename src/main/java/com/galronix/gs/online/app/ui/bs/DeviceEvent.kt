/*
 * Wraps a Device so it can be passed as an Event.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.annotation.Keep
import app.ble.device.Device
import com.galronix.gs.online.common.util.Event

@Keep
class DeviceEvent(var device: Device) : Event
