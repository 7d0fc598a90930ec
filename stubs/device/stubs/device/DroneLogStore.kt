// Stand-in for the log store of a drone (or base station) that the app reaches over the device's
// Wi-Fi (not to be had): the device serves a folder of its log files over FTP and over SFTP, with
// the user name and password that it reports in its FTP info (BLE 0xB2/0xBC, MQTT 542/543).
// Served servers on 127.0.0.1 over one folder (root, seen by both as "/"; the device's data path,
// e.g. "/data", is a folder below it): Apache FtpServer on port 21 (app/ftp/transfer/FtpConnector's
// DEFAULT_PORT, passive data connections on 127.0.0.1) and Apache SSHD's SFTP on port 22
// (SftpUtils' port, a host key made at start). Both take only the one user and password and only
// read. Log names are the device's: <prefix>_yyyyMMdd_HHmmss_..._J<id>.(txt|dat|log),
// dsm_yyyyMMdd_HHmmss_....dat, yyyyMMdd_HHmmss_..._J<id>.lcm and ...REC.dat (FileTimeParser).
// Its main serves a folder: args [folder [user [password]]]; without a folder it makes one with a
// few logs of the current hour under data/.
package stubs.device

import org.apache.ftpserver.DataConnectionConfigurationFactory
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.Authentication
import org.apache.ftpserver.ftplet.AuthenticationFailedException
import org.apache.ftpserver.ftplet.User
import org.apache.ftpserver.ftplet.UserManager
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date

class DroneLogStore(
    val root: File,
    val user: String = "ftpuser",
    val password: String = "ftppass",
    val ftpPort: Int = 21,
    val sftpPort: Int = 22,
) : Closeable {

    private val ftp: FtpServer = FtpServerFactory().apply {
        addListener("default", ListenerFactory().apply {
            serverAddress = HOST
            port = ftpPort
            dataConnectionConfiguration =
                DataConnectionConfigurationFactory().apply { passiveAddress = HOST }.createDataConnectionConfiguration()
        }.createListener())
        userManager = OneUser(BaseUser().apply {
            name = user
            password = this@DroneLogStore.password
            homeDirectory = root.absolutePath
            authorities = listOf(ConcurrentLoginPermission(0, 0))
        })
    }.createServer()

    private val sftp: SshServer = SshServer.setUpDefaultServer().apply {
        host = HOST
        port = sftpPort
        keyPairProvider = SimpleGeneratorHostKeyProvider()
        setPasswordAuthenticator { name, pass, _ -> name == user && pass == password }
        subsystemFactories = listOf(SftpSubsystemFactory())
        fileSystemFactory = VirtualFileSystemFactory(root.toPath())
    }

    fun start(): DroneLogStore {
        root.mkdirs()
        ftp.start()
        sftp.start()
        return this
    }

    override fun close() {
        sftp.stop(true)
        ftp.stop()
    }

    /** FtpServer's user store: the one user; a wrong name or password fails the login. */
    private class OneUser(private val only: BaseUser) : UserManager {
        override fun getUserByName(name: String): User? = only.takeIf { it.name == name }
        override fun getAllUserNames(): Array<String> = arrayOf(only.name)
        override fun delete(name: String) = throw UnsupportedOperationException("read-only user store")
        override fun save(user: User) = throw UnsupportedOperationException("read-only user store")
        override fun doesExist(name: String): Boolean = name == only.name
        override fun getAdminName(): String = only.name
        override fun isAdmin(name: String): Boolean = false

        override fun authenticate(auth: Authentication): User {
            if (auth is UsernamePasswordAuthentication && auth.username == only.name && auth.password == only.password) {
                return only
            }
            throw AuthenticationFailedException("wrong user or password")
        }
    }

    companion object {
        const val HOST = "127.0.0.1"

        @JvmStatic
        fun main(args: Array<String>) {
            val root = args.getOrNull(0)?.let(::File) ?: Files.createTempDirectory("drone-logs").toFile().also {
                val stamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                File(it, "data").mkdirs()
                for (name in listOf("fc_${stamp}_1_J00012.txt", "fc_${stamp}_1_J00012.dat", "${stamp}_1_J00012.lcm")) {
                    File(it, "data/$name").writeText("log $name\n")
                }
            }
            val store = DroneLogStore(root, args.getOrNull(1) ?: "ftpuser", args.getOrNull(2) ?: "ftppass").start()
            println("drone log store: ftp://$HOST:${store.ftpPort} and sftp://$HOST:${store.sftpPort} over $root " +
                    "(user ${store.user}, password ${store.password})")
            Thread.currentThread().join()
        }
    }
}
