// Stand-in for ArcGIS Runtime's Viewpoint (the SDK is not served): a map view's centre, scale and
// rotation.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Point;

public class Viewpoint {
    /**
     * Only CENTER_AND_SCALE exists here, while ArcGIS Runtime also has BOUNDING_GEOMETRY.
     */
    public enum Type { CENTER_AND_SCALE }

    private final Point center;
    private final double scale;
    private final double rotation;

    public Viewpoint(Point center, double scale, double rotation) {
        this.center = center;
        this.scale = scale;
        this.rotation = rotation;
    }

    public Point getTargetGeometry() {
        return center;
    }

    public double getTargetScale() {
        return scale;
    }

    public double getRotation() {
        return rotation;
    }
}
