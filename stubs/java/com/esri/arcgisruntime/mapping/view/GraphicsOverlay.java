// Stand-in for ArcGIS Runtime's GraphicsOverlay (the SDK is not served): the graphics drawn over a
// map, later ones on top.
package com.esri.arcgisruntime.mapping.view;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay {
    private final List<Graphic> graphics = new ArrayList<>();

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
