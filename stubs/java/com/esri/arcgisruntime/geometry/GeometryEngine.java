// Stand-in for ArcGIS Runtime's GeometryEngine (the SDK is not served): projection between WGS84
// and Web Mercator, the geodesic buffer and the intersection test, computed with JTS.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;

public final class GeometryEngine {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final GeometryFactory JTS = new GeometryFactory();

    private GeometryEngine() {
    }

    /** The geometry in [to]; WGS84 and Web Mercator convert into each other, the same one is kept. */
    public static Geometry project(Geometry geometry, SpatialReference to) {
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || from.equals(to)) {
            return geometry;
        }
        List<Point> points = new ArrayList<>();
        for (Point p : geometry.vertices()) {
            // Only WGS84 and Web Mercator convert into each other here, and any other pair throws,
            // whereas the SDK projects between any spatial references it knows.
            if (to.getWkid() == 3857 && from.getWkid() == 4326) {
                double x = Math.toRadians(p.getX()) * EARTH_RADIUS;
                double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.getY()) / 2)) * EARTH_RADIUS;
                points.add(new Point(x, y, to));
            } else if (to.getWkid() == 4326 && from.getWkid() == 3857) {
                double lon = Math.toDegrees(p.getX() / EARTH_RADIUS);
                double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / EARTH_RADIUS)) - Math.PI / 2);
                points.add(new Point(lon, lat, to));
            } else {
                throw new IllegalArgumentException("no projection from " + from.getWkid() + " to " + to.getWkid());
            }
        }
        return geometry.withVertices(points, to);
    }

    /**
     * The area within [distance] of the geometry, measured on the ground: the geometry is laid on a
     * plane in metres around its centre, buffered there and brought back.
     */
    public static Polygon bufferGeodetic(Geometry geometry, double distance, LinearUnit unit,
                                         double maxDeviation, GeodeticCurveType curveType) {
        // unit, maxDeviation and curveType are ignored, and distance is taken as metres; the shape
        // is buffered on a flat plane scaled by the cosine of its centre latitude, so the result
        // drifts from the SDK's true geodesic buffer as the area grows.
        SpatialReference wgs84 = SpatialReferences.getWgs84();
        Geometry degrees = project(geometry, wgs84);
        Point centre = degrees.getExtent().getCenter();
        double metresPerDegree = Math.toRadians(EARTH_RADIUS);
        double cos = Math.cos(Math.toRadians(centre.getY()));
        List<Point> plane = new ArrayList<>();
        for (Point p : degrees.vertices()) {
            plane.add(new Point((p.getX() - centre.getX()) * cos * metresPerDegree,
                    (p.getY() - centre.getY()) * metresPerDegree, null));
        }
        org.locationtech.jts.geom.Geometry buffer = toJts(degrees.withVertices(plane, null)).buffer(distance);
        List<Point> ring = new ArrayList<>();
        Coordinate[] coordinates = buffer.isEmpty() ? new Coordinate[0]
                : ((org.locationtech.jts.geom.Polygon) buffer.getGeometryN(0)).getExteriorRing().getCoordinates();
        for (int i = 0; i < coordinates.length - 1; i++) {
            ring.add(new Point(centre.getX() + coordinates[i].x / (cos * metresPerDegree),
                    centre.getY() + coordinates[i].y / metresPerDegree, wgs84));
        }
        return (Polygon) project(new Polygon(ring, wgs84), geometry.getSpatialReference() == null ? wgs84 : geometry.getSpatialReference());
    }

    /** Whether the two geometries share a point (the second is projected to the first's reference). */
    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        Geometry second = geometry1.getSpatialReference() == null ? geometry2
                : project(geometry2, geometry1.getSpatialReference());
        return toJts(geometry1).intersects(toJts(second));
    }

    private static org.locationtech.jts.geom.Geometry toJts(Geometry geometry) {
        List<Point> vertices = geometry.vertices();
        List<Coordinate> coordinates = new ArrayList<>();
        for (Point p : vertices) {
            coordinates.add(new Coordinate(p.getX(), p.getY()));
        }
        if (coordinates.isEmpty()) {
            return JTS.createGeometryCollection();
        }
        if (coordinates.size() == 1) {
            return JTS.createPoint(coordinates.get(0));
        }
        boolean area = geometry instanceof Polygon || geometry instanceof Envelope;
        if (!area || coordinates.size() < 3) {
            return JTS.createLineString(coordinates.toArray(new Coordinate[0]));
        }
        coordinates.add(coordinates.get(0));
        return JTS.createPolygon(coordinates.toArray(new Coordinate[0]));
    }
}
