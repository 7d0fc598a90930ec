/*
 * Bundles a loaded task, its field and legs with a success flag, message and exception; legs and
 * exception stay reassignable.
 */
package com.galronix.gs.online.app.ui.task

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task

data class LoadTaskResult(
    val task: Task?,
    val field: Field?,
    var legs: List<Leg>?,
    val success: Boolean,
    val message: String?,
    var exception: Exception?
)
