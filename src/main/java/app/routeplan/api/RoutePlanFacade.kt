/*
 * Converts field, obstacle and route coordinates into the form the CRoutePlan engine takes, calls
 * one engine entry per planning mode, and turns each PlanResult back into a RoutePlan. Each plan
 * method creates one CoordTransform, passes its inputs through it according to pointFlag, and then
 * hands that same instance to buildPlan, which converts the results back with the matching reverse
 * call. planWithBarriers and planCommon write converted values back into the caller's PlanParam,
 * and planCommon also writes them into its CField and BarrierBean objects. Except for planCommon's
 * conversion step and checkRemainingDays, exceptions end as an empty RoutePlan.
 */
package app.routeplan.api

import com.galronix.app.gs.lib.routeplan.bean.BarrierBean
import com.galronix.app.gs.lib.routeplan.bean.CField
import com.galronix.app.gs.lib.routeplan.bean.Gps
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint
import com.galronix.app.gs.lib.routeplan.bean.PlanParam
import com.galronix.app.gs.lib.routeplan.croute.CRoutePlan
import com.galronix.app.gs.lib.routeplan.croute.PlanResult
import com.galronix.app.gs.lib.routeplan.croute.RoutePlan
import com.galronix.app.gs.lib.routeplan.division.Leg

import app.geo.convert.DebugLog
import app.geo.convert.PolygonMath
import app.routeplan.border.CoordTransform

import com.google.gson.Gson

/**
 * 航线规划门面
 *
 * 封装所有调用原生规划引擎 CRoutePlan 的规划方法。
 * 每个 plan* 方法内部都遵循同一模式：
 *   1. 通过 CoordTransform 把入参经纬度转成平面 LandPoint
 *   2. 构造引擎接受的入参数组
 *   3. 调用 CRoutePlan 对应方法
 *   4. 通过 buildPlan 把 PlanResult 转成业务 RoutePlan，并按 pointFlag 把结果坐标转回
 */
object RoutePlanFacade {

    /**
     * Tag for every DebugLog call in this object, including the exception messages from the catch
     * blocks.
     */
    const val logTag = "CRoutePlan"

    // ------------------------------------------------------------------
    // plan —— 把引擎返回的 PlanResult 翻译成业务 RoutePlan
    // ------------------------------------------------------------------

    /**
     * 把引擎的 [result] 翻译成业务侧的 [RoutePlan]。
     *
     * pointFlag 为 1 或 2 时，作业线路和航点坐标通过 [trans] 按对应方式转回；
     * 其他取值不做转换。[result] 为 null 时返回空的 RoutePlan。
     *
     * @param result    engine 返回的 PlanResult
     * @param pointFlag 坐标转换 flag
     * @param trans     坐标转换器
     */
    fun buildPlan(
        result: PlanResult?,
        pointFlag: Int,
        trans: CoordTransform,
    ): RoutePlan {
        // An empty plan is returned when the engine gives no result, so errorCode keeps the
        // RoutePlan default in that case.
        var plan = RoutePlan()
        val result = result ?: return plan
        // The engine's error code is logged on every call before the plan fields are filled.
        DebugLog.logError(logTag, "errorCode:${result.errorCode}")
        plan.errorCode = result.errorCode

        // 作业线路：把每个线段的起终点转回
        result.borderBeans?.let { beans ->
            for (bean in beans) {
                // The original points are read before the bean is overwritten, so each reverse
                // conversion starts from the engine's values rather than from a half-converted
                // bean.
                val startPoint = bean.startPoint
                val endPoint = bean.endPoint
                // For a pointFlag other than 1 or 2 the beans keep the engine's coordinates
                // unchanged.
                when (pointFlag) {
                    1 -> {
                        bean.startPoint = trans.toWgs84Point(startPoint)
                        bean.endPoint = trans.toWgs84Point(endPoint)
                    }
                    2 -> {
                        bean.startPoint = trans.toGpsPoint(startPoint)
                        bean.endPoint = trans.toGpsPoint(endPoint)
                    }
                }
            }
            // The list holds the same bean objects that were just changed in place, not copies of
            // them.
            plan.borderList = beans.toCollection(ArrayList())
        }

        // 航点斜率点列：转回后作为唯一的 Leg 填入 plan.legs
        result.lineSlopePoints?.let { slopes ->
            val list = slopes.toCollection(ArrayList())
            // The result of the conversion call is not assigned, so plan receives whatever the
            // list holds after the call.
            when (pointFlag) {
                1 -> trans.toWgs84SlopePoints(list)
                2 -> trans.toGpsSlopePoints(list)
            }
            // Every slope point goes into a single Leg, and this replaces any legs the new
            // RoutePlan had.
            plan.legs = arrayListOf(Leg().apply { slopePoints = list })
        }

        // 砍角航线：转回后填到 plan.sweepSlopPoints
        result.sweepSlopPoints?.let { pts ->
            val list = pts.toCollection(ArrayList())
            when (pointFlag) {
                1 -> trans.toWgs84SlopePoints(list)
                2 -> trans.toGpsSlopePoints(list)
            }
            plan.sweepSlopPoints = list
        }

        // 通道：原样填入，不做坐标转换
        result.hallways?.let { plan.hallways = it.toCollection(ArrayList()) }

        // The whole plan is serialized with Gson on every call, so the log cost grows with the
        // number of points.
        DebugLog.logError(logTag, "plan result:${Gson().toJson(plan)}")
        return plan
    }

