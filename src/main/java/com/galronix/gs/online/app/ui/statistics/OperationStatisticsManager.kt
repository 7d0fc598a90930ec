/*
 * Computes live statistics for a spraying task and hands them to MainActivity: remaining route
 * distance and time, plus either worked and remaining area or finished and remaining spray-point
 * counts. update3 reads the task's leg points, runs the distance and area math on an IO coroutine,
 * then switches to the main dispatcher to call the activity. Remaining distance comes from
 * GeoMath.distance, while every area figure comes from the local haversine getDistance in metres.
 * The net field area is cached in this singleton across calls and recomputed only after init
 * clears it, so init should run before statistics for a new field.
 */
package com.galronix.gs.online.app.ui.statistics

import app.geo.convert.GeoMath
import app.routeplan.fielddata.getLeg
import app.routeplan.fielddata.isComplete
import app.xlog.XlogManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.paramster.ParamsRangeUtil
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.bean.LegPoint
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.model.UavPosition
import com.google.gson.Gson
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object OperationStatisticsManager {
    /**
     * Passed by update3 as the first index for workArea2, so the worked area is summed from this
     * leg point onward.
     */
    private var start = 0
    /**
     * Equatorial radius in metres, which makes getDistance return metres.
     */
    private const val EARTH_RADIUS = 6378.137 * 1000//地球半径
    /**
     * Cached field area minus barrier area; 0 means it has not been taken from a field yet.
     */
    private var actualArea: Float = 0f

    /**
     * Clearing the cache makes the next update3 reload the area from its field.
     */
    fun init() {
        actualArea = 0f
    }

    /**
     * Sums the distance between consecutive leg points from the completed index to the end, or
     * over the whole route when the index is -1. Example: points A, B, C, D with index 1 give B-C
     * plus C-D.
     */
    fun calculateRemainingDistance(
        legPointCompleteIndex: Int = -1,
        legPoint: ArrayList<LegPoint>,
    ): Double {
        if (legPointCompleteIndex == -1) {
            if (legPoint.size < 2) {
                return 0.0
            }
        } else {
            // An index past the last point returns 0.0. An index equal to the last point passes
            // this guard, but the loop only seeds the start point, so the sum is also 0.0.
            if (legPoint.size < legPointCompleteIndex + 1) {
                return 0.0
            }
        }
        var fromLegPoint: LegPoint? = null
        var toLegPoint: LegPoint? = null
        var distance = 0.0
        if (legPointCompleteIndex == -1) {
            fromLegPoint = legPoint[0]
            for (index in 1..<legPoint.size) {
                toLegPoint = legPoint[index]
                distance += GeoMath.distance(
                    fromLegPoint!!.point.latitude,
                    fromLegPoint.point.longitude,
                    toLegPoint.point.latitude,
                    toLegPoint!!.point.longitude
                )
                fromLegPoint = toLegPoint
            }
        } else {
            // The first pass only sets the start point, so measured legs begin at the completed
            // point itself.
            for (index in legPointCompleteIndex..<legPoint.size) {
                if (index == legPointCompleteIndex) {
                    fromLegPoint = legPoint[index]
                    continue
                }
                toLegPoint = legPoint[index]
                distance += GeoMath.distance(
                    fromLegPoint!!.point.latitude,
                    fromLegPoint.point.longitude,
                    toLegPoint.point.latitude,
                    toLegPoint!!.point.longitude
                )
                fromLegPoint = toLegPoint
            }
        }
        return distance
    }

    // seconds
    fun calculateRemainingTime(timeSecond: Int): String {
        // Seconds are split into hours, minutes and seconds, and labels come from string
        // resources. Examples: 3725 gives 1 hour 2 minutes, with seconds dropped; 65 gives 1
        // minute 5 seconds; 0 gives 0 seconds.
        var timeBuilder = ""
        val hour = timeSecond / 3600
        val minute = (timeSecond / 60) % 60
        val second = timeSecond % 60
        timeBuilder = if (hour != 0) {
            "${timeBuilder}${hour}${XlogManager.mApplication.getString(R.string.hour)}${minute}${
                XlogManager.mApplication.getString(
                    R.string.minute
                )
            }"
        } else if (minute != 0) {
            "${timeBuilder}${minute}${XlogManager.mApplication.getString(R.string.minute)}${second}${
                XlogManager.mApplication.getString(
                    R.string.second
                )
            }"
        } else {
            "${timeBuilder}${second}${XlogManager.mApplication.getString(R.string.second)}"
        }
        return timeBuilder
    }

    /**
     * Scale factor from the integer slope percentage. For example, a slopeRate of 20 gives 1.2,
     * and 0 gives exactly 1.
     */
    private fun fieldWorkScale(field: Field): Float {
        return if (field.slopeRate == 0) {
            1f
        } else {
            1 + (field.slopeRate) / 100f
        }
    }

    data class SortieUavPosition(val sortieCode: String, val flightPoints: MutableList<UavPosition>)

    /**
     * Groups positions by sortie code in the order they arrive and drops positions without a code.
     * It returns the HashMap's values, so group order is not fixed.
     */
    private fun sortieUavPosition(flightPoints: List<UavPosition>) =
        hashMapOf<String, SortieUavPosition>().run {
            flightPoints.forEach {
                it.sortieCode?.let { code ->
                    getOrPut(code) {
                        SortieUavPosition(code, arrayListOf())
                    }.flightPoints.add(it)
                }
            }
            values
        }

    /** 按全部航点之间的距离[missionDistance]计算面积 */
    private fun wholeArea(legPoints: List<LegPoint>, flightParams: FlightParams): Double {
        // Sums haversine metres over every consecutive pair, skipping pairs with a null point.
        // Area is distance × rowGap × 1.02 / 666.66. For example, 1000 m with rowGap 5 gives about
        // 7.65.
        val missionDistance = legPoints.run {
            var md = 0.0
            // With fewer than two points the range is empty and the area is 0.
            for (i in 0 until size - 1) {
                val p1 = get(i).point
                val p2 = get(i + 1).point
                if (p1 != null && p2 != null) {
                    md += getDistance(p1.latitude, p1.longitude, p2.latitude, p2.longitude)
                }
            }
            md
        }
        return (missionDistance * flightParams.rowGap * 1.02) / 666.66
    }

    private fun workArea(flightPoints: List<UavPosition>, flightParams: FlightParams): Double {
        val packetSerializer = Gson()
        val selected = arrayListOf<UavPosition>()
        var sprayDistance = 0.0
        for (i in 0 until flightPoints.size - 1) {
            val position1 = flightPoints[i]
            val position2 = flightPoints[i + 1]
            // Both points must be spraying and share the same non-null sortie, so a jump between
            // sorties or an idle stretch adds nothing.
            if (position1.isSprayOn && position2.isSprayOn && position1.sortieCode != null && position2.sortieCode == position1.sortieCode) {
                when (position1.operationState) {
                    // Only these operation states of the first point count toward sprayed
                    // distance.
                    7, 10, 11 -> {
                        val real = getDistance(
                            position1.latitude,
                            position1.longitude,
                            position2.latitude,
                            position2.longitude
                        )
                        // 跳过相距过远的相邻点
                        if (real < 100) {
                            sprayDistance += real
                        }
                        Timber.i(
                            "wholeArea::point1=[${position1.latitude.rad()},${position1.longitude.rad()}],[${position2.latitude.rad()},${position2.longitude.rad()}]"
                        )
                        selected.add(position1)
                    }
                    else -> {}
                }
            }
        }

        return (sprayDistance * flightParams.rowGap * 1.02) / 666.66
    }

    /** 按[start]到[index]之间航点的距离计算已作业面积 */
    fun workArea2(
        legPoints: List<LegPoint>, flightParams: FlightParams, index: Int,
        start: Int,
    ): Double {
        // Uses the same formula as wholeArea, but only over pairs between start and index; pairs
        // with a null point are skipped.
        val missionDistance = legPoints.run {
            var md = 0.0
            // The loop stops at index - 1 (or the last point), so the last pair summed runs from
            // index - 1 to index. When index is -1 or not above start, nothing is summed.
            for (i in start until minOf(index, size - 1)) {
                val p1 = get(i).point
                val p2 = get(i + 1).point
                if (p1 != null && p2 != null) {
                    md += getDistance(p1.latitude, p1.longitude, p2.latitude, p2.longitude)
                }
            }
            md
        }
        return (missionDistance * flightParams.rowGap * 1.02) / 666.66
    }

    /**
     * Converts degrees to radians.
     */
    private fun Double.rad(): Double {
        return this * PI / 180.0;
    }

    //计算两经纬度点之间的距离   单位为m
    fun getDistance(
        lat1: Double,
        lng1: Double,
        lat2: Double,
        lng2: Double,
    ): Double {
        // Haversine formula: a and b are the latitude and longitude differences in radians, s is
        // the central angle, and multiplying by the radius gives metres.
        val radLat1 = lat1.rad()
        val radLat2 = lat2.rad()
        val a = radLat1 - radLat2
        val b = lng1.rad() - lng2.rad()
        var s = 2 * asin(
            sqrt(
                sin(a / 2).pow(2.0)
                        + cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
            )
        )
        s *= EARTH_RADIUS
        return s
    }

    // 更新作业统计(剩余时间、面积或打点数量)
    fun update3(activity: MainActivity, task: Task, field: Field, completeWayPointIndex: Int = -1) {
        val leg = task.getLeg()
        val legPoints = leg.legPoints
        // Nothing is launched for an empty route.
        if (legPoints.size < 1) return
        GlobalScope.launch(Dispatchers.IO) {
            var completeIndex = -1
            // The waypoint index counts from the leg's break point, so the break point's completed
            // index is added. For example, break point 5 plus 3 completed gives 8. A missing break
            // point counts as 0, and -1 keeps the whole route remaining.
            if (completeWayPointIndex != -1) {
                completeIndex = (leg.breakPoint?.completeLegPointIndex ?: 0) + completeWayPointIndex
            }
            val remainingDistance = calculateRemainingDistance(completeIndex, legPoints)
            // Seconds are distance divided by operationSpeed, cut down by toInt. A speed of 0
            // yields Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
            val remainingTime = calculateRemainingTime(
                (remainingDistance / task.flightParams.operationSpeed).toInt()
            )
            Timber.e(
                "OperationStatistics :1、 legPoints=${legPoints.size} completeIndex=${completeIndex} remainingDistance=${remainingDistance} remainingTime=${remainingTime}"
            )
            Timber.e("OperationStatistics :2、actualArea(${field.estimateArea - field.barrierAreaTotal})= estimateArea(${field.estimateArea}) - barrierAreaTotal(${field.barrierAreaTotal})")
            // The area is taken from the field only on the first call after init; later fields
            // reuse the cached value.
            if (actualArea == 0f) {
                actualArea = field.estimateArea - field.barrierAreaTotal
            }
            // A completeIndex of -1 makes workArea2 sum nothing, so the worked area is 0.
            var workArea = workArea2(legPoints, task.flightParams, completeIndex, start).toFloat()
            Timber.i("updateRealtimeStatistics actualArea: $actualArea workArea:$workArea")
            // The worked area is capped at the field area, and the remaining area never drops
            // below 0.
            if (workArea > actualArea) workArea = actualArea
            var remainArea = actualArea - workArea
            if (remainArea < 0) remainArea = 0f
            Timber.i("updateRealtimeStatistics actualArea: $actualArea workArea:$workArea remainArea:$remainArea")
            // A completed leg shows full work area and no remaining area.
            if (leg.isComplete()) {
                workArea = actualArea
                remainArea = 0f
            }
            // The activity is updated only on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                // sprayMode 1 shows spray-point counts; any other mode shows areas and remaining
                // time.
                when (task.flightParams.sprayMode == 1) {
                    false -> {
                        activity.updateRealtimeStatistics(
                            workArea = ParamsRangeUtil.keepDecimals(workArea),
                            remainingArea = ParamsRangeUtil.keepDecimals(remainArea),
                            remainingTime = remainingTime
                        )
                        Timber.i("workArea:$workArea remainArea:$remainArea")
                    }

                    true -> {
                        // Example: 6 spray points in total, with completeIndex 4 covering 2 of
                        // them, gives 2 finished and 4 remaining. With completeIndex -1, take(0)
                        // gives 0 finished.
                        val list = legPoints.filter { it.sprayControl == 1 }
                        // This counts the spray waypoints done so far, up to and including
                        // completeIndex. That is the same amount remainNum takes off list.size.
                        val finishNum =
                            legPoints.take(completeIndex + 1)
                                .count { it.sprayControl == 1 }
                        val remainNum =
                            list.size - finishNum
                        Timber.i("updateSpotStatistics finishNum: $finishNum remainNum:$workArea remainArea:$remainNum")
                        // A negative remainder is shown as 0.
                        activity.updateSpotStatistics(finishNum,
                            if (remainNum >= 0) remainNum else 0
                        )
                    }
                }
            }
        }
    }
}
