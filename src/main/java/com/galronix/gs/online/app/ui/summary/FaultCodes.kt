/*
 * Turns the fault codes a UavFaultCode currently holds into a new list of report rows for its
 * drone, one row per code, in the same order.
 */
package com.galronix.gs.online.app.ui.summary

import app.uav.operation.UavFaultCode
import com.galronix.gs.online.lib.repository.bean.UavErrorCode

/**
 * The drone's current fault codes as UavErrorCode rows, stamped with the time they were read; the
 * screens look each code up in the fault dictionary themselves.
 */
fun UavFaultCode.parseErrorCodes(): ArrayList<UavErrorCode> {
    // Read once, so every row from one call carries the same createAt and reportTime.
    val now = System.currentTimeMillis()
    return currentCodes.mapTo(ArrayList()) { code ->
        UavErrorCode().apply {
            uavId = uav.getUavId()
            errorCode = code
            createAt = now
            reportTime = now
        }
    }
}
