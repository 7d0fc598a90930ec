package com.galronix.gs.online.app.ui.bs

/**
 * Shared keys for the base station screens.
 */
const val DGPS = "DGPS"
const val DGPS_MODE = "DGPS_MODE"
