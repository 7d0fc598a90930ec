/*
 * Holds a route plan result: an exception or error text, or the task, field and legs. Reading
 * field before it is set throws.
 */
package com.galronix.gs.online.lib.repository.bean

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Leg
import com.galronix.gs.online.lib.repository.model.Task

class RoutePlanResult {
    var exception: Exception? = null
    var error: String? = null
    var task: Task? = null
    lateinit var field: Field
    var legs: ArrayList<Leg>? = null
}
