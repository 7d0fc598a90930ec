package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FileTimeParser
import com.galronix.gs.online.app.utils.SftpUtils
import com.jcraft.jsch.ChannelSftp
import timber.log.Timber
class UavFileFilter(
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) : SftpUtils.EntryFilter {
    override fun accept(ftpFile: ChannelSftp.LsEntry): Boolean {
        // Entries whose size is zero are rejected even when their name and time match.
        val isFileExists = ftpFile.attrs.size > 0
        // Type 2 selects LCM files; every other value selects log files, and both use the same
        // time-range check.
        if (dataFileType == 2) {
            val isLcmFile = FileTimeParser.isLcmFileName(ftpFile.filename)
            val isTimeMatch = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            Timber.e("dataFileType:$dataFileType uav ftpfile:${ftpFile.filename} time:${FileTimeParser.getFileTime(ftpFile.filename)} " +
                    " startTime:$startTime endTime:$endTime accept:${isLcmFile && isTimeMatch}")
            return (isLcmFile && isTimeMatch && isFileExists)
        } else {
            val isLogFile = FileTimeParser.isLogFileName(ftpFile.filename)
            val isTimeMatch = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            Timber.e("dataFileType:$dataFileType  uav ftpfile:${ftpFile.filename} time:${FileTimeParser.getFileTime(ftpFile.filename)} " +
                    " startTime:$startTime endTime:$endTime accept:${!isLogFile && isTimeMatch}")
            return (isLogFile && isTimeMatch && isFileExists)
        }
    }
}
