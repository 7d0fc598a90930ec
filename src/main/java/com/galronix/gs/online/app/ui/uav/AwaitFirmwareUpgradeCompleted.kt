/*
 * Waits for the device to report that a firmware upgrade has ended, updating a loading dialog
 * along the way. It calls first on the BLE device's packet flow. The predicate checks only
 * progress packets and branches on the stage number in progress and the code in status. Returning
 * false keeps waiting, and returning true hands that packet back to the caller. The predicate
 * cannot suspend, so each dialog change is launched on the main dispatcher in the receiver scope.
 */
package com.galronix.gs.online.app.ui.uav

import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import g.m.c.a.d.c.progress.LoadingDialogManager

/**
 * Requires the fragment's bleDevice to be set. The final cast holds because only progress packets
 * make the predicate return true.
 */
suspend fun CoroutineScope.awaitFirmwareUpgradeCompleted(fragment: UavUpdateFragment): FirmwareUpdateProgressPacket {
    return fragment.bleDevice!!.packetFlow.first { packet ->
        if (packet is FirmwareUpdateProgressPacket) {
            Timber.e("FirmwareUpdateProgressPacket progress:${packet.progress} status:${packet.status}")
            when (packet.progress) {
                0 -> {
                    launch(Dispatchers.Main) {
                        LoadingDialogManager.showDialogWithResId(fragment.requireContext(), R.string.download_firmware)
                    }
                    return@first false
                }

                1 -> {
                    // Stage 1 keeps waiting only on code 100; any other code ends the wait.
                    if (packet.status != 100)
                        return@first true

                    launch(Dispatchers.Main) {
                        LoadingDialogManager.showDialogWithResId(fragment.requireContext(), R.string.download_firmware)
                    }
                    return@first false
                }

                2 -> {
                    // Codes 210 to 212 end the wait; codes outside 201 to 212 keep waiting and
                    // leave the dialog as it is.
                    return@first when (packet.status) {
                        212, 211, 210 -> true
                        //下载包升级中
                        in 201..209 -> {
                            // Codes 201 to 209 count tenths of the download, so code 205 shows
                            // 50%.
                            launch(Dispatchers.Main) {
                                LoadingDialogManager.showDialog(
                                    fragment.requireContext(),
                                    fragment.requireContext().getString(R.string.download_firmware_percent) + "${(packet.status - 200) * 10}%"
                                )
                            }

                            return@first false
                        }

                        else -> false
                    }
                }

                3 -> {
                    // Only code 300 shows the validation dialog and keeps waiting; any other
                    // stage-3 code ends the wait.
                    if (packet.status == 300)
                        launch(Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(
                                fragment.requireContext(),
                                R.string.validate_firmware,
                                true
                            )
                        }

                    return@first packet.status != 300
                }

                4 -> {
                    if (packet.status == 400)
                        launch(Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(fragment.requireContext(), R.string.system_ready_for_upgrade)
                        }

                    return@first packet.status != 400
                }

                5 -> {
                    // Stage 5 works the other way round: codes 551 to 559 end the wait, and any
                    // other code shows the update dialog and keeps waiting.
                    val ret = packet.status in 551..559
                    if (!ret) {
                        launch(Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(fragment.requireContext(), R.string.update_firmware)
                        }
                    }
                    return@first ret
                }

                6 -> {
                    launch(Dispatchers.Main) {
                        LoadingDialogManager.showDialogWithResId(fragment.requireContext(), R.string.firmware_upgrade_success)
                    }
                    return@first true
                }
            }
        }
        // Packets that are not progress packets, and stages outside 0 to 6, are skipped.
        return@first false
    } as FirmwareUpdateProgressPacket
}
