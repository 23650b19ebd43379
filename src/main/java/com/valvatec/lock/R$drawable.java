/*
 * Maps each drawable name to a fixed int resource ID, the form in which Android resource APIs take
 * an image. Every value here shares the high 16 bits 0x7F02 and differs only in the low 16-bit
 * entry index. That index runs without a gap from 0 (abc_ab_share_pack_mtrl_alpha) to 377
 * (title_bar), so the 378 fields hold 378 distinct IDs. The fields follow one listing order, but
 * 18 of them carry indices 360 to 377 outside it, so listing order and ID order differ. Nothing is
 * computed at run time; the class holds only constants that other code reads.
 */
package com.valvatec.lock;

/**
 * Final with no explicit constructor, so it cannot be subclassed, but the compiler supplies a
 * default public constructor; an instance would hold no state, since every member is static. Each
 * field is a compile-time constant under Java rules, so javac copies its value into every class
 * that reads it; changing a value here without recompiling those classes leaves them on the old
 * ID.
 */
public final class R$drawable {
	/**
	 * Lowest ID in the class: 2130837504 is 0x7F020000, with package byte 0x7F, the type byte 0x02
	 * shared by every field here, and entry 0. With top byte 0x7F the value stays below
	 * Integer.MAX_VALUE (2147483647), so every ID here is a positive int, and none is 0, the value
	 * Android treats as no resource. An entry's index is its value minus 2130837504; for
	 * abc_action_bar_item_background_material on the next line that gives 1.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
	public static final int abc_action_bar_item_background_material = 2130837505;
	public static final int abc_btn_borderless_material = 2130837506;
	public static final int abc_btn_borderless_material_green = 2130837507;
	public static final int abc_btn_check_material = 2130837508;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837509;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837510;
	public static final int abc_btn_colored_material = 2130837511;
	public static final int abc_btn_default_mtrl_shape = 2130837512;
	public static final int abc_btn_default_mtrl_shape_green_dark = 2130837513;
	public static final int abc_btn_default_mtrl_shape_green_light = 2130837514;
	public static final int abc_btn_radio_material = 2130837515;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837516;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837517;
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837518;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837519;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837520;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837521;
	public static final int abc_cab_background_internal_bg = 2130837522;
	public static final int abc_cab_background_top_material = 2130837523;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837524;
	public static final int abc_control_background_material = 2130837525;
	public static final int abc_dialog_material_background_dark = 2130837526;
	public static final int abc_dialog_material_background_light = 2130837527;
	public static final int abc_edit_text_material = 2130837528;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837529;
	public static final int abc_ic_clear_mtrl_alpha = 2130837530;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837531;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837532;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837533;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837534;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837535;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837536;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837537;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837538;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837539;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837540;
	public static final int abc_item_background_holo_dark = 2130837541;
	public static final int abc_item_background_holo_light = 2130837542;
	public static final int abc_list_divider_mtrl_alpha = 2130837543;
	public static final int abc_list_focused_holo = 2130837544;
	public static final int abc_list_longpressed_holo = 2130837545;
	public static final int abc_list_pressed_holo_dark = 2130837546;
	public static final int abc_list_pressed_holo_light = 2130837547;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837548;
	public static final int abc_list_selector_background_transition_holo_light = 2130837549;
	public static final int abc_list_selector_disabled_holo_dark = 2130837550;
	public static final int abc_list_selector_disabled_holo_light = 2130837551;
	public static final int abc_list_selector_holo_dark = 2130837552;
	public static final int abc_list_selector_holo_light = 2130837553;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837554;
	public static final int abc_popup_background_mtrl_mult = 2130837555;
	public static final int abc_ratingbar_full_material = 2130837556;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2130837557;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837558;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837559;
	public static final int abc_scrubber_primary_mtrl_alpha = 2130837560;
	public static final int abc_scrubber_track_mtrl_alpha = 2130837561;
	public static final int abc_seekbar_thumb_material = 2130837562;
	public static final int abc_seekbar_track_material = 2130837563;
	public static final int abc_spinner_mtrl_am_alpha = 2130837564;
	public static final int abc_spinner_textfield_background_material = 2130837565;
	public static final int abc_switch_thumb_material = 2130837566;
	public static final int abc_switch_track_mtrl_alpha = 2130837567;
	public static final int abc_tab_indicator_material = 2130837568;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837569;
	public static final int abc_text_cursor_material = 2130837570;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837571;
	public static final int abc_textfield_default_mtrl_alpha = 2130837572;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837573;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837574;
	public static final int abc_textfield_search_material = 2130837575;
	/**
	 * Follows the last abc_ field directly: abc_textfield_search_material is 2130837575 and this
	 * one is 2130837576, entry 72 (0x48), written 0x7F020048 in hex.
	 */
	public static final int abs__btn_cab_done_pressed_holo_light = 2130837576;
	public static final int abs__menu_dropdown_panel_holo_light = 2130837577;
	public static final int ad_bg = 2130837578;
	public static final int ad_go = 2130837579;
	public static final int add_photo = 2130837580;
	public static final int app_foke_cover = 2130837581;
	public static final int app_mode_addmode = 2130837582;
	public static final int app_mode_delete = 2130837583;
	public static final int app_mode_return = 2130837584;
	public static final int app_mode_select = 2130837585;
	public static final int app_mode_shortcut = 2130837586;
	public static final int app_mode_unselect = 2130837587;
	public static final int app_mode_unshortcut = 2130837588;
	public static final int app_scaning_function = 2130837589;
	public static final int applock_app_advance_lockview = 2130837590;
	public static final int applock_lock_states_bg = 2130837591;
	public static final int applock_locked_bg = 2130837592;
	public static final int applock_mode_save = 2130837593;
	public static final int applock_search_white = 2130837594;
	public static final int applock_tutorial = 2130837595;
	public static final int applock_unlocked_bg = 2130837596;
	public static final int arrow_right = 2130837597;
	public static final int bac_circle2 = 2130837598;
	public static final int bac_cricle1 = 2130837599;
	public static final int background = 2130837600;
	public static final int bad_us = 2130837601;
	public static final int battery = 2130837602;
	public static final int beijing = 2130837603;
	public static final int btn_check_off_holo_light = 2130837604;
	public static final int btn_check_on_holo_light = 2130837605;
	public static final int btn_default_focused_holo_light = 2130837606;
	public static final int btn_default_normal_holo_dark = 2130837607;
	public static final int button_bg = 2130837608;
	public static final int bv_battery = 2130837609;
	public static final int bv_text_bg = 2130837610;
	public static final int card_bg = 2130837611;
	public static final int caution = 2130837612;
	public static final int circle_background = 2130837613;
	public static final int circle_background_wave = 2130837614;
	public static final int clear = 2130837615;
	public static final int click_effect = 2130837616;
	public static final int close = 2130837617;
	public static final int common_bootom_select = 2130837618;
	public static final int common_circle_red = 2130837619;
	public static final int component_list_it_bg = 2130837620;
	public static final int connect = 2130837621;
	public static final int continuous = 2130837622;
	public static final int continuous1 = 2130837623;
	public static final int del_focus = 2130837624;
	public static final int del_normal = 2130837625;
	public static final int delete = 2130837626;
	public static final int design_fab_background = 2130837627;
	public static final int design_snackbar_background = 2130837628;
	public static final int dialog_frame1_bg = 2130837629;
	public static final int divider = 2130837630;
	public static final int dly_new = 2130837631;
	public static final int document_file_empty = 2130837632;
	public static final int download = 2130837633;
	public static final int fake_check = 2130837634;
	public static final int fake_fc = 2130837635;
	public static final int fake_finger = 2130837636;
	public static final int fake_icon_1 = 2130837637;
	public static final int fake_icon_2 = 2130837638;
	public static final int fake_icon_3 = 2130837639;
	public static final int fake_none = 2130837640;
	public static final int fc_btn_bg = 2130837641;
	public static final int file_apk = 2130837642;
	public static final int file_document = 2130837643;
	public static final int file_folder = 2130837644;
	public static final int file_small_apk = 2130837645;
	public static final int finger_down = 2130837646;
	public static final int finger_up = 2130837647;
	public static final int five_rate_icon = 2130837648;
	public static final int five_rate_top = 2130837649;
	public static final int five_star_nexttime = 2130837650;
	public static final int five_star_popup_close_ = 2130837651;
	public static final int five_star_rating = 2130837652;
	public static final int help_white = 2130837653;
	public static final int hotapp_dowload = 2130837654;
	public static final int hotapp_launch = 2130837655;
	public static final int ic_action_back_dark = 2130837656;
	/**
	 * ic_action_backspace breaks the sequence: its neighbours ic_action_back_dark and
	 * ic_action_overflow are 2130837656 and 2130837657, while this one is 2130837868, entry 364,
	 * so ordering these fields by value does not reproduce the listing order.
	 */
	public static final int ic_action_backspace = 2130837868;
	public static final int ic_action_overflow = 2130837657;
	public static final int ic_action_secure = 2130837658;
	public static final int ic_dly = 2130837659;
	/**
	 * ic_launcher is 2130837660, entry 156 or 0x7F02009C; ic_launcher_red follows at entry 157.
	 */
	public static final int ic_launcher = 2130837660;
	public static final int ic_launcher_red = 2130837661;
	public static final int ic_media_pause = 2130837662;
	public static final int ic_media_play = 2130837663;
	/**
	 * icon is 2130837869 (entry 365), next after ic_action_backspace, whereas icon_facebook on the
	 * next line resumes the main run at 2130837664.
	 */
	public static final int icon = 2130837869;
	public static final int icon_facebook = 2130837664;
	public static final int icon_gplus = 2130837665;
	public static final int icon_notification = 2130837666;
	public static final int icon_twitter = 2130837667;
	public static final int indicator_code_lock_drag_direction_green_up = 2130837668;
	public static final int indicator_code_lock_drag_direction_red_up = 2130837669;
	public static final int intrude_attention = 2130837670;
	public static final int intrude_empty_bac = 2130837671;
	public static final int intrude_tip_bac = 2130837672;
	public static final int intruder_block = 2130837673;
	public static final int intruder_delete = 2130837674;
	public static final int intruder_tutorial = 2130837675;
	public static final int ivynews_actionbar_bottom = 2130837676;
	public static final int ivynews_ad = 2130837677;
	public static final int ivynews_back_top = 2130837678;
	public static final int ivynews_background_card = 2130837679;
	public static final int ivynews_background_tab = 2130837680;
	public static final int ivynews_background_tabs = 2130837681;
	public static final int ivynews_closebtn = 2130837682;
	public static final int ivynews_hot_gray = 2130837683;
	public static final int ivynews_hot_white = 2130837684;
	public static final int ivynews_logo = 2130837685;
	public static final int ivynews_progressbar_indeterminate_spinner_blue = 2130837686;
	public static final int ivynews_pull_down = 2130837687;
	public static final int ivynews_share_gray = 2130837688;
	public static final int ivynews_share_white = 2130837689;
	public static final int ivynews_source_gray = 2130837690;
	public static final int ivynews_source_white = 2130837691;
	public static final int ivynews_tabs_pattern_diagonal = 2130837692;
	public static final int ivynews_time_gray = 2130837693;
	public static final int ivynews_time_white = 2130837694;
	public static final int ivynews_video_count = 2130837695;
	public static final int ivynews_wifi_off = 2130837696;
	public static final int launch = 2130837697;
	public static final int launch_icon = 2130837698;
	public static final int left_slide_menu = 2130837699;
	public static final int line = 2130837700;
	public static final int lock_screen = 2130837701;
	public static final int ls_arrow = 2130837702;
	public static final int ls_arrow_bk = 2130837703;
	public static final int ls_roll_rocket_redpot = 2130837704;
	public static final int media_add_file = 2130837705;
	public static final int media_add_photo = 2130837706;
	public static final int media_add_video = 2130837707;
	public static final int media_bg = 2130837708;
	public static final int media_photo_empty = 2130837709;
	public static final int media_video_empty = 2130837710;
	/**
	 * menu_bg_new sits at entry 366 (2130837870); menu_item_background after it continues the main
	 * run at 2130837711, one above media_video_empty.
	 */
	public static final int menu_bg_new = 2130837870;
	public static final int menu_item_background = 2130837711;
	public static final int mode_add_shortcut = 2130837712;
	public static final int mode_listview_item_cliclk = 2130837713;
	public static final int mode_shortcut = 2130837714;
	public static final int native_ad_common = 2130837715;
	public static final int native_ad_common_large = 2130837716;
	public static final int native_ad_go = 2130837717;
	public static final int native_ad_green_bg = 2130837718;
	public static final int native_ad_green_dark = 2130837719;
	public static final int native_ad_green_light = 2130837720;
	public static final int new_icon = 2130837721;
	/**
	 * notification_template_icon_bg is entry 367 (2130837871); notification_theme continues the
	 * main run at 2130837722.
	 */
	public static final int notification_template_icon_bg = 2130837871;
	public static final int notification_theme = 2130837722;
	/**
	 * num_back through numpad_solid_inner occupy 2130837723 to 2130837731 in listing order, nine
	 * consecutive entries (219 to 227).
	 */
	public static final int num_back = 2130837723;
	public static final int num_del = 2130837724;
	public static final int numpad_bg = 2130837725;
	public static final int numpad_bg_create = 2130837726;
	public static final int numpad_normal = 2130837727;
	public static final int numpad_normal_create = 2130837728;
	public static final int numpad_pressed = 2130837729;
	public static final int numpad_ring_bright = 2130837730;
	public static final int numpad_solid_inner = 2130837731;
	public static final int of_faq = 2130837732;
	public static final int of_follow = 2130837733;
	public static final int of_rate = 2130837734;
	public static final int of_reset_passwd = 2130837735;
	public static final int of_support = 2130837736;
	public static final int one_photo_hide_icon = 2130837737;
	public static final int one_photo_visible_icon = 2130837738;
	public static final int overflow = 2130837739;
	public static final int overflow_btn = 2130837740;
	/**
	 * The passwd_ and pattern_ fields run unbroken from 2130837741 to 2130837754 (entries 237 to
	 * 250); each _create field sits one above the plain field it follows, e.g. passwd_dot
	 * 2130837741 and passwd_dot_create 2130837742.
	 */
	public static final int passwd_dot = 2130837741;
	public static final int passwd_dot_create = 2130837742;
	public static final int passwd_normal = 2130837743;
	public static final int passwd_normal_create = 2130837744;
	public static final int passwd_right = 2130837745;
	public static final int passwd_wrong = 2130837746;
	public static final int pattern_inner_normal = 2130837747;
	public static final int pattern_inner_normal_create = 2130837748;
	public static final int pattern_inner_right = 2130837749;
	public static final int pattern_normal = 2130837750;
	public static final int pattern_normal_create = 2130837751;
	public static final int pattern_right = 2130837752;
	public static final int pattern_right_create = 2130837753;
	public static final int pattern_wrong = 2130837754;
	public static final int photo_button_bg = 2130837755;
	/**
	 * photo_button_bg (2130837755) and its clicked, disabled and normal variants are not adjacent:
	 * these three take entries 368, 369 and 370, so no variant can be reached by adding a small
	 * offset to photo_button_bg.
	 */
	public static final int photo_button_bg_clicked = 2130837872;
	public static final int photo_button_bg_disabled = 2130837873;
	public static final int photo_button_bg_normal = 2130837874;
	public static final int photo_cehckbox_selecled = 2130837756;
	public static final int photo_checkbox_unselecled = 2130837757;
	public static final int photo_cover = 2130837758;
	public static final int photo_edit = 2130837759;
	public static final int photo_hide_icon = 2130837760;
	public static final int photo_hide_icon_unclick = 2130837761;
	public static final int photo_reversion_select = 2130837762;
	public static final int photo_select_all = 2130837763;
	public static final int photo_visible_icon = 2130837764;
	public static final int photo_visible_icon_unclick = 2130837765;
	/**
	 * place_holder, preview1 and preview2 hold 2130837875 to 2130837877 (entries 371 to 373);
	 * question_caution then resumes the main run at 2130837766, one above
	 * photo_visible_icon_unclick.
	 */
	public static final int place_holder=2130837875;
	public static final int preview1=2130837876;
	public static final int preview2=2130837877;
	public static final int question_caution = 2130837766;
	public static final int rate_bad = 2130837767;
	public static final int rate_close = 2130837768;
	public static final int rate_good = 2130837769;
	public static final int rate_us = 2130837770;
	public static final int recommend_flag = 2130837771;
	public static final int rotating_circle = 2130837772;
	/**
	 * scan_app_button through scan_video_button form 35 consecutive IDs, 2130837773 to 2130837807,
	 * entries 269 to 303 in listing order.
	 */
	public static final int scan_app_button = 2130837773;
	public static final int scan_applock_button = 2130837774;
	public static final int scan_bg_drawable = 2130837775;
	public static final int scan_cross = 2130837776;
	public static final int scan_cycle = 2130837777;
	public static final int scan_doc_button = 2130837778;
	public static final int scan_edge = 2130837779;
	public static final int scan_fake_cover = 2130837780;
	public static final int scan_inner = 2130837781;
	public static final int scan_intruder = 2130837782;
	public static final int scan_keyboard_white = 2130837783;
	public static final int scan_keyboard_white2 = 2130837784;
	public static final int scan_line = 2130837785;
	public static final int scan_line_bottom = 2130837786;
	public static final int scan_outter = 2130837787;
	public static final int scan_oval_red = 2130837788;
	public static final int scan_photo_button = 2130837789;
	public static final int scan_pointer = 2130837790;
	public static final int scan_result_ad_button = 2130837791;
	public static final int scan_result_advance = 2130837792;
	public static final int scan_result_app = 2130837793;
	public static final int scan_result_battery = 2130837794;
	public static final int scan_result_bg = 2130837795;
	public static final int scan_result_button = 2130837796;
	public static final int scan_result_fc = 2130837797;
	public static final int scan_result_file = 2130837798;
	public static final int scan_result_hide_app = 2130837799;
	public static final int scan_result_hot_apps = 2130837800;
	public static final int scan_result_intruder = 2130837801;
	public static final int scan_result_photo = 2130837802;
	public static final int scan_result_plugin = 2130837803;
	public static final int scan_result_rate = 2130837804;
	public static final int scan_result_speed_up = 2130837805;
	public static final int scan_result_video = 2130837806;
	public static final int scan_video_button = 2130837807;
	public static final int scaning_bootom_theme = 2130837808;
	public static final int scanning_apps = 2130837809;
	public static final int scanning_ball = 2130837810;
	public static final int scanning_ball_bg_new = 2130837811;
	public static final int scanning_bg_new = 2130837812;
	public static final int scanning_photo = 2130837813;
	public static final int scanning_video = 2130837814;
	/**
	 * selected_dir is entry 374 (2130837878); share_btnbg_clicked and share_btnbg_normal follow as
	 * entries 375 and 376, and side_bar_doc returns to the main run at 2130837815.
	 */
	public static final int selected_dir=2130837878;
	public static final int share_btnbg_clicked = 2130837879;
	public static final int share_btnbg_normal = 2130837880;
	public static final int side_bar_doc = 2130837815;
	public static final int side_bar_video = 2130837816;
	public static final int siderbar_check_update = 2130837817;
	public static final int siderbar_fakecover = 2130837818;
	public static final int siderbar_fakecover_red = 2130837819;
	public static final int siderbar_hot_apps = 2130837820;
	public static final int siderbar_rate = 2130837821;
	public static final int siderbar_setting = 2130837822;
	public static final int siderbar_share = 2130837823;
	public static final int siderbar_theme = 2130837824;
	public static final int siderbat_about_us = 2130837825;
	public static final int silde_bar = 2130837826;
	public static final int silder_pluginsin = 2130837827;
	public static final int slide = 2130837828;
	public static final int slide_new = 2130837829;
	/**
	 * smoke1 through smoke7 have consecutive values 2130837830 to 2130837836, so for these values
	 * smoke1 + 3 equals smoke4; smoke_list directly after them is 2130837837.
	 */
	public static final int smoke1 = 2130837830;
	public static final int smoke2 = 2130837831;
	public static final int smoke3 = 2130837832;
	public static final int smoke4 = 2130837833;
	public static final int smoke5 = 2130837834;
	public static final int smoke6 = 2130837835;
	public static final int smoke7 = 2130837836;
	public static final int smoke_list = 2130837837;
	public static final int speed = 2130837838;
	public static final int speed1 = 2130837839;
	public static final int speed_bg_line = 2130837840;
	public static final int speed_rocket = 2130837841;
	public static final int speed_rocket_fire = 2130837842;
	public static final int submit_ok = 2130837843;
	public static final int switch_blue = 2130837844;
	public static final int switch_gprs = 2130837845;
	public static final int switch_gps = 2130837846;
	public static final int switch_hotspot = 2130837847;
	public static final int switch_nfc = 2130837848;
	public static final int switch_wifi = 2130837849;
	public static final int text_button = 2130837850;
	public static final int theme_bg = 2130837851;
	public static final int theme_diy = 2130837852;
	public static final int theme_install_apply = 2130837853;
	public static final int theme_pic = 2130837854;
	/**
	 * title_bar has 2130837881, entry 377, the highest ID in the class; trickle after it continues
	 * the main run at 2130837855.
	 */
	public static final int title_bar=2130837881;
	public static final int trickle = 2130837855;
	public static final int trickle1 = 2130837856;
	public static final int tutorial_check = 2130837857;
	public static final int tutorial_not_check = 2130837858;
	public static final int uninstall = 2130837859;
	public static final int unlock_remind_many_times = 2130837860;
	public static final int upgrade_icon = 2130837861;
	public static final int video_play = 2130837862;
	/**
	 * xiala_close, at 2130837863 (entry 359), ends the run of 360 IDs, entries 0 to 359, whose
	 * values rise by one in the order the fields are listed, skipping the 18 fields placed
	 * elsewhere.
	 */
	public static final int xiala_close = 2130837863;
	/**
	 * beijing_color opens the out-of-order block at entry 360 (2130837864); it is not next to
	 * beijing (2130837603), so its value is 261 above beijing's.
	 */
	public static final int beijing_color=2130837864;

	/**
	 * button_bg_clicked, button_bg_disabled and button_bg_normal take entries 361 to 363, apart
	 * from button_bg at 2130837608; together with beijing_color they fill the space between
	 * xiala_close (359) and ic_action_backspace (364), which leaves entries 0 to 377 with no hole.
	 */
	public static final int button_bg_clicked=2130837865;
	public static final int button_bg_disabled=2130837866;
	public static final int button_bg_normal=2130837867;
	
}
