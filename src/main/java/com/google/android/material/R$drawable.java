/*
 * Holds one public int constant per drawable resource ID, the values that code passes to Android
 * resource lookups instead of a name string. Every value shares the upper half 0x7f08. The values
 * rise strictly in the same order as the alphabetically sorted field names, so no two constants
 * are equal. Each field is a static final int set from a literal, so the Java compiler copies the
 * value into every class that reads it, and a changed value here reaches only callers that are
 * recompiled.
 */
package com.google.android.material;

/**
 * Final, and with a private constructor at the end, so it can be neither subclassed nor
 * instantiated; the constants are its whole content and are read through the class name.
 */
public final class R$drawable {
	/**
	 * The lowest value in the class; in decimal 0x7f080032 is 2130706432 + 524288 + 50 =
	 * 2131230770, which is the form a resource ID takes when printed as a plain int.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080032;

	public static final int abc_action_bar_item_background_material = 0x7f080033;

	/**
	 * Because these are compile-time constant expressions, they may appear as case labels in a
	 * switch over an int ID, and a switch listing two of them fails to compile only if their
	 * values are equal.
	 */
	public static final int abc_btn_borderless_material = 0x7f080034;

	public static final int abc_btn_check_material = 0x7f080035;

	public static final int abc_btn_check_material_anim = 0x7f080036;

	/**
	 * The numeric suffix belongs to the name only: this _000 entry and the _015 entry below differ
	 * by one in value, not by fifteen, so no ID may be derived from a name's digits.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080037;

	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080038;

	public static final int abc_btn_colored_material = 0x7f080039;

	public static final int abc_btn_default_mtrl_shape = 0x7f08003a;

	public static final int abc_btn_radio_material = 0x7f08003b;

	public static final int abc_btn_radio_material_anim = 0x7f08003c;

	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003d;

	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003e;

	/**
	 * Likewise the suffixes 00001 and 00012 do not predict the values, which are 0x7f08003f and
	 * 0x7f080040, adjacent.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003f;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080040;

	public static final int abc_cab_background_internal_bg = 0x7f080041;

	public static final int abc_cab_background_top_material = 0x7f080042;

	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080043;

	public static final int abc_control_background_material = 0x7f080044;

	public static final int abc_dialog_material_background = 0x7f080045;

	public static final int abc_edit_text_material = 0x7f080046;

	public static final int abc_ic_ab_back_material = 0x7f080047;

	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080048;

	public static final int abc_ic_clear_material = 0x7f080049;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004a;

	public static final int abc_ic_go_search_api_material = 0x7f08004b;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004c;

	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004d;

	public static final int abc_ic_menu_overflow_material = 0x7f08004e;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004f;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080050;

	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080051;

	public static final int abc_ic_search_api_material = 0x7f080052;

	public static final int abc_ic_voice_search_api_material = 0x7f080053;

	public static final int abc_item_background_holo_dark = 0x7f080054;

	public static final int abc_item_background_holo_light = 0x7f080055;

	public static final int abc_list_divider_material = 0x7f080056;

	public static final int abc_list_divider_mtrl_alpha = 0x7f080057;

	public static final int abc_list_focused_holo = 0x7f080058;

	public static final int abc_list_longpressed_holo = 0x7f080059;

	public static final int abc_list_pressed_holo_dark = 0x7f08005a;

	public static final int abc_list_pressed_holo_light = 0x7f08005b;

	public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005c;

	public static final int abc_list_selector_background_transition_holo_light = 0x7f08005d;

	public static final int abc_list_selector_disabled_holo_dark = 0x7f08005e;

	public static final int abc_list_selector_disabled_holo_light = 0x7f08005f;

	public static final int abc_list_selector_holo_dark = 0x7f080060;

	public static final int abc_list_selector_holo_light = 0x7f080061;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080062;

	public static final int abc_popup_background_mtrl_mult = 0x7f080063;

	public static final int abc_ratingbar_indicator_material = 0x7f080064;

	public static final int abc_ratingbar_material = 0x7f080065;

	public static final int abc_ratingbar_small_material = 0x7f080066;

	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080067;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080068;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080069;

	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006a;

	public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006b;

	public static final int abc_seekbar_thumb_material = 0x7f08006c;

	public static final int abc_seekbar_tick_mark_material = 0x7f08006d;

	public static final int abc_seekbar_track_material = 0x7f08006e;

	public static final int abc_spinner_mtrl_am_alpha = 0x7f08006f;

	public static final int abc_spinner_textfield_background_material = 0x7f080070;

	public static final int abc_star_black_48dp = 0x7f080071;

	public static final int abc_star_half_black_48dp = 0x7f080072;

	public static final int abc_switch_thumb_material = 0x7f080073;

	public static final int abc_switch_track_mtrl_alpha = 0x7f080074;

	public static final int abc_tab_indicator_material = 0x7f080075;

	public static final int abc_tab_indicator_mtrl_alpha = 0x7f080076;

	public static final int abc_text_cursor_material = 0x7f080077;

	public static final int abc_text_select_handle_left_mtrl = 0x7f080078;

	public static final int abc_text_select_handle_middle_mtrl = 0x7f080079;

	public static final int abc_text_select_handle_right_mtrl = 0x7f08007a;

	public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007b;

	public static final int abc_textfield_default_mtrl_alpha = 0x7f08007c;

	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007d;

	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007e;

	public static final int abc_textfield_search_material = 0x7f08007f;

	/**
	 * The end of the contiguous run that starts at 0x7f080032; every step from the first constant
	 * up to here is exactly one.
	 */
	public static final int abc_vector_test = 0x7f080080;

