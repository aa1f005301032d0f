/*
 * Holds named int constants, each a distinct value from 0x7f090000 through 0x7f090256 (599
 * entries) that other code can refer to by name rather than by literal. The values rise by exactly
 * one per declaration, and the declarations run in character-code order of their names:
 * uppercase-initial names first, then lowercase ones, with '_' and digits placed by their codes.
 * Every member is public, static and final and nothing is ever assigned after initialization, so
 * there is no mutable state to share. The private constructor leaves the class usable only through
 * its static fields.
 */
package com.soltalix;

/**
 * Because each field is a static final int with a constant initializer, it is a compile-time
 * constant. Java copies the literal value into every class that reads it, and the fields can serve
 * as case labels in a switch. Changing a value here therefore has no effect on already-compiled
 * callers until they are recompiled against this class.
 */
public final class R$id {
  /**
   * The lowest value in the table. Each value read as hex splits into 0x7f in the top byte, 0x09
   * in the next byte, and a 16-bit entry index in the low half, which is the Android resource-id
   * layout. Subtracting this base gives the index: home_page_app_rv at 0x7f0900d3 is entry 0xd3,
   * that is 211.
   */
  public static final int ALT = 0x7f090000;

  /**
   * BOTTOM and bottom (0x7f090062) are separate identifiers because Java names are case-sensitive,
   * and they carry different values 0x61 (97) entries apart. Code that compares against one will
   * not match the other.
   */
  public static final int BOTTOM = 0x7f090001;

  /**
   * This name sorts after BOTTOM because the comparison stops at the second character. There 'O'
   * (code 79) is lower than 'a' (97), so every all-caps prefix precedes a mixed-case one that
   * shares its first letter.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090002;

  public static final int BaseQuickAdapter_dragging_support = 0x7f090003;

  public static final int BaseQuickAdapter_swiping_support = 0x7f090004;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f090005;

  /**
   * CENTER is 0x7f090006, and the lowercase center further down is 0x7f09006c. The two are not
   * interchangeable, as with BOTTOM and bottom.
   */
  public static final int CENTER = 0x7f090006;

  public static final int CTRL = 0x7f090007;

  public static final int FUNCTION = 0x7f090008;

  public static final int LEFT = 0x7f090009;

  public static final int META = 0x7f09000a;

  public static final int NO_DEBUG = 0x7f09000b;

  public static final int RIGHT = 0x7f09000c;

  public static final int SHIFT = 0x7f09000d;

  public static final int SHOW_ALL = 0x7f09000e;

  public static final int SHOW_PATH = 0x7f09000f;

  public static final int SHOW_PROGRESS = 0x7f090010;

  public static final int SYM = 0x7f090011;

  public static final int TOP = 0x7f090012;

  /**
   * The first lowercase-initial name. It sits at index 0x13 (19) because exactly 19
   * uppercase-initial names (ALT through TOP) occupy indexes 0 to 18 ahead of it.
   */
  public static final int accelerate = 0x7f090013;

  public static final int accessibility_action_clickable_span = 0x7f090014;

  /**
   * The accessibility_custom_action_ series spans 0x7f090015 to 0x7f090034, which is 32 values
   * with suffixes 0 through 31. Its internal order is textual rather than numeric, so base plus
   * suffix does not yield the right value beyond the first two entries.
   */
  public static final int accessibility_custom_action_0 = 0x7f090015;

  public static final int accessibility_custom_action_1 = 0x7f090016;

  /**
   * Worked example of the textual order: suffix 10 is 0x7f090017, directly after suffix 1 at
   * 0x7f090016, because "10" sorts before "2". Suffix 2 lands at 0x7f090021, after all of 10
   * through 19. Computing 0x7f090015 + 10 would give 0x7f09001f, which is actually suffix 18.
   */
  public static final int accessibility_custom_action_10 = 0x7f090017;

  public static final int accessibility_custom_action_11 = 0x7f090018;

  public static final int accessibility_custom_action_12 = 0x7f090019;

  public static final int accessibility_custom_action_13 = 0x7f09001a;

  public static final int accessibility_custom_action_14 = 0x7f09001b;

  public static final int accessibility_custom_action_15 = 0x7f09001c;

  public static final int accessibility_custom_action_16 = 0x7f09001d;

  public static final int accessibility_custom_action_17 = 0x7f09001e;

  public static final int accessibility_custom_action_18 = 0x7f09001f;

  public static final int accessibility_custom_action_19 = 0x7f090020;

  /**
   * Suffix 2 follows suffix 19, and suffix 20 follows it, as the textual order in the series
   * requires.
   */
  public static final int accessibility_custom_action_2 = 0x7f090021;

  public static final int accessibility_custom_action_20 = 0x7f090022;

  public static final int accessibility_custom_action_21 = 0x7f090023;

  public static final int accessibility_custom_action_22 = 0x7f090024;

  public static final int accessibility_custom_action_23 = 0x7f090025;

  public static final int accessibility_custom_action_24 = 0x7f090026;

  public static final int accessibility_custom_action_25 = 0x7f090027;

  public static final int accessibility_custom_action_26 = 0x7f090028;

  public static final int accessibility_custom_action_27 = 0x7f090029;

  public static final int accessibility_custom_action_28 = 0x7f09002a;

  public static final int accessibility_custom_action_29 = 0x7f09002b;

