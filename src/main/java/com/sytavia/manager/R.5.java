package com.sytavia.manager;

public final class R {

    public static final class string {
        public static final int set_name = 0x7f0a03f3;
        public static final int set_nick = 0x7f0a03f4;
        public static final int set_photo = 0x7f0a03f2;
        public static final int set_password = 0x7f0a03f0;
        public static final int set_save_ok = 0x7f0a03f1;

        public static final int set_mail_work = 0x7f0a03f8;
        public static final int set_wx = 0x7f0a03f7;
        public static final int set_phone = 0x7f0a03f6;
        public static final int set_duty = 0x7f0a03f5;
        public static final int set_introduction = 0x7f0a03fa;
        public static final int set_sex = 0x7f0a03fb;
        public static final int set_sex_mail = 0x7f0a03fc;
        public static final int set_sex_female = 0x7f0a03fd;

        public static final int set_shengxiao = 0x7f0a0400;

        public static final int set_qq = 0x7f0a0409;
        public static final int set_msn = 0x7f0a040a;
        public static final int set_sina = 0x7f0a040d;
        public static final int set_tencent = 0x7f0a040c;
        public static final int set_page = 0x7f0a040b;
        public static final int set_site_current = 0x7f0a0408;

        public static final int set_site = 0x7f0a0407;
        public static final int set_mail_self = 0x7f0a0406;
        public static final int set_mail = 0x7f0a03f9;

        public static final int set_history = 0x7f0a0410;
        public static final int set_school = 0x7f0a0411;
        public static final int set_first_language = 0x7f0a0412;
        public static final int set_emergency_name = 0x7f0a040e;
        public static final int set_second_language = 0x7f0a0413;
        public static final int set_emergency_phone = 0x7f0a040f;
        public static final int set_third_language = 0x7f0a0414;
        public static final int set_no = 0x7f0a0415;
        public static final int set_leader = 0x7f0a0418;
        public static final int set_duty_desc = 0x7f0a0419;
        public static final int set_name_empty = 0x7f0a041a;
        public static final int set_nick_empty = 0x7f0a041b;
        public static final int set_phone_empty = 0x7f0a041c;

        public static final int set_switch_voice = 0x7f0a043b;
        public static final int set_feedback = 0x7f0a0439;
        public static final int set_feedback_title = 0x7f0a043a;

        public static final int set_version = 0x7f0a0434;
        public static final int set_version_check = 0x7f0a0435;
        public static final int set_version_intro = 0x7f0a0436;
        public static final int set_version_newest_toast = 0x7f0a0437;
        public static final int set_version_intro_empty = 0x7f0a0438;

        public static final int set_more = 0x7f0a03ef;
        public static final int set_title = 0x7f0a03ee;
        public static final int set_operator_title = 0x7f0a0452;
        public static final int set_open_account = 0x7f0a0441;
        public static final int set_open_account_no_right = 0x7f0a0442;
        public static final int set_invite_no_right = 0x7f0a0443;
        public static final int set_manage_account = 0x7f0a0444;
        public static final int set_more_advanced = 0x7f0a0445;
        public static final int set_upgrade = 0x7f0a0446;
        public static final int set_phone_book_title = 0x7f0a0468;
        public static final int setting_title = 0x7f0a03e1;
        public static final int setting_edit_hint = 0x7f0a03e3;
        public static final int setting_photo_load_error = 0x7f0a03e4;

        public static final int wo = 0x7f0a028f;
        public static final int sign_mine = 0x7f0a0078;
        public static final int vote_mine = 0x7f0a0088;
        public static final int trends_type_all = 0x7f0a0341;
        public static final int trends_type_mine = 0x7f0a0342;
        public static final int trends_type_attention = 0x7f0a0343;
        public static final int trends_type_at = 0x7f0a0344;
        public static final int trends_type_atgroup = 0x7f0a0345;
        public static final int trends_type_comment = 0x7f0a0346;
        public static final int trends_type_praise = 0x7f0a0347;
        public static final int trends_type_recommendation = 0x7f0a0348;
        public static final int trends_type_news = 0x7f0a0349;
        public static final int trends_type_value_all = 0x7f0a034a;
        public static final int trends_type_value_mine = 0x7f0a034b;
        public static final int trends_type_value_attention = 0x7f0a034c;
        public static final int trends_type_value_at = 0x7f0a034d;
        public static final int trends_type_value_atgroup = 0x7f0a034e;
        public static final int trends_type_value_comment = 0x7f0a034f;
        public static final int trends_type_value_praise = 0x7f0a0350;

