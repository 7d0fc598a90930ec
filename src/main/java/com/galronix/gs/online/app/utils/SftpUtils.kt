/*
 * Wraps JSch to reach an SFTP server on port 22 with a password, to list, upload, download and
 * delete remote files, and tracks in isInDownLoad whether a download has begun since the last
 * connect. deleteFtpDir and uploadFile open their own connection through connect and close it in
 * finally. downloadFile and downloadFiles use a channel the caller already opened, and close it
 * only when a download fails. listFiles is the shared listing step that checkDirExist and
 * deleteFtpDir build on. Most errors are swallowed, so callers see empty lists, false or no
 * effect.
 */
package com.galronix.gs.online.app.utils

import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.ChannelSftp.LsEntry
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties
import java.util.Vector

object SftpUtils {

    private val DEFAULT_SSH_PORT = 22

    /**
     * Every connect sets this to false and every downloadFile call sets it to true; nothing resets
     * it when a download ends, so it stays true until the next connect.
     */
    var isInDownLoad = false
        private set

    interface EntryFilter {
        fun accept(entry: LsEntry): Boolean
    }

    /**
     * Splits fileDir at its last slash and looks for the final segment among the parent's filtered
     * entries; for "/data/logs" it lists "/data/" and looks for "logs". Without a slash the parent
     * is empty and the whole path is the name. A listing error gives false.
     */
    private fun checkDirExist(sftp: ChannelSftp, fileDir: String, filter: SftpUtils.EntryFilter): Boolean {
        val i = fileDir.lastIndexOf("/")
        val d = fileDir.substring(i + 1)
        val p = fileDir.substring(0, i + 1)
        val vector = try { listFiles(sftp, p, filter) } catch (e: Exception) { mutableListOf<Pair<String, LsEntry>>() }
        vector.forEach { pair ->
            if (d == pair.second.filename) {
                return true
            }
        }

        return false
    }


