/*
 * Turns the UAV's current fault code strings into error records, all stamped with the time of the
 * call.
 */
package app.uav.basestation.util

import app.uav.operation.UavFaultCode
import com.galronix.gs.online.lib.repository.bean.UavErrorCode

fun UavFaultCode.getErrorCodes(): ArrayList<UavErrorCode> {
    val faults = ArrayList<UavErrorCode>()
    currentCodes.forEach {
        val code = UavErrorCode().apply {
            createAt = System.currentTimeMillis()
            errorCode = it
            // The category is the integer before the first "-": for example, "3-12" gives 3. A
            // code whose prefix is not a number throws NumberFormatException.
            faultCategoryId = it.split("-")[0].toInt()
        }
        faults.add(code)
    }
    return faults
}
