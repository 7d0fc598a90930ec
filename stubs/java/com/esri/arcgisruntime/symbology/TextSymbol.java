// Stand-in for ArcGIS Runtime's TextSymbol (the SDK is not served).
package com.esri.arcgisruntime.symbology;

public class TextSymbol extends Symbol {
    public enum HorizontalAlignment { CENTER }

    public enum VerticalAlignment { MIDDLE }

    private final float size;
    private final String text;
    private final int color;
    private int backgroundColor;

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        // The two alignments are dropped here, whereas ArcGIS Runtime keeps them for drawing and
        // returns them from its getters.
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public float halfSize() {
        return size / 2;
    }
}
