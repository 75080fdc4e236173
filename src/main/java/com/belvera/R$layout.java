/*
 * Maps each layout resource name to the int ID that LayoutInflater.inflate or
 * Activity.setContentView takes to build a view tree from its XML. Unlike the dimension IDs, these
 * run in alphabetical field order with no gaps, so each value is 2130903040 plus the field's
 * position. Because every field is a compile-time constant, javac inlines the number into every
 * class that uses it. If regeneration renumbers entries, callers compiled against the old values
 * inflate the wrong layout until they are rebuilt as well.
 */
package com.belvera;

public final class R$layout {
    /**
     * Entry 0 of the layout type: 2130903040 is 0x7F030000, meaning package 0x7F, type 0x03 and
     * entry index 0. It is the base for every other ID in this class.
     */
    public static final int about = 2130903040;
    /**
     * A block of 21 abs__ layouts fills entries 1 through 21 (2130903041 to 2130903061). They sit
     * side by side only because alphabetical numbering groups the shared prefix.
     */
    public static final int abs__action_bar_home = 2130903041;
    public static final int abs__action_bar_tab = 2130903042;
    public static final int abs__action_bar_tab_bar_view = 2130903043;
    public static final int abs__action_bar_title_item = 2130903044;
    public static final int abs__action_menu_item_layout = 2130903045;
    public static final int abs__action_menu_layout = 2130903046;
    public static final int abs__action_mode_bar = 2130903047;
    public static final int abs__action_mode_close_item = 2130903048;
    public static final int abs__activity_chooser_view = 2130903049;
    public static final int abs__activity_chooser_view_list_item = 2130903050;
    public static final int abs__list_menu_item_checkbox = 2130903051;
    public static final int abs__list_menu_item_icon = 2130903052;
    public static final int abs__list_menu_item_radio = 2130903053;
    public static final int abs__popup_menu_item_layout = 2130903054;
    public static final int abs__screen_action_bar = 2130903055;
    public static final int abs__screen_action_bar_overlay = 2130903056;
    public static final int abs__screen_simple = 2130903057;
    public static final int abs__screen_simple_overlay_action_mode = 2130903058;
    public static final int abs__search_dropdown_item_icons_2line = 2130903059;
    public static final int abs__search_view = 2130903060;
    public static final int abs__simple_dropdown_hint = 2130903061;
    /**
     * Entry 22 (0x7F030016) follows directly after the last abs__ entry at 21, so numbering has no
     * gap between prefix groups.
     */
    public static final int action_upload_view = 2130903062;
    public static final int actionbar_practice_result = 2130903063;
    public static final int actionbar_tileview = 2130903064;
    /**
     * First of 85 activity_ layouts, which fill entries 25 through 109 (2130903065 to 2130903149).
     */
    public static final int activity_assemble_detail = 2130903065;
    public static final int activity_banner_webveiw = 2130903066;
    public static final int activity_cartoon = 2130903067;
    public static final int activity_cartoon_web = 2130903068;
    public static final int activity_check_in = 2130903069;
    public static final int activity_choose_education_phase = 2130903070;
    public static final int activity_choose_grade_share = 2130903071;
    public static final int activity_coach_comment = 2130903072;
    public static final int activity_coach_detail = 2130903073;
    public static final int activity_coin_balance = 2130903074;
    public static final int activity_cropimage = 2130903075;
    public static final int activity_drawing_paper = 2130903076;
    public static final int activity_essay_course_tree = 2130903077;
    public static final int activity_essay_detail = 2130903078;
    public static final int activity_exercise = 2130903079;
    public static final int activity_homework_main = 2130903080;
    public static final int activity_homework_practice = 2130903081;
    public static final int activity_homework_result = 2130903082;
    public static final int activity_homework_view_result = 2130903083;
    public static final int activity_knowledge_course_tree = 2130903084;
    public static final int activity_knowledge_cousre_profile = 2130903085;
    public static final int activity_knowledge_detail = 2130903086;
    /**
     * This sorts right after activity_knowledge_detail because a name that is a prefix of another
     * comes first. That gives 2130903087 here against 2130903086 for the shorter name.
     */
    public static final int activity_knowledge_detail3 = 2130903087;
    public static final int activity_login = 2130903088;
    public static final int activity_login_by_email = 2130903089;
    /**
     * Worked check of the position rule: 2130903090 - 2130903040 = 50, so this is entry 50, or
     * 0x7F030032.
     */
    public static final int activity_main = 2130903090;
    public static final int activity_my = 2130903091;
    public static final int activity_new_plan = 2130903092;
    public static final int activity_new_plan_coupon_list = 2130903093;
    public static final int activity_new_plan_coupon_result = 2130903094;
    public static final int activity_new_plan_coupons = 2130903095;
    public static final int activity_new_plan_desc = 2130903096;
    public static final int activity_new_plan_intro = 2130903097;
    public static final int activity_new_plan_main = 2130903098;
    public static final int activity_new_plan_selected_detail = 2130903099;
    public static final int activity_new_review = 2130903100;
    public static final int activity_open_class = 2130903101;
    public static final int activity_operation = 2130903102;
    public static final int activity_paint_paper_guide = 2130903103;
    public static final int activity_pay_main = 2130903104;
    public static final int activity_pay_order = 2130903105;
    public static final int activity_pay_result = 2130903106;
    public static final int activity_plan_sale_promotion = 2130903107;
    public static final int activity_practice_record = 2130903108;
    public static final int activity_practice_result = 2130903109;
    public static final int activity_register = 2130903110;
    public static final int activity_register_by_phone = 2130903111;
    public static final int activity_register_by_phone_next = 2130903112;
    public static final int activity_renewal_coach = 2130903113;
    public static final int activity_reset_by_phone_one = 2130903114;
    public static final int activity_reset_by_phone_two = 2130903115;
    public static final int activity_reset_password = 2130903116;
    public static final int activity_reset_password_channel = 2130903117;
    public static final int activity_review_setting = 2130903118;
    public static final int activity_search = 2130903119;
    public static final int activity_search_result_detail = 2130903120;
    public static final int activity_select_coupon = 2130903121;
    public static final int activity_selected_plan = 2130903122;
    public static final int activity_set_phone = 2130903123;
    public static final int activity_set_version = 2130903124;
    public static final int activity_share_assemble_list = 2130903125;
    public static final int activity_share_comment = 2130903126;
    public static final int activity_share_info = 2130903127;
    public static final int activity_share_mall = 2130903128;
    /**
     * The same prefix rule applies here. activity_share_mall takes 2130903128, then this _2
     * variant takes 2130903129, ahead of activity_share_mall_detail at 2130903130 because '2'
     * sorts before 'd'.
     */
    public static final int activity_share_mall_2 = 2130903129;
    public static final int activity_share_mall_detail = 2130903130;
    public static final int activity_shop_buy_currency = 2130903131;
    public static final int activity_shop_buy_video_monthy = 2130903132;
    public static final int activity_shop_main = 2130903133;
    public static final int activity_sign_in_class = 2130903134;
    public static final int activity_store_question_detail = 2130903135;
    public static final int activity_update = 2130903136;
    public static final int activity_video_detail = 2130903137;
    public static final int activity_video_full_screen = 2130903138;
    public static final int activity_video_more_quesion = 2130903139;
    public static final int activity_video_more_relative = 2130903140;
    public static final int activity_video_more_wiki = 2130903141;
    public static final int activity_video_player = 2130903142;
    public static final int activity_video_quesiton_detail = 2130903143;
    public static final int activity_video_view_record = 2130903144;
    public static final int activity_view_result = 2130903145;
    public static final int activity_vip_plan = 2130903146;
    public static final int activity_wiki_all_choose_guide = 2130903147;
    public static final int activity_wiki_content_guide = 2130903148;
    public static final int activity_wiki_question_guide = 2130903149;
    /**
     * Numbering resumes at entry 110 (2130903150), right after the activity_ block ends at 109.
     */
    public static final int add_assemble = 2130903150;
    public static final int add_or_edit_note = 2130903151;
    public static final int agreement = 2130903152;
    public static final int alert_dialog = 2130903153;
    public static final int assemble_detail_header = 2130903154;
    public static final int assemble_label_item = 2130903155;
    public static final int assemble_select_dialog_layout = 2130903156;
    public static final int assemble_title_item = 2130903157;
    public static final int base_progress_loading = 2130903158;
    public static final int big_image_layout = 2130903159;
    public static final int buttons = 2130903160;
    public static final int cartoon_item = 2130903161;
    public static final int choose_image_dialog_layout = 2130903162;
    public static final int course_assemble_dialog_layout = 2130903163;
    public static final int course_profile_loading_error = 2130903164;
    public static final int course_select_dialog = 2130903165;
    public static final int cropimage = 2130903166;
    public static final int dlg_reset_password = 2130903167;
    public static final int dlg_review_rule = 2130903168;
    public static final int dlg_review_tip = 2130903169;
    public static final int dlg_use_tip = 2130903170;
    public static final int essay_question_view = 2130903171;
    /**
     * The fab__ block holds four IDs, 2130903172 to 2130903175, which are entries 132 to 135.
     */
    public static final int fab__header_container = 2130903172;
    public static final int fab__listview_container = 2130903173;
    public static final int fab__scrollview_container = 2130903174;
    public static final int fab__webview_container = 2130903175;
    public static final int feedback = 2130903176;
    /**
     * fragment_ layouts run from 2130903177 to 2130903184, entries 137 to 144.
     */
    public static final int fragment_find_more = 2130903177;
    public static final int fragment_knowledge_store = 2130903178;
    public static final int fragment_new_plan = 2130903179;
    public static final int fragment_new_plan_case = 2130903180;
    public static final int fragment_new_plan_coach = 2130903181;
    public static final int fragment_new_plan_comment = 2130903182;
    public static final int fragment_note_main_bak = 2130903183;
    public static final int fragment_question_record = 2130903184;
    public static final int frame_custom_video_player = 2130903185;
    public static final int guide = 2130903186;
    public static final int guide_dialog = 2130903187;
    public static final int guide_new = 2130903188;
    public static final int guide_second_page = 2130903189;
    public static final int header = 2130903190;
    public static final int homework_entry_item = 2130903191;
    /**
     * item_ layouts span entries 152 through 177 (2130903192 to 2130903217), 26 IDs in all.
     */
    public static final int item_assemble_filter = 2130903192;
    public static final int item_auto_complete_textview = 2130903193;
    public static final int item_card = 2130903194;
    public static final int item_category = 2130903195;
    public static final int item_coach = 2130903196;
    public static final int item_coach_comment = 2130903197;
    public static final int item_coach_review = 2130903198;
    public static final int item_coupon = 2130903199;
    public static final int item_guide = 2130903200;
    public static final int item_guide_login = 2130903201;
    public static final int item_knowledge_course_profie = 2130903202;
    public static final int item_knowledge_store = 2130903203;
    public static final int item_my_coupon = 2130903204;
    public static final int item_profile_tree_child = 2130903205;
    public static final int item_profile_tree_group = 2130903206;
    public static final int item_question_record = 2130903207;
    public static final int item_reivew_result = 2130903208;
    public static final int item_selected_coupon = 2130903209;
    public static final int item_selected_plan = 2130903210;
    public static final int item_set_version = 2130903211;
    public static final int item_share_mall = 2130903212;
    public static final int item_subjects_gallery = 2130903213;
    public static final int item_today_video = 2130903214;
    public static final int item_video_question_record = 2130903215;
    public static final int item_video_wiki_store = 2130903216;
    public static final int item_wiki_main = 2130903217;
    /**
     * Four jc_ layouts sit at entries 178 to 181 (2130903218 to 2130903221).
     */
    public static final int jc_layout_base = 2130903218;
    public static final int jc_layout_standard = 2130903219;
    public static final int jc_progress_dialog = 2130903220;
    public static final int jc_volume_dialog = 2130903221;
    public static final int knowledge_assemble_dialog_layout = 2130903222;
    public static final int knowledge_child_view = 2130903223;
    public static final int knowledge_detail_footer_view = 2130903224;
    public static final int knowledge_detail_view = 2130903225;
    public static final int knowledge_group_view = 2130903226;
    public static final int knowledge_video_container = 2130903227;
    public static final int launch = 2130903228;
    public static final int layout_dot = 2130903229;
    public static final int loading_dialog_layout = 2130903230;
    public static final int loading_error = 2130903231;
    public static final int loading_view = 2130903232;
    public static final int loadmore = 2130903233;
    public static final int login_progress_dialog = 2130903234;
    /**
     * main (2130903235, entry 195) comes before main_coure_review_head at entry 196 because the
     * bare name is a prefix of the longer one.
     */
    public static final int main = 2130903235;
    public static final int main_coure_review_head = 2130903236;
    public static final int main_guide_dialog = 2130903237;
    public static final int main_page_activity = 2130903238;
    /**
     * The unsuffixed filter header name is numbered first, then the 2 and 3 variants, giving
     * 2130903239, 2130903240 and 2130903241 in turn.
     */
    public static final int main_page_list_filter_head_view = 2130903239;
    public static final int main_page_list_filter_head_view2 = 2130903240;
    public static final int main_page_list_filter_head_view3 = 2130903241;
    public static final int main_page_list_head_finish_review = 2130903242;
    public static final int main_page_list_head_finish_review_new = 2130903243;
    public static final int main_page_list_head_start_review = 2130903244;
    public static final int main_page_list_head_start_review_none_note = 2130903245;
    public static final int main_page_list_head_start_review_subjects = 2130903246;
    public static final int main_page_list_head_start_review_today_note = 2130903247;
    public static final int main_page_list_never_add_note_or_wiki = 2130903248;
    public static final int main_page_question_head_view = 2130903249;
    public static final int menu_item_action_refresh = 2130903250;
    public static final int more_relate_video_view = 2130903251;
    public static final int new_review_result_footerview = 2130903252;
    public static final int note_assemble_item = 2130903253;
    public static final int note_item = 2130903254;
    public static final int note_item_ask_and_answer = 2130903255;
    public static final int notification = 2130903256;
    public static final int notification_bg = 2130903257;
    public static final int post = 2130903258;
    public static final int profile = 2130903259;
    /**
     * Of the two pull_to_refresh headers, horizontal (2130903260) sorts before vertical
     * (2130903261) because 'h' comes before 'v'.
     */
    public static final int pull_to_refresh_header_horizontal = 2130903260;
    public static final int pull_to_refresh_header_vertical = 2130903261;
    public static final int question_record_switch = 2130903262;
    public static final int question_store_del_dialog_layout = 2130903263;
    public static final int question_view = 2130903264;
    public static final int question_view_option = 2130903265;
    /**
     * reivew_more_layout takes 2130903266 (entry 226), one below review at 2130903267, because 'i'
     * sorts before 'v' in the third letter.
     */
    public static final int reivew_more_layout = 2130903266;
    public static final int review = 2130903267;
    public static final int review_finish_bg = 2130903268;
    public static final int review_item_guide = 2130903269;
    public static final int review_next = 2130903270;
    public static final int review_next_in_assemble = 2130903271;
    public static final int review_next_new = 2130903272;
    public static final int review_question_view = 2130903273;
    public static final int ry_menu_include = 2130903274;
    public static final int sample_activity = 2130903275;
    public static final int search = 2130903276;
    public static final int set_version_view = 2130903277;
    public static final int share_comment_view = 2130903278;
    public static final int share_custom_title_bar = 2130903279;
    public static final int share_filter_popup = 2130903280;
    public static final int share_info_view = 2130903281;
    public static final int share_mall_detail_header = 2130903282;
    public static final int share_mall_message = 2130903283;
    /**
     * The sherlock_ pair holds 2130903284 and 2130903285; spinner_dropdown_item comes first
     * because 'd' sorts before 'i'.
     */
    public static final int sherlock_spinner_dropdown_item = 2130903284;
    public static final int sherlock_spinner_item = 2130903285;
    public static final int shop_buy_currency_dialog_layout = 2130903286;
    public static final int shop_buy_video_monthy_dialog_layout = 2130903287;
    /**
     * skyblue_ layouts take six consecutive IDs, 2130903288 to 2130903293, entries 248 to 253.
     */
    public static final int skyblue_editpage = 2130903288;
    public static final int skyblue_editpage_at_layout = 2130903289;
    public static final int skyblue_editpage_inc_image_layout = 2130903290;
    public static final int skyblue_share_actionbar = 2130903291;
    public static final int skyblue_share_platform_list = 2130903292;
    public static final int skyblue_share_platform_list_item = 2130903293;
    public static final int store_question_dlg = 2130903294;
    public static final int take_picture_activity = 2130903295;
    /**
     * umeng_ layouts fill entries 256 through 285 (2130903296 to 2130903325), 30 IDs.
     */
    public static final int umeng_bak_at_list = 2130903296;
    public static final int umeng_bak_at_list_item = 2130903297;
    public static final int umeng_bak_platform_item_simple = 2130903298;
    public static final int umeng_bak_platform_selector_dialog = 2130903299;
    public static final int umeng_common_download_notification = 2130903300;
    public static final int umeng_example_about_update = 2130903301;
    public static final int umeng_example_auto_update = 2130903302;
    public static final int umeng_example_manual_update = 2130903303;
    public static final int umeng_example_silent_update = 2130903304;
    public static final int umeng_example_tab_indicator = 2130903305;
    public static final int umeng_example_update_main = 2130903306;
    public static final int umeng_example_update_process = 2130903307;
    public static final int umeng_example_update_setting = 2130903308;
    public static final int umeng_socialize_at_item = 2130903309;
    public static final int umeng_socialize_at_overlay = 2130903310;
    public static final int umeng_socialize_at_view = 2130903311;
    public static final int umeng_socialize_base_alert_dialog = 2130903312;
    public static final int umeng_socialize_base_alert_dialog_button = 2130903313;
    public static final int umeng_socialize_bind_select_dialog = 2130903314;
    public static final int umeng_socialize_composer_header = 2130903315;
    public static final int umeng_socialize_failed_load_page = 2130903316;
    public static final int umeng_socialize_full_alert_dialog = 2130903317;
    public static final int umeng_socialize_full_alert_dialog_item = 2130903318;
    public static final int umeng_socialize_full_curtain = 2130903319;
    public static final int umeng_socialize_oauth_dialog = 2130903320;
    public static final int umeng_socialize_post_share = 2130903321;
    public static final int umeng_socialize_shareboard_item = 2130903322;
    public static final int umeng_socialize_simple_spinner_item = 2130903323;
    public static final int umeng_socialize_titile_bar = 2130903324;
    public static final int umeng_update_dialog = 2130903325;
    public static final int update_info_dialog = 2130903326;
    /**
     * video_ layouts run from 2130903327 to 2130903332, entries 287 to 292.
     */
    public static final int video_open_recommend_dialog = 2130903327;
    public static final int video_play_buy_coin_dialog = 2130903328;
    public static final int video_play_pay_coin_dialog = 2130903329;
    public static final int video_recommend_view = 2130903330;
    public static final int video_today_no_recommend_view = 2130903331;
    public static final int video_today_recommend_view = 2130903332;
    /**
     * view_ layouts cover entries 293 through 308 (2130903333 to 2130903348), 16 IDs.
     */
    public static final int view_error_flag = 2130903333;
    public static final int view_header_placeholder = 2130903334;
    public static final int view_kenburns = 2130903335;
    public static final int view_menu_quit = 2130903336;
    public static final int view_menu_show_chapter = 2130903337;
    public static final int view_new_plan_header = 2130903338;
    public static final int view_practice_result_head = 2130903339;
    public static final int view_result_child = 2130903340;
    public static final int view_result_index = 2130903341;
    public static final int view_review_setting = 2130903342;
    public static final int view_right_flag = 2130903343;
    public static final int view_right_index = 2130903344;
    public static final int view_search_result = 2130903345;
    public static final int view_search_suggestion = 2130903346;
    public static final int view_wiki_plan = 2130903347;
    public static final int view_wiki_practice = 2130903348;
    public static final int wiki_essay_footer = 2130903349;
    public static final int wiki_list_footer = 2130903350;
    /**
     * Last layout: 2130903351 - 2130903040 = 311, which is 0x7F030137, so the class holds 312
     * layout IDs. A layout added anywhere but the end of the alphabetical order would shift every
     * later value by one on regeneration.
     */
    public static final int wiki_plan_recommend = 2130903351;

    /**
     * Only static constants are declared, so an instance of this class has no state.
     */
    public R$layout() {
    }
}
