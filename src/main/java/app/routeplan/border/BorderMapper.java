/*
 * Compares two polygons vertex for vertex and marks each edge whose direction in sourcePoints runs
 * against the matching edge of targetPoints. It then builds a reduced vertex list in which every
 * marked edge collapses to its midpoint. The constructor fills borderMap. adjustPoints must run
 * before buildBorders, getSideIndex or buildLineSlopePoints, because only adjustPoints sets
 * indexes and those methods throw on a null array. indexes keeps the sourcePoints position of each
 * surviving vertex, so the edges and side labels built later refer back to the unreduced polygon.
 */
package app.routeplan.border;

import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BorderMapper {
    public ArrayList<LandPoint> sourcePoints;
    public ArrayList<LandPoint> targetPoints;
    /**
     * Maps the start index of each reversed edge to its end index, which is the next index, or 0
     * for the closing edge.
     */
    public HashMap<Integer, Integer> borderMap;
    /**
     * Sorted sourcePoints indexes that do not start a reversed edge; entry k belongs to vertex k
     * of adjustedPoints.
     */
    public Integer[] indexes;

    public ArrayList<LandPoint> adjustedPoints;

    public BorderMapper(ArrayList<LandPoint> sourcePoints, ArrayList<LandPoint> targetPoints) {
        this.sourcePoints = sourcePoints;
        this.targetPoints = targetPoints;
        buildBorderMap();
    }

    public final void buildBorderMap() {
        borderMap = new HashMap<>();
        int endIdx;
        // Visits each edge i to i+1, the last wrapping to 0; loop ends after that last edge.
        // Assumes sourcePoints is at least as long as targetPoints.
        for (int i = 0; i < targetPoints.size(); i++) {
            endIdx = i + 1;
            if (i == targetPoints.size() - 1)
                endIdx = 0;

            LandPoint ctviPoint = targetPoints.get(i);
            LandPoint ctviPoint2 = targetPoints.get(endIdx);

            LandPoint ltviPoint = sourcePoints.get(i);
            LandPoint ltviPoint2 = sourcePoints.get(endIdx);

            LandPoint ctviVector = new LandPoint(ctviPoint2.getxPoint() - ctviPoint.getxPoint(), ctviPoint2.getyPoint() - ctviPoint.getyPoint());
            LandPoint ltviVector = new LandPoint(ltviPoint2.getxPoint() - ltviPoint.getxPoint(), ltviPoint2.getyPoint() - ltviPoint.getyPoint());

            //两条边方向相反时记录该边
            double fLDp = PolygonMath.dotProduct(ctviVector, ltviVector);
            // The dot product is negative when the angle between the two edge vectors exceeds 90
            // degrees; perpendicular edges give zero and are not recorded.
            if (fLDp < 0.0)
                borderMap.put(i, endIdx);
        }
    }

    public ArrayList<BorderBean> buildBorders(ArrayList<LandPoint> points) {
        ArrayList<BorderBean> borderBeans = new ArrayList<>();

        // Edge i of points is labelled with indexes[i], the original index of its start vertex,
        // and the last edge closes back to points[0]. points needs at least indexes.length
        // entries, as adjustedPoints has.
        for (int i = 0; i < indexes.length; i++) {
            BorderBean border;
            if (i == indexes.length - 1) {
                border = new BorderBean(indexes[i], points.get(i), points.get(0));
            } else {
                border = new BorderBean(indexes[i], points.get(i), points.get(i + 1));
            }
            borderBeans.add(border);
        }

        return borderBeans;
    }

    public ArrayList<LandPoint> adjustPoints() {
        Set<Integer> unborderedIndexes = new HashSet<>();
        for (int i = 0; i < sourcePoints.size(); i++) {
            unborderedIndexes.add(i);
        }
        // Example: five source points with borderMap {1=2} leave indexes [0, 2, 3, 4].
        unborderedIndexes.removeAll(borderMap.keySet());
        indexes = unborderedIndexes.toArray(new Integer[unborderedIndexes.size()]);
        Arrays.sort(indexes);

        adjustedPoints = buildAdjustedPoints();
        return adjustedPoints;
    }

    public final HashMap<Integer, LandPoint> midpointMap() {
        HashMap<Integer, LandPoint> mpMap = new HashMap<>();
        for (Integer idx : borderMap.keySet()) {
            int tonidx = borderMap.get(idx);
            double mpx = (sourcePoints.get(idx).getxPoint() + sourcePoints.get(tonidx).getxPoint()) / 2;
            double mpy = (sourcePoints.get(idx).getyPoint() + sourcePoints.get(tonidx).getyPoint()) / 2;
            LandPoint mp = new LandPoint(mpx, mpy);
            // Keyed by the end index, so the midpoint replaces the vertex that survives
            // adjustPoints; with {1=2} the entry maps 2 to the midpoint of source points 1 and 2.
            mpMap.put(tonidx, mp);
        }
        return mpMap;
    }

    public final ArrayList<LandPoint> buildAdjustedPoints() {
        ArrayList<LandPoint> pointsList = new ArrayList<>();
        HashMap<Integer, LandPoint> mpMap = midpointMap();
        for (int i = 0; i < indexes.length; i++) {
            // With indexes [0, 2, 3, 4] and a midpoint stored for 2, the result is s0,
            // midpoint(s1, s2), s3, s4.
            if (mpMap.containsKey(indexes[i])) {
                pointsList.add(mpMap.get(indexes[i]));
            } else {
                pointsList.add(sourcePoints.get(indexes[i]));
            }
        }
        return pointsList;
    }

    public int getSideIndex(int nSegVendorType, int nBorderIdx) {
        int nSideIndex = 0;

        // Type 0 labels position nBorderIdx with its own original index, type 1 with the previous
        // one (wrapping to the last), and any other type yields 0. With indexes [0, 2, 3, 4] and
        // type 1, position 0 gives 4 and position 2 gives 2.
        if (nSegVendorType == 0)
            nSideIndex = indexes[nBorderIdx];
        else if (nSegVendorType == 1) {
            if (nBorderIdx == 0) {
                nSideIndex = indexes[indexes.length - 1];
            } else {
                nSideIndex = indexes[nBorderIdx - 1];
            }
        }

        return nSideIndex;
    }

    public ArrayList<LineSlopePoint> buildLineSlopePoints(ArrayList<LandPoint> points, int nSegVendorType, int nBorderIdx) {
        ArrayList<LineSlopePoint> lineSlopePoints = new ArrayList<>();

        // Emits points from nBorderIdx to the end, then from 0 back to nBorderIdx again, so the
        // list has points.size() + 1 entries and starts and ends on the same point. For four
        // points and nBorderIdx 2 the order is 2, 3, 0, 1, 2.
        for (int i = nBorderIdx; i < points.size(); i++) {
            LineSlopePoint lineSlopePoint = new LineSlopePoint(points.get(i), null, null);
            lineSlopePoint.borderIndex = 65535;
            // getSideIndex reads indexes at i, so indexes must be at least as long as points.
            lineSlopePoint.sideIndex = getSideIndex(nSegVendorType, i);
            lineSlopePoints.add(lineSlopePoint);
        }

        for (int i = 0; i <= nBorderIdx; i++) {
            LineSlopePoint lineSlopePoint = new LineSlopePoint(points.get(i), null, null);
            lineSlopePoint.borderIndex = 65535;
            if (i != nBorderIdx) {
                lineSlopePoint.sideIndex = getSideIndex(nSegVendorType, i);
            } else {
                // Only the repeated closing point gets 65535 as its side index.
                lineSlopePoint.sideIndex = 65535;
            }

            lineSlopePoints.add(lineSlopePoint);
        }

        return lineSlopePoints;
    }

    public boolean hasBorders() {
        // Needs at least four source points and at least one reversed edge.
        return sourcePoints.size() >= 4 && !borderMap.isEmpty();
    }

}
