package uav.control

import r.a.a

/**
 * Every construction is logged, so each progress step appears in the log.
 */
data class ProgressMsg(val msg: String = "", val isTerminate: Boolean = false, val isUploadFail: Boolean = false) {
    init {
        a.b("msg:$msg isTerminate:${isTerminate},isUploadFail=$isUploadFail")
    }
}
