/*
 * Holder that the native planners in CRoutePlan return, with point arrays, hallways, borders and
 * an integer error code as public fields.
 */
package com.galronix.app.gs.lib.routeplan.croute;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.Hollway;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

public class PlanResult {
    public LineSlopePoint[] lineSlopePoints,sweepSlopPoints;
    public Hollway[] hallways;
    public BorderBean[] borderBeans;
    public int errorCode;
}