    // ------------------------------------------------------------------
    // 各种规划方法 ------------------------------------------------------
    // ------------------------------------------------------------------

    /**
     * 自由航线规划（普通单段）。
     *
     * @param borderPoints 田地边界
     * @param barriers     避让区列表
     * @param geofences    以 type=1 传给引擎的多边形列表
     * @param param        规划参数
     * @param pointFlag    坐标转换 flag
     */
    fun planWithBarriers(
        borderPoints: ArrayList<LandPoint>,
        barriers: ArrayList<ArrayList<LandPoint>>,
        geofences: ArrayList<ArrayList<LandPoint>>,
        param: PlanParam,
        pointFlag: Int,
    ): RoutePlan {
        // Any Exception from conversion, the engine or buildPlan produces a RoutePlan with no
        // errorCode set.
        return try {
            val trans = CoordTransform()
            val borderCoords = trans.convertList(pointFlag, borderPoints)

            // One array holds both lists. Barriers fill indices 0 to barriers.size-1 and geofences
            // fill the indices after them. With 2 barriers and 1 geofence, the count is 3 and the
            // geofence sits at index 2.
            val barrierCount = barriers.size + geofences.size
            val barrierBeans = arrayOfNulls<BarrierBean>(barrierCount)

            var idx = 0
            for (barrier in barriers) {
                val bean = BarrierBean()
                val converted = trans.convertList(pointFlag, barrier)
                bean.points = converted.toTypedArray()
                // num is kept equal to the converted point count.
                bean.num = bean.points.size
                barrierBeans[idx++] = bean
            }
            for (poly in geofences) {
                val bean = BarrierBean()
                val converted = trans.convertList(pointFlag, poly)
                bean.points = converted.toTypedArray()
                bean.num = bean.points.size
                // Only geofence beans get type 1. Barrier beans keep the BarrierBean default.
                bean.type = 1
                barrierBeans[idx++] = bean
            }

            // 未给参考点时，取边界上 longestEdgeIndex 所指的边的两个端点
            if (param.refPoints == null || param.refPoints.isNullOrEmpty()) {
                // These points come from borderCoords, which is already converted, so they do not
                // go through convertList a second time.
                val i = PolygonMath.longestEdgeIndex(borderCoords)
                // The edge closes the polygon. With 4 border points and i = 3, j wraps to 0, which
                // gives the edge from the last point back to the first.
                val j = if (i < borderCoords.size - 1) i + 1 else 0
                // This writes into the caller's PlanParam. If the same instance is reused, the
                // converted refPoints are taken as input.
                param.refPoints = arrayOf(borderCoords[i], borderCoords[j])
            } else {
                // Reference points supplied by the caller are converted with the same pointFlag as
                // the border.
                val refConverted = trans.convertList(
                    pointFlag,
                    java.util.ArrayList(param.refPoints.toList())
                )
                param.refPoints = refConverted.toTypedArray()
            }

            // 起降点同样转换为平面坐标
            val takeOff = param.takeOffPoint
            // The take-off point always goes through fromGps, whatever pointFlag is. Because the
            // field is overwritten, passing the same param again would convert it again.
            param.takeOffPoint = trans.fromGps(Gps(takeOff.xPoint, takeOff.yPoint))

            val borderArray = borderCoords.toTypedArray()
            DebugLog.logError(logTag, "----plan----")
            DebugLog.logError(logTag, "param:${Gson().toJson(param)}")
            DebugLog.logError(logTag, "border:${Gson().toJson(borderArray)}")
            DebugLog.logError(logTag, "barrier:${Gson().toJson(barrierBeans)}")

            val engine = CRoutePlan()
            // Counts are passed next to each array. barrierCount matches the array length because
            // every slot was filled above.
            val result = engine.routePlan(
                param,
                borderArray, borderCoords.size,
                barrierBeans, barrierCount,
                1
            )
            // The same trans instance that did the forward conversion does the reverse conversion
            // of the result.
            buildPlan(result, pointFlag, trans)
        } catch (e: Exception) {
            DebugLog.logError(logTag, "plan ex:$e")
            RoutePlan()
        }
    }

