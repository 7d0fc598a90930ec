/*
 * Turns network status packets from a flow into ProgressMsg values emitted to a LiveData scope,
 * and ignores other packet types. Version 1 packets carry a single status. Version 2 packets carry
 * a list, and only entries whose module matches dataFileType are used.
 */
package com.galronix.gs.online.app.ui.log

import android.content.Context
import androidx.lifecycle.LiveDataScope
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacketV2
import app.struct.packet.Packet
import kotlinx.coroutines.flow.FlowCollector
import uav.control.ProgressMsg

class NetworkStatusCollector(
    private val scope: LiveDataScope<Any>,
    private val context: Context,
    private val dataFileType: Int
) :
    FlowCollector<Packet> {
    override suspend fun emit(value: Packet) {
        when (value) {
            is NetworkStatusPacket -> {
                // Only 0x10 (uav_ap_on) and 0x11 (uav_ap_off) produce a message; any other code
                // emits nothing.
                when (value.networkStatus) {
                    0x10 -> scope.emit(ProgressMsg(context.getString(R.string.uav_ap_on)))
                    0x11 -> scope.emit(ProgressMsg(context.getString(R.string.uav_ap_off)))
                }
            }
            is NetworkStatusPacketV2 -> {
                // Each entry is checked on its own, so several matching entries can emit several
                // messages for one packet.
                value.networkStatusInfos.forEach { networkStatusInfo ->
                    // module 0 reports for file types 1 and 2, module 1 for file type 3
                    if (!(networkStatusInfo.moduleType == 0 && (dataFileType == 1 || dataFileType == 2)) &&
                        !(networkStatusInfo.moduleType == 1 && dataFileType == 3)) {
                        // This skips only the current entry. A dataFileType other than 1, 2 or 3
                        // matches no module, so nothing is emitted.
                        return@forEach
                    }
                    when (networkStatusInfo.networkStatus) {
                        0x10 -> scope.emit(ProgressMsg(context.getString(R.string.uav_ap_on)))
                        0x11 -> scope.emit(ProgressMsg(context.getString(R.string.uav_ap_off)))
                    }
                }
            }
        }
    }
}
