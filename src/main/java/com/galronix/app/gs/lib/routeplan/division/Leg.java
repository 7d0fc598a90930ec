/*
 * One leg of a divided route: an inclusive range of indexes into the full point list, the points
 * in that range and their summed length. LegDivide.getLegs fills in the points and length after
 * divideLeg has set the ranges.
 */
package com.galronix.app.gs.lib.routeplan.division;

import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import java.util.ArrayList;

public class Leg {
    /**
     * Only the range is set here; slopPoints stays null and distance stays 0 until the setters
     * run.
     */
    public Leg(int routeStartIndex, int routeEndIndex) {
        this.routeStartIndex = routeStartIndex;
        this.routeEndIndex = routeEndIndex;
    }

    public double getDistance() {
        return distance;
    }

    public int getRouteEndIndex() {
        return routeEndIndex;
    }

    public int getRouteStartIndex() {
        return routeStartIndex;
    }

    public ArrayList<LineSlopePoint> getSlopePoints() {
        return slopPoints;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRouteEndIndex(int routeEndIndex) {
        this.routeEndIndex = routeEndIndex;
    }

    public void setRouteStartIndex(int routeStartIndex) {
        this.routeStartIndex = routeStartIndex;
    }

    public void setSlopePoints(ArrayList<LineSlopePoint> slopPoints) {
        this.slopPoints = slopPoints;
    }

    private ArrayList<LineSlopePoint> slopPoints ;
    public int routeStartIndex;                    //起点位置
    public int routeEndIndex;                      //终点位置
    public  double distance;    //每个航段总长度

    /**
     * Leaves both indexes at 0 and slopPoints null.
     */
    public Leg() {}
}
