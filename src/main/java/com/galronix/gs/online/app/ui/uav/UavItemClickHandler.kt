/*
 * Routes clicks on UAV list items by click type: type 0 opens the detail screen with that UAV's
 * id, type 1 asks for confirmation and then unpairs it through the fragment's view model, and any
 * other type is ignored. The unpair result is observed on the fragment's view lifecycle and
 * handled in a coroutine launched from the fragment, which lets the success path pause before its
 * toast.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.global.toastResource
import app.tts.TtsManager
import app.ui.dialog.CommonDialog
import app.uav.operation.UavState
import app.xlog.toast
import com.galronix.gs.online.app.R
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uav.control.UavController

internal class UavItemClickHandler(
    private val fragment: UavManagerFragment,
    private val multiTypeAdapter: MultiTypeAdapter,
) : (ClickType<UavController>) -> Unit {

    override fun invoke(it: ClickType<UavController>) {
        when (it.type) {
            0 -> {
                fragment.findNavController().navigate(
                    R.id.action_uavManagerFragment_to_uavDetailFragment, Bundle().apply { putInt("UAV_ID", it.obj.getUavId()) }
                )
            }
            1 -> {
                CommonDialog().apply {
                    setMessageRes(R.string.dis_pair_confirm)
                    setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Refuses to unpair while the state is non-negative and not operable;
                            // a negative state skips this check and proceeds.
                            if (it.obj.operationStatusHandler.state.run { state >= 0 && !isOperable() }) {
                                toastResource(R.string.uav_still_working)
                                return
                            }
                            fragment.viewModel.disPair(it.obj).observe(fragment.viewLifecycleOwner,
                                Observer { result ->
                                    fragment.launch {
                                        // A non-null result is toasted as is; null takes the
                                        // success path, which stops speech, waits 500 ms, then
                                        // toasts the disconnect message and redraws the list.
                                        result?.let {
                                            toast(result)
                                        } ?: kotlin.run {
                                            TtsManager.cancelAll()
                                            delay(500)
                                            toastResource(R.string.uav_disconnect)
                                            multiTypeAdapter.notifyDataSetChanged()
                                        }
                                    }
                                })
                        }
                    })
                }.show(fragment.parentFragmentManager, null)
            }
        }
    }

}
