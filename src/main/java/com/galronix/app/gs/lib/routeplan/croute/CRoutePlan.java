/*
 * Declares the Java entry points of a native route planner: every method is native, so the work is
 * done in the library loaded below and the Java side only fixes the argument and return types. The
 * planning calls take PlanParam settings, arrays of LandPoint, CField, BarrierBean or
 * LineSlopePoint, and plain int arguments, and they return a PlanResult; remainingDays returns a
 * boolean instead. The methods are not static, so a caller needs an instance, and creating one
 * initializes the class, which loads the library first.
 */
package com.galronix.app.gs.lib.routeplan.croute;

import com.galronix.app.gs.lib.routeplan.bean.BarrierBean;
import com.galronix.app.gs.lib.routeplan.bean.CField;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.bean.PlanParam;

/**
 * c库实现航线规划工具接口
 */

public class CRoutePlan {

    static {
        // Runs once, when the class is initialized, before any native method can be bound. If the
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize.
        System.loadLibrary("crouteplan");
    }

    /**
     * 航迹规划
     *
     * @param planParamBean   规划参数
     * @param legs            航线数据
     * @param hasObstacle     是否包含障碍物
     */
    public native PlanResult routePlan(PlanParam planParamBean, LandPoint[] legs, int refline,
                                       BarrierBean[] SEdges,
                                       int edgeCount,
                                       int hasObstacle);

    /**
     * 多边形航迹或多轨迹连接
     * @param splitParam 规划参数
     * @param Sobbox 障碍物大框
     * @param Sobledges 障碍物
     */
    public native PlanResult comRoutePlan(PlanParam splitParam,
                                          CField[] legs, int refline,
                                          BarrierBean Sobbox,
                                          BarrierBean[] Sobledges,
                                          int Sobneighbor);

    /**
     * 剩余天数校验
     */
    public native boolean remainingDays(int[] days,  int[] limit);

    /**
     * 点位航线规划
     */
    public native PlanResult spotPlan(LandPoint[] refLine,
                              int refLineCount,
                              BarrierBean[] SEdges,
                              int edgeCount,
                              LandPoint[] coords,
                              int coordCount,
                              PlanParam sParam);

    /**
     * 手绘轨迹航线规划接口
     *
     * @param SRoute 待规划区域的航线点
     * @param SEdges 障碍物角点
     * @param sParam 航线规划参数
     */
    public native PlanResult handPaintPlan(LandPoint[] SRoute, int obbox, BarrierBean[] SEdges, int Sobneighbor,
                                           PlanParam sParam,
                                           LineSlopePoint[] spots, int setCount);
    /**
     * a b 点之间路线规划
     */
    public native PlanResult abRoutePlan(LandPoint[] Odestlegs,
                                     int SdestPointCount,
                                     int hasObstacle, LandPoint[] obstacles, int Sobneighbor);

}
