// Stand-in for ArcGIS Runtime's LinearUnit (the SDK is not served).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    final LinearUnitId id;

    public LinearUnit(LinearUnitId id) {
        this.id = id;
    }
}