  /**
   * Suffix 3 follows 29 and precedes 30 and 31. From 4 through 9 the single-digit suffixes are
   * contiguous again, ending at 0x7f090034.
   */
  public static final int accessibility_custom_action_3 = 0x7f09002c;

  public static final int accessibility_custom_action_30 = 0x7f09002d;

  public static final int accessibility_custom_action_31 = 0x7f09002e;

  public static final int accessibility_custom_action_4 = 0x7f09002f;

  public static final int accessibility_custom_action_5 = 0x7f090030;

  public static final int accessibility_custom_action_6 = 0x7f090031;

  public static final int accessibility_custom_action_7 = 0x7f090032;

  public static final int accessibility_custom_action_8 = 0x7f090033;

  public static final int accessibility_custom_action_9 = 0x7f090034;

  /**
   * actionDown, actionDownUp and actionUp precede action_bar because the sixth character 'D' or
   * 'U' (68 or 85) is lower than '_' (95). Names that differ only in underscore versus capital
   * letter follow this rule throughout the table.
   */
  public static final int actionDown = 0x7f090035;

  public static final int actionDownUp = 0x7f090036;

  public static final int actionUp = 0x7f090037;

  /**
   * The action_ names run contiguously from here, sorted by the text after the underscore. So
   * action_bar_activity_content through action_bar_title (0x7f090039 to 0x7f09003e) come before
   * action_container.
   */
  public static final int action_bar = 0x7f090038;

  public static final int action_bar_activity_content = 0x7f090039;

  public static final int action_bar_container = 0x7f09003a;

  public static final int action_bar_root = 0x7f09003b;

  public static final int action_bar_spinner = 0x7f09003c;

  public static final int action_bar_subtitle = 0x7f09003d;

  public static final int action_bar_title = 0x7f09003e;

  public static final int action_container = 0x7f09003f;

  public static final int action_context_bar = 0x7f090040;

  public static final int action_divider = 0x7f090041;

  public static final int action_image = 0x7f090042;

  public static final int action_menu_divider = 0x7f090043;

  public static final int action_menu_presenter = 0x7f090044;

  public static final int action_mode_bar = 0x7f090045;

  public static final int action_mode_bar_stub = 0x7f090046;

  public static final int action_mode_close_button = 0x7f090047;

  public static final int action_text = 0x7f090048;

  public static final int actions = 0x7f090049;

  public static final int activity_chooser_view_content = 0x7f09004a;

  /**
   * Very short names such as add sort by plain character order, like every other entry. Their
   * place between activity_chooser_view_content and afterText follows from 'd' being below 'f' and
   * above 'c' at the second character.
   */
  public static final int add = 0x7f09004b;

  public static final int afterText = 0x7f09004c;

  public static final int alertTitle = 0x7f09004d;

  public static final int aligned = 0x7f09004e;

  public static final int allStates = 0x7f09004f;

  public static final int always = 0x7f090050;

  public static final int animateToEnd = 0x7f090051;

  public static final int animateToStart = 0x7f090052;

  public static final int antiClockwise = 0x7f090053;

  public static final int anticipate = 0x7f090054;

  public static final int asConfigured = 0x7f090055;

  public static final int async = 0x7f090056;

  public static final int auto = 0x7f090057;

  public static final int autoComplete = 0x7f090058;

  public static final int autoCompleteToEnd = 0x7f090059;

  public static final int autoCompleteToStart = 0x7f09005a;

  /**
   * barrier opens the run of lowercase b names, which lasts through buttonPanel at 0x7f090068.
   */
  public static final int barrier = 0x7f09005b;

  public static final int baseline = 0x7f09005c;

  public static final int beforeText = 0x7f09005d;

  public static final int beginOnFirstDraw = 0x7f09005e;

  public static final int beginning = 0x7f09005f;

  public static final int bestChoice = 0x7f090060;

  public static final int blocking = 0x7f090061;

  /**
   * The lowercase counterpart of BOTTOM. bottomToTop follows directly because a name that is a
   * prefix of another always sorts first.
   */
  public static final int bottom = 0x7f090062;

  public static final int bottomToTop = 0x7f090063;

  public static final int bounce = 0x7f090064;

  public static final int bounceBoth = 0x7f090065;

  public static final int bounceEnd = 0x7f090066;

  public static final int bounceStart = 0x7f090067;

  public static final int buttonPanel = 0x7f090068;

  public static final int cache_measures = 0x7f090069;

  public static final int callMeasure = 0x7f09006a;

  public static final int carryVelocity = 0x7f09006b;

  /**
   * The lowercase counterpart of CENTER at 0x7f09006c. center_menu_titile and center_vertical
   * follow because "_m" sorts below "_v".
   */
  public static final int center = 0x7f09006c;

  public static final int center_menu_titile = 0x7f09006d;

  public static final int center_vertical = 0x7f09006e;

  public static final int chain = 0x7f09006f;

  /**
   * chain2 lies between chain and chains because the character after the shared prefix, '2' (50),
   * is lower than 's' (115).
   */
  public static final int chain2 = 0x7f090070;

  public static final int chains = 0x7f090071;

  public static final int checkbox = 0x7f090072;

  public static final int checked = 0x7f090073;

  public static final int chronometer = 0x7f090074;

  public static final int clockwise = 0x7f090075;

  public static final int closest = 0x7f090076;

  public static final int collapseActionView = 0x7f090077;

  public static final int constraint = 0x7f090078;

  public static final int content = 0x7f090079;

  public static final int contentPanel = 0x7f09007a;

