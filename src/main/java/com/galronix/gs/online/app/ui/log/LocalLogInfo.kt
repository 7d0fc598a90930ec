/*
 * One listed log file with its size, save time, type and device code.
 */
package com.galronix.gs.online.app.ui.log

import java.io.File

data class LocalLogInfo(
    val file: File,
    val size: Long,
    val saveTime: Long,
    val logType: LogEnum,
    val deviceCode: Int,
    val typeId: Int = 6,
)
