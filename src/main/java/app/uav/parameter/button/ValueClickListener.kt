/*
 * Opens a numeric input dialog when a row's value text is tapped. An entry is accepted only if it
 * parses and lies within the item's bounds. It is then pushed into the item, seek bar, label and
 * tip, and into FlightParams through the adapter, matching the seek bar release path.
 */
package app.uav.parameter.button

import android.text.InputType
import android.view.View
import app.ui.dialog.InputDialog
import app.xlog.XlogManager
import app.xlog.toast
import app.xlog.toastRes
import com.galronix.gs.online.app.R

class ValueClickListener(private val adapter : FlightParamsAdapter, private val item: ParamsItem, private val holder: FlightParamsAdapter.ParamViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        InputDialog.FACTORY.createBuilder(adapter.context).apply {
            setTitle(XlogManager.mApplication.getString(R.string.settings_params))
            setHint(XlogManager.mApplication.getString(R.string.please_input_params))
            // No signed flag is set, so the keyboard offers no minus sign.
            setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            setConfirmTextRes(R.string.confirm)
            setConfirmListener { v ->
                // The dialog passes the entered text through the view's tag
                val value = v.tag as String
                if (value.isEmpty()) {
                    toast(XlogManager.mApplication.getString(R.string.please_input_params))
                    return@setConfirmListener
                }
                try {
                    val input = value.toFloat()
                    // Both bounds are inclusive; with a range of 1.0–8.0, 8.0 is accepted and 8.1
                    // is rejected.
                    if (!(input >= item.minValue && input <= item.maxValue)) {
                        toastRes(R.string.please_input_legal_params)
                        return@setConfirmListener
                    }

                    item.currentValue = input
                    holder.seekBar.setProgress(input)
                    // The label always shows float text here, so a mist value of 3 displays as
                    // "3.0".
                    holder.currProgress.text = input.toString()
                    adapter.updateMaskVisibility(holder, item, input)

                    adapter.applyValue(item, input)
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastRes(R.string.please_input_legal_params)
                }
            }
            build().show()
        }
    }
}
