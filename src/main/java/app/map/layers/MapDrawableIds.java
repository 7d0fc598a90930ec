/*
 * Gathers the drawable resource ids used by the map layers and panels in one class, so those
 * classes refer to icons through these constants rather than through the generated resource class.
 * Each field copies the matching resource id, which is resolved when the app is built; the class
 * has no behaviour.
 */
package app.map.layers;

import com.galronix.gs.online.app.R;

/**
 * Drawable resource ids used by the map layers and panels.
 */
public final class MapDrawableIds {

    /**
     * Map marker icons. Each field mirrors a drawable of the same name, so renaming or removing
     * that drawable stops this class from compiling until the reference is updated.
     */
    public static final int ic_map_start = R.drawable.ic_map_start;

    public static final int ic_map_gs = R.drawable.ic_map_gs;

    public static final int ic_map_bs = R.drawable.ic_map_bs;

    public static final int ic_noflyzone = R.drawable.ic_noflyzone;

    public static final int ic_map_uav = R.drawable.ic_map_uav;

    public static final int ic_map_break_point=R.drawable.ic_map_break_point;

    public static final int ic_map_safety_point=R.drawable.ic_map_safety_point;

    public static final int ic_map_exit_point=R.drawable.ic_map_exit_point;

    public static final int ic_map_entry_point=R.drawable.ic_map_entry_point;

    //control
    public static final int ui_control_gohome_enable_dark = R.drawable.ui_control_gohome_enable_dark;
    /**
     * Each control icon comes in an enable and a disable variant, both for the dark look, so a
     * caller picks one of the pair from the control's current state.
     */
    public static final int ui_control_gohome_disable_dark = R.drawable.ui_control_gohome_disable_dark;
    public static final int ui_control_spary_enable_dark = R.drawable.ui_control_spary_enable_dark;
    public static final int ui_control_spary_disable_dark = R.drawable.ui_control_spary_disable_dark;
    public static final int ui_control_land_enable_dark = R.drawable.ui_control_land_enable_dark;
    public static final int ui_control_land_disable_dark = R.drawable.ui_control_land_disable_dark;
    public static final int ui_control_hover_enable_dark = R.drawable.ui_control_hover_enable_dark;
    public static final int ui_control_hover_disable_dark = R.drawable.ui_control_hover_disable_dark;

    //drone info
    public static final int ui_panel_mist_level_dark = R.drawable.ui_panel_mist_level_dark;
    /**
     * Every panel icon here is the dark variant; a light variant would need its own drawable and
     * field.
     */
    public static final int ui_panel_mu_flow_dark = R.drawable.ui_panel_mu_flow_dark;
    public static final int ui_panel_flight_height_dark = R.drawable.ui_panel_flight_height_dark;
    public static final int ui_panel_close_vision_dark = R.drawable.ui_panel_close_vision_dark;
    public static final int ui_panel_spary_width_dark = R.drawable.ui_panel_spary_width_dark;
    public static final int ui_panel_spary_dark = R.drawable.ui_panel_spary_dark;
    public static final int ui_panel_flight_speed_dark = R.drawable.ui_panel_flight_speed_dark;
    public static final int ui_panel_takeoff_height_dark = R.drawable.ui_panel_takeoff_height_dark;

    /**
     * Not part of the dark panel set above; it has no _dark suffix.
     */
    public static final int ui_task_distance = R.drawable.ui_task_distance;

    /**
     * The close icons come in black, white and black-dark variants, each a separate drawable.
     */
    public static final int ic_change_takeoff_point = R.drawable.ic_change_takeoff_point;
    public static final int ic_search=R.drawable.ic_search;
    public static final int ic_close_black=R.drawable.ic_close_black;
    public static final int ic_close_white=R.drawable.ic_close_white;
    public static final int ic_close_black_dark=R.drawable.ic_close_black_dark;
}
