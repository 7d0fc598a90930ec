/*
 * For each UAV emitted by UavManager.uavChannel, sends a system response chosen by the current
 * task's spray mode. It then binds four of the UAV's LiveData streams to the fragment's view
 * lifecycle, so any change refreshes the whole list adapter.
 */
package com.galronix.gs.online.app.ui.uav

import app.xlog.XlogManager
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.App
import uav.control.UavManager
import kotlinx.coroutines.flow.collect

class UavChannelObserver(private val fragment: UavManagerFragment) {
    
    suspend fun observeChannel() {
        // 观察最新各个飞机的状态变化
        UavManager.uavChannel.collect {
            try {
                // Spray mode 1 selects systemResponseE. Any other value, including a missing task
                // or missing flight params, selects systemResponseD. Errors are only printed, so
                // the observers below are still attached.
                when (App.instance.currentTask?.flightParams?.sprayMode) {
                    1 -> {
                        it.systemResponseE()
                    }
                    else -> {
                        it.systemResponseD()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // New observers are added on every emission and stay attached until the view lifecycle
            // ends.
            it.operationStatusHandler.state.observeState()
                .observe(fragment.viewLifecycleOwner, Observer {
                    fragment.multiTypeAdapter.notifyDataSetChanged()
                })
            it.flightInfoHandler.observe()
                .observe(fragment.viewLifecycleOwner, Observer {
                    fragment.multiTypeAdapter.notifyDataSetChanged()
                })
            it.subscribeConnectState().observe(fragment.viewLifecycleOwner, Observer {
                fragment.multiTypeAdapter.notifyDataSetChanged()
            })
            it.onlineStateHandler.subscribeOffline()
                .observe(fragment.viewLifecycleOwner, Observer {
                    fragment.multiTypeAdapter.notifyDataSetChanged()
                })
        }
    }
}
