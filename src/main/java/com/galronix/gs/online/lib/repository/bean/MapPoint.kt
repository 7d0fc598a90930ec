/*
 * Serializable holder of the border and barrier areas as text, with points as nested string lists
 * and one more level for barriers.
 */
package com.galronix.gs.online.lib.repository.bean

import java.io.Serializable

class MapPoint : Serializable {
    var isSort = false
    var borderArea: String = "0.00"
    var barrierArea: MutableList<String> = mutableListOf()
    var borderPoint: List<List<String>> = mutableListOf()
    var barrierPoint: List<List<List<String>>> = mutableListOf()
}
