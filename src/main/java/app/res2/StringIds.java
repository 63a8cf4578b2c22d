/*
 * Assigns each string name in the class below a distinct int identifier as a public static final
 * field, with no methods or other state. Values rise in declaration order with gaps between runs.
 * Fields initialized in their declaration are compile-time constants inlined into readers, while
 * the eight blank finals get their values from the static block when the class is initialized and
 * are read from this class at run time.
 */
package app.res2;

/** String resources. */
public final class StringIds {
  /**
   * Values climb by one from 2131623936 to 2131623962 on abc_toolbar_collapse_description, 27
   * fields in a row.
   */
  public static final int abc_action_bar_home_description = 2131623936;
  public static final int abc_action_bar_up_description = 2131623937;
  public static final int abc_action_menu_overflow_description = 2131623938;
  public static final int abc_action_mode_done = 2131623939;
  public static final int abc_activity_chooser_view_see_all = 2131623940;
  public static final int abc_activitychooserview_choose_application = 2131623941;
  public static final int abc_capital_off = 2131623942;
  public static final int abc_capital_on = 2131623943;
  public static final int abc_menu_alt_shortcut_label = 2131623944;
  public static final int abc_menu_ctrl_shortcut_label = 2131623945;
  public static final int abc_menu_delete_shortcut_label = 2131623946;
  public static final int abc_menu_enter_shortcut_label = 2131623947;
  public static final int abc_menu_function_shortcut_label = 2131623948;
  public static final int abc_menu_meta_shortcut_label = 2131623949;
  public static final int abc_menu_shift_shortcut_label = 2131623950;
  public static final int abc_menu_space_shortcut_label = 2131623951;
  public static final int abc_menu_sym_shortcut_label = 2131623952;
  public static final int abc_prepend_shortcut_label = 2131623953;
  public static final int abc_search_hint = 2131623954;
  public static final int abc_searchview_description_clear = 2131623955;
  public static final int abc_searchview_description_query = 2131623956;
  public static final int abc_searchview_description_search = 2131623957;
  public static final int abc_searchview_description_submit = 2131623958;
  public static final int abc_searchview_description_voice = 2131623959;
  public static final int abc_shareactionprovider_share_with = 2131623960;
  public static final int abc_shareactionprovider_share_with_application = 2131623961;
  public static final int abc_toolbar_collapse_description = 2131623962;
  /**
   * Four values, 2131623963 to 2131623966, are skipped before this one.
   */
  public static final int appbar_scrolling_view_behavior = 2131623967;
  public static final int bottom_sheet_behavior = 2131623968;
  /**
   * First of three blank finals in a row; the static block gives them 2131623969, 2131623970 and
   * 2131623971, right after the 2131623968 of bottom_sheet_behavior.
   */
  public static final int character_counter_content_description;
  public static final int character_counter_overflowed_content_description;
  public static final int character_counter_pattern;
  public static final int chip_text = 2131623972;
  /**
   * Blank final set to 2131623973; the two after it take 2131623994 and 2131623995, so the twenty
   * values 2131623974 to 2131623993 have no field.
   */
  public static final int clear_text_end_icon_content_description;
  public static final int error_icon_content_description;
  public static final int exposed_dropdown_menu_content_description;
  public static final int fab_transformation_scrim_behavior = 2131623996;
  public static final int fab_transformation_sheet_behavior = 2131623997;
  /**
   * Six values, 2131623998 to 2131624003, are skipped before this field's 2131624004.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131624004;
  public static final int icon_content_description = 2131624005;
  public static final int mtrl_badge_numberless_content_description = 2131624008;
  /**
   * Blank final set to 2131624009 in the static block, between 2131624008 and the inlined
   * 2131624010 that starts a run of 21 constants ending at 2131624030.
   */
  public static final int mtrl_chip_close_icon_content_description;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131624010;
  public static final int mtrl_picker_cancel = 2131624011;
  public static final int mtrl_picker_confirm = 2131624012;
  public static final int mtrl_picker_date_format = 2131624013;
  public static final int mtrl_picker_date_format_without_year = 2131624014;
  public static final int mtrl_picker_date_header_selected = 2131624015;
  public static final int mtrl_picker_date_header_title = 2131624016;
  public static final int mtrl_picker_date_header_unselected = 2131624017;
  public static final int mtrl_picker_invalid_format = 2131624018;
  public static final int mtrl_picker_invalid_range = 2131624019;
  public static final int mtrl_picker_out_of_range = 2131624020;
  public static final int mtrl_picker_range_header_only_end_selected = 2131624021;
  public static final int mtrl_picker_range_header_only_start_selected = 2131624022;
  public static final int mtrl_picker_range_header_selected = 2131624023;
  public static final int mtrl_picker_range_header_title = 2131624024;
  public static final int mtrl_picker_range_header_unselected = 2131624025;
  public static final int mtrl_picker_save = 2131624026;
  public static final int mtrl_picker_text_input_date_format = 2131624027;
  public static final int mtrl_picker_text_input_date_hint = 2131624028;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131624029;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131624030;
  /**
   * Blank final holding 2131624031, the slot right after
   * mtrl_picker_text_input_date_range_start_hint.
   */
  public static final int password_toggle_content_description;
  public static final int path_password_eye = 2131624032;
  public static final int path_password_eye_mask_strike_through = 2131624033;
  public static final int path_password_eye_mask_visible = 2131624034;
  public static final int path_password_strike_through = 2131624035;
  /**
   * After 2131624035 the sequence skips fourteen values, resuming here at 2131624050.
   */
  public static final int search_menu_title = 2131624050;
  /**
   * Highest value in the class, 2131624051.
   */
  public static final int status_bar_notification_info_overflow = 2131624051;

  static {
    // Each of the eight blank finals must be assigned exactly once here or the class will not
    // compile; the block runs once, when the JVM initializes the class, and its values slot into
    // the gaps the inlined constants leave.
    character_counter_content_description = 2131623969;
    character_counter_overflowed_content_description = 2131623970;
    character_counter_pattern = 2131623971;
    clear_text_end_icon_content_description = 2131623973;
    error_icon_content_description = 2131623994;
    exposed_dropdown_menu_content_description = 2131623995;
    mtrl_chip_close_icon_content_description = 2131624009;
    // Last assignment; once it runs, every field in the class holds its final value.
    password_toggle_content_description = 2131624031;
  }
}
