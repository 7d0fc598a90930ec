/*
 * Plain in-memory holder for one waypoint, not a Room entity; WayPointTypeAdapter writes each of
 * its fields to JSON.
 */
package com.galronix.gs.online.lib.repository.model

class WayPoint {
    var wayPointIndex: Int = 0

    var coordinateE = 0.0
    var coordinateN = 0.0
    var height: Byte = 0

    var controlByte: Byte = 0

    var speed: Int = 0

    var sprayRatio: Double = 0.0

    var baseBorderIndex: Int = 0

    var sideBorderIndex: Int = 0
}
