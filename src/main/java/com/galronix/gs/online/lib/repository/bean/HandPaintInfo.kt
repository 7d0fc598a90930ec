/*
 * Wraps a list of hand-drawn routes in one holder object.
 */
package com.galronix.gs.online.lib.repository.bean

import java.util.ArrayList

class HandPaintInfo {
    var list: ArrayList<HandPaintRoute> = ArrayList()
}
