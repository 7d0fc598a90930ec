/*
 * Pairs an integer border index with the start and end points of one segment. The public fields
 * are also reachable through getters and setters.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class BorderBean {

    public int borderIndex;
    public LandPoint endPoint;
    public LandPoint startPoint;


    /**
     * Arguments run index, start, end. The no-argument constructor instead leaves both points null
     * and the index at 0.
     */
    public BorderBean(int borderIndex, LandPoint startPoint, LandPoint endPoint) {
        this.borderIndex = borderIndex;
        this.endPoint = endPoint;
        this.startPoint = startPoint;
    }

    public int getBorderIndex() {
        return borderIndex;
    }

    public LandPoint getEndPoint() {
        return endPoint;
    }

    public LandPoint getStartPoint() {
        return startPoint;
    }

    public void setBorderIndex(int borderIndex) {
        this.borderIndex = borderIndex;
    }

    public void setEndPoint(LandPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(LandPoint startPoint) {
        this.startPoint = startPoint;
    }

    public BorderBean() {
    }

}
