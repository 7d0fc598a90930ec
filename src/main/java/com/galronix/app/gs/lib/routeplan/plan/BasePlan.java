/*
 * One-method contract shared by the polygon planners: plan returns a status code.
 */
package com.galronix.app.gs.lib.routeplan.plan;

import com.galronix.app.gs.lib.routeplan.bean.LandPoint;

import java.util.ArrayList;

public interface BasePlan {
    //规划的核心点在此实现 返回规划结果代码（常量类获取）
    int plan(ArrayList<LandPoint> polyList, LandPoint startPoint);
}
