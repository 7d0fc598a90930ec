/*
 * Describes one hand-path point: its position, its point, spray and offset types, and its flow
 * rate.
 */
package com.galronix.gs.online.lib.repository.bean

class HandPathPoint {
    var latlng: LatLng1? = null
    var type: Int = 0   // 点类型
    var sprayType: Int = 0  // 喷洒类型
    var swerveType: Int = 0  // 偏移类型
    var flowRate: Int = 0
}
