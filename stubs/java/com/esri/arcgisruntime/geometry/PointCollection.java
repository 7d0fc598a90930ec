// Stand-in for ArcGIS Runtime's PointCollection (the SDK is not served): the vertices a Polygon or
// Polyline is built from. Those copy it, so a caller may clear and refill one collection.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class PointCollection {
    final SpatialReference spatialReference;
    final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void add(double x, double y) {
        points.add(new Point(x, y, spatialReference));
    }

    public void clear() {
        points.clear();
    }
}
