// Stand-in for ArcGIS Runtime's Polyline (the SDK is not served): one path.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polyline extends Multipart {
    public Polyline(PointCollection points) {
        super(points.points, points.spatialReference);
    }

    Polyline(List<Point> points, SpatialReference spatialReference) {
        super(points, spatialReference);
    }

    @Override
    Geometry withVertices(List<Point> vertices, SpatialReference spatialReference) {
        return new Polyline(vertices, spatialReference);
    }
}
