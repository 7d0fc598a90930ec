// Stand-in for ArcGIS Runtime's WmsLayer (the SDK is not served): a WMS service's named layers.
package com.esri.arcgisruntime.layers;

import java.util.ArrayList;
import java.util.List;

public class WmsLayer extends Layer {
    private final String url;
    private final List<String> layerNames;

    public WmsLayer(String url, List<String> layerNames) {
        this.url = url;
        this.layerNames = new ArrayList<>(layerNames);
    }
}
