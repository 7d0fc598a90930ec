// Stand-in for ArcGIS Runtime's Multipart (the SDK is not served): the vertices of a Polygon or
// Polyline, copied from the PointCollection it was built from.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {
    /**
     * One part only, whereas the SDK's Multipart can hold several parts.
     */
    private final List<Point> points;

    Multipart(List<Point> points, SpatialReference spatialReference) {
        super(spatialReference);
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    @Override
    List<Point> vertices() {
        return points;
    }
}
