// Stand-in for ArcGIS Runtime's ArcGISMap (the SDK is not served): a basemap and the operational
// layers over it. It loads with its basemap's layer (MapView loads the map it is given).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableStandIn;
import java.util.ArrayList;
import java.util.List;

public class ArcGISMap extends LoadableStandIn {
    private final List<Layer> operationalLayers = new ArrayList<>();
    private Basemap basemap;
    private double minScale;

    public ArcGISMap() {
    }

    public ArcGISMap(Basemap basemap) {
        this.basemap = basemap;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    @Override
    protected void onLoad() {
        if (basemap != null) {
            basemap.baseLayer.loadAsync();
        }
    }
}
