// Stand-in for ArcGIS Runtime's LoadStatus (the SDK is not served).
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    NOT_LOADED, LOADING, LOADED, FAILED_TO_LOAD
}
