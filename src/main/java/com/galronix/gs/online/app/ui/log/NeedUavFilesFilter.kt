/*
 * Chooses which SFTP directory entries to keep by file name alone. An entry passes only when its
 * name matches the kind chosen by dataFileType. The time that FileTimeParser reads from the name
 * must also fall within the startTime to endTime range.
 */
package com.galronix.gs.online.app.ui.log

import app.ftp.transfer.FileTimeParser
import com.galronix.gs.online.app.utils.SftpUtils
import com.jcraft.jsch.ChannelSftp
import timber.log.Timber
class NeedUavFilesFilter(
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) : SftpUtils.EntryFilter {

    override fun accept(ftpFile: ChannelSftp.LsEntry): Boolean {
        // Only 2 selects LCM-named files; any other value, such as 0 or 1, takes the log-name
        // branch.
        if (dataFileType == 2) {
            val isLcmFile = FileTimeParser.isLcmFileName(ftpFile.filename)
            val isInRange = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            // The logged accept value uses the same two flags as the check below, so it matches
            // the returned result.
            Timber.i(
                "dataFileType:" + dataFileType +
                        " uav ftpfile:" + ftpFile.filename +
                        " time:" + FileTimeParser.getFileTime(ftpFile.filename) + " " +
                        " startTime:" + startTime +
                        " endTime:" + endTime +
                        " accept:" + (isLcmFile && isInRange)
            )
            if (!isLcmFile || !isInRange) {
                return false
            }
        } else {
            val isUlogFile = FileTimeParser.isLogFileName(ftpFile.filename)
            val isInRange = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            Timber.i(
                "dataFileType:" + dataFileType +
                        "  uav ftpfile:" + ftpFile.filename +
                        " time:" + FileTimeParser.getFileTime(ftpFile.filename) + " " +
                        " startTime:" + startTime +
                        " endTime:" + endTime +
                        " accept:" + (isUlogFile && isInRange)
            )
            if (!isUlogFile || !isInRange) {
                return false
            }
        }

        // Reached only when both the file-kind check and the time-range check have passed.
        return true
    }

}
