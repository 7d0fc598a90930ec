/*
 * Inserts detour points into planned route legs so that consecutive waypoints avoid barrier
 * polygons. plan converts the original barrier coordinates through the RoutePlan's CoordTransform
 * and offsets each barrier by safeBarrierSpace plus preSpace. It stores the result in
 * obstacleList, then rewrites every leg's slopePoints. For each consecutive pair of waypoints, a
 * GuidePolygon built from the obstacles, the pair and the spray type supplies the points placed
 * between them.
 */
package com.galronix.app.gs.lib.routeplan.plan

import app.routeplan.border.CoordTransform
import app.routeplan.core.lib.algo.engine.border.route.GuidePolygon
import app.routeplan.core.lib.algo.engine.common.ErrorCode
import app.geo.convert.PolygonMath
import com.galronix.app.gs.lib.routeplan.bean.LandPoint
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint
import com.galronix.app.gs.lib.routeplan.bean.PolyAttr
import com.galronix.app.gs.lib.routeplan.division.Leg

/**
 * 避障规划
 */
class ObstacleAvoidPlan(var safeBarrierSpace: Double = 3.0, var preSpace: Double=0.5) {
    /**
     * Set only by plan, so reading it before plan runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var obstacleList: ArrayList<PolyAttr>
    /**
     * 生成障碍物信息
     */
    fun genObstacleList(barrierList:ArrayList<ArrayList<LandPoint>>, coorTransForm: CoordTransform, pointFlag:Int = 2): ArrayList<PolyAttr> {
        val resList = ArrayList<PolyAttr>()
        barrierList.forEach {
            val polyPoints = coorTransForm.transformPoints(pointFlag, it)
            val m1 = PolyAttr()
            m1.polyPoints.addAll(polyPoints)
            m1.polySlops.addAll(PolygonMath.polygonEdgeSlopes(polyPoints))
            val cit = Unit
            val m2=PolyAttr()
            // The offset uses the original edge slopes and a distance of 3.0 + 0.5 = 3.5 by
            // default. Only this offset polygon, with slopes recomputed on the next line, is
            // returned.
            m2.polyPoints.addAll(PolygonMath.offsetPolygon(m1.polySlops, safeBarrierSpace + preSpace, m1.polyPoints))
            m2.polySlops.addAll(PolygonMath.polygonEdgeSlopes( m2.polyPoints))
            resList.add(m2)
        }
        return resList
    }


    /**
     * @brief 起点slop到终点slop中间穿越障碍物, 将插入无障碍穿越点
     */
    fun p2pWithObstacle(slopPoints: ArrayList<LineSlopePoint>, obstacleList: ArrayList<PolyAttr>, sprayType: Int): ArrayList<LineSlopePoint> {
        val res: ArrayList<LineSlopePoint> = ArrayList()
        // With fewer than two points the range is empty, and an empty list is returned.
        for (i in 0..slopPoints.size - 2) {
            res.add(slopPoints[i])
            val p1 = slopPoints[i]
            val p2 = slopPoints[i + 1]
            //p1, p2间避障
            val guidePolygon = GuidePolygon(obstacleList, p1, p2, sprayType)
            val  obstacleSub = guidePolygon.avoidPoints()
            res.addAll(obstacleSub)
            //到达终点
            if (i == slopPoints.size - 2) {
                res.add(slopPoints[i + 1])
            }
        }
        return res
    }

    /**
     * 障碍规划
     */
    fun plan(barrierList: ArrayList<ArrayList<LandPoint>>, routePlan: RoutePlan): Int {
        val coorTransForm = routePlan.coorTransForm
        //由原始经纬度坐标生成障碍物坐标
        obstacleList = genObstacleList(barrierList, coorTransForm, routePlan.pointFlag);
        for (leg in routePlan.neds) {
            val m1 = leg.slopePoints
            // Each leg gets a new list holding its original points plus the detours.
            leg.slopePoints = p2pWithObstacle(m1, this.obstacleList, routePlan.sprayType)
        }
        return ErrorCode.SUCCESS
    }
}
