package com.galronix.gs.online.app.ui.uav

import app.ble.device.Device
import java.io.File

/**
 * What one upload run of the BLE log download works on (uploadLogToServer): its view model, the
 * device and the files, uploaded as the given log type. Its listener and index collector share it.
 */
class UploadLogToServerBlock(
    val viewModel: UavDataDownloadByBleViewModel,
    val uav: Device,
    val uploadFiles: List<File>,
    val uavFileType: Int
)
