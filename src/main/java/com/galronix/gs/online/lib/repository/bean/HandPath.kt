/*
 * Holds a hand-drawn path as an ordered list of points.
 */
package com.galronix.gs.online.lib.repository.bean

import java.util.ArrayList

class HandPath {
    var path: ArrayList<HandPathPoint> = ArrayList()
}
