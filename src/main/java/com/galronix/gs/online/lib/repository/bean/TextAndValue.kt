/*
 * Data class pairing text and value, each with an id, plus a check flag.
 */
package com.galronix.gs.online.lib.repository.bean

data class TextAndValue(
    var isCheck: Boolean = false,
    var textId: Int = 0,
    var valueId: Int = 0,
    var text: String = "",
    var value: String = ""
)
