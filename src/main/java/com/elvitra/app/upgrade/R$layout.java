/*
 * Holds integer resource identifiers for layouts, one public static final int per layout name, for
 * passing to Android methods that take a layout resource ID. Each value follows the Android
 * 0xPPTTEEEE form. The top byte 0x7f marks the app's own package, and the next byte 0x0c is the
 * resource type, shared by every field here. The low 16 bits give the entry index. The class holds
 * no state, and its private constructor blocks instances, so the constants are reached only
 * statically.
 */
package com.elvitra.app.upgrade;

/**
 * Each field is a constant variable set from a literal, so Java inlines the number into any class
 * that reads it. A changed value here therefore reaches those classes only after they are
 * recompiled as well.
 */
public final class R$layout {
  /**
   * Worked example: 0x7f0c000a splits into package byte 0x7f, type byte 0x0c and entry 0x000a.
   * That is entry 10, the lowest entry named in this class.
   */
  public static final int abc_action_bar_title_item = 0x7f0c000a;

  public static final int abc_action_bar_up_container = 0x7f0c000b;

  public static final int abc_action_menu_item_layout = 0x7f0c000c;

  public static final int abc_action_menu_layout = 0x7f0c000d;

  public static final int abc_action_mode_bar = 0x7f0c000e;

  public static final int abc_action_mode_close_item_material = 0x7f0c000f;

  public static final int abc_activity_chooser_view = 0x7f0c0010;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0011;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0012;

  public static final int abc_alert_dialog_material = 0x7f0c0013;

  public static final int abc_alert_dialog_title_material = 0x7f0c0014;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0015;

  public static final int abc_dialog_title_material = 0x7f0c0016;

  public static final int abc_expanded_menu_layout = 0x7f0c0017;

  public static final int abc_list_menu_item_checkbox = 0x7f0c0018;

  public static final int abc_list_menu_item_icon = 0x7f0c0019;

  public static final int abc_list_menu_item_layout = 0x7f0c001a;

  public static final int abc_list_menu_item_radio = 0x7f0c001b;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c001c;

  public static final int abc_popup_menu_item_layout = 0x7f0c001d;

  public static final int abc_screen_content_include = 0x7f0c001e;

  public static final int abc_screen_simple = 0x7f0c001f;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0020;

  public static final int abc_screen_toolbar = 0x7f0c0021;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0022;

  public static final int abc_search_view = 0x7f0c0023;

  public static final int abc_select_dialog_material = 0x7f0c0024;

  public static final int abc_tooltip = 0x7f0c0025;

  /**
   * Entry numbers rise in field order but are not contiguous: abc_tooltip is at 0x0025 and this
   * field jumps to 0x0042. Code must never derive one ID from another by adding an offset.
   */
  public static final int activity_upgrade_app = 0x7f0c0042;

  public static final int custom_dialog = 0x7f0c0059;

  public static final int design_bottom_navigation_item = 0x7f0c005a;

  public static final int design_bottom_sheet_dialog = 0x7f0c005b;

  public static final int design_layout_snackbar = 0x7f0c005c;

  public static final int design_layout_snackbar_include = 0x7f0c005d;

  public static final int design_layout_tab_icon = 0x7f0c005e;

  public static final int design_layout_tab_text = 0x7f0c005f;

  public static final int design_menu_item_action_area = 0x7f0c0060;

  public static final int design_navigation_item = 0x7f0c0061;

  public static final int design_navigation_item_header = 0x7f0c0062;

  public static final int design_navigation_item_separator = 0x7f0c0063;

  public static final int design_navigation_item_subheader = 0x7f0c0064;

  public static final int design_navigation_menu = 0x7f0c0065;

  public static final int design_navigation_menu_item = 0x7f0c0066;

  public static final int design_text_input_end_icon = 0x7f0c0067;

  public static final int design_text_input_start_icon = 0x7f0c0068;

  /**
   * This entry, 0x006e, is six above design_text_input_start_icon at 0x0068, another gap within
   * the rising order.
   */
  public static final int dialog_open_install_permission = 0x7f0c006e;

