// Stand-in for ArcGIS Runtime's ImageTiledLayer (the SDK is not served): a layer whose subclass
// supplies each tile's bytes (the renderer that would ask for them is not rebuilt).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class ImageTiledLayer extends Layer {
    private final TileInfo tileInfo;
    private final Envelope fullExtent;

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        this.tileInfo = tileInfo;
        this.fullExtent = fullExtent;
    }

    protected abstract byte[] getTile(TileKey tileKey);
}
