/*
 * Checks TtsManager's spoken alerts against AwsSpeechStandIn, with Robolectric's ShadowMediaPlayer
 * standing in for playback. The test first queues alerts before the engine starts and shows that
 * cancelAll empties the queue. It then starts the engine and checks that the first alert is
 * fetched once and streamed from a URL. Next it plays that alert to the end by driving the main
 * looper. Finally it speaks the same text again and checks that the cached mp3 plays and no second
 * request is made. Global HTTPS and system-property settings are put back in finally.
 */
package app.tts

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.storage.StoragePaths
import app.xlog.XlogManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.tts.engine.aws.AwsEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.server.AwsSpeechStandIn
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection

/** Spoken alerts through AWS Polly: the stand-in (stubs/server/AwsSpeechStandIn) for Cognito and Polly, MediaPlayer's shadow. */
// a layer test: the plain Application, so that App.onCreate's own start of this layer does not mix in;
// a sandbox of its own (Robolectric keeps one per configuration, here the instrumented packages), since
// each earlier test's App leaves the engine's endless queue loop running in its sandbox, taking what is queued
@Config(application = android.app.Application::class, instrumentedPackages = ["app.tts"])
@RunWith(RobolectricTestRunner::class)
class TtsManagerTest {

    @Test
    fun anAlertIsFetchedOnceCachedAndPlayedAndCancelAllEmptiesTheQueue() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the application that the storage paths read, and the cache folder that the app's log makes;
        // XlogManager.init would load xlog's native libraries, which the JVM holds for the class
        // loader of the sandbox that loaded them first
        XlogManager::class.java.getDeclaredField("mApplication").apply { isAccessible = true }.set(null, app)
        // The folder where the engine's mp3 cache is expected.
        File(StoragePaths.getGsonDir()).mkdirs()
        val standIn = AwsSpeechStandIn().start()
        // These properties are cleared again in finally.
        standIn.systemProperties.forEach { (key, value) -> System.setProperty(key, value) }
        val platformSsl = HttpsURLConnection.getDefaultSSLSocketFactory()
        // Every HttpsURLConnection now uses AwsSpeechStandIn's SSL context; the platform factory
        // saved above is put back in finally.
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientSslContext.socketFactory)
        // Every data source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        try {
            // queued before the engine runs, then cancelled: never spoken
            TtsManager.speak("stale")
            TtsManager.speakResRepeated(R.string.tts_no_fly_zone_emergency, -1, 60_000)
            // Gives the queued jobs time to settle before they are cancelled.
            Thread.sleep(300)
            TtsManager.cancelAll()
            assertTrue(TtsManager.getJobs().isEmpty())

            val ready = CountDownLatch(1)
            // The callback fires once the engine is ready; the test waits up to 20 s for it.
            TtsManager.init(app) { ready.countDown() }
            assertTrue(ready.await(20, TimeUnit.SECONDS))

            val text = app.getString(R.string.tts_no_fly_zone_warning)
            TtsManager.speakRes(R.string.tts_no_fly_zone_warning)
            val streamed = awaitPlaying()  // the presigned URL
            // Only this text was requested; the two cancelled alerts never reached the server.
            assertEquals(listOf(text), standIn.speechTexts)
            // The cache file is named after the text's hashCode with an .mp3 extension.
            val cached = DataSource.toDataSource(File(StoragePaths.getGsonDir(), "${text.hashCode()}.mp3").absolutePath)
            // The first play comes from the network, not from the cache.
            assertNotEquals(cached, streamed)

            val player = shadowOf(AwsEngine.mediaPlayer)
            val until = System.currentTimeMillis() + 10_000
            // Advances the main looper one second at a time, past the 1000 ms duration, and gives
            // up after 10 s.
            while (player.state == ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)  // played to its end
                Thread.sleep(20)
            }
            TtsManager.speak(text)
            // Speaking the same text again plays the cached file.
            assertEquals(cached, awaitPlaying())
            // No second request was made, so the cache was used.
            assertEquals(listOf(text), standIn.speechTexts)
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(platformSsl)
            standIn.systemProperties.keys.forEach(System::clearProperty)
            standIn.close()
        }
    }

    /** Runs the main looper until the engine's player plays; what it plays. */
    private fun awaitPlaying(): DataSource {
        val player = shadowOf(AwsEngine.mediaPlayer)
        val until = System.currentTimeMillis() + 10_000
        // idle runs the tasks posted to the main looper, such as the player's callbacks; the sleep
        // lets the engine's own thread catch up between passes.
        while (player.state != ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Fails if playback has not started within the 10 s limit.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        return player.dataSource
    }
}
