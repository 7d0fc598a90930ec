/*
 * One text row whose name and value are each given as a literal string or a string resource id.
 */
package com.galronix.gs.online.lib.repository.bean

import androidx.annotation.StringRes

data class FieldTextItem(
    var type: String = "",
    var fieldName: String = "",
    @StringRes var fieldNameResId: Int = 0,
    var fieldValue: String = "",
    @StringRes var fieldValueResId: Int = 0,
    var isHasNext: Boolean = false,
    var isEnable: Boolean = true,
    var isUpdate: Boolean = false
)
