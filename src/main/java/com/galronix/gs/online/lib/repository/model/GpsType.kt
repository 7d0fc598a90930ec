/*
 * Integer codes for the WGS84, GCJ-02 and BD-09 coordinate systems.
 */
package com.galronix.gs.online.lib.repository.model

object GpsType {
    const val WGS84=1
    const val GCJ02=2
    const val BD09=3
}
