// Stand-in for ArcGIS Runtime's Symbol (the SDK is not served): how a graphic would be drawn.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
    /** Half the symbol's size on screen in pixels, for hit tests (MapView.identifyGraphicsOverlayAsync). */
    public abstract float halfSize();
}
