/*
 * Runs the app's FTP and SFTP code against DroneLogStore, a local log store started once for the
 * class over a temp directory. The store holds two files inside an 08:00–12:00 window and four
 * outside it. Each transfer test lists with the same FileTimeParser filter, downloads into a
 * per-test temp directory and checks the names, contents and progress totals. The other tests
 * cover a failed login, zipping expired drone logs into segments, and collecting a range of days
 * of the app's own logs into one zip. Xlog is set up before each test and torn down after it.
 */
package app.ftp.transfer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.storage.StoragePaths
import app.xlog.XlogManager
import com.galronix.gs.online.app.utils.SftpUtils
import com.tencent.mars.xlog.Log
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFileFilter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.DroneLogStore
import timber.log.Timber
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.zip.ZipFile

/**
 * The drone's log files, from its log store on 127.0.0.1:21/22 (stubs/device/DroneLogStore) through
 * the app's FTP and SFTP code, and their archives; the app's own logs collected for upload.
 */
@RunWith(RobolectricTestRunner::class)
class LogFilesTest {

    /**
     * JUnit makes a new instance per test, so each test downloads into its own empty directory,
     * which tearDown then removes.
     */
    private val local: File = Files.createTempDirectory("downloaded").toFile()

    @Before
    fun setUp() {
        XlogManager.init(ApplicationProvider.getApplicationContext<Application>())
    }

    @After
    fun tearDown() {
        // This removes the Timber trees and closes the xlog appender that XlogManager.init set up,
        // so the next test's init starts fresh.
        Timber.uprootAll()
        Log.appenderClose()
        local.deleteRecursively()
    }

    @Test
    fun ftpListsTheRangeAndDownloadsWhatFileTimeParserSelects() {
        val ftp = FTPClient()
        assertTrue(FtpConnector.connect(ftp, "/data", "127.0.0.1", FtpConnector.DEFAULT_PORT, "ftpuser", "ftppass"))

        val listed = FtpDownloader.listRemoteFiles(ftp, "/data/", FTPFileFilter { selected(it.name) })
        // The filter drops all four OTHERS, and only the full /data paths of the two in-range
        // files are listed.
        assertEquals(IN_RANGE.map { "/data/$it" }.sorted(), listed.map { it.first }.sorted())

        val reported = mutableListOf<Long>()
        val total = listed.sumOf { it.second.size }
        // The third callback argument is a running total, so its last value must equal the summed
        // listing sizes.
        FtpDownloader.downloadFiles(ftp, listed.map { it.first }, local.path, total) { _, _, done, _ -> reported += done }
        ftp.disconnect()

        assertEquals(IN_RANGE.sorted(), local.list()!!.sorted())
        IN_RANGE.forEach { assertEquals("log $it", File(local, it).readText()) }
        assertEquals(total, reported.last())
    }

    @Test
    fun sftpListsTheRangeAndDownloadsWhatFileTimeParserSelects() {
        // connect returns null on a failed login, as the wrong-password test shows, so the !!
        // fails fast here if the store is not reachable.
        val sftp = SftpUtils.connect("127.0.0.1", "ftpuser", "ftppass")!!

        val listed = SftpUtils.listFiles(sftp, "/data", object : SftpUtils.EntryFilter {
            override fun accept(entry: com.jcraft.jsch.ChannelSftp.LsEntry) = selected(entry.filename)
        })
        assertEquals(IN_RANGE.sorted(), listed.map { it.second.filename }.sorted())

        val total = listed.sumOf { it.second.attrs.size }
        var reported = 0L
        // The remote paths and the local names are parallel lists in listing order.
        SftpUtils.downloadFiles(sftp, listed.map { it.first }, listed.map { it.second.filename }, local.path, total,
            object : SftpUtils.TransferListener {
                override fun onFileTransform(remoteFile: String, localFile: String, length: Long, total: Long) {
                    // Only the last reported length is kept. Matching the total shows that length
                    // counts bytes across all files, not per file.
                    reported = length
                }
            })
        sftp.session.disconnect()

        IN_RANGE.forEach { assertEquals("log $it", File(local, it).readText()) }
        assertEquals(total, reported)
    }

