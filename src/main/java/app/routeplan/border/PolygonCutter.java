/*
 * Cuts a polygon recursively into pieces with lines parallel to one fixed slope. For each piece,
 * findSplitIndex picks a vertex whose two neighbours lie on the same side of the parallel line
 * through it. splitAt casts that line forward and backward along the edge list to the first
 * crossings and builds up to three child polygons from them. splitRecursive repeats this on each
 * child until a piece has no such vertex, and then appends that piece to polys. The builders treat
 * edge i as running from vertex i to vertex i + 1, with the last edge closing to vertex 0. polys
 * is created once per instance and split never clears it, so a second call appends to the earlier
 * results.
 */
package app.routeplan.border;

import app.geo.convert.PolygonConvexity;
import app.geo.convert.PolygonMath;
import com.galronix.app.gs.lib.routeplan.bean.ChildPoly;
import com.galronix.app.gs.lib.routeplan.bean.CrossPoint;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlope;

import java.util.ArrayList;

public class PolygonCutter {
    public LineSlope slope;
    /**
     * Used only as the ChildPoly index of the polygon handed to split.
     */
    public int index;
    public ArrayList<ChildPoly> polys;

    public PolygonCutter(LineSlope slope, int currentDirectionIndex) {
        this.slope = slope;
        this.index = currentDirectionIndex;
        polys = new ArrayList<>();
    }

    /**
     * Returns the vertex at pos when findConvexIndices lists it, otherwise the next vertex
     * (wrapping to 0) when that one is listed, otherwise null; the index list is recomputed on
     * every call.
     */
    public LandPoint convexNeighbor(int pos, ArrayList<LandPoint> landPoints) {
        ArrayList<Integer> convexIndexes = findConvexIndices(landPoints);
        int neighborPos = ((pos + 1) == landPoints.size()) ? 0 : pos + 1;
        if (convexIndexes.contains(pos)) {
            return landPoints.get(pos);
        } else if (convexIndexes.contains(neighborPos)) {
            //当前点不是凸点时，检查其后一个点
            return landPoints.get(neighborPos);
        }

        return null;
    }

    public ArrayList<Integer> findConvexIndices(ArrayList<LandPoint> points) {
        ArrayList<Integer> convexIdx = new ArrayList<>();
        // Polygons with fewer than four points yield no indexes, so findSplitIndex returns -1 and
        // splitRecursive keeps them whole.
        if (points.size()<4) {
            return convexIdx;
        }

        // Only orientation values 1 and 2 select a sign below; any other value leaves the list
        // empty.
        int orientation = PolygonMath.vertexOrientation(points);

        for (int i = 0, j = 0; i < points.size(); i++) {
            int k = 0;
            if (i == 0) {
                j = points.size() - 1;
                k = i + 1;
            } else if (i == points.size() - 1) {
                j = i - 1;
                k = 0;
            } else {
                j = i - 1;
                k = i + 1;
            }

            // v1 is the edge into vertex i and v2 the edge out of it. A zero cross product, as at
            // a straight vertex, never qualifies.
            LandPoint v1 = new LandPoint(points.get(i).getxPoint() - points.get(j).getxPoint(),
                    points.get(i).getyPoint() - points.get(j).getyPoint());
            LandPoint v2 = new LandPoint(points.get(k).getxPoint() - points.get(i).getxPoint(),
                    points.get(k).getyPoint() - points.get(i).getyPoint());
            switch (orientation) {
                case 1:
                    if (PolygonConvexity   .crossProduct(v1, v2) > 0)
                        convexIdx.add(i);
                    break;
                case 2:
                    if (PolygonConvexity.crossProduct(v1, v2) < 0)
                        convexIdx.add(i);
                    break;
            }
        }

        return convexIdx;
    }

    /**
     * Scans edges from startIdx down to 0, then from the last edge down to startIdx + 1, so each
     * edge is tried once. Returns the first edge whose crossing with the infinite line lies on the
     * segment, or null when none does.
     */
    public final CrossPoint findCrossBackward(ArrayList<LineSlope> slopes, LineSlope slope, int startIdx) {
        LandPoint crossPoint;
        //从执行点向前推算
        for (int i = startIdx; i >= 0; i--) {
            crossPoint = PolygonMath.lineIntersection(slope, slopes.get(i));
            if (PolygonMath.isOnSegment(crossPoint, slopes.get(i).getPoint1(), slopes.get(i).getPoint2())) {
                return new CrossPoint(crossPoint, i);
            }
        }

        //从多边形最后一点向前推算
        for (int i = slopes.size() - 1; i > startIdx; i--) {
            crossPoint = PolygonMath.lineIntersection(slope, slopes.get(i));
            if (PolygonMath.isOnSegment(crossPoint, slopes.get(i).getPoint1(), slopes.get(i).getPoint2())) {
                return new CrossPoint(crossPoint, i);
            }
        }

        return null;
    }

