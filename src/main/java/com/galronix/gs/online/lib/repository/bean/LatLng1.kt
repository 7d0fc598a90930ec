/*
 * A plain latitude and longitude pair, both defaulting to 0.0.
 */
package com.galronix.gs.online.lib.repository.bean

class LatLng1 {
    var lat = 0.0
    var lng = 0.0
}
