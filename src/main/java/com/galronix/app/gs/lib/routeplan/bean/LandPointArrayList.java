/*
 * Holds a start and an end LineSlopePoint in public fields, with getters and setters over the same
 * fields. It holds no collection.
 */
package com.galronix.app.gs.lib.routeplan.bean;

public class LandPointArrayList {

    public LineSlopePoint landPointEnd;
    public LineSlopePoint landPointStart;

    public LineSlopePoint getLandPointEnd() {
        return landPointEnd;
    }

    public LineSlopePoint getLandPointStart() {
        return landPointStart;
    }

    public void setLandPointEnd(LineSlopePoint landPointEnd) {
        this.landPointEnd = landPointEnd;
    }

    public void setLandPointStart(LineSlopePoint landPointStart) {
        this.landPointStart = landPointStart;
    }
}
