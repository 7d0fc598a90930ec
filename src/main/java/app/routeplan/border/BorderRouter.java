/*
 * Plans a path between two points around a land boundary given as vertices and edge lines.
 * planRoute either hands the two points straight to planSegment, or first finds where the straight
 * start–end segment crosses boundary edges, orders those crossings by distance from the start and
 * runs planSegment on each consecutive pair. planSegment keeps a straight pair when both points
 * share an edge or a cross-product side test allows it; otherwise detourAlongBorder walks both
 * ways around a polygon offset by pathOffset and keeps the shorter walk. The startPoint and
 * endPoint fields are shared state: planRoute sets them, then findBorderIntersections and
 * sortIntersections read them.
 */
package app.routeplan.border;

import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 路径规划：沿界（间接）和穿界（直接）
 */

public class BorderRouter {
    //输入：界址点座标 和 界址边
    public ArrayList<LandPoint> borderPoints;    //界址点坐标
    /**
     * Indexed by the borderIndex stored on route points; planSegment reads the edge at the start
     * point's index, and crossings record the index of the edge they lie on.
     */
    public ArrayList<LineSlope> borderLines;     //界址边

    //输入：计算路径需要传入参数
    public LineSlopePoint startPoint;
    /**
     * Overwritten by every planRoute call; findBorderIntersections and sortIntersections read
     * these fields instead of taking parameters, so calling them directly needs both set first.
     */
    public LineSlopePoint endPoint;
    /**
     * Offset distance passed to PolygonMath.offsetPolygonChecked when building the polygon that
     * detours follow.
     */
    public int pathOffset = 3;

    //顶点方向 同时作为路径规划输入
    public int borderPointCount;

    public BorderRouter(ArrayList<LandPoint> baJZDList, ArrayList<LineSlope> baJZXZBList) {
        this.borderPoints = baJZDList;
        this.borderLines = baJZXZBList;
        // Computed once from the vertices and passed to PolygonMath.sideOfCross in planSegment; it
        // is not recomputed if borderPoints is replaced later.
        this.borderPointCount = PolygonMath.vertexOrientation(baJZDList);
    }

    /**
     * 规划路径，间接（沿界）和直接（穿界）
     *
     * @param isDirectEdge 为真时直接规划两点间路径
     * @return 返回路径点集
     */
    public ArrayList<LineSlopePoint> planRoute(
            LineSlopePoint startPoint,
            LineSlopePoint endPoint,
            boolean isDirectEdge) {
        ArrayList<LineSlopePoint> _routePoints = new ArrayList<>();

        //start和end所在界，如果不在一条界就绕边走
        this.startPoint = startPoint;
        // These fields must be stored before findBorderIntersections runs, since it reads them
        // rather than the parameters.
        this.endPoint = endPoint;

        // The direct mode skips the crossing search, so planSegment alone chooses between the
        // straight pair and a detour.
        if (isDirectEdge) {  //直接
            _routePoints.addAll(this.planSegment(startPoint, endPoint));
        } else {                    //间接
            //获取穿界点
            ArrayList<LineSlopePoint> _borderPoints = this.findBorderIntersections();

            // No crossing strictly between start and end means one planSegment call covers the
            // whole route.
            if (!_borderPoints.isEmpty()) {
                // The ordered list is start, crossings nearest first, then end; with crossings A
                // and B it is [S, A, B, E].
                ArrayList<LineSlopePoint> _intersectionList = this.sortIntersections(_borderPoints);
                //handle each road segment, and collect route points
                //remove duplicated points
                for (int i = 0; i < _intersectionList.size() - 1; i++) {
                    LineSlopePoint _startExtra = _intersectionList.get(i);
                    LineSlopePoint _endExtra = _intersectionList.get(i + 1);

                    _routePoints.addAll(this.planSegment(_startExtra, _endExtra));
                    // planSegment always ends its list with its end argument, which is also the
                    // first element of the next segment's list, so that point is dropped from
                    // every segment but the last; for [S, A, B, E], S–A loses A, A–B loses B and
                    // B–E stays whole.
                    if (i != _intersectionList.size() - 2) {
                        _routePoints.remove(_routePoints.size() - 1);
                    }
                }
            } else {
                _routePoints.addAll(this.planSegment(startPoint, endPoint));
            }
        }
        return _routePoints;
    }