        public static final int tencent_no_right = 0x7f0a0230;
        public static final int tencent_select_right = 0x7f0a0231;
        public static final int tencent_select_right_ok = 0x7f0a0232;
        public static final int tencent_net_error = 0x7f0a0233;
        public static final int tencent_loading = 0x7f0a0235;
        public static final int tencent_sending = 0x7f0a0234;
        public static final int tencent_send_success = 0x7f0a0236;
        public static final int tencent_send_failed = 0x7f0a0237;
        public static final int tencent_send_cancel = 0x7f0a0238;
        public static final int tencent_auth_passed = 0x7f0a0239;
        public static final int sina_send_success = 0x7f0a022c;
        public static final int sina_send_failed = 0x7f0a022d;
        public static final int sina_send_cancel = 0x7f0a022e;

        public static final int vcard_no_app = 0x7f0a0513;
        public static final int share_empty = 0x7f0a021d;
        public static final int share_apk_intro1 = 0x7f0a021e;
        public static final int share_apk_intro2 = 0x7f0a021f;
        public static final int share_apk_intro3 = 0x7f0a0220;
        public static final int share_journal_name = 0x7f0a0224;
        public static final int vcard_account_clear_error = 0x7f0a0519;
        public static final int vcard_upload_img_start = 0x7f0a051b;
        public static final int vcard_upload_img_error = 0x7f0a051a;
        public static final int work_flow_activity = 0x7f0a0243;
        public static final int work_flow_title = 0x7f0a0242;
        public static final int work_flow_status_title = 0x7f0a0244;
        public static final int work_flow_tag_title = 0x7f0a0256;

        public static final int share_apk_pop = 0x7f0a0223;
        public static final int share_apk_title = 0x7f0a0221;
        public static final int share_apk_btn = 0x7f0a0222;
        public static final int workfile_article_edit = 0x7f0a01aa;
        public static final int workfile_title = 0x7f0a018f;
        public static final int workfile_card_folder_ok = 0x7f0a0190;
        public static final int workfile_error_url = 0x7f0a0191;
        public static final int workfile_accept_vcard = 0x7f0a0192;
        public static final int workfile_tab_vcard = 0x7f0a0193;
        public static final int workfile_tab_article = 0x7f0a0194;
        public static final int workfile_tab_doc = 0x7f0a0195;
        public static final int workfile_tab_pic = 0x7f0a0196;
        public static final int workfile_tab_pic_title = 0x7f0a0197;
        public static final int workfile_tab_pic_empty = 0x7f0a0198;
        public static final int workfile_tab_other = 0x7f0a0199;
        public static final int workfile_detail_edit = 0x7f0a019a;
        public static final int workfile_detail_del = 0x7f0a019b;
        public static final int workfile_detail_load = 0x7f0a019c;
        public static final int workfile_detail_preview = 0x7f0a019d;
        public static final int workfile_detail_public = 0x7f0a019e;
        public static final int workfile_detail_cancel = 0x7f0a019f;
        public static final int workfile_detail_share = 0x7f0a01a0;
        public static final int workfile_detail_share_content = 0x7f0a01a1;
        public static final int workfile_tag_title = 0x7f0a01a2;
        public static final int workfile_tag_update_title = 0x7f0a01a3;
        public static final int workfile_tag_add_title = 0x7f0a01a4;
        public static final int workfile_share_summary = 0x7f0a01a5;
        public static final int workfile_pic_recommended = 0x7f0a01a6;
        public static final int workfile_pic_recommend_ok = 0x7f0a01a7;
        public static final int workfile_pic_recommend_cancel = 0x7f0a01a8;
        public static final int workfile_article_add = 0x7f0a01a9;
        public static final int workfile_article_add_ok = 0x7f0a01ab;
        public static final int weizhan_search_title = 0x7f0a04cd;
        public static final int weizhan_search_hint = 0x7f0a04ce;
        public static final int weizhan_category_empty = 0x7f0a04cb;
        public static final int weizhan_back = 0x7f0a04cc;
        public static final int weizhan_liuyan_content = 0x7f0a04e0;
        public static final int weizhan_liuyan_content_hint = 0x7f0a04e1;
        public static final int weizhan_liuyan_email = 0x7f0a04e9;
        public static final int weizhan_liuyan_email_hint = 0x7f0a04ea;
        public static final int weizhan_liuyan_empty_hint = 0x7f0a04e2;
        public static final int weizhan_liuyan_type = 0x7f0a04e3;
        public static final int weizhan_liuyan_name = 0x7f0a04e4;
        public static final int weizhan_liuyan_name_value = 0x7f0a04e5;
        public static final int weizhan_liuyan_phone = 0x7f0a04e7;

