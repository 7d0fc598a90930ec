/*
 * Holds a channel's point line and two polygon indices, defaulting to 0 and 1.
 */
package com.galronix.app.gs.lib.routeplan.bean

class Channel {
    var line: Array<LandPoint>? = null
    var polyIndex1 = 0
    var polyIndex2 = 1
}