  public static final int continuousVelocity = 0x7f09007b;

  public static final int cos = 0x7f09007c;

  public static final int currentState = 0x7f09007d;

  public static final int custom = 0x7f09007e;

  public static final int customPanel = 0x7f09007f;

  /**
   * The custom_set_ names form one contiguous block of nine values, 0x7f090080 through 0x7f090088,
   * because they share a prefix that no other name interleaves.
   */
  public static final int custom_set_back_v = 0x7f090080;

  public static final int custom_set_exit_v = 0x7f090081;

  public static final int custom_set_layout_btn_rootv = 0x7f090082;

  public static final int custom_set_layout_cardps_rootv = 0x7f090083;

  public static final int custom_set_layout_err_tips_rootv = 0x7f090084;

  public static final int custom_set_layout_title_v = 0x7f090085;

  public static final int custom_set_ok_v = 0x7f090086;

  public static final int custom_set_ps_edit_v = 0x7f090087;

  public static final int custom_set_result_v = 0x7f090088;

  public static final int dataBinding = 0x7f090089;

  public static final int decelerate = 0x7f09008a;

  public static final int decelerateAndComplete = 0x7f09008b;

  /**
   * The decoder_ entries (0x7f09008c to 0x7f090090) precede decor_content_parent because "decod"
   * and "decor" diverge at 'd' versus 'r'.
   */
  public static final int decoder_center_text = 0x7f09008c;

  public static final int decoder_left_btn = 0x7f09008d;

  public static final int decoder_right_btn = 0x7f09008e;

  public static final int decoder_title = 0x7f09008f;

  public static final int decoder_title_root_v = 0x7f090090;

  public static final int decor_content_parent = 0x7f090091;

  public static final int default_activity_button = 0x7f090092;

  public static final int deltaRelative = 0x7f090093;

  public static final int dependency_ordering = 0x7f090094;

  public static final int dialog_button = 0x7f090095;

  public static final int dimensions = 0x7f090096;

  public static final int direct = 0x7f090097;

  public static final int disableHome = 0x7f090098;

  public static final int disableIntraAutoTransition = 0x7f090099;

  public static final int disablePostScroll = 0x7f09009a;

  public static final int disableScroll = 0x7f09009b;

  public static final int dragAnticlockwise = 0x7f09009c;

  public static final int dragClockwise = 0x7f09009d;

  public static final int dragDown = 0x7f09009e;

  public static final int dragEnd = 0x7f09009f;

  public static final int dragLeft = 0x7f0900a0;

  public static final int dragRight = 0x7f0900a1;

  public static final int dragStart = 0x7f0900a2;

  public static final int dragUp = 0x7f0900a3;

  public static final int easeIn = 0x7f0900a4;

  public static final int easeInOut = 0x7f0900a5;

  public static final int easeOut = 0x7f0900a6;

  public static final int east = 0x7f0900a7;

  public static final int edit_query = 0x7f0900a8;

  public static final int end = 0x7f0900a9;

  /**
   * The epg_ block spans 0x7f0900aa to 0x7f0900af, six values. The exit_ block that follows spans
   * 0x7f0900b0 to 0x7f0900bd, fourteen values.
   */
  public static final int epg_arrow_img = 0x7f0900aa;

  public static final int epg_desc = 0x7f0900ab;

  public static final int epg_icon = 0x7f0900ac;

  public static final int epg_item_root_v = 0x7f0900ad;

  public static final int epg_name = 0x7f0900ae;

  public static final int epg_time_text_v = 0x7f0900af;

  public static final int exit_day = 0x7f0900b0;

  public static final int exit_exit = 0x7f0900b1;

  public static final int exit_id = 0x7f0900b2;

  public static final int exit_info_v = 0x7f0900b3;

  public static final int exit_left_line = 0x7f0900b4;

  public static final int exit_mac = 0x7f0900b5;

  public static final int exit_pay = 0x7f0900b6;

  public static final int exit_right_line = 0x7f0900b7;

  public static final int exit_root = 0x7f0900b8;

  public static final int exit_setting = 0x7f0900b9;

  public static final int exit_textv = 0x7f0900ba;

  public static final int exit_title = 0x7f0900bb;

  public static final int exit_title_layout = 0x7f0900bc;

  public static final int exit_version = 0x7f0900bd;

  public static final int expand_activities_button = 0x7f0900be;

  public static final int expanded_menu = 0x7f0900bf;

  public static final int fill = 0x7f0900c0;

  public static final int fitCenter = 0x7f0900c1;

  public static final int fitXY = 0x7f0900c2;

  public static final int flip = 0x7f0900c3;

  public static final int forever = 0x7f0900c4;

  /**
   * Any value in this table may be passed as the key to Android's View.setTag(int, Object). That
   * method rejects keys whose top byte is below 0x02; the 0x7f top byte passes the check, whereas
   * a small literal such as 5 would throw.
   */
  public static final int fragment_container_view_tag = 0x7f0900c5;

  public static final int frost = 0x7f0900c6;

  public static final int glide_custom_view_target_tag = 0x7f0900c7;

  public static final int gone = 0x7f0900c8;

  public static final int graph = 0x7f0900c9;

  public static final int graph_wrap = 0x7f0900ca;

  public static final int group_divider = 0x7f0900cb;

  public static final int grouping = 0x7f0900cc;

  public static final int groups = 0x7f0900cd;

  public static final int home = 0x7f0900ce;

  public static final int homeAsUp = 0x7f0900cf;