    @Test
    fun aWrongPasswordIsAFailedLogin() {
        // FTP reports the failure as false, while SFTP reports it as a null session.
        assertFalse(FtpConnector.connect(FTPClient(), "/data", "127.0.0.1", FtpConnector.DEFAULT_PORT, "ftpuser", "wrong"))
        assertNull(SftpUtils.connect("127.0.0.1", "ftpuser", "wrong"))
    }

    @Test
    fun expiredLogsAreZippedInSegmentsClosedByEachTxtLog() {
        val names = listOf(
            "fc_20240510_083015_1_J00012.txt", "fc_20240510_083100_1_J00012.dat",
            "fc_20240510_090015_1_J00012.txt", "fc_20240510_090500_1_J00012.log", "fc_20240510_091000_1_J00000.log",
        )
        names.forEach { File(local, it).writeText("log $it") }

        // The result shows the rule. A .txt closes a segment and names its zip, so the .dat
        // written after the first .txt goes with the second. The .log after the last .txt gets a
        // zip of its own. The J00000 file is in no zip at all.
        val zips = LogArchiver.zipExpiredLogs(0, local)

        assertEquals(
            listOf(
                "fc_20240510_083015_1_J00012.zip" to listOf(names[0]),
                "fc_20240510_090015_1_J00012.zip" to listOf(names[1], names[2]),
                "fc_20240510_090500_1_J00012.zip" to listOf(names[3]),
            ),
            zips.map { zip -> zip.name to ZipFile(zip).use { z -> z.entries().toList().map { it.name } } },
        )
        // The archives are written to the UAV temp directory, not next to the source logs.
        assertTrue(zips.all { it.parentFile == File(StoragePaths.getUavTmpDir()) })
    }

    @Test
    fun theAppsLogsOfTheDaysAreCollectedIntoOneZip() {
        val logs = File(StoragePaths.getLoggerDir())
        val names = listOf("gs_20240101.xlog", "comm_20240102.communication", "gs_20240105.xlog")
        names.forEach { File(logs, it).writeText("log $it") }

        // Both ends of the day range are included, so 20240105 is left out. The role "pilot"
        // appears capitalised in the zip name.
        val zips = LogFileCollector.collectLogFiles("20240101", "20240102", "pilot")

        assertEquals(1, zips.size)
        assertTrue(zips[0].name, zips[0].name.matches(Regex("gs_Pilot_20240101-20240102_\\d{6}_log\\.zip")))
        assertEquals(names.take(2), ZipFile(zips[0]).use { z -> z.entries().toList().map { it.name } })
        // The logger directory is not a temp directory, so the test removes the files it added
        // there.
        names.forEach { File(logs, it).delete() }
    }

    /**
     * The same filter is used for FTP and SFTP, so both listings must produce the same selection.
     */
    private fun selected(name: String) =
        FileTimeParser.isLogFileName(name) && FileTimeParser.isWithinRange(name, FROM, TO)

    companion object {
        // Both bounds are parsed in the default time zone, the same zone used to read file names,
        // so the 08:00–12:00 window is local time.
        private val FROM = time("20240510_080000")
        private val TO = time("20240510_120000")

        /** In the range and log files; the others are outside it or no log files. */
        private val IN_RANGE = listOf("fc_20240510_083015_1_J00012.txt", "fc_20240510_083015_1_J00012.dat")
        private val OTHERS = listOf(
            "fc_20240509_083015_1_J00012.txt", "fc_20240510_130000_1_J00012.dat",
            "fc_20240510_090000_1_J00000.txt", "20240510_090015_1_J00012.lcm",
        )

        private lateinit var store: DroneLogStore

        private fun time(stamp: String) = SimpleDateFormat("yyyyMMdd_HHmmss").parse(stamp)!!.time

        @JvmStatic
        @BeforeClass
        fun startStore() {
            // The store serves this root, and its data subdirectory is the /data path used by the
            // tests.
            val root = Files.createTempDirectory("drone").toFile()
            File(root, "data").mkdirs()
            (IN_RANGE + OTHERS).forEach { File(root, "data/$it").writeText("log $it") }
            // One store serves all tests. @JvmStatic is needed because JUnit calls class-level
            // setup as a static method.
            store = DroneLogStore(root).start()
        }

        @JvmStatic
        @AfterClass
        fun stopStore() {
            store.close()
            store.root.deleteRecursively()
        }
    }
}
