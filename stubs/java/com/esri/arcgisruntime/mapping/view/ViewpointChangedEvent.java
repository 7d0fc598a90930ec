// Stand-in for ArcGIS Runtime's ViewpointChangedEvent (the SDK is not served).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class ViewpointChangedEvent extends EventObject {
    ViewpointChangedEvent(MapView source) {
        super(source);
    }
}
