/*
 * Holds a mission-restore outcome: the recovered mission on success, otherwise an error message.
 */
package com.galronix.gs.online.app.ui.requirement

import com.galronix.gs.online.lib.repository.model.MissionRecover

class MissionRestoreResult(
    val success: MissionRecover? = null,
    val errorMessage: String = ""
)
