/*
 * Re-exports the app's R string ids for border, reference edge and parameter errors, so map layer
 * code can name them without importing R.
 */
package app.map.layers;

import com.galronix.gs.online.app.R;

/**
 * String resource ids of the messages the map layers show.
 */
public final class ResourceStrings {

    public static final int border_data_illegal = R.string.border_data_illegal;

    public static final int parameter_invalid = R.string.parameter_invalid;

    public static final int reference_edge_data_illegal = R.string.reference_edge_data_illegal;
}
