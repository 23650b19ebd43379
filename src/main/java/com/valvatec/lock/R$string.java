/*
 * Maps names to fixed int identifiers, one public static final int per name, with no logic or
 * state beyond an empty constructor. Other code reads these fields by name and passes the numbers
 * on, and nothing here converts or checks them. The values are not declared in numeric order. They
 * form several runs that rise by one in alphabetical order of name, so two fields next to each
 * other in the file are not always next to each other in value. Every field is a constant
 * variable, so javac copies the literal into each class that reads it, and a change here reaches
 * those classes only after they are recompiled.
 */
package com.valvatec.lock;

/**
 * The class is final and holds only static constants, so callers use it as a lookup table by name.
 * Two fields must not share a value. If they did, code that compares ids could not tell them
 * apart, and a switch with both as case labels would fail to compile as a duplicate label.
 */
public final class R$string {
    /**
     * GPS (2131230741) and NFC (2131230742) are declared first but come right after
     * status_bar_notification_info_overflow (2131230740). Declaration order here does not follow
     * value order, so find a number by its value and not by where its name sits.
     */
    public static final int GPS = 2131230741;
    public static final int NFC = 2131230742;
    /**
     * The abc_ names run from 2131230720, the lowest value in the class, up to
     * abc_toolbar_collapse_description at 2131230738. Each line is one more than the line before,
     * and common_google_play_services_unknown_issue continues the run at 2131230739.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    /**
     * accept (2131231096) is far from its alphabetical neighbour accessibility_service_description
     * (2131230743). It starts the highest run, 2131231096 to 2131231131, which also holds
     * app_file_protection_null, applock_edit, faq and the url_ names other than url_faq.
     */
    public static final int accept = 2131231096;
    /**
     * accessibility_service_description (2131230743) opens the longest run. It climbs by one in
     * name order through cancel, close and the others to xiaomi_go at 2131231057.
     */
    public static final int accessibility_service_description = 2131230743;
    public static final int action_settings = 2131230744;
    public static final int activity_documents = 2131230745;
    public static final int activity_file = 2131230746;
    public static final int activity_photos = 2131230747;
    public static final int activity_videos = 2131230748;
    public static final int add_mode = 2131230749;
    public static final int add_mode_exit = 2131230750;
    public static final int add_photo_vault = 2131230751;
    public static final int add_video_vault = 2131230752;
    public static final int advanced_security = 2131230753;
    public static final int advanced_security_cancle = 2131230754;
    public static final int advanced_security_cancle_des = 2131230755;
    public static final int advanced_security_detail = 2131230756;

    /**
     * cancle (2131230793) is declared away from the other c names, yet its value fits the run
     * between cancel (2131230792) and close (2131230794). cancel and cancle are separate
     * constants, so choosing one instead of the other yields a different id.
     */
    public static final int cancle = 2131230793;

    /**
     * protect_apps (2131230926) and protect_apps_success (2131230927) are declared out of place
     * but fill the gap between privacy_policy (2131230925) and question_about_born (2131230928).
     */
    public static final int protect_apps = 2131230926;
    public static final int protect_apps_success = 2131230927;

