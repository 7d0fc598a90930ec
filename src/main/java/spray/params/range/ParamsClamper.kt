/*
 * Pulls a FlightParams back inside its bounds. clampAll does speeds and row gap first, then
 * takeoff height, then operation height, which in turn rederives the spray-per-mu bounds.
 */
package spray.params.range

import com.galronix.gs.online.lib.repository.bean.FlightParams
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Keeps a task's flight parameters inside their ranges. The spray amount per mu is bounded by the
 * pump's flow range at the row gap and speed flown: flow (ml/min) = amount per mu x the area
 * covered per minute (row gap x speed x 60 s / 666.67 m² per mu).
 */
object ParamsClamper {
    private const val SQUARE_METRES_PER_MU = 666.67f

    fun takeoffHeight(params: FlightParams) {
        params.takeOffHeight = params.takeOffHeight.coerceIn(params.minTakeoffHeight, params.maxTakeoffHeight)
    }

    /**
     * The operation height within its range; the speed it is flown at changes the amount per mu
     * the flow allows, so that is bounded again too.
     */
    fun operationHeight(params: FlightParams) {
        params.operationHeight = params.operationHeight.coerceIn(params.minOperationHeight, params.maxOperationHeight)
        clampSprayPerMu(params)
    }

    fun clampSprayPerMu(params: FlightParams) {
        // Example: a row gap of 5 m at 6 m/s gives 5 x 6 x 60 / 666.67 ≈ 2.7 mu per minute. A flow
        // range of 1000 to 5000 ml/min then allows ceil(370.4) = 371 to floor(1851.9) = 1851 ml
        // per mu.
        val muPerMinute = params.rowGap * params.operationSpeed * 60 / SQUARE_METRES_PER_MU
        // A zero row gap or speed would divide by zero, so the bounds and the amount are left as
        // they were.
        if (muPerMinute <= 0f) return
        params.minSprayPerMu = ceil(params.minFlowRate / muPerMinute).toInt()
        // If the flow range is too narrow for any whole amount, max would fall below min, so it is
        // raised to min; this keeps coerceIn from throwing.
        params.maxSprayPerMu = floor(params.maxFlowRate / muPerMinute).toInt().coerceAtLeast(params.minSprayPerMu)
        params.sprayPerMu = params.sprayPerMu.coerceIn(params.minSprayPerMu, params.maxSprayPerMu)
    }

    fun clampAll(params: FlightParams) {
        params.operationSpeed = params.operationSpeed.coerceIn(params.minOperationSpeed, params.maxOperationSpeed)
        params.enterExitSpeed = params.enterExitSpeed.coerceIn(params.minEnterExitSpeed, params.maxEnterExitSpeed)
        params.rowGap = params.rowGap.coerceIn(params.minRowGap, params.maxRowGap)
        takeoffHeight(params)
        operationHeight(params)
    }
}
