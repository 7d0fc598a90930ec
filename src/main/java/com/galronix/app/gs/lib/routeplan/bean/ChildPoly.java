/*
 * Holds a list of land points together with the index of a reference border.
 */
package com.galronix.app.gs.lib.routeplan.bean;

import java.util.ArrayList;

public class ChildPoly {
    private ArrayList<LandPoint> landPoints;
    private int refBorderIndex;

    /**
     * The list is stored by reference and not copied, so later changes through the caller's
     * reference also show up through getLandPoints.
     */
    public ChildPoly(ArrayList<LandPoint> landPoints, int refBorderIndex) {
        this.landPoints = landPoints;
        this.refBorderIndex = refBorderIndex;
    }

    public ArrayList<LandPoint> getLandPoints() {
        return landPoints;
    }

    public int getRefBorderIndex() {
        return refBorderIndex;
    }

    public void setLandPoints(ArrayList<LandPoint> landPoints) {
        this.landPoints = landPoints;
    }

    public void setRefBorderIndex(int refBorderIndex) {
        this.refBorderIndex = refBorderIndex;
    }


}
