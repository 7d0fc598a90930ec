/*
 * Holds one mode entry's label, value, icon ids and a no-op default click action.
 */
package com.galronix.gs.online.lib.repository.bean

typealias Action = () -> Unit

data class BaseStationMode(
    var name: CharSequence,
    var value: CharSequence,
    var iconId: Int ,
    var rightValue: Int,
    var clickAction: Action = {}
)
