/*
 * Mutable holder grouping an ABPoint, border and route point lists, an expansion direction and
 * distance, and a spray width.
 */
package com.galronix.app.gs.lib.routeplan.bean

class ABParams {
    var num = 1
    var abPoint: ABPoint? = null
    var list: ArrayList<Border> = ArrayList()
    var borderList: ArrayList<LandPoint> = ArrayList()
    var routeList: ArrayList<LandPoint> = ArrayList()
    var expandDirection = 0
    // 拼接距离
    var expandDistance = 3
    // 喷幅
    var spray = 2.0
}