    /**
     * AB 航线规划。
     *
     * @param borderPoints 田地边界
     * @param routePoints  航线点
     * @param type         传给引擎 abRoutePlan 的类型参数
     * @param pointFlag    坐标转换 flag
     */
    fun planAB(
        borderPoints: ArrayList<LandPoint>,
        routePoints: ArrayList<LandPoint>,
        type: Int,
        pointFlag: Int,
    ): RoutePlan {
        return try {
            val trans = CoordTransform()
            // The border and the route points go through the same pointFlag, so both reach the
            // engine in one coordinate form. No PlanParam is involved in AB planning.
            val borderCoords = trans.convertList(pointFlag, borderPoints)
            val routeCoords = trans.convertList(pointFlag, routePoints)

            val borderArray = borderCoords.toTypedArray()
            val routeArray = routeCoords.toTypedArray()
            val engine = CRoutePlan()
            // type is forwarded as received. Nothing in this method checks its value.
            val result = engine.abRoutePlan(
                borderArray, borderCoords.size,
                type,
                routeArray, routeArray.size
            )
            buildPlan(result, pointFlag, trans)
        } catch (e: Exception) {
            DebugLog.logError(logTag, "planAB ex:$e")
            RoutePlan()
        }
    }

    /**
     * 组合田块航线规划。
     *
     * 坐标转换在 try 之外进行，只有引擎调用及结果翻译的异常会被捕获。
     *
     * @param fields       田地列表
     * @param comPoly      组合多边形
     * @param barrierGroup 避让区列表
     * @param param        规划参数
     * @param pointFlag    坐标转换 flag
     */
    fun planCommon(
        fields: ArrayList<CField>,
        comPoly: BarrierBean,
        barrierGroup: ArrayList<BarrierBean>,
        param: PlanParam,
        pointFlag: Int,
    ): RoutePlan {
        // Exceptions in this conversion stage, such as a null borderPoints, refBorder or channel
        // line hitting !!, reach the caller instead of producing an empty RoutePlan.
        val trans = CoordTransform()

        // 1. 把 fields 中的所有点转成平面 LandPoint
        for (field in fields) {
            val fieldBorder = field.borderPoints!!.toCollection(ArrayList())
            field.borderPoints = trans.convertList(pointFlag, fieldBorder).toTypedArray()

            // A field without barriers is skipped. Only the points are replaced, and num is not
            // touched here.
            field.barriers?.forEach { bean ->
                val pts = bean.points.toCollection(ArrayList())
                bean.points = trans.convertList(pointFlag, pts).toTypedArray()
            }

            // Channel points are converted one at a time with the LatLon calls instead of
            // convertList. For a pointFlag other than 1 or 2, landPoint keeps its value.
            field.channelPoints?.forEach { point ->
                when (pointFlag) {
                    1 -> {
                        point.landPoint = trans.fromWgs84LatLon(
                            point.landPoint!!.xPoint,
                            point.landPoint!!.yPoint
                        )
                    }
                    2 -> {
                        point.landPoint = trans.fromLatLon(
                            point.landPoint!!.xPoint,
                            point.landPoint!!.yPoint
                        )
                    }
                }
            }

            // refBorder is required for every field, and a null one throws here.
            val refPoints = field.refBorder!!.toCollection(ArrayList())
            field.refBorder = trans.convertList(pointFlag, refPoints).toTypedArray()

            field.channels?.forEach { channel ->
                val linePts = channel.line!!.toCollection(ArrayList())
                channel.line = trans.convertList(pointFlag, linePts).toTypedArray()
            }
        }

        // 2. 对 comPoly 的边界点转投影坐标
        val comPts = comPoly.points.toCollection(ArrayList())
        // comPoly is changed in place, so after the call the caller's object holds converted
        // points.
        comPoly.points = trans.convertList(pointFlag, comPts).toTypedArray()

        // 3. 对 barrierGroup 同样进行投影转换
        for (barrier in barrierGroup) {
            val pts = barrier.points.toCollection(ArrayList())
            barrier.points = trans.convertList(pointFlag, pts).toTypedArray()
        }

        // 4. 对 refPoints 转投影坐标
        val refPts = param.refPoints.toCollection(ArrayList())
        param.refPoints = trans.convertList(pointFlag, refPts).toTypedArray()

        // 5. 对起降点转投影坐标
        param.takeOffPoint = trans.fromGps(
            Gps(param.takeOffPoint.xPoint, param.takeOffPoint.yPoint)
        )

        // One Gson instance is reused for all four log lines.
        val serializer = Gson()
        DebugLog.logError(logTag, "----planCom----")
        DebugLog.logError(logTag, "param:${serializer.toJson(param)}")
        DebugLog.logError(logTag, "field:${serializer.toJson(fields)}")
        DebugLog.logError(logTag, "comPoly:${serializer.toJson(comPoly)}")
        DebugLog.logError(logTag, "barrier:${serializer.toJson(barrierGroup)}")

        return try {
            val engine = CRoutePlan()
            // The arrays passed here hold the same CField and BarrierBean objects that were
            // converted above.
            val result = engine.comRoutePlan(
                param,
                fields.toTypedArray(), fields.size,
                comPoly,
                barrierGroup.toTypedArray(), barrierGroup.size
            )
            buildPlan(result, pointFlag, trans)
        } catch (e: Exception) {
            DebugLog.logError(logTag, "planCom ex:$e")
            RoutePlan()
        }
    }

