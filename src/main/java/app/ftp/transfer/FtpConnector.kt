/*
 * Opens and prepares an FTP session on a caller-supplied FTPClient in a fixed order: connect, log
 * in, binary type, UTF-8 control encoding, local passive mode, stream mode and a 4096-byte buffer.
 * It then checks the last reply and, for a non-empty path, changes directory. Any IOException
 * along the way returns false at once.
 */
package app.ftp.transfer

import timber.log.Timber
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import java.io.IOException

object FtpConnector {
    /**
     * Standard FTP control port, for callers without a port of their own.
     */
    const val DEFAULT_PORT = 21

    fun connect(
        ftp: FTPClient,
        path: String,
        address: String,
        port: Int,
        username: String,
        password: String,
    ): Boolean {
        // The password is masked in this log line; the other arguments are logged as given.
        Timber.d("connect::path=$path;address=$address;port=$port;username=$username;password=***")
        try {
            Timber.d("ftp.connect()")
            // 连接ftp服务器
            ftp.connect(address, port)
        } catch (e: IOException) {
            Timber.d("ftp connect ex:$e")
            e.printStackTrace()
            return false
        }

        try {
            // login's boolean result isn't checked; a refused login only shows up through the
            // reply-code check below, when it leaves the later commands failing.
            Timber.d("ftp.login()")
            // 登录ftp服务器
            ftp.login(username, password)
        } catch (e: IOException) {
            Timber.d("登录失败")
            e.printStackTrace()
            return false
        }
        try {
            Timber.d("ftp.setFileType()")
            ftp.setFileType(FTP.BINARY_FILE_TYPE)
        } catch (e: IOException) {
            Timber.d("设置文件异常")
            e.printStackTrace()
            return false
        }
        Timber.d("ftp.setControlEncoding()")
        ftp.setControlEncoding("UTF-8")
        Timber.d("ftp.enterLocalPassiveMode()")
        // Only changes how later data connections are opened; no command is sent now, so the reply
        // code is still that of the previous command.
        ftp.enterLocalPassiveMode()
        try {
            Timber.d("ftp.setFileTransferMode()")
            ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE)
        } catch (e: IOException) {
            Timber.d("设置setFileTransferMode文件异常")
            e.printStackTrace()
            return false
        }
        Timber.d("ftp.setBufferSize()")
        ftp.setBufferSize(4096)
        Timber.d("ftp.getReplyCode()")
        // This reply belongs to the MODE command sent by setFileTransferMode, so it decides the
        // outcome of the whole setup.
        val replyCode = ftp.replyCode
        Timber.d("FTPReply.isPositiveCompletion()")
        return if (!FTPReply.isPositiveCompletion(replyCode)) {
            try {
                Timber.d("ftp.disconnect()")
                // Disconnect errors are only logged; the result is false either way.
                ftp.disconnect()
            } catch (e: IOException) {

                Timber.d("设置disconnect文件异常")
                e.printStackTrace()
            }
            false
        } else {
            // An empty path keeps the login directory; changeWorkingDirectory's boolean result is
            // not checked, so only an IOException makes the call return false.
            if (path.isNotEmpty()) {
                try {
                    Timber.d("ftp.changeWorkingDirectory()")
                    ftp.changeWorkingDirectory(path)
                } catch (e: IOException) {
                    Timber.d("设置changeWorkingDirectory文件异常 e=" + e.message)
                    e.printStackTrace()
                    return false
                }
            }
            true
        }
    }
}
