/*
 * Pairs an optional LandPoint with an integer channel index, which defaults to 0.
 */
package com.galronix.app.gs.lib.routeplan.bean

class MyChannel {
    var landPoint: LandPoint? = null
    var channelIndex = 0
}