	/**
	 * The sequence jumps from 0x7f080080 to 0x7f0800b6 here, so code must not reach one ID by
	 * adding an offset to another; each must be read from its own field.
	 */
	public static final int avd_hide_password = 0x7f0800b6;

	public static final int avd_show_password = 0x7f0800b7;

	/**
	 * Another jump, from 0x7f0800b7 to 0x7f08015d; adjacency in the source says nothing about
	 * adjacency in value.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f08015d;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08015e;

	public static final int btn_checkbox_unchecked_mtrl = 0x7f08015f;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080160;

	public static final int btn_radio_off_mtrl = 0x7f080161;

	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080162;

	public static final int btn_radio_on_mtrl = 0x7f080163;

	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080164;

	/**
	 * The values resume at 0x7f0801a7 after 0x7f080164, again with no constant for anything in
	 * between.
	 */
	public static final int design_fab_background = 0x7f0801a7;

	public static final int design_ic_visibility = 0x7f0801a8;

	public static final int design_ic_visibility_off = 0x7f0801a9;

	public static final int design_password_eye = 0x7f0801aa;

	public static final int design_snackbar_background = 0x7f0801ab;

	public static final int ic_arrow_back_black_24 = 0x7f08022b;

	/**
	 * 0x7f08022c has no field in this class, so the value directly before this one is 0x7f08022b,
	 * not the one a count of fields would suggest.
	 */
	public static final int ic_call_answer = 0x7f08022d;

	public static final int ic_call_answer_low = 0x7f08022e;

	public static final int ic_call_answer_video = 0x7f08022f;

	public static final int ic_call_answer_video_low = 0x7f080230;

	public static final int ic_call_decline = 0x7f080231;

	public static final int ic_call_decline_low = 0x7f080232;

	public static final int ic_clear_black_24 = 0x7f080233;

	public static final int ic_clock_black_24dp = 0x7f080234;

	/**
	 * 0x7f080235 is skipped as well, so an index into these constants cannot be turned into an ID
	 * by simple arithmetic.
	 */
	public static final int ic_keyboard_black_24dp = 0x7f080236;

	public static final int ic_m3_chip_check = 0x7f080238;

	public static final int ic_m3_chip_checked_circle = 0x7f080239;

	public static final int ic_m3_chip_close = 0x7f08023a;

	/**
	 * 0x7f08023b has no name here; the m3 chip entries end at 0x7f08023a and this one starts one
	 * past the gap.
	 */
	public static final int ic_mtrl_checked_circle = 0x7f08023c;

	public static final int ic_mtrl_chip_checked_black = 0x7f08023d;

	public static final int ic_mtrl_chip_checked_circle = 0x7f08023e;

	public static final int ic_mtrl_chip_close_circle = 0x7f08023f;

	/**
	 * Jumps from 0x7f08023f to 0x7f080245, then to 0x7f080250 for the next field.
	 */
	public static final int ic_search_black_24 = 0x7f080245;

	public static final int indeterminate_static = 0x7f080250;

	public static final int m3_avd_hide_password = 0x7f080255;

	public static final int m3_avd_show_password = 0x7f080256;

	public static final int m3_bottom_sheet_drag_handle = 0x7f080257;

	public static final int m3_password_eye = 0x7f080258;

	public static final int m3_popupmenu_background_overlay = 0x7f080259;

	public static final int m3_radiobutton_ripple = 0x7f08025a;

	public static final int m3_selection_control_ripple = 0x7f08025b;

	public static final int m3_tabs_background = 0x7f08025c;

	public static final int m3_tabs_line_indicator = 0x7f08025d;

	public static final int m3_tabs_rounded_line_indicator = 0x7f08025e;

	public static final int m3_tabs_transparent_background = 0x7f08025f;

	public static final int material_cursor_drawable = 0x7f080260;

	public static final int material_ic_calendar_black_24dp = 0x7f080261;

	public static final int material_ic_clear_black_24dp = 0x7f080262;

