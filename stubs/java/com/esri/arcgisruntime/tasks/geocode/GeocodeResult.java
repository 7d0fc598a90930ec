// Stand-in for ArcGIS Runtime's GeocodeResult (the SDK is not served): a found place.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

public class GeocodeResult {
    private final Point displayLocation;

    GeocodeResult(Point displayLocation) {
        this.displayLocation = displayLocation;
    }

    public Point getDisplayLocation() {
        return displayLocation;
    }
}
