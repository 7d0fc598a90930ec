/*
 * Shows a dialog where the user types a numeric ID and asks the shared UavViewModel to pair with
 * it, then shows a toast with the success text or the returned error text. The close, pair and
 * scan views all send their clicks to onClick, which branches on the view id. When
 * ServerConfig.mock is set, initViews also shows a check panel and starts two liveData blocks tied
 * to the view lifecycle. One restarts Bluetooth and the other restarts the Wi-Fi hotspot, and each
 * result enables or disables a status button. A caller can chain setClickListener before showing
 * the dialog to be told about a successful pair.
 */
package app.ui.uav.dialog.nightlight

import android.bluetooth.BluetoothManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.liveData
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.global.toastText
import com.galronix.gs.online.app.ui.uav.UavViewModel
import com.galronix.gs.online.app.ui.uav.WifiApAdmin
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import app.xlog.toast
import app.xlog.toastRes
import app.net.api.ServerConfig
import app.bluetooth.BluetoothUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class ManualPairDialog : BaseDialog(), View.OnClickListener {
    /**
     * activityViewModels scopes the view model to the host activity, so this dialog shares the
     * same UavViewModel instance with the activity's other fragments.
     */
    val viewModel by activityViewModels<UavViewModel>()

    /**
     * Called only after a successful pair, and it receives the pair button's view.
     */
    private var clickListener: View.OnClickListener? = null

    /**
     * Returns this so the call can be chained onto the constructor before the dialog is shown.
     */
    fun setClickListener(listener: View.OnClickListener): ManualPairDialog {
        this.clickListener = listener
        return this
    }

    override fun getContentViewId() = R.layout.dialog_manual_pair

    override fun initListener() {
        val ivClose = requireView().findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnNoDoubleClickListener(this)
        val btnPair = requireView().findViewById<Button>(R.id.btnPair)
        btnPair.setOnNoDoubleClickListener(this)
        val btnScan = requireView().findViewById<Button>(R.id.btnScan)
        btnScan.setOnNoDoubleClickListener(this)
    }

    override fun initViews() {
        // The back key and outside taps no longer close the dialog, so only the branches in
        // onClick dismiss it.
        isCancelable = false

        // When the flag is false, neither restart runs and the panel keeps its visibility from the
        // layout.
        val enable = ServerConfig.mock
        if (enable) {
            requireView().findViewById<LinearLayout>(R.id.llCheckPermission).visibility = View.VISIBLE
            // Restart the Bluetooth adapter and report whether enabling it succeeded
            liveData {
                with(requireContext()) {
                    if (!BluetoothUtils.hasBluetoothPermission(this)) {
                        // emit does not end the block, so return after it to skip the restart
                        // below when permission is missing.
                        emit(false)
                        return@liveData
                    }
                    // An adapter that is already on is turned off, then on again after 500 ms. An
                    // adapter that is off is only turned on. The emitted value is what enable()
                    // returned, not a later reading of the adapter state.
                    val result = BluetoothUtils.isBluetoothEnabled(this)
                    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    if (result) {
                        bluetoothManager.adapter.disable()
                    }
                    delay(500)
                    emit(bluetoothManager.adapter.enable())
                }
            }.observe(viewLifecycleOwner) { enable ->
                val btnBluetoothStatus = requireView().findViewById<Button>(R.id.btnBluetoothStatus)
                btnBluetoothStatus.isEnabled = enable
            }
            // Restart the Wi-Fi hotspot under a time-based name and report whether it came up in time
            liveData {
                val context = requireContext()
                val wifiAdmin = WifiApAdmin(context)
                wifiAdmin.closeWifiAp(context)
                delay(2000)
                // If opening the hotspot takes longer than 5000 ms or fails (no location
                // permission, the hotspot refused) the result is null and the button is disabled.
                val success = withTimeoutOrNull(5000) {
                    // The name uses seconds since the epoch, so two runs at least a second apart
                    // open hotspots with different names.
                    val id = System.currentTimeMillis() / 1000
                    runCatching { wifiAdmin.openWifiAp(context, "gs$id", "12345678") }.getOrNull()
                }
                // A null result from openWifiAp inside the time limit also counts as failure.
                emit(success != null)
            }.observe(viewLifecycleOwner) { enable ->
                val btnWifiStatus = requireView().findViewById<Button>(R.id.btnWifiApStatus)
                btnWifiStatus.isEnabled = enable
            }
        }
    }


    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.ivClose -> dismissAllowingStateLoss()
                R.id.btnScan -> {
                    toast("Under construction！")
                }

                R.id.btnPair -> {
                    try {
                        val et = requireView().findViewById<EditText>(R.id.etContent)
                        // This return also skips the dismiss at the end of onClick, so the dialog
                        // stays open for the user to type an ID.
                        if (TextUtils.isEmpty(et.text.toString())) {
                            toastRes(R.string.content_cannot_empty)
                            return
                        }
                        val et1 = requireView().findViewById<EditText>(R.id.etContent)
                        // Input that isn't a plain base-10 Int, such as "12a" or anything above
                        // 2147483647, throws NumberFormatException. The catch below handles it and
                        // passes it to Timber.e, and no toast is shown.
                        val bid = et1.text.toString().toInt()
                        // The observer is bound to the parent fragment's view lifecycle, so the
                        // result can still arrive after this dialog is dismissed. A null value
                        // means success, and any other value is shown as the error text. If the
                        // dialog has no parent fragment, the !! throws, and the catch below logs
                        // it.
                        viewModel.pairUav(null, 6, bid, 12345, "").observe(parentFragment!!.viewLifecycleOwner) {
                            if (it == null) {
                                toastResource(R.string.pair_success)
                                clickListener?.onClick(v)
                                dismissAllowingStateLoss()
                            } else {
                                toastText(it)
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
        // Reached after every branch except the empty-input return, so pressing pair closes the
        // dialog right away without waiting for the result.
        dismissAllowingStateLoss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