  /**
   * The home_page_ names occupy one unbroken run of 34 values, 0x7f0900d0 through 0x7f0900f1.
   * Within the run, names that share longer prefixes, such as home_page_app_rv and its two _item_
   * variants, sit next to each other.
   */
  public static final int home_page_ad_root_v = 0x7f0900d0;

  public static final int home_page_ad_v = 0x7f0900d1;

  public static final int home_page_app_line_v = 0x7f0900d2;

  public static final int home_page_app_rv = 0x7f0900d3;

  public static final int home_page_app_rv_item_img_v = 0x7f0900d4;

  public static final int home_page_app_rv_item_text_v = 0x7f0900d5;

  public static final int home_page_app_title_v = 0x7f0900d6;

  public static final int home_page_center_root_v = 0x7f0900d7;

  public static final int home_page_ex_down_rootv = 0x7f0900d8;

  public static final int home_page_ex_down_rv = 0x7f0900d9;

  public static final int home_page_ex_mac_v = 0x7f0900da;

  public static final int home_page_ex_net_v = 0x7f0900db;

  public static final int home_page_ex_search_img_v = 0x7f0900dc;

  public static final int home_page_ex_time_v = 0x7f0900dd;

  public static final int home_page_ex_up_rootv = 0x7f0900de;

  public static final int home_page_ex_up_rv = 0x7f0900df;

  public static final int home_page_ex_usr_day_v = 0x7f0900e0;

  public static final int home_page_ex_usr_id_v = 0x7f0900e1;

  public static final int home_page_ex_ver_v = 0x7f0900e2;

  public static final int home_page_id_v = 0x7f0900e3;

  public static final int home_page_live_img_v = 0x7f0900e4;

  public static final int home_page_live_root_v = 0x7f0900e5;

  public static final int home_page_marquee_rootv = 0x7f0900e6;

  public static final int home_page_marquee_v = 0x7f0900e7;

  public static final int home_page_net_v = 0x7f0900e8;

  public static final int home_page_page_v = 0x7f0900e9;

  public static final int home_page_reset_v = 0x7f0900ea;

  public static final int home_page_set_line_v = 0x7f0900eb;

  public static final int home_page_set_rv = 0x7f0900ec;

  public static final int home_page_set_rv_item_v = 0x7f0900ed;

  public static final int home_page_set_title_v = 0x7f0900ee;

  public static final int home_page_time_v = 0x7f0900ef;

  public static final int home_page_vod_img_v = 0x7f0900f0;

  public static final int home_page_vod_root_v = 0x7f0900f1;

  /**
   * honorRequest follows the home_page_ run because 'n' (110) sorts above 'm' (109) at the third
   * character.
   */
  public static final int honorRequest = 0x7f0900f2;

  public static final int horizontal = 0x7f0900f3;

  public static final int horizontal_only = 0x7f0900f4;

  public static final int icon = 0x7f0900f5;

  public static final int icon_group = 0x7f0900f6;

  public static final int ifRoom = 0x7f0900f7;

  public static final int ignore = 0x7f0900f8;

  public static final int ignoreRequest = 0x7f0900f9;

  public static final int image = 0x7f0900fa;

  public static final int img_l_v = 0x7f0900fb;

  public static final int img_layout = 0x7f0900fc;

  public static final int immediateStop = 0x7f0900fd;

  public static final int included = 0x7f0900fe;

  public static final int info = 0x7f0900ff;

  public static final int info_layout = 0x7f090100;

  public static final int invisible = 0x7f090101;

  public static final int italic = 0x7f090102;

  public static final int item_touch_helper_previous_elevation = 0x7f090103;

  public static final int jumpToEnd = 0x7f090104;

  public static final int jumpToStart = 0x7f090105;

  /**
   * Values stay consecutive across letter boundaries with no gaps: key_v at 0x7f090106 is directly
   * followed by language_menu_item_v at 0x7f090107.
   */
  public static final int key_v = 0x7f090106;

  public static final int language_menu_item_v = 0x7f090107;

  public static final int language_rv = 0x7f090108;

  public static final int layout = 0x7f090109;

  public static final int left = 0x7f09010a;

  public static final int leftBottom = 0x7f09010b;

  public static final int leftToRight = 0x7f09010c;

  public static final int leftTop = 0x7f09010d;

  public static final int legacy = 0x7f09010e;

  /**
   * line1 and line3 are adjacent values 0x7f09010f and 0x7f090110, with no entry between them.
   */
  public static final int line1 = 0x7f09010f;

  public static final int line3 = 0x7f090110;

  public static final int linear = 0x7f090111;

  /**
   * list1_ through list3_ names come before listMode because digits (48 to 57) are below 'M' (77).
   * listMode precedes list_item because 'M' is below '_', so all three groups fall between
   * 0x7f090112 and 0x7f09011c.
   */
  public static final int list1_fav = 0x7f090112;

  public static final int list1_id = 0x7f090113;

  public static final int list1_name = 0x7f090114;

  public static final int list1_root_v = 0x7f090115;

  public static final int list1_rv = 0x7f090116;

  public static final int list2_root_v = 0x7f090117;

  public static final int list2_rv = 0x7f090118;

  public static final int list3_root_v = 0x7f090119;

  public static final int list3_rv = 0x7f09011a;

  public static final int listMode = 0x7f09011b;

  public static final int list_item = 0x7f09011c;

  public static final int live_epg_chal_info_v = 0x7f09011d;

