// Stand-in for ArcGIS Runtime's ViewpointChangedListener (the SDK is not served).
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {
    void viewpointChanged(ViewpointChangedEvent event);
}
