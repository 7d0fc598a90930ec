/*
 * Lists a low and a high level for requirement, field and panel.
 */
package com.galronix.gs.online.app.ui.animation

enum class AnimationUtils {
    REQUIREMENT_LOW,REQUIREMENT_HIGH,FIELD_LOW,FIELD_HIGH,PANEL_LOW,PANEL_HIGH
}