    /**
     * 手绘航线规划。
     *
     * 本方法负责坐标转换和 LineSlopePoint 包装，然后调用 engine 的 handPaintPlan。
     *
     * @param borderPoints 田地边界
     * @param barriers     避让区列表
     * @param routePoints  手绘航线点
     * @param segments     每个航线点的 segmentType
     * @param param        规划参数
     * @param downFlag     决定 sprayStatus：1 时全为 0，2 时为 1，其余按 segments 是否为 0
     * @param pointFlag    坐标转换 flag
     */
    fun planHandPaint(
        borderPoints: ArrayList<LandPoint>,
        barriers: ArrayList<ArrayList<LandPoint>>,
        routePoints: ArrayList<LandPoint>,
        segments: IntArray,
        param: PlanParam,
        downFlag: Int,
        pointFlag: Int,
    ): RoutePlan {
        return try {
            val trans = CoordTransform()
            val borderCoords = trans.convertList(pointFlag, borderPoints)

            // These beans get no type, so they keep the BarrierBean default, the same as plain
            // barriers in planWithBarriers.
            val barrierBeans = arrayOfNulls<BarrierBean>(barriers.size)
            var bi = 0
            for (barrier in barriers) {
                val bean = BarrierBean()
                val pts = trans.convertList(pointFlag, barrier)
                bean.points = pts.toTypedArray()
                bean.num = bean.points.size
                barrierBeans[bi++] = bean
            }

            // Route points are converted with the same pointFlag as the border before they are
            // wrapped as slope points.
            val converted = trans.convertList(pointFlag, routePoints)

            val borderArray = borderCoords.toTypedArray()
            val convertedArray = converted.toTypedArray()

            // 组装 LineSlopePoint
            val slopePoints = ArrayList<LineSlopePoint>(convertedArray.size)
            // run limits idx to this loop. idx counts the points and also indexes segments, so
            // segments must have at least as many entries as there are route points. A shorter
            // array throws, and the catch returns an empty RoutePlan.
            run {
                var idx = 0
                for (pt in convertedArray) {
                    val lsp = LineSlopePoint()
                    lsp.landPoint = pt
                    lsp.segmentType = segments[idx++]
                    lsp.borderIndex = 65533
                    lsp.sideIndex = 65535
                    // downFlag 不为 1 且（downFlag 为 2 或 segmentType 为 0）时 sprayStatus 为 1
                    lsp.sprayStatus = if (downFlag != 1 && (downFlag == 2 || segments[idx - 1] == 0)) 1 else 0
                    // 最后一个点 sprayStatus 固定为 0
                    if (idx == converted.size) lsp.sprayStatus = 0
                    // Points are added in route order, and the engine receives them in that order.
                    slopePoints.add(lsp)
                }
            }
            val slopeArray = slopePoints.toTypedArray()

            DebugLog.logError(logTag, "----planHandPaint----")
            DebugLog.logError(logTag, "param:${Gson().toJson(param)}")
            DebugLog.logError(logTag, "border:${Gson().toJson(borderArray)}")
            DebugLog.logError(logTag, "barrier:${Gson().toJson(barrierBeans)}")
            DebugLog.logError(logTag, "segments:${Gson().toJson(segments)}")
            DebugLog.logError(logTag, "slopPoints:${Gson().toJson(slopeArray)}")

            val engine = CRoutePlan()
            // param is passed to the engine as received. Unlike planWithBarriers, this method does
            // not convert its refPoints or take-off point.
            val result = engine.handPaintPlan(
                borderArray, borderCoords.size,
                barrierBeans, barrierBeans.size,
                param,
                slopeArray, slopeArray.size
            )
            buildPlan(result, pointFlag, trans)
        } catch (e: Exception) {
            DebugLog.logError(logTag, "planHandPaint ex:$e")
            RoutePlan()
        }
    }

