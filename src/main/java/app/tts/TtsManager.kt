/*
 * Wraps the AWS speech engine with helpers that speak text or string resources once or on a
 * repeating schedule. Repeats run as GlobalScope coroutines kept in jobs, keyed by the spoken
 * text, so restarting the same text cancels its previous loop. cancelAll stops every loop and
 * clears the engine, and speak catches exceptions and logs the engine's init flag.
 */
package app.tts

import android.content.Context
import android.text.TextUtils

import androidx.annotation.StringRes

import com.galronix.gs.online.sdk.tts.engine.aws.AwsEngine

import com.blankj.utilcode.util.StringUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber
object TtsManager {

    /**
     * Insertion-ordered map of text to repeat job; finished or singly cancelled jobs stay until
     * replaced or cleared by cancelAll.
     */
    private var jobs: MutableMap<String, Job> = LinkedHashMap()

    fun getJobs() = jobs

    fun init(context: Context, afterInit: () -> Unit = {}) {
        AwsEngine.init(context, afterInit)
    }

    fun cacheOnly(content: String) {
        AwsEngine.onlyCache(content)
    }

    fun speakRes(@StringRes res: Int) {
        // A resource id of 0 is skipped instead of being looked up.
        if (res != 0) {
            val resStr = StringUtils.getString(res)
            speak(resStr)
        }
    }

    fun speakResRepeated(@StringRes res: Int, repeatCount: Int, period: Long) {
        if (res != 0) {
            val resStr = StringUtils.getString(res)
            speakRepeated(resStr, repeatCount, period)
        }
    }

    fun cancelSpeakByResId(@StringRes res: Int) {
        if (res != 0) {
            val resStr = StringUtils.getString(res)
            // The id is resolved to text because jobs are keyed by text; the cancelled job remains
            // in the map.
            jobs[resStr]?.cancel()
        }
    }

    fun cancelAll() {

        jobs.forEach {
            it.value.cancel()
        }

        jobs.clear()

        AwsEngine.clear()
    }

    fun speak(texts: String) {
        try {
            if (!TextUtils.isEmpty(texts)) {
                AwsEngine.speak(texts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("Speak failed :AWS isInit:${AwsEngine.isInit}")
        }
    }

    /**
     *
     * 重复 需要取消上一次的job
     *
     */
    fun speakRepeated(str: String, repeatCount: Int, period: Long) {
        // The gap is estimated speech time plus period, e.g. "hello" with period 1000 waits 5*300
        // + 1000 = 2500 ms.
        val dur = TextDurationEstimator.estimateDuration(str).plus(period)

        jobs[str]?.cancel()

        // With -1 the loop runs until cancelled; otherwise the text plays once, then repeatCount-1
        // more times, so 0 or other negative counts play it once.
        jobs[str] = when (repeatCount) {
            /**
             * 无限播
             */
            -1 -> GlobalScope.launch {
                speak(str)
                repeat(Int.MAX_VALUE) {
                    delay(dur)
                    speak(str)
                }
            }

            else -> GlobalScope.launch {
                speak(str)
                repeat(repeatCount - 1) {

                    delay(dur)
                    speak(str)

                }
            }
        }


    }
}
