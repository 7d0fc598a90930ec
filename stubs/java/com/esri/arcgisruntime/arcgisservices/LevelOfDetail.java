// Stand-in for ArcGIS Runtime's LevelOfDetail (the SDK is not served): one zoom level of a tiling
// scheme, its resolution (map units per pixel) and scale.
package com.esri.arcgisruntime.arcgisservices;

/**
 * Only the scale can be read here, whereas the SDK also exposes the level and resolution.
 */
public class LevelOfDetail {
    private final int level;
    private final double resolution;
    private final double scale;

    public LevelOfDetail(int level, double resolution, double scale) {
        this.level = level;
        this.resolution = resolution;
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }
}
