/*
 * Decides which UAV FTP files get downloaded: each file's name-derived time must fall within the
 * owner's start and end time, and dataFileType picks which file kind is wanted.
 */
package com.galronix.gs.online.app.ui.uav

import app.ftp.transfer.FileTimeParser
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPFileFilter
import timber.log.Timber
class NeedUavFilesFilter(val owner: DownloadByFtpFromUav) : FTPFileFilter {

    override fun accept(ftpFile: FTPFile): Boolean {
        // Type 2 keeps only files isLcmOrRecFile accepts; any other value keeps only files it
        // rejects.
        return if (owner.dataFileType == 2) {
            // The infix and does not short-circuit, so both checks run for every file, even when
            // the first one fails.
            val type = FileTimeParser.isLcmOrRecFile(ftpFile.name) and
                    FileTimeParser.isWithinRange(ftpFile.name, owner.startTime, owner.endTime)
            Timber.i("dataFileType:${owner.dataFileType} uav ftpfile:${ftpFile.name} time:${FileTimeParser.getFileTime(ftpFile.name)} " +
                    " startTime:${owner.startTime} endTime:${owner.endTime} accept:$type")
            type
        } else {
            val type = !FileTimeParser.isLcmOrRecFile(ftpFile.name) and
                    FileTimeParser.isWithinRange(ftpFile.name, owner.startTime, owner.endTime)
            Timber.i("dataFileType:${owner.dataFileType}  uav ftpfile:${ftpFile.name} time:${FileTimeParser.getFileTime(ftpFile.name)}  startTime:${owner.startTime} endTime:${owner.endTime} accept:$type")
            type
        }
    }
}
