// Stand-in for ArcGIS Runtime's Layer (the SDK is not served). The renderer is not rebuilt: a
// layer keeps what it is given and loads at once, but draws and fetches nothing.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadableStandIn;

public abstract class Layer extends LoadableStandIn {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
