/*
 * An immutable event that pairs a plot's previous id with its new id.
 */
package com.galronix.gs.online.lib.repository.model

import com.galronix.gs.online.common.util.Event

data class FieldIdChanged(
    val oldFieldId: Int,
    val newFieldId: Int
) : Event
