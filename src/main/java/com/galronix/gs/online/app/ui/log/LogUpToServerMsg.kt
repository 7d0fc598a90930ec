/*
 * Groups a UAV controller, a data file type, start and end times, and a list of files.
 */
package com.galronix.gs.online.app.ui.log

import uav.control.UavController
import java.io.File

data class LogUpToServerMsg(
    val uav: UavController,
    val dataFileType: Int,
    val startTime: Long,
    val endTime: Long,
    val uploadFiles: List<File>
)
