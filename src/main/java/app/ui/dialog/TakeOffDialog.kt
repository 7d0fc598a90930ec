/*
 * A pre-takeoff checklist dialog. The three constructor flags decide which checkboxes initViews
 * makes visible. Every checkbox change runs areAllChecked and enables the takeoff button only when
 * every visible box is ticked. The takeoff button calls takeOffListener but never dismisses the
 * dialog; only the cancel button, or a cancel gesture, closes it.
 */
package app.ui.dialog

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import app.xlog.toast

class TakeOffDialog(
    private val showSurveyAndEnv: Boolean,
    private val showSurveyAndAdvoidance: Boolean,
    private val showNightSpeed: Boolean
) : BaseDialog(),
    CompoundButton.OnCheckedChangeListener {
    /**
     * Because confirm does not dismiss, whoever sets this listener decides when the dialog closes.
     */
    var takeOffListener: View.OnClickListener? = null
        private set

    // A hidden checkbox counts as checked
    fun areAllChecked(): Boolean {
        // Only View.VISIBLE counts as shown, so INVISIBLE and GONE boxes both pass. For example,
        // with showSurveyAndEnv true and the other flags false, cbAdvoidanceOff, cbHighSpeed and
        // cbNightHighSpeed pass automatically. The result then rests on cbBeenSurvey, cbEnvSafe
        // and cbNobody if the layout shows it.
        val cbNobodyChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbNobody).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbNobody).isChecked
            } else {
                true
            }

        val cbBeenSurveyChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbBeenSurvey).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbBeenSurvey).isChecked
            } else {
                true
            }

        val cbAdvoidanceOffChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbAdvoidanceOff).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbAdvoidanceOff).isChecked
            } else {
                true
            }

        val cbEnvSafeChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbEnvSafe).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbEnvSafe).isChecked
            } else {
                true
            }

        val cbHighSpeedChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbHighSpeed).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbHighSpeed).isChecked
            } else {
                true
            }

        val cbNightHighSpeedChecked =
            if (requireView().findViewById<CheckBox>(R.id.cbNightHighSpeed).visibility == View.VISIBLE) {
                requireView().findViewById<CheckBox>(R.id.cbNightHighSpeed).isChecked
            } else {
                true
            }

        // All six values must be true; a single unticked visible box returns false.
        return cbNobodyChecked && cbBeenSurveyChecked && cbAdvoidanceOffChecked && cbEnvSafeChecked && cbHighSpeedChecked && cbNightHighSpeedChecked
    }


    fun setTakeOffListener(listener: View.OnClickListener) = apply {
        this.takeOffListener = listener
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_confirm_takeoff
    }

    override fun initListener() {
        requireView().findViewById<CheckBox>(R.id.cbNobody)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cbAdvoidanceOff)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cbBeenSurvey)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cbEnvSafe)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cbHighSpeed)
            .setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cbNightHighSpeed)
            .setOnCheckedChangeListener(this)

        requireView().findViewById<Button>(R.id.btnConfirmTakeOff)
            .setOnNoDoubleClickListener {
                it?.apply {
                    // With no listener set, a tap only shows a toast and leaves the dialog open.
                    if (null == takeOffListener) {
                        toast("The Listener object is not initialized！")
                        return@apply
                    }
                    takeOffListener!!.onClick(it)
                }
            }

        requireView().findViewById<Button>(R.id.btnCancelTakeOff)
            .setOnClickListener {
                dismissAllowingStateLoss()
            }
    }

    override fun initViews() {
        // Lets the user close the dialog with back or an outside tap without taking off.
        isCancelable = true
        // cbNobody is enabled here, but its visibility is never changed, so whether it shows
        // depends on the layout.
        requireView().findViewById<CheckBox>(R.id.cbNobody).let {
            it.isEnabled = true
        }

        if (showSurveyAndEnv) {
            requireView().findViewById<CheckBox>(R.id.cbBeenSurvey).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<CheckBox>(R.id.cbEnvSafe).apply {
                visibility = View.VISIBLE
            }
        }

        // This can combine with showSurveyAndEnv. With both flags true, cbBeenSurvey is set
        // visible twice and four boxes end up shown.
        if (showSurveyAndAdvoidance) {
            requireView().findViewById<CheckBox>(R.id.cbBeenSurvey).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<CheckBox>(R.id.cbAdvoidanceOff).apply {
                visibility = View.VISIBLE
            }
        }

        if (showNightSpeed) {
            // Only one speed box is shown. For example, showNightSpeed with showSurveyAndEnv shows
            // cbNightHighSpeed, while showNightSpeed alone shows cbHighSpeed.
            if (showSurveyAndEnv) {
                requireView().findViewById<CheckBox>(R.id.cbNightHighSpeed).apply {
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<CheckBox>(R.id.cbHighSpeed).apply {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each change rescans every box instead of using button or isChecked, so the button state
     * always matches the current ticks.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

        val allChecked = areAllChecked()

        requireView().findViewById<Button>(R.id.btnConfirmTakeOff).apply {
            isEnabled = allChecked
        }
    }
}
