/*
 * Collects the device's packet flow until a firmware-update progress packet ends the wait, and
 * shows a loading dialog for each stage along the way. The progress code picks the dialog text,
 * and an unexpected status within a stage also ends the wait. The caller must therefore inspect
 * the returned packet to tell success from failure. Dialog updates are launched on the main
 * dispatcher in the given scope, so they reach the UI whatever context collects the flow.
 */
package com.galronix.gs.online.app.ui.bs

import timber.log.Timber
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.FirmwareUpdateProgressPacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 等待设备发来结束升级的进度包，并在加载框中显示当前阶段
 */
internal suspend fun BaseStationUpgradeActivity.awaitFirmwareUpgradePacket(scope: CoroutineScope): FirmwareUpdateProgressPacket {
    // getDevice() must be non-null here or the !! throws; first stops collecting as soon as the
    // predicate returns true and returns that packet.
    return getDevice()!!.packetFlow.first {
        if (it is FirmwareUpdateProgressPacket) {
            //对比升级状态和错误码
            val updatePacket: FirmwareUpdateProgressPacket = it as FirmwareUpdateProgressPacket
            Timber.d("FirmwareUpdateProgressPacket progress:${updatePacket.progress} status:${updatePacket.status}")
            // Progress 0x00 and any unlisted progress value never end the wait, because they fall
            // through to false.
            when (updatePacket.progress) {
                0x00 -> {
                    scope.launch (Dispatchers.Main) {
                        LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.download_firmware)
                    }
                }

                // For stages 0x01 to 0x04, the expected status is the stage number times 100, and
                // any other status ends the wait at once: progress 0x03 with status 301 returns
                // that packet.
                0x01 -> when (updatePacket.status) {
                    100 -> {
                        scope.launch (Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.download_firmware)
                        }
                    }
                    else -> return@first true
                }

                0x02 -> when(updatePacket.status) {
                    200 -> {
                        //固件下载进度
                        scope.launch (Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.download_firmware)
                        }
                    }
                    else -> return@first true
                }

                0x03 -> when(updatePacket.status) {
                    300 -> {
                        //固件校验
                        scope.launch (Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.validate_firmware)
                        }
                    }
                    else -> return@first true
                }

                0x04 -> when(updatePacket.status) {
                    400 -> {
                        //准备就绪
                        scope.launch (Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.system_ready_for_upgrade)
                        }
                    }
                    else -> return@first true
                }

                // 0x05是升级中传输状态 0x06是升级完成的状态
                0x05 -> when(updatePacket.status) {
                    in 551..559 -> {
                        // During transfer, statuses 551 to 559 end the wait, and any other status
                        // only refreshes the dialog.
                        return@first true
                    }
                    else -> {
                        scope.launch (Dispatchers.Main) {
                            LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.update_firmware)
                        }
                    }
                }

                // Completion shows the success text and ends the wait; the dialog launch is not
                // awaited, so this may return before the dialog appears.
                0x06 -> {
                    //升级完成，结束等待
                    scope.launch (Dispatchers.Main) {
                        LoadingDialogManager.showDialogWithResId(this@awaitFirmwareUpgradePacket, R.string.firmware_upgrade_success)
                    }
                    return@first true
                }
            }
        }
        // Packets of other types, and stages that did not end the wait, keep the collection
        // running.
        false
    } as FirmwareUpdateProgressPacket
}
