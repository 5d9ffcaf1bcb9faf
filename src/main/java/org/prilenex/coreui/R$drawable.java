/*
 * Maps drawable resource names to integer identifiers, one public constant per name. Calling code
 * passes these identifiers to Android resource lookups such as Resources.getDrawable or
 * View.setBackgroundResource to get the matching drawable. The class keeps no state and runs no
 * code. Every field is a compile-time constant, so the Java compiler copies its value into each
 * class that reads it. Names are listed alphabetically and their values rise in the same order,
 * all sharing the upper part 0x7f08, unlike the 0x7f09 upper part used in R$font.
 */
package org.prilenex.coreui;

/**
 * Final and holding only static constants, it acts purely as a namespace: nothing subclasses it
 * and no instance is needed to read a value. Because the values are inlined at compile time,
 * changing one here has no effect on callers compiled earlier until they are rebuilt. Until then,
 * such a caller would ask for a different drawable than its source names.
 */
public final class R$drawable {
  /**
   * The private constructor stops anyone from creating an instance, which would serve no purpose
   * since every member is static. Callers always reach values through qualified names such as
   * R$drawable.abc_btn_check_material.
   */
  private R$drawable() {}

  /**
   * Worked example: 0x7f08003a is 0x7f080000 plus 0x3a, that is 2130706432 plus 524288 plus 58,
   * giving 2131230778, the decimal form seen when such an int is printed. Every value here lies
   * below 0x80000000, so each stays positive in a signed 32-bit int. None is 0, the value Android
   * resource calls treat as meaning no resource.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08003a;
  public static final int abc_action_bar_item_background_material = 0x7f08003b;
  public static final int abc_btn_borderless_material = 0x7f08003c;
  public static final int abc_btn_check_material = 0x7f08003d;
  /**
   * Names that differ only by a suffix, like abc_btn_check_material and this _anim name, are
   * separate constants with separate values. Choosing one never brings in the other, so code that
   * wants a given variant must name that variant itself.
   */
  public static final int abc_btn_check_material_anim = 0x7f08003e;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003f;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080040;
  public static final int abc_btn_colored_material = 0x7f080041;
  public static final int abc_btn_default_mtrl_shape = 0x7f080042;
  public static final int abc_btn_radio_material = 0x7f080043;
  public static final int abc_btn_radio_material_anim = 0x7f080044;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080045;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080046;
  /**
   * The numeric suffixes are just part of each name. The class sorts them by character, not by
   * number, and that agrees with numeric order here only because each pair of suffixes has the
   * same width, as with _000 and _015 or _00001 and _00012.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080047;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080048;
  public static final int abc_cab_background_internal_bg = 0x7f080049;
  public static final int abc_cab_background_top_material = 0x7f08004a;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08004b;
  public static final int abc_control_background_material = 0x7f08004c;
  public static final int abc_dialog_material_background = 0x7f08004d;
  public static final int abc_edit_text_material = 0x7f08004e;
  public static final int abc_ic_ab_back_material = 0x7f08004f;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080050;
  public static final int abc_ic_clear_material = 0x7f080051;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080052;
  public static final int abc_ic_go_search_api_material = 0x7f080053;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080054;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080055;
  public static final int abc_ic_menu_overflow_material = 0x7f080056;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080057;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080058;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080059;
  public static final int abc_ic_search_api_material = 0x7f08005a;
  public static final int abc_ic_voice_search_api_material = 0x7f08005b;
  public static final int abc_item_background_holo_dark = 0x7f08005c;
  public static final int abc_item_background_holo_light = 0x7f08005d;
  public static final int abc_list_divider_material = 0x7f08005e;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08005f;
  public static final int abc_list_focused_holo = 0x7f080060;
  public static final int abc_list_longpressed_holo = 0x7f080061;
  public static final int abc_list_pressed_holo_dark = 0x7f080062;
  public static final int abc_list_pressed_holo_light = 0x7f080063;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080064;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080065;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080066;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080067;
  public static final int abc_list_selector_holo_dark = 0x7f080068;
  public static final int abc_list_selector_holo_light = 0x7f080069;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08006a;
  public static final int abc_popup_background_mtrl_mult = 0x7f08006b;
  public static final int abc_ratingbar_indicator_material = 0x7f08006c;
  public static final int abc_ratingbar_material = 0x7f08006d;
  public static final int abc_ratingbar_small_material = 0x7f08006e;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080070;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080071;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080072;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080073;
  public static final int abc_seekbar_thumb_material = 0x7f080074;
  public static final int abc_seekbar_tick_mark_material = 0x7f080075;
  public static final int abc_seekbar_track_material = 0x7f080076;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080077;
  public static final int abc_spinner_textfield_background_material = 0x7f080078;
  public static final int abc_star_black_48dp = 0x7f080079;
  public static final int abc_star_half_black_48dp = 0x7f08007a;
  public static final int abc_switch_thumb_material = 0x7f08007b;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08007c;
  public static final int abc_tab_indicator_material = 0x7f08007d;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007e;
  public static final int abc_text_cursor_material = 0x7f08007f;
  public static final int abc_text_select_handle_left_mtrl = 0x7f080080;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080081;
  public static final int abc_text_select_handle_right_mtrl = 0x7f080082;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080083;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080084;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080085;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080086;
  public static final int abc_textfield_search_material = 0x7f080087;
  /**
   * The abc_ names climb by exactly one per entry, from 0x7f08003a for
   * abc_ab_share_pack_mtrl_alpha to 0x7f080088 here. That is 0x4e, or 78 steps, across 79
   * constants.
   */
  public static final int abc_vector_test = 0x7f080088;
  /**
   * Values keep rising with the alphabet, so every avd_ value sits above every abc_ value. The
   * Java compiler would accept two fields with the same value, and such a duplicate would make two
   * names resolve to one drawable. Distinct values are therefore what keeps each name tied to its
   * own drawable.
   */
  public static final int avd_hide_password = 0x7f0800ad;
  public static final int avd_show_password = 0x7f0800ae;
  public static final int btn_checkbox_checked_mtrl = 0x7f0800da;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800db;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800dc;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800dd;
  public static final int btn_radio_off_mtrl = 0x7f0800df;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800e0;
  public static final int btn_radio_on_mtrl = 0x7f0800e1;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800e2;
  /**
   * The five design_ names take consecutive values from 0x7f080165 to 0x7f080169.
   */
  public static final int design_fab_background = 0x7f080165;
  public static final int design_ic_visibility = 0x7f080166;
  public static final int design_ic_visibility_off = 0x7f080167;
  public static final int design_password_eye = 0x7f080168;
  public static final int design_snackbar_background = 0x7f080169;
  /**
   * Worked example: 0x7f08026c is 2131230720 plus 0x26c, which is 620, giving 2131231340.
   */
  public static final int ic_arrow_back_black_24 = 0x7f08026c;
  public static final int ic_call_answer = 0x7f080270;
  public static final int ic_call_answer_low = 0x7f080271;
  public static final int ic_call_answer_video = 0x7f080272;
  public static final int ic_call_answer_video_low = 0x7f080273;
  public static final int ic_call_decline = 0x7f080274;
  public static final int ic_call_decline_low = 0x7f080275;
  public static final int ic_chevron_left = 0x7f08027d;
  public static final int ic_clear_black_24 = 0x7f080281;
  public static final int ic_clock_black_24dp = 0x7f080284;
  public static final int ic_close_x = 0x7f080286;
  public static final int ic_kebab_menu = 0x7f080293;
  public static final int ic_keyboard_black_24dp = 0x7f080294;
  public static final int ic_m3_chip_check = 0x7f080298;
  public static final int ic_m3_chip_checked_circle = 0x7f080299;
  public static final int ic_m3_chip_close = 0x7f08029a;
  public static final int ic_meat_ball_menu = 0x7f08029b;
  public static final int ic_mtrl_checked_circle = 0x7f08029f;
  public static final int ic_mtrl_chip_checked_black = 0x7f0802a0;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0802a1;
  public static final int ic_mtrl_chip_close_circle = 0x7f0802a2;
  public static final int ic_search_black_24 = 0x7f0802ae;
  public static final int indeterminate_static = 0x7f0802c4;
  /**
   * Similar names under different prefixes, such as avd_hide_password and m3_avd_hide_password, or
   * design_password_eye and m3_password_eye, are distinct constants. Switching code from one
   * prefix to the other therefore changes which drawable it receives, even though the rest of the
   * name matches.
   */
  public static final int m3_avd_hide_password = 0x7f0802cb;
  public static final int m3_avd_show_password = 0x7f0802cc;
  public static final int m3_bottom_sheet_drag_handle = 0x7f0802cd;
  public static final int m3_password_eye = 0x7f0802ce;
  public static final int m3_popupmenu_background_overlay = 0x7f0802cf;
  public static final int m3_radiobutton_ripple = 0x7f0802d0;
  public static final int m3_selection_control_ripple = 0x7f0802d1;
  public static final int m3_tabs_background = 0x7f0802d2;
  public static final int m3_tabs_line_indicator = 0x7f0802d3;
  public static final int m3_tabs_rounded_line_indicator = 0x7f0802d4;
  public static final int m3_tabs_transparent_background = 0x7f0802d5;
  public static final int material_cursor_drawable = 0x7f0802d7;
  public static final int material_ic_calendar_black_24dp = 0x7f0802d8;
  public static final int material_ic_clear_black_24dp = 0x7f0802d9;
  public static final int material_ic_edit_black_24dp = 0x7f0802da;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802db;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802dc;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802dd;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802de;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802df;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802e0;
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080363;
  /**
   * The ten mtrl_checkbox_button names run consecutively from 0x7f080364 to 0x7f08036d. Where a
   * name joins two state words, their order is part of the identity. For example,
   * mtrl_checkbox_button_icon_checked_unchecked and mtrl_checkbox_button_icon_unchecked_checked
   * are different constants, so reversing the words selects a different drawable.
   */
  public static final int mtrl_checkbox_button = 0x7f080364;
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080365;
  public static final int mtrl_checkbox_button_icon = 0x7f080366;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080367;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080368;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080369;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08036a;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08036b;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08036c;
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08036d;
  public static final int mtrl_dialog_background = 0x7f08036e;
  public static final int mtrl_dropdown_arrow = 0x7f08036f;
  public static final int mtrl_ic_arrow_drop_down = 0x7f080370;
  public static final int mtrl_ic_arrow_drop_up = 0x7f080371;
  public static final int mtrl_ic_cancel = 0x7f080372;
  public static final int mtrl_ic_check_mark = 0x7f080373;
  public static final int mtrl_ic_checkbox_checked = 0x7f080374;
  public static final int mtrl_ic_checkbox_unchecked = 0x7f080375;
  public static final int mtrl_ic_error = 0x7f080376;
  public static final int mtrl_ic_indeterminate = 0x7f080377;
  public static final int mtrl_navigation_bar_item_background = 0x7f080378;
  public static final int mtrl_popupmenu_background = 0x7f080379;
  public static final int mtrl_popupmenu_background_overlay = 0x7f08037a;
  /**
   * The ten mtrl_switch_thumb names take consecutive values from 0x7f08037b to 0x7f080384. The
   * same ordering rule holds here: mtrl_switch_thumb_checked_pressed and
   * mtrl_switch_thumb_pressed_checked are separate identifiers with separate values.
   */
  public static final int mtrl_switch_thumb = 0x7f08037b;
  public static final int mtrl_switch_thumb_checked = 0x7f08037c;
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f08037d;
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08037e;
  public static final int mtrl_switch_thumb_pressed = 0x7f08037f;
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080380;
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080381;
  public static final int mtrl_switch_thumb_unchecked = 0x7f080382;
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080383;
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080384;
  public static final int mtrl_switch_track = 0x7f080385;
  public static final int mtrl_switch_track_decoration = 0x7f080386;
  public static final int mtrl_tabs_default_indicator = 0x7f080387;
  public static final int navigation_empty_icon = 0x7f08038e;
  /**
   * The twelve notification_ names fill 0x7f080391 to 0x7f08039c.
   * notify_panel_notification_icon_bg takes the next value, 0x7f08039d, because notify sorts after
   * notification: at the sixth letter, i comes before y.
   */
  public static final int notification_action_background = 0x7f080391;
  public static final int notification_bg = 0x7f080392;
  public static final int notification_bg_low = 0x7f080393;
  public static final int notification_bg_low_normal = 0x7f080394;
  public static final int notification_bg_low_pressed = 0x7f080395;
  public static final int notification_bg_normal = 0x7f080396;
  public static final int notification_bg_normal_pressed = 0x7f080397;
  public static final int notification_icon_background = 0x7f080398;
  public static final int notification_oversize_large_icon_bg = 0x7f080399;
  public static final int notification_template_icon_bg = 0x7f08039a;
  public static final int notification_template_icon_low_bg = 0x7f08039b;
  public static final int notification_tile_bg = 0x7f08039c;
  public static final int notify_panel_notification_icon_bg = 0x7f08039d;
  public static final int test_level_drawable = 0x7f08045e;
  public static final int tooltip_frame_dark = 0x7f080465;
  /**
   * This last entry holds the largest value in the class: 0x7f080466 is 2131230720 plus 1126,
   * giving 2131231846.
   */
  public static final int tooltip_frame_light = 0x7f080466;
}
