/*
 * Scanned BLE device plus a mutable checked flag, false by default.
 */
package com.galronix.gs.online.app.ui.comm

import androidx.annotation.Keep

import com.clj.fastble.data.BleDevice

@Keep
data class SelectionBleDevice(
    var bleDevice:BleDevice,
    var isChecked:Boolean=false
)