  public static final int live_marquee_rootv = 0x7f09011e;

  public static final int live_marquee_v = 0x7f09011f;

  public static final int live_start_v = 0x7f090120;

  public static final int load_img = 0x7f090121;

  public static final int load_more_load_complete_view = 0x7f090122;

  public static final int load_more_load_end_view = 0x7f090123;

  public static final int load_more_load_fail_view = 0x7f090124;

  public static final int load_more_loading_view = 0x7f090125;

  public static final int load_speed = 0x7f090126;

  public static final int loading_progress = 0x7f090127;

  public static final int loading_text = 0x7f090128;

  /**
   * main_fragment_container and the main_start_ names share the prefix "main_" and fill 0x7f090129
   * through 0x7f09012d.
   */
  public static final int main_fragment_container = 0x7f090129;

  public static final int main_start_mac_v = 0x7f09012a;

  public static final int main_start_progress_bar = 0x7f09012b;

  public static final int main_start_progress_text = 0x7f09012c;

  public static final int main_start_v = 0x7f09012d;

  public static final int match_constraint = 0x7f09012e;

  public static final int match_parent = 0x7f09012f;

  /**
   * The menu_ names span 0x7f090130 to 0x7f090137. menu_rv sorts before menu_rv_item because it is
   * a prefix of it.
   */
  public static final int menu_commit_btn = 0x7f090130;

  public static final int menu_dec_v = 0x7f090131;

  public static final int menu_exit_v = 0x7f090132;

  public static final int menu_left_rootv = 0x7f090133;

  public static final int menu_line_v = 0x7f090134;

  public static final int menu_right_rootv = 0x7f090135;

  public static final int menu_rv = 0x7f090136;

  public static final int menu_rv_item = 0x7f090137;

  public static final int message = 0x7f090138;

  public static final int middle = 0x7f090139;

  public static final int motion_base = 0x7f09013a;

  public static final int movies_page_page_dialog_btn_v = 0x7f09013b;

  public static final int movies_page_page_dialog_input_v = 0x7f09013c;

  public static final int multiply = 0x7f09013d;

  public static final int never = 0x7f09013e;

  public static final int neverCompleteToEnd = 0x7f09013f;

  public static final int neverCompleteToStart = 0x7f090140;

  public static final int noState = 0x7f090141;

  public static final int none = 0x7f090142;

  public static final int normal = 0x7f090143;

  public static final int north = 0x7f090144;

  public static final int notification_background = 0x7f090145;

  public static final int notification_main_column = 0x7f090146;

  public static final int notification_main_column_container = 0x7f090147;

  public static final int off = 0x7f090148;

  public static final int on = 0x7f090149;

  public static final int onAttachStateChangeListener = 0x7f09014a;

  public static final int onDateChanged = 0x7f09014b;

  public static final int onInterceptTouchReturnSwipe = 0x7f09014c;

  public static final int op_app_name = 0x7f09014d;

  public static final int op_change_btn = 0x7f09014e;

  public static final int op_delete_btn = 0x7f09014f;

  public static final int overshoot = 0x7f090150;

  public static final int packed = 0x7f090151;

  public static final int parent = 0x7f090152;

  public static final int parentPanel = 0x7f090153;

  public static final int parentRelative = 0x7f090154;

  public static final int path = 0x7f090155;

  public static final int pathRelative = 0x7f090156;

  /**
   * The pay_ names form a single run of 21 values from 0x7f090157 through 0x7f09016b, in character
   * order of their suffixes.
   */
  public static final int pay_back_v = 0x7f090157;

  public static final int pay_email = 0x7f090158;

  public static final int pay_exit = 0x7f090159;

  public static final int pay_exit_v = 0x7f09015a;

  public static final int pay_id = 0x7f09015b;

  public static final int pay_id_edit_v = 0x7f09015c;

  public static final int pay_input = 0x7f09015d;

  public static final int pay_layout_btn_rootv = 0x7f09015e;

  public static final int pay_layout_cardid_rootv = 0x7f09015f;

  public static final int pay_layout_cardps_rootv = 0x7f090160;

  public static final int pay_layout_err_tips_rootv = 0x7f090161;

  public static final int pay_layout_title_v = 0x7f090162;

  public static final int pay_msg_text_v = 0x7f090163;

  public static final int pay_ok_v = 0x7f090164;

  public static final int pay_ps_edit_v = 0x7f090165;

  public static final int pay_result_v = 0x7f090166;

  public static final int pay_root = 0x7f090167;

  public static final int pay_title = 0x7f090168;

  public static final int pay_title_layout = 0x7f090169;

  public static final int pay_url = 0x7f09016a;

  public static final int pay_wx = 0x7f09016b;

  public static final int percent = 0x7f09016c;

  public static final int position = 0x7f09016d;

  public static final int postLayout = 0x7f09016e;

  public static final int progress_circular = 0x7f09016f;

  public static final int progress_horizontal = 0x7f090170;

  public static final int radio = 0x7f090171;

  public static final int ratio = 0x7f090172;

  public static final int rectangles = 0x7f090173;

  public static final int repet_continuous = 0x7f090174;

  public static final int repet_interval = 0x7f090175;

  public static final int repet_oncetime = 0x7f090176;

  /**
   * The reset_usr_ block holds five values, 0x7f090177 to 0x7f09017b.
   */
  public static final int reset_usr_exit_v = 0x7f090177;

