/*
 * One leg point with index, segment and spray values, whose coordinate can be converted in place
 * from GCJ-02 to WGS-84.
 */
package com.galronix.gs.online.lib.repository.bean

import app.map.coord.CoordinateTransform

class LegPoint : Cloneable {
    var index: Int = 0
    var segmentType: Int = 0
    var sprayControl: Int = 0
    var point: LatLng = LatLng()
    var borderIndex: Int = 65535
    var sideIndex: Int = 65535

    /**
     * The copy is shallow, so the clone and the original share one LatLng, and converting either
     * moves both.
     */
    public override fun clone(): LegPoint {
        return super.clone() as LegPoint
    }

    fun convertGCJ02ToWgs84() {
        val wgsPoints = CoordinateTransform.gcjToWgs(point.latitude, point.longitude)
        point.latitude = wgsPoints[0]
        point.longitude = wgsPoints[1]
    }
}
