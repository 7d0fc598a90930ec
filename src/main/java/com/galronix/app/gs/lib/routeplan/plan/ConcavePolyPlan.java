/*
 * Plans a concave area in four stages. It cuts the area into pieces along a reference edge, plans
 * scan points in each piece, joins the pieces into one route, and divides that route into legs.
 * Within plan, PolygonCutter splits the polygon and RegionPlan plans the pieces, with the pieces
 * touching the cutter's neighbour point passed in as a separate list. SegmentChain, built with the
 * start point, joins the results, LegDivide splits them, and each leg then gets segment types and
 * transit points.
 */
package com.galronix.app.gs.lib.routeplan.plan;

import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.ChildPoly;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.division.Leg;
import com.galronix.app.gs.lib.routeplan.division.LegDivide;

import app.routeplan.border.LegPointUtil;
import app.routeplan.border.PolygonCutter;
import app.routeplan.border.RegionPlan;
import app.routeplan.border.SegmentChain;
import app.geo.convert.PolygonMath;
import app.routeplan.status.PlanStatus;

import java.util.ArrayList;

public class ConcavePolyPlan implements BasePlan {
    private int sprayType;
    private ArrayList<LineSlopePoint> lineSlopePoints;
    private ArrayList<LineSlope> lineSlopes;
    private double space;
    private boolean isActualBorder;
    private ArrayList<LandPoint> actualBorderPoints;
    private int refBorderIndex;

    /**
     * Starts empty, so getLegs returns an empty list rather than null if plan has not run or
     * stopped at leg division.
     */
    private ArrayList<Leg>  legs = new ArrayList<Leg>();
    private ArrayList<BorderBean> borderBeans;

    public ConcavePolyPlan(double space, int refBorderIndex, ArrayList<BorderBean> borderBeans,
                           boolean isActualBorder, ArrayList<LandPoint> actualBorderPoints, int mSprayType) {
        this.space = space;
        this.refBorderIndex = refBorderIndex;
        this.borderBeans = borderBeans;
        this.isActualBorder = isActualBorder;
        this.actualBorderPoints = actualBorderPoints;
        sprayType = mSprayType;

    }

    /**
     * Returns each piece that has an edge carrying the neighbour point: the distance must be under
     * 1e-7 and isOnSegment must also hold. A null neighbour gives an empty list. The break stops a
     * piece from being added twice when the point lies on two of its edges, such as at a corner.
     */
    private ArrayList<ChildPoly> getPolyContainConcave(ArrayList<ChildPoly> polygons, LandPoint neighbor) {
        ArrayList<ChildPoly> result = new ArrayList<ChildPoly>();
        if (neighbor == null) {
            return result;
        }
        for (ChildPoly poly : polygons) {
            ArrayList<LineSlope> slopes = PolygonMath.polygonEdgeSlopes(poly.getLandPoints());
            for (LineSlope slope : slopes) {
                double distance = PolygonMath.pointLineDistance(slope, neighbor);
                if (distance < 1e-7) {
                    boolean onSegment = PolygonMath.isOnSegment(neighbor, slope.getPoint1(), slope.getPoint2());
                    if (onSegment) {
                        result.add(poly);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public ArrayList<Leg> getLegs() {
        return legs;
    }

    public ArrayList<LineSlopePoint> getLineSlopePoints() {
        return lineSlopePoints;
    }

    @Override
    public int plan(ArrayList<LandPoint> polyList, LandPoint startPoint) {
        lineSlopes = PolygonMath.polygonEdgeSlopes(polyList);
        // refBorderIndex must be a valid edge index of polyList, or get throws
        // IndexOutOfBoundsException.
        LineSlope slope = lineSlopes.get(refBorderIndex);
        PolygonCutter polygonCutter = new PolygonCutter(slope, refBorderIndex);
        //分割防区
        ArrayList<ChildPoly> pieces = polygonCutter.split(polyList);
        RegionPlan regionPlan = new RegionPlan(polyList, lineSlopes, space, isActualBorder, sprayType);
        LandPoint neighbor = polygonCutter.convexNeighbor(refBorderIndex, polyList);
        ArrayList<ChildPoly> concavePieces = getPolyContainConcave(pieces, neighbor);
        ArrayList<ArrayList<LineSlopePoint>> pointLists = regionPlan.planPieces(pieces, startPoint, concavePieces);
        SegmentChain segmentChain = new SegmentChain(pointLists, startPoint);
        //连接防区
        lineSlopePoints = segmentChain.joinSegments(actualBorderPoints, PolygonMath.polygonEdgeSlopes(actualBorderPoints));
        LegDivide pathPlan = new LegDivide(lineSlopePoints);
        // LegDivide needs an even point count. On failure this returns with legs unchanged,
        // although lineSlopePoints already holds the joined route.
        if (!pathPlan.divideLeg()) {
            return PlanStatus.LEG_DIVIDE_FAILED;
        }
        legs = pathPlan.getLegs();
        for (Leg leg : legs) {
            // Segment types are assigned before transits are inserted, so the added points never
            // pass through this call. The leg's distance also stays the value LegDivide computed
            // before the insertion.
            LegPointUtil.assignSegmentTypes(leg, sprayType);
            ArrayList<LineSlopePoint> newPointList = regionPlan.insertTransits(leg.getSlopePoints());
            leg.setSlopePoints(newPointList);
        }
        return PlanStatus.SUCCESS;
    }


}
