/*
 * Data for one drawer-menu row, which DrawerMenuAdapter reads to draw its text, switch or arrow.
 * Every constructor delegates to the two-argument one, so type and fieldNameId are always set, and
 * the other constructors then add a value text, a checked state or clickability.
 */
package com.galronix.gs.online.app.ui.drawer

import android.view.View

/**
 * 抽屉式导航对象
 */
class DrawerMenu {
    var type: DrawerMenuType?
    var itemClickListener: View.OnClickListener? = null //条目点击事件
    /**
     * String resource id, which the adapter passes to setTextRes for the row title.
     */
    var fieldNameId: Int
    var fieldValue: String? = null // 字段值
    var isChecked: Boolean = false
    var isClickable = true
    var isEnable = true

    //无选择菜单
    constructor(type: DrawerMenuType, fieldNameId: Int) {
        this.type = type
        this.fieldNameId = fieldNameId
    }

    //文本菜单
    constructor(type: DrawerMenuType, fieldNameId: Int, fieldValue: String) : this(
        type,
        fieldNameId
    ) {
        // Only the text constructor fills fieldValue; rows built any other way keep null.
        this.fieldValue = fieldValue
    }

    //开关菜单
    constructor(type: DrawerMenuType, fieldNameId: Int, isChecked: Boolean) : this(
        type,
        fieldNameId
    ) {
        this.isChecked = isChecked
    }

    //开关菜单
    constructor(
        type: DrawerMenuType,
        fieldNameId: Int,
        isChecked: Boolean,
        isClickable: Boolean
    ) : this(type, fieldNameId) {
        this.isChecked = isChecked
        this.isClickable = isClickable
    }

}
