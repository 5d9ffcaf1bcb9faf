/*
 * Integer IDs of integer resources such as durations, counts, limits and flags. Each field holds
 * only the resource ID, never the configured value, so code must pass it to Resources.getInteger
 * to get the actual number. The fields are compile-time constants that Java inlines into callers,
 * so regenerating IDs without recompiling those callers leaves stale IDs in them. Entries with
 * prefixes such as abc_, m3_, mtrl_, exo_ and stripe_ sit beside entries without such prefixes in
 * one flat list, told apart only by name.
 */
package com.bradavel.praia_sdk_android;

/**
 * Like every field here, the abc_config entries below are lookup keys; the durations they name
 * live in resource XML and can differ per device configuration.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int app_bar_elevation_anim_duration = 2131427330;
    public static final int bottom_sheet_slide_duration = 2131427335;
    /**
     * This ID and reason_input_text_max_length are separate, so changing one resource's value
     * leaves the other limit untouched.
     */
    public static final int bx_reason_input_text_max_length = 2131427336;
    public static final int cancel_button_image_alpha = 2131427337;
    public static final int config_navAnimTime = 2131427338;
    public static final int config_tooltipAnimTime = 2131427339;
    /**
     * These dashboard entries are plain integer resources, so any variation or sort choice they
     * hold is fixed per resource configuration; nothing in this class fetches or changes them at
     * run time.
     */
    public static final int dashboard_ab_test_variation_id = 2131427340;
    public static final int dashboard_ab_test_variation_sort_id = 2131427341;
    public static final int dashboard_cardsort_targeting = 2131427342;
    public static final int design_snackbar_text_max_lines = 2131427343;
    public static final int design_tab_indicator_anim_duration_ms = 2131427344;
    /**
     * Disabled and enabled opacities have separate IDs, so each must be read and adjusted on its
     * own.
     */
    public static final int exo_media_button_opacity_percentage_disabled = 2131427345;
    public static final int exo_media_button_opacity_percentage_enabled = 2131427346;
    /**
     * Only the ID of the resource; the version number itself must be read through getInteger, not
     * taken from this field.
     */
    public static final int google_play_services_version = 2131427347;
    /**
     * The three grace_launch entries are independent IDs, so each flag must be looked up
     * separately.
     */
    public static final int grace_launch = 2131427348;
    public static final int grace_launch_fab_engagement = 2131427349;
    public static final int grace_launch_fab_expanded_menu = 2131427350;
    public static final int hide_password_duration = 2131427351;
    /**
     * The m3_ and mtrl_ motion, badge and animation entries come in parallel sets; the two sets
     * have different IDs, so editing one resource's value does not change the other.
     */
    public static final int m3_badge_max_number = 2131427352;
    public static final int m3_btn_anim_delay_ms = 2131427353;
    public static final int m3_btn_anim_duration_ms = 2131427354;
    public static final int m3_card_anim_delay_ms = 2131427355;
    public static final int m3_card_anim_duration_ms = 2131427356;
    public static final int m3_chip_anim_duration = 2131427357;
    public static final int m3_sys_motion_duration_extra_long1 = 2131427358;
    public static final int m3_sys_motion_duration_extra_long2 = 2131427359;
    public static final int m3_sys_motion_duration_extra_long3 = 2131427360;
    public static final int m3_sys_motion_duration_extra_long4 = 2131427361;
    public static final int m3_sys_motion_duration_long1 = 2131427362;
    public static final int m3_sys_motion_duration_long2 = 2131427363;
    public static final int m3_sys_motion_duration_long3 = 2131427364;
    public static final int m3_sys_motion_duration_long4 = 2131427365;
    public static final int m3_sys_motion_duration_medium1 = 2131427366;
    public static final int m3_sys_motion_duration_medium2 = 2131427367;
    public static final int m3_sys_motion_duration_medium3 = 2131427368;
    public static final int m3_sys_motion_duration_medium4 = 2131427369;
    public static final int m3_sys_motion_duration_short1 = 2131427370;
    public static final int m3_sys_motion_duration_short2 = 2131427371;
    public static final int m3_sys_motion_duration_short3 = 2131427372;
    public static final int m3_sys_motion_duration_short4 = 2131427373;
    /**
     * Even path and corner-family settings are stored as integers, so whatever choice they encode
     * comes back as a number from getInteger.
     */
    public static final int m3_sys_motion_path = 2131427374;
    public static final int m3_sys_shape_corner_extra_large_corner_family = 2131427375;
    public static final int m3_sys_shape_corner_extra_small_corner_family = 2131427376;
    public static final int m3_sys_shape_corner_full_corner_family = 2131427377;
    public static final int m3_sys_shape_corner_large_corner_family = 2131427378;
    public static final int m3_sys_shape_corner_medium_corner_family = 2131427379;
    public static final int m3_sys_shape_corner_small_corner_family = 2131427380;
    public static final int material_motion_duration_long_1 = 2131427383;
    public static final int material_motion_duration_long_2 = 2131427384;
    public static final int material_motion_duration_medium_1 = 2131427385;
    public static final int material_motion_duration_medium_2 = 2131427386;
    public static final int material_motion_duration_short_1 = 2131427387;
    public static final int material_motion_duration_short_2 = 2131427388;
    public static final int material_motion_path = 2131427389;
    public static final int mtrl_badge_max_character_count = 2131427390;
    public static final int mtrl_btn_anim_delay_ms = 2131427391;
    public static final int mtrl_btn_anim_duration_ms = 2131427392;
    public static final int mtrl_calendar_header_orientation = 2131427393;
    public static final int mtrl_calendar_selection_text_lines = 2131427394;
    public static final int mtrl_calendar_year_selector_span = 2131427395;
    public static final int mtrl_card_anim_delay_ms = 2131427396;
    public static final int mtrl_card_anim_duration_ms = 2131427397;
    public static final int mtrl_chip_anim_duration = 2131427398;
    public static final int mtrl_switch_thumb_motion_duration = 2131427399;
    public static final int mtrl_switch_thumb_post_morphing_duration = 2131427400;
    public static final int mtrl_switch_thumb_pre_morphing_duration = 2131427401;
    public static final int mtrl_switch_thumb_pressed_duration = 2131427402;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 2131427403;
    public static final int mtrl_switch_thumb_viewport_size = 2131427404;
    public static final int mtrl_switch_track_viewport_height = 2131427405;
    public static final int mtrl_switch_track_viewport_width = 2131427406;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427407;
    /**
     * These three IDs are not visibility flags themselves; resolve them with getInteger before
     * passing the result to View.setVisibility, which expects the visibility constant rather than
     * a resource ID.
     */
    public static final int mtrl_view_gone = 2131427408;
    public static final int mtrl_view_invisible = 2131427409;
    public static final int mtrl_view_visible = 2131427410;
    public static final int reason_input_text_max_length = 2131427413;
    public static final int show_password_duration = 2131427414;
    /**
     * Resolves to a maximum count; the number shown is the ID, not the limit.
     */
    public static final int status_bar_notification_info_maxnum = 2131427415;
    public static final int stripe_card_widget_progress_fade_in_duration = 2131427416;
    public static final int stripe_card_widget_progress_fade_out_duration = 2131427417;
    public static final int stripe_date_digits_length = 2131427418;
    /**
     * Declared as an integer resource despite its name, so getInteger returns it as a number
     * rather than as a hex string.
     */
    public static final int stripe_light_text_alpha_hex = 2131427419;

    /**
     * Private, so no instance can be created; callers only read the static fields.
     */
    private R$integer() {
    }
}
