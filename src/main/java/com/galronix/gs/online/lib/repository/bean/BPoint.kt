/*
 * Holds one waypoint's position, flight and spray attributes plus its resume data, and can convert
 * its own coordinates from GCJ-02 to WGS-84 in place.
 */
package com.galronix.gs.online.lib.repository.bean

import app.map.coord.CoordinateTransform

class BPoint {
    var force = 0

    // 1 = WGS-84, 2 = GCJ-02
    var gpsType: Int = 1

    var sparyControl = 0
    var borderIndex = 0

    var sideIndex = 0

    var latitude = 0.0
    var longitude = 0.0
    var height = 0

    var speed = 0

    var segmentType = 0

    // resume property
    var resumePtProperty = 0

    var sortieCode: String? = null

    //cut point fly completed leg number
    var completeLegPointIndex: Int? = null

    // waypoint time
    var time: String? = null

    /**
     * Bit 0 of resumePtProperty marks a breakpoint.
     */
    fun haveBPoint(): Boolean {
        return resumePtProperty and 1 != 0
    }

    fun notHaveBPoint(): Boolean {
        return !haveBPoint()
    }

    /**
     * Converts only when gpsType is 2 and then sets it to 1, so a second call leaves the
     * coordinates unchanged; the result is read as latitude at index 0 and longitude at index 1.
     */
    fun convertToWGS84() {
        if (gpsType == 2) {
            val d = CoordinateTransform.gcjToWgs(latitude, longitude)
            latitude = d[0]
            longitude = d[1]
            gpsType = 1
        }
    }
}
