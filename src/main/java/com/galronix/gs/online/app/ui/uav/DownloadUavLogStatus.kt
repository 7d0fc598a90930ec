/*
 * Turns network-status packets from the UAV's message stream into localized progress messages
 * emitted to a LiveData scope.
 */
package com.galronix.gs.online.app.ui.uav

import android.content.Context
import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import uav.control.ProgressMsg
import uav.control.UavController

private suspend fun downloadUavLogStatus(
    uav: UavController,
    scope: LiveDataScope<ProgressMsg>,
    context: Context,
) {
    // Filtering first means that only NetworkStatusPacket instances reach the cast below.
    uav.receiveMessages().filter { it is NetworkStatusPacket }.collect {
        // Status 16 emits the uav_ap_on text and 17 the uav_ap_off text; any other status emits
        // nothing.
        when ((it as NetworkStatusPacket).networkStatus) {
            16 ->
                scope.emit(ProgressMsg(context.getString(R.string.uav_ap_on)))

            17 ->
                scope.emit(ProgressMsg(context.getString(R.string.uav_ap_off)))
        }
    }
}