    /**
     * Starts at the crossing, then walks vertices from the one after the crossed edge's start up
     * to splitPos inclusive, wrapping past the last vertex when needed. Example: six vertices, a
     * crossing on edge 4 and splitPos 1 give crossing, p5, p0, p1. The stored index points at the
     * split vertex, last in the list.
     */
    public final ChildPoly buildForwardPoly(ArrayList<LandPoint> landPoints, CrossPoint crossPoint, int splitPos) {
        ArrayList<LandPoint> points = new ArrayList<>();
        points.add(crossPoint.getLandPoint());
        //交叉点标识从下一个点开始遍历
        int pos = crossPoint.getBorderIndex() + 1;
        // The last edge ends at vertex 0.
        if (crossPoint.getBorderIndex() == landPoints.size() - 1)
            pos = 0;
        //第一种情况：交叉点到拆分点有直接路径
        if (pos < splitPos) {
            while (pos <= splitPos) {
                points.add(landPoints.get(pos));
                pos++;
            }
        } else {
            //第二种情况：交叉点到拆分点的路径跨越了多边形的最后一点
            while (pos < landPoints.size()) {
                points.add(landPoints.get(pos));
                pos++;
            }
            pos = 0;
            while (pos <= splitPos) {
                points.add(landPoints.get(pos));
                pos++;
            }
        }
        return new ChildPoly(points, points.size() - 1);
    }

    //查找与给定平行线相交的边，返回交点和边的序号
    public CrossPoint findCrossForward(ArrayList<LineSlope> slopes, LineSlope slope, int startIdx) {
        LandPoint crossPoint;
        //从执行点向后推算
        for (int i = startIdx; i < slopes.size(); i++) {
            crossPoint = PolygonMath.lineIntersection(slope, slopes.get(i));
            if (PolygonMath.isOnSegment(crossPoint, slopes.get(i).getPoint1(), slopes.get(i).getPoint2())) {
                return new CrossPoint(crossPoint, i);
            }
        }

        //从多边形第一点向后推算
        for (int i = 0; i < startIdx; i++) {
            crossPoint = PolygonMath.lineIntersection(slope, slopes.get(i));
            if (PolygonMath.isOnSegment(crossPoint, slopes.get(i).getPoint1(), slopes.get(i).getPoint2())) {
                return new CrossPoint(crossPoint, i);
            }
        }

        return null;
    }

    /**
     * Walks vertices from splitPos up to the crossed edge's start index inclusive, wrapping when
     * that index is not beyond splitPos, and ends with the crossing. Example: splitPos 1 and a
     * crossing on edge 3 give p1, p2, p3, crossing.
     */
    public final ChildPoly buildBackwardPoly(ArrayList<LandPoint> landPoints, CrossPoint crossPoint, int splitPos) {
        ArrayList<LandPoint> points = new ArrayList<>();
        //第一种情况：拆分点到交叉点有直接路径
        if (crossPoint.getBorderIndex() > splitPos) {
            int pos = splitPos;
            while (pos <= crossPoint.getBorderIndex()) {
                points.add(landPoints.get(pos));
                pos++;
            }
        } else {
            //第二种情况：拆分点到交叉点的路径跨越了多边形的最后一点
            int pos = splitPos;
            while (pos < landPoints.size()) {
                points.add(landPoints.get(pos));
                pos++;
            }
            pos = 0;
            while (pos <= crossPoint.getBorderIndex()) {
                points.add(landPoints.get(pos));
                pos++;
            }
        }
        points.add(crossPoint.getLandPoint());
        return new ChildPoly(points, points.size() - 1);
    }

    /**
     * Begins with the backward and then the forward crossing, and follows the ring from the vertex
     * after the forward edge to the start of the backward edge. Example: six vertices, a forward
     * crossing on edge 3 and a backward one on edge 0 give XB, XF, p4, p5, p0, and edge 0 leads
     * from p0 back towards XB.
     */
    public final ChildPoly buildBridgePoly(ArrayList<LandPoint> landPoints, CrossPoint crossPointF, CrossPoint crossPointB) {
        ArrayList<LandPoint> points = new ArrayList<>();
        int pos = crossPointF.getBorderIndex() + 1;
        int end = crossPointB.getBorderIndex();
        if (crossPointF.getBorderIndex() == landPoints.size() - 1)
            pos = 0;
        //先添加B点和F点
        points.add(crossPointB.getLandPoint());
        points.add(crossPointF.getLandPoint());
        //第一种情况：F点到B点有路径
        if (end >= pos) {
            while (pos <= end) {
                points.add(landPoints.get(pos));
                pos++;
            }
        } else {
            //第二种情况：F点到B点路径跨越了多边形最后一点
            while (pos < landPoints.size()) {
                points.add(landPoints.get(pos));
                pos++;
            }

            pos = 0;
            while (pos <= end) {
                points.add(landPoints.get(pos));
                pos++;
            }
        }
        return new ChildPoly(points, 0);
    }

