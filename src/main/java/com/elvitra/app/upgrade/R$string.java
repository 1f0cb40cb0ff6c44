/*
 * Holds integer resource identifiers for string resources, for Android methods that take a string
 * resource ID and resolve it to text at run time. Every field uses package byte 0x7f and type byte
 * 0x11, with the entry index in the low 16 bits. The fields are sorted by name, and their entries
 * rise in that same order. The class has only constant fields and a private constructor, so it
 * carries no state.
 */
package com.elvitra.app.upgrade;

/**
 * The fields are compile-time constants, so any class that reads one gets the literal copied into
 * it. Callers must be rebuilt whenever a value here changes, or they keep the old number.
 */
public final class R$string {
  /**
   * Worked example: 0x7f11002b has entry 0x002b, which is decimal 43, the lowest string entry
   * named here.
   */
  public static final int abc_action_bar_home_description = 0x7f11002b;

  public static final int abc_action_bar_up_description = 0x7f11002c;

  public static final int abc_action_menu_overflow_description = 0x7f11002d;

  public static final int abc_action_mode_done = 0x7f11002e;

  public static final int abc_activity_chooser_view_see_all = 0x7f11002f;

  public static final int abc_activitychooserview_choose_application = 0x7f110030;

  public static final int abc_capital_off = 0x7f110031;

  public static final int abc_capital_on = 0x7f110032;

  public static final int abc_menu_alt_shortcut_label = 0x7f110033;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110034;

  public static final int abc_menu_delete_shortcut_label = 0x7f110035;

  public static final int abc_menu_enter_shortcut_label = 0x7f110036;

  public static final int abc_menu_function_shortcut_label = 0x7f110037;

  public static final int abc_menu_meta_shortcut_label = 0x7f110038;

  public static final int abc_menu_shift_shortcut_label = 0x7f110039;

  public static final int abc_menu_space_shortcut_label = 0x7f11003a;

  public static final int abc_menu_sym_shortcut_label = 0x7f11003b;

  public static final int abc_prepend_shortcut_label = 0x7f11003c;

  public static final int abc_search_hint = 0x7f11003d;

  public static final int abc_searchview_description_clear = 0x7f11003e;

  public static final int abc_searchview_description_query = 0x7f11003f;

  public static final int abc_searchview_description_search = 0x7f110040;

  public static final int abc_searchview_description_submit = 0x7f110041;

  public static final int abc_searchview_description_voice = 0x7f110042;

  public static final int abc_shareactionprovider_share_with = 0x7f110043;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110044;

  public static final int abc_toolbar_collapse_description = 0x7f110045;

  /**
   * The entries jump from 0x0045 to 0x0052 at this field, so gaps occur. Treat each value as
   * opaque and look it up by name, never by arithmetic on a neighbour.
   */
  public static final int app_name = 0x7f110052;

  public static final int appbar_scrolling_view_behavior = 0x7f110059;

  public static final int bottom_sheet_behavior = 0x7f11007d;

  public static final int character_counter_content_description = 0x7f110082;

  public static final int character_counter_overflowed_content_description = 0x7f110083;

  public static final int character_counter_pattern = 0x7f110084;

  public static final int chip_text = 0x7f110087;

  public static final int clear_text_end_icon_content_description = 0x7f110088;

  public static final int downloaded = 0x7f110098;

  public static final int error_icon_content_description = 0x7f11009b;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100a1;

  public static final int fab_transformation_scrim_behavior = 0x7f1100a2;

  public static final int fab_transformation_sheet_behavior = 0x7f1100a3;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100bf;

  public static final int icon_content_description = 0x7f1100e4;

  public static final int item_view_role_description = 0x7f1100ff;

  /**
   * Entry order follows the alphabetical order of names, so range_end (0x0136) sits below
   * range_start (0x0137). The numbers say nothing about which end of a range a string belongs to.
   */
  public static final int material_slider_range_end = 0x7f110136;

  public static final int material_slider_range_start = 0x7f110137;

  /**
   * From this field through 0x0178 the entries run without a gap: 0x0156 to 0x0178 is 35
   * consecutive IDs.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110156;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110157;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110158;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110159;

  public static final int mtrl_picker_a11y_next_month = 0x7f11015a;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11015b;

  public static final int mtrl_picker_announce_current_selection = 0x7f11015c;

  public static final int mtrl_picker_cancel = 0x7f11015d;

  public static final int mtrl_picker_confirm = 0x7f11015e;

  public static final int mtrl_picker_date_header_selected = 0x7f11015f;

  public static final int mtrl_picker_date_header_title = 0x7f110160;

  public static final int mtrl_picker_date_header_unselected = 0x7f110161;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110162;

  public static final int mtrl_picker_invalid_format = 0x7f110163;

  public static final int mtrl_picker_invalid_format_example = 0x7f110164;

  public static final int mtrl_picker_invalid_format_use = 0x7f110165;

  public static final int mtrl_picker_invalid_range = 0x7f110166;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110167;

  public static final int mtrl_picker_out_of_range = 0x7f110168;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110169;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11016a;

  public static final int mtrl_picker_range_header_selected = 0x7f11016b;

  public static final int mtrl_picker_range_header_title = 0x7f11016c;

  public static final int mtrl_picker_range_header_unselected = 0x7f11016d;

  public static final int mtrl_picker_save = 0x7f11016e;

  public static final int mtrl_picker_text_input_date_hint = 0x7f11016f;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110170;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110171;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110172;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110173;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110174;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110175;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110176;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110177;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110178;

  /**
   * The entries jump from 0x0178 to 0x01bf here, and the password entries then run together from
   * 0x01bf to 0x01c3.
   */
  public static final int password_toggle_content_description = 0x7f1101bf;

  public static final int path_password_eye = 0x7f1101c0;

  public static final int path_password_eye_mask_strike_through = 0x7f1101c1;

  public static final int path_password_eye_mask_visible = 0x7f1101c2;

  public static final int path_password_strike_through = 0x7f1101c3;

  public static final int search_menu_title = 0x7f110207;

  public static final int status_bar_notification_info_overflow = 0x7f110244;

  /**
   * The four update_app_model_ entries sit together at 0x025f to 0x0262, the highest string
   * entries in this class. The top one, 0x0262, is decimal 610.
   */
  public static final int update_app_model_error = 0x7f11025f;

  public static final int update_app_model_prepare = 0x7f110260;

  public static final int update_app_model_progress = 0x7f110261;

  public static final int update_app_model_success = 0x7f110262;

  /**
   * The private constructor stops instances from being created, and final stops subclassing. The
   * class is used only through its static constants.
   */
  private R$string() {}
}
