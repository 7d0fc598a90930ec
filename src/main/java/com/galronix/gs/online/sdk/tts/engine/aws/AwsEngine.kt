/*
 * Speaks text through Amazon Polly using one shared MediaPlayer and a queue of pending texts. init
 * configures the player and then starts the AWS client, whose success callback builds the
 * presigning client, picks a voice from the device language and launches the endless playback
 * loop. speak(content) only enqueues. The loop pops each text, waits while the player is playing
 * and passes it to synthetic, which plays either a cached mp3 or a presigned URL while writing
 * that cache. onlyCache fills the same cache without playing, clear stops playback, and destroy
 * swaps in a fresh player that init must configure again.
 */
package com.galronix.gs.online.sdk.tts.engine.aws

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import app.aws.config.AwsConfigBuilder
import timber.log.Timber
import app.storage.StoragePaths
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.services.polly.AmazonPollyPresigningClient
import com.amazonaws.services.polly.model.OutputFormat
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest
import com.amazonaws.services.polly.model.Voice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque

object AwsEngine {
    /**
     * Null until onResult runs; before that, presigning yields a null URL, and the cast to
     * HttpURLConnection then throws into the surrounding catch.
     */
    private var client: AmazonPollyPresigningClient? = null
    /**
     * Set in onResult from the default locale, and null before that.
     */
    private var voiceId: String? = null
    private var voices = arrayListOf<Voice>()
    var isInit = false
        private set

    /**
     * Cache directory; each text is stored as its hashCode followed by .mp3.
     */
    private var path: String = StoragePaths.getGsonDir()

    var mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Pending texts in play order, shared between the caller's thread and the IO loop.
     */
    private val mSpeakList = ConcurrentLinkedDeque<String>()