	public static final int material_ic_edit_black_24dp = 0x7f080263;

	public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080264;

	public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080265;

	public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080266;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080267;

	public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080268;

	public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080269;

	/**
	 * The largest single jump in the class: 0x7f08036a - 0x7f080269 = 0x101, or 257 values with no
	 * field between two alphabetically neighbouring names.
	 */
	public static final int mtrl_bottomsheet_drag_handle = 0x7f08036a;

	public static final int mtrl_checkbox_button = 0x7f08036b;

	public static final int mtrl_checkbox_button_checked_unchecked = 0x7f08036c;

	public static final int mtrl_checkbox_button_icon = 0x7f08036d;

	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08036e;

	public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08036f;

	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080370;

	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080371;

	public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080372;

	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080373;

	public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080374;

	public static final int mtrl_dialog_background = 0x7f080375;

	public static final int mtrl_dropdown_arrow = 0x7f080376;

	public static final int mtrl_ic_arrow_drop_down = 0x7f080377;

	public static final int mtrl_ic_arrow_drop_up = 0x7f080378;

	public static final int mtrl_ic_cancel = 0x7f080379;

	public static final int mtrl_ic_check_mark = 0x7f08037a;

	public static final int mtrl_ic_checkbox_checked = 0x7f08037b;

	public static final int mtrl_ic_checkbox_unchecked = 0x7f08037c;

	public static final int mtrl_ic_error = 0x7f08037d;

	public static final int mtrl_ic_indeterminate = 0x7f08037e;

	public static final int mtrl_navigation_bar_item_background = 0x7f08037f;

	public static final int mtrl_popupmenu_background = 0x7f080380;

	public static final int mtrl_popupmenu_background_overlay = 0x7f080381;

	public static final int mtrl_switch_thumb = 0x7f080382;

	public static final int mtrl_switch_thumb_checked = 0x7f080383;

	/**
	 * This value differs from mtrl_switch_thumb_pressed_checked (0x7f080387) even though the two
	 * names hold the same words; word order in a name selects a different constant.
	 */
	public static final int mtrl_switch_thumb_checked_pressed = 0x7f080384;

	public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080385;

	public static final int mtrl_switch_thumb_pressed = 0x7f080386;

	public static final int mtrl_switch_thumb_pressed_checked = 0x7f080387;

	public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080388;

	public static final int mtrl_switch_thumb_unchecked = 0x7f080389;

	/**
	 * Pairs with mtrl_switch_thumb_checked_unchecked above under the same rule: 0x7f08038a versus
	 * 0x7f080385.
	 */
	public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08038a;

	public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08038b;

	public static final int mtrl_switch_track = 0x7f08038c;

	public static final int mtrl_switch_track_decoration = 0x7f08038d;

	public static final int mtrl_tabs_default_indicator = 0x7f08038e;

	/**
	 * 0x7f08038f and 0x7f080390 are skipped, so this constant is two past the last mtrl entry,
	 * 0x7f08038e, not one.
	 */
	public static final int navigation_empty_icon = 0x7f080391;

	public static final int notification_action_background = 0x7f080393;

	public static final int notification_bg = 0x7f080394;

	public static final int notification_bg_low = 0x7f080395;

	public static final int notification_bg_low_normal = 0x7f080396;

	public static final int notification_bg_low_pressed = 0x7f080397;

	public static final int notification_bg_normal = 0x7f080398;

	public static final int notification_bg_normal_pressed = 0x7f080399;

	public static final int notification_icon_background = 0x7f08039a;

	public static final int notification_oversize_large_icon_bg = 0x7f08039b;

	public static final int notification_template_icon_bg = 0x7f08039c;

	public static final int notification_template_icon_low_bg = 0x7f08039d;

	public static final int notification_tile_bg = 0x7f08039e;

	/**
	 * Follows 0x7f08039e with 0x7f08039f and 0x7f0803a0 left unnamed, which keeps the sort-order
	 * invariant while breaking contiguity.
	 */
	public static final int notify_panel_notification_icon_bg = 0x7f0803a1;

	/**
	 * Jumps from 0x7f0803a1 to 0x7f0803c5; a lookup table keyed by these IDs therefore needs a map
	 * or sparse array rather than an array indexed by offset from the first value.
	 */
	public static final int test_level_drawable = 0x7f0803c5;

	public static final int tooltip_frame_dark = 0x7f0803c7;

	/**
	 * The highest value in the class, 2130706432 + 524288 + 968 = 2131231688; since the top byte
	 * 0x7f is below 0x80, every constant here is a positive int and signed comparisons order them
	 * the same way as the hex values.
	 */
	public static final int tooltip_frame_light = 0x7f0803c8;

	/**
	 * Private and empty, so no instance of this class can be created from outside it; all access
	 * goes through the static fields.
	 */
	private R$drawable() {
	}
}
