// Stand-in for ArcGIS Runtime's GeodeticCurveType (the SDK is not served).
package com.esri.arcgisruntime.geometry;

/**
 * Only GEODESIC here; the SDK also has LOXODROME, GREAT_ELLIPTIC, NORMAL_SECTION and
 * SHAPE_PRESERVING.
 */
public enum GeodeticCurveType {
    GEODESIC
}
