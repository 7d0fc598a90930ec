/*
 * Holds one set of spray-flight planning settings as mutable fields with defaults: each tunable
 * value has a min/max pair, and some pairs also keep an Original copy. Nothing here checks that a
 * value stays inside its pair, so code that sets them must keep that order. valueCopy overwrites
 * most fields from another instance, and isHighSpeedMode reads the cruise setting speedType. The
 * class is Serializable, so an instance can travel through Java serialization with all its fields.
 */
package com.galronix.gs.online.lib.repository.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field type here (Int, Float, Boolean, String, IntArray, ArrayList) is serializable, which
 * Java serialization of this class needs; a new field of another type would have to be
 * serializable too.
 */
class FlightParams : Serializable {
    //无人机类型
    var uavType: Int = -1
    //喷洒类型
    var sprayType: Int = 0
    // 1 = spot spray (TaskExt.isSpot)
    var sprayMode: Int = 0
    //是不是高精度喷洒
    var isHighPrecision: Boolean = false
    //作物类型
    var cropType: Int = 0
    //地形类型
    var terrainType: Int = 0
    //昼夜标识
    var isNightMode: Boolean = false
    //昼夜模式中的夜间标识
    var isNightLightMode: Boolean = false
    //是否是避让模式
    var isAvoidance: Boolean = false
    //是否是离线模型
    var isOfflineModel: Boolean = false
    //航线是不是重新规划
    var isRerouting: Boolean = false
    //是否是东北地区
    var isNortheast: Boolean = false
    //是否降级
    var isDegraded: Boolean = false
    var sweepDirection: Int = 0
    //巡航加速模式 >0 为开启
    var speedType: Int = -1
    //是否开启喷洒
    var enableSpray: Boolean = true
    //是否开启喷洒转弯防作物损伤
    var enableSprayTurn: Boolean = true
    //是否开启喷洒避障防作物损伤
    var enableSprayAvoidance: Boolean = false
    var enableSprayRepeat: Boolean = false

    /**
     * Set by the parameter screen when a spray switch changed, so the caller plans the route again.
     */
    var isSprayChanged: Boolean = false

    var isSprayRepeat: Int = 1
    //最小流速L/H
    var minFlowRate: Int = 350
    //最大流速L/H
    var maxFlowRate: Int = 2030
    var sprayPerMu: Int = 950 //默认原单用量
    //喷洒变量对应的亩喷洒量
    var minSprayPerMu: Int = 0
    var maxSprayPerMu: Int = 0
    //起飞高度范围
    var minTakeoffHeight: Float = 0.7f
    var maxTakeoffHeight: Float = 4.0f

    /**
     * The Original takeoff bounds start equal to the working ones above; valueCopy copies neither
     * pair nor takeOffHeight, so after a copy those keep the receiver's values.
     */
    var minTakeoffHeightOriginal: Float = 0.7f
    var maxTakeoffHeightOriginal: Float = 4.0f
    //起飞高度
    var takeOffHeight: Float = 2.0f

    //作业高度范围
    var minOperationHeight: Float = 0.7f
    var maxOperationHeight: Float = 5.0f

    /**
     * Unlike the takeoff ones, the operation-height and operation-speed Original bounds are copied
     * by valueCopy along with their working bounds.
     */
    var minOperationHeightOriginal: Float = 0.7f
    var maxOperationHeightOriginal: Float = 5.0f
    var operationHeight: Float = 1.5f //默认原高度
    //作业速度范围
    var minOperationSpeed: Float = 1.0f
    var maxOperationSpeed: Float = 5.0f

    var minOperationSpeedOriginal: Float = 1.0f
    var maxOperationSpeedOriginal: Float = 5.0f
    /**
     * Starts at the top of its range: 5.0 equals maxOperationSpeed.
     */
    var operationSpeed: Float = 5.0f //默认原速度
    //出入口速度范围
    var minEnterExitSpeed: Float = 1.0f
    var maxEnterExitSpeed: Float = 5.0f
    var enterExitSpeed: Float = 5.0f
    //雾粒大小范围
    var minMistSize: Int = 40
    var maxMistSize: Int = 160
    //雾粒等级
    var miWuJiMistLevel: IntArray = intArrayOf(10, 20, 30, 40, 100)
    //雾粒大小值
    var mistSize: Int = 40
    //速度等级
    var speedLevel: Int = 3
    //行距范围 min <= rowGap <= max
    var minRowGap: Float = 1.0f
    var maxRowGap: Float = 5.0f
    /**
     * No setter clamps rowGap, so assigning 6.0 with the default bounds 1.0 and 5.0 is stored as
     * is; the default 4.0 lies inside.
     */
    var rowGap: Float = 4.0f
    //是否是扫边
    var enableSweep: Boolean = false

