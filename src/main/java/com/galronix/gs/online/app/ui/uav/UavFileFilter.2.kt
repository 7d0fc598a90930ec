package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FileTimeParser
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPFileFilter
import timber.log.Timber
internal class UavFileFilter(
        private val dataFileType: Int,
        private val startTime: Long,
        private val endTime: Long
) : FTPFileFilter {
    override fun accept(ftpFile: FTPFile): Boolean {
        // Type 2 accepts only LCM or REC files in the time range.
        if (dataFileType == 2) {
            val isLcmOrRecFile = FileTimeParser.isLcmOrRecFile(ftpFile.name)
            // Range check is computed for every file, even when the type check already rejects it.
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
            // Every other type accepts the opposite set: in-range files that are not LCM or REC.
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
            return !isLcmOrRecFile && withinRange
        }
    }

}
