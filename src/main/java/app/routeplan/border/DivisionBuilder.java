/*
 * Cuts a land polygon and the boundary polygon around it into two child polygons. The cut is one
 * line through the boundary's centroid, parallel to the edge line that slopeIndex selects. The
 * constructor only stores its inputs, and splitIntoTwo does the work: it intersects the line with
 * both edge lists and orders the land crossings with rotateToStart. It then pairs each boundary
 * crossing with one end of those crossings through nearestPoint and finds the crossed edges with
 * LegPointUtil.findSlopeIndexOnPoint. Each child joins one land side with one boundary side. The
 * edge indexes found in slopes and borderSlopes cut landPoints and boundary respectively, so each
 * edge list must match its point list.
 */
package app.routeplan.border;

import app.geo.convert.GeoMath;
import app.geo.convert.PointListUtils;
import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.ChildPoly;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LatLng;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DivisionBuilder {
    public ArrayList<LandPoint> landPoints;
    public ArrayList<LandPoint> boundary;

    public ArrayList<LineSlope> slopes;
    public ArrayList<LineSlope> borderSlopes;
    //分割方向所用梯度的序号
    public int slopeIndex;

    public DivisionBuilder(ArrayList<LandPoint> landPoints, ArrayList<LandPoint> boundary, ArrayList<LineSlope> slopes, ArrayList<LineSlope> borderSlopes, int slopeIndex) {
        this.landPoints = landPoints;
        this.boundary = boundary;
        this.slopes = slopes;
        this.borderSlopes = borderSlopes;
        this.slopeIndex = slopeIndex;
    }

    /**
     * Returns the point of landPoints closest to minPoint, among those no farther from minPoint
     * than sLandPoint is. Points at equal distance share a map key, so the later index wins. If
     * minPoint is itself in the list, it qualifies at distance zero. If no point qualifies, keys
     * is empty and get(0) throws.
     */
    public final LandPoint nearestPoint(LandPoint sLandPoint, LandPoint minPoint, ArrayList<LandPoint> landPoints) {
        double fDistanceToMinPoint = PolygonMath.distance(sLandPoint, minPoint);
        HashMap<Double, Integer> distToIndexMap = new HashMap<>();
        for (int i = 0; i < landPoints.size(); i++) {
            double currDistToMinPoint = PolygonMath.distance(landPoints.get(i), minPoint);
            if (currDistToMinPoint <= fDistanceToMinPoint) {
                distToIndexMap.put(currDistToMinPoint, i);
            }
        }

        ArrayList<Double> keys = new ArrayList<>(distToIndexMap.keySet());

        Collections.sort(keys);

        return landPoints.get(distToIndexMap.get(keys.get(0)));
    }

    /**
     * When the points lie on one line in a rotation of their sorted order, the closed perimeter is
     * twice their span, so the point whose gap to its predecessor equals half of it is one end of
     * the span. Example: values 1, 3, 0 along the line give gaps 2, 3, 1 and a perimeter of 6.
     * Index 2 matches with gap 3, so the result is 0, 1, 3.
     */
    public final ArrayList<LandPoint> rotateToStart(ArrayList<LandPoint> landPoints) {
        //找到与前一点的距离为周长一半的点，从该点开始重排集合
        int size = landPoints.size();
        if (size == 2)
            return landPoints;

        double fFirstRight = 0, fSecondRight = 0;
        int nIdx = 0;
        for (nIdx = 0; nIdx < size; nIdx++) {
            fFirstRight = nIdx == 0 ?
                    PolygonMath.distance(landPoints.get(nIdx), landPoints.get(size - 1))
                    : PolygonMath.distance(landPoints.get(nIdx), landPoints.get(nIdx - 1));
            // The full closed perimeter, recomputed for every candidate.
            fSecondRight = 0;
            for (int j = 0; j < landPoints.size(); j++) {
                fSecondRight += (j == landPoints.size() - 1) ?
                        PolygonMath.distance(landPoints.get(j), landPoints.get(0))
                        : PolygonMath.distance(landPoints.get(j), landPoints.get(j + 1));
            }

            // If no vertex matches, nIdx ends at size, the first copy loop adds nothing and the
            // original order is kept.
            if (Math.abs(fSecondRight - fFirstRight * 2) < 1e-07)
                break;
        }

        ArrayList<LandPoint> newLandPoints = new ArrayList<>();

        for (int j = nIdx; j < size; j++) {
            newLandPoints.add(landPoints.get(j));
        }

        for (int j = 0; j < nIdx; j++) {
            newLandPoints.add(landPoints.get(j));
        }

        //对集合进行重新排序
        return newLandPoints;
    }

    //将多边形集合按照选定梯度方向分为两个多边形集合
    public ArrayList<ChildPoly> splitIntoTwo() {
        // Each boundary x is passed as latitude and y as longitude, and the centroid is mapped
        // back the same way.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (LandPoint entry : boundary) {
            latLngs.add(new LatLng(entry.getxPoint(), entry.getyPoint()));
        }

        LatLng ll = GeoMath.centroid(latLngs);
        LandPoint centerPoint = new LandPoint(ll.latitude, ll.longitude);
        LineSlope slope = PolygonMath.parallelLineThrough(centerPoint, slopes.get(slopeIndex));

        //求出平行线与边界多边形的交点
        ArrayList<LandPoint> borderLPS = PolygonMath.intersectionsWithSegments(slope, borderSlopes);
        //求出平行线与多边形的交点
        ArrayList<LandPoint> oldLandPoints = PolygonMath.intersectionsWithSegments(slope, slopes);
        //重排交点，从端点开始
        oldLandPoints = rotateToStart(oldLandPoints);
        //找到不同边对应的点
        LandPoint borderPA = borderLPS.get(0);
        // borderLPS must hold at least two crossings.
        LandPoint borderPB = borderLPS.get(1);
        LandPoint oldPA;
        LandPoint oldPB;
        // borderPA is paired with the first ordered land crossing when it is nearer to it than
        // borderPB is, otherwise with the last; borderPB takes the other end.
        if (PolygonMath.distance(borderPA, oldLandPoints.get(0)) < PolygonMath.distance(borderPB, oldLandPoints.get(0))) {
            oldPA = nearestPoint(borderPA, oldLandPoints.get(0), oldLandPoints);
            oldPB = nearestPoint(borderPB, oldLandPoints.get(oldLandPoints.size() - 1), oldLandPoints);
        } else {
            oldPA = nearestPoint(borderPA, oldLandPoints.get(oldLandPoints.size() - 1), oldLandPoints);
            oldPB = nearestPoint(borderPB, oldLandPoints.get(0), oldLandPoints);
        }

        //找到点在梯度上的Idx
        int startSlopeIdx = LegPointUtil.findSlopeIndexOnPoint(slopes, oldPA);
        // A point on no edge line within 1e-07 gets index 0.
        int endSlopeIdx = LegPointUtil.findSlopeIndexOnPoint(slopes, oldPB);
        int startBorderIdx = LegPointUtil.findSlopeIndexOnPoint(borderSlopes, borderPA);
        int endBorderIdx = LegPointUtil.findSlopeIndexOnPoint(borderSlopes, borderPB);
        //生成4个边的数据
        ArrayList<LandPoint> sideA = PointListUtils.sublistWithEndpoints(landPoints, startSlopeIdx, endSlopeIdx, oldPA, oldPB);
        // sideB uses the same indexes and endpoints as sideA with start and end swapped, and sideD
        // does the same for sideC.
        ArrayList<LandPoint> sideB = PointListUtils.sublistWithEndpoints(landPoints, endSlopeIdx, startSlopeIdx, oldPB, oldPA);
        ArrayList<LandPoint> sideC = PointListUtils.sublistWithEndpoints(boundary, startBorderIdx, endBorderIdx, borderPA, borderPB);
        ArrayList<LandPoint> sideD = PointListUtils.sublistWithEndpoints(boundary, endBorderIdx, startBorderIdx, borderPB, borderPA);

        //判等A与C的方向
        int verOriA = PolygonMath.vertexOrientation(sideA);
        int verOriC = PolygonMath.vertexOrientation(sideC);

        ArrayList<LandPoint> childPolyA = new ArrayList<>();
        ArrayList<LandPoint> childPolyB = new ArrayList<>();

        ArrayList<ChildPoly> childPolys = new ArrayList<>();
        // Both sides' windings come from vertexOrientation. When they match, sideC is reversed
        // before it follows sideA, and sideD before it follows sideB. Otherwise sideA is joined
        // with sideD and sideB with sideC, unreversed.
        if (verOriA == verOriC) {
            childPolyA.addAll(sideA);
            childPolyA.addAll(PointListUtils.reverse(sideC));

            childPolyB.addAll(sideB);
            childPolyB.addAll(PointListUtils.reverse(sideD));
        } else {
            childPolyA.addAll(sideA);
            childPolyA.addAll(sideD);

            childPolyB.addAll(sideB);
            childPolyB.addAll(sideC);
        }

        // The second argument is the index of the last vertex of each child.
        ChildPoly childPolygonA = new ChildPoly(childPolyA, childPolyA.size() - 1);
        ChildPoly childPolygonB = new ChildPoly(childPolyB, childPolyB.size() - 1);

        childPolys.add(childPolygonA);
        childPolys.add(childPolygonB);
        return childPolys;
    }

}
