// Stand-in for ArcGIS Runtime's TileInfo (the SDK is not served): a tiling scheme, kept as given.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

public class TileInfo {
    public enum ImageFormat { PNG24 }

    private final List<LevelOfDetail> levelsOfDetail;
    private final Point origin;
    private final SpatialReference spatialReference;

    /**
     * dpi, format, tileHeight and tileWidth are dropped here, and nothing can be read back.
     */
    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        this.levelsOfDetail = new ArrayList<>(levelsOfDetail);
        this.origin = origin;
        this.spatialReference = spatialReference;
    }
}
