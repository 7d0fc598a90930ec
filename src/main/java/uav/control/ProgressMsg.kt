/*
 * Holds a message for display plus flags for stopping the exchange, and logs each instance at
 * error level as it is created.
 */
package uav.control

import timber.log.Timber
data class ProgressMsg(val msg: String = "", val isTerminate: Boolean = false, val isUploadFail: Boolean = false) {
    init {
        Timber.e("msg:$msg isTerminate:${isTerminate},isUploadFail=$isUploadFail")
    }
}
