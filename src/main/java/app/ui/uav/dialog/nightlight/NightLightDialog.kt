/*
 * Shows whether the UAV's night light is on and sends open, close or auto commands to it.
 * initViews sets the field labels, takes the current UAV from UavManager, and observes its
 * operation status to show open or close. initListener wires the close button and the command
 * radio group. Each checked change shows a loading dialog and runs the chosen command in
 * lifecycleScope under a 6-second timeout. It then turns the reply code into a toast and closes
 * the loading dialog. The commands read the stored uav with !!, so they rely on initViews having
 * found a connected UAV.
 */
package app.ui.uav.dialog.nightlight

import android.annotation.SuppressLint
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galronix.gs.online.app.R
import app.global.toastResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import uav.control.UavController
import uav.control.UavManager
import app.ui.base.BaseDialog
import g.m.c.a.d.c.progress.LoadingDialogManager
import view.util.setOnNoDoubleClickListener

class NightLightDialog : BaseDialog() {

    /**
     * Assigned only in initViews from UavManager.currentUav; the private setter keeps other code
     * from replacing it.
     */
    var uav: UavController? = null
        private set

    override fun getContentViewId(): Int = R.layout.dialog_nightlight_status

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        // 设置各项标签文字
        requireView().findViewById<TextView>(R.id.tv_nightlight).text = getString(R.string.night_light) + "："

        requireView().findViewById<TextView>(R.id.tv_temperature).text = getString(R.string.temperature) + "："

        requireView().findViewById<TextView>(R.id.tv_status).text =
            getString(R.string.status) + "："

        // Read once, so a later change of UavManager.currentUav is not picked up while this dialog
        // is open.
        val uav = UavManager.currentUav
        if (uav == null) {
            toastResource(R.string.uav_not_connected)
            // Returning here skips the status observer and close-button setup below, since there
            // is no UAV to observe.
            dismiss()
            return
        } else this.uav = uav

        // The observer uses this dialog as its lifecycle owner, so updates only arrive while the
        // dialog is alive.
        uav.operationStatusHandler.opsStatus.subscribeOperationStatus()
            .observe(this) {
                // 实时更新夜航灯状态
                if (it.hasBit128()) {
                    // Bit 128 set in the status means the light is on; clear shows close.
                    requireView().findViewById<TextView>(R.id.night_light_status).setText(R.string.open)
                } else {
                    requireView().findViewById<TextView>(R.id.night_light_status).setText(R.string.close)
                }
            }

        requireView().findViewById<ImageButton>(R.id.ibtnClose).setOnNoDoubleClickListener {
            dismiss()
        }
    }

    override fun initListener() {
        // dismissAllowingStateLoss avoids the exception plain dismiss throws when the host state
        // has already been saved.
        requireView().findViewById<ImageButton>(R.id.ibtnClose).setOnNoDoubleClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RadioGroup>(R.id.rgNightLightCommand)
            .setOnCheckedChangeListener { radioGroup, i ->
                val loading = LoadingDialogManager.showDefaultDialog(requireContext())
                // i is the id of the newly checked button. Each branch launches its own coroutine,
                // so quick changes can run several commands at once, each with its own loading
                // dialog.
                when (i) {
                    R.id.btnOpen -> {
                        lifecycleScope.launch {
                            try {
                                // The limit is 6000 ms. If no reply arrives in time, the timeout
                                // exception is caught below as an Exception and gives the generic
                                // error toast.
                                val resp = withTimeout(6000) { uav!!.openNightLight() }
                                // A null result gets the no-response toast, not an error code.
                                if (resp != null) {
                                    // 响应码 1 不提示
                                    when (resp.response) {
                                        // Code 1 counts as success with no toast. Codes 2, 3 and 4
                                        // map to fail, reject and timeout messages, and any other
                                        // code, for example 0 or 5, gives the generic error.
                                        1 -> {}

                                        2 -> toastResource(R.string.command_response_fail)
                                        3 -> toastResource(R.string.command_response_reject)
                                        4 -> toastResource(R.string.command_response_timeout)
                                        else -> toastResource(R.string.command_response_err)
                                    }
                                } else {
                                    toastResource(R.string.uav_no_response)
                                }
                            } catch (ex: Exception) {
                                Timber.d(ex, "open night light err")
                                toastResource(R.string.command_response_err)
                            } finally {
                                // The loading dialog is closed in finally, so it goes away after
                                // success, failure, timeout or cancellation. Errors from
                                // dismissing it after the view is gone are swallowed.
                                try {
                                    loading.dismiss()
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    }

                    R.id.btnClose -> {
                        lifecycleScope.launch {
                            try {
                                // Same request, timeout and reply handling as the open branch,
                                // using closeNightLight.
                                val resp = withTimeout(6000) { uav!!.closeNightLight() }
                                if (resp != null) {
                                    when (resp.response) {
                                        1 -> {}

                                        2 -> toastResource(R.string.command_response_fail)
                                        3 -> toastResource(R.string.command_response_reject)
                                        4 -> toastResource(R.string.command_response_timeout)
                                        else -> toastResource(R.string.command_response_err)
                                    }
                                } else {
                                    toastResource(R.string.uav_no_response)
                                }
                            } catch (ex: Exception) {
                                Timber.d(ex, "open night light err")
                                toastResource(R.string.command_response_err)
                            } finally {
                                try {
                                    loading.dismiss()
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    }

                    R.id.btnAuto -> {
                        lifecycleScope.launch {
                            try {
                                // Same flow again for autoNightLight, which puts the light in
                                // automatic mode.
                                val resp = withTimeout(6000) { uav!!.autoNightLight() }
                                if (resp != null) {
                                    when (resp.response) {
                                        1 -> {}
                                        2 -> toastResource(R.string.command_response_fail)
                                        3 -> toastResource(R.string.command_response_reject)
                                        4 -> toastResource(R.string.command_response_timeout)
                                        else -> toastResource(R.string.command_response_err)
                                    }
                                } else {
                                    toastResource(R.string.uav_no_response)
                                }
                            } catch (ex: Exception) {
                                Timber.d(ex, "open night light err")
                                toastResource(R.string.command_response_err)
                            } finally {
                                try {
                                    loading.dismiss()
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Only defers to the base class; no extra cleanup is done here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

}