  /**
   * The entries jump from 0x006e to 0x00e7 here, so the mtrl_ run starts far above the fields
   * before it.
   */
  public static final int mtrl_alert_dialog = 0x7f0c00e7;

  public static final int mtrl_alert_dialog_actions = 0x7f0c00e8;

  public static final int mtrl_alert_dialog_title = 0x7f0c00e9;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c00ea;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c00eb;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c00ec;

  public static final int mtrl_calendar_day = 0x7f0c00ed;

  public static final int mtrl_calendar_day_of_week = 0x7f0c00ee;

  public static final int mtrl_calendar_days_of_week = 0x7f0c00ef;

  public static final int mtrl_calendar_horizontal = 0x7f0c00f0;

  public static final int mtrl_calendar_month = 0x7f0c00f1;

  public static final int mtrl_calendar_month_labeled = 0x7f0c00f2;

  public static final int mtrl_calendar_month_navigation = 0x7f0c00f3;

  public static final int mtrl_calendar_months = 0x7f0c00f4;

  public static final int mtrl_calendar_vertical = 0x7f0c00f5;

  public static final int mtrl_calendar_year = 0x7f0c00f6;

  public static final int mtrl_layout_snackbar = 0x7f0c00f7;

  public static final int mtrl_layout_snackbar_include = 0x7f0c00f8;

  public static final int mtrl_picker_actions = 0x7f0c00f9;

  public static final int mtrl_picker_dialog = 0x7f0c00fa;

  public static final int mtrl_picker_fullscreen = 0x7f0c00fb;

  public static final int mtrl_picker_header_dialog = 0x7f0c00fc;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c00fd;

  public static final int mtrl_picker_header_selection_text = 0x7f0c00fe;

  public static final int mtrl_picker_header_title_text = 0x7f0c00ff;

  /**
   * The entry index carries past one byte here: 0x00ff to 0x0100 is 255 to 256. This stays within
   * the low 16 bits, so the type byte 0x0c is unchanged.
   */
  public static final int mtrl_picker_header_toggle = 0x7f0c0100;

  public static final int mtrl_picker_text_input_date = 0x7f0c0101;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c0102;

  /**
   * Entries skip from 0x0102 to 0x0104 here, and again from 0x0105 to 0x010c below. A name matches
   * its resource only through this exact value, not through its position in the list.
   */
  public static final int notification_action = 0x7f0c0104;

  public static final int notification_action_tombstone = 0x7f0c0105;

  public static final int notification_template_custom_big = 0x7f0c010c;

  public static final int notification_template_icon_group = 0x7f0c010d;

  public static final int notification_template_part_chronometer = 0x7f0c0111;

  public static final int notification_template_part_time = 0x7f0c0112;

  public static final int select_dialog_item_material = 0x7f0c0124;

  public static final int select_dialog_multichoice_material = 0x7f0c0125;

  public static final int select_dialog_singlechoice_material = 0x7f0c0126;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c012a;

  /**
   * The test_ names are ordinary layout IDs with the same type byte. Nothing in this class treats
   * them differently from the other fields.
   */
  public static final int test_action_chip = 0x7f0c012f;

  public static final int test_chip_zero_corner_radius = 0x7f0c0130;

  public static final int test_design_checkbox = 0x7f0c0131;

  public static final int test_design_radiobutton = 0x7f0c0132;

  public static final int test_reflow_chipgroup = 0x7f0c0133;

  public static final int test_toolbar = 0x7f0c0134;

  public static final int test_toolbar_custom_background = 0x7f0c0135;

  public static final int test_toolbar_elevation = 0x7f0c0136;

  public static final int test_toolbar_surface = 0x7f0c0137;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c0138;

  public static final int text_view_with_line_height_from_layout = 0x7f0c0139;

  public static final int text_view_with_line_height_from_style = 0x7f0c013a;

  public static final int text_view_with_theme_line_height = 0x7f0c013b;

  public static final int text_view_without_line_height = 0x7f0c013c;

  /**
   * An empty private constructor stops other classes from creating instances, and the class is
   * also final. Together these leave the class as a plain holder for the constants above.
   */
  private R$layout() {}
}
