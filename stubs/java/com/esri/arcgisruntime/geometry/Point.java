// Stand-in for ArcGIS Runtime's Point (the SDK is not served).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public class Point extends Geometry {
    private final double x;
    /**
     * Only x and y are kept here, whereas the SDK's Point can also carry z and m values.
     */
    private final double y;

    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    List<Point> vertices() {
        return Collections.singletonList(this);
    }

    @Override
    Geometry withVertices(List<Point> vertices, SpatialReference spatialReference) {
        return new Point(vertices.get(0).x, vertices.get(0).y, spatialReference);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + "]";
    }
}
