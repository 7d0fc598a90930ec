/*
 * Mutable record for one field (plot) carried in Fields and ShareData lists. Every property has a
 * default, so the class has a no-argument constructor. Any key missing from the JSON keeps that
 * default.
 */
package com.galronix.biz.offline.protocol.model

import com.google.gson.annotations.SerializedName

class ShareField {
    var offlineFlag: Int = 0
    var requireId: String = ""
    var fatherId: String? = null
    var json: String? = null

    var fieldId: String = "-"
    var requirementCode: String = ""
    var localIndex: Int = -1
    var mode: Int = -1
    /**
     * The default is the creation time in whole seconds, truncated to Int. For example,
     * 1700000000123 ms becomes 1700000000. It is fixed when the object is built, not when it is
     * sent.
     */
    var update_time: Int = (System.currentTimeMillis() / 1000).toInt()
    var source : Int = -1
    var name: String? = null
    var contractId: String? = null
    var chType: Int = 0
    var landform_id: String? = null
    var landform_name: String? = null
    var landform_value: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var type_value: String? = null
    var slopeRate: Int = 0
    var slope: Int = 0
    var lock: Int = 0
    var userd: Int = 0
    var paramJson: String? = null //地块属性参数json串
    var isNeedUpdate: Boolean = false //作为更新获取参数的标识
    var correctValue: String? = null //采集的时候。，矫正值
    var fieldArea: String? = null //采集的时候选择的面积单位
    var cropType: String? = null //农作物。地块采集的时候用到
    var fieldPhoto: String? = null //地块照片

    /**
     * The JSON key isCombinePoly maps to the property combinePoly, which is an Int flag, not a
     * Boolean.
     */
    @SerializedName(value = "isCombinePoly")
    var combinePoly: Int = 0 //地块是否为组合多边形(缺口地块)

    var barrierError: String? = null //边界越界
    var geofenceError: String? = null //越界禁入

    var comPolyJson: String? = null //加密地块图形的json
    var handDrawnRouteJson: String? = null//手绘的json

}
