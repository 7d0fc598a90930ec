/*
 * Checks that after XlogManager.init, Timber calls are written through the xlog appender into
 * gs_*.xlog files under StoragePaths.getLoggerDir, and that a debug line, below INFO, is not. A
 * random UUID in the text keeps lines left by earlier runs from matching. appenderFlushSync writes
 * the buffer out before the files are read. tearDown uproots every Timber tree and closes the
 * appender, so the next test sets up again from nothing.
 */
package app.xlog

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.storage.StoragePaths
import com.tencent.mars.xlog.Log
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class XlogManagerTest {

    @After
    fun tearDown() {
        Timber.uprootAll()
        Log.appenderClose()
    }

    @Test
    fun timberLinesReachTheLogFile() {
        XlogManager.init(ApplicationProvider.getApplicationContext<Application>())
        val text = "xlog test line ${UUID.randomUUID()}"

        Timber.i(text)
        Timber.d("below INFO $text")
        Log.appenderFlushSync(true)

        val lines = File(StoragePaths.getLoggerDir()).listFiles().orEmpty()
            .filter { it.name.startsWith("gs_") && it.name.endsWith(".xlog") }
            .flatMap { it.readLines() }
        // The line must end with level letter I, then the class name as tag, then the text. The
        // whole list is the failure message.
        assertTrue(lines.toString(), lines.any { it.endsWith(" I/XlogManagerTest: $text") })
        assertTrue(lines.none { it.contains("below INFO") })
    }
}
