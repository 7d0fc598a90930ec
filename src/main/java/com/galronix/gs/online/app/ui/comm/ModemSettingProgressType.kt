/*
 * Picks the start and finish texts ModemSettingProgressViewModel emits.
 */
package com.galronix.gs.online.app.ui.comm

enum class ModemSettingProgressType {
    OFFLINE_ON, OFFLINE_OFF
}
