/*
 * Pairs a land point with a border index, and setters can change either one.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class CrossPoint {

    private LandPoint landPoint;
    private int borderIndex;

    /**
     * This is the only constructor, so every instance starts with both values supplied.
     */
    public CrossPoint(LandPoint landPoint, int borderIndex) {
        this.landPoint = landPoint;
        this.borderIndex = borderIndex;
    }

    public int getBorderIndex() {
        return borderIndex;
    }

    public LandPoint getLandPoint() {
        return landPoint;
    }

    public void setBorderIndex(int borderIndex) {
        this.borderIndex = borderIndex;
    }

    public void setLandPoint(LandPoint landPoint) {
        this.landPoint = landPoint;
    }
}
