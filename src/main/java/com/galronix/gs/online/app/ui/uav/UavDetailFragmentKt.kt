/*
 * Bundle key under which the UAV id reaches the detail screen.
 */
package com.galronix.gs.online.app.ui.uav

const val UAV_ID = "UAV_ID"