        public static final int share_qrcode = 0x7f0a0218;
        public static final int share_qrcode_toast = 0x7f0a021c;

        public static final int share_title = 0x7f0a0214;
        public static final int share_sms = 0x7f0a0217;
        public static final int share_copy = 0x7f0a0219;
        public static final int share_sina = 0x7f0a021a;
        public static final int share_tencent = 0x7f0a021b;
        public static final int share_wx = 0x7f0a0216;
        public static final int share_wx_frend = 0x7f0a0215;
        public static final int share_to = 0x7f0a02aa;
        public static final int share_weibo = 0x7f0a02ab;
        public static final int share_to_sms = 0x7f0a03b5;
        public static final int share_email = 0x7f0a03b6;
        public static final int share_sms_hint = 0x7f0a03b7;
        public static final int share_email_hint = 0x7f0a03b8;
        public static final int wx_send_success = 0x7f0a0225;
        public static final int wx_send_cancel = 0x7f0a0226;
        public static final int wx_send_deny = 0x7f0a0227;
        public static final int wx_send_unknown = 0x7f0a0228;
        public static final int wx_send_error = 0x7f0a0229;
        public static final int wx_not_supported = 0x7f0a022a;
        public static final int wx_supported = 0x7f0a022b;
        public static final int sina_not_supported = 0x7f0a022f;
        public static final int tencent_not_app = 0x7f0a023a;
        public static final int tencent_not_supported = 0x7f0a023b;
        public static final int tencent_not_account = 0x7f0a023c;

        public static final int vcard_upload_img = 0x7f0a0514;
        public static final int vcard_account_ok = 0x7f0a0516;
        public static final int vcard_account_error = 0x7f0a0517;
        public static final int vcard_upload_img_ok = 0x7f0a051c;
        public static final int vcard_account_loading = 0x7f0a0515;
        public static final int vcard_account_clear_ok = 0x7f0a0518;
        public static final int vcard_get_loading = 0x7f0a051d;
        public static final int vcard_get_error = 0x7f0a051f;
        public static final int vcard_get_ok = 0x7f0a051e;
        public static final int vcard_get_none = 0x7f0a0520;
        public static final int vcard_get_none_reget = 0x7f0a0521;
        public static final int vcard_get_img_error = 0x7f0a0522;
        public static final int vcard_get_img_ok = 0x7f0a0523;
        public static final int vcard_img_none_error = 0x7f0a0524;

        public static final int vcard_title2 = 0x7f0a0179;
        public static final int vcard_title1 = 0x7f0a0178;
        public static final int vcard_style_title = 0x7f0a017b;
        public static final int vcard_setting_title = 0x7f0a017c;
        public static final int vcard_set_save_info_ok = 0x7f0a017d;
        public static final int vcard_set_save_photo_error = 0x7f0a017e;
        public static final int vcard_set_tab_title = 0x7f0a017f;
        public static final int vcard_set_employee = 0x7f0a0180;
        public static final int vcard_set_options = 0x7f0a0181;
        public static final int vcard_set_intro = 0x7f0a0182;
        public static final int vcard_set_intro_hint = 0x7f0a0183;
        public static final int vcard_set_contact = 0x7f0a0184;
        public static final int vcard_set_img = 0x7f0a0186;
        public static final int vcard_set_logo = 0x7f0a0185;
        public static final int vcard_add_often_contact_ok = 0x7f0a018a;
        public static final int vcard_del_often_contact_ok = 0x7f0a018b;
        public static final int vcard_menu_disOfenUsed = 0x7f0a018d;
        public static final int vcard_menu_set = 0x7f0a018c;
        public static final int vcard_menu_setOfenUsed = 0x7f0a018e;
        public static final int vcard_set_img_title = 0x7f0a0187;
        public static final int vcard_set_img_limit = 0x7f0a0188;
        public static final int vcard_set_img_hint = 0x7f0a0189;
        public static final int vcard_corpId_empty = 0x7f0a017a;