    //是不是手绘线路
    var enableHandPaint: Boolean = false
    //手绘线路路径
    var handPaintPath: String? = null
    //路径拐点参考方位
    var refPosition = 0
    /**
     * valueCopy assigns this list by reference, so after a copy both instances hold the same
     * ArrayList and adding to one shows in the other.
     */
    var multiRefPosition: ArrayList<Int> = ArrayList()
    //转弯流量
    var turnFlowRate: Int = 10
    //规划参数表版本号
    var planVersion: Int = 0
    var refBorderIsMantary = 0

    /**
     * True only for a positive speedType: the default -1 and 0 give false, 1 gives true.
     */
    fun isHighSpeedMode(): Boolean {
        return speedType > 0
    }

    /**
     * Assigns the source's fields into this instance one by one; a null source leaves everything
     * unchanged. sprayMode, isOfflineModel, isRerouting, sweepDirection, isSprayChanged, the
     * takeoff height range with its Original pair and takeOffHeight are not assigned, so they keep
     * their current values.
     */
    fun valueCopy(flightParams: FlightParams?) {
        if (flightParams != null) {
            this.uavType = flightParams.uavType
            this.sprayType = flightParams.sprayType
            this.isHighPrecision = flightParams.isHighPrecision
            this.cropType = flightParams.cropType
            this.terrainType = flightParams.terrainType
            this.isNightMode = flightParams.isNightMode
            this.isNightLightMode = flightParams.isNightLightMode
            this.isAvoidance = flightParams.isAvoidance
            this.speedType = flightParams.speedType
            this.enableSpray = flightParams.enableSpray
            this.enableSprayTurn = flightParams.enableSprayTurn
            this.enableSprayAvoidance = flightParams.enableSprayAvoidance
            this.enableSprayRepeat = flightParams.enableSprayRepeat
            this.isDegraded = flightParams.isDegraded
            this.isSprayRepeat = flightParams.isSprayRepeat
            this.refBorderIsMantary = flightParams.refBorderIsMantary

            this.minFlowRate = flightParams.minFlowRate
            this.maxFlowRate = flightParams.maxFlowRate
            this.minSprayPerMu = flightParams.minSprayPerMu
            this.maxSprayPerMu = flightParams.maxSprayPerMu
            this.sprayPerMu = flightParams.sprayPerMu
            this.minOperationHeight = flightParams.minOperationHeight
            this.maxOperationHeight = flightParams.maxOperationHeight

            this.minOperationHeightOriginal = flightParams.minOperationHeightOriginal
            this.maxOperationHeightOriginal = flightParams.maxOperationHeightOriginal

            this.operationHeight = flightParams.operationHeight
            this.minOperationSpeed = flightParams.minOperationSpeed
            this.maxOperationSpeed = flightParams.maxOperationSpeed

            this.minOperationSpeedOriginal = flightParams.minOperationSpeedOriginal
            this.maxOperationSpeedOriginal = flightParams.maxOperationSpeedOriginal

            this.operationSpeed = flightParams.operationSpeed
            this.minEnterExitSpeed = flightParams.minEnterExitSpeed
            this.maxEnterExitSpeed = flightParams.maxEnterExitSpeed
            this.enterExitSpeed = flightParams.enterExitSpeed
            this.minMistSize = flightParams.minMistSize
            this.maxMistSize = flightParams.maxMistSize
            // Copies the array reference, not its elements, so both instances then share one
            // IntArray; changing an element through either changes both.
            this.miWuJiMistLevel = flightParams.miWuJiMistLevel
            this.mistSize = flightParams.mistSize
            this.speedLevel = flightParams.speedLevel
            this.minRowGap = flightParams.minRowGap
            this.maxRowGap = flightParams.maxRowGap
            this.rowGap = flightParams.rowGap

            this.enableSweep = flightParams.enableSweep

            this.enableHandPaint = flightParams.enableHandPaint

            this.handPaintPath = flightParams.handPaintPath
            this.refPosition = flightParams.refPosition
            this.planVersion = flightParams.planVersion
            this.multiRefPosition = flightParams.multiRefPosition
            this.turnFlowRate = flightParams.turnFlowRate
            this.isNortheast = flightParams.isNortheast
        }
    }
}
