/*
 * Bundles log files found in a folder into zip archives in the UAV temp directory, grouping them
 * by the time parsed from each file name. zipExpiredLogs cuts the timeline at every .txt log's
 * time, while zipRecordLogs cuts it at every .lcm record's time. Both sort each group with
 * FileTimeComparator, hand it to ZipUtils and return the zips in the order made.
 */
package app.ftp.transfer

import app.storage.FileHelper
import app.storage.StoragePaths
import app.storage.ZipUtils
import timber.log.Timber
import java.io.File

object LogArchiver {

    /**
     * Makes missing parent folders first and returns false if that fails; it also returns false
     * when the file already exists, because createNewFile reports only a newly made file.
     */
    fun createFileWithParents(file: File): Boolean {
        val parent = file.parentFile
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                return false
            }
        }
        return file.createNewFile()
    }

    // get a new log file
    fun getLogFile(name: String): File {
        val logFolder = File(StoragePaths.getUavTmpDir())
        if (!logFolder.exists()) logFolder.mkdirs()
        val logFile = File(logFolder, name)
        // An existing file of that name is returned as it is.
        logFile.createNewFile() //if not exists, create one
        return logFile
    }

    // 压缩日志
    // 以每个 .txt 日志的时间为分段终点，把每段内的日志压缩打包
    fun zipExpiredLogs(uavId: Long, logFolder: File): List<File> {
        val fileList = logFolder.listFiles() ?: return ArrayList()

        val allLogFile = mutableListOf<File>()
        for (file in fileList) {
            if (FileTimeParser.isLogFileName(file.name)) allLogFile.add(file)
        }

        var start = 0L
        val ret: MutableList<File> = mutableListOf()

        if (allLogFile.isNotEmpty()) {
            val allKeys = mutableListOf<Long>()
            val allTxtFiles = allLogFile.filter { it.name.endsWith(".txt") }
            allKeys.addAll(allTxtFiles.map { FileTimeParser.getFileTime(it.name) })
            // Long.MAX_VALUE closes a last segment for files newer than the newest .txt; e.g. .txt
            // times 100 and 200, with other files at 50, 150 and 250, give slices [0,100]
            // {50,100}, [101,200] {150,200} and [201,MAX] {250}.
            allKeys.add(Long.MAX_VALUE)
            allKeys.sort()

            for (en in allKeys) {
                val end: Long = en
                Timber.i("start:$start time:$end")
                val slice = mutableListOf<File>()
                for (file in allLogFile) {
                    val timeKey = FileTimeParser.getFileTime(file.name)
                    if (start > timeKey || end < timeKey) continue
                    slice.add(file)
                }
                // An empty slice makes no zip and leaves start unchanged, as happens with a
                // repeated .txt time whose range becomes [t+1, t].
                if (slice.isEmpty()) continue
                slice.sortWith(FileTimeComparator())

                val zipList = slice.filter { it.name.endsWith(".txt") }
                // Only the last slice can lack a .txt, so it is named after its earliest file
                // instead.
                val zipName = FileHelper.formatName(if (zipList.isEmpty()) {
                    slice[0]
                } else {
                    zipList[0]
                }) + ".zip"
                val zipFile = File(StoragePaths.getUavTmpDir(), zipName)
                createFileWithParents(zipFile)
                Timber.i("zipFiles")
                for (file in slice) {
                    Timber.i("zip file:${file.name}")
                }
                Timber.i("zipFiles zip:${zipFile.name}")
                ZipUtils.zipFiles(slice, zipFile)
                ret.add(zipFile)

                start = end + 1
            }
        }
        return ret
    }

    fun zipRecordLogs(uavId: Long, logFolder: File): List<File> {
        val fileList = logFolder.listFiles() ?: return ArrayList()
        val recordFiles = mutableListOf<File>()
        for (file in fileList) {
            if (FileTimeParser.isLcmFileName(file.name)) {
                recordFiles.add(file)
            }
        }

        val lcmFiles = recordFiles.filter { it.name.endsWith(".lcm") }.toMutableList()
        lcmFiles.sortWith(FileTimeComparator())
        val ret: MutableList<File> = mutableListOf()
        var lastTime: Long = 0
        for (recordFile in lcmFiles) {
            val thisTime = FileTimeParser.getFileTime(recordFile.name)
            val fileList: MutableList<File> = ArrayList()
            for (logRecordFile in recordFiles) {
                val logTime = FileTimeParser.getFileTime(logRecordFile.name)

                //identify the logs related to record
                if (lastTime + 1 <= logTime && thisTime >= logTime) {
                    fileList.add(logRecordFile)
                }
            }
            fileList.sortWith(FileTimeComparator())
            // replace swaps every ".lcm" in the name, not only the extension.
            val zipName: String = recordFile.name.replace(".lcm", ".zip")
            val zipFile = getLogFile(zipName)
            ZipUtils.zipFiles(fileList, zipFile)
            ret.add(zipFile)
            lastTime = thisTime
        }
        return ret
    }

    // orders files by the time parsed from their names
    class FileTimeComparator : Comparator<File> {
        /**
         * Compares with > and == instead of subtracting, so times far apart cannot overflow an
         * Int.
         */
        override fun compare(o1: File, o2: File): Int {
            val t1 = FileTimeParser.getFileTime(o1.name)
            val t2 = FileTimeParser.getFileTime(o2.name)
            if (t1 > t2) return 1
            if (t1 == t2) return 0
            return -1
        }
    }

}