        public static final int toast = 0x7f0a027e;
        public static final int thread_loading = 0x7f0a026b;
        public static final int time_picker_title = 0x7f0a02bd;
        public static final int time_picker_date = 0x7f0a02bf;
        public static final int time_picker_time = 0x7f0a02c0;
        public static final int year = 0x7f0a00b6;
        public static final int yes = 0x7f0a029c;

        public static final int title = 0x7f0a028d;

        public static final int total = 0x7f0a0288;
        public static final int system1 = 0x7f0a027c;

        public static final int video = 0x7f0a0166;

        public static final int version_update = 0x7f0a026f;
        public static final int version_update_msg = 0x7f0a026e;
        public static final int version_update_later = 0x7f0a0270;
        public static final int version_update_intro = 0x7f0a0271;
        public static final int version_update_intro_title = 0x7f0a0272;
        public static final int version_update_share = 0x7f0a0273;
        public static final int version_update_btn = 0x7f0a0274;
        public static final int version_not_support = 0x7f0a026d;

        public static final int update = 0x7f0a0299;
        public static final int update_ok = 0x7f0a029a;
        public static final int upload = 0x7f0a02a3;
        public static final int share = 0x7f0a02a9;
        public static final int transpond = 0x7f0a02a8;
        public static final int transpond_hint = 0x7f0a03b2;
        public static final int transpond_ok = 0x7f0a03b3;
        public static final int transpond_no_content = 0x7f0a03b4;
        public static final int weibo_detail_title = 0x7f0a03b1;

        public static final int trends_reply_hint1 = 0x7f0a033b;
        public static final int trends_reply_hint2 = 0x7f0a033c;
        public static final int trends_del_toast = 0x7f0a033d;

        public static final int trends_step_error_frend = 0x7f0a033e;
        public static final int trends_step_error_group = 0x7f0a033f;
        public static final int trends_favorite_success = 0x7f0a0340;

        public static final int trends_menu_list_important = 0x7f0a0363;
        public static final int trends_menu_list_recommend = 0x7f0a0364;
        public static final int trends_menu_list_timer = 0x7f0a0365;
        public static final int trends_menu_list_attention = 0x7f0a0366;
        public static final int trends_menu_list_collect = 0x7f0a0367;
        public static final int trends_menu_list_setting = 0x7f0a0368;

        public static final int sign_title = 0x7f0a0077;
        public static final int sign_total = 0x7f0a0079;
        public static final int sign_del_hint = 0x7f0a007a;
        public static final int sign_del_ok = 0x7f0a007b;
        public static final int sign_detail_title = 0x7f0a007c;
        public static final int sign_add_title = 0x7f0a007d;
        public static final int sign_update_title = 0x7f0a007e;
        public static final int sign_add2_title = 0x7f0a007f;
        public static final int sign_add2_title_ok = 0x7f0a0080;
        public static final int sign_member_title = 0x7f0a0081;

        public static final int vote_title = 0x7f0a0087;
        public static final int vote_total = 0x7f0a0089;
        public static final int vote_del_hint = 0x7f0a008a;
        public static final int vote_del_ok = 0x7f0a008b;
        public static final int vote_detail_title = 0x7f0a008c;
        public static final int vote_add_title = 0x7f0a008d;
        public static final int vote_update_title = 0x7f0a008e;

        public static final int statistics_personal_title = 0x7f0a0047;
        public static final int statistics_total_title = 0x7f0a0046;
        public static final int statistics_type_title = 0x7f0a0048;
        public static final int statistics_sale_title = 0x7f0a0049;

        public static final int survey_title = 0x7f0a01ad;
        public static final int survey_show_result = 0x7f0a01ae;
        public static final int survey_prepare = 0x7f0a01af;
        public static final int survey_completed = 0x7f0a01b0;
        public static final int survey_detail_title = 0x7f0a01b1;
        public static final int survey_dir_title = 0x7f0a01b2;
        public static final int survey_last = 0x7f0a01b3;
        public static final int survey_dir = 0x7f0a01b4;
        public static final int survey_next = 0x7f0a01b5;
        public static final int survey_over = 0x7f0a01b6;
        public static final int survey_result_title = 0x7f0a01b7;
        public static final int survey_add = 0x7f0a01b8;
        public static final int survey_exit = 0x7f0a01b9;

