/*
 * Maps every string resource name to the int ID that Android text lookups such as
 * Context.getString and TextView.setText take. All 646 constants share the high half 0x7f11 and
 * fill entry numbers 0x0000 through 0x0285 with no gaps or repeats. They are ordered by name,
 * comparing raw character codes, so an ID's low 16 bits equal the name's position in that sorted
 * list. The class holds no state and no methods. Each value matters only as a key into the
 * resource table packaged with the app, and that table holds the actual text.
 */
package com.elvitra.maitang;

/**
 * Every field is a public static final int with a constant initializer, so javac copies the number
 * into each class that reads it instead of reading this field at run time. A value changed here
 * therefore reaches other classes only when they are recompiled. The same property lets these
 * fields serve as case labels in a switch statement. Each value must agree with the packaged
 * resource table: a wrong number either resolves to a different string or makes
 * Resources.getString throw Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Index 0 gets exactly the base 0x7f110000, which is 2131820544 in decimal. Each later ID is
     * this base plus its position, following the platform's layout of a package byte, a type byte
     * and a 16-bit entry number. Names that start with an uppercase letter come first because 'H',
     * 'N', 'T' and 'V' all have lower codes than '_' and every lowercase letter.
     */
    public static final int Handle_doing = 0x7f110000;
    public static final int Handle_finnish = 0x7f110001;
    /**
     * N_A gets index 2 because 'N' sorts after 'H' and before 'T', and no other name starting with
     * an uppercase letter falls between them. 0x7f110002 minus the base leaves 2.
     */
    public static final int N_A = 0x7f110002;
    /**
     * The six TrackType_ entries take indices 0x03 through 0x08 with their suffixes in
     * alphabetical order: audio, metadata, subtitle, timedtext, unknown, video. Code that maps a
     * track kind to one of these IDs has to name each constant. Adding an offset to
     * TrackType_audio only works by accident of this ordering.
     */
    public static final int TrackType_audio = 0x7f110003;
    public static final int TrackType_metadata = 0x7f110004;
    public static final int TrackType_subtitle = 0x7f110005;
    public static final int TrackType_timedtext = 0x7f110006;
    public static final int TrackType_unknown = 0x7f110007;
    public static final int TrackType_video = 0x7f110008;
    /**
     * Sixteen VideoView_ names take 0x09 through 0x18. The ar_, error_, player_ and render_
     * subgroups sit next to each other only because they share longer prefixes. Within the ar_
     * subgroup, '1' (0x31) and '4' (0x34) sort before 'a', so the two ratio names come before the
     * aspect ones.
     */
    public static final int VideoView_ar_16_9_fit_parent = 0x7f110009;
    public static final int VideoView_ar_4_3_fit_parent = 0x7f11000a;
    public static final int VideoView_ar_aspect_fill_parent = 0x7f11000b;
    public static final int VideoView_ar_aspect_fit_parent = 0x7f11000c;
    public static final int VideoView_ar_aspect_wrap_content = 0x7f11000d;
    public static final int VideoView_ar_match_parent = 0x7f11000e;
    public static final int VideoView_error_button = 0x7f11000f;
    public static final int VideoView_error_text_invalid_progressive_playback = 0x7f110010;
    public static final int VideoView_error_text_unknown = 0x7f110011;
    /**
     * Inside the player_ subgroup the order is AndroidMediaPlayer, IjkExoMediaPlayer,
     * IjkMediaPlayer, none. 'A' < 'I', 'E' < 'M', and lowercase 'n' (0x6E) follows every capital,
     * so player_none lands at 0x15 rather than first.
     */
    public static final int VideoView_player_AndroidMediaPlayer = 0x7f110012;
    public static final int VideoView_player_IjkExoMediaPlayer = 0x7f110013;
    public static final int VideoView_player_IjkMediaPlayer = 0x7f110014;
    public static final int VideoView_player_none = 0x7f110015;
    public static final int VideoView_render_none = 0x7f110016;
    public static final int VideoView_render_surface_view = 0x7f110017;
    public static final int VideoView_render_texture_view = 0x7f110018;
    /**
     * Names beginning with two underscores sort after every capitalised name and before every
     * lowercase one, because '_' is 0x5F, between 'Z' (0x5A) and 'a' (0x61). The 17 __picker_
     * entries therefore run from 0x19 to 0x29, directly after the VideoView_ block ends at 0x18.
     */
    public static final int __picker_all_image = 0x7f110019;
    public static final int __picker_cancel = 0x7f11001a;
    public static final int __picker_check = 0x7f11001b;
    public static final int __picker_confirm_to_delete = 0x7f11001c;
    public static final int __picker_delete = 0x7f11001d;
    public static final int __picker_deleted_a_photo = 0x7f11001e;
    public static final int __picker_done = 0x7f11001f;
    public static final int __picker_done_with_count = 0x7f110020;
    public static final int __picker_edit = 0x7f110021;
    public static final int __picker_image_count = 0x7f110022;
    public static final int __picker_image_index = 0x7f110023;
    public static final int __picker_no_photo = 0x7f110024;
    public static final int __picker_over_max_count_tips = 0x7f110025;
    public static final int __picker_preview = 0x7f110026;
    public static final int __picker_title = 0x7f110027;
    public static final int __picker_undo = 0x7f110028;
    public static final int __picker_yes = 0x7f110029;
    /**
     * a_cache (0x2a) comes before every abc_ name because the second character '_' (0x5F) is lower
     * than 'b' (0x62). Separators get no special treatment: they are compared by code like any
     * letter.
     */
    public static final int a_cache = 0x7f11002a;
    /**
     * The 27 abc_ entries fill 0x2b through 0x45. Their suffixes stay alphabetical across
     * sub-prefixes, so the menu shortcut labels, the search view names and the share provider
     * names interleave only where their letters dictate.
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
     * accept (0x46) sits just before accepted (0x47). A name that is a prefix of another always
     * receives the lower index, which is the same rule that puts apply, group and order ahead of
     * their longer relatives.
     */
    public static final int accept = 0x7f110046;
    public static final int accepted = 0x7f110047;
    public static final int add_group_member = 0x7f110048;
    public static final int address = 0x7f110049;
    public static final int all = 0x7f11004a;
    /**
     * Each of the seven ams_ constants (0x4b to 0x51) is only an int key, not the configured text.
     * Code that needs the text resolves the ID against the app's resources at run time, for
     * example through Resources.getString.
     */
    public static final int ams_accountId = 0x7f11004b;
    public static final int ams_appKey = 0x7f11004c;
    public static final int ams_appSecret = 0x7f11004d;
    public static final int ams_hotfix_idSecret = 0x7f11004e;
    public static final int ams_hotfix_rsaSecret = 0x7f11004f;
    public static final int ams_httpdns_secretKey = 0x7f110050;
    public static final int ams_packageName = 0x7f110051;
    /**
     * app_name is index 0x52, which is 82, so its ID is 2131820544 + 82 = 2131820626. It precedes
     * app_tab_5 because 'n' sorts before 't'.
     */
    public static final int app_name = 0x7f110052;
    /**
     * app_tab_5 comes before app_tab_community since the digit '5' (0x35) is below every letter.
     * The remaining tabs follow alphabetically as four, one, three, two at 0x55 to 0x58, so their
     * indices do not follow the numbers their suffixes spell.
     */
    public static final int app_tab_5 = 0x7f110053;
    public static final int app_tab_community = 0x7f110054;
    public static final int app_tab_four = 0x7f110055;
    public static final int app_tab_one = 0x7f110056;
    public static final int app_tab_three = 0x7f110057;
    public static final int app_tab_two = 0x7f110058;
    public static final int appbar_scrolling_view_behavior = 0x7f110059;
    /**
     * apply (0x5a) follows appbar_scrolling_view_behavior because after the shared "app", 'b'
     * sorts before 'l'. apply also heads every apply_ name by the prefix rule.
     */
    public static final int apply = 0x7f11005a;
    public static final int apply_back_money = 0x7f11005b;
    public static final int apply_exitCertificate_address = 0x7f11005c;
    public static final int apply_exitCertificate_time = 0x7f11005d;
    public static final int apply_re_upload = 0x7f11005e;
    public static final int apply_renovation_address = 0x7f11005f;
    public static final int apply_renovation_money = 0x7f110060;
    public static final int apply_renovation_time = 0x7f110061;
    /**
     * The 17 apply_status_ entries span 0x62 to 0x72 in string order: 1, 10 through 17, then 2
     * through 9. Computing an ID as 0x62 plus the status number minus one breaks from 2 upward.
     * For status 2 that gives 0x63, which is apply_status_10.
     */
    public static final int apply_status_1 = 0x7f110062;
    public static final int apply_status_10 = 0x7f110063;
    public static final int apply_status_11 = 0x7f110064;
    public static final int apply_status_12 = 0x7f110065;
    public static final int apply_status_13 = 0x7f110066;
    public static final int apply_status_14 = 0x7f110067;
    public static final int apply_status_15 = 0x7f110068;
    public static final int apply_status_16 = 0x7f110069;
    public static final int apply_status_17 = 0x7f11006a;
    /**
     * Statuses 2 through 9 occupy 0x6b to 0x72, after all the two-digit ones. So apply_status_2 is
     * 0x6b, eight places past apply_status_1 rather than one.
     */
    public static final int apply_status_2 = 0x7f11006b;
    public static final int apply_status_3 = 0x7f11006c;
    public static final int apply_status_4 = 0x7f11006d;
    public static final int apply_status_5 = 0x7f11006e;
    public static final int apply_status_6 = 0x7f11006f;
    public static final int apply_status_7 = 0x7f110070;
    public static final int apply_status_8 = 0x7f110071;
    public static final int apply_status_9 = 0x7f110072;
    /**
     * The apply_visitor_ names follow the status block because 'v' sorts after 's'. They end at
     * 0x75, which leaves attention as the next index, 0x76.
     */
    public static final int apply_visitor_address = 0x7f110073;
    public static final int apply_visitor_name = 0x7f110074;
    public static final int apply_visitor_time = 0x7f110075;
    public static final int attention = 0x7f110076;
    public static final int authentication_back_hint = 0x7f110077;
    public static final int authentication_last_hint = 0x7f110078;
    public static final int authentication_positive_hint = 0x7f110079;
    public static final int bill = 0x7f11007a;
    public static final int bit_rate = 0x7f11007b;
    public static final int blacklist = 0x7f11007c;
    public static final int bottom_sheet_behavior = 0x7f11007d;
    public static final int call_phone = 0x7f11007e;
    public static final int camera_error = 0x7f11007f;
    public static final int cancel = 0x7f110080;
    public static final int card_list = 0x7f110081;
    public static final int character_counter_content_description = 0x7f110082;
    public static final int character_counter_overflowed_content_description = 0x7f110083;
    public static final int character_counter_pattern = 0x7f110084;
    public static final int chat_delete = 0x7f110085;
    public static final int chat_to_top = 0x7f110086;
    public static final int chip_text = 0x7f110087;
    public static final int clear_text_end_icon_content_description = 0x7f110088;
    public static final int close = 0x7f110089;
    public static final int collection = 0x7f11008a;
    public static final int community_current_select = 0x7f11008b;
    public static final int community_input_hint = 0x7f11008c;
    public static final int community_tab = 0x7f11008d;
    public static final int contact_count = 0x7f11008e;
    public static final int contact_title = 0x7f11008f;
    public static final int conversation_title = 0x7f110090;
    public static final int data_error = 0x7f110091;
    public static final int data_failed = 0x7f110092;
    public static final int data_refresh = 0x7f110093;
    public static final int data_success = 0x7f110094;
    public static final int deal_pic = 0x7f110095;
    public static final int define_roundedimageview = 0x7f110096;
    public static final int dissolve = 0x7f110097;
    public static final int downloaded = 0x7f110098;
    public static final int downloading = 0x7f110099;
    public static final int empty_view_hint = 0x7f11009a;
    public static final int error_icon_content_description = 0x7f11009b;
    public static final int error_view_hint = 0x7f11009c;
    /**
     * exit (0x9d) and exitCertificate_code (0x9e) come before exit_group (0x9f) because the
     * capital 'C' (0x43) sorts below '_' (0x5F). The ordering is case-sensitive even in the middle
     * of a name.
     */
    public static final int exit = 0x7f11009d;
    public static final int exitCertificate_code = 0x7f11009e;
    public static final int exit_group = 0x7f11009f;
    public static final int exit_qrcode = 0x7f1100a0;
    public static final int exposed_dropdown_menu_content_description = 0x7f1100a1;
    public static final int fab_transformation_scrim_behavior = 0x7f1100a2;
    public static final int fab_transformation_sheet_behavior = 0x7f1100a3;
    public static final int file = 0x7f1100a4;
    public static final int find = 0x7f1100a5;
    public static final int forget_title = 0x7f1100a6;
    public static final int forget_two_title = 0x7f1100a7;
    public static final int fps = 0x7f1100a8;
    /**
     * group and its twelve group_ relatives fill 0xa9 through 0xb5. group_apply_click_handle,
     * group_apply_members and group_apply_tips stay together because they share the group_apply_
     * prefix.
     */
    public static final int group = 0x7f1100a9;
    public static final int group_apply_click_handle = 0x7f1100aa;
    public static final int group_apply_members = 0x7f1100ab;
    public static final int group_apply_tips = 0x7f1100ac;
    public static final int group_detail = 0x7f1100ad;
    public static final int group_icon = 0x7f1100ae;
    public static final int group_id = 0x7f1100af;
    public static final int group_join_type = 0x7f1100b0;
    public static final int group_members = 0x7f1100b1;
    public static final int group_name = 0x7f1100b2;
    public static final int group_notice = 0x7f1100b3;
    public static final int group_remove_member = 0x7f1100b4;
    public static final int group_type = 0x7f1100b5;
    /**
     * The seven guide_ entries take 0xb6 to 0xbc. Their tab_ suffixes again run four, one, three,
     * two, so the number in a suffix never predicts its index.
     */
    public static final int guide_society_activity = 0x7f1100b6;
    public static final int guide_society_attention = 0x7f1100b7;
    public static final int guide_tab_four = 0x7f1100b8;
    public static final int guide_tab_one = 0x7f1100b9;
    public static final int guide_tab_three = 0x7f1100ba;
    public static final int guide_tab_two = 0x7f1100bb;
    public static final int guide_title = 0x7f1100bc;
    /**
     * hasAttention (0xbd) precedes has_read (0xbe) because the capital 'A' (0x41) sorts below '_'.
     * This is the same case rule that places exitCertificate_code before exit_group.
     */
    public static final int hasAttention = 0x7f1100bd;
    public static final int has_read = 0x7f1100be;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100bf;
    public static final int hint = 0x7f1100c0;
    public static final int hint_input_code = 0x7f1100c1;
    public static final int hint_input_password = 0x7f1100c2;
    public static final int hint_input_phone = 0x7f1100c3;
    public static final int hint_sure_password = 0x7f1100c4;
    /**
     * The 29 hms_ entries run from 0xc5 to 0xe1. The last of them, hms_update_title, is followed
     * by hogo_preferred_order at 0xe2 because 'm' sorts before 'o'.
     */
    public static final int hms_abort = 0x7f1100c5;
    public static final int hms_abort_message = 0x7f1100c6;
    public static final int hms_base_vmall = 0x7f1100c7;
    public static final int hms_bindfaildlg_message = 0x7f1100c8;
    public static final int hms_bindfaildlg_title = 0x7f1100c9;
    public static final int hms_cancel = 0x7f1100ca;
    public static final int hms_check_failure = 0x7f1100cb;
    public static final int hms_check_no_update = 0x7f1100cc;
    public static final int hms_checking = 0x7f1100cd;
    public static final int hms_confirm = 0x7f1100ce;
    public static final int hms_download_failure = 0x7f1100cf;
    public static final int hms_download_no_space = 0x7f1100d0;
    public static final int hms_download_retry = 0x7f1100d1;
    public static final int hms_downloading = 0x7f1100d2;
    public static final int hms_downloading_loading = 0x7f1100d3;
    public static final int hms_downloading_new = 0x7f1100d4;
    public static final int hms_gamebox_name = 0x7f1100d5;
    public static final int hms_install = 0x7f1100d6;
    public static final int hms_install_message = 0x7f1100d7;
    public static final int hms_push_channel = 0x7f1100d8;
    public static final int hms_push_google = 0x7f1100d9;
    public static final int hms_push_vmall = 0x7f1100da;
    public static final int hms_retry = 0x7f1100db;
    public static final int hms_update = 0x7f1100dc;
    public static final int hms_update_continue = 0x7f1100dd;
    public static final int hms_update_message = 0x7f1100de;
    public static final int hms_update_message_new = 0x7f1100df;
    public static final int hms_update_nettype = 0x7f1100e0;
    public static final int hms_update_title = 0x7f1100e1;
    public static final int hogo_preferred_order = 0x7f1100e2;
    public static final int hottest = 0x7f1100e3;
    public static final int icon_content_description = 0x7f1100e4;
    public static final int ijkplayer_dummy = 0x7f1100e5;
    public static final int im_login_status_re_login = 0x7f1100e6;
    public static final int im_login_status_timeout = 0x7f1100e7;
    /**
     * The 14 image_ entries fill 0xe8 through 0xf5. image_mosaic precedes image_mosaic_tip by the
     * prefix rule, and image_original precedes image_preview because 'o' sorts before 'p'.
     */
    public static final int image_all_photo = 0x7f1100e8;
    public static final int image_cancel = 0x7f1100e9;
    public static final int image_clip = 0x7f1100ea;
    public static final int image_done = 0x7f1100eb;
    public static final int image_doodle = 0x7f1100ec;
    public static final int image_index = 0x7f1100ed;
    public static final int image_mosaic = 0x7f1100ee;
    public static final int image_mosaic_tip = 0x7f1100ef;
    public static final int image_original = 0x7f1100f0;
    public static final int image_preview = 0x7f1100f1;
    public static final int image_reset = 0x7f1100f2;
    public static final int image_rotate = 0x7f1100f3;
    public static final int image_text = 0x7f1100f4;
    public static final int image_undo = 0x7f1100f5;
    public static final int img_trans_name = 0x7f1100f6;
    public static final int in_group_nick_name = 0x7f1100f7;
    /**
     * The seven input_ entries run from 0xf8 to 0xfe, with input_name ahead of input_name_format.
     * The next entry, item_view_role_description, ends at 0xff, the last index that fits in two
     * hex digits.
     */
    public static final int input_name = 0x7f1100f8;
    public static final int input_name_format = 0x7f1100f9;
    public static final int input_password_format = 0x7f1100fa;
    public static final int input_phone_format = 0x7f1100fb;
    public static final int input_same_password = 0x7f1100fc;
    public static final int input_sure_password = 0x7f1100fd;
    public static final int input_verification = 0x7f1100fe;
    public static final int item_view_role_description = 0x7f1100ff;
    public static final int join_group_type = 0x7f110100;
    /**
     * The 32 leak_canary_ entries fill 0x101 through 0x120. Crossing 0xff needs no special
     * handling because the entry field is 16 bits wide, which gives room for 65536 names in this
     * type, and this class uses 646.
     */
    public static final int leak_canary_analysis_failed = 0x7f110101;
    public static final int leak_canary_class_has_leaked = 0x7f110102;
    public static final int leak_canary_class_has_leaked_retaining = 0x7f110103;
    public static final int leak_canary_could_not_save_text = 0x7f110104;
    public static final int leak_canary_could_not_save_title = 0x7f110105;
    public static final int leak_canary_delete = 0x7f110106;
    public static final int leak_canary_delete_all = 0x7f110107;
    public static final int leak_canary_delete_all_leaks_title = 0x7f110108;
    public static final int leak_canary_display_activity_label = 0x7f110109;
    public static final int leak_canary_excluded_row = 0x7f11010a;
    public static final int leak_canary_failure_report = 0x7f11010b;
    public static final int leak_canary_help_detail = 0x7f11010c;
    public static final int leak_canary_help_title = 0x7f11010d;
    public static final int leak_canary_leak_excluded = 0x7f11010e;
    public static final int leak_canary_leak_excluded_retaining = 0x7f11010f;
    public static final int leak_canary_leak_list_title = 0x7f110110;
    public static final int leak_canary_no_leak_text = 0x7f110111;
    public static final int leak_canary_no_leak_title = 0x7f110112;
    public static final int leak_canary_notification_analysing = 0x7f110113;
    public static final int leak_canary_notification_channel = 0x7f110114;
    public static final int leak_canary_notification_dumping = 0x7f110115;
    public static final int leak_canary_notification_foreground_text = 0x7f110116;
    public static final int leak_canary_notification_message = 0x7f110117;
    public static final int leak_canary_notification_reporting = 0x7f110118;
    public static final int leak_canary_permission_not_granted = 0x7f110119;
    public static final int leak_canary_permission_notification_text = 0x7f11011a;
    public static final int leak_canary_permission_notification_title = 0x7f11011b;
    public static final int leak_canary_share_heap_dump = 0x7f11011c;
    public static final int leak_canary_share_leak = 0x7f11011d;
    public static final int leak_canary_share_with = 0x7f11011e;
    public static final int leak_canary_storage_permission_activity_label = 0x7f11011f;
    public static final int leak_canary_toast_heap_dump = 0x7f110120;
    /**
     * The nine library_roundedimageview_ entries take 0x121 to 0x129. Suffixes with capitals
     * inside them, such as authorWebsite and libraryDescription, are still compared character by
     * character.
     */
    public static final int library_roundedimageview_author = 0x7f110121;
    public static final int library_roundedimageview_authorWebsite = 0x7f110122;
    public static final int library_roundedimageview_isOpenSource = 0x7f110123;
    public static final int library_roundedimageview_libraryDescription = 0x7f110124;
    public static final int library_roundedimageview_libraryName = 0x7f110125;
    public static final int library_roundedimageview_libraryVersion = 0x7f110126;
    public static final int library_roundedimageview_libraryWebsite = 0x7f110127;
    public static final int library_roundedimageview_licenseId = 0x7f110128;
    public static final int library_roundedimageview_repositoryLink = 0x7f110129;
    public static final int load_cost = 0x7f11012a;
    public static final int load_more_done = 0x7f11012b;
    public static final int load_more_error = 0x7f11012c;
    public static final int load_more_loading = 0x7f11012d;
    public static final int loading_text = 0x7f11012e;
    /**
     * The six login_ entries run from 0x12f to 0x134. login_btn leads them because 'b' sorts
     * before 'f', 'p', 's' and 't'.
     */
    public static final int login_btn = 0x7f11012f;
    public static final int login_failed = 0x7f110130;
    public static final int login_phone_format = 0x7f110131;
    public static final int login_success = 0x7f110132;
    public static final int login_title = 0x7f110133;
    public static final int login_two_title = 0x7f110134;
    public static final int logout = 0x7f110135;
    public static final int material_slider_range_end = 0x7f110136;
    public static final int material_slider_range_start = 0x7f110137;
    public static final int media_information = 0x7f110138;
    public static final int message = 0x7f110139;
    public static final int message_new_message = 0x7f11013a;
    public static final int message_tab1 = 0x7f11013b;
    public static final int message_tab2 = 0x7f11013c;
    public static final int message_title = 0x7f11013d;
    /**
     * The 17 mi_ entries span 0x13e to 0x14e. The three mi__selected_ names lead the block because
     * their extra '_' sorts below every lowercase letter.
     */
    public static final int mi__selected_audio_track = 0x7f11013e;
    public static final int mi__selected_subtitle_track = 0x7f11013f;
    public static final int mi__selected_video_track = 0x7f110140;
    public static final int mi_bit_rate = 0x7f110141;
    public static final int mi_channels = 0x7f110142;
    public static final int mi_codec = 0x7f110143;
    public static final int mi_frame_rate = 0x7f110144;
    public static final int mi_language = 0x7f110145;
    public static final int mi_length = 0x7f110146;
    public static final int mi_media = 0x7f110147;
    public static final int mi_pixel_format = 0x7f110148;
    public static final int mi_player = 0x7f110149;
    public static final int mi_profile_level = 0x7f11014a;
    public static final int mi_resolution = 0x7f11014b;
    public static final int mi_sample_rate = 0x7f11014c;
    public static final int mi_stream_fmt1 = 0x7f11014d;
    public static final int mi_type = 0x7f11014e;
    /**
     * Among the six modify_ entries (0x14f to 0x154), modify_nick_name_in_goup comes before
     * modify_nickname_success. After "modify_nick", '_' (0x5F) is lower than 'n' (0x6E).
     */
    public static final int modify_group_name = 0x7f11014f;
    public static final int modify_group_name_success = 0x7f110150;
    public static final int modify_group_notice = 0x7f110151;
    public static final int modify_group_notice_success = 0x7f110152;
    public static final int modify_nick_name_in_goup = 0x7f110153;
    public static final int modify_nickname_success = 0x7f110154;
    public static final int more = 0x7f110155;
    /**
     * The 35 mtrl_ entries, from 0x156 through 0x178, form the largest single prefix block. Within
     * the mtrl_picker_ names, the a11y_ pair sorts first because 'a' leads the alphabet and the
     * digits that follow do not matter at that point.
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
     * my (0x179) heads the 29 my_ entries that run through 0x196. my_old_order sits before
     * my_order because 'l' sorts before 'r' after the shared "my_o".
     */
    public static final int my = 0x7f110179;
    public static final int my_apply = 0x7f11017a;
    public static final int my_authentication = 0x7f11017b;
    public static final int my_authentication_back = 0x7f11017c;
    public static final int my_authentication_last = 0x7f11017d;
    public static final int my_authentication_positive = 0x7f11017e;
    public static final int my_ball_points = 0x7f11017f;
    public static final int my_bind_card = 0x7f110180;
    public static final int my_card = 0x7f110181;
    public static final int my_card_recharge = 0x7f110182;
    public static final int my_change_street = 0x7f110183;
    public static final int my_feedback = 0x7f110184;
    public static final int my_green = 0x7f110185;
    public static final int my_help = 0x7f110186;
    public static final int my_list_title = 0x7f110187;
    public static final int my_message = 0x7f110188;
    public static final int my_money = 0x7f110189;
    public static final int my_old_order = 0x7f11018a;
    public static final int my_order = 0x7f11018b;
    public static final int my_party = 0x7f11018c;
    public static final int my_party_create = 0x7f11018d;
    public static final int my_party_manage = 0x7f11018e;
    public static final int my_payment = 0x7f11018f;
    /**
     * my_pending_pay (0x190) precedes my_pending_pay_no (0x191) by the prefix rule. Code choosing
     * between the two must reference each constant by name, even though their IDs differ by
     * exactly one here.
     */
    public static final int my_pending_pay = 0x7f110190;
    public static final int my_pending_pay_no = 0x7f110191;
    public static final int my_play_list = 0x7f110192;
    public static final int my_post = 0x7f110193;
    public static final int my_surplus = 0x7f110194;
    public static final int my_team_manage = 0x7f110195;
    public static final int my_volunteer = 0x7f110196;
    public static final int name = 0x7f110197;
    public static final int need_help = 0x7f110198;
    public static final int new_friend = 0x7f110199;
    public static final int newest = 0x7f11019a;
    public static final int no_network = 0x7f11019b;
    public static final int no_network_view_hint = 0x7f11019c;
    public static final int none_phone = 0x7f11019d;
    public static final int notification = 0x7f11019e;
    public static final int notification_message = 0x7f11019f;
    public static final int notification_start = 0x7f1101a0;
    public static final int order = 0x7f1101a1;
    public static final int order_back_money_cancel = 0x7f1101a2;
    public static final int order_cancel_reserve = 0x7f1101a3;
    public static final int order_common = 0x7f1101a4;
    public static final int order_delete = 0x7f1101a5;
    public static final int order_pay = 0x7f1101a6;
    public static final int order_repay = 0x7f1101a7;
    public static final int order_resend = 0x7f1101a8;
    /**
     * The 18 order_status_ entries span 0x1a9 to 0x1ba. Sub-variants interleave by string order:
     * 11, 11_8, 11_9, 12. order_status_3_10 (0x1b3) comes before order_status_3_8 (0x1b4) because
     * '1' is lower than '8'.
     */
    public static final int order_status_1 = 0x7f1101a9;
    public static final int order_status_10 = 0x7f1101aa;
    public static final int order_status_11 = 0x7f1101ab;
    public static final int order_status_11_8 = 0x7f1101ac;
    public static final int order_status_11_9 = 0x7f1101ad;
    public static final int order_status_12 = 0x7f1101ae;
    public static final int order_status_13 = 0x7f1101af;
    public static final int order_status_14 = 0x7f1101b0;
    public static final int order_status_2 = 0x7f1101b1;
    public static final int order_status_3 = 0x7f1101b2;
    public static final int order_status_3_10 = 0x7f1101b3;
    public static final int order_status_3_8 = 0x7f1101b4;
    public static final int order_status_4 = 0x7f1101b5;
    public static final int order_status_5 = 0x7f1101b6;
    public static final int order_status_6 = 0x7f1101b7;
    public static final int order_status_7 = 0x7f1101b8;
    public static final int order_status_8 = 0x7f1101b9;
    public static final int order_status_9 = 0x7f1101ba;
    public static final int party = 0x7f1101bb;
    public static final int password = 0x7f1101bc;
    public static final int password_forget = 0x7f1101bd;
    public static final int password_login = 0x7f1101be;
    public static final int password_toggle_content_description = 0x7f1101bf;
    /**
     * The four path_password_ names take 0x1c0 to 0x1c3. eye_mask_strike_through precedes
     * eye_mask_visible because 's' sorts before 'v'.
     */
    public static final int path_password_eye = 0x7f1101c0;
    public static final int path_password_eye_mask_strike_through = 0x7f1101c1;
    public static final int path_password_eye_mask_visible = 0x7f1101c2;
    public static final int path_password_strike_through = 0x7f1101c3;
    public static final int personal_business_card = 0x7f1101c4;
    public static final int phone = 0x7f1101c5;
    public static final int photo = 0x7f1101c6;
    public static final int pic = 0x7f1101c7;
    /**
     * The eight pickerview_ entries (0x1c8 to 0x1cf) run cancel, day, hours, minutes, month,
     * seconds, submit, year. They are not in time-unit order: minutes sits before month only
     * because "mi" sorts before "mo".
     */
    public static final int pickerview_cancel = 0x7f1101c8;
    public static final int pickerview_day = 0x7f1101c9;
    public static final int pickerview_hours = 0x7f1101ca;
    public static final int pickerview_minutes = 0x7f1101cb;
    public static final int pickerview_month = 0x7f1101cc;
    public static final int pickerview_seconds = 0x7f1101cd;
    public static final int pickerview_submit = 0x7f1101ce;
    public static final int pickerview_year = 0x7f1101cf;
    public static final int played = 0x7f1101d0;
    public static final int post = 0x7f1101d1;
    /**
     * The eight profile_ entries take 0x1d2 to 0x1d9. profile_remark precedes profile_remark_edit
     * by the prefix rule.
     */
    public static final int profile_add_wording = 0x7f1101d2;
    public static final int profile_black = 0x7f1101d3;
    public static final int profile_chat = 0x7f1101d4;
    public static final int profile_del = 0x7f1101d5;
    public static final int profile_detail = 0x7f1101d6;
    public static final int profile_id = 0x7f1101d7;
    public static final int profile_remark = 0x7f1101d8;
    public static final int profile_remark_edit = 0x7f1101d9;
    /**
     * The property_ entries fill 0x1da through 0x1e4. property_tab_five comes before
     * property_tab_four because 'i' sorts below 'o' after the shared "f".
     */
    public static final int property_call = 0x7f1101da;
    public static final int property_content = 0x7f1101db;
    public static final int property_repair_type = 0x7f1101dc;
    public static final int property_service = 0x7f1101dd;
    public static final int property_tab_five = 0x7f1101de;
    public static final int property_tab_four = 0x7f1101df;
    public static final int property_tab_one = 0x7f1101e0;
    public static final int property_tab_three = 0x7f1101e1;
    public static final int property_tab_two = 0x7f1101e2;
    public static final int property_title_one = 0x7f1101e3;
    public static final int property_title_two = 0x7f1101e4;
    public static final int push_cat_body = 0x7f1101e5;
    public static final int push_cat_head = 0x7f1101e6;
    /**
     * re_press_exit (0x1e7) precedes recent (0x1e8) because after "re", '_' sorts below 'c'.
     */
    public static final int re_press_exit = 0x7f1101e7;
    public static final int recent = 0x7f1101e8;
    /**
     * recharge and its nine relatives occupy 0x1e9 to 0x1f2. recharge_pay_1 through recharge_pay_3
     * are single digits, so here numeric and string order agree.
     */
    public static final int recharge = 0x7f1101e9;
    public static final int recharge_consumption = 0x7f1101ea;
    public static final int recharge_hint = 0x7f1101eb;
    public static final int recharge_money_title = 0x7f1101ec;
    public static final int recharge_pay_1 = 0x7f1101ed;
    public static final int recharge_pay_2 = 0x7f1101ee;
    public static final int recharge_pay_3 = 0x7f1101ef;
    public static final int recharge_pay_title = 0x7f1101f0;
    public static final int recharge_qr = 0x7f1101f1;
    public static final int recharge_qr_hint = 0x7f1101f2;
    public static final int refund_waiting = 0x7f1101f3;
    public static final int refuse = 0x7f1101f4;
    public static final int refused = 0x7f1101f5;
    /**
     * The eleven register_ entries run from 0x1f6 through 0x200. register_agreement comes before
     * register_agreement_agree and register_agreement_before by the prefix rule.
     */
    public static final int register_agreement = 0x7f1101f6;
    public static final int register_agreement_agree = 0x7f1101f7;
    public static final int register_agreement_before = 0x7f1101f8;
    public static final int register_btn = 0x7f1101f9;
    public static final int register_failed = 0x7f1101fa;
    public static final int register_nickname = 0x7f1101fb;
    public static final int register_nickname_hint = 0x7f1101fc;
    public static final int register_nickname_size_hit = 0x7f1101fd;
    public static final int register_success = 0x7f1101fe;
    public static final int register_title = 0x7f1101ff;
    /**
     * register_two_title takes 0x200, right after register_title at 0x1ff. The carry into the
     * third hex digit stays inside the low 16 bits, so the 0x7f11 high half is unchanged.
     */
    public static final int register_two_title = 0x7f110200;
    public static final int remove_group_member = 0x7f110201;
    public static final int repair = 0x7f110202;
    public static final int sample = 0x7f110203;
    public static final int scan_code_tip_bar_code_line = 0x7f110204;
    public static final int scan_code_title = 0x7f110205;
    public static final int scan_image_from_album = 0x7f110206;
    public static final int search_menu_title = 0x7f110207;
    public static final int seek_cost = 0x7f110208;
    public static final int seek_load_cost = 0x7f110209;
    public static final int send = 0x7f11020a;
    /**
     * sended (0x20b) precedes sending (0x20c) because 'e' sorts before 'i' after "send". send
     * itself is 0x20a, by the prefix rule.
     */
    public static final int sended = 0x7f11020b;
    public static final int sending = 0x7f11020c;
    /**
     * set (0x20d) and its twelve set_ relatives run through 0x219. set_now_version precedes
     * set_now_version_format, so the two differ by one index and still need separate constants.
     */
    public static final int set = 0x7f11020d;
    public static final int set_address = 0x7f11020e;
    public static final int set_address_manager = 0x7f11020f;
    public static final int set_bind_we_chat_account = 0x7f110210;
    public static final int set_cancel = 0x7f110211;
    public static final int set_font_size = 0x7f110212;
    public static final int set_house = 0x7f110213;
    public static final int set_manager = 0x7f110214;
    public static final int set_modify_payment_password = 0x7f110215;
    public static final int set_now_version = 0x7f110216;
    public static final int set_now_version_format = 0x7f110217;
    public static final int set_update = 0x7f110218;
    public static final int set_user_info = 0x7f110219;
    public static final int settings = 0x7f11021a;
    /**
     * The eleven share entries, share plus ten share_ names, take 0x21b to 0x225. share_wx
     * precedes share_wx_friend by the prefix rule.
     */
    public static final int share = 0x7f11021b;
    public static final int share_code = 0x7f11021c;
    public static final int share_community = 0x7f11021d;
    public static final int share_next = 0x7f11021e;
    public static final int share_note = 0x7f11021f;
    public static final int share_room_num = 0x7f110220;
    public static final int share_time = 0x7f110221;
    public static final int share_title = 0x7f110222;
    public static final int share_visitor_note = 0x7f110223;
    public static final int share_wx = 0x7f110224;
    public static final int share_wx_friend = 0x7f110225;
    public static final int show_info = 0x7f110226;
    public static final int sign_pop_content = 0x7f110227;
    /**
     * The eleven square_ entries span 0x228 to 0x232. square_like (0x22d) directly precedes
     * square_liked (0x22e).
     */
    public static final int square_boutique = 0x7f110228;
    public static final int square_comment = 0x7f110229;
    public static final int square_find = 0x7f11022a;
    public static final int square_handy = 0x7f11022b;
    public static final int square_help = 0x7f11022c;
    public static final int square_like = 0x7f11022d;
    public static final int square_liked = 0x7f11022e;
    public static final int square_new = 0x7f11022f;
    public static final int square_play = 0x7f110230;
    public static final int square_postings = 0x7f110231;
    public static final int square_surplus = 0x7f110232;
    /**
     * The 17 srl_ entries fill 0x233 through 0x243. Within them, component and content precede
     * every footer_ and header_ name, and each footer_ name precedes every header_ one because 'f'
     * sorts before 'h'.
     */
    public static final int srl_component_falsify = 0x7f110233;
    public static final int srl_content_empty = 0x7f110234;
    public static final int srl_footer_failed = 0x7f110235;
    public static final int srl_footer_finish = 0x7f110236;
    public static final int srl_footer_loading = 0x7f110237;
    public static final int srl_footer_nothing = 0x7f110238;
    public static final int srl_footer_pulling = 0x7f110239;
    public static final int srl_footer_refreshing = 0x7f11023a;
    public static final int srl_footer_release = 0x7f11023b;
    public static final int srl_header_failed = 0x7f11023c;
    public static final int srl_header_finish = 0x7f11023d;
    public static final int srl_header_loading = 0x7f11023e;
    public static final int srl_header_pulling = 0x7f11023f;
    public static final int srl_header_refreshing = 0x7f110240;
    public static final int srl_header_release = 0x7f110241;
    public static final int srl_header_secondary = 0x7f110242;
    public static final int srl_header_update = 0x7f110243;
    public static final int status_bar_notification_info_overflow = 0x7f110244;
    public static final int street_hint = 0x7f110245;
    public static final int submit = 0x7f110246;
    public static final int sure = 0x7f110247;
    public static final int sure_edit_password = 0x7f110248;
    public static final int sure_password = 0x7f110249;
    public static final int system_default_channel = 0x7f11024a;
    public static final int tcp_speed = 0x7f11024b;
    /**
     * The four text_ entries run cancel, confirm, ex, show at 0x24c to 0x24f. "ca" sorts before
     * "co" and "ex", and those before "sh".
     */
    public static final int text_cancel = 0x7f11024c;
    public static final int text_confirm = 0x7f11024d;
    public static final int text_ex = 0x7f11024e;
    public static final int text_show = 0x7f11024f;
    public static final int ticket = 0x7f110250;
    public static final int ticket_not_effective = 0x7f110251;
    public static final int ticket_use = 0x7f110252;
    public static final int time_down_send_code = 0x7f110253;
    public static final int tip_auth_invalid = 0x7f110254;
    public static final int to_play = 0x7f110255;
    public static final int toggle_player = 0x7f110256;
    public static final int toggle_ratio = 0x7f110257;
    public static final int toggle_render = 0x7f110258;
    public static final int tracks = 0x7f110259;
    public static final int typing = 0x7f11025a;
    public static final int un_download = 0x7f11025b;
    public static final int unbind = 0x7f11025c;
    public static final int unbind_we_chat_account_hint = 0x7f11025d;
    public static final int unread = 0x7f11025e;
    /**
     * The four update_app_model_ entries run error, prepare, progress, success from 0x25f to
     * 0x262. prepare precedes progress because 'e' is lower than 'o'.
     */
    public static final int update_app_model_error = 0x7f11025f;
    public static final int update_app_model_prepare = 0x7f110260;
    public static final int update_app_model_progress = 0x7f110261;
    public static final int update_app_model_success = 0x7f110262;
    public static final int upload_file_out_size = 0x7f110263;
    /**
     * The 25 upsdk_ entries span 0x264 to 0x27c. upsdk_app_dl_installing precedes
     * upsdk_app_download_info_new because after "upsdk_app_dl" and "upsdk_app_do", 'l' sorts
     * before 'o'.
     */
    public static final int upsdk_app_dl_installing = 0x7f110264;
    public static final int upsdk_app_download_info_new = 0x7f110265;
    public static final int upsdk_app_download_installing = 0x7f110266;
    public static final int upsdk_app_size = 0x7f110267;
    public static final int upsdk_app_version = 0x7f110268;
    public static final int upsdk_appstore_install = 0x7f110269;
    public static final int upsdk_apptouch_store_url = 0x7f11026a;
    public static final int upsdk_cancel = 0x7f11026b;
    public static final int upsdk_checking_update_prompt = 0x7f11026c;
    public static final int upsdk_choice_update = 0x7f11026d;
    public static final int upsdk_connect_server_fail_prompt_toast = 0x7f11026e;
    public static final int upsdk_detail = 0x7f11026f;
    public static final int upsdk_getting_message_fail_prompt_toast = 0x7f110270;
    public static final int upsdk_no_available_network_prompt_toast = 0x7f110271;
    public static final int upsdk_ota_app_name = 0x7f110272;
    public static final int upsdk_ota_cancel = 0x7f110273;
    public static final int upsdk_ota_force_cancel_new = 0x7f110274;
    public static final int upsdk_ota_notify_updatebtn = 0x7f110275;
    public static final int upsdk_ota_title = 0x7f110276;
    public static final int upsdk_storage_utils = 0x7f110277;
    public static final int upsdk_store_url = 0x7f110278;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f110279;
    public static final int upsdk_third_app_dl_install_failed = 0x7f11027a;
    public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f11027b;
    public static final int upsdk_update_check_no_new_version = 0x7f11027c;
    /**
     * v_cache (0x27d) follows the upsdk_ block because 'v' sorts after 'u', and it comes before
     * vdec because '_' sorts below 'd'.
     */
    public static final int v_cache = 0x7f11027d;
    public static final int vdec = 0x7f11027e;
    public static final int verification_code = 0x7f11027f;
    public static final int verification_code_login = 0x7f110280;
    public static final int video = 0x7f110281;
    public static final int view_original_image = 0x7f110282;
    public static final int visitor_code = 0x7f110283;
    public static final int with = 0x7f110284;
    /**
     * withdraw is the last entry, at index 0x285, which is 645. That gives 646 IDs in total, and
     * its value is 2131820544 + 645 = 2131821189. No field here carries any higher ID in the
     * 0x7f11 range.
     */
    public static final int withdraw = 0x7f110285;
}
