/*
 * Plain holder for a field's border, reference border, channels, barriers and channel points, with
 * border, barrier and channel counts kept as separate fields.
 */
package com.galronix.app.gs.lib.routeplan.bean

class CField {
    var borderNum = 0
    var borderPoints: Array<LandPoint>? = null
    var refBorder: Array<LandPoint>? = null
    var channels: Array<Channel>? = null
    var barriers: Array<BarrierBean>? = null
    var barrierNum = 0
    var channelPoints: Array<MyChannel>? = null
    var channelNum = 0
}
