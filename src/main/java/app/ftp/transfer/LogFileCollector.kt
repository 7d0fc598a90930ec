/*
 * Gathers logger files whose date-named filenames fall inside a start/end window and packs them
 * into zip archives of about 50 MB each in the temp directory. collectLogFiles lists the logger
 * directory, keeps xlog and communication files through FILE_FILTER and applies isInTimeRange. It
 * then batches the files by size. createZipFile sorts each batch and names its archive after the
 * first and last file, and ZipUtils fills it. The caller gets the archives in the order the
 * batches were closed.
 */
package app.ftp.transfer

import timber.log.Timber
import app.storage.FileHelper
import app.storage.LogFileComparator
import app.storage.LogNameFormatter
import app.storage.StackTraceUtils
import app.storage.StoragePaths
import app.storage.ZipUtils
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/**
 * <p>
 * 日志文件批量收集
 * </p>
 */
object LogFileCollector {
    /**
     * Both checks also require the file name, minus its suffix, to parse with
     * StoragePaths.dateFormat, which keeps isInTimeRange from failing on the file name later.
     */
    private val FILE_FILTER: (File) -> Boolean = { file -> checkXlogFile(file) || checkCommunicationFile(file) }

    /**
     * startTime and endTime must match the StoragePaths.dateFormat pattern; a bad one throws
     * ParseException out of this method. When no file matches, the result is an empty list.
     */
    @Throws(IOException::class, ParseException::class)
    fun collectLogFiles(startTime: String, endTime: String, realName: String): List<File> {
        val tmpDir = File(StoragePaths.getTmpDir())
        StoragePaths.fileFilter.invoke(tmpDir)
        // Batches follow listFiles order, which is not guaranteed; sorting happens only within
        // each batch in createZipFile.
        val files = File(StoragePaths.getLoggerDir()).listFiles()
        val filterFiles = files.filter(FILE_FILTER)
        val list =
            filterFiles.filter { file ->
                isInTimeRange(file, startTime, endTime)
            }
        val results = mutableListOf<File>()
        if (list.isNotEmpty()) {
            val tmpFiles = mutableListOf<File>()
            val iterator = list.iterator()
            var capacity = 0L
            // Example with 30, 30 and 10 MB files: adding the second would make 60 MB, so the
            // first is zipped alone; the second and third then total 40 MB and are zipped after
            // the loop.
            while (iterator.hasNext()) {
                val next = iterator.next()
                // 加入后超过 50MB 时先打包已收集的文件
                if (capacity + next.length() > 50L * 1024 * 1024 && tmpFiles.isNotEmpty()) {
                    val zipFile = createZipFile(tmpFiles, realName)
                    ZipUtils.zipFiles(tmpFiles, zipFile)
                    results.add(zipFile)
                    tmpFiles.clear()
                    capacity = 0
                }
                tmpFiles.add(next)
                capacity += next.length()
                // Reached only when next alone exceeds 50 MB, because the check above has already
                // flushed any batch it would overflow; such a file gets its own archive right
                // away.
                if (capacity > 50L * 1024 * 1024) {
                    val zipFile = createZipFile(tmpFiles, realName)
                    ZipUtils.zipFiles(tmpFiles, zipFile)
                    results.add(zipFile)
                    tmpFiles.clear()
                    capacity = 0
                }
            }
            // Whatever is left after the loop, at most 50 MB, becomes the last archive.
            if (tmpFiles.isNotEmpty()) {
                val zipFile = createZipFile(tmpFiles, realName)
                ZipUtils.zipFiles(tmpFiles, zipFile)
                results.add(zipFile)
            }
        }
        return results;
    }

    @Throws(IOException::class)
    fun createZipFile(files: List<File>, realName: String): File {
        // Sorting changes the caller's list in place, so collectLogFiles zips each batch in
        // LogFileComparator order, and the first and last names below are the ends of that order;
        // the list passed in must be mutable.
        Collections.sort(files, LogFileComparator())
        val tmpDum = File(StoragePaths.getTmpDir())
        if (!tmpDum.exists()) {
            tmpDum.mkdirs()
        }
        // One file gives gs_<name>_<base>_<HHmmss>_log.zip, several give
        // gs_<name>_<firstBase>-<lastBase>_<HHmmss>_log.zip, with the time read from the clock
        // when the name is built.
        val zipName = if (files.size == 1) {
            StringBuilder().apply {
                append("gs_")
                append(LogNameFormatter.formatName(realName))
                append("_")
                append(FileHelper.getBaseName(files[0].name))
                append("_")
                append(SimpleDateFormat("HHmmss").format(Date()))
                append("_log.zip")
            }.toString()
        } else {
            StringBuilder().apply {
                append("gs_")
                append(LogNameFormatter.formatName(realName))
                append("_")
                append(FileHelper.getBaseName(files[0].name))
                append("-")
                append(FileHelper.getBaseName(files[files.size - 1].name))
                append("_")
                append(SimpleDateFormat("HHmmss").format(Date()))
                append("_log.zip")
            }.toString()
        }
        val zipFile = File(tmpDum, zipName)
        // If a file of this name already exists, createNewFile leaves it in place and that file is
        // returned.
        zipFile.createNewFile()
        return zipFile
    }

    @Throws(ParseException::class)
    fun isInTimeRange(file: File, startTime: String, endTime: String): Boolean {
        val date = FileHelper.getFileNameWithoutSuffix(file)
        val filterTime = StoragePaths.dateFormat.parse(date).time
        val fileTime = StoragePaths.dateFormat.parse(startTime).time
        val curTime = StoragePaths.dateFormat.parse(endTime).time
        return fileTime <= filterTime && curTime >= filterTime
    }

    /**
     * The parsed date is discarded, so parsing serves only as a check: a ParseException lands in
     * the catch and returns false. Only a file whose type is "communication" passes.
     */
    fun checkCommunicationFile(file: File): Boolean {
        return if (file.isFile) {
            try {
                val type = FileHelper.getFileType(file)
                if (type != null) {
                    val date = FileHelper.getFileNameWithoutSuffix(file)
                    val dateFormat = StoragePaths.dateFormat
                    val parse = dateFormat.parse(date)
                    "communication" == type
                } else {
                    false
                }
            } catch (e: Exception) {
                Timber.d(StackTraceUtils.getStackTraceString(e))
                false
            }
        } else false
    }

    /**
     * Same name check as checkCommunicationFile, but it accepts type "xlog"; a directory or a null
     * type returns false.
     */
    fun checkXlogFile(file: File): Boolean {
        if (file.isFile) {
            try {
                val type = FileHelper.getFileType(file)
                return if (type != null) {
                    val date = FileHelper.getFileNameWithoutSuffix(file)
                    val dateFormat = StoragePaths.dateFormat
                    val parse = dateFormat.parse(date)
                    "xlog" == type
                } else {
                    false
                }
            } catch (e: Exception) {
                Timber.d(StackTraceUtils.getStackTraceString(e))
                false
            }
        }
        return false
    }
}
