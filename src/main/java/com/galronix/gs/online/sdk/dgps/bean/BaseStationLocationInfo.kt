/*
 * Holds one base station position fix as mutable properties: latitude, longitude and altitude,
 * each with a standard deviation, plus timestamps, owner and type codes.
 */
package com.galronix.gs.online.sdk.dgps.bean

class BaseStationLocationInfo {
    var state = 1
    var deviceCode: String? = null
    var altitude: Double = 0.0
    var altitudeStd: Float = 0.toFloat()
    var name: String? = null
    var locationTime: Long = 0
    var sourceType: Int = 0
    var id: Long = 0
    var createAt: Long = 0
    var longitudeStd: Float = 0.toFloat()
    var updateAt: Long = 0
    var locationType: Int = 0
    var userId: Long = 0
    var latitude: Double = 0.toDouble()
    var latitudeStd: Float = 0.toFloat()
    var longitude: Double = 0.toDouble()
}
