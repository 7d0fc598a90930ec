// Stand-in for ArcGIS Runtime's SimpleFillSymbol (the SDK is not served).
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
    /**
     * Only SOLID exists here, unlike ArcGIS Runtime, which has more fill styles.
     */
    public enum Style { SOLID }

    private final Style style;
    private final int color;
    private final SimpleLineSymbol outline;

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        this.style = style;
        this.color = color;
        this.outline = outline;
    }

    @Override
    public float halfSize() {
        return outline == null ? 0 : outline.halfSize();
    }
}