    public static final int app_by_name = 2131230757;
    public static final int app_by_time = 2131230758;
    public static final int app_desc = 2131230759;
    public static final int app_file_protection_null = 2131231097;
    public static final int app_header_apps = 2131230760;
    public static final int app_header_social = 2131230761;
    public static final int app_header_system = 2131230762;
    public static final int app_hide_file = 2131230763;
    public static final int app_hide_photos = 2131230764;
    public static final int app_hide_videos = 2131230765;
    public static final int app_hot_apps = 2131230766;
    public static final int app_hot_tabapps = 2131230767;
    public static final int app_hot_tabgames = 2131230768;
    public static final int app_intruder_selfie = 2131230769;
    public static final int app_name = 2131230770;
    public static final int app_photo_edit = 2131230771;
    public static final int app_photo_edit_album = 2131230772;
    public static final int app_photo_edit_albums = 2131230773;
    public static final int app_photo_edit_photo = 2131230774;
    public static final int app_photo_edit_photos = 2131230775;
    public static final int app_photp_proction_null = 2131230776;
    public static final int app_progressdialog_processing = 2131230777;
    public static final int app_progressdialog_refreshing = 2131230778;
    /**
     * app_security_question (2131231070) starts a second run that rises in name order through day,
     * friday, install, loading, monday, month and saturday, up to wednesday at 2131231095.
     */
    public static final int app_security_question = 2131231070;
    public static final int app_video_proction_null = 2131230779;
    public static final int appbar_scrolling_view_behavior = 2131231098;
    public static final int applock_edit = 2131231099;
    public static final int ask_lock_new = 2131230780;
    /**
     * Both auth_ names (2131231100 and 2131231101) belong to the highest run, not to the first run
     * around the other a names.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131231100;
    public static final int auth_google_play_services_client_google_display_name = 2131231101;
    public static final int battery_charging = 2131230781;
    public static final int battery_discharging = 2131230782;
    public static final int block_ads_for_days = 2131230783;
    public static final int block_intruder_for_app = 2131230784;
    public static final int bluetooth = 2131230785;
    public static final int brief_exit_detail = 2131230786;
    public static final int bv_continue = 2131230787;
    public static final int bv_no_plug_tip = 2131230788;
    public static final int bv_slide_to_unlock = 2131230789;
    public static final int bv_speed = 2131230790;
    public static final int bv_trickle = 2131230791;
    public static final int cancel = 2131230792;
    public static final int character_counter_pattern = 2131231102;
    public static final int close = 2131230794;
    /**
     * At 2131230739 this name continues the abc_ run and sits apart from the c names near it in
     * the file.
     */
    public static final int common_google_play_services_unknown_issue = 2131230739;
    public static final int complete = 2131230795;
    public static final int confirm_code = 2131230796;
    public static final int confirm_pass = 2131230797;
    public static final int confirm_passwd_tip = 2131230798;
    public static final int copyright = 2131231103;
    public static final int create_calendar_message = 2131231104;
    public static final int create_calendar_title = 2131231105;
    public static final int create_mode = 2131230799;
    public static final int day = 2131231071;
    public static final int decline = 2131231106;
    public static final int decrypt_title = 2131230800;
    public static final int del_title = 2131230801;
    public static final int dev_admin_active_inf = 2131230802;
    public static final int dev_admin_actived = 2131230803;
    public static final int dev_admin_canceled = 2131230804;
    public static final int dev_admin_desc = 2131231072;
    public static final int dialg_text = 2131230805;
    public static final int draw_graphical_passwd = 2131230806;
    public static final int draw_graphical_passwd_again = 2131230807;
    public static final int email_address_invalid = 2131230808;
    public static final int email_support = 2131231107;
    public static final int encrypt_title = 2131230809;
    public static final int enter_secure_code = 2131230810;
    public static final int enter_without_passwd = 2131230811;
    public static final int enter_you_answer = 2131230812;
    public static final int error_message = 2131230813;
    public static final int every_time = 2131230814;
    public static final int fake_cover = 2131230815;
    public static final int fake_cover_desc = 2131230816;
    public static final int fake_fc = 2131230817;
    public static final int fake_finger = 2131230818;
    public static final int fake_force_close = 2131230819;
    /**
     * fake_icon_1 through fake_icon_3 are consecutive (2131230820 to 2131230822), so fake_icon_1 +
     * 2 equals fake_icon_3. One step further, 2131230823, is fake_icon_default, not a fourth
     * numbered icon.
     */
    public static final int fake_icon_1 = 2131230820;
    public static final int fake_icon_2 = 2131230821;
    public static final int fake_icon_3 = 2131230822;
    public static final int fake_icon_default = 2131230823;
    public static final int fake_icon_is_changed = 2131230824;
    public static final int fake_none = 2131230825;
    public static final int fake_selector = 2131230826;
    public static final int fake_setting_msg = 2131230827;
    public static final int faq = 2131231108;
    public static final int file_local_files = 2131230828;
    public static final int file_no_apks = 2131230829;
    public static final int file_no_compressed_files = 2131230830;
    public static final int file_no_file = 2131230831;
    public static final int file_no_hide_apk = 2131230832;
    public static final int file_no_hide_compressed_files = 2131230833;
    public static final int file_no_hide_music = 2131230834;
    public static final int file_no_hide_office_files = 2131230835;
    public static final int file_no_hide_reders = 2131230836;
    public static final int file_no_music = 2131230837;
    public static final int file_no_office_files = 2131230838;
    public static final int file_no_reders = 2131230839;
    /**
     * The file_title_ names (2131231109 to 2131231113) are in the highest run, while the file_no_
     * names (2131230829 to 2131230839) are in the first. Related names do not share a range.
     */
    public static final int file_title_apk = 2131231109;
    public static final int file_title_music = 2131231110;
    public static final int file_title_office = 2131231111;
    public static final int file_title_rar = 2131231112;
    public static final int file_title_reader = 2131231113;
    public static final int file_vault_all = 2131230840;
    public static final int finger_tip = 2131230841;
    public static final int five_min = 2131230842;
    public static final int five_star_complain = 2131230843;
    public static final int five_star_next_button = 2131230844;
    public static final int five_star_rating_button = 2131230845;
    public static final int five_start_rating = 2131230846;
    public static final int forgot_passwd = 2131230847;
    public static final int friday = 2131231073;
    public static final int ga_logLevel = 2131231114;
    public static final int ga_trackingId = 2131231115;
    public static final int go = 2131230848;
    public static final int got_it = 2131230849;
    public static final int hello_world = 2131230850;
    public static final int help_about = 2131230851;
    public static final int help_share = 2131230852;
    public static final int helpus = 2131230853;
    public static final int hide_app_fail = 2131230854;
    public static final int hide_path = 2131230855;
    public static final int home_mode = 2131230856;
    public static final int hot_words_text = 2131231074;
    public static final int hotspot = 2131230857;
    public static final int id_verified_fail = 2131230858;
    public static final int install = 2131231075;
    public static final int installed_themes = 2131230859;
    public static final int intrude_empty_inf = 2131230860;
    public static final int intrude_empty_inf_what = 2131230861;
    public static final int intruder_desc = 2131230862;
    public static final int intruder_detail = 2131230863;
    public static final int intruder_help = 2131230864;
    public static final int intruder_off = 2131230865;
    public static final int intruder_on = 2131230866;
    public static final int intruder_rate_desc = 2131230867;
    public static final int intruder_rate_like = 2131230868;
    public static final int intruder_rate_title = 2131230869;
    public static final int intruder_setting = 2131230870;
    public static final int intruder_shutter = 2131230871;
    /**
     * The intruder_wrong_ values follow name order, not the count in the name: fifth 2131230872,
     * forth 2131230873, once 2131230874, third 2131230875, twice 2131230877, with title between at
     * 2131230876. once + 1 gives third, not twice, so the step for each attempt needs an explicit
     * mapping.
     */
    public static final int intruder_wrong_fifth = 2131230872;
    public static final int intruder_wrong_forth = 2131230873;
    public static final int intruder_wrong_once = 2131230874;
    public static final int intruder_wrong_third = 2131230875;
    public static final int intruder_wrong_title = 2131230876;
    public static final int intruder_wrong_twice = 2131230877;
    public static final int is_latest_version = 2131231076;
    /**
     * The ivynews_ names run by one from 2131231077 to 2131231083 inside the second run.
     */
    public static final int ivynews_check_wifi_off = 2131231077;
    public static final int ivynews_load_more = 2131231078;
    public static final int ivynews_pull_to_refresh = 2131231079;
    public static final int ivynews_refreshing = 2131231080;
    public static final int ivynews_release_to_refresh = 2131231081;
    public static final int ivynews_retry = 2131231082;
    public static final int ivynews_title = 2131231083;
    public static final int later = 2131230878;
    public static final int like_us = 2131231116;
    public static final int loading = 2131231084;
    public static final int lock = 2131230879;
    public static final int lock_mode = 2131230880;
    public static final int lock_new_app = 2131230881;
    public static final int lock_new_app_desc = 2131230882;
    public static final int lock_ofen_inf = 2131230883;
    public static final int lock_screen = 2131230884;
    public static final int lock_screen_fail_intrude = 2131231085;
    public static final int lock_screen_status_bar = 2131230885;
    public static final int lock_success = 2131230886;
    public static final int login_with_email = 2131230887;
    public static final int main_lock_app = 2131230888;
    public static final int main_lock_doc = 2131230889;
    public static final int main_lock_photo = 2131230890;
    public static final int main_lock_video = 2131230891;
    public static final int market_net_data_ok = 2131231086;
    public static final int mobile_data = 2131230892;
    public static final int mode_add_cancel = 2131230893;
    public static final int mode_add_ok = 2131231117;
    public static final int mode_add_select = 2131230894;
    public static final int mode_delete = 2131230895;
    public static final int mode_is_created = 2131230896;
    public static final int mode_save = 2131230897;
    /**
     * The weekday names are not consecutive: monday 2131231087, tuesday 2131231093, wednesday
     * 2131231095, thursday 2131231092, friday 2131231073, saturday 2131231090, sunday 2131231091.
     * monday + 1 is 2131231088, which is month, so no offset from one day reaches the next.
     */
    public static final int monday = 2131231087;
    public static final int month = 2131231088;
    public static final int name_add_mode_empty = 2131230898;
    public static final int new_themes = 2131230899;
    public static final int next = 2131230900;
    public static final int no_file = 2131230901;
    public static final int no_google_account = 2131230902;
    public static final int no_picture_hide = 2131230903;
    public static final int no_video_hide = 2131230904;
    public static final int no_view_hide = 2131230905;
    public static final int notice_new_intruder_caught = 2131230906;
    public static final int ok = 2131230907;
    public static final int option_grid = 2131230908;
    public static final int option_list = 2131230909;
    public static final int option_modes = 2131230910;
    public static final int option_unlock = 2131230911;
    public static final int overf_brief = 2131230912;
    public static final int overf_unlock_me = 2131230913;
    public static final int passwd_empty = 2131230914;
    public static final int passwd_is_set = 2131230915;
    public static final int passwd_not_match = 2131230916;
    public static final int pattern_too_small = 2131230917;
    public static final int permission_grant = 2131230918;
    public static final int permission_msg = 2131230919;
    public static final int permission_title = 2131230920;
    public static final int phone_not_root = 2131230921;
    public static final int photo_local_photo = 2131230922;
    public static final int photo_vault_all = 2131230923;
    public static final int plugin = 2131230924;
    public static final int privacy_policy = 2131230925;
    /**
     * The question_about_ names are consecutive from 2131230928 to 2131230931, in the order born,
     * kiss, movies, pet.
     */
    public static final int question_about_born = 2131230928;
    public static final int question_about_kiss = 2131230929;
    public static final int question_about_movies = 2131230930;
    public static final int question_about_pet = 2131230931;
    public static final int question_ans_wrong = 2131230932;
    public static final int question_button_cancle = 2131230933;
    public static final int question_button_submit = 2131230934;
    public static final int question_choose = 2131230935;
    public static final int question_confirm = 2131230936;
    public static final int question_secutiry_no = 2131230937;
    public static final int question_secutiry_question = 2131230938;
    public static final int question_secutiry_yes = 2131230939;
    public static final int question_secutity_message = 2131230940;
    public static final int question_set_ans_empty = 2131230941;
    public static final int question_set_password_successful = 2131230942;
    public static final int random_keyboard = 2131230943;
    public static final int random_keyboard_desc = 2131230944;
    public static final int rate_us = 2131230945;
    public static final int receive_secure_code = 2131230946;
    public static final int receive_secure_code_tip = 2131230947;
    public static final int refreshing = 2131230948;
    public static final int reset_passwd_2_btn = 2131230949;
    public static final int reset_password = 2131231089;
    public static final int restore_photo_vault = 2131230950;
    public static final int restore_video_vault = 2131230951;
    public static final int retry = 2131230952;
    public static final int saturday = 2131231090;
    public static final int save = 2131230953;
    public static final int save_power_desc = 2131230954;
    public static final int save_power_title = 2131230955;
    /**
     * The scan_result_ suffixes step by 30 while the values step by one. With the suffix divided
     * by 30 as the offset from scan_result_0 (2131230956), 60 gives 2131230956 + 2 = 2131230958,
     * which is scan_result_60, and 90 gives 2131230959.
     */
    public static final int scan_result_0 = 2131230956;
    public static final int scan_result_30 = 2131230957;
    public static final int scan_result_60 = 2131230958;
    public static final int scan_result_90 = 2131230959;
    public static final int scan_result_action_enable = 2131230960;
    public static final int scan_result_five_inf = 2131230961;
    public static final int scan_result_rate_bad = 2131230962;
    public static final int scan_result_rate_bad_click = 2131230963;
    public static final int scan_result_rate_des = 2131230964;
    public static final int scan_result_rate_email = 2131230965;
    public static final int scan_result_rate_good = 2131230966;
    public static final int scan_result_rate_title = 2131230967;
    public static final int scan_result_title_apps = 2131230968;
    public static final int scan_result_title_fake = 2131230969;
    public static final int scan_result_title_intruder = 2131230970;
    /**
     * These three scan_result_title_new_ names (2131231118 to 2131231120) are in the highest run.
     * The other scan_result_title_ names sit between 2131230968 and 2131230972.
     */
    public static final int scan_result_title_new_apps = 2131231118;
    public static final int scan_result_title_new_photos = 2131231119;
    public static final int scan_result_title_new_videos = 2131231120;
    public static final int scan_result_title_photos = 2131230971;
    public static final int scan_result_title_videos = 2131230972;
    public static final int scan_submit_ok = 2131230973;
    public static final int scan_subtitle = 2131230974;
    public static final int scan_tip_complete = 2131230975;
    public static final int scan_tip_danger = 2131230976;
    public static final int scan_tip_less_than_30_min = 2131230977;
    public static final int scan_tip_more_than_days = 2131230978;
    public static final int scan_tip_more_than_hours = 2131230979;
    public static final int scan_tip_never_scanned = 2131230980;
    public static final int scan_tip_process = 2131230981;
    public static final int scan_tip_scan_apps = 2131230982;
    public static final int scan_tip_scan_files = 2131230983;
    public static final int scan_tip_scan_photos = 2131230984;
    public static final int scan_tip_scan_videos = 2131230985;
    public static final int scan_title = 2131230986;
    public static final int search_hint = 2131230987;
    public static final int secure_code_expire_warning = 2131230988;
    public static final int secure_code_invalid = 2131230989;
    public static final int secure_code_not_received = 2131230990;
    public static final int secure_email = 2131230991;
    public static final int secure_email_hide_title = 2131230992;
    public static final int select_apps = 2131230993;
    public static final int select_apps_locked = 2131230994;
    public static final int send_code_fail = 2131230995;
    public static final int set_fake_fails = 2131230996;
    public static final int set_fake_success = 2131230997;
    public static final int set_graph = 2131230998;
    public static final int set_pass = 2131230999;
    public static final int set_passwd = 2131231000;
    public static final int set_passwd_tip = 2131231001;
    public static final int setting = 2131231002;
    public static final int setting_category_battery = 2131231003;
    public static final int setting_category_battery_desc = 2131231004;
    public static final int setting_category_notif = 2131231005;
    public static final int setting_category_password = 2131231006;
    public static final int setting_category_pattern = 2131231007;
    public static final int setting_modify_SQ = 2131231008;
    public static final int setting_reset_password = 2131231009;
    public static final int setting_reset_pattern = 2131231010;
    public static final int setting_vibrate_feedback = 2131231011;
    public static final int setting_vibrate_feedback_summary = 2131231012;
    public static final int share_msg = 2131231013;
    public static final int share_title = 2131231014;
    public static final int shared_user_label = 2131231121;
    public static final int shortcut_created = 2131231015;
    public static final int show_app_fail = 2131231016;
    public static final int sidebar_about_us = 2131231017;
    public static final int sidebar_check_update = 2131231018;
    public static final int sidebar_english = 2131231122;
    public static final int sidebar_hot_app = 2131231019;
    public static final int sidebar_language = 2131231123;
    public static final int sidebar_language_choose = 2131231020;
    public static final int sidebar_like = 2131231021;
    public static final int sidebar_plugins = 2131231022;
    public static final int sidebar_rate = 2131231023;
    public static final int sidebar_settings = 2131231024;
    public static final int sidebar_system_language = 2131231025;
    public static final int sidebar_theme = 2131231026;
    /**
     * At 2131230740 this value closes the abc_ run and comes just before GPS and NFC.
     */
    public static final int status_bar_notification_info_overflow = 2131230740;
    public static final int store_picture_message = 2131231124;
    public static final int store_picture_title = 2131231125;
    public static final int sunday = 2131231091;
    public static final int support = 2131231027;
    public static final int switch_mode_to = 2131231028;
    public static final int system_app_phone = 2131231029;
    public static final int system_app_systemui = 2131231030;
    public static final int tap_twice_to_exit = 2131231031;
    public static final int theme = 2131231032;
    public static final int thursday = 2131231092;
    public static final int tip_no_email = 2131231033;
    public static final int title = 2131231034;
    public static final int try_later = 2131231035;
    public static final int tuesday = 2131231093;
    public static final int tutorial_applock = 2131231036;
    public static final int tutorial_intruder = 2131231037;
    public static final int uninstall = 2131231094;
    public static final int uninstall_message = 2131231038;
    public static final int unlock_me = 2131231039;
    public static final int unlock_success = 2131231040;
    public static final int until_screen_off = 2131231041;
    public static final int update = 2131231042;
    public static final int update_title = 2131231043;
    /**
     * url_faq (2131231044) is in the first run, while the other url_ names are consecutive in the
     * highest run, 2131231126 to 2131231131.
     */
    public static final int url_faq = 2131231044;
    public static final int url_help_us_translate = 2131231126;
    public static final int url_like_in_facebook = 2131231127;
    public static final int url_like_in_google_plus = 2131231128;
    public static final int url_like_in_twitter = 2131231129;
    public static final int url_privacy_policy = 2131231130;
    public static final int url_website = 2131231131;
    public static final int use_graphic = 2131231045;
    public static final int use_normal = 2131231046;
    public static final int use_normal_passwd = 2131231047;
    public static final int use_pattern = 2131231048;
    public static final int verify = 2131231049;
    public static final int video_local_videos = 2131231050;
    public static final int video_select = 2131231051;
    public static final int video_vault_all = 2131231052;
    public static final int warning_for_no_secure_email = 2131231053;
    public static final int website = 2131231054;
    public static final int wednesday = 2131231095;
    public static final int wifi = 2131231055;
    public static final int xiaomi_alert_dialog = 2131231056;
    public static final int xiaomi_go = 2131231057;

    /**
     * The month values follow alphabetical order of name, not calendar order: Apr 2131231058, Aug
     * 2131231059, Dec 2131231060, Feb 2131231061, Jan 2131231062, Jul 2131231063, Jun 2131231064,
     * Mar 2131231065, May 2131231066, Nov 2131231067, Oct 2131231068, Sep 2131231069. Jan + 1 is
     * 2131231063, which is Jul. Code that picks a month by index needs an explicit table.
     */
    public static final int Jan = 2131231062;
    public static final int Feb = 2131231061;
    public static final int Mar = 2131231065;
    public static final int Apr = 2131231058;
    public static final int May = 2131231066;
    public static final int Jun = 2131231064;
    public static final int Jul = 2131231063;
    public static final int Aug = 2131231059;
    public static final int Sep = 2131231069;
    public static final int Oct = 2131231068;
    public static final int Nov = 2131231067;
    public static final int Dec = 2131231060;

    /**
     * The constructor is empty. An instance carries no data, because every field is static.
     */
    public R$string() {
    }
}