        public static final int train_schedule_title = 0x7f0a006f;

        public static final int weizhan_title = 0x7f0a04ca;

        public static final int signup_add_name_hint = 0x7f0a0082;
        public static final int signup_add_phone_hint = 0x7f0a0083;
        public static final int signup_add_remark_hint = 0x7f0a0086;
        public static final int signup_add_name_empty = 0x7f0a0084;
        public static final int signup_add_phone_empty = 0x7f0a0085;

        public static final int workfile_file_add_intro = 0x7f0a01ac;

        public static final int weizhan_my_title = 0x7f0a04cf;
        public static final int weizhan_my_title_hint = 0x7f0a04d0;
        public static final int weizhan_my_title_hint1 = 0x7f0a04d1;
        public static final int weizhan_my_title_hint2 = 0x7f0a04d2;
        public static final int weizhan_my_title_hint3 = 0x7f0a04d3;

        public static final int weizhan_no_init = 0x7f0a04d4;
        public static final int weizhan_no_help = 0x7f0a04d5;
        public static final int weizhan_attention_title = 0x7f0a04d6;
        public static final int weizhan_attention_empty = 0x7f0a04d7;
        public static final int weizhan_attention_cancel_toast = 0x7f0a04d8;
        public static final int weizhan_tab_menu_empty = 0x7f0a04d9;

        public static final int weizhan_tab_trends = 0x7f0a04da;
        public static final int weizhan_tab2 = 0x7f0a04db;
        public static final int weizhan_tab3 = 0x7f0a04dc;
        public static final int weizhan_tab4 = 0x7f0a04dd;
        public static final int weizhan_tab5 = 0x7f0a04de;

        public static final int weizhan_trends_detail_title = 0x7f0a04df;

        public static final int weizhan_liuyan_name_hint = 0x7f0a04e6;
        public static final int weizhan_liuyan_phone_hint = 0x7f0a04e8;
    }


    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int ActivityTheme = 0x7f0b0002;
        public static final int edit_map = 0x7f0b0003;
        public static final int progressBarStyle = 0x7f0b0004;
        public static final int btn_red = 0x7f0b0005;
        public static final int btn_blue = 0x7f0b0006;

        public static final int btn_green = 0x7f0b0007;
        public static final int btn_gray1 = 0x7f0b0008;
        public static final int btn_gray2 = 0x7f0b0009;
        public static final int btn_white = 0x7f0b000a;
        public static final int btn_whitef8_notcorner = 0x7f0b000b;
        public static final int item_textview = 0x7f0b000c;
        public static final int item_labelvalueview = 0x7f0b000d;
        public static final int item_textview_arrow = 0x7f0b000e;
        public static final int item_line = 0x7f0b000f;
        public static final int item_line_margin_left = 0x7f0b0010;
        public static final int arrow_menu_check_item = 0x7f0b0011;
        public static final int arrow_menu_item = 0x7f0b0012;
        public static final int radiobtn_tab_noclick = 0x7f0b0013;
        public static final int radiobtn_tab = 0x7f0b0014;
        public static final int radiobtn_line = 0x7f0b0015;
        public static final int radiobtn_tab_saletab = 0x7f0b0016;
        public static final int toolbar_lay = 0x7f0b0017;
        public static final int toolbar_btn_img = 0x7f0b0018;
        public static final int toolbar_btn_cancel = 0x7f0b0019;
        public static final int toolbar_btn_menu = 0x7f0b001a;
        public static final int toolbar_btn_add = 0x7f0b001b;
        public static final int toolbar_btn_refresh = 0x7f0b001c;
        public static final int toolbar_btn_filter = 0x7f0b001d;
        public static final int toolbar_btn_text = 0x7f0b001e;
        public static final int toolbar_btn_abolish = 0x7f0b001f;
        public static final int toolbar_btn_save = 0x7f0b0020;
        public static final int toolbar_title = 0x7f0b0021;
        public static final int toolbar_title_small = 0x7f0b0022;
        public static final int toolbar_title_inside = 0x7f0b0023;
        public static final int toolbar_title_arrow = 0x7f0b0024;
        public static final int toolbar_title_lay = 0x7f0b0025;
        public static final int toolbar_title_lay_small = 0x7f0b0026;
        public static final int toolbar_title_lay_arrow = 0x7f0b0027;
        public static final int my_edittext_top = 0x7f0b0028;
        public static final int my_edittext_border = 0x7f0b0029;
        public static final int main_tab_rb = 0x7f0b002a;
        public static final int workfile_detail_tab = 0x7f0b002b;
        public static final int edit_menu_img = 0x7f0b002c;
        public static final int edit_menu_btn = 0x7f0b002d;
        public static final int item_arrow = 0x7f0b002e;
        public static final int item_name_tag = 0x7f0b002f;
        public static final int my_qrcode_dialog = 0x7f0b0030;
        public static final int dialog_full_screen = 0x7f0b0031;
        public static final int my_progress_dialog = 0x7f0b0032;
        public static final int Theme_Transparent = 0x7f0b0034;
        public static final int pop_animation = 0x7f0b0033;
        public static final int schedule_filter = 0x7f0b0035;
        public static final int chat_name = 0x7f0b0036;
        public static final int chat_date = 0x7f0b0037;
        public static final int chat_padding = 0x7f0b0038;
        public static final int chat_photo = 0x7f0b0039;


