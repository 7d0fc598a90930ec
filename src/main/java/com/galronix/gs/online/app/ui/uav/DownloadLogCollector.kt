/*
 * Turns a stream of packets into progress messages for a log download and starts the download once
 * it has both a connected network status and FTP info. Each network status code from 2 to 5 emits
 * a message; only code 4 goes on to record the packet. The two packets are parked in the shared
 * refs passed in, so they may arrive in either order, and whichever arrives second triggers the
 * download. Both refs are then cleared.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.LiveDataScope
import app.struct.packet.Packet
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.protocol.packet.command.FTPInfoPacket
import com.galronix.gs.online.lib.protocol.packet.command.NetworkStatusPacket
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import uav.control.ProgressMsg

/**
 * Collector that pairs the two packet kinds; the refs are shared with the caller and hold state
 * between calls to emit.
 */
class DownloadLogCollector(
    val outer: DownloadUavLogBlock,
    val liveData: LiveDataScope<ProgressMsg>,
    val networkStatusPacket: Ref.ObjectRef<NetworkStatusPacket?>,
    val ftpInfoPacket: Ref.ObjectRef<FTPInfoPacket?>
) : FlowCollector<Packet> {
    override suspend fun emit(value: Packet) {
        when (value) {
            is NetworkStatusPacket -> {
                // Codes other than 2 to 5 are ignored without a message.
                when (value.networkStatus) {
                    // Starting to connect to the hotspot
                    2 -> {
                        liveData.emit(
                            ProgressMsg(
                                outer.viewModel.context.getString(R.string.uav_start_connect_hotspot)
                            )
                        )
                        return
                    }
                    // Connecting timed out
                    3 -> {
                        liveData.emit(
                            ProgressMsg(
                                outer.viewModel.context.getString(R.string.uav_connect_hotspot_timeout),
                                isError = true
                            )
                        )
                        return
                    }
                    // Connected; continue with the download once the FTP info is known
                    4 -> liveData.emit(
                        ProgressMsg(
                            outer.viewModel.context.getString(R.string.uav_connect_hotspot_success)
                        )
                    )
                    // Connecting failed
                    5 -> {
                        liveData.emit(
                            ProgressMsg(
                                outer.viewModel.context.getString(R.string.uav_connect_hotspot_faild),
                                isError = true
                            )
                        )
                        return
                    }
                    else -> return
                }

                // Only code 4 reaches here; the others returned above, so a failed or timed-out
                // status is never paired with FTP info.
                networkStatusPacket.element = value
                // Without FTP info yet, the status stays parked until an FTPInfoPacket arrives.
                val ftpInfo = ftpInfoPacket.element ?: return
                downloadLog(value, ftpInfo)
                // Both refs are cleared after each download, so the next download needs a fresh
                // pair and cannot reuse a stale packet.
                ftpInfoPacket.element = null
                networkStatusPacket.element = null
            }
            is FTPInfoPacket -> {
                // This is stored whatever its contents and waits for a code 4 status if none is
                // parked.
                ftpInfoPacket.element = value
                val networkStatus = networkStatusPacket.element ?: return
                downloadLog(networkStatus, value)
                ftpInfoPacket.element = null
                networkStatusPacket.element = null
            }
        }
    }

    private suspend fun downloadLog(networkStatus: NetworkStatusPacket, ftpInfo: FTPInfoPacket) {
        // Split the packed address into its four bytes, lowest byte first
        val parts = IntArray(4)
        val ipAddress = networkStatus.ipAddress
        // Using ushr with masks yields 0 to 255 per byte even when the packed int is negative. For
        // example, 0xC0A80101 gives parts [1, 1, 168, 192].
        parts[0] = ipAddress and 0xff
        parts[1] = (ipAddress ushr 8) and 0xff
        parts[2] = (ipAddress ushr 16) and 0xff
        parts[3] = (ipAddress ushr 24) and 0xff
        val ip = "${parts[3]}.${parts[2]}.${parts[1]}.${parts[0]}"
        Timber.d("ipAddress:$ip")
        // The result of commandDownload becomes the LiveData's source, and LiveDataScope drops any
        // source added earlier through emitSource.
        liveData.emitSource(
            outer.viewModel.commandDownload(
                outer.uav,
                ftpInfo,
                ip,
                outer.startTime,
                outer.endTime,
                outer.dataFileType
            )
        )
    }
}
