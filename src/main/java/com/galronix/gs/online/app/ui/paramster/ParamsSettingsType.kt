/*
 * Tags which setting a list item edits; the view model attaches one value to each row.
 */
package com.galronix.gs.online.app.ui.paramster

enum class ParamsSettingsType {
    TAKE_OFF_HEIGHT,
    OPERATION_HEIGHT,
    ENTER_EXIT_SPEED,
    OPERATION_SPEED,
    ROW_GAP,
    SPRAY,
    MIST_SIZE,
    SPEED_LEVEL
}
