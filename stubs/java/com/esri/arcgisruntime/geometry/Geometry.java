// Stand-in for ArcGIS Runtime's Geometry (the SDK is not served): a shape in one spatial reference,
// held as its vertices (one part), so that GeometryEngine can compute with it.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** The vertices, in order; a ring is not closed. */
    abstract List<Point> vertices();

    /** A geometry of the same kind on other vertices (GeometryEngine.project). */
    abstract Geometry withVertices(List<Point> vertices, SpatialReference spatialReference);

    public Envelope getExtent() {
        double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
        for (Point p : vertices()) {
            xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
            yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
            xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
            yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
        }
        return new Envelope(xMin, yMin, xMax, yMax, spatialReference);
    }
}
