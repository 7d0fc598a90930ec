/*
 * Serializable record of one spraying job: field, UAV and task identity, contact details, spray
 * and flight settings, and geofence, border, barrier and path-plan data as raw strings.
 */
package com.galronix.gs.online.lib.repository.bean

import java.io.Serializable

/**
 * @desc: 作业信息记录
 */
class TrailInfo : Serializable{
    var fieldId: String? = null
    var fieldName: String? = null
    var uavName: String? = null
    var taskCode: String? = null
    var contactName: String? = null
    var contactTel: String? = null
    var estimateArea: String? = null
    var sprayPerMu: Float? = null
    var workTime: Float? = null
    var operationHeight: Float? = null
    var chType: String? = null
    var chemicalUsed: String? = null
    var operationSpeed: Float? = null
    /**
     * Unlike the other properties, legNum is never null: an unset leg count reads as 0.
     */
    var legNum: Int = 0
    var distance: String? = null
    var geofencePath: String? = null
    var borderData: String? = null
    var barrierPath: String? = null

    var pathPlanData: String? = null
}
