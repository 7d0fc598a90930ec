/*
 * Plain holder for one zone. Reading pt2NorthEast before it is assigned throws.
 */
package com.galronix.gs.online.lib.repository.model

class Zone {
    var zoneIndex = 0

    var zoneType = 0

    var totalNumberOfPoints = 0

    var firstIndex = 0

    lateinit var pt2NorthEast: DoubleArray
}
