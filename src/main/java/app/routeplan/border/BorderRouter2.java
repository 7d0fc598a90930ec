/*
 * Plans a route across a boundary by replacing the stretch between the first two crossings with a
 * walk along boundary vertices. routeBetween intersects the start–end line with the edges, drops
 * hits outside the segment, and with fewer than two left returns just start and end. Otherwise it
 * builds both vertex walks between the two crossings, keeps the shorter by perimeter, turns it to
 * begin at the crossing nearer the start, and wraps its vertices as transit points through
 * toSlopePoints.
 */
package app.routeplan.border;

import app.geo.convert.PointListUtils;
import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import java.util.ArrayList;
import java.util.Iterator;

public class BorderRouter2 {
    public ArrayList<LandPoint> borderPoints;    //界址点坐标
    public ArrayList<LineSlope> borderLines;     //界址边

    public BorderRouter2(ArrayList<LandPoint> borderPoints, ArrayList<LineSlope> borderLines) {
        this.borderPoints = borderPoints;
        this.borderLines = borderLines;
    }

    public ArrayList<LineSlopePoint> routeBetween(LineSlopePoint startPoint, LineSlopePoint endPoint) {
        //所有穿界点
        ArrayList<LandPoint> points = PolygonMath.intersectionsWithSegments(PolygonMath.createLineSlope(startPoint.landPoint, endPoint.landPoint), borderLines);
        //剔除不在起点和终点间的穿界点
        Iterator<LandPoint> iterator = points.iterator();
        while (iterator.hasNext()) {
            // isOnSegment against start and end removes intersections of the infinite line that
            // fall outside the segment.
            if (!PolygonMath.isOnSegment(iterator.next(), startPoint.landPoint, endPoint.landPoint)) iterator.remove();
        }
        ArrayList<LineSlopePoint> pathPoints = new ArrayList<>();
        if (points.size() == 0 || points.size() == 1) {
            //穿界点少于两个，直接沿起点终点连线
            pathPoints.add(startPoint);
            pathPoints.add(endPoint);
            return pathPoints;
        } else {    //取前两个穿界点
            // Only the first two remaining crossings in list order are used; any further crossings
            // are ignored.
            LandPoint p1 = points.get(0);
            LandPoint p2 = points.get(1);
            int i = LegPointUtil.findSlopeIndexOnPoint(borderLines, p1);   //闭环边界线的index
            int j = LegPointUtil.findSlopeIndexOnPoint(borderLines, p2);   //闭环边界线的index
            // The two sublists run p1 to p2 and p2 to p1 around the boundary, covering the two
            // sides between the crossings.
            ArrayList<LandPoint> fromAToB = PointListUtils.sublistWithEndpoints(borderPoints, i, j, p1, p2);
            ArrayList<LandPoint> fromBToA = PointListUtils.sublistWithEndpoints(borderPoints, j, i, p2, p1);
            double len1 = PolygonMath.perimeter(fromAToB);
            double len2 = PolygonMath.perimeter(fromBToA);
            pathPoints.add(startPoint);
            // Whichever side wins is reversed when needed so the walk starts at the crossing
            // nearer the start point; equal lengths pick fromBToA.
            if (PolygonMath.distance(p1, startPoint.landPoint) < PolygonMath.distance(p2, startPoint.landPoint)) {
                //起点更靠近p1
                if (len1 < len2) {
                    pathPoints.addAll(toSlopePoints(fromAToB));
                } else {
                    pathPoints.addAll(toSlopePoints(PointListUtils.reverse(fromBToA)));
                }
            } else {
                //起点更靠近p2
                if (len1 < len2) {
                    pathPoints.addAll(toSlopePoints(PointListUtils.reverse(fromAToB)));
                } else {
                    pathPoints.addAll(toSlopePoints(fromBToA));
                }
            }
            pathPoints.add(endPoint);
            return pathPoints;
        }
    }

    public final ArrayList<LineSlopePoint> toSlopePoints(ArrayList<LandPoint> points) {
        ArrayList<LineSlopePoint> pathPoints = new ArrayList<>();
        for (LandPoint landPoint : points) {
            pathPoints.add(LegPointUtil.createTransitPoint(landPoint, 65534));
        }
        return pathPoints;
    }
}
