/*
 * Serializable calibration record for one spreader speed level: per-stage flow values and
 * durations, flow-rate bounds, spray amounts derived from them, and a creation timestamp. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.galronix.gs.online.app.ui.uav.spreader

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpreaderSpeedLevel : Serializable {

    /**
     * 流量等级
     */
    var speedLevel = 0

    /**
     * 一段档流量
     */
    var firstValue = 0

    /**
     * 二段档流量
     */
    var secondValue = 0

    var maxFlowRate: Long = 0

    var minFlowRate: Long = 0

    /**
     * 一段档时长
     */
    var firstDuration = 0

    /**
     * 二段档时长
     */
    var secondDuration = 0

    var firstValueLevel = 50
    var secondValueLevel = 80

    //由流量换算的每亩喷洒量
    val maxSprayPerMu: Int
        get() = (maxFlowRate * 11.1 / 15).toInt()
    /**
     * Same conversion as maxSprayPerMu, truncated toward zero; for example, minFlowRate 300 gives
     * 300 * 11.1 / 15 = 222.
     */
    val minSprayPerMu: Int
        get() = (minFlowRate * 11.1 / 15).toInt()


    /**
     * 归档时间
     */
    var timestamp = System.currentTimeMillis()
}
