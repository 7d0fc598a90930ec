// Stand-in for ArcGIS Runtime's ExportTileCacheParameters (the SDK is not served): the area and
// scale range of a tile export.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Geometry;

public class ExportTileCacheParameters {
    private final Geometry areaOfInterest;
    /**
     * The scales are kept as given, whereas ArcGIS Runtime turns them into level IDs.
     */
    private final double minScale;
    private final double maxScale;

    ExportTileCacheParameters(Geometry areaOfInterest, double minScale, double maxScale) {
        this.areaOfInterest = areaOfInterest;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public Geometry getAreaOfInterest() {
        return areaOfInterest;
    }

    public double getMinScale() {
        return minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }
}
