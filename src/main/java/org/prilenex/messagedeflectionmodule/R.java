package org.prilenex.messagedeflectionmodule;

public final class R {
  public static final class drawable {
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

    public static final int abc_star_black_48dp = 2131230907;

    public static final int abc_star_half_black_48dp = 2131230908;

    public static final int abc_switch_thumb_material = 2131230909;

    public static final int abc_switch_track_mtrl_alpha = 2131230910;

    public static final int abc_tab_indicator_material = 2131230911;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230912;

    public static final int abc_text_cursor_material = 2131230913;

    public static final int abc_text_select_handle_left_mtrl = 2131230914;

    public static final int abc_text_select_handle_middle_mtrl = 2131230915;

    public static final int abc_text_select_handle_right_mtrl = 2131230916;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230917;

    public static final int abc_textfield_default_mtrl_alpha = 2131230918;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230919;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230920;

    public static final int abc_textfield_search_material = 2131230921;

    public static final int abc_vector_test = 2131230922;

    public static final int amp_banner = 2131230928;

    public static final int amp_button_bg = 2131230929;

    public static final int amp_cancel = 2131230930;

    public static final int amp_logo = 2131230931;

    public static final int avd_hide_password = 2131230957;

    public static final int avd_show_password = 2131230958;

    public static final int btn_checkbox_checked_mtrl = 2131230999;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231000;

    public static final int btn_checkbox_unchecked_mtrl = 2131231001;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231002;

    public static final int btn_radio_off_mtrl = 2131231004;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231005;

    public static final int btn_radio_on_mtrl = 2131231006;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231007;

    public static final int common_full_open_on_phone = 2131231076;

    public static final int common_google_signin_btn_icon_dark = 2131231077;

    public static final int common_google_signin_btn_icon_dark_focused = 2131231078;

    public static final int common_google_signin_btn_icon_dark_normal = 2131231079;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231080;

    public static final int common_google_signin_btn_icon_disabled = 2131231081;

    public static final int common_google_signin_btn_icon_light = 2131231082;

    public static final int common_google_signin_btn_icon_light_focused = 2131231083;

    public static final int common_google_signin_btn_icon_light_normal = 2131231084;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131231085;

    public static final int common_google_signin_btn_text_dark = 2131231086;

    public static final int common_google_signin_btn_text_dark_focused = 2131231087;

    public static final int common_google_signin_btn_text_dark_normal = 2131231088;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131231089;

    public static final int common_google_signin_btn_text_disabled = 2131231090;

    public static final int common_google_signin_btn_text_light = 2131231091;

    public static final int common_google_signin_btn_text_light_focused = 2131231092;

    public static final int common_google_signin_btn_text_light_normal = 2131231093;

    public static final int common_google_signin_btn_text_light_normal_background = 2131231094;

    public static final int corner = 2131231099;

    public static final int design_fab_background = 2131231114;

    public static final int design_ic_visibility = 2131231115;

    public static final int design_ic_visibility_off = 2131231116;

    public static final int design_password_eye = 2131231117;

    public static final int design_snackbar_background = 2131231118;

    public static final int googleg_disabled_color_18 = 2131231233;

    public static final int googleg_standard_color_18 = 2131231234;

    public static final int ic_call_answer = 2131231313;

    public static final int ic_call_answer_low = 2131231314;

    public static final int ic_call_answer_video = 2131231315;

    public static final int ic_call_answer_video_low = 2131231316;

    public static final int ic_call_decline = 2131231317;

    public static final int ic_call_decline_low = 2131231318;

    public static final int ic_clock_black_24dp = 2131231331;

    public static final int ic_keyboard_black_24dp = 2131231345;

    public static final int ic_mtrl_checked_circle = 2131231357;

    public static final int ic_mtrl_chip_checked_black = 2131231358;

    public static final int ic_mtrl_chip_checked_circle = 2131231359;

    public static final int ic_mtrl_chip_close_circle = 2131231360;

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

    public static final int mtrl_dialog_background = 2131231557;

    public static final int mtrl_dropdown_arrow = 2131231558;

    public static final int mtrl_ic_arrow_drop_down = 2131231559;

    public static final int mtrl_ic_arrow_drop_up = 2131231560;

    public static final int mtrl_ic_cancel = 2131231561;

    public static final int mtrl_ic_error = 2131231562;

    public static final int mtrl_navigation_bar_item_background = 2131231563;

    public static final int mtrl_popupmenu_background = 2131231564;

    public static final int mtrl_tabs_default_indicator = 2131231566;

    public static final int navigation_empty_icon = 2131231573;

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

    public static final int test_custom_background = 2131231757;

    public static final int test_level_drawable = 2131231758;

    public static final int toast_bg = 2131231764;

    public static final int tooltip_frame_dark = 2131231765;

    public static final int tooltip_frame_light = 2131231766;
  }
}