    /**
     * 调用引擎的 remainingDays 并返回其结果。
     */
    fun checkRemainingDays(daysToDowngradeDate: IntArray, daysToExpirationDate: IntArray): Boolean {
        // There is no try here, so an exception from the engine reaches the caller. A new
        // CRoutePlan is created on each call.
        return CRoutePlan().remainingDays(daysToDowngradeDate, daysToExpirationDate)
    }

    /**
     * 点状作业航线规划。
     *
     * @param borderPoints 田地边界
     * @param barriers     避让区列表
     * @param spotPoints   作业点列表
     * @param param        规划参数
     * @param pointFlag    坐标转换 flag
     */
    fun planSpot(
        borderPoints: ArrayList<LandPoint>,
        barriers: ArrayList<ArrayList<LandPoint>>,
        spotPoints: ArrayList<LandPoint>,
        param: PlanParam,
        pointFlag: Int,
    ): RoutePlan {
        return try {
            val trans = CoordTransform()
            val borderCoords = trans.convertList(pointFlag, borderPoints)

            val barrierBeans = arrayOfNulls<BarrierBean>(barriers.size)
            var bi = 0
            for (barrier in barriers) {
                val bean = BarrierBean()
                val pts = trans.convertList(pointFlag, barrier)
                bean.points = pts.toTypedArray()
                bean.num = bean.points.size
                barrierBeans[bi++] = bean
            }

            // Spot points are converted with the same pointFlag as the border and the barriers.
            val spotCoords = trans.convertList(pointFlag, spotPoints)

            val borderArray = borderCoords.toTypedArray()
            val spotArray = spotCoords.toTypedArray()

            DebugLog.logError(logTag, "----spotPlan----")
            DebugLog.logError(logTag, "param:${Gson().toJson(param)}")
            DebugLog.logError(logTag, "border:${Gson().toJson(borderArray)}")
            DebugLog.logError(logTag, "barrier:${Gson().toJson(barrierBeans)}")
            // The converted list is logged, which shows the values actually sent to the engine.
            DebugLog.logError(logTag, "spotNeds:${Gson().toJson(spotCoords)}")

            val engine = CRoutePlan()
            // param goes last in this engine call and is not converted here. refPoints and the
            // take-off point reach the engine as the caller set them.
            val result = engine.spotPlan(
                borderArray, borderCoords.size,
                barrierBeans, barrierBeans.size,
                spotArray, spotArray.size,
                param
            )
            buildPlan(result, pointFlag, trans)
        } catch (e: Exception) {
            DebugLog.logError(logTag, "spotPlan ex:$e")
            RoutePlan()
        }
    }
}
