package app.map.layers;

import android.content.Context;

public class ScaleUtil {

    /**
     * Scales the physical size of one screen pixel (millimetres per pixel at the
     * display's density) by both factors and converts the result from millimetres to metres.
     */
    public static double toMeters(Context context, double resolution, double dot) {
        // 25.39999918 is millimetres per inch, so 25.4 / 320 dpi ≈ 0.079 mm per pixel; the float
        // cast on densityDpi keeps the division fractional.
        return resolution * (25.39999918 / (float) context.getResources().getDisplayMetrics().densityDpi * dot / 1000.0);
    }
}
