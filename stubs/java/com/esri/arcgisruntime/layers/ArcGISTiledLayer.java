// Stand-in for ArcGIS Runtime's ArcGISTiledLayer (the SDK is not served): a tiled map service by its
// URL, or a local tile package.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.security.UserCredential;

public class ArcGISTiledLayer extends Layer {
    private final String uri;
    private final TileCache tileCache;
    private UserCredential credential;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
        this.tileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        this.uri = tileCache.getPath();
        this.tileCache = tileCache;
    }

    public String getUri() {
        return uri;
    }

    /** The largest scale (closest zoom) at which the layer draws; 0 is no limit. */
    public double getMaxScale() {
        // Always 0 here, whereas the SDK returns the maximum scale that was set on the layer or
        // loaded for it.
        return 0;
    }

    public UserCredential getCredential() {
        return credential;
    }

    public void setCredential(UserCredential credential) {
        this.credential = credential;
    }
}
