// Stand-in for ArcGIS Runtime's SimpleMarkerSymbol (the SDK is not served).
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends Symbol {
    public enum Style { CIRCLE }

    private final Style style;
    private final int color;
    private final float size;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    @Override
    public float halfSize() {
        return size / 2;
    }
}