    /**
     * 规划线段：直接（两点连线）和间接（绕边）
     */
    public final ArrayList<LineSlopePoint> planSegment(LineSlopePoint startPoint,
                                                       LineSlopePoint endPoint) {
        ArrayList<LineSlopePoint> _borderPoints = new ArrayList<>();
        int fromBorderIndex = startPoint.getBorderIndex();
        int toBorderIndex = endPoint.getBorderIndex();

        if (fromBorderIndex == toBorderIndex) {  //同一条边
            _borderPoints.add(startPoint);
            _borderPoints.add(endPoint);
        } else {  //绕边走
            LandPoint reference = startPoint.getLandPoint();
            // ref2 is the far vertex of the start point's own edge; the side test compares the
            // direction to it with the direction to the end point, both measured from the start.
            LandPoint ref2 = borderLines.get(fromBorderIndex).getPoint2();
            LandPoint end = endPoint.getLandPoint();
            //坐标切换，ref2-ref为原点，只改变p1，p2值，不改变对象属性
            LandPoint p1 = new LandPoint(ref2.getxPoint() - reference.getxPoint(),
                    ref2.getyPoint() - reference.getyPoint());
            LandPoint p2 = new LandPoint(end.getxPoint() - reference.getxPoint(),
                    end.getyPoint() - reference.getyPoint());

            // sideOfCross gets the polygon orientation plus both shifted vectors; only a result of
            // 1 keeps the straight pair, every other result detours.
            if (PolygonMath.sideOfCross(borderPointCount, p1, p2) == 1) {  //直连
                _borderPoints.add(startPoint);
                _borderPoints.add(endPoint);
            } else {
                _borderPoints = detourAlongBorder(startPoint, endPoint);
            }
        }
        return _borderPoints;
    }

    /**
     * 获取穿界点，返回的穿界点坐标顺序向量
     */
    public final ArrayList<LineSlopePoint> findBorderIntersections() {
        LandPoint p1 = this.startPoint.getLandPoint();
        LandPoint p2 = this.endPoint.getLandPoint();
        LineSlope _tempLineSlope = PolygonMath.createLineSlope(p1, p2);
        LandPoint _point;
        LineSlopePoint lineSlopePoint;
        ArrayList<LineSlopePoint> _borderPoints = new ArrayList<>();

        for (int i = 0; i < borderLines.size(); i++) {
            // Intersects the infinite start–end line with each edge's line; the checks below keep
            // only points inside both segments.
            _point = PolygonMath.lineIntersection(_tempLineSlope, borderLines.get(i));
            // isNearEndpoint drops hits at the start or end themselves, which would otherwise add
            // a zero-length step to the route.
            if (PolygonMath.isOnSegment(_point, p1, p2)
                    && PolygonMath.isOnSegment(_point, borderLines.get(i).getPoint1(), borderLines.get(i).getPoint2())
                    && !this.isNearEndpoint(_point, p1, p2)) {
                // Each crossing keeps the edge index i so planSegment can compare edges later; the
                // list follows edge order, not distance, which is why planRoute sorts it.
                lineSlopePoint = new LineSlopePoint(_point, null, null);
                lineSlopePoint.isTransit = 1;
                lineSlopePoint.borderIndex = i;
                lineSlopePoint.sideIndex = 65535;
                _borderPoints.add(lineSlopePoint);
            }
        }
        return _borderPoints;
    }

    /**
     * 提取起点终点点串界址点
     *
     * @param startPoint 起点
     * @param endPoint   终点
     * @param borderList 界址（带缓冲区）边坐标
     */
    public final ArrayList<LandPoint> collectBorderPath(LineSlopePoint startPoint,
                                                        LineSlopePoint endPoint,
                                                        ArrayList<LandPoint> borderList) {
        // The points' edge indexes are used directly as positions in borderList.
        int fromIndex = startPoint.getBorderIndex();
        int toIndex = endPoint.getBorderIndex();

        int i = fromIndex + 1;
        // The walk begins at the position after the start's edge index, wrapping to 0 when that
        // index is the last position.
        if (fromIndex == borderList.size() - 1) {
            i = 0;
        }
        ArrayList<LandPoint> _path = new ArrayList<>();
        _path.add(startPoint.getLandPoint());
        // Example with six vertices, from 4 and to 1: i starts at 5, which exceeds 1, so the path
        // is start, 5, 0, 1, end.
        if (i <= toIndex) {  //range of index: from front to back, back area
            for (; i <= toIndex; i++) {
                _path.add(borderList.get(i));
            }
        } else {  //range of index: wraps past the end to the front
            for (; i < borderList.size(); i++) {
                _path.add(borderList.get(i));
            }
            for (int k = 0; k <= toIndex; k++) {
                _path.add(borderList.get(k));
            }
        }
        _path.add(endPoint.getLandPoint());
        return _path;
    }