    /**
     * Creates the parent folders of a file path, not the path itself: for "/sdcard/a/b.txt" it
     * ensures "/sdcard/a".
     */
    private fun mkdirs(path: String) {
        val dir = File(path).parent
        val dirFile = File(dir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    private fun setIsInDownLoad(isInDown: Boolean) {
        isInDownLoad = isInDown
        Timber.e("setIsInDownLoad::isInDownLoad=" +
                isInDownLoad)
    }


    /**
     * Connects to the SFTP server.
     *
     * @param sftpIp The host name or IP address of the sftp server.
     * @param userName The SFTP username.
     * @param password The SFTP password.
     * @return the connected sftp channel, or null if the connection failed.
     */
    fun connect(sftpIp: String, userName: String, password: String): ChannelSftp? {
        setIsInDownLoad(false)
        Timber.e("SftpUtils::sftpIp=$sftpIp,userName=$userName")
        return try {
            val jsch = JSch()
            val session = jsch.getSession(userName, sftpIp, DEFAULT_SSH_PORT)
            session.setPassword(password)
            val sshConfig = java.util.Properties()
            sshConfig["StrictHostKeyChecking"] = "no"
            session.setConfig(sshConfig)
            session.connect()
            val channel = session.openChannel("sftp")
            channel.connect()
            // openChannel returns a generic Channel, and this cast gives the caller ls, get and
            // put; only JSchException is turned into null.
            channel as ChannelSftp
        } catch (e: JSchException) {
            Timber.i("connect JSchException=$e")
            null
        }
    }

    /**
     * Deletes the accepted entries of fileDir and then fileDir itself. rm gets bare names, which
     * is why the cd comes first. Any failure, including a null channel, stops the work silently,
     * and entries already removed stay removed.
     */
    fun deleteFtpDir(sftpIp: String, userName: String, password: String, fileDir: String, filter: SftpUtils.EntryFilter) {
        var sftp: ChannelSftp? = null
        try {
            sftp = connect(sftpIp, userName, password)
            sftp!!.cd(fileDir)
            val filesInFileDir = listFiles(sftp, fileDir, filter)
            filesInFileDir.forEach { m ->
                val filename = m.second.filename
                if ("." != filename && ".." != filename) {
                    sftp.rm(filename)
                }
            }
            sftp.rmdir(fileDir)
        } catch (e: Exception) {
        } finally {
            try {
                // A null sftp throws here and the exception is swallowed.
                sftp!!.session.disconnect()
                sftp.disconnect()
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Uploads a local file into the given remote directory, creating the directory if it does not exist.
     *
     * @param fileDir The remote directory to upload into.
     * @param localFile The full path of the local file to upload.
     */
    fun uploadFile(ftpIp: String, userName: String, password: String, fileDir: String, fileName: String, localFile: String, filter: EntryFilter) {
        var sftp: ChannelSftp? = null
        try {
            sftp = SftpUtils.connect(ftpIp, userName, password)
            if (sftp != null) {
                val dirExist = SftpUtils.checkDirExist(sftp, fileDir, filter)
                if (!dirExist)
                    // mkdir creates only the last level, so the parent of fileDir must already
                    // exist.
                    sftp.mkdir(fileDir)
                sftp.cd(fileDir)
                val file = File(localFile)
                // The remote file takes the local file's name.
                sftp.put(FileInputStream(file),file.name)
            }
        } catch (e: Exception) {
        } finally {
            try {
                sftp!!.session.disconnect()
                sftp.disconnect()
            } catch (e: Exception) {

            }
        }


    }

    interface TransferListener {
        fun onFileTransform(remoteFile: String, localFile: String, length: Long, total: Long)
    }

    /**
     * Saves remotePath/remoteFileName as localDir/remoteFileName. The listener fires once, after
     * the file is written, with length and total both equal to the local size. On error it closes
     * the caller's session and returns false without calling the listener.
     */
    fun downloadFile(
            sftp: ChannelSftp,
            remotePath: String,
            remoteFileName: String,
            localDir: String,
            listener: TransferListener? = null
    ): Boolean {
        try {
            setIsInDownLoad(true)
            val localFile = File(localDir, remoteFileName)
            if (!localFile.parentFile.exists()) {
                localFile.parentFile.mkdirs()
            }
            Timber.i("downloadFile:: remotePath:$remotePath,remoteFileName:$remoteFileName,localFile=$localFile")
            sftp.cd(remotePath)
            sftp.get(remoteFileName, FileOutputStream(localFile))// download file from server to specified loacl directory
            Timber.i("downloadFile:: localFile:${localFile.length()}")
            listener?.run {
                onFileTransform(remotePath, localFile.path, localFile.length(), localFile.length())
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.i("downloadFile::e=$e")
            try {
                sftp.session.disconnect()
                sftp.disconnect()
            } catch (e: Exception) {}
        }
        return false

    }

    fun downloadFiles(
            sftp: ChannelSftp,
            remoteFiles: List<String>,
            remoteFileNames: List<String>,
            localDir: String,
            totalFileSize: Long,
            listener: TransferListener? = null) {
        // ls holds the bytes finished per file and h is the index of the current file; both sit
        // outside the listener so every nested callback shares them.
        val ls = LongArray(remoteFiles.size)
        var h = 0

        // Downloads the files one after another, reporting the summed progress of all files
        val c1 = object : TransferListener {
            override fun onFileTransform(remoteFile: String, localFile: String, length: Long, total: Long) {
                ls[h] = length
                listener?.onFileTransform(remoteFile, localFile, ls.sum(), totalFileSize)
                // Since downloadFile always reports length equal to total, each callback moves h
                // on and starts the next file from inside the previous callback, one nesting level
                // per file. For files of 10, 20 and 30 bytes with totalFileSize 60, the caller
                // sees 10/60, 30/60 and 60/60. A failed file ends the chain.
                if (length == total) {
                    ++h
                    if (h < remoteFiles.size) {
                        downloadFile(sftp, remoteFiles[h], remoteFileNames[h], localDir, this)
                    }
                }
            }
        }

        // remoteFiles must hold at least one path, or indexing it throws.
        downloadFile(sftp, remoteFiles[0], remoteFileNames[h], localDir, c1)

    }

    /**
     * Pairs each accepted entry with the directory it was listed from, in ls order. An error gives
     * an empty list, the same result as an empty directory.
     */
    fun listFiles(sftp: ChannelSftp, fileDir: String, filter: EntryFilter): MutableList<Pair<String, LsEntry>> {
        Timber.e("listFiles::fileDir=" + fileDir)
        val list = mutableListOf<Pair<String, LsEntry>>()

        try {
            val entries = Vector<LsEntry>()
            // ls returns a raw Vector, so each element is type-checked before the filter sees it.
            sftp.ls(fileDir)?.forEach { obj ->
                if (obj is LsEntry && filter.accept(obj)) {
                    entries.add(obj)
                }
            }
            entries.map { lsEntry ->
                val fileName = lsEntry.filename
                val attrs = lsEntry.attrs

                val msg = "listFiles::it=" + fileName + ",length=" + attrs.size
                Timber.e(msg)
                Pair<String, ChannelSftp.LsEntry>(fileDir, lsEntry)

            }.let { list.addAll(it) }

        } catch (e: Exception) {
        }
        return list
    }

}
