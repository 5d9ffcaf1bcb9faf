/*
 * Holds a fixed table of named int constants, one per drawable name, with no methods and no
 * mutable state; other code reads a field to get the int identifier for that drawable. Names run
 * in alphabetical order and their values rise strictly with that order, so no two fields share a
 * value. Every field is a static final int set from a literal, so each is a compile-time constant
 * that the Java compiler copies into any class that reads it.
 */
package com.chuckerteam.chucker;

/**
 * Declared final, so it cannot be subclassed; with no explicit constructor it gets a default
 * public one, but an instance would hold nothing because every member is static. Since readers
 * inline these constants, changing a value here only reaches a reading class after that class is
 * recompiled too.
 */
public final class R$drawable {
    /**
     * The run of abc_ names starts here at 2131230844 and steps by one per field up to the spinner
     * entries, so inside this stretch adding one to an ID gives the next name, but that does not
     * hold across the whole table.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230844;
    public static final int abc_action_bar_item_background_material = 2131230845;
    public static final int abc_btn_borderless_material = 2131230846;
    public static final int abc_btn_check_material = 2131230847;
    public static final int abc_btn_check_material_anim = 2131230848;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230849;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230850;
    public static final int abc_btn_colored_material = 2131230851;
    public static final int abc_btn_default_mtrl_shape = 2131230852;
    public static final int abc_btn_radio_material = 2131230853;
    public static final int abc_btn_radio_material_anim = 2131230854;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230855;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230856;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230857;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230858;
    public static final int abc_cab_background_internal_bg = 2131230859;
    public static final int abc_cab_background_top_material = 2131230860;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230861;
    public static final int abc_control_background_material = 2131230862;
    public static final int abc_dialog_material_background = 2131230863;
    public static final int abc_edit_text_material = 2131230864;
    public static final int abc_ic_ab_back_material = 2131230865;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230866;
    public static final int abc_ic_clear_material = 2131230867;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230868;
    public static final int abc_ic_go_search_api_material = 2131230869;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230870;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230871;
    public static final int abc_ic_menu_overflow_material = 2131230872;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230873;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230874;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230875;
    public static final int abc_ic_search_api_material = 2131230876;
    public static final int abc_ic_voice_search_api_material = 2131230877;
    public static final int abc_item_background_holo_dark = 2131230878;
    public static final int abc_item_background_holo_light = 2131230879;
    public static final int abc_list_divider_material = 2131230880;
    public static final int abc_list_divider_mtrl_alpha = 2131230881;
    public static final int abc_list_focused_holo = 2131230882;
    public static final int abc_list_longpressed_holo = 2131230883;
    public static final int abc_list_pressed_holo_dark = 2131230884;
    public static final int abc_list_pressed_holo_light = 2131230885;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230886;
    public static final int abc_list_selector_background_transition_holo_light = 2131230887;
    public static final int abc_list_selector_disabled_holo_dark = 2131230888;
    public static final int abc_list_selector_disabled_holo_light = 2131230889;
    public static final int abc_list_selector_holo_dark = 2131230890;
    public static final int abc_list_selector_holo_light = 2131230891;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230892;
    public static final int abc_popup_background_mtrl_mult = 2131230893;
    public static final int abc_ratingbar_indicator_material = 2131230894;
    public static final int abc_ratingbar_material = 2131230895;
    public static final int abc_ratingbar_small_material = 2131230896;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230897;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230898;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230899;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230900;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230901;
    public static final int abc_seekbar_thumb_material = 2131230902;
    public static final int abc_seekbar_tick_mark_material = 2131230903;
    public static final int abc_seekbar_track_material = 2131230904;
    public static final int abc_spinner_mtrl_am_alpha = 2131230905;
    public static final int abc_spinner_textfield_background_material = 2131230906;
    /**
     * The value jumps by three from the previous field, 2131230906 to 2131230909, so IDs are not
     * contiguous; look up each constant by name rather than deriving it from a neighbour by
     * arithmetic.
     */
    public static final int abc_switch_thumb_material = 2131230909;
    public static final int abc_switch_track_mtrl_alpha = 2131230910;
    public static final int abc_tab_indicator_material = 2131230911;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230912;
    public static final int abc_text_cursor_material = 2131230913;
    /**
     * Another gap: 2131230913 on the previous field to 2131230917 here is a step of four, even
     * though the two names are adjacent.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230917;
    public static final int abc_textfield_default_mtrl_alpha = 2131230918;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230919;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230920;
    public static final int abc_textfield_search_material = 2131230921;
    public static final int abc_vector_test = 2131230922;
    /**
     * From 2131230922 to 2131230957 the step is 35; alphabetical order moves from the abc_ names
     * into avd_ while the values keep rising.
     */
    public static final int avd_hide_password = 2131230957;
    public static final int avd_show_password = 2131230958;
    /**
     * The btn_ names start here; the checkbox entries take four consecutive values, 2131230999
     * through 2131231002.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230999;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231000;
    public static final int btn_checkbox_unchecked_mtrl = 2131231001;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231002;
    /**
     * Step of two from 2131231002 to 2131231004 between the checkbox and radio entries; the four
     * radio entries are then consecutive.
     */
    public static final int btn_radio_off_mtrl = 2131231004;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231005;
    public static final int btn_radio_on_mtrl = 2131231006;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231007;
    /**
     * The chucker_ group runs from 2131231051 through 2131231061, eleven fields on eleven
     * consecutive values with no gaps.
     */
    public static final int chucker_empty_payload = 2131231051;
    public static final int chucker_ic_decoded_url_white = 2131231052;
    public static final int chucker_ic_delete_white = 2131231053;
    public static final int chucker_ic_encoded_url_white = 2131231054;
    public static final int chucker_ic_error_notifications = 2131231055;
    public static final int chucker_ic_http = 2131231056;
    public static final int chucker_ic_https = 2131231057;
    public static final int chucker_ic_save_white = 2131231058;
    public static final int chucker_ic_search_white = 2131231059;
    public static final int chucker_ic_share_white = 2131231060;
    public static final int chucker_ic_transaction_notification = 2131231061;
    /**
     * The design_ group, 2131231114 through 2131231118, is five consecutive values that follow a
     * step of 53 from the last chucker_ field.
     */
    public static final int design_fab_background = 2131231114;
    public static final int design_ic_visibility = 2131231115;
    public static final int design_ic_visibility_off = 2131231116;
    public static final int design_password_eye = 2131231117;
    public static final int design_snackbar_background = 2131231118;
    /**
     * ic_clock_black_24dp and the next field are 14 apart, 2131231331 to 2131231345, though they
     * sit next to each other here.
     */
    public static final int ic_clock_black_24dp = 2131231331;
    public static final int ic_keyboard_black_24dp = 2131231345;
    /**
     * The four ic_mtrl_ fields are consecutive, 2131231357 through 2131231360, starting 12 above
     * the keyboard icon.
     */
    public static final int ic_mtrl_checked_circle = 2131231357;
    public static final int ic_mtrl_chip_checked_black = 2131231358;
    public static final int ic_mtrl_chip_checked_circle = 2131231359;
    public static final int ic_mtrl_chip_close_circle = 2131231360;
    /**
     * The material_ names run consecutively from 2131231454 to 2131231463, ten fields in all.
     */
    public static final int material_cursor_drawable = 2131231454;
    public static final int material_ic_calendar_black_24dp = 2131231455;
    public static final int material_ic_clear_black_24dp = 2131231456;
    public static final int material_ic_edit_black_24dp = 2131231457;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231458;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231459;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231460;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231461;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231462;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231463;
    /**
     * The mtrl_ names start at 2131231557 and stay consecutive through mtrl_popupmenu_background
     * at 2131231564.
     */
    public static final int mtrl_dialog_background = 2131231557;
    public static final int mtrl_dropdown_arrow = 2131231558;
    public static final int mtrl_ic_arrow_drop_down = 2131231559;
    public static final int mtrl_ic_arrow_drop_up = 2131231560;
    public static final int mtrl_ic_cancel = 2131231561;
    public static final int mtrl_ic_error = 2131231562;
    public static final int mtrl_navigation_bar_item_background = 2131231563;
    public static final int mtrl_popupmenu_background = 2131231564;
    /**
     * 2131231564 to 2131231566 skips one value between the popup menu background and the tab
     * indicator.
     */
    public static final int mtrl_tabs_default_indicator = 2131231566;
    public static final int navigation_empty_icon = 2131231573;
    /**
     * From here through notification_tile_bg the notification_ names take eleven consecutive
     * values, 2131231574 to 2131231584, and notify_panel_notification_icon_bg follows at
     * 2131231585.
     */
    public static final int notification_action_background = 2131231574;
    public static final int notification_bg = 2131231575;
    public static final int notification_bg_low = 2131231576;
    public static final int notification_bg_low_normal = 2131231577;
    public static final int notification_bg_low_pressed = 2131231578;
    public static final int notification_bg_normal = 2131231579;
    public static final int notification_bg_normal_pressed = 2131231580;
    public static final int notification_icon_background = 2131231581;
    public static final int notification_template_icon_bg = 2131231582;
    public static final int notification_template_icon_low_bg = 2131231583;
    public static final int notification_tile_bg = 2131231584;
    public static final int notify_panel_notification_icon_bg = 2131231585;
    /**
     * The value 2131231757 is 172 above the previous field, the largest gap in the table.
     */
    public static final int test_custom_background = 2131231757;
    public static final int tooltip_frame_dark = 2131231765;
    /**
     * With 2131231766 this is both the largest value and the last name alphabetically, so every ID
     * in the table falls between 2131230844 and 2131231766, though a number inside that range need
     * not match any field.
     */
    public static final int tooltip_frame_light = 2131231766;
}