  public static final int reset_usr_id_edit_v = 0x7f090178;

  public static final int reset_usr_ok_v = 0x7f090179;

  public static final int reset_usr_ps_edit_v = 0x7f09017a;

  public static final int reset_usr_yzm_edit_v = 0x7f09017b;

  public static final int reverseSawtooth = 0x7f09017c;

  public static final int right = 0x7f09017d;

  public static final int rightBottom = 0x7f09017e;

  public static final int rightToLeft = 0x7f09017f;

  public static final int rightTop = 0x7f090180;

  public static final int right_icon = 0x7f090181;

  public static final int right_side = 0x7f090182;

  public static final int root_v = 0x7f090183;

  public static final int sawtooth = 0x7f090184;

  public static final int screen = 0x7f090185;

  public static final int scrollIndicatorDown = 0x7f090186;

  public static final int scrollIndicatorUp = 0x7f090187;

  public static final int scrollView = 0x7f090188;

  /**
   * The search_ block spans 0x7f090189 to 0x7f090192, ten values, ordered by the text after the
   * underscore.
   */
  public static final int search_badge = 0x7f090189;

  public static final int search_bar = 0x7f09018a;

  public static final int search_button = 0x7f09018b;

  public static final int search_close_btn = 0x7f09018c;

  public static final int search_edit_frame = 0x7f09018d;

  public static final int search_go_btn = 0x7f09018e;

  public static final int search_mag_icon = 0x7f09018f;

  public static final int search_plate = 0x7f090190;

  public static final int search_src_text = 0x7f090191;

  public static final int search_voice_btn = 0x7f090192;

  public static final int select_dialog_listview = 0x7f090193;

  public static final int sharedValueSet = 0x7f090194;

  public static final int sharedValueUnset = 0x7f090195;

  public static final int shortcut = 0x7f090196;

  public static final int showCustom = 0x7f090197;

  public static final int showHome = 0x7f090198;

  public static final int showTitle = 0x7f090199;

  public static final int sin = 0x7f09019a;

  public static final int skipped = 0x7f09019b;

  public static final int south = 0x7f09019c;

  public static final int spacer = 0x7f09019d;

  public static final int special_effects_controller_view_tag = 0x7f09019e;

  public static final int spline = 0x7f09019f;

  public static final int split_action_bar = 0x7f0901a0;

  public static final int spread = 0x7f0901a1;

  public static final int spread_inside = 0x7f0901a2;

  public static final int spring = 0x7f0901a3;

  public static final int square = 0x7f0901a4;

  public static final int src_atop = 0x7f0901a5;

  public static final int src_in = 0x7f0901a6;

  public static final int src_over = 0x7f0901a7;

  public static final int standard = 0x7f0901a8;

  /**
   * start, startHorizontal and startVertical precede start_mac_v because 'H' and 'V' sort below
   * '_'. The same rule places staticLayout after start_progress_text, since "sta" then 't' exceeds
   * "star".
   */
  public static final int start = 0x7f0901a9;

  public static final int startHorizontal = 0x7f0901aa;

  public static final int startVertical = 0x7f0901ab;

  public static final int start_mac_v = 0x7f0901ac;

  public static final int start_progress_bar = 0x7f0901ad;

  public static final int start_progress_text = 0x7f0901ae;

  public static final int staticLayout = 0x7f0901af;

  public static final int staticPostLayout = 0x7f0901b0;

  public static final int stop = 0x7f0901b1;

  public static final int submenuarrow = 0x7f0901b2;

  public static final int submit_area = 0x7f0901b3;

  public static final int supportScrollUp = 0x7f0901b4;

  public static final int surface_view = 0x7f0901b5;

  public static final int tabMode = 0x7f0901b6;

  /**
   * The tag_ names fill 0x7f0901b7 through 0x7f0901c5, fifteen consecutive values with no other
   * name interleaved.
   */
  public static final int tag_accessibility_actions = 0x7f0901b7;

  public static final int tag_accessibility_clickable_spans = 0x7f0901b8;

  public static final int tag_accessibility_heading = 0x7f0901b9;

  public static final int tag_accessibility_pane_title = 0x7f0901ba;

  public static final int tag_data = 0x7f0901bb;

  public static final int tag_on_apply_window_listener = 0x7f0901bc;

  public static final int tag_on_receive_content_listener = 0x7f0901bd;

  public static final int tag_on_receive_content_mime_types = 0x7f0901be;

  public static final int tag_pos = 0x7f0901bf;

  public static final int tag_screen_reader_focusable = 0x7f0901c0;

  public static final int tag_state_description = 0x7f0901c1;

  public static final int tag_transition_group = 0x7f0901c2;

  public static final int tag_unhandled_key_event_manager = 0x7f0901c3;

  public static final int tag_unhandled_key_listeners = 0x7f0901c4;

  public static final int tag_window_insets_animation_callback = 0x7f0901c5;

  /**
   * text and text2 are adjacent, followed by textSpacerNoButtons. 'S' (83) sorts after '2' (50)
   * and before 'W' in textWatcher.
   */
  public static final int text = 0x7f0901c6;

  public static final int text2 = 0x7f0901c7;

  public static final int textSpacerNoButtons = 0x7f0901c8;

  public static final int textSpacerNoTitle = 0x7f0901c9;

  public static final int textWatcher = 0x7f0901ca;

  public static final int texture_view = 0x7f0901cb;

  public static final int time = 0x7f0901cc;

  public static final int tips1 = 0x7f0901cd;

