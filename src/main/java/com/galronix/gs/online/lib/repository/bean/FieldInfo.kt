/*
 * Groups automatic and manual field lists with a count that is not derived from them.
 */
package com.galronix.gs.online.lib.repository.bean

import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.ManualField

/**
 * Both lists default to null rather than empty.
 */
data class FieldInfo(
    var autoField : List<Field>? = null,
    var manualField : List<ManualField>? = null,
    var count: Int = 0
)