        public static final int chat_content_sent = 0x7f0b003a;
        public static final int chat_content_received = 0x7f0b003b;
        public static final int chat_content_sent_pic = 0x7f0b003c;
        public static final int chat_content_received_pic = 0x7f0b003d;
        public static final int chat_status = 0x7f0b003e;
        public static final int chat_progress_txt = 0x7f0b003f;
        public static final int chat_fail = 0x7f0b0040;
        public static final int chat_progress = 0x7f0b0041;
        public static final int pop_alpha = 0x7f0b0042;
        public static final int pop_down = 0x7f0b0043;
        public static final int pop_top = 0x7f0b0044;
        public static final int customer_dialog = 0x7f0b0045;
    }

    public static final class styleable {
        public static final int[] ArrowButton = {
            0x7f010012,
        };
        public static final int[] CircleImageView = {
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011
        };

        public static final int[] LineView = {
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d
        };
        public static final int[] PullToRefresh = {
            0x7f010013,
            0x7f010014,
            0x7f010015,
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a,
            0x7f01001b,
            0x7f01001c,
            0x7f01001d,
            0x7f01001e,
            0x7f01001f,
            0x7f010020,
            0x7f010021,
            0x7f010022,
            0x7f010023,
            0x7f010024,
            0x7f010025,
            0x7f010026,
            0x7f010027
        };
        // Attribute indices into the arrays above.
        public static final int ArrowButton_title = 0;
        public static final int CircleImageView_border_color = 2;
        public static final int CircleImageView_border_overlay = 3;
        public static final int CircleImageView_border_width = 1;
        public static final int CircleImageView_corners = 0;
        public static final int LineView_canEdit = 0;
        public static final int LineView_hideArrow = 3;
        public static final int LineView_hideLine = 4;
        public static final int LineView_label = 6;
        public static final int LineView_labelColor = 8;
        public static final int LineView_labelSize = 10;
        public static final int LineView_lineColor = 13;
        public static final int LineView_lineMarginLeft = 12;
        public static final int LineView_redXing = 1;
        public static final int LineView_rightImg = 2;
        public static final int LineView_topLine = 5;
        public static final int LineView_value = 7;
        public static final int LineView_valueColor = 9;
        public static final int LineView_valueSize = 11;
        public static final int PullToRefresh_ptrAdapterViewBackground = 18;
        public static final int PullToRefresh_ptrAnimationStyle = 14;
        public static final int PullToRefresh_ptrDrawable = 8;
        public static final int PullToRefresh_ptrDrawableBottom = 20;
        public static final int PullToRefresh_ptrDrawableEnd = 10;
        public static final int PullToRefresh_ptrDrawableStart = 9;
        public static final int PullToRefresh_ptrDrawableTop = 19;
        public static final int PullToRefresh_ptrHeaderBackground = 3;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 5;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 12;
        public static final int PullToRefresh_ptrHeaderTextColor = 4;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 16;
        public static final int PullToRefresh_ptrMarginTop = 1;
        public static final int PullToRefresh_ptrMode = 6;
        public static final int PullToRefresh_ptrOnlyLoadingImg = 0;
        public static final int PullToRefresh_ptrOverScroll = 11;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 2;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 17;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 15;
        public static final int PullToRefresh_ptrShowIndicator = 7;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 13;
    }
}