  public static final int tips2 = 0x7f0901ce;

  public static final int tips_btn_v = 0x7f0901cf;

  public static final int tips_v = 0x7f0901d0;

  public static final int title = 0x7f0901d1;

  public static final int titleDividerNoCustom = 0x7f0901d2;

  public static final int title_template = 0x7f0901d3;

  public static final int toast_text = 0x7f0901d4;

  public static final int toast_textv = 0x7f0901d5;

  public static final int toggle = 0x7f0901d6;

  /**
   * The lowercase counterpart of TOP; TOP itself is 0x7f090012 and this value is 0x7f0901d7.
   */
  public static final int top = 0x7f0901d7;

  public static final int topPanel = 0x7f0901d8;

  public static final int topToBottom = 0x7f0901d9;

  public static final int transitionToEnd = 0x7f0901da;

  public static final int transitionToStart = 0x7f0901db;

  public static final int triangle = 0x7f0901dc;

  public static final int tv_prompt = 0x7f0901dd;

  public static final int unchecked = 0x7f0901de;

  public static final int uniform = 0x7f0901df;

  public static final int up = 0x7f0901e0;

  public static final int useLogo = 0x7f0901e1;

  /**
   * The four utv names differ only in their second word, so Bottom, Left, Right and Top order them
   * as 0x7f0901e2 to 0x7f0901e5.
   */
  public static final int utvBottomIconView = 0x7f0901e2;

  public static final int utvLeftIconView = 0x7f0901e3;

  public static final int utvRightIconView = 0x7f0901e4;

  public static final int utvTopIconView = 0x7f0901e5;

  public static final int vertical = 0x7f0901e6;

  public static final int vertical_only = 0x7f0901e7;

  public static final int videoview_rootv = 0x7f0901e8;

  public static final int view_transition = 0x7f0901e9;

  public static final int view_tree_lifecycle_owner = 0x7f0901ea;

  public static final int view_tree_saved_state_registry_owner = 0x7f0901eb;

  public static final int view_tree_view_model_store_owner = 0x7f0901ec;

  public static final int visible = 0x7f0901ed;

  public static final int visible_removing_fragment_view_tag = 0x7f0901ee;

  /**
   * The vod_ names make up the longest single run, 0x7f0901ef through 0x7f09024d, which is 95
   * values. Inserting or removing any name inside it would shift the value of every later vod_
   * entry under the one-per-name numbering.
   */
  public static final int vod_fav_history_movies_page_c_rootv = 0x7f0901ef;

  public static final int vod_fav_history_movies_page_c_rv = 0x7f0901f0;

  public static final int vod_fav_history_movies_page_l_rootv = 0x7f0901f1;

  public static final int vod_fav_history_movies_page_l_rv = 0x7f0901f2;

  public static final int vod_fav_history_movies_page_page_v = 0x7f0901f3;

  public static final int vod_fav_history_movies_page_title_v = 0x7f0901f4;

  public static final int vod_home_down_rv_item_v = 0x7f0901f5;

  public static final int vod_home_page_down_rootv = 0x7f0901f6;

  public static final int vod_home_page_down_rv = 0x7f0901f7;

  public static final int vod_home_page_search_img_v = 0x7f0901f8;

  public static final int vod_home_page_search_text_v = 0x7f0901f9;

  public static final int vod_home_page_time_v = 0x7f0901fa;

  public static final int vod_home_page_up_rootv = 0x7f0901fb;

  public static final int vod_home_page_up_rv = 0x7f0901fc;

  public static final int vod_home_up_rv_item_down_text_v = 0x7f0901fd;

  public static final int vod_home_up_rv_item_ex_img_v = 0x7f0901fe;

  public static final int vod_home_up_rv_item_img_v = 0x7f0901ff;

  public static final int vod_home_up_rv_item_remarks_v = 0x7f090200;

  public static final int vod_home_up_rv_item_score_v = 0x7f090201;

  public static final int vod_home_up_rv_item_up_text_v = 0x7f090202;

  public static final int vod_i_year_dialog_cancel_v = 0x7f090203;

  public static final int vod_i_year_dialog_edit_v = 0x7f090204;

  public static final int vod_i_year_dialog_ok_v = 0x7f090205;

  public static final int vod_i_year_dialog_title_v = 0x7f090206;

  public static final int vod_movie_details_bl_1_v = 0x7f090207;

  public static final int vod_movie_details_bl_2_v = 0x7f090208;

  public static final int vod_movie_details_bl_3_v = 0x7f090209;

  public static final int vod_movie_details_js_item_text_v = 0x7f09020a;

  public static final int vod_movie_details_js_rv = 0x7f09020b;

  public static final int vod_movie_details_js_title_v = 0x7f09020c;

  public static final int vod_movie_details_page_center_v = 0x7f09020d;

  public static final int vod_movie_details_page_ex_title_rootv = 0x7f09020e;

  public static final int vod_movie_details_page_fav_rootv = 0x7f09020f;

  public static final int vod_movie_details_page_fav_v = 0x7f090210;

  public static final int vod_movie_details_page_img_v = 0x7f090211;

  public static final int vod_movie_details_page_info_rootv = 0x7f090212;

  public static final int vod_movie_details_page_jj_line_v = 0x7f090213;

  public static final int vod_movie_details_page_jj_v = 0x7f090214;

  public static final int vod_movie_details_page_play_rootv = 0x7f090215;

