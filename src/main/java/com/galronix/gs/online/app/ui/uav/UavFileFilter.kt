/*
 * Decides which remote UAV files are taken for download, with one check for each transfer library:
 * SFTP entries through SftpUtils.EntryFilter and FTP files through the commons-net FTPFileFilter.
 * Both read the file's time from its name through FileTimeParser and test it against startTime and
 * endTime. dataFileType 2 selects one family of names, and any other value selects another. Each
 * call logs the name, its parsed time and the range.
 */
package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FileTimeParser
import com.galronix.gs.online.app.utils.SftpUtils
import com.jcraft.jsch.ChannelSftp
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPFileFilter
import timber.log.Timber
/**
 * Holds only the three constructor values and no other state, so one instance can filter a whole
 * listing.
 */
class UavFileFilter(
    private val dataFileType: Int,
    private val startTime: Long,
    private val endTime: Long
) : SftpUtils.EntryFilter, FTPFileFilter {
    override fun accept(ftpFile: ChannelSftp.LsEntry): Boolean {
        // A size above zero is required in both SFTP branches; the FTP overload makes no size
        // check.
        val isFileExists = ftpFile.attrs.size > 0
        // With type 2 an entry needs an LCM name; with any other type it needs a log name.
        if (dataFileType == 2) {
            val isLcmFile = FileTimeParser.isLcmFileName(ftpFile.filename)
            val isTimeMatch = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            Timber.e("dataFileType:$dataFileType uav ftpfile:${ftpFile.filename} time:${FileTimeParser.getFileTime(ftpFile.filename)} " +
                    " startTime:$startTime endTime:$endTime accept:${isLcmFile && isTimeMatch}")
            // A zero-byte LCM file inside the range is still rejected, because all three
            // conditions must hold.
            return (isLcmFile && isTimeMatch && isFileExists)
        } else {
            val isLogFile = FileTimeParser.isLogFileName(ftpFile.filename)
            val isTimeMatch = FileTimeParser.isWithinRange(ftpFile.filename, startTime, endTime)
            Timber.e("dataFileType:$dataFileType  uav ftpfile:${ftpFile.filename} time:${FileTimeParser.getFileTime(ftpFile.filename)} " +
                    " startTime:$startTime endTime:$endTime accept:${!isLogFile && isTimeMatch}")
            return (isLogFile && isTimeMatch && isFileExists)
        }
    }

    // The same selection for a drone's FTP store (commons-net): by name and time only.
    override fun accept(ftpFile: FTPFile): Boolean {
        // Type 2 accepts LCM or REC names in range; for example, an in-range REC file passes for
        // type 2 but fails for type 1.
        if (dataFileType == 2) {
            val isLcmOrRecFile = FileTimeParser.isLcmOrRecFile(ftpFile.name)
            val withinRange = FileTimeParser.isWithinRange(ftpFile.name, startTime, endTime)
            Timber.e(
                    "dataFileType:$dataFileType uav ftpfile:${ftpFile.name} time:${
                        FileTimeParser.getFileTime(
                                ftpFile.name
                        )
                    } " +
                            " startTime:$startTime endTime:$endTime accept:${isLcmOrRecFile && withinRange}"
            )
            return isLcmOrRecFile && withinRange
        } else {
            val isLcmOrRecFile = FileTimeParser.isLcmOrRecFile(ftpFile.name)
            val withinRange = FileTimeParser.isWithinRange(ftpFile.name, startTime, endTime)
            Timber.e(
                    "dataFileType:$dataFileType  uav ftpfile:${ftpFile.name} time:${
                        FileTimeParser.getFileTime(
                                ftpFile.name
                        )
                    } " +
                            " startTime:$startTime endTime:$endTime accept:${!isLcmOrRecFile && withinRange}"
            )
            // For any other type the name test is inverted: only names that are neither LCM nor
            // REC are taken, still within range.
            return !isLcmOrRecFile && withinRange
        }
    }
}
