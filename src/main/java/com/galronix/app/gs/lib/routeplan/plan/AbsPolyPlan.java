/*
 * Base for polygon planners that, on top of BasePlan.plan, expose their results through getters:
 * borders, legs, a point list, sweep points, and the reference points and edge index. Subclasses
 * choose when each is filled.
 */
package com.galronix.app.gs.lib.routeplan.plan;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.division.Leg;

import java.util.ArrayList;

public abstract class AbsPolyPlan implements BasePlan {
    public abstract ArrayList<BorderBean> getBorderList();
    public abstract ArrayList<Leg> getLegs();
    public abstract ArrayList<LineSlopePoint> getList();

    public abstract ArrayList<LandPoint> getRefLandPoints();
    public abstract int getRefPosition();
    public abstract ArrayList<LineSlopePoint> getSweepSlopPoints();
}
