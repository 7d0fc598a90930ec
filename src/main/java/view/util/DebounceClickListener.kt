/*
 * Click wrapper that passes a click on only if at least intervalMillis have passed since the last
 * click it let through.
 */
package view.util

import android.view.View

class DebounceClickListener(
    private val intervalMillis: Long,
    private val clickListener: View.OnClickListener
) : View.OnClickListener {

    /**
     * Starts at zero, so the first click always passes. With 1000 ms, clicks at t and t+1000 pass,
     * and one at t+400 is dropped.
     */
    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        if (System.currentTimeMillis() - lastClickTime >= intervalMillis) {
            // The clock is reset only by clicks that pass, so dropped clicks do not extend the
            // wait.
            lastClickTime = System.currentTimeMillis()
            clickListener.onClick(v)
        }
    }
}
