/*
 * Gives each drawable a named int identifier, with one public static final field per drawable, so
 * code can refer to a drawable by a symbolic name instead of a raw number. The class holds no
 * state or behaviour beyond these constants. It cannot be instantiated or subclassed, and every
 * value is fixed when the class is compiled. Names appear in alphabetical order, and their values
 * rise in that same order, each one distinct from all the others.
 */
package apptentive.com.android;

/**
 * Declared final so that no subclass can add or shadow identifiers. Callers reach every member
 * statically through the class name, and no instance is ever involved.
 */
public final class R$drawable {

    /**
     * The private constructor, together with the lack of any instance member, means no R$drawable
     * object is ever created. The class serves only as a namespace for the constants below.
     */
    private R$drawable() {
    }

    /**
     * Each field is a constant variable under Java language rules, because it is static, final, of
     * primitive type and initialised with a literal. Code compiled against it copies the number
     * inline instead of reading the field at run time. Changing a value here therefore does not
     * reach callers that were already compiled, so both sides must be rebuilt together or the old
     * number stays in use.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230778;
    public static final int abc_action_bar_item_background_material = 2131230779;
    public static final int abc_btn_borderless_material = 2131230780;
    public static final int abc_btn_check_material = 2131230781;
    public static final int abc_btn_check_material_anim = 2131230782;
    /**
     * Adjacent names in this block take adjacent values. For example, abc_ab_share_pack_mtrl_alpha
     * is 2131230778 and the next field is 2131230779, and the step of one continues through
     * abc_vector_test at 2131230856.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230783;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230784;
    public static final int abc_btn_colored_material = 2131230785;
    public static final int abc_btn_default_mtrl_shape = 2131230786;
    public static final int abc_btn_radio_material = 2131230787;
    public static final int abc_btn_radio_material_anim = 2131230788;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230789;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230790;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230791;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230792;
    public static final int abc_cab_background_internal_bg = 2131230793;
    public static final int abc_cab_background_top_material = 2131230794;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230795;
    public static final int abc_control_background_material = 2131230796;
    public static final int abc_dialog_material_background = 2131230797;
    public static final int abc_edit_text_material = 2131230798;
    public static final int abc_ic_ab_back_material = 2131230799;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230800;
    public static final int abc_ic_clear_material = 2131230801;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230802;
    public static final int abc_ic_go_search_api_material = 2131230803;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230804;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230805;
    public static final int abc_ic_menu_overflow_material = 2131230806;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230807;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230808;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230809;
    public static final int abc_ic_search_api_material = 2131230810;
    public static final int abc_ic_voice_search_api_material = 2131230811;
    /**
     * Because these values are constant expressions, they may serve as case labels in a switch.
     * Two fields must never share a number: such a switch would then fail to compile with a
     * duplicate label, and a lookup by id could not tell the two names apart.
     */
    public static final int abc_item_background_holo_dark = 2131230812;
    public static final int abc_item_background_holo_light = 2131230813;
    public static final int abc_list_divider_material = 2131230814;
    public static final int abc_list_divider_mtrl_alpha = 2131230815;
    public static final int abc_list_focused_holo = 2131230816;
    public static final int abc_list_longpressed_holo = 2131230817;
    public static final int abc_list_pressed_holo_dark = 2131230818;
    public static final int abc_list_pressed_holo_light = 2131230819;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230820;
    public static final int abc_list_selector_background_transition_holo_light = 2131230821;
    public static final int abc_list_selector_disabled_holo_dark = 2131230822;
    public static final int abc_list_selector_disabled_holo_light = 2131230823;
    public static final int abc_list_selector_holo_dark = 2131230824;
    public static final int abc_list_selector_holo_light = 2131230825;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230826;
    public static final int abc_popup_background_mtrl_mult = 2131230827;
    public static final int abc_ratingbar_indicator_material = 2131230828;
    public static final int abc_ratingbar_material = 2131230829;
    public static final int abc_ratingbar_small_material = 2131230830;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230831;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230832;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230833;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230834;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230835;
    public static final int abc_seekbar_thumb_material = 2131230836;
    public static final int abc_seekbar_tick_mark_material = 2131230837;
    public static final int abc_seekbar_track_material = 2131230838;
    public static final int abc_spinner_mtrl_am_alpha = 2131230839;
    public static final int abc_spinner_textfield_background_material = 2131230840;
    /**
     * Values keep rising with the alphabet even inside this run. abc_star_black_48dp is 2131230841
     * and abc_star_half_black_48dp is 2131230842, so the ordering of names and numbers matches one
     * to one.
     */
    public static final int abc_star_black_48dp = 2131230841;
    public static final int abc_star_half_black_48dp = 2131230842;
    public static final int abc_switch_thumb_material = 2131230843;
    public static final int abc_switch_track_mtrl_alpha = 2131230844;
    public static final int abc_tab_indicator_material = 2131230845;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230846;
    public static final int abc_text_cursor_material = 2131230847;
    public static final int abc_text_select_handle_left_mtrl = 2131230848;
    public static final int abc_text_select_handle_middle_mtrl = 2131230849;
    public static final int abc_text_select_handle_right_mtrl = 2131230850;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230851;
    public static final int abc_textfield_default_mtrl_alpha = 2131230852;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230853;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230854;
    public static final int abc_textfield_search_material = 2131230855;
    public static final int abc_vector_test = 2131230856;
    /**
     * The apptentive_ entries start at 2131230870, which is 14 above abc_vector_test at
     * 2131230856. The one-step spacing therefore does not hold everywhere, and code must never
     * compute one identifier by adding an offset to another; it has to name the field it needs.
     */
    public static final int apptentive_attachment_background = 2131230870;
    public static final int apptentive_custom_focus_overlay = 2131230871;
    public static final int apptentive_edit_text_border = 2131230872;
    public static final int apptentive_ic_arrow_left = 2131230873;
    public static final int apptentive_ic_attachment = 2131230874;
    public static final int apptentive_ic_close = 2131230875;
    public static final int apptentive_ic_compose_edit_text_border = 2131230876;
    public static final int apptentive_ic_document = 2131230877;
    public static final int apptentive_ic_download = 2131230878;
    public static final int apptentive_ic_inbound_bubble = 2131230879;
    public static final int apptentive_ic_outbound_bubble = 2131230880;
    public static final int apptentive_ic_placeholder_message_homescreen = 2131230881;
    public static final int apptentive_ic_preview = 2131230882;
    public static final int apptentive_ic_profile = 2131230883;
    public static final int apptentive_ic_remove = 2131230884;
    public static final int apptentive_ic_send = 2131230885;
    public static final int apptentive_mtrl_text_cursor = 2131230886;
    public static final int apptentive_pill_current = 2131230887;
    public static final int apptentive_pill_next = 2131230888;
    public static final int apptentive_pill_previous = 2131230889;
    public static final int avd_hide_password = 2131230893;
    public static final int avd_show_password = 2131230894;
    /**
     * The btn_ entries keep the ascending order but skip a number.
     * btn_checkbox_unchecked_to_checked_mtrl_animation is 2131230941, while btn_radio_off_mtrl is
     * 2131230943, so neighbouring values carry no guaranteed spacing.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230938;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230939;
    public static final int btn_checkbox_unchecked_mtrl = 2131230940;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230941;
    public static final int btn_radio_off_mtrl = 2131230943;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230944;
    public static final int btn_radio_on_mtrl = 2131230945;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230946;
    /**
     * The design_ entries run from 2131231077 to 2131231081 in steps of one. The jump from
     * btn_radio_on_to_off_mtrl_animation at 2131230946 is much larger, so contiguity holds only
     * within a run.
     */
    public static final int design_fab_background = 2131231077;
    public static final int design_ic_visibility = 2131231078;
    public static final int design_ic_visibility_off = 2131231079;
    public static final int design_password_eye = 2131231080;
    public static final int design_snackbar_background = 2131231081;
    /**
     * The ic_ values are spread apart. ic_clock_black_24dp is 2131231364 and
     * ic_keyboard_black_24dp is 2131231380, a step of 16, although the names sit next to each
     * other alphabetically.
     */
    public static final int ic_clock_black_24dp = 2131231364;
    public static final int ic_keyboard_black_24dp = 2131231380;
    public static final int ic_m3_chip_check = 2131231384;
    public static final int ic_m3_chip_checked_circle = 2131231385;
    public static final int ic_m3_chip_close = 2131231386;
    public static final int ic_mtrl_checked_circle = 2131231391;
    public static final int ic_mtrl_chip_checked_black = 2131231392;
    public static final int ic_mtrl_chip_checked_circle = 2131231393;
    public static final int ic_mtrl_chip_close_circle = 2131231394;
    /**
     * The m3_ entries form one unbroken run from 2131231439 to 2131231445. A new name placed among
     * them keeps the ascending invariant only if its value lies between those of its alphabetical
     * neighbours.
     */
    public static final int m3_popupmenu_background_overlay = 2131231439;
    public static final int m3_radiobutton_ripple = 2131231440;
    public static final int m3_selection_control_ripple = 2131231441;
    public static final int m3_tabs_background = 2131231442;
    public static final int m3_tabs_line_indicator = 2131231443;
    public static final int m3_tabs_rounded_line_indicator = 2131231444;
    public static final int m3_tabs_transparent_background = 2131231445;
    /**
     * The material_ entries continue directly after the m3_ group. material_cursor_drawable is
     * 2131231447, one past the gap after m3_tabs_transparent_background at 2131231445, and each
     * later name adds one.
     */
    public static final int material_cursor_drawable = 2131231447;
    public static final int material_ic_calendar_black_24dp = 2131231448;
    public static final int material_ic_clear_black_24dp = 2131231449;
    public static final int material_ic_edit_black_24dp = 2131231450;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231451;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231452;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231453;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231454;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231455;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231456;
    /**
     * Within the mtrl_ entries, mtrl_ic_cancel is 2131231602 and mtrl_ic_error is 2131231606, a
     * step of four. mtrl_tabs_default_indicator then jumps to 2131231623, so this group is not
     * contiguous either.
     */
    public static final int mtrl_dialog_background = 2131231598;
    public static final int mtrl_dropdown_arrow = 2131231599;
    public static final int mtrl_ic_arrow_drop_down = 2131231600;
    public static final int mtrl_ic_arrow_drop_up = 2131231601;
    public static final int mtrl_ic_cancel = 2131231602;
    public static final int mtrl_ic_error = 2131231606;
    public static final int mtrl_navigation_bar_item_background = 2131231608;
    public static final int mtrl_popupmenu_background = 2131231609;
    public static final int mtrl_popupmenu_background_overlay = 2131231610;
    public static final int mtrl_tabs_default_indicator = 2131231623;
    public static final int navigation_empty_icon = 2131231630;
    /**
     * The notification_ entries rise by one from 2131231633 to 2131231640, then skip to 2131231642
     * for notification_template_icon_bg. A gap of this kind is ordinary here and says nothing
     * about the fields around it.
     */
    public static final int notification_action_background = 2131231633;
    public static final int notification_bg = 2131231634;
    public static final int notification_bg_low = 2131231635;
    public static final int notification_bg_low_normal = 2131231636;
    public static final int notification_bg_low_pressed = 2131231637;
    public static final int notification_bg_normal = 2131231638;
    public static final int notification_bg_normal_pressed = 2131231639;
    public static final int notification_icon_background = 2131231640;
    public static final int notification_template_icon_bg = 2131231642;
    public static final int notification_template_icon_low_bg = 2131231643;
    public static final int notification_tile_bg = 2131231644;
    public static final int notify_panel_notification_icon_bg = 2131231645;
    /**
     * test_level_drawable is an ordinary constant like the rest. It is compiled in and inlined in
     * the same way, and nothing in the class treats it differently.
     */
    public static final int test_level_drawable = 2131231838;
    public static final int tooltip_frame_dark = 2131231845;
    /**
     * tooltip_frame_light holds the largest value, 2131231846, which stays below Integer.MAX_VALUE
     * of 2147483647. Every identifier is therefore a positive int with no overflow. The smallest
     * value, 2131230778, is at the top of the list.
     */
    public static final int tooltip_frame_light = 2131231846;
}
