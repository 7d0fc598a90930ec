// Stand-in for the route planner in libcrouteplan.so (not in the tree, not served). It is NO REAL
// PLANNER: the native stand-in (stubs/native/crouteplan.c) hands CRoutePlan's calls here, and this
// class lays a plain route over its input, in the local east/north plane (metres) that
// RoutePlanFacade converts to and from:
// - routePlan: back-and-forth rows across the border (less obstacles and geofences) at the row gap,
//   parallel to the reference edge and starting on its side; with the edge pass (isSweep) first a
//   pass round the border half a gap inside it (error 2 when the field is too narrow for it);
// - comRoutePlan: each merged field in turn, by its own reference edge;
// - abRoutePlan: each A-B pair of the route as one row across the border, back and forth;
// - handPaintPlan: the hand-drawn path as given; spotPlan: the spot points in the given order.
// Spraying is on from a row's first point to its last. An unusable input (fewer than three border
// points, no row gap, no route) gets no result (null), which the facade turns into an empty plan.
package crouteplan;

import com.galronix.app.gs.lib.routeplan.bean.BarrierBean;
import com.galronix.app.gs.lib.routeplan.bean.BorderBean;
import com.galronix.app.gs.lib.routeplan.bean.CField;
import com.galronix.app.gs.lib.routeplan.bean.LandPoint;
import com.galronix.app.gs.lib.routeplan.bean.LineSlopePoint;
import com.galronix.app.gs.lib.routeplan.bean.PlanParam;
import com.galronix.app.gs.lib.routeplan.croute.PlanResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.AffineTransformation;

public final class PlainPlanner {
    private static final GeometryFactory JTS = new GeometryFactory();

    private PlainPlanner() {
    }

    public static PlanResult routePlan(PlanParam param, LandPoint[] border, int borderCount,
                                       BarrierBean[] barriers, int barrierCount, int hasObstacle) {
        if (borderCount < 3 || !(param.gap > 0)) {
            return null;
        }
        Polygon field = polygon(border, borderCount);
        Geometry area = less(field, barriers, barrierCount);
        List<LineSlopePoint> route = new ArrayList<>();
        PlanResult result = new PlanResult();
        if (param.isSweep != 0) {
            Geometry inner = field.buffer(-param.gap / 2);
            if (inner.isEmpty()) {
                result.errorCode = 2;
                return result;
            }
            Coordinate[] ring = ((Polygon) inner.getGeometryN(0)).getExteriorRing().getCoordinates();
            // the pass is in the route and, apart (the facade converts each point once), on its own
            List<LineSlopePoint> pass = new ArrayList<>();
            for (int i = 0; i < ring.length; i++) {
                pass.add(point(ring[i], i < ring.length - 1 ? 1 : 0, 0));
                route.add(point(ring[i], i < ring.length - 1 ? 1 : 0, 0));
            }
            result.sweepSlopPoints = pass.toArray(new LineSlopePoint[0]);
            area = area.intersection(inner);
        }
        rows(area, param.refPoints, param.gap, route, 0);
        result.lineSlopePoints = route.toArray(new LineSlopePoint[0]);
        result.borderBeans = borders(border, borderCount, 0).toArray(new BorderBean[0]);
        return result;
    }

    public static PlanResult comRoutePlan(PlanParam param, CField[] fields, int fieldCount, BarrierBean comPoly,
                                          BarrierBean[] barriers, int barrierCount) {
        if (fieldCount < 1 || !(param.gap > 0)) {
            return null;
        }
        List<LineSlopePoint> route = new ArrayList<>();
        List<BorderBean> borders = new ArrayList<>();
        for (int i = 0; i < fieldCount; i++) {
            CField field = fields[i];
            if (field.getBorderPoints() == null || field.getBorderPoints().length < 3) {
                return null;
            }
            Geometry area = less(less(polygon(field.getBorderPoints(), field.getBorderPoints().length),
                    field.getBarriers(), field.getBarriers() == null ? 0 : field.getBarriers().length), barriers, barrierCount);
            rows(area, field.getRefBorder(), param.gap, route, i);
            borders.addAll(borders(field.getBorderPoints(), field.getBorderPoints().length, borders.size()));
        }
        PlanResult result = new PlanResult();
        result.lineSlopePoints = route.toArray(new LineSlopePoint[0]);
        result.borderBeans = borders.toArray(new BorderBean[0]);
        return result;
    }

    public static PlanResult abRoutePlan(LandPoint[] border, int borderCount, int type, LandPoint[] route, int routeCount) {
        if (borderCount < 3 || routeCount < 2) {
            return null;
        }
        Polygon field = polygon(border, borderCount);
        org.locationtech.jts.geom.Envelope box = field.getEnvelopeInternal();
        double reach = Math.hypot(box.getWidth(), box.getHeight()) + 1;
        List<LineSlopePoint> points = new ArrayList<>();
        for (int i = 0; i + 1 < routeCount; i += 2) {
            double dx = route[i + 1].getxPoint() - route[i].getxPoint();
            double dy = route[i + 1].getyPoint() - route[i].getyPoint();
            double length = Math.hypot(dx, dy);
            if (length == 0) {
                continue;
            }
            // the A-B line, stretched across the whole field and cut to it
            double s = reach / length;
            LineString line = JTS.createLineString(new Coordinate[]{
                    new Coordinate(route[i].getxPoint() - dx * s, route[i].getyPoint() - dy * s),
                    new Coordinate(route[i].getxPoint() + dx * s, route[i].getyPoint() + dy * s)});
            addRow(field.intersection(line), (i / 2) % 2 == 1, dx, dy, points, 0);
        }
        PlanResult result = new PlanResult();
        result.lineSlopePoints = points.toArray(new LineSlopePoint[0]);
        result.borderBeans = borders(border, borderCount, 0).toArray(new BorderBean[0]);
        return result;
    }

