/*
 * Pairs one task with the mutable list of its legs.
 */
package com.galronix.gs.online.app.ui.task

import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task

data class TaskLeg(val task: Task,
                   val legs: ArrayList<Leg>)
