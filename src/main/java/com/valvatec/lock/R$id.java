/*
 * Holds the integer identifiers of views, menu items and layout attribute values for the
 * com.valvatec.lock app, one public static final int per resource name. Other code passes these
 * values to Android calls such as findViewById, or compares an id it receives against them, to
 * reach the widget or option that carries that name. There are no methods and no mutable state, so
 * nothing here depends on call order. Every field is a compile-time constant, so Java copies its
 * value into each class that reads it: a changed number only takes effect in callers that are
 * rebuilt, and it must still equal the id the packaged resources give that name.
 */
package com.valvatec.lock;

/**
 * The class is final and declares only static fields, so it cannot be subclassed. Because no
 * constructor is declared, Java supplies a public no-argument one, but an instance would hold
 * nothing. Each field name must match its resource name exactly, case included, so renaming a
 * field without renaming the resource breaks the link.
 */
public final class R$id {
    /**
     * BallGridPulse, FILL and STROKE keep their upper-case spelling because the field name has to
     * match the resource name. FILL (2131689594) and STROKE (2131689595) are adjacent values.
     * BallGridPulse (2131689516) sits in a separate run.
     */
    public static final int BallGridPulse = 2131689516;
    public static final int FILL = 2131689594;
    public static final int STROKE = 2131689595;
    /**
     * Fields are listed roughly by name, but values follow another order. For example, abs_list is
     * 2131689783 while the next field, action, is 2131689716. A neighbour's value in this listing
     * therefore says nothing about a field's own value.
     */
    public static final int abs_list = 2131689783;
    public static final int action = 2131689716;
    public static final int action0 = 2131689863;
    public static final int action_bar = 2131689630;
    /**
     * From action_bar_activity_content (2131689472) to view_offset_helper (2131689515), the values
     * rise by one in the same order as the names. The next field in that sequence is app_name at
     * 2131689477, which follows action_menu_presenter at 2131689476.
     */
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_passwd = 2131689473;
    public static final int action_bar_spinner = 2131689474;
    public static final int action_menu_divider = 2131689475;
    public static final int action_menu_presenter = 2131689476;
    /**
     * action_bar_root (2131689625), action_mode_bar_stub, action_mode_bar, decor_content_parent,
     * action_bar_container, action_bar, action_context_bar and edit_query (2131689632) form one
     * unbroken numeric run. That run order differs from the alphabetical order shown here.
     */
    public static final int action_bar_root = 2131689625;
    public static final int action_bar_container = 2131689629;
    public static final int action_bar_subtitle = 2131689600;
    public static final int action_bar_title = 2131689599;
    public static final int action_context_bar = 2131689631;
    public static final int action_divider = 2131689867;
    public static final int action_edit = 2131689989;
    public static final int action_mode_bar = 2131689627;
    public static final int action_mode_bar_stub = 2131689626;
    public static final int action_mode_close_button = 2131689601;
    public static final int action_search = 2131689966;
    public static final int action_settings = 2131689976;
    public static final int activity_chooser_view_content = 2131689602;
    public static final int ad_title = 2131689896;
    public static final int add_mode = 2131689971;
    public static final int addmode = 2131689670;
    public static final int addvault = 2131689881;
    public static final int adjust_height = 2131689587;
    public static final int adjust_width = 2131689588;
    public static final int adv_img = 2131689850;
    public static final int advance_icon = 2131689666;
    public static final int advance_lock = 2131689669;
    public static final int advance_name = 2131689667;
    public static final int alertTitle = 2131689613;
    /**
     * always (2131689589), collapseActionView, ifRoom, never and withText (2131689593) are five
     * consecutive values. They sit apart from the view ids of the same letters.
     */
    public static final int always = 2131689589;
    public static final int anim_container = 2131689875;
    /**
     * ansNo is 2131689663 and ansYes is 2131689664, so the "No" id is the lower of the pair. setno
     * and setyes repeat that pattern at 2131689935 and 2131689936.
     */
    public static final int ansNo = 2131689663;
    public static final int ansYes = 2131689664;
    public static final int app_lock_button = 2131689922;
    public static final int app_name = 2131689477;
    public static final int applock_app_header_line = 2131689673;
    public static final int applock_app_header_name = 2131689674;
    public static final int applock_app_icon = 2131689668;
    public static final int applock_app_name = 2131689675;
    public static final int applock_file_icon = 2131689766;
    public static final int applock_listview = 2131689684;
    public static final int applock_loading_progress = 2131689685;
    public static final int applock_lock_icon = 2131689676;
    public static final int back = 2131689791;
    public static final int backspace = 2131689478;
    public static final int battery_bac = 2131689699;
    public static final int battery_slider_bar = 2131689713;
    /**
     * battle_city (2131689573) and hit_block (2131689574) are adjacent even though their names are
     * far apart in this listing.
     */
    public static final int battle_city = 2131689573;
    public static final int beginning = 2131689585;
    public static final int bg_sel = 2131689946;
    public static final int black_mask = 2131689939;
    public static final int block_ads = 2131689851;
    public static final int block_ads_button = 2131689852;
    public static final int bootom_alph = 2131689695;
    public static final int bottom = 2131689551;
    public static final int bottom_buttons = 2131689921;
    public static final int bottom_toolbar = 2131689722;
    public static final int bottomtoolbar = 2131689769;
    public static final int brief_setting = 2131689479;
    /**
     * button0 through button9 are ten consecutive values, 2131689480 to 2131689489. A digit n
     * therefore maps to button0 plus n; for example, 2131689480 + 7 = 2131689487, which is
     * button7. That arithmetic only holds while the ten values stay consecutive.
     */
    public static final int button0 = 2131689480;
    public static final int button1 = 2131689481;
    public static final int button2 = 2131689482;
    public static final int button3 = 2131689483;
    public static final int button4 = 2131689484;
    public static final int button5 = 2131689485;
    public static final int button6 = 2131689486;
    public static final int button7 = 2131689487;
    public static final int button8 = 2131689488;
    public static final int button9 = 2131689489;
    public static final int buttonPanel = 2131689608;
    public static final int bv_ad_view = 2131689712;
    public static final int bv_animate_view = 2131689700;
    /**
     * In numeric order, the bv_ ids run bv_animate_view (2131689700), bv_time, bv_date,
     * bv_battery, bv_no_plug_tip, bv_battery_status, bv_speed, bv_connect_1, bv_continue,
     * bv_connect_2 and bv_trickle (2131689710). bv_continue falls between the two bv_connect ids,
     * so name order cannot stand in for value order.
     */
    public static final int bv_battery = 2131689703;
    public static final int bv_battery_status = 2131689705;
    public static final int bv_connect_1 = 2131689707;
    public static final int bv_connect_2 = 2131689709;
    public static final int bv_continue = 2131689708;
    public static final int bv_date = 2131689702;
    public static final int bv_no_plug_tip = 2131689704;
    public static final int bv_speed = 2131689706;
    public static final int bv_time = 2131689701;
    public static final int bv_trickle = 2131689710;
    public static final int by_name = 2131689964;
    public static final int by_time = 2131689965;
    public static final int cancel_action = 2131689864;
    public static final int center = 2131689552;
    /**
     * centerCrop (2131689575) through fitXY (2131689580), followed by focusCrop (2131689581), form
     * seven consecutive values.
     */
    public static final int centerCrop = 2131689575;
    public static final int centerInside = 2131689576;
    public static final int center_horizontal = 2131689553;
    public static final int center_vertical = 2131689554;
    public static final int checkbox = 2131689622;
    public static final int chongdian = 2131689857;
    public static final int chronometer = 2131689870;
    /**
     * clip_horizontal (2131689566) and clip_vertical are followed by fill (2131689568) and
     * fill_horizontal (2131689569). fill_vertical, however, is 2131689556 in another run, so
     * similar names do not imply neighbouring values.
     */
    public static final int clip_horizontal = 2131689566;
    public static final int clip_vertical = 2131689567;
    public static final int clock_relativelayout = 2131689847;
    public static final int collapseActionView = 2131689590;
    public static final int common_file_bg = 2131689717;
    public static final int common_file_empty_dir = 2131689720;
    public static final int common_file_icon = 2131689718;
    public static final int common_file_list = 2131689721;
    public static final int common_file_name = 2131689719;
    public static final int commontaction = 2131689723;
    public static final int content = 2131689912;
    public static final int contentPanel = 2131689614;
    public static final int coordinator = 2131689678;
    public static final int count_down = 2131689775;
    public static final int current = 2131689654;
    public static final int custom = 2131689620;
    public static final int customPanel = 2131689619;
    public static final int daily = 2131689995;
    public static final int decor_content_parent = 2131689628;
    public static final int default_activity_button = 2131689605;
    public static final int delete = 2131689745;
    public static final int desc = 2131689764;
    /**
     * design_navigation_view (2131689736), design_menu_item_text,
     * design_menu_item_action_area_stub and design_menu_item_action_area (2131689739) are
     * consecutive. In this run, the stub's value comes just before the area it names.
     */
    public static final int design_menu_item_action_area = 2131689739;
    public static final int design_menu_item_action_area_stub = 2131689738;
    public static final int design_menu_item_text = 2131689737;
    public static final int design_navigation_view = 2131689736;
    /**
     * listMode (2131689517), normal and tabMode come first. disableHome (2131689520) through
     * useLogo (2131689526) follow directly, making ten consecutive values across widely separated
     * names.
     */
    public static final int disableHome = 2131689520;
    public static final int dly = 2131689490;
    public static final int download = 2131689491;
    public static final int drawerlayout = 2131689677;
    public static final int edit_query = 2131689632;
    public static final int electricity = 2131689860;
    public static final int email = 2131689911;
    public static final int email_box = 2131689780;
    public static final int email_save = 2131689930;
    public static final int empty_lin = 2131689880;
    public static final int end = 2131689555;
    public static final int end_padder = 2131689874;
    /**
     * enterAlways (2131689527), enterAlwaysCollapsed, exitUntilCollapsed, scroll and snap
     * (2131689531) are five consecutive values. They follow directly after useLogo.
     */
    public static final int enterAlways = 2131689527;
    public static final int enterAlwaysCollapsed = 2131689528;
    public static final int enter_code = 2131689779;
    /**
     * error_message_lin (2131689787), error_message and error_countdown (2131689789) are
     * consecutive. passwd_unlock follows at 2131689790.
     */
    public static final int error_countdown = 2131689789;
    public static final int error_message = 2131689788;
    public static final int error_message_lin = 2131689787;
    public static final int exitUntilCollapsed = 2131689529;
    public static final int expand_activities_button = 2131689603;
    public static final int expanded_menu = 2131689621;
    public static final int facebook = 2131689652;
    public static final int fake_cover_button = 2131689978;
    public static final int fake_cover_list = 2131689753;
    public static final int fake_icon_list = 2131689754;
    public static final int fake_it_check = 2131689749;
    public static final int fake_it_icon = 2131689748;
    public static final int fake_it_name = 2131689750;
    public static final int fake_selector_layout = 2131689751;
    public static final int fake_selector_origin_layout = 2131689752;
    public static final int faq = 2131689994;
    /**
     * fast (2131689582), low and medium (2131689584) are consecutive. beginning (2131689585) and
     * middle (2131689586) continue that run.
     */
    public static final int fast = 2131689582;
    public static final int file_action_search = 2131689962;
    public static final int file_checkbox = 2131689768;
    public static final int file_edit = 2131689961;
    public static final int file_gridview = 2131689758;
    public static final int file_loading_progress = 2131689760;
    public static final int file_name = 2131689767;
    public static final int file_thumbnail = 2131689755;
    public static final int file_vault_empty = 2131689893;
    public static final int fill = 2131689568;
    public static final int fill_horizontal = 2131689569;
    public static final int fill_vertical = 2131689556;
    public static final int fitCenter = 2131689577;
    public static final int fitEnd = 2131689578;
    public static final int fitStart = 2131689579;
    public static final int fitXY = 2131689580;
    /**
     * five_complaint (2131689762) and five_star_button (2131689763) are adjacent, while five_icon
     * is 2131689914, so the shared prefix does not group the values.
     */
    public static final int five_complaint = 2131689762;
    public static final int five_icon = 2131689914;
    public static final int five_star_button = 2131689763;
    public static final int fixed = 2131689596;
    public static final int focusCrop = 2131689581;
    public static final int folder_file_grid = 2131689770;
    public static final int folder_file_id = 2131689765;
    public static final int folderid = 2131689756;
    /**
     * count_down (2131689775), force_close_msg and force_close_btn (2131689777) are consecutive,
     * with the message id before the button id.
     */
    public static final int force_close_btn = 2131689777;
    public static final int force_close_msg = 2131689776;
    public static final int fragment_container = 2131689492;
    public static final int frame_layout = 2131689493;
    public static final int gallery_view_pager_sample_item_image = 2131689785;
    public static final int gallery_view_pager_sample_item_progress = 2131689786;
    public static final int get_answer = 2131689661;
    public static final int go_button = 2131689855;
    public static final int google = 2131689650;
    public static final int group = 2131689963;
    public static final int group1 = 2131689977;
    public static final int group2 = 2131689982;
    public static final int haha = 2131689987;
    public static final int health = 2131689844;
    /**
     * height (2131689532) opens a run that continues through the margin, padding and textSize ids
     * up to width (2131689544), thirteen values in all.
     */
    public static final int height = 2131689532;
    public static final int hit_block = 2131689574;
    public static final int home = 2131689494;
    public static final int homeAsUp = 2131689521;
    public static final int hot_app_list = 2131689792;
    public static final int hot_dowload = 2131689796;
    public static final int hot_tablayout = 2131689683;
    public static final int hot_viewpager = 2131689672;
    public static final int hotdes = 2131689795;
    public static final int hoticon = 2131689793;
    public static final int hottitle = 2131689794;
    public static final int hour = 2131689858;
    public static final int icon = 2131689607;
    public static final int icon_id = 2131689495;
    public static final int icons = 2131689900;
    /**
     * The three id_tag_autolayout ids are consecutive, 2131689496 to 2131689498, and lie inside
     * the name-ordered run that starts at 2131689472.
     */
    public static final int id_tag_autolayout_margin = 2131689496;
    public static final int id_tag_autolayout_padding = 2131689497;
    public static final int id_tag_autolayout_size = 2131689498;
    public static final int ifRoom = 2131689591;
    public static final int image = 2131689604;
    public static final int image_ad = 2131689798;
    public static final int imageview = 2131689934;
    public static final int inf = 2131689730;
    public static final int info = 2131689873;
    public static final int install_button = 2131689854;
    public static final int intrude_empty = 2131689801;
    public static final int intrude_message_rel = 2131689802;
    public static final int intrude_rel = 2131689800;
    /**
     * The intruder ids span 2131689799 to 2131689810, but not in name order. intruder_image
     * (2131689805) comes before intruder_icon (2131689806) and intruder_date (2131689807).
     */
    public static final int intruder_block_icon = 2131689808;
    public static final int intruder_block_icon_it = 2131689803;
    public static final int intruder_block_image = 2131689810;
    public static final int intruder_block_message = 2131689809;
    public static final int intruder_block_message_it = 2131689804;
    public static final int intruder_button = 2131689924;
    public static final int intruder_date = 2131689807;
    public static final int intruder_help = 2131689975;
    public static final int intruder_icon = 2131689806;
    public static final int intruder_image = 2131689805;
    public static final int intruder_rate_like = 2131689799;
    public static final int invisible = 2131689570;
    public static final int item_touch_helper_previous_elevation = 2131689499;
    /**
     * The ivynews ids occupy 2131689811 to 2131689834 without a gap. Within that range, the
     * webview header, close and webview ids take the last three values.
     */
    public static final int ivynews_actionbar = 2131689811;
    public static final int ivynews_desc = 2131689815;
    public static final int ivynews_header = 2131689821;
    public static final int ivynews_header_icon = 2131689822;
    public static final int ivynews_header_title = 2131689823;
    public static final int ivynews_image = 2131689816;
    public static final int ivynews_image_arrow = 2131689828;
    public static final int ivynews_list = 2131689820;
    public static final int ivynews_pager = 2131689825;
    public static final int ivynews_progressBar = 2131689827;
    public static final int ivynews_pull_refresh = 2131689819;
    public static final int ivynews_retry = 2131689831;
    public static final int ivynews_source = 2131689812;
    public static final int ivynews_tabs = 2131689824;
    public static final int ivynews_text_refreshHeader = 2131689826;
    public static final int ivynews_time = 2131689813;
    public static final int ivynews_title = 2131689814;
    public static final int ivynews_webview = 2131689834;
    public static final int ivynews_webview_close = 2131689833;
    public static final int ivynews_webview_header = 2131689832;
    public static final int ivynews_wifi_off = 2131689829;
    public static final int ivynews_wifi_off_text = 2131689830;
    /**
     * keyguard_animate_view (2131689835), keyguard_digital_clock and keyguard_cleaning_rocket
     * (2131689837) are consecutive.
     */
    public static final int keyguard_animate_view = 2131689835;
    public static final int keyguard_cleaning_rocket = 2131689837;
    public static final int keyguard_digital_clock = 2131689836;
    public static final int language_spinner = 2131689682;
    public static final int launch = 2131689889;
    public static final int launchicon = 2131689838;
    public static final int launchtext = 2131689839;
    public static final int left = 2131689557;
    public static final int left_time = 2131689655;
    public static final int level = 2131689841;
    public static final int like = 2131689993;
    public static final int lin = 2131689665;
    public static final int line = 2131689662;
    public static final int line1 = 2131689868;
    public static final int line3 = 2131689872;
    public static final int listMode = 2131689517;
    public static final int list_item = 2131689606;
    public static final int list_view = 2131689653;
    public static final int listview_mode_id = 2131689671;
    public static final int loading = 2131689948;
    public static final int lock_date = 2131689849;
    public static final int lock_time = 2131689848;
    public static final int low = 2131689583;
    public static final int lpv_lock = 2131689500;
    /**
     * margin through marginTop (2131689533 to 2131689537) continue directly into padding through
     * paddingTop (2131689538 to 2131689542). Both are five-member groups with the same suffix
     * order: plain, Bottom, Left, Right, Top.
     */
    public static final int margin = 2131689533;
    public static final int marginBottom = 2131689534;
    public static final int marginLeft = 2131689535;
    public static final int marginRight = 2131689536;
    public static final int marginTop = 2131689537;
    public static final int maxHeight = 2131689545;
    public static final int maxWidth = 2131689546;
    public static final int media_actions = 2131689866;
    public static final int media_empty = 2131689882;
    public static final int medium = 2131689584;
    /**
     * The menu ids run from menu_group_hideable (2131689997) to menu_select_theme (2131690002).
     * The two group ids interleave with the item ids: hideable, brief_setting, unlock_me,
     * persistent, forget_password, select_theme.
     */
    public static final int menu_brief_setting = 2131689998;
    public static final int menu_forget_password = 2131690001;
    public static final int menu_group_hideable = 2131689997;
    public static final int menu_group_persistent = 2131690000;
    public static final int menu_select_theme = 2131690002;
    public static final int menu_unlock_me = 2131689999;
    public static final int message = 2131689937;
    public static final int middle = 2131689586;
    public static final int minHeight = 2131689547;
    public static final int minWidth = 2131689548;
    public static final int mini = 2131689572;
    public static final int minute = 2131689859;
    public static final int mode_Viewpage = 2131689686;
    public static final int mode_delete = 2131689688;
    public static final int mode_name = 2131689687;
    public static final int mode_shortcut = 2131689689;
    public static final int mode_state = 2131689690;
    public static final int mode_toolbar = 2131689725;
    public static final int multiply = 2131689561;
    public static final int myMainDialog_viewpager = 2131689940;
    public static final int name = 2131689797;
    public static final int nav_view = 2131689681;
    public static final int navigation_header_container = 2131689735;
    public static final int never = 2131689592;
    public static final int next = 2131689784;
    public static final int next_time = 2131689761;
    public static final int nitifaction_theme = 2131689861;
    public static final int no = 2131689732;
    public static final int no_file_information = 2131689771;
    public static final int no_foldername_information = 2131689879;
    public static final int no_pic_information = 2131689886;
    public static final int none = 2131689522;
    public static final int normal = 2131689518;
    public static final int numpad = 2131689501;
    public static final int ok = 2131689502;
    /**
     * option_list (2131689967), option_grid, option_unlock, option_modes and add_mode (2131689971)
     * are five consecutive values.
     */
    public static final int option_grid = 2131689968;
    public static final int option_list = 2131689967;
    public static final int option_modes = 2131689970;
    public static final int option_unlock = 2131689969;
    public static final int overflow_id = 2131689503;
    public static final int overflow_stub = 2131689504;
    public static final int padding = 2131689538;
    public static final int paddingBottom = 2131689539;
    public static final int paddingLeft = 2131689540;
    public static final int paddingRight = 2131689541;
    public static final int paddingTop = 2131689542;
    public static final int parallax = 2131689549;
    public static final int parentPanel = 2131689610;
    /**
     * passwd_cancel (2131689505) and passwd_dot_id (2131689506) are adjacent, while passwd_unlock
     * is 2131689790, far from both.
     */
    public static final int passwd_cancel = 2131689505;
    public static final int passwd_dot_id = 2131689506;
    public static final int passwd_unlock = 2131689790;
    public static final int percent1_left_time = 2131689656;
    public static final int photo_button = 2131689923;
    public static final int photo_gridview = 2131689877;
    public static final int photo_imageview = 2131689691;
    public static final int photo_pic_name = 2131689694;
    public static final int photo_pic_size = 2131689696;
    public static final int pic_action_search = 2131689973;
    public static final int picture_edit = 2131689972;
    public static final int picture_gridview = 2131689885;
    public static final int picture_toolbar = 2131689884;
    public static final int picture_view = 2131689697;
    public static final int picturetoolbar = 2131689883;
    public static final int pin = 2131689550;
    public static final int pivideoplay = 2131689698;
    public static final int play = 2131689950;
    public static final int plug = 2131689842;
    public static final int plug_type = 2131689657;
    public static final int plugin_list_view = 2131689887;
    public static final int privacy_policy = 2131689647;
    public static final int pro = 2131689862;
    public static final int progress_circular = 2131689507;
    public static final int progress_horizontal = 2131689508;
    public static final int progress_loadMoreFooter = 2131689817;
    public static final int progressbar = 2131689724;
    public static final int progressbar_bg = 2131689759;
    public static final int question_save = 2131689974;
    public static final int questionsuccessful = 2131689890;
    public static final int quetoolbar = 2131689931;
    public static final int radio = 2131689624;
    public static final int rate = 2131689992;
    /**
     * rate_close (2131689907), two_button, rate_bad, rate_good, email, content, submit and
     * five_icon (2131689914) form one run.
     */
    public static final int rate_bad = 2131689909;
    public static final int rate_close = 2131689907;
    public static final int rate_good = 2131689910;
    public static final int red = 2131689509;
    public static final int red_dot_icon_view = 2131689891;
    public static final int red_dot_view = 2131689892;
    public static final int reset_password = 2131689991;
    public static final int result_list_view = 2131689894;
    public static final int right = 2131689558;
    public static final int scale = 2131689840;
    /**
     * scan_tip_title (2131689915) through scanning_videos (2131689929) form one run that mixes
     * scan_ ids with bottom_buttons and the four *_button ids (2131689922 to 2131689925).
     */
    public static final int scan_ball_fra = 2131689917;
    public static final int scan_ball_rotate = 2131689918;
    public static final int scan_group = 2131689990;
    public static final int scan_result_desc = 2131689897;
    public static final int scan_result_gradle = 2131689920;
    public static final int scan_result_icon = 2131689895;
    /**
     * scan_result_preview1 to scan_result_preview4 are consecutive, 2131689901 to 2131689904. An
     * index from 1 to 4 maps to 2131689900 plus the index, so preview3 is 2131689903. preview_etc
     * and separator follow at 2131689905 and 2131689906.
     */
    public static final int scan_result_preview1 = 2131689901;
    public static final int scan_result_preview2 = 2131689902;
    public static final int scan_result_preview3 = 2131689903;
    public static final int scan_result_preview4 = 2131689904;
    public static final int scan_result_preview_etc = 2131689905;
    public static final int scan_result_resolve = 2131689899;
    public static final int scan_result_separator = 2131689906;
    public static final int scan_result_subtitle = 2131689898;
    public static final int scan_tip_title = 2131689915;
    public static final int scanning_apps = 2131689927;
    public static final int scanning_background = 2131689782;
    public static final int scanning_idle_view = 2131689916;
    public static final int scanning_indicator = 2131689926;
    public static final int scanning_photos = 2131689928;
    public static final int scanning_videos = 2131689929;
    public static final int scanning_view = 2131689919;
    public static final int screen = 2131689562;
    public static final int scroll = 2131689530;
    /**
     * scrollIndicatorUp (2131689615) is lower than scrollIndicatorDown (2131689618). scrollView
     * and textSpacerNoButtons sit between them at 2131689616 and 2131689617.
     */
    public static final int scrollIndicatorDown = 2131689618;
    public static final int scrollIndicatorUp = 2131689615;
    public static final int scrollView = 2131689616;
    public static final int scrollable = 2131689597;
    /**
     * The search ids fill 2131689633 to 2131689643 in the order bar, badge, button, edit_frame,
     * mag_icon, plate, src_text, close_btn, submit_area, go_btn and voice_btn.
     */
    public static final int search_badge = 2131689634;
    public static final int search_bar = 2131689633;
    public static final int search_button = 2131689635;
    public static final int search_close_btn = 2131689640;
    public static final int search_edit_frame = 2131689636;
    public static final int search_go_btn = 2131689642;
    public static final int search_mag_icon = 2131689637;
    public static final int search_plate = 2131689638;
    public static final int search_src_text = 2131689639;
    public static final int search_voice_btn = 2131689643;
    /**
     * secure_code_box (2131689778), enter_code, email_box and send_email (2131689781) are four
     * consecutive values.
     */
    public static final int secure_code_box = 2131689778;
    public static final int seek_bar = 2131689951;
    public static final int select_all = 2131689715;
    public static final int select_dialog_listview = 2131689644;
    public static final int select_state = 2131689693;
    public static final int send_email = 2131689781;
    public static final int set_aswer = 2131689933;
    public static final int setno = 2131689935;
    public static final int setyes = 2131689936;
    public static final int shortcut = 2131689623;
    public static final int showCustom = 2131689523;
    public static final int showHome = 2131689524;
    public static final int showTitle = 2131689525;
    /**
     * fake_cover_button (2131689978) begins a run through silder_about_us (2131689986). That run
     * also includes group2 (2131689982) and side_bar_share (2131689983) between the silder ids.
     */
    public static final int side_bar_share = 2131689983;
    public static final int silder_about_us = 2131689986;
    public static final int silder_document = 2131689980;
    public static final int silder_hotapps = 2131689981;
    public static final int silder_setting = 2131689984;
    public static final int silder_update = 2131689985;
    public static final int silder_video = 2131689979;
    public static final int slide_to_unlock = 2131689711;
    /**
     * snackbar_text (2131689733) is one below snackbar_action (2131689734), the reverse of their
     * name order.
     */
    public static final int snackbar_action = 2131689734;
    public static final int snackbar_text = 2131689733;
    public static final int snackbar_tip_icon = 2131689856;
    public static final int snap = 2131689531;
    public static final int spacer = 2131689609;
    public static final int spinnerque = 2131689932;
    public static final int split_action_bar = 2131689510;
    /**
     * multiply (2131689561), screen, src_atop, src_in and src_over (2131689565) are consecutive.
     * They directly follow the ten ids from bottom (2131689551) to top (2131689560).
     */
    public static final int src_atop = 2131689563;
    public static final int src_in = 2131689564;
    public static final int src_over = 2131689565;
    public static final int start = 2131689559;
    public static final int status = 2131689658;
    /**
     * action0 (2131689863) through end_padder (2131689874) form one run that includes
     * cancel_action, status_bar_latest_event_content, media_actions, line1, chronometer, text2 and
     * line3.
     */
    public static final int status_bar_latest_event_content = 2131689865;
    public static final int submit = 2131689913;
    public static final int submit_area = 2131689641;
    public static final int subtitle = 2131689853;
    public static final int support = 2131689649;
    public static final int surface = 2131689772;
    public static final int tabMode = 2131689519;
    public static final int tab_host = 2131689941;
    public static final int tabs = 2131689679;
    public static final int tech = 2131689846;
    public static final int temp = 2131689845;
    public static final int text = 2131689742;
    public static final int text2 = 2131689871;
    public static final int textSize = 2131689543;
    public static final int textSpacerNoButtons = 2131689617;
    public static final int text_description = 2131689744;
    public static final int text_loadMoreFooter_content = 2131689818;
    public static final int text_main = 2131689743;
    public static final int theme = 2131689996;
    public static final int theme_button = 2131689925;
    /**
     * theme_item_bg (2131689726), theme_install_apply and theme_item_check (2131689728) are
     * consecutive, with the install id between the two item ids.
     */
    public static final int theme_install_apply = 2131689727;
    public static final int theme_item_bg = 2131689726;
    public static final int theme_item_check = 2131689728;
    public static final int theme_pic = 2131689741;
    public static final int time = 2131689869;
    public static final int tip = 2131689511;
    public static final int title = 2131689512;
    public static final int title_template = 2131689612;
    public static final int toolbar = 2131689714;
    public static final int toolbar_bootom = 2131689878;
    public static final int toolbar_editphoto = 2131689876;
    public static final int toolbar_folderfile = 2131689757;
    public static final int top = 2131689560;
    public static final int topPanel = 2131689611;
    public static final int translate = 2131689648;
    /**
     * tutorial_bg (2131689943), tutorial_msg and tutorial_got_it (2131689945) are consecutive.
     */
    public static final int tutorial_bg = 2131689943;
    public static final int tutorial_got_it = 2131689945;
    public static final int tutorial_msg = 2131689944;
    public static final int tv_dialog_message = 2131689660;
    public static final int tv_dialog_title = 2131689659;
    public static final int twitter = 2131689651;
    public static final int two_button = 2131689908;
    public static final int uninstall = 2131689888;
    public static final int up = 2131689513;
    public static final int useLogo = 2131689526;
    public static final int use_pattern = 2131689514;
    public static final int version = 2131689645;
    /**
     * video_view (2131689949), play, seek_bar, video_container and video_viewer (2131689953) are
     * five consecutive values.
     */
    public static final int video_container = 2131689952;
    public static final int video_view = 2131689949;
    public static final int video_viewer = 2131689953;
    public static final int videopaly = 2131689692;
    public static final int view_bac = 2131689938;
    public static final int view_offset_helper = 2131689515;
    public static final int view_pager = 2131689942;
    public static final int viewer_container = 2131689947;
    public static final int viewpager = 2131689729;
    public static final int visible = 2131689571;
    public static final int voltage = 2131689843;
    public static final int vp_view = 2131689680;
    public static final int website = 2131689646;
    public static final int wewe = 2131689988;
    public static final int width = 2131689544;
    public static final int window = 2131689740;
    public static final int withText = 2131689593;
    public static final int wrap_content = 2131689598;
    public static final int wrong_inf = 2131689774;
    public static final int wrong_inf_lin = 2131689773;
    /**
     * The xiala ids fall into two separate runs: xiala_ad_container and xiala_ad_view at
     * 2131689746 and 2131689747, and xiala_line through xiala_ad_subtitle at 2131689954 to
     * 2131689960.
     */
    public static final int xiala_ad_container = 2131689746;
    public static final int xiala_ad_image = 2131689958;
    public static final int xiala_ad_subtitle = 2131689960;
    public static final int xiala_ad_title = 2131689959;
    public static final int xiala_ad_view = 2131689747;
    public static final int xiala_fire = 2131689956;
    public static final int xiala_line = 2131689954;
    public static final int xiala_progress = 2131689957;
    public static final int xiala_smoke = 2131689955;
    /**
     * This is the last field. Any id added to the class must carry the value the packaged
     * resources assign to its name, not the next number after 2131689731.
     */
    public static final int yes = 2131689731;
}
