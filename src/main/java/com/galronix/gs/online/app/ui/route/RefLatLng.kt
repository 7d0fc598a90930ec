/*
 * Mutable holder of two integer reference values and a latitude-longitude pair.
 */
package com.galronix.gs.online.app.ui.route

class RefLatLng {
    var refNoth = 0
    var refEast = 0
    var wgLat : Double = 0.0
    var wgLon : Double = 0.0
}
