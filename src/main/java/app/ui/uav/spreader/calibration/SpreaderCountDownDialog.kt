/*
 * A countdown dialog that shows a number of seconds, taken from its arguments, as text and as a
 * donut progress arc. The caller creates it with newInstance, may chain setCloseListener and
 * setFinishListener, and then calls startCountdown once the view exists, because every step calls
 * requireView. A ticker channel paces a coroutine loop that updates the text and arc once per
 * second. On the last tick the loop calls the finish listener, shows a waiting message and
 * dismisses the dialog five seconds later. Closing early through the icon or closeDialog cancels
 * the ticker, which stops the loop.
 */
package app.ui.uav.spreader.calibration

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import com.github.lzyzsd.circleprogress.DonutProgress
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import view.util.setOnNoDoubleClickListener

class SpreaderCountDownDialog : BaseDialog() {

    companion object {
        /**
         * Stores the seconds under the "value" key, which initViews and startCountdown both read
         * back.
         */
        fun newInstance(time: Int) = SpreaderCountDownDialog().apply {
            val bundle = Bundle()
            bundle.putInt("value", time)
            arguments = bundle
        }
    }

    /**
     * The setters are private, so the listeners can only be set through the chaining methods
     * below, which return the dialog.
     */
    var closeListener: View.OnClickListener? = null
        private set
    var finishListener: View.OnClickListener? = null
        private set
    /**
     * With no initial delay the first tick arrives at once and later ones one second apart. The
     * channel is created along with the dialog, so each exit path cancels it.
     */
    val ticker = ticker(delayMillis = 1000, initialDelayMillis = 0)

    private var started = false

    override fun getContentViewId(): Int = R.layout.dialog_spreader_count_down

    override fun initListener() {
        // Dismisses the dialog, cancels the ticker so a pending receive in the countdown ends the
        // coroutine, then notifies the close listener. closeDialog does the same but calls no
        // listener.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnNoDoubleClickListener(onClickListener = {
            dismissAllowingStateLoss()
            ticker.cancel()
            closeListener?.onClick(it)
        })
    }

    fun closeDialog() {
        dismissAllowingStateLoss()
        ticker.cancel()
    }

    override fun initViews() {
        val timeSeconds = requireArguments().getInt("value")
        requireView().findViewById<TextView>(R.id.tvSecond).text = "$timeSeconds"
        // The arc's maximum is one less than the seconds shown, so it is tied to the same argument
        // that startCountdown counts from.
        requireView().findViewById<DonutProgress>(R.id.arcProgress).max = timeSeconds - 1
    }

    fun setCloseListener(listener: View.OnClickListener): SpreaderCountDownDialog {
        this.closeListener = listener
        return this
    }

    fun setFinishListener(listener: View.OnClickListener): SpreaderCountDownDialog {
        this.finishListener = listener
        return this
    }

    /**
     * The started flag is never reset, so repeated calls do nothing and a dialog instance counts
     * down only once.
     */
    fun startCountdown() {
        if (!started) {
            started = true
        } else {
            return
        }
        val timeSconds = requireArguments().getInt("value")
        launch {
            // The loop runs seconds plus one times. For 3 seconds, i goes 0 to 3, the text shows
            // 3, 2, 1 and then 0, and the first tick arrives immediately, so the last tick comes
            // about 3 seconds after the start.
            for (i in 0..timeSconds) {
                ticker.receive()
                Log.e("Timers", "i= $i timeSconds=${timeSconds - 1}")
                // last tick: notify, show the waiting text and close after a pause
                if (i == timeSconds) {
                    finishListener?.onClick(rootView)
                    val ivClose = requireView().findViewById<ImageView>(R.id.ivClose)
                    ivClose.visibility = View.INVISIBLE
                    val tvSecond = requireView().findViewById<TextView>(R.id.tvSecond)
                    tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    tvSecond.setText(R.string.please_wait)
                    val tvUnit = requireView().findViewById<TextView>(R.id.tvUnit)
                    tvUnit.visibility = View.INVISIBLE
                    // Keeps the waiting message on screen for five seconds before the dialog
                    // dismisses itself.
                    delay(5000)
                    this@SpreaderCountDownDialog.dismissAllowingStateLoss()
                }
                val tvSecond = requireView().findViewById<TextView>(R.id.tvSecond)
                tvSecond.text = "${timeSconds - i}"
                val arcProgress = requireView().findViewById<DonutProgress>(R.id.arcProgress)
                arcProgress.progress = i
            }
        }
    }
}
