// Stand-in for ArcGIS Runtime's Polygon (the SDK is not served): one ring.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polygon extends Multipart {
    public Polygon(PointCollection points) {
        super(points.points, points.spatialReference);
    }

    Polygon(List<Point> points, SpatialReference spatialReference) {
        super(points, spatialReference);
    }

    @Override
    Geometry withVertices(List<Point> vertices, SpatialReference spatialReference) {
        return new Polygon(vertices, spatialReference);
    }
}
