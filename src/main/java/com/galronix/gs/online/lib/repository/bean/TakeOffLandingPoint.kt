/*
 * Latitude and longitude with uavTime, gsTime and a gpsType that starts at 1.
 */
package com.galronix.gs.online.lib.repository.bean

class TakeOffLandingPoint {
    var latitude = 0.0//纬度
    var longitude = 0.0//经度
    var uavTime = 0L
    var gsTime = 0L
    var gpsType = 1
}