    private fun initPollyClient(context: Context, afterInit: () -> Unit = {}) {
        AWSMobileClient.getInstance().initialize(
            context,
            AwsConfigBuilder.buildCredentials(),
            object : Callback<UserStateDetails?> {
                override fun onResult(details: UserStateDetails?) {
                    client = AmazonPollyPresigningClient(
                        AWSMobileClient.getInstance()
                    ).apply {
                        // The SDK's Polly endpoint unless the run names another (tests and the
                        // start command: the stand-in's)
                        System.getProperty("aws.polly.endpoint")?.let { setEndpoint(it) }
                    }
                    isInit = true

                    if (voices.isEmpty()) {

                        val language = Locale.getDefault().language

                        // For example, device language ja gives Mizuki, and any unlisted language
                        // such as fr falls back to Zhiyu.
                        val voiceId = when (language) {
                            Locale.CHINA.language -> "Zhiyu"
                            Locale.ENGLISH.language -> "Joanna"
                            Locale.JAPANESE.language -> "Mizuki"
                            else -> "Zhiyu"
                        }

                        this@AwsEngine.voiceId = voiceId
                        Timber.i("AwsEngine Available Polly voices: $voices")
                    }
                    afterInit.invoke()
                    // Each successful initialization starts one more loop that never ends, on the
                    // IO dispatcher.
                    GlobalScope.launch(Dispatchers.IO) {
                        speak()
                    }

                }


                override fun onError(e: Exception) {
                    Timber.e("AwsEngine onError: Initialization error ${e.message}")
                }
            }
        )
    }
    private fun addToQueue(content: String) {
        // Removing equal entries first keeps each text at most once, moved to the tail: with queue
        // [a, b], speak(a) leaves [b, a].
        mSpeakList.removeAll { it == content }
        mSpeakList.offer(content)
    }
    private fun setupNewMediaPlayer() {
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        mediaPlayer.setOnCompletionListener { mediaPlayer ->
            mediaPlayer.stop()
            // reset returns the player to its idle state, so the next synthetic call can set a new
            // data source.
            mediaPlayer.reset()
        }
        // This listener is what starts audio once prepareAsync in synthetic has finished.
        mediaPlayer.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.start()
        }
    }

    /**
     * While false, synthetic returns without playing; only speak(content) sets it back to true.
     */
    private var isSpeaking = true;

    fun clear() {
        isSpeaking = false;
        mSpeakList.clear()
    }

    fun destroy() {
        isInit = false
        // The player is released here and replaced with a fresh instance, which init then
        // configures.
        mediaPlayer.stop()
        mediaPlayer.reset()
        mediaPlayer.release()
        // The new player has no listeners until setupNewMediaPlayer runs again through init.
        mediaPlayer = MediaPlayer()
    }

    fun init(context: Context, afterInit: () -> Unit = {}) {
        // The player is set up before the client starts, because the loop launched from the
        // callback plays through it.
        setupNewMediaPlayer()
        initPollyClient(context, afterInit)

    }

    fun onlyCache(content: String) {
        GlobalScope.launch(Dispatchers.IO) {
            var urlConnection: HttpURLConnection? = null
            val file = File(path, "${content.hashCode()}.mp3")
            // A zero-length file counts as missing and is downloaded again.
            if (!file.exists() || file.length() == 0L) {

                Timber.i("cache $content")

                try {
                    // Create request for Amazon Polly
                    val presignRequest = SynthesizeSpeechPresignRequest()
                        .withText(content)
                        .withVoiceId(voiceId)
                        .withOutputFormat(OutputFormat.Mp3)

                    // Get presigned URL
                    val presignedSynthesizeSpeechUrl =
                        client?.getPresignedSynthesizeSpeechUrl(presignRequest)

                    // Connect to presigned URL to download audio
                    urlConnection =
                        presignedSynthesizeSpeechUrl?.openConnection() as HttpURLConnection

                    FileOutputStream(file).use { outputStream ->
                        urlConnection.inputStream.copyTo(outputStream)
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    // The partly written file is removed so a non-empty partial file is not taken
                    // as a valid cache entry.
                    file.delete()
                    Timber.i("cache $content faild!")
                } finally {
                    urlConnection?.disconnect()
                }
                Timber.i("cache $content success")
            }
        }


    }

    /**
     * Playback happens later, only after initialization has succeeded and the loop is running.
     */
    fun speak(content: String) {
        isSpeaking = true
        addToQueue(content)
    }

    // Plays from the cache or the presigned URL; on failure retries every 500 ms until the 5 s timeout
    suspend fun synthetic(content: String) {
        withTimeout(5000) {
            try {
                if (!isSpeaking) {
                    return@withTimeout;
                }
                val file = File(path, "${content.hashCode()}.mp3")
                var urlConnection: HttpURLConnection? = null
                // A non-empty cache file plays locally with no network request.
                if (file.exists() && file.length() != 0L) {
                    mediaPlayer.setDataSource(file.absolutePath)

                } else {
                    try {
                        // Create request for Amazon Polly
                        val presignRequest = SynthesizeSpeechPresignRequest()
                            .withText(content)
                            .withVoiceId(voiceId)
                            .withOutputFormat(OutputFormat.Mp3)

                        // Get presigned URL
                        val presignedSynthesizeSpeechUrl =
                            client?.getPresignedSynthesizeSpeechUrl(presignRequest)
                        // The player streams from the URL itself; the download below only fills
                        // the cache, so if the download fails, playback is still prepared and only
                        // the file is deleted.
                        mediaPlayer.setDataSource(presignedSynthesizeSpeechUrl.toString())

                        // Connect to presigned URL to download audio
                        urlConnection =
                            presignedSynthesizeSpeechUrl?.openConnection() as HttpURLConnection

                        FileOutputStream(file).use { outputStream ->
                            urlConnection.inputStream.copyTo(outputStream)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        file.delete()
                    } finally {
                        urlConnection?.disconnect()
                    }
                }
                // If setDataSource failed above, the player is still idle, this call throws, and
                // the outer catch retries.
                mediaPlayer.prepareAsync()
                Timber.i("synthetic $content")
            } catch (e: Exception) {
                // Each retry waits 500 ms and runs inside the same 5000 ms timeout, so about ten
                // attempts at most.
                delay(500)
                synthetic(content)
            }
        }
    }

    // Plays queued texts one after another, polling every 500 ms while the queue is empty
    suspend fun speak() {
        while (true) {
            try {
                while (mSpeakList.isNotEmpty()) {
                    Timber.i(mSpeakList.toString())
                    // pop takes the head of the queue, which is the oldest text.
                    val it = mSpeakList.pop()
                    // Waiting for the current clip keeps synthetic from resetting the source
                    // mid-playback.
                    while (mediaPlayer.isPlaying) delay(500)
                    synthetic(it)
                }
                delay(500)
            } catch (e: Exception) {
                Timber.e(e)
            }

        }
    }
}
