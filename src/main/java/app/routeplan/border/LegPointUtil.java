/*
 * Static helpers that label route points. They find which edge line a point lies on, copy border
 * indexes onto leg divisions by matching endpoint pairs, and fill the side, segment, spray and
 * transit fields of LineSlopePoints according to nSegVendorType. They hold no state and change the
 * passed objects in place.
 */
package app.routeplan.border;

import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LandPointArrayList;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.division.Leg;

import java.util.ArrayList;

public class LegPointUtil {
    public static int findSlopeIndexOnPoint(ArrayList<LineSlope> slopes, LandPoint lp) {
        for (int i = 0; i < slopes.size(); i++) {
            // Returns the first line within 1e-07 of the point; if none is that close, 0 is
            // returned, the same value as a hit on the first line.
            if (PolygonMath.pointLineDistance(slopes.get(i), lp) < 1e-07)
                return i;
        }

        return 0;
    }

    public static void setBorderIndexes(ArrayList<LandPointArrayList> legDivisions, ArrayList<BorderBean> borders) {
        if (legDivisions.size() > 0) {
            for (int x = 0; x < legDivisions.size(); x++) {
                for (BorderBean border : borders) {
                    // Both endpoints must equal the border's start and end in that order, so a
                    // reversed pair does not match. When several borders match, the last one's
                    // index stays.
                    if (legDivisions.get(x).getLandPointStart().getLandPoint1().equals(border.getStartPoint())
                            && legDivisions.get(x).getLandPointStart().getLandPoint2().equals(border.getEndPoint())) {
                        legDivisions.get(x).getLandPointStart().setBorderIndex(border.getBorderIndex());
                    }
                    if (legDivisions.get(x).getLandPointEnd().getLandPoint1().equals(border.getStartPoint())
                            && legDivisions.get(x).getLandPointEnd().getLandPoint2().equals(border.getEndPoint())) {
                        legDivisions.get(x).getLandPointEnd().setBorderIndex(border.getBorderIndex());
                    }
                }
            }
        }
    }

    public static ArrayList<LineSlopePoint> resetSideIndexes(ArrayList<LineSlopePoint> lineSlopePoints) {
        for (LineSlopePoint lsp : lineSlopePoints) {
            lsp.setSideIndex(65535);
        }
        return lineSlopePoints;
    }

    public static void assignSegmentTypes(Leg leg, int nSegVendorType) {
        ArrayList<LineSlopePoint> slopePoints = leg.getSlopePoints();
        for (int i = 0; i < slopePoints.size(); i++) {
            LineSlopePoint lsp = slopePoints.get(i);
            // Segment type 0 goes to even positions, the last point and points flagged before a
            // transit; every other point gets 1. Five unflagged points give 0, 1, 0, 1, 0.
            lsp.segmentType = (i == slopePoints.size() - 1 || i % 2 == 0 || lsp.isBeforeTransit == 1) ? 0 : 1;
            // Spray status is 1 only for type 2 at every point but the last, or for type 3 at even
            // positions other than the last; all other types give 0. Five points of type 3 give 1,
            // 0, 1, 0, 0.
            lsp.sprayStatus = (nSegVendorType == 1
                    || (nSegVendorType != 2 && nSegVendorType != 3)
                    || (nSegVendorType == 2 && i == slopePoints.size() - 1)
                    || (nSegVendorType == 3 && (i == slopePoints.size() - 1 || i % 2 != 0))) ? 0 : 1;
        }
    }

    public static void assignSprayStatus(ArrayList<LineSlopePoint> lineSlopePoints, int nSegVendorType) {
        for (int i = 0; i < lineSlopePoints.size(); i++) {
            LineSlopePoint lsp = lineSlopePoints.get(i);
            lsp.segmentType = 0;
            // Types 2 and 3 get 1 on every point but the last; all other types get 0.
            lsp.sprayStatus = (nSegVendorType == 1
                    || (nSegVendorType != 2 && nSegVendorType != 3)
                    || (nSegVendorType == 2 && i == lineSlopePoints.size() - 1)
                    || (nSegVendorType == 3 && (i == lineSlopePoints.size() - 1))) ? 0 : 1;
        }
    }

    public static LineSlopePoint createTransitPoint(LandPoint startPoint, int nSegVendorType) {
        LineSlopePoint transitLsp = new LineSlopePoint(startPoint, null, null);
        transitLsp.isTransit = 1;
        // For types other than 1 and 2, the border index is left as the constructor set it.
        if (nSegVendorType == 1) {
            transitLsp.borderIndex = 65534;
        } else if (nSegVendorType == 2) {
            transitLsp.borderIndex = 65533;
        }
        transitLsp.sideIndex = 65535;
        transitLsp.segmentType = 0;
        transitLsp.sprayStatus = 0;

        return transitLsp;
    }
}
