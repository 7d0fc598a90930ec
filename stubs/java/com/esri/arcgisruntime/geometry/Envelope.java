// Stand-in for ArcGIS Runtime's Envelope (the SDK is not served): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import java.util.Arrays;
import java.util.List;

public class Envelope extends Geometry {
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
        super(spatialReference);
        this.xMin = Math.min(xMin, xMax);
        this.yMin = Math.min(yMin, yMax);
        this.xMax = Math.max(xMin, xMax);
        this.yMax = Math.max(yMin, yMax);
    }

    /** The rectangle spanned by two corners, in the first corner's spatial reference. */
    public Envelope(Point corner1, Point corner2) {
        this(corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY(), corner1.getSpatialReference());
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, spatialReference);
    }

    @Override
    List<Point> vertices() {
        return Arrays.asList(new Point(xMin, yMin, spatialReference), new Point(xMax, yMin, spatialReference),
                new Point(xMax, yMax, spatialReference), new Point(xMin, yMax, spatialReference));
    }

    @Override
    Geometry withVertices(List<Point> vertices, SpatialReference spatialReference) {
        return new Polygon(vertices, spatialReference).getExtent();
    }
}
