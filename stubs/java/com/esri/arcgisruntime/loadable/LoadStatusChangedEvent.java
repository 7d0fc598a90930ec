// Stand-in for ArcGIS Runtime's LoadStatusChangedEvent (the SDK is not served).
package com.esri.arcgisruntime.loadable;

public class LoadStatusChangedEvent {
    private final LoadStatus newLoadStatus;

    LoadStatusChangedEvent(LoadStatus newLoadStatus) {
        this.newLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return newLoadStatus;
    }
}
