// Stand-in for ArcGIS Runtime's WebTiledLayer (the SDK is not served): tiles by a URL template.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import java.util.ArrayList;
import java.util.List;

public class WebTiledLayer extends Layer {
    private final String templateUri;
    private final List<String> subDomains;

    public WebTiledLayer(String templateUri, List<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        // tileInfo and fullExtent are not kept here, whereas the SDK tiles and bounds the layer by
        // them.
        this.templateUri = templateUri;
        this.subDomains = new ArrayList<>(subDomains);
    }
}
