/*
 * Declares an empty singleton object that has no members.
 */
package com.galronix.gs.online.app.ui.panel

object PanelSwitchStrategy