    public static PlanResult handPaintPlan(LandPoint[] border, int borderCount, BarrierBean[] barriers, int barrierCount,
                                           PlanParam param, LineSlopePoint[] path, int pathCount) {
        if (pathCount < 2) {
            return null;
        }
        PlanResult result = new PlanResult();
        result.lineSlopePoints = Arrays.copyOf(path, pathCount);
        result.borderBeans = borders(border, borderCount, 0).toArray(new BorderBean[0]);
        return result;
    }

    public static PlanResult spotPlan(LandPoint[] border, int borderCount, BarrierBean[] barriers, int barrierCount,
                                      LandPoint[] spots, int spotCount, PlanParam param) {
        if (spotCount < 1) {
            return null;
        }
        List<LineSlopePoint> points = new ArrayList<>();
        for (int i = 0; i < spotCount; i++) {
            points.add(point(new Coordinate(spots[i].getxPoint(), spots[i].getyPoint()), 1, 0));
        }
        PlanResult result = new PlanResult();
        result.lineSlopePoints = points.toArray(new LineSlopePoint[0]);
        result.borderBeans = borders(border, borderCount, 0).toArray(new BorderBean[0]);
        return result;
    }

    /** Rows across [area] [gap] apart, parallel to the reference edge, from its side, back and forth. */
    private static void rows(Geometry area, LandPoint[] ref, double gap, List<LineSlopePoint> route, int fieldIndex) {
        if (area.isEmpty()) {
            return;
        }
        Coordinate first = area.getCoordinates()[0];
        Coordinate second = area.getCoordinates()[1];
        double dx = ref != null && ref.length > 1 ? ref[1].getxPoint() - ref[0].getxPoint() : second.x - first.x;
        double dy = ref != null && ref.length > 1 ? ref[1].getyPoint() - ref[0].getyPoint() : second.y - first.y;
        double angle = Math.atan2(dy, dx);
        // turned so that the reference edge runs along x: the rows are lines of constant y
        Geometry turned = AffineTransformation.rotationInstance(-angle).transform(area);
        AffineTransformation back = AffineTransformation.rotationInstance(angle);
        org.locationtech.jts.geom.Envelope box = turned.getEnvelopeInternal();
        double refY = ref != null && ref.length > 1
                ? -Math.sin(angle) * ref[0].getxPoint() + Math.cos(angle) * ref[0].getyPoint() : box.getMinY();
        boolean fromTop = Math.abs(refY - box.getMaxY()) < Math.abs(refY - box.getMinY());
        int row = 0;
        for (double offset = gap / 2; offset < box.getHeight(); offset += gap) {
            double y = fromTop ? box.getMaxY() - offset : box.getMinY() + offset;
            LineString line = JTS.createLineString(new Coordinate[]{
                    new Coordinate(box.getMinX() - 1, y), new Coordinate(box.getMaxX() + 1, y)});
            Geometry cut = back.transform(turned.intersection(line));
            if (!cut.isEmpty()) {
                addRow(cut, row++ % 2 == 1, dx, dy, route, fieldIndex);
            }
        }
    }

    /** The pieces of one row, in the row's direction (reversed on a way back): spraying on each piece. */
    private static void addRow(Geometry cut, boolean reversed, double dx, double dy, List<LineSlopePoint> route, int fieldIndex) {
        List<Coordinate[]> pieces = new ArrayList<>();
        for (int i = 0; i < cut.getNumGeometries(); i++) {
            Coordinate[] ends = cut.getGeometryN(i).getCoordinates();
            if (ends.length < 2) {
                continue;
            }
            Coordinate a = ends[0];
            Coordinate b = ends[ends.length - 1];
            boolean forward = (b.x - a.x) * dx + (b.y - a.y) * dy >= 0;
            pieces.add(forward != reversed ? new Coordinate[]{a, b} : new Coordinate[]{b, a});
        }
        double sign = reversed ? -1 : 1;
        pieces.sort((p, q) -> Double.compare(sign * (p[0].x * dx + p[0].y * dy), sign * (q[0].x * dx + q[0].y * dy)));
        for (Coordinate[] piece : pieces) {
            route.add(point(piece[0], 1, fieldIndex));
            route.add(point(piece[1], 0, fieldIndex));
        }
    }

    private static Geometry less(Geometry area, BarrierBean[] barriers, int count) {
        for (int i = 0; barriers != null && i < count; i++) {
            if (barriers[i] != null && barriers[i].points != null && barriers[i].points.length >= 3) {
                area = area.difference(polygon(barriers[i].points, barriers[i].points.length));
            }
        }
        return area;
    }

    private static Polygon polygon(LandPoint[] points, int count) {
        Coordinate[] ring = new Coordinate[count + 1];
        for (int i = 0; i < count; i++) {
            ring[i] = new Coordinate(points[i].getxPoint(), points[i].getyPoint());
        }
        ring[count] = ring[0];
        return JTS.createPolygon(ring);
    }

    private static List<BorderBean> borders(LandPoint[] points, int count, int firstIndex) {
        List<BorderBean> borders = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            borders.add(new BorderBean(firstIndex + i, points[i], points[(i + 1) % count]));
        }
        return borders;
    }

    private static LineSlopePoint point(Coordinate c, int sprayStatus, int borderIndex) {
        LineSlopePoint point = new LineSlopePoint();
        point.landPoint = new LandPoint(c.x, c.y);
        point.sprayStatus = sprayStatus;
        point.borderIndex = borderIndex;
        return point;
    }
}
