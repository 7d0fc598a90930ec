/*
 * Holds one base station's identity, distance, coordinates and connection fields as mutable
 * properties; it is Serializable so an instance can be passed whole.
 */
package com.galronix.gs.online.sdk.dgps.bean

class BaseStation : java.io.Serializable {
    override fun toString(): String {
        // Every field appears as name=value, joined by " &"; a null field prints as the text null.
        return "baseid=" + baseid + " &basename=" + basename + " &distance=" + distance + " &base_lat=" + base_lat + " &base_lng=" + base_lng +
                " &basemac=" + basemac + " &dsip=" + dsip + " &conn=" + conn + " &checked=" + checked
    }

    var baseid: Int = 0

    var basename: String? = null

    var distance: Double = 0.toDouble()
    var dsip: String? = null
    var conn: Int = 0
    var basemac: String? = null
    var base_lat: Double = 0.toDouble()
    var base_lng: Double = 0.toDouble()

    var checked = false
}
