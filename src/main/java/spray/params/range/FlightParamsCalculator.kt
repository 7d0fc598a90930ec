/*
 * Builds a FlightParams for a new task from the chosen drone, spray system, field and modes.
 * calculate copies the inputs, fills each min and max from the two range tables and sets a few
 * starting values. It then hands the result to ParamsClamper.clampAll, which has to run last
 * because it coerces every value into those ranges.
 */
package spray.params.range

import com.galronix.gs.online.lib.repository.bean.FlightParams

/**
 * The default flight parameters of a drone (uavType) and spray system over a field of the given
 * crop and terrain: the speed, height and row gap ranges of TerrainRangeTable, the flow and mist
 * ranges of UavRangeTable (wideArea: a channel field), and the modes the app is in.
 */
class FlightParamsCalculator(
    private val uavType: Int,
    private val sprayType: Int,
    private val speedType: Int,
    private val isHighPrecision: Boolean,
    private val wideArea: Boolean,
    private val cropType: Int,
    private val terrainType: Int,
    private val isNightMode: Boolean,
    private val isNightLightMode: Boolean,
    private val isAvoidance: Boolean,
    private val isNortheast: Boolean
) {
    fun calculate(): FlightParams = FlightParams().also { p ->
        p.uavType = uavType
        p.sprayType = sprayType
        p.speedType = speedType
        p.isHighPrecision = isHighPrecision
        p.cropType = cropType
        p.terrainType = terrainType
        p.isNightMode = isNightMode
        p.isNightLightMode = isNightLightMode
        p.isAvoidance = isAvoidance
        p.isNortheast = isNortheast

        val terrain = TerrainRangeTable(uavType, terrainType)
        val uav = UavRangeTable(uavType, terrainType, wideArea)
        // Speed starts at the top of its range. The Original fields hold the same table bounds
        // beside the working min and max.
        terrain.getSpeedRange().let {
            p.minOperationSpeed = it.lower; p.maxOperationSpeed = it.upper
            p.minOperationSpeedOriginal = it.lower; p.maxOperationSpeedOriginal = it.upper
            p.operationSpeed = it.upper
        }
        terrain.getFastRange().let {
            p.minEnterExitSpeed = it.lower; p.maxEnterExitSpeed = it.upper
            p.enterExitSpeed = it.upper
        }
        // Only the height bounds are set here; operationHeight keeps its FlightParams default
        // until clampAll coerces it into this range.
        terrain.getCruiseRange().let {
            p.minOperationHeight = it.lower; p.maxOperationHeight = it.upper
            p.minOperationHeightOriginal = it.lower; p.maxOperationHeightOriginal = it.upper
        }
        terrain.getCeilingRange().let {
            p.minRowGap = it.lower; p.maxRowGap = it.upper
        }
        uav.getDistanceRange().let {
            p.minFlowRate = it.lower; p.maxFlowRate = it.upper
        }
        p.miWuJiMistLevel = uav.getMistSizes()
        p.mistSize = uav.getMistSize()
        // This must run after every min and max above is set, because coerceIn needs them, and
        // because the spray-per-mu bounds depend on the row gap and speed clamped just before.
        ParamsClamper.clampAll(p)
    }
}
