/*
 * Extends CommonDialog with a coroutine, launched in initViews, that rewrites the confirm button's
 * text each second and then calls the timeout listener and dismisses.
 */
package app.ui.dialog

import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import com.galronix.gs.online.app.R
import app.xlog.app
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A CommonDialog that counts down on its confirm button ("Confirm (10)"). When the count runs
 * out the timeout listener (if any) is called with the confirm button and the dialog closes;
 * the confirm listener runs only on a tap.
 */
class CountdownDialog : CommonDialog() {
    private var delayMillis = 10_000L
    private var timeoutListener: View.OnClickListener? = null
    private var confirmLabel: String? = null

    fun setDelay(millis: Long) = apply { delayMillis = millis }

    /**
     * Kept here as well as passed to setConfirmText, so the countdown has the plain label to
     * append seconds to.
     */
    fun setConfirmTextRes(@StringRes strResId: Int) = apply {
        confirmLabel = app().getString(strResId)
        setConfirmText(strResId)
    }

    fun setTimeoutListener(listener: View.OnClickListener) = apply { timeoutListener = listener }

    override fun initViews() {
        super.initViews()
        val button = requireView().findViewById<Button>(R.id.btnConfirm)
        // With no label set, the button's current text is used, read before the first rewrite.
        val label = confirmLabel ?: button.text.toString()
        launch {
            // Whole seconds by integer division: 10_000 gives 10 ticks and 2_500 gives 2. Anything
            // below 1000 gives 0, so the timeout fires at once.
            var left = delayMillis / 1000
            while (left > 0) {
                button.text = "$label ($left)"
                delay(1000)
                left--
            }
            timeoutListener?.onClick(button)
            dismissAllowingStateLoss()
        }
    }
}
