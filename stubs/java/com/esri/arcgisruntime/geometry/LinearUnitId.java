// Stand-in for ArcGIS Runtime's LinearUnitId (the SDK is not served).
package com.esri.arcgisruntime.geometry;

/**
 * Only METERS here; the SDK lists many more units, such as KILOMETERS and FEET.
 */
public enum LinearUnitId {
    METERS
}
