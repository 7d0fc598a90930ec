/*
 * Holds either a fault dictionary list or an error message, both defaulting to null.
 */
package app.ui.fault.processing

import com.galronix.gs.online.lib.repository.bean.FaultDictInfo

data class FaultDictResult(
        val success: List<FaultDictInfo>? = null,
        val error: String? = null
)
