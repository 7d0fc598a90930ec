// Stand-in for ArcGIS Runtime's LoadStatusChangedListener (the SDK is not served).
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent event);
}
