/*
 * Groups three land points, a start, a centre and an end, in one mutable holder where setters can
 * replace each point on its own. What the three points mean is left to the code that builds them.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class ArrowPoint {

    private LandPoint startPoint;
    private LandPoint centerPoint;
    private LandPoint endPoint;


    public ArrowPoint(LandPoint startPoint, LandPoint centerPoint, LandPoint endPoint) {
        this.startPoint = startPoint;
        this.centerPoint = centerPoint;
        this.endPoint = endPoint;
    }

    public LandPoint getCenterPoint() {
        return centerPoint;
    }

    public LandPoint getEndPoint() {
        return endPoint;
    }

    public LandPoint getStartPoint() {
        return startPoint;
    }

    public void setCenterPoint(LandPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setEndPoint(LandPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(LandPoint startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * Leaves all three points null until the setters fill them.
     */
    public ArrowPoint() {
    }

}
