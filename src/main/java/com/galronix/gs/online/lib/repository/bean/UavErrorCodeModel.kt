/*
 * Holds a total count and a list of UavErrorCode entries, empty by default.
 */
package com.galronix.gs.online.lib.repository.bean

import java.util.ArrayList

class UavErrorCodeModel {
    var total: Int = 0
    var list: ArrayList<UavErrorCode> = ArrayList()
}
