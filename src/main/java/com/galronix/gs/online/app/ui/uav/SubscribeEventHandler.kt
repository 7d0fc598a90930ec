/*
 * On any event, unpairs the current UAV if one is set, then empties the paired list and redraws
 * the adapter.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.common.util.Event
import timber.log.Timber
import uav.control.UavManager

class SubscribeEventHandler(
    private val fragment: UavManagerFragment
) {

    suspend fun handle(it: Event) {
        Timber.e("subscribeEvent::currentUav=${UavManager.currentUav}")
        UavManager.currentUav?.let {
            fragment.viewModel.disPair(it).observe(fragment.viewLifecycleOwner, EmptyStringObserver)
        }

        // Cleared even when no current UAV is set.
        fragment.viewModel.uavPaired.clear()
        fragment.multiTypeAdapter.notifyDataSetChanged()
    }
}
