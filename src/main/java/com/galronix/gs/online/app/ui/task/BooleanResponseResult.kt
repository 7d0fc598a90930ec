/*
 * Mutable pass/fail outcome with optional error text, defaulting to failure.
 */
package com.galronix.gs.online.app.ui.task

class BooleanResponseResult(
    var success: Boolean = false,
    var error: String? = null
)
