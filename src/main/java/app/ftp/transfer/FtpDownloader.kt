/*
 * Lists and fetches remote files over an already connected FTPClient into a local directory.
 * downloadFiles runs downloadFile one file at a time: the callback for each finished file starts
 * the next one. A wrapping listener turns the per-file byte counts into a running total for the
 * caller. Progress is reported once per file, after retrieveFile completes, not while bytes
 * arrive.
 */
package app.ftp.transfer

import timber.log.Timber
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPFileFilter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * <p>
 * FTP 下载工具
 * </p>
 */
object FtpDownloader {
    /**
     * Lists one directory level and keeps only entries that are files and the caller's
     * filter accepts; each key is filePath concatenated directly with the name, so filePath needs
     * its own trailing separator.
     */
    @Throws(IOException::class)
    fun listRemoteFiles(ftpClient: FTPClient, filePath: String, filter: FTPFileFilter): List<Pair<String, FTPFile>> {
        val pairs: MutableList<Pair<String, FTPFile>> = ArrayList()
        val files = ftpClient.listFiles(filePath)
        // listFiles may return null for entries it couldn't parse, so those are dropped first;
        // isFile then removes directories and links.
        val listFiles = files.filterNotNull()
            .filter { it.isFile }
            .filter { filter.accept(it) }

        val ftpFiles = listFiles.map { filePath + it.name to it }

        pairs.addAll(ftpFiles)

        return pairs
    }

    fun downloadFiles(
        ftpClient: FTPClient,
        remoteFiles: List<String>,
        localDir: String,
        totalSize: Long,
        transformListener: TransformListener?,
    ) {
        // One slot per remote file holds that file's reported size; index points at the file in
        // progress and is shared by every callback.
        val ls = LongArray(remoteFiles.size)
        var index = 0
        val listener = object : TransformListener {
            override fun onFileTransform(
                remoteFile: String,
                localFile: String,
                fileLocalSize: Long,
                fileTotalSize: Long,
            ) {
                ls[index] = fileLocalSize

                if (ls.isEmpty()) {
                    throw UnsupportedOperationException("Empty array can't be reduced.")
                }

                // Summing all slots gives the bytes done so far; with files of 10, 20 and 30 bytes
                // the caller sees 10, 30 and 60 against totalSize.
                var accumulator = ls[0]
                for (i in 1..ls.lastIndex) {
                    accumulator += ls[i]
                }
                transformListener?.onFileTransform(remoteFile, localFile, accumulator, totalSize)

                // downloadFile reports either length/length or 0/0, so the sizes always match and
                // the chain moves on even after a failed file; the next download starts inside
                // this callback, so each file adds stack depth.
                if (fileLocalSize == fileTotalSize) {
                    index++
                    if (index < remoteFiles.size) {
                        downloadFile(ftpClient, remoteFiles[index], localDir, this)
                    }
                }
            }
        }
        // Starting at index 0 needs a non-empty list; an empty one throws
        // IndexOutOfBoundsException here.
        downloadFile(ftpClient, remoteFiles[0], localDir, listener)
    }

    fun downloadFile(
        ftpClient: FTPClient,
        remoteFileName: String,
        localDir: String,
        listener: TransformListener?,
    ) {
        Timber.d("downloadFile  remoteFileName:$remoteFileName localDir:$localDir")
        try {
            // The remote path is split so the client changes into the parent directory and
            // retrieves by bare name; the local copy keeps only that name, so equal names from
            // different remote directories land on the same local file.
            val fileName = File(remoteFileName).name
            val fileDir = File(remoteFileName).parent
            ftpClient.changeWorkingDirectory(fileDir)
            Timber.d("ftpClient change workpath:${ftpClient.printWorkingDirectory()} " +
                    "fileDir:$fileDir fileName:$fileName")

            val localFile = File(localDir, fileName)
            val dir = localFile.parentFile
            if (!dir.exists()) {
                dir.mkdirs()
            }
            localFile.createNewFile()

            // FileOutputStream truncates an existing file, so a repeated download overwrites
            // rather than appends.
            FileOutputStream(localFile).use { os ->
                try {
                    val retrieveResult = ftpClient.retrieveFile(fileName, os)
                    Timber.d("file:${fileName} retrieveResult :${retrieveResult}")
                    if (retrieveResult) {
                        // Success reports the local file's length as both values, which
                        // downloadFiles treats as a finished file.
                        listener?.onFileTransform(remoteFileName, localFile.path, localFile.length(), localFile.length())
                    } else {
                        // A false result, or an exception during retrieval, is reported as 0/0,
                        // and the local file stays with whatever was written to it.
                        listener?.onFileTransform(remoteFileName, localFile.path, 0, 0)
                    }
                } catch (e: Exception) {
                    Timber.d("downloadFile exception: ${e.toString()}")
                    listener?.onFileTransform(remoteFileName, localFile.path, 0, 0)
                }
            }
            Timber.d("downloadFile  remoteFileName:$remoteFileName localDir:$localDir finished")
        } catch (e: Exception) {
            // Failures before the stream opens, such as directory or file creation errors, are
            // only logged and the listener isn't called, so a downloadFiles chain stops at that
            // file.
            Timber.d("downloadFile ex:$e")
        }
    }

    /**
     * A fun interface, so callers can pass a lambda; sizes are in bytes.
     */
    fun interface TransformListener {
        fun onFileTransform(
            remoteFile: String,
            localFile: String,
            fileLocalSize: Long,
            totalSize: Long,
        )
    }
}
