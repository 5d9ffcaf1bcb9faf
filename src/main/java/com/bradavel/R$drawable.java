/*
 * Maps names of drawable resources to fixed int identifiers, so other code can name an image,
 * shape, selector or animation by a constant instead of a raw number. Every field is a public
 * static final int with a distinct value. All values share the 0x7f08 upper half and rise in the
 * order the fields are declared. The class holds no other state and no logic, so callers just read
 * a field and need no setup or call order.
 */
package com.bradavel;

/**
 * Declared final and holding only static members, so it cannot be subclassed to add or shadow ids,
 * and reading an id never needs an instance.
 */
public final class R$drawable {
    /**
     * Each field is a static final int set from a constant expression, so Java copies its value
     * into every class compiled against it. Changing a number here therefore leaves callers that
     * were already compiled holding the old value until they are rebuilt as well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08007c;
    public static final int abc_action_bar_item_background_material = 0x7f08007d;
    public static final int abc_btn_borderless_material = 0x7f08007e;
    public static final int abc_btn_check_material = 0x7f08007f;
    public static final int abc_btn_check_material_anim = 0x7f080080;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080081;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080082;
    /**
     * No two fields share a value. Code that tells drawables apart by comparing ids, such as a
     * switch over these constants, depends on that, so any added field needs a value not used
     * elsewhere in the class.
     */
    public static final int abc_btn_colored_material = 0x7f080083;
    public static final int abc_btn_default_mtrl_shape = 0x7f080084;
    public static final int abc_btn_radio_material = 0x7f080085;
    public static final int abc_btn_radio_material_anim = 0x7f080086;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080087;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080088;
    /**
     * Neighbouring ids can be one apart: this field is 0x7f080089 and the next is 0x7f08008a. As
     * the gaps further down show, that spacing holds only in places.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080089;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08008a;
    public static final int abc_cab_background_internal_bg = 0x7f08008b;
    public static final int abc_cab_background_top_material = 0x7f08008c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08008d;
    public static final int abc_control_background_material = 0x7f08008e;
    public static final int abc_dialog_material_background = 0x7f08008f;
    public static final int abc_edit_text_material = 0x7f080090;
    public static final int abc_ic_ab_back_material = 0x7f080091;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080092;
    public static final int abc_ic_clear_material = 0x7f080093;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080094;
    public static final int abc_ic_go_search_api_material = 0x7f080095;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080096;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080097;
    public static final int abc_ic_menu_overflow_material = 0x7f080098;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080099;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08009a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08009b;
    public static final int abc_ic_search_api_material = 0x7f08009c;
    public static final int abc_ic_voice_search_api_material = 0x7f08009d;
    public static final int abc_item_background_holo_dark = 0x7f08009e;
    public static final int abc_item_background_holo_light = 0x7f08009f;
    public static final int abc_list_divider_material = 0x7f0800a0;
    public static final int abc_list_divider_mtrl_alpha = 0x7f0800a1;
    public static final int abc_list_focused_holo = 0x7f0800a2;
    public static final int abc_list_longpressed_holo = 0x7f0800a3;
    public static final int abc_list_pressed_holo_dark = 0x7f0800a4;
    public static final int abc_list_pressed_holo_light = 0x7f0800a5;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a6;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a7;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a8;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800a9;
    public static final int abc_list_selector_holo_dark = 0x7f0800aa;
    public static final int abc_list_selector_holo_light = 0x7f0800ab;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800ac;
    public static final int abc_popup_background_mtrl_mult = 0x7f0800ad;
    public static final int abc_ratingbar_indicator_material = 0x7f0800ae;
    public static final int abc_ratingbar_material = 0x7f0800af;
    public static final int abc_ratingbar_small_material = 0x7f0800b0;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800b1;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800b2;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800b3;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b4;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b5;
    public static final int abc_seekbar_thumb_material = 0x7f0800b6;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800b7;
    public static final int abc_seekbar_track_material = 0x7f0800b8;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0800b9;
    public static final int abc_spinner_textfield_background_material = 0x7f0800ba;
    /**
     * The values are not contiguous: the previous field is 0x7f0800ba and this one is 0x7f0800bd,
     * skipping two numbers. Never compute one drawable's id by adding an offset to another's;
     * always read the named constant.
     */
    public static final int abc_switch_thumb_material = 0x7f0800bd;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0800be;
    public static final int abc_tab_indicator_material = 0x7f0800bf;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800c0;
    public static final int abc_text_cursor_material = 0x7f0800c1;
    /**
     * Another gap: the previous field is 0x7f0800c1 and this one is 0x7f0800c5, so counting fields
     * between two names does not give the difference of their ids.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c5;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c6;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c7;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800c8;
    public static final int abc_textfield_search_material = 0x7f0800c9;
    public static final int abc_vector_test = 0x7f0800ca;
    /**
     * The sequence jumps from 0x7f0800ca on the previous line to 0x7f0800ed here. A range check
     * such as "between the first and last field" would take in numbers that name no field in this
     * class.
     */
    public static final int avd_hide_password = 0x7f0800ed;
    public static final int avd_show_password = 0x7f0800ee;
    public static final int btn_checkbox_checked_mtrl = 0x7f080117;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080118;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080119;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08011a;
    /**
     * Ascending order survives each gap: 0x7f08011a comes before this 0x7f08011c. Any ordering
     * code can rely on declaration order and numeric order matching, but only for the fields as
     * they stand.
     */
    public static final int btn_radio_off_mtrl = 0x7f08011c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08011d;
    public static final int btn_radio_on_mtrl = 0x7f08011e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08011f;
    public static final int design_fab_background = 0x7f08018a;
    public static final int design_ic_visibility = 0x7f08018b;
    public static final int design_ic_visibility_off = 0x7f08018c;
    public static final int design_password_eye = 0x7f08018d;
    public static final int design_snackbar_background = 0x7f08018e;
    /**
     * The step from 0x7f08018e to this field's 0x7f080263 is one of the widest in the class, so
     * these ids are unsuitable as direct indexes into a small array.
     */
    public static final int ic_clock_black_24dp = 0x7f080263;
    public static final int ic_keyboard_black_24dp = 0x7f080271;
    public static final int ic_mtrl_checked_circle = 0x7f08027d;
    public static final int ic_mtrl_chip_checked_black = 0x7f08027e;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08027f;
    public static final int ic_mtrl_chip_close_circle = 0x7f080280;
    /**
     * Fields stay grouped by name prefix, and within each group the values still rise with
     * declaration order.
     */
    public static final int material_cursor_drawable = 0x7f0802de;
    public static final int material_ic_calendar_black_24dp = 0x7f0802df;
    public static final int material_ic_clear_black_24dp = 0x7f0802e0;
    public static final int material_ic_edit_black_24dp = 0x7f0802e1;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802e2;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802e3;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802e4;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802e5;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802e6;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802e7;
    /**
     * The next several fields run one apart, from 0x7f080345 to 0x7f08034c, then this group skips
     * 0x7f08034d before the tabs indicator.
     */
    public static final int mtrl_dialog_background = 0x7f080345;
    public static final int mtrl_dropdown_arrow = 0x7f080346;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080347;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080348;
    public static final int mtrl_ic_cancel = 0x7f080349;
    public static final int mtrl_ic_error = 0x7f08034a;
    public static final int mtrl_navigation_bar_item_background = 0x7f08034b;
    public static final int mtrl_popupmenu_background = 0x7f08034c;
    public static final int mtrl_tabs_default_indicator = 0x7f08034e;
    /**
     * From here to the notification fields the ids run consecutively, 0x7f080355 to 0x7f080361,
     * one per field.
     */
    public static final int navigation_empty_icon = 0x7f080355;
    public static final int notification_action_background = 0x7f080356;
    public static final int notification_bg = 0x7f080357;
    public static final int notification_bg_low = 0x7f080358;
    public static final int notification_bg_low_normal = 0x7f080359;
    public static final int notification_bg_low_pressed = 0x7f08035a;
    public static final int notification_bg_normal = 0x7f08035b;
    public static final int notification_bg_normal_pressed = 0x7f08035c;
    public static final int notification_icon_background = 0x7f08035d;
    public static final int notification_template_icon_bg = 0x7f08035e;
    public static final int notification_template_icon_low_bg = 0x7f08035f;
    public static final int notification_tile_bg = 0x7f080360;
    public static final int notify_panel_notification_icon_bg = 0x7f080361;
    /**
     * After 0x7f080361 the values jump to 0x7f08040d. The last two fields, 0x7f080415 and
     * 0x7f080416, are the largest values in the class.
     */
    public static final int test_custom_background = 0x7f08040d;
    public static final int tooltip_frame_dark = 0x7f080415;
    public static final int tooltip_frame_light = 0x7f080416;

    /**
     * The constructor is public and empty, and the class has no instance fields, so an instance
     * offers nothing beyond the static constants already reachable through the class name.
     */
    public R$drawable() {
    }
}