  public static final int vod_movie_details_page_play_v = 0x7f090216;

  public static final int vod_movie_details_page_select_j_rootv = 0x7f090217;

  public static final int vod_movie_details_page_select_j_v = 0x7f090218;

  public static final int vod_movie_details_page_title_v = 0x7f090219;

  /**
   * The vod_movie_player_page_ entries cover 0x7f09021a through 0x7f09022d, twenty values. The
   * load_img_ pair ranks load_img_inner_v before load_img_v because 'i' (105) is below 'v' (118).
   */
  public static final int vod_movie_player_page_bl_v = 0x7f09021a;

  public static final int vod_movie_player_page_ctrl_op_v = 0x7f09021b;

  public static final int vod_movie_player_page_ctrl_root_v = 0x7f09021c;

  public static final int vod_movie_player_page_ctrl_title_root_v = 0x7f09021d;

  public static final int vod_movie_player_page_ctrl_title_v = 0x7f09021e;

  public static final int vod_movie_player_page_hdec_v = 0x7f09021f;

  public static final int vod_movie_player_page_js_v = 0x7f090220;

  public static final int vod_movie_player_page_lines_v = 0x7f090221;

  public static final int vod_movie_player_page_load_img_inner_v = 0x7f090222;

  public static final int vod_movie_player_page_load_img_v = 0x7f090223;

  public static final int vod_movie_player_page_load_root_v = 0x7f090224;

  public static final int vod_movie_player_page_load_speed_v = 0x7f090225;

  public static final int vod_movie_player_page_next_j_v = 0x7f090226;

  public static final int vod_movie_player_page_play_tips_v = 0x7f090227;

  public static final int vod_movie_player_page_play_v = 0x7f090228;

  public static final int vod_movie_player_page_prev_j_v = 0x7f090229;

  public static final int vod_movie_player_page_sdec_v = 0x7f09022a;

  public static final int vod_movie_player_page_seek_v = 0x7f09022b;

  public static final int vod_movie_player_page_time_v = 0x7f09022c;

  public static final int vod_movie_player_page_video_v = 0x7f09022d;

  public static final int vod_movie_url_page_rv = 0x7f09022e;

  /**
   * vod_movies_page_ follows vod_movie_url_page_rv because "movie_" versus "movies" diverge at '_'
   * (95) versus 's' (115).
   */
  public static final int vod_movies_page_c_rootv = 0x7f09022f;

  public static final int vod_movies_page_c_rv = 0x7f090230;

  public static final int vod_movies_page_c_rv_item_down_text_v = 0x7f090231;

  public static final int vod_movies_page_c_rv_item_ex_img_v = 0x7f090232;

  public static final int vod_movies_page_c_rv_item_img_v = 0x7f090233;

  public static final int vod_movies_page_c_rv_item_remarks_v = 0x7f090234;

  public static final int vod_movies_page_c_rv_item_score_v = 0x7f090235;

  public static final int vod_movies_page_c_rv_item_up_text_v = 0x7f090236;

  public static final int vod_movies_page_l_rootv = 0x7f090237;

  public static final int vod_movies_page_l_rv = 0x7f090238;

  public static final int vod_movies_page_lr_text_v = 0x7f090239;

  public static final int vod_movies_page_main_title_v = 0x7f09023a;

  public static final int vod_movies_page_page_v = 0x7f09023b;

  public static final int vod_movies_page_r_rootv = 0x7f09023c;

  public static final int vod_movies_page_r_rv = 0x7f09023d;

  public static final int vod_movies_page_search_img_v = 0x7f09023e;

  public static final int vod_movies_page_year_all_v = 0x7f09023f;

  public static final int vod_movies_url_text_v = 0x7f090240;

  public static final int vod_search_page_btn_v = 0x7f090241;

  public static final int vod_search_page_del_tips_v = 0x7f090242;

  public static final int vod_search_page_del_v = 0x7f090243;

  public static final int vod_search_page_edit_v = 0x7f090244;

  public static final int vod_search_page_empty_tips_v = 0x7f090245;

  public static final int vod_search_page_empty_v = 0x7f090246;

  public static final int vod_search_page_page_v = 0x7f090247;

  public static final int vod_search_page_progress_v = 0x7f090248;

  public static final int vod_search_page_rootv = 0x7f090249;

  public static final int vod_search_page_rv = 0x7f09024a;

  public static final int vod_search_page_text_v = 0x7f09024b;

  public static final int vod_search_page_tips_v = 0x7f09024c;

  public static final int vod_search_page_title_v = 0x7f09024d;

  /**
   * The compass name west sits after the vod_ run, and the other three (east, north, south) appear
   * earlier at their own alphabetical positions.
   */
  public static final int west = 0x7f09024e;

  public static final int withText = 0x7f09024f;

  public static final int wrap = 0x7f090250;

  public static final int wrap_content = 0x7f090251;

  public static final int wrap_content_constrained = 0x7f090252;

  public static final int x_left = 0x7f090253;

  public static final int x_right = 0x7f090254;

  public static final int xbanner_pointId = 0x7f090255;

  /**
   * The highest value, entry index 0x256 (598), so the table holds 599 distinct values. All are
   * positive ints because the top byte 0x7f leaves the sign bit clear.
   */
  public static final int zfb_r_v = 0x7f090256;

  /**
   * The only constructor is private, so no instance of the class can be created from outside it.
   * Since the class is also final, its constants are reachable only as static fields.
   */
  private R$id() {}
}
