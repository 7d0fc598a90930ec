// Stand-in for ArcGIS Runtime's TileCache (the SDK is not served): a tile package file by its path.
package com.esri.arcgisruntime.data;

public class TileCache {
    private final String path;

    public TileCache(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