    /**
     * 穿界点有可能是已有点，要排除
     *
     * @return boolean
     */
    public final boolean isNearEndpoint(LandPoint _point, LandPoint p1, LandPoint p2) {
        // Each axis is tested separately against 1e-7, so the tolerance region around an endpoint
        // is a small square.
        boolean nearStart = Math.abs(_point.getxPoint() - p1.getxPoint()) < 0.0000001 && Math.abs(_point.getyPoint() - p1.getyPoint()) < 0.0000001;
        boolean nearEnd = Math.abs(_point.getxPoint() - p2.getxPoint()) < 0.0000001 && Math.abs(_point.getyPoint() - p2.getyPoint()) < 0.0000001;
        return nearStart || nearEnd;
    }

    /**
     * 计算方法：按到穿界起点的距离排序，首尾加入起点和终点
     */
    public final ArrayList<LineSlopePoint> sortIntersections(ArrayList<LineSlopePoint> intersections) {
        ArrayList<LineSlopePoint> _list = new ArrayList<>();
        _list.add(startPoint);
        if (intersections.size() != 1) {
            double _dist;
            // Distances are keys mapping back to list positions; sorting the keys ascending puts
            // the crossings nearest the start first.
            Map<Double, Integer> distIndex = new HashMap<>();
            for (int i = 0; i < intersections.size(); i++) {
                int index = i;
                _dist = PolygonMath.distance(startPoint.getLandPoint(), intersections.get(i).getLandPoint());
                distIndex.put(_dist, index);
            }
            ArrayList<Double> _distanceList = new ArrayList<>(distIndex.keySet());
            Collections.sort(_distanceList);
            for (int j = 0; j < _distanceList.size(); j++) {
                int index = distIndex.get(_distanceList.get(j));
                LineSlopePoint _p = intersections.get(index);
                _list.add(_p);
            }
        } else {
            _list.add(intersections.get(0));
        }
        _list.add(endPoint);
        return _list;
    }

    //沿带缓冲区的界址绕行，取两个方向中较短的一条
    public final ArrayList<LineSlopePoint> detourAlongBorder(LineSlopePoint from, LineSlopePoint to) {
        ArrayList<LineSlopePoint> outPoints = new ArrayList<>();
        // The offset polygon is rebuilt on every call from the current borderLines, pathOffset and
        // borderPoints.
        ArrayList<LandPoint> borderBuffered = PolygonMath.offsetPolygonChecked(borderLines, pathOffset, borderPoints);

        double _lenForward, _lenBackward;

        // The first walk goes from from to to along increasing positions, the second from to to
        // from, which covers the other side of the polygon.
        ArrayList<LandPoint> _landPointList1 = collectBorderPath(from, to, borderBuffered);
        _lenForward = PolygonMath.perimeter(_landPointList1);

        ArrayList<LandPoint> _landPointList2 = collectBorderPath(to, from, borderBuffered);
        _lenBackward = PolygonMath.perimeter(_landPointList2);

        // Equal lengths pick the forward walk.
        if (_lenForward <= _lenBackward) {
            for (int i = 0; i < _landPointList1.size(); i++) {
                // The walk's first and last entries become the original from and to objects,
                // keeping their edge indexes and flags; each inner vertex becomes a new point from
                // LegPointUtil.createTransitPoint.
                if (i == 0) {
                    outPoints.add(from);
                } else if (i == _landPointList1.size() - 1) {
                    outPoints.add(to);
                } else {
                    LineSlopePoint _p = LegPointUtil.createTransitPoint(_landPointList1.get(i), 2);
                    outPoints.add(_p);
                }
            }
        } else {
            // The backward walk runs from to to from, so it is read in reverse to give a list that
            // still starts at from and ends at to, as planRoute's duplicate removal expects.
            for (int i = _landPointList2.size() - 1; i >= 0; i--) {
                if (i == _landPointList2.size() - 1) {
                    outPoints.add(from);
                } else if (i == 0) {
                    outPoints.add(to);
                } else {
                    LineSlopePoint _p = LegPointUtil.createTransitPoint(_landPointList2.get(i), 2);
                    outPoints.add(_p);
                }
            }
        }

        return outPoints;
    }

}
