/*
 * Suspends until LocationTracker supplies a location and returns that result.
 */
package com.galronix.gs.online.app.ui.bs

import app.map.layers.LocationTracker

suspend fun awaitOnlineLocation() = LocationTracker.awaitLocation()
