/*
 * Carries a main land point, two further land points, and integer fields for side, border, transit
 * flags, spray status and segment type, all public.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class LineSlopePoint {
    public LandPoint landPoint1;
    public LandPoint landPoint2;
    public LandPoint landPoint;
    public int sideIndex;
    public int borderIndex;
    public int isTransit;// 是否是转场点
    public int isBeforeTransit;// 是否是转场前最后一个点
    /**
     * Like the transit flags, sprayStatus and segmentType have no getters or setters and are
     * reached only as public fields.
     */
    public int sprayStatus;
    public int segmentType;

    /**
     * Takes the main point first, then landPoint1 and landPoint2. Every int field starts at 0 and
     * has to be set afterwards.
     */
    public LineSlopePoint(LandPoint landPoint, LandPoint landPoint1, LandPoint landPoint2) {
        this.landPoint1 = landPoint1;
        this.landPoint2 = landPoint2;
        this.landPoint=landPoint;

    }

    public int getBorderIndex() {
        return borderIndex;
    }

    public LandPoint getLandPoint() {
        return landPoint;
    }

    public LandPoint getLandPoint1() {
        return landPoint1;
    }

    public LandPoint getLandPoint2() {
        return landPoint2;
    }

    public int getSideIndex() {
        return sideIndex;
    }

    public void setBorderIndex(int borderIndex) {
        this.borderIndex = borderIndex;
    }

    public void setLandPoint(LandPoint landPoint) {
        this.landPoint = landPoint;
    }

    public void setLandPoint1(LandPoint landPoint1) {
        this.landPoint1 = landPoint1;
    }

    public void setLandPoint2(LandPoint landPoint2) {
        this.landPoint2 = landPoint2;
    }

    public void setSideIndex(int sideIndex) {
        this.sideIndex = sideIndex;
    }

    public LineSlopePoint() {
    }
}
