/*
 * Telemetry sample of a UAV: position, height, speed, flow, spray and work states, mission
 * progress and sortie code. gpsType marks the coordinate frame, which convertToWGS84 rewrites in
 * place.
 */
package com.galronix.gs.online.lib.repository.bean

import app.map.coord.CoordinateTransform

class WorkPosition {
    var latitude: Double = 0.toDouble()//位置纬度
    var longitude: Double = 0.toDouble()//位置经度
    var gsLocalTime: Long = 0//GS 本地时间
    var flowRate: Int = 0//流速
    var speed: Int = 0//飞机速度
    var event: Int = 0//事件标识
    var sprayStatus: Int = 0//喷洒状态
    var row: Int = 0//行
    var missionProgress: Int = 0//任务进度
    var altitude: Double = 0.toDouble()//高度
    var operationState: Int = 0//工作状态
    var pitch: Int = 0
    var heading: Int = 0//航向
    var height: Int = 0//飞行高度
    var legCompletePointIndex: Int? = null//航段遍历完成的顶点序号
    var missionId: Int? = null//任务 ID
    var remaingChemicalLevel: Int = 0//剩余药量
    var sortieCode: String? = null//本次作业唯一编码
    var gpsType:Int = 1 // 1、WGS，2、GCJ


    fun convertToWGS84(){
        // Only gpsType 2 converts, and resetting it to 1 makes repeat calls no-ops.
        if (gpsType == 2) {
            val position = CoordinateTransform.gcjToWgs(latitude, longitude)
            latitude = position[0]
            longitude = position[1]
            gpsType = 1
        }
    }
    fun isPositionAvail(): Boolean {
        // Zero in either coordinate counts as unset, so latitude 0.0 with longitude 120.5 returns
        // false.
        return latitude != 0.0 && longitude != 0.0
    }
}