    /**
     * Returns the first listed index, in ascending order, whose previous and next vertices lie on
     * one side of the parallel line through it, so that near this vertex the polygon lies on one
     * side of the line; returns -1 when none qualifies.
     */
    public final int findSplitIndex(ArrayList<LandPoint> landPoints, LineSlope slope) {
        ArrayList<Integer> convexIndexes = findConvexIndices(landPoints);
        if (convexIndexes.size() == 0)
            return -1;

        for (Integer convexIndex : convexIndexes) {
            //作凸点与当前梯度平行的线
            LineSlope ls = PolygonMath.parallelLineThrough(landPoints.get(convexIndex), slope);
            int nextIndex = convexIndex + 1;
            int prevIndex = convexIndex - 1;
            if (convexIndex == 0) {
                prevIndex = landPoints.size() - 1;
            } else if (convexIndex == landPoints.size() - 1) {
                nextIndex = 0;
            }

            //检查凸点两边的临点是否在平行线的同一边
            if (PolygonMath.isSameSide(landPoints.get(prevIndex), landPoints.get(nextIndex), ls))
                return convexIndex;
        }

        return -1;
    }

    //将一个多边形点集合按照指定的方向进行多边形拆分
    public ArrayList<ChildPoly> split(ArrayList<LandPoint> landPoints) {
        splitRecursive(new ChildPoly(landPoints, index));
        return polys;
    }

    //通过选中的梯度作平行线与多边形交叉（正向和逆向搜索），之后根据交点重新构建多边形集合
    //一个老多边形，最多三个新多边形
    public final ArrayList<ChildPoly> splitAt(ArrayList<LandPoint> landPoints, int splitPos) {
        ArrayList<ChildPoly> newPolys = new ArrayList<>();
        //拆分出来的多边形，首两点或末两点重合时就过滤掉

        ArrayList<LineSlope> slopes = PolygonMath.polygonEdgeSlopes(landPoints);
        LineSlope splitLine = PolygonMath.parallelLineThrough(landPoints.get(splitPos), slope);

        int nextPos = splitPos + 1;
        int pPos = splitPos - 1;

        if (splitPos == 0) {
            pPos = landPoints.size() - 1;
        } else if (splitPos == landPoints.size() - 1) {
            nextPos = 0;
        }

        // The backward search starts one edge before the edge that ends at the split vertex, and
        // the forward search at the edge after the one that starts there. The two edges meeting at
        // the split vertex, which the line already touches, are therefore tried last. Example: six
        // vertices and splitPos 2 give a forward start at edge 3 and a backward start at edge 0;
        // splitPos 1 gives 2 and 5.
        if (pPos == 0) {
            pPos = slopes.size() - 1;
        } else {
            pPos = pPos - 1;
        }

        CrossPoint crossF = findCrossForward(slopes, splitLine, nextPos);
        CrossPoint crossB = findCrossBackward(slopes, splitLine, pPos);

        // If either crossing is missing, the empty result means splitRecursive adds nothing for
        // this polygon.
        if (crossF == null || crossB == null)
            return newPolys;

        // polyA runs from the backward crossing along the ring to the split vertex, and it is
        // dropped when that crossing coincides with the next vertex within 1e-07 in both x and y.
        ChildPoly polyA = buildForwardPoly(landPoints, crossB, splitPos);
        ArrayList<LandPoint> pAPoints = polyA.getLandPoints();
        boolean isAToleranceA = Math.abs(pAPoints.get(1).getxPoint() - pAPoints.get(0).getxPoint()) < 1e-07
                && Math.abs(pAPoints.get(1).getyPoint() - pAPoints.get(0).getyPoint()) < 1e-07;
        if (!isAToleranceA)
            newPolys.add(polyA);

        // polyB runs from the split vertex to the forward crossing, and it is dropped when the
        // crossing coincides with the vertex before it.
        ChildPoly polyB = buildBackwardPoly(landPoints, crossF, splitPos);
        ArrayList<LandPoint> pBPoints = polyB.getLandPoints();
        boolean isAToleranceB = Math.abs(pBPoints.get(pBPoints.size() - 1).getxPoint() - pBPoints.get(pBPoints.size() - 2).getxPoint()) < 1e-07
                && Math.abs(pBPoints.get(pBPoints.size() - 1).getyPoint() - pBPoints.get(pBPoints.size() - 2).getyPoint()) < 1e-07;
        if (!isAToleranceB)
            newPolys.add(polyB);

        // The bridge polygon between the two crossings is always kept.
        ChildPoly polyC = buildBridgePoly(landPoints, crossF, crossB);

        newPolys.add(polyC);

        return newPolys;
    }

    public final void splitRecursive(ChildPoly poly) {
        // Recursion stops on each piece that has no split vertex. Pieces are appended depth-first,
        // with children taken in the order A, B, C.
        int splitPos = findSplitIndex(poly.getLandPoints(), slope);
        if (splitPos == -1) {
            polys.add(poly);
            return;
        }

        ArrayList<ChildPoly> childPolygons = splitAt(poly.getLandPoints(), splitPos);
        for (int i = 0; i < childPolygons.size(); i++) {
            splitRecursive(childPolygons.get(i));
        }
    }
}
