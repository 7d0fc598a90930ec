/*
 * Integer codes that tell internal obstacles apart from no-fly zones.
 */
package com.galronix.gs.online.lib.repository.model

object ZoneType {
    const val INTERNAL_OBSTACLE = 1
    const val NO_FLY_ZONE = 2
}
