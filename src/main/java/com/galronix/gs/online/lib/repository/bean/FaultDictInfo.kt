/*
 * Mutable fault dictionary record and its detail entries; every field defaults to zero or empty.
 */
package com.galronix.gs.online.lib.repository.bean

class FaultDictInfo {
    var createAt : Long = 0L
    var createBy : Int = 0
    var id : Int = 0
    var publishTime : Long = 0L
    var type : Int = 0
    var description : String = ""
    var version : String = ""
    var faultDictDetails : MutableList<FaultDictDetailInfo> = mutableListOf()
}
