package com.galronix.gs.online.lib.repository.bean

/**
 * A route point's position in degrees; LegPoint keeps one and converts it in place.
 */
class LatLng(var latitude: Double = 0.0, var longitude: Double = 0.0)
