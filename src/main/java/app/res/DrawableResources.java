/*
 * Defines a flat table of named int constants whose values all share the upper half 0x7f07 and
 * whose lower halves run from 0x0006 to 0x01cc, so other code can refer to each value by name
 * rather than by literal. Every field but ui_divider_decoration is initialized in its own
 * declaration, which makes it a compile-time constant that the Java compiler copies into any class
 * that reads it. ui_divider_decoration is a blank final that gets its value only in the static
 * initializer at the end, which runs once when the class is initialized. Values rise in step with
 * the alphabetical order of the names, with gaps, so a name is a dependable key but arithmetic
 * between values is not.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, and any instance would hold no state because every field is static.
 */
public final class DrawableResources {
    /**
     * Declared ahead of the alphabetical run, but its value 0x7f07011c (2131165468 in decimal, as
     * it would print in a log) belongs between notification_icon_background at 0x7f07011b and
     * notification_tile_bg at 0x7f07011e. Declaration order has no effect on constant values.
     * Because this is a constant variable, a class that reads it has the number compiled in, so a
     * change made here takes effect there only once that class is recompiled.
     */
    public static final int notification_template_icon_bg = 0x7f07011c;
    /**
     * One above the preceding field at 0x7f07011d, which closes the run 0x11b, 0x11c, 0x11d, 0x11e
     * with no gap among these four.
     */
    public static final int notification_template_icon_low_bg = 0x7f07011d;
    /**
     * The lowest value in the table: 0x7f070006 is 2131165190 in decimal. Every value is positive,
     * since even the largest, 0x7f0701cc, stays below Integer.MAX_VALUE (0x7fffffff), so comparing
     * or sorting them as int never meets a sign flip.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    /**
     * The numeric suffix is not an offset: the _000 field is 0x0b and the _015 field is 0x0c, one
     * apart rather than fifteen, and the same holds for the _00001 and _00012 pair below at 0x13
     * and 0x14.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    /**
     * The abc_text_cursor and abc_text_select_handle fields (0x4f to 0x55) come before this one at
     * 0x56 because the values follow character-code order, in which underscore (0x5F) sorts before
     * the letter f (0x66).
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    public static final int abc_vector_test = 0x7f07005b;
    public static final int add_button_string_selector = 0x7f07005c;
    public static final int add_field = 0x7f07005d;
    /**
     * A gap: add_field ends at 0x5d and this field starts at 0x65, skipping the seven values 0x5e
     * to 0x64, so consecutive declarations are not always consecutive numbers.
     */
    public static final int avd_hide_password = 0x7f070065;
    public static final int avd_show_password = 0x7f070066;
    public static final int bg_roll_error_view = 0x7f07006a;
    public static final int btn_cancel_selector = 0x7f07006e;
    public static final int btn_check_take_off = 0x7f07006f;
    public static final int btn_checkbox_checked_mtrl = 0x7f070070;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070071;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070072;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070073;
    public static final int btn_confirm_selector = 0x7f070074;
    public static final int btn_confirm_selector_day = 0x7f070075;
    public static final int btn_login_out_selector = 0x7f070076;
    public static final int btn_orange_selector = 0x7f070077;
    public static final int btn_radio_off_mtrl = 0x7f070078;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070079;
    public static final int btn_radio_on_mtrl = 0x7f07007a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07007b;
    public static final int close_field = 0x7f070084;
    public static final int design_bottom_navigation_item_background = 0x7f070087;
    public static final int design_fab_background = 0x7f070088;
    public static final int design_ic_visibility = 0x7f070089;
    public static final int design_ic_visibility_off = 0x7f07008a;
    public static final int design_password_eye = 0x7f07008b;
    public static final int design_snackbar_background = 0x7f07008c;
    public static final int download_mission_error = 0x7f07008d;
    public static final int download_mission_ok = 0x7f07008e;
    public static final int ic_arrows_right = 0x7f070096;
    public static final int ic_baseline_keyboard_arrow_down_24 = 0x7f0700a1;
    public static final int ic_baseline_keyboard_arrow_down_24_dark = 0x7f0700a2;
    /**
     * The values follow text order, in which 100 sorts before 20. The four battery fields get 0xa4
     * (100), 0xa5 (20), 0xa7 (50) and 0xa9 (80), which neither ascend with the percentage nor sit
     * evenly apart, so turning a percentage into one of them needs an explicit mapping by name.
     */
    public static final int ic_battery_100 = 0x7f0700a4;
    public static final int ic_battery_20 = 0x7f0700a5;
    public static final int ic_battery_50 = 0x7f0700a7;
    public static final int ic_battery_80 = 0x7f0700a9;
    public static final int ic_battery_fault = 0x7f0700ab;
    public static final int ic_blue_oval_24 = 0x7f0700ad;
    public static final int ic_launcher_background = 0x7f0700bf;
    public static final int ic_main_compass = 0x7f0700c2;
    public static final int ic_main_compass_bg = 0x7f0700c3;
    public static final int ic_main_compass_bg_dark = 0x7f0700c4;
    public static final int ic_menu_camera = 0x7f0700c5;
    public static final int ic_menu_gallery = 0x7f0700c6;
    public static final int ic_menu_slideshow = 0x7f0700c7;
    public static final int ic_mtrl_checked_circle = 0x7f0700c9;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700ca;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700cb;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700cc;
    /**
     * The level number cannot be added to this base: ic_signal_level_0 is 0xd2 and
     * ic_signal_level_2 is 0xd3, so 0xd2 + 2 gives 0xd4, the value of ic_signal_level_3.
     */
    public static final int ic_signal_level_0 = 0x7f0700d2;
    public static final int ic_signal_level_2 = 0x7f0700d3;
    public static final int ic_signal_level_3 = 0x7f0700d4;
    public static final int ic_signal_level_4 = 0x7f0700d5;
    public static final int ic_signal_level_5 = 0x7f0700d6;
    /**
     * Three apart from ic_uav_offline (0xdc versus 0xdf), so the two are not neighbours and code
     * choosing between them has to name both.
     */
    public static final int ic_uav_offline = 0x7f0700dc;
    public static final int ic_uav_online = 0x7f0700df;
    public static final int ic_warning = 0x7f0700e3;
    public static final int ic_warning_normal = 0x7f0700e4;
    public static final int ic_warning_pressed = 0x7f0700e5;
    public static final int ic_warning_selector = 0x7f0700e6;
    public static final int icon_selected = 0x7f0700e7;
    public static final int icon_unselected = 0x7f0700e8;
    public static final int iv_bs_signal_level = 0x7f0700e9;
    public static final int iv_gps_signal_level = 0x7f0700ea;
    public static final int iv_main_battery_level = 0x7f0700eb;
    /**
     * These three are consecutive (0xec, 0xed, 0xee) and follow iv_main_battery_level at 0xeb. The
     * run ends here, because the next field jumps to 0xf1.
     */
    public static final int iv_net_signal_level_2g = 0x7f0700ec;
    public static final int iv_net_signal_level_3g = 0x7f0700ed;
    public static final int iv_net_signal_level_4g = 0x7f0700ee;
    /**
     * In character-code order a digit sorts before a letter, which is why list_item_1f_selector at
     * 0xf1 precedes list_item_selector at 0xf2.
     */
    public static final int list_item_1f_selector = 0x7f0700f1;
    public static final int list_item_selector = 0x7f0700f2;
    /**
     * The jump from 0xf2 to 0x101 skips fourteen values, 0xf3 through 0x100, none of which any
     * field in this class holds.
     */
    public static final int loading_gif = 0x7f070101;
    public static final int manual_field = 0x7f070102;
    public static final int material_ic_calendar_black_24dp = 0x7f070103;
    public static final int material_ic_clear_black_24dp = 0x7f070104;
    public static final int material_ic_edit_black_24dp = 0x7f070105;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070106;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070107;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070108;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070109;
    public static final int mtrl_dialog_background = 0x7f07010a;
    public static final int mtrl_dropdown_arrow = 0x7f07010b;
    public static final int mtrl_ic_arrow_drop_down = 0x7f07010c;
    public static final int mtrl_ic_arrow_drop_up = 0x7f07010d;
    public static final int mtrl_ic_cancel = 0x7f07010e;
    public static final int mtrl_ic_error = 0x7f07010f;
    public static final int mtrl_popupmenu_background = 0x7f070110;
    public static final int mtrl_popupmenu_background_dark = 0x7f070111;
    public static final int mtrl_tabs_default_indicator = 0x7f070112;
    public static final int navigation_empty_icon = 0x7f070113;
    public static final int notification_action_background = 0x7f070114;
    public static final int notification_bg = 0x7f070115;
    public static final int notification_bg_low = 0x7f070116;
    public static final int notification_bg_low_normal = 0x7f070117;
    public static final int notification_bg_low_pressed = 0x7f070118;
    public static final int notification_bg_normal = 0x7f070119;
    public static final int notification_bg_normal_pressed = 0x7f07011a;
    public static final int notification_icon_background = 0x7f07011b;
    public static final int notification_tile_bg = 0x7f07011e;
    public static final int notify_panel_notification_icon_bg = 0x7f07011f;
    public static final int panel_bg = 0x7f070121;
    public static final int panel_bg_dark = 0x7f070122;
    public static final int progress_blue = 0x7f070125;
    public static final int requirement_board_bg = 0x7f070127;
    public static final int requirement_board_bg_dark = 0x7f070128;
    public static final int search_bg = 0x7f070129;
    public static final int selector_pickerview_btn = 0x7f07012c;
    public static final int show_field = 0x7f07012d;
    public static final int side_nav_bar = 0x7f07012e;
    public static final int test_custom_background = 0x7f070135;
    public static final int tooltip_frame_dark = 0x7f070136;
    public static final int tooltip_frame_light = 0x7f070137;
    public static final int uav_bg = 0x7f070138;
    public static final int ui_add = 0x7f070139;
    public static final int ui_button_camera = 0x7f07013b;
    /**
     * From here through ui_button_uav_sync_dark, each name and its _dark twin take adjacent values
     * (0x13c and 0x13d, 0x13e and 0x13f, up to 0x14a and 0x14b), eight pairs in all. Elsewhere a
     * twin can sit further away when another name sorts between them.
     */
    public static final int ui_button_drawer = 0x7f07013c;
    public static final int ui_button_drawer_dark = 0x7f07013d;
    public static final int ui_button_guidance = 0x7f07013e;
    public static final int ui_button_guidance_dark = 0x7f07013f;
    public static final int ui_button_uav_all = 0x7f070140;
    public static final int ui_button_uav_all_dark = 0x7f070141;
    public static final int ui_button_uav_clear = 0x7f070142;
    public static final int ui_button_uav_clear_dark = 0x7f070143;
    public static final int ui_button_uav_filter = 0x7f070144;
    public static final int ui_button_uav_filter_dark = 0x7f070145;
    public static final int ui_button_uav_loc = 0x7f070146;
    public static final int ui_button_uav_loc_dark = 0x7f070147;
    public static final int ui_button_uav_manager = 0x7f070148;
    public static final int ui_button_uav_manager_dark = 0x7f070149;
    public static final int ui_button_uav_sync = 0x7f07014a;
    public static final int ui_button_uav_sync_dark = 0x7f07014b;
    public static final int ui_data_empty = 0x7f07014d;
    /**
     * A blank final with no initializer here, so unlike every other field it is not a constant
     * variable. Classes that read it fetch the value at run time instead of having it compiled in,
     * and the first such read triggers initialization of this class, which reading the other
     * fields does not. It also cannot serve as a switch case label or an annotation element value,
     * where only compile-time constants are allowed.
     */
    public static final int ui_divider_decoration;
    public static final int ui_field_select_bg = 0x7f070150;
    public static final int ui_field_select_bg_dark = 0x7f070151;
    public static final int ui_field_unselect_bg = 0x7f070152;
    public static final int ui_field_unselect_bg_dark = 0x7f070153;
    public static final int ui_flight_summary_default = 0x7f070154;
    public static final int ui_flight_summary_selected = 0x7f070155;
    public static final int ui_main_back = 0x7f070156;
    public static final int ui_main_back_dark = 0x7f070157;
    public static final int ui_operate_to_selected = 0x7f070158;
    public static final int ui_operate_to_update = 0x7f070159;
    public static final int ui_params_button_white_bg = 0x7f07015a;
    public static final int ui_params_setting_default = 0x7f07015b;
    public static final int ui_params_setting_selected = 0x7f07015c;
    public static final int ui_route_plan_default = 0x7f07015f;
    public static final int ui_route_plan_selected = 0x7f070160;
    public static final int ui_search_back = 0x7f070161;
    public static final int ui_search_bar_bg = 0x7f070162;
    public static final int ui_search_bar_bg_dark = 0x7f070163;
    public static final int ui_search_delete = 0x7f070164;
    public static final int ui_search_delete_dark = 0x7f070165;
    public static final int ui_search_icon = 0x7f070166;
    public static final int ui_selected = 0x7f070167;
    /**
     * ui_signal_0 to ui_signal_3 take 0x168 to 0x16b, so ui_signal_0 + n matches ui_signal_n for n
     * from 0 to 3. With n = 4 the sum is 0x16c, which is ui_signal_state_0 rather than any
     * ui_signal_ field.
     */
    public static final int ui_signal_0 = 0x7f070168;
    public static final int ui_signal_1 = 0x7f070169;
    public static final int ui_signal_2 = 0x7f07016a;
    public static final int ui_signal_3 = 0x7f07016b;
    public static final int ui_signal_state_0 = 0x7f07016c;
    public static final int ui_slide_bg = 0x7f07016d;
    public static final int ui_slide_bg_dark = 0x7f07016e;
    public static final int ui_slide_down = 0x7f07016f;
    public static final int ui_slide_up = 0x7f070170;
    public static final int ui_task_area = 0x7f070172;
    public static final int ui_task_bg_doing = 0x7f070173;
    public static final int ui_task_bg_done = 0x7f070174;
    public static final int ui_task_bg_report = 0x7f070175;
    public static final int ui_uav_state_default = 0x7f07017a;
    public static final int ui_uav_state_selected = 0x7f07017b;
    public static final int ui_unselected = 0x7f07017c;
    public static final int ui_xml_bg_blue_grey_selector = 0x7f07017e;
    public static final int ui_xml_bg_blue_selector = 0x7f07017f;
    public static final int ui_xml_bg_bottom_round_3dp_white_selector = 0x7f070180;
    public static final int ui_xml_bg_left_round_6dp_stroke_white = 0x7f070181;
    public static final int ui_xml_bg_left_round_6dp_stroke_white_dark = 0x7f070182;
    public static final int ui_xml_bg_round_3dp_pure_white = 0x7f070183;
    public static final int ui_xml_bg_round_3dp_stroke_white = 0x7f070184;
    public static final int ui_xml_bg_round_3dp_stroke_white_dark = 0x7f070185;
    public static final int ui_xml_bg_round_3dp_white = 0x7f070186;
    public static final int ui_xml_bg_round_3dp_white_dark = 0x7f070187;
    public static final int ui_xml_bg_round_3dp_white_selector = 0x7f070188;
    public static final int ui_xml_bg_round_3dp_white_selector_dark = 0x7f070189;
    public static final int ui_xml_bg_round_6dp_blue_selector = 0x7f07018a;
    public static final int ui_xml_bg_round_6dp_gray = 0x7f07018b;
    public static final int ui_xml_bg_round_6dp_top_white = 0x7f07018c;
    public static final int ui_xml_bg_round_6dp_top_white_dark = 0x7f07018d;
    public static final int ui_xml_bg_round_6dp_white = 0x7f07018e;
    public static final int ui_xml_bg_round_6dp_white_dark = 0x7f07018f;
    public static final int ui_xml_bg_round_6dp_white_selector = 0x7f070190;
    /**
     * Differs from the field above only by a trailing underscore. Java treats the two as distinct
     * identifiers with values 0x190 and 0x191, so a typo that drops the underscore still compiles
     * but selects the other value.
     */
    public static final int ui_xml_bg_round_6dp_white_selector_ = 0x7f070191;
    /**
     * Unlike most _dark twins, this one is two past its base. ui_xml_bg_round_6dp_white_selector
     * is 0x190, the underscore-ended name sorts between them at 0x191, and this field lands at
     * 0x192.
     */
    public static final int ui_xml_bg_round_6dp_white_selector_dark = 0x7f070192;
    public static final int ui_xml_bg_round_90dp_stroke_white_selector = 0x7f070193;
    public static final int ui_xml_bg_stroke_white = 0x7f070194;
    public static final int ui_xml_bg_stroke_white_dark = 0x7f070195;
    public static final int ui_xml_bg_top_round_3dp_white_selector = 0x7f070196;
    public static final int ui_xml_bg_vision_closed_warn = 0x7f070197;
    public static final int ui_xml_bg_white = 0x7f070198;
    public static final int ui_xml_bg_white_selector = 0x7f070199;
    public static final int ui_xml_bg_white_selector_dark = 0x7f07019a;
    public static final int ui_xml_dialog_bg_gray = 0x7f07019b;
    public static final int ui_xml_dialog_bg_white = 0x7f07019c;
    public static final int ui_xml_dialog_bg_white_dark = 0x7f07019d;
    public static final int ui_xml_dialog_cancel_bg_grey = 0x7f07019e;
    public static final int ui_xml_dialog_clearout_close = 0x7f07019f;
    public static final int ui_xml_dialog_confirm_bg_blue = 0x7f0701a0;
    public static final int ui_xml_dialog_confirm_bg_red = 0x7f0701a1;
    public static final int ui_xml_dialog_confirm_takeoff = 0x7f0701a2;
    public static final int ui_xml_dialog_title_bg_blue = 0x7f0701a3;
    public static final int ui_xml_feedback_bg = 0x7f0701a4;
    public static final int ui_xml_feedback_bg_dark = 0x7f0701a5;
    public static final int ui_xml_text_black_selector = 0x7f0701a8;
    public static final int utils_toast_bg = 0x7f0701a9;
    public static final int xml_bg_black_d = 0x7f0701aa;
    public static final int xml_bg_bottom_round_6px_gray = 0x7f0701ab;
    public static final int xml_bg_bottom_round_6px_green = 0x7f0701ac;
    public static final int xml_bg_bottom_white_round_6px_selector = 0x7f0701ad;
    public static final int xml_bg_circle = 0x7f0701ae;
    public static final int xml_bg_circle_point = 0x7f0701af;
    public static final int xml_bg_green = 0x7f0701b0;
    public static final int xml_bg_rbtn_selector = 0x7f0701b1;
    /**
     * Digits compare one at a time, so 10px sorts before 6px: this field is 0x1b2 while
     * xml_bg_round_6px_gray is 0x1b5, and the values do not follow the size in the name. The two
     * values between them, 0x1b3 and 0x1b4, are held by no field in this class.
     */
    public static final int xml_bg_round_10px_white = 0x7f0701b2;
    public static final int xml_bg_round_6px_gray = 0x7f0701b5;
    public static final int xml_bg_round_6px_gray_selector = 0x7f0701b6;
    public static final int xml_bg_round_6px_red = 0x7f0701b7;
    public static final int xml_bg_round_6px_white = 0x7f0701b8;
    public static final int xml_bg_round_6px_white_dark = 0x7f0701b9;
    public static final int xml_bg_round_6px_white_day = 0x7f0701ba;
    public static final int xml_bg_round_90px_black_9 = 0x7f0701bb;
    public static final int xml_bg_round_90px_gray = 0x7f0701bc;
    public static final int xml_bg_round_90px_green = 0x7f0701bd;
    public static final int xml_bg_round_90px_white_selector = 0x7f0701be;
    public static final int xml_bg_round_top_6px = 0x7f0701bf;
    public static final int xml_bg_round_top_6px_day = 0x7f0701c0;
    public static final int xml_bg_stroke_round_2px_gray = 0x7f0701c2;
    public static final int xml_bg_stroke_round_2px_red = 0x7f0701c3;
    public static final int xml_bg_stroke_round_6px_white = 0x7f0701c4;
    public static final int xml_bg_top_white_round_6px_selector = 0x7f0701c5;
    public static final int xml_loading_bg_round_10px = 0x7f0701c7;
    public static final int xml_text_color_black_2_dark_selector = 0x7f0701c8;
    public static final int xml_text_color_green_2_gray_selector = 0x7f0701c9;
    public static final int xml_text_color_normal_white_selector = 0x7f0701ca;
    public static final int xml_text_color_red_2_green_selector = 0x7f0701cb;
    /**
     * The highest value, 0x7f0701cc (2131165644 in decimal). From 0x0006 up to 0x01cc the low half
     * spans 455 values, while the class declares 330 fields, so 125 values in that range match no
     * field, and a value inside the range does not prove that a field exists for it.
     */
    public static final int xml_text_color_white_2_black_selector = 0x7f0701cc;

    static {
        // The only assignment to ui_divider_decoration, and 0x7f07014e keeps the table ascending
        // between ui_data_empty at 0x14d and ui_field_select_bg at 0x150. A blank static final
        // must be assigned exactly once by the end of static initialization, so deleting this line
        // or adding a second assignment makes the class fail to compile.
        ui_divider_decoration = 0x7f07014e;
    }
}
