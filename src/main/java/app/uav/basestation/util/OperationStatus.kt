/*
 * Decodes the operation status bitmask of a base station packet. getStatus joins one localized
 * label for each set bit among the low five bits, and the two properties below each test a single
 * bit on its own.
 */
package app.uav.basestation.util

import app.xlog.XlogManager
import com.galronix.gs.online.app.App
import com.galronix.gs.online.app.R
import com.galronix.lib.unicom.protocol.packet.dev.BaseStationOperationStatusNoAckPacket

fun BaseStationOperationStatusNoAckPacket.getStatus(): String {
    //操作状态
    val status = this.operationStatus.toInt()

    //显示操作状态 bit0：0-未初始化 1-初始化完成 bit1：0-非采集中 1-采集中  bit2：0-非正常操作 1-正常操作
    val buffer = StringBuffer()
    // Each bit is tested on its own and every label ends with "/". For example, status 0x3 gives
    // the init label, a slash, the acquisition label and a trailing slash. Bits above 0x10 are
    // ignored.
    if (status and 0x1 == 0x1) {
        buffer.append("${XlogManager.mApplication.getString(R.string.bs_init)}/")
    }
    if (status and 0x2 == 0x2) {
        buffer.append("${XlogManager.mApplication.getString(R.string.bs_acquisition)}/")
    }
    if (status and 0x4 == 0x4) {
        buffer.append("${XlogManager.mApplication.getString(R.string.bs_operation)}/")
    }
    if (status and 0x8 == 0x8) {
        buffer.append("${XlogManager.mApplication.getString(R.string.bs_fault)}/")
    }
    if (status and 0x10 == 0x10) {
        buffer.append("${XlogManager.mApplication.getString(R.string.bs_charging)}/")
    }
    // When none of the five bits is set, the method returns "---" instead of an empty string.
    return if (buffer.isEmpty()) {
        "---"
    } else {
        buffer.toString()
    }
}

/**
 * This tests the same bit 0x2 that adds the acquisition label in getStatus.
 */
val BaseStationOperationStatusNoAckPacket.isAcquisitioning: Boolean
    get() {
        return this.operationStatus.toInt() and 0x2 == 0x2
    }

val BaseStationOperationStatusNoAckPacket.isOperation: Boolean
    get() {
        return this.operationStatus.toInt() and 0x4 == 0x4
    }
