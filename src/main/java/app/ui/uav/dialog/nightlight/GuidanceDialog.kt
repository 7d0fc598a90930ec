/*
 * A dialog for manually nudging the current UAV, where each direction or rotation button sends one
 * movement command and closing asks for confirmation before requesting auto mode. initViews stores
 * UavManager.currentUav in uav and dismisses at once if no UAV is connected. The movement buttons
 * then act on that stored reference and do nothing while it is null. Commands run in the lifecycle
 * scope through withTimeoutHandler, which logs any exception and shows a timeout toast.
 */
package app.ui.uav.dialog.nightlight

import androidx.lifecycle.lifecycleScope
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ui.dialog.CommonDialog
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import uav.control.UavController
import uav.control.UavManager
import kotlinx.android.synthetic.main.dialog_guidance.*
import kotlinx.coroutines.launch
import timber.log.Timber

class GuidanceDialog : BaseDialog() {
    /**
     * This is set only in initViews, and it keeps the controller taken at open even if the current
     * UAV changes later.
     */
    var uav: UavController? = null
        private set

    override fun initListener() {
        btn_close.setOnNoDoubleClickListener {
            val dialog = CommonDialog()
            dialog.setMessageRes(R.string.auto_warn)
            dialog.setConfirmListener {
                launch {
                    // currentUav is read again here rather than the uav field, and no request is
                    // sent if it has been cleared since the dialog opened; only a response of 1
                    // closes the dialog.
                    val response = UavManager.currentUav?.requestAutoMode()
                    if (response == null) {
                        toastResource(R.string.uav_not_connected)
                    } else if (response.response != 1) {
                        toastResource(R.string.auto_rejected)
                    } else {
                        dismiss()
                    }
                }
            }
            // The confirmation is shown through childFragmentManager, so it is managed under this
            // dialog.
            dialog.show(childFragmentManager, null)
        }
        left.setOnNoDoubleClickListener {
            // Each accepted click launches its own coroutine, so several commands can be in flight
            // at once.
            withTimeoutHandler {
                uav?.moveLeft()
            }
        }
        right.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.moveRight()
            }
        }
        up.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.moveUp()
            }
        }
        down.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.moveDown()
            }
        }
        front.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.moveForward()
            }
        }
        behind.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.moveBackward()
            }
        }
        leftRotate.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.rotateLeft()
            }
        }
        rightRotate.setOnNoDoubleClickListener {
            withTimeoutHandler {
                uav?.rotateRight()
            }
        }
    }

    override fun initViews() {
        uav = UavManager.currentUav
        if (uav == null) {
            toastResource(R.string.uav_not_connected)
            // The dialog shows a toast and dismisses immediately when no UAV is connected at open.
            dismiss()
        }
    }

    // 执行指令，失败时提示响应超时
    fun withTimeoutHandler(command: suspend () -> Unit) {
        // Any exception from the command, not only a timeout, is logged and reported as a response
        // timeout.
        lifecycleScope.launch {
            try {
                command()
            } catch (ex: Exception) {
                Timber.e(ex)
                toastResource(R.string.uav_response_timeout)
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.dialog_guidance

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
