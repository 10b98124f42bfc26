package com.sytavia.manager;

public final class R {
    public static final class drawable {

        public static final int time_right_pre=0x7f020283;

        public static final int time_right_selector=0x7f020284;

        public static final int timestampe_bg=0x7f020285;

        public static final int title_press=0x7f0202de;

        public static final int toolbar_add_black=0x7f020286;
        public static final int toolbar_add_black_selector=0x7f020287;

        public static final int toolbar_add_gray=0x7f020288;

        public static final int toolbar_add_gray_selector=0x7f020289;

        public static final int toolbar_add_nor=0x7f02028a;

        public static final int toolbar_add_pre=0x7f02028b;

        public static final int toolbar_add_selector=0x7f02028c;

        public static final int toolbar_btn_nor=0x7f02028d;

        public static final int toolbar_btn_pre=0x7f02028e;

        public static final int toolbar_btn_selector=0x7f02028f;

        public static final int toolbar_cancel_blue=0x7f020290;

        public static final int toolbar_cancel_blue_selector=0x7f020291;

        public static final int toolbar_cancel_nor=0x7f020292;

        public static final int toolbar_cancel_pre=0x7f020293;

        public static final int toolbar_cancel_selector=0x7f020294;

        public static final int toolbar_checkon_selector=0x7f020295;

        public static final int toolbar_contact_nor=0x7f020296;

        public static final int toolbar_contact_pre=0x7f020297;

        public static final int toolbar_contact_selector=0x7f020298;

        public static final int toolbar_empty_nor=0x7f020299;

        public static final int toolbar_empty_pre=0x7f02029a;

        public static final int toolbar_empty_selector=0x7f02029b;

        public static final int toolbar_filter_check=0x7f02029c;

        public static final int toolbar_filter_check_pre=0x7f02029d;

        public static final int toolbar_filter_nor=0x7f02029e;

        public static final int toolbar_filter_pre=0x7f02029f;

        public static final int toolbar_filter_selector=0x7f0202a0;

        public static final int toolbar_info_selector=0x7f0202a1;

        public static final int toolbar_intro_nor=0x7f0202a2;

        public static final int toolbar_intro_pre=0x7f0202a3;

        public static final int toolbar_layer_list=0x7f0202a4;

        public static final int toolbar_menu_disenable=0x7f0202a5;

        public static final int toolbar_menu_nor=0x7f0202a6;

        public static final int toolbar_menu_pre=0x7f0202a7;

        public static final int toolbar_menu_selector=0x7f0202a8;

        public static final int toolbar_oclock_nor=0x7f0202a9;

        public static final int toolbar_oclock_pre=0x7f0202aa;

        public static final int toolbar_oclock_selector=0x7f0202ab;

        public static final int toolbar_oclock_tq=0x7f0202ac;

        public static final int toolbar_oclock_tq_selector=0x7f0202ad;

        public static final int toolbar_people_nor=0x7f0202ae;

        public static final int toolbar_people_pre=0x7f0202af;

        public static final int toolbar_people_selector=0x7f0202b0;

        public static final int toolbar_refresh_nor=0x7f0202b1;

        public static final int toolbar_refresh_pre=0x7f0202b2;

        public static final int toolbar_refresh_selector=0x7f0202b3;

        public static final int toolbar_right_nor=0x7f0202b4;

        public static final int toolbar_right_pre=0x7f0202b5;

        public static final int toolbar_right_selector=0x7f0202b6;

        public static final int toolbar_search_gray=0x7f0202b7;

        public static final int toolbar_search_nor=0x7f0202b8;

        public static final int toolbar_search_pre=0x7f0202b9;

        public static final int toolbar_search_selector=0x7f0202ba;

        public static final int toolbar_set_nor=0x7f0202bb;

        public static final int toolbar_set_pre=0x7f0202bc;

        public static final int toolbar_set_selector=0x7f0202bd;

        public static final int transparent=0x7f0202dc;

        public static final int trends_type_selector=0x7f0202be;

        public static final int triangle=0x7f0202bf;

        public static final int vcard_set_btn=0x7f0202c0;

        public static final int vcard_tab_selector=0x7f0202c1;

        public static final int weibo_edit_range=0x7f0202c2;

        public static final int white=0x7f0202dd;

        public static final int workfile_tab_article_nor=0x7f0202c3;

        public static final int workfile_tab_article_pre=0x7f0202c4;

        public static final int workfile_tab_article_selector=0x7f0202c5;

        public static final int workfile_tab_checked=0x7f0202e6;

        public static final int workfile_tab_doc_nor=0x7f0202c6;

        public static final int workfile_tab_doc_pre=0x7f0202c7;

        public static final int workfile_tab_doc_selector=0x7f0202c8;

        public static final int workfile_tab_other_nor=0x7f0202c9;

        public static final int workfile_tab_other_pre=0x7f0202ca;

        public static final int workfile_tab_other_selector=0x7f0202cb;

        public static final int workfile_tab_pic_nor=0x7f0202cc;

        public static final int workfile_tab_pic_pre=0x7f0202cd;

        public static final int workfile_tab_pic_selector=0x7f0202ce;

        public static final int workfile_tab_selector=0x7f0202cf;

        public static final int yellow_light=0x7f0202db;

    }

    public static final class id {

        public static final int MAIN_MENU=0x7f090342;

        public static final int add_annex_bar=0x7f090276;

        public static final int add_annex_lay=0x7f090275;

        public static final int add_customer_bar=0x7f090274;

        public static final int add_customer_lay=0x7f090273;

        public static final int address_map_bus=0x7f090172;

        public static final int address_map_driving=0x7f090173;

        public static final int address_map_mapview=0x7f090170;

        public static final int address_map_navigation=0x7f090171;

        public static final int address_map_nearby=0x7f090176;

        public static final int address_map_nearby_lay=0x7f090175;

        public static final int address_map_walk=0x7f090174;

        public static final int annex_list_del=0x7f090010;

        public static final int annex_list_img=0x7f09000e;

        public static final int annex_list_name=0x7f09000f;

        public static final int bbs_dir_bar_bg=0x7f090016;

        public static final int bbs_dir_bar_lay=0x7f090015;

        public static final int bbs_dir_bar_scr=0x7f090014;

        public static final int bbs_new_content=0x7f09001b;

        public static final int bbs_new_date=0x7f090024;

        public static final int bbs_new_face=0x7f09001d;

        public static final int bbs_new_image=0x7f090021;

        public static final int bbs_new_image_progress=0x7f090020;

        public static final int bbs_new_img=0x7f09001c;

        public static final int bbs_new_psw=0x7f090023;

        public static final int bbs_new_scr=0x7f090018;

        public static final int bbs_new_summary=0x7f09001a;

        public static final int bbs_new_tab=0x7f090022;

        public static final int bbs_new_title=0x7f090019;

        public static final int bbs_new_viewstub=0x7f090027;

        public static final int bbs_new_weibo=0x7f090026;

        public static final int bbs_new_weibo_lay=0x7f090025;

        public static final int bbs_new_weixin_lay=0x7f090031;

        public static final int bbs_new_wx_check=0x7f090030;

        public static final int bbs_new_wx_desc=0x7f090034;

        public static final int bbs_new_wx_group=0x7f090035;

        public static final int bbs_new_wx_info=0x7f090032;

        public static final int bbs_new_wx_no=0x7f090033;

        public static final int bbs_parent=0x7f090011;

        public static final int bbs_read_invite_et=0x7f090029;

        public static final int bbs_read_invite_img=0x7f09002b;

        public static final int bbs_read_invite_lay=0x7f09002a;

        public static final int bbs_read_invite_tag=0x7f09002d;

        public static final int bbs_read_invite_title=0x7f09002c;

        public static final int bbs_reply_content=0x7f09002e;

        public static final int bbs_reply_face=0x7f09002f;

        public static final int book_detail_btn_lay=0x7f090036;

        public static final int book_detail_last=0x7f090037;

        public static final int book_detail_next=0x7f090038;

        public static final int both=0x7f090002;

        public static final int btn_more=0x7f0901d3;

        public static final int btn_totop=0x7f0901d2;

        public static final int cancel=0x7f09010f;

        public static final int chat_bottom=0x7f090039;

        public static final int chat_btn_camera=0x7f090047;

        public static final int chat_btn_container=0x7f090044;

        public static final int chat_btn_face=0x7f09003c;

        public static final int chat_btn_file=0x7f090046;

        public static final int chat_btn_keybord=0x7f09003a;

        public static final int chat_btn_more=0x7f09003f;

        public static final int chat_btn_pic=0x7f090045;

        public static final int chat_btn_send=0x7f090040;

        public static final int chat_btn_speak=0x7f09003e;

        public static final int chat_btn_voice=0x7f09003b;

        public static final int chat_btn_voice_call=0x7f090049;

        public static final int chat_btn_voice_call_lay=0x7f090048;

        public static final int chat_content=0x7f090063;

        public static final int chat_date=0x7f090059;

        public static final int chat_delivered=0x7f090068;

        public static final int chat_et=0x7f09003d;

        public static final int chat_file_lay=0x7f09005c;

        public static final int chat_file_name=0x7f09005d;

        public static final int chat_file_size=0x7f09005e;

        public static final int chat_file_state=0x7f09005f;

        public static final int chat_group_clear=0x7f09006a;

        public static final int chat_group_detail_list_del=0x7f090074;

        public static final int chat_group_detail_list_lay=0x7f090071;

        public static final int chat_group_detail_list_name=0x7f090073;

        public static final int chat_group_detail_list_photo=0x7f090072;

        public static final int chat_group_dissolution=0x7f090070;

        public static final int chat_group_exit=0x7f09006f;

        public static final int chat_group_gridview=0x7f090069;

        public static final int chat_group_list_name=0x7f090054;

        public static final int chat_group_list_num=0x7f090055;

        public static final int chat_group_list_photo=0x7f090053;

        public static final int chat_group_rename=0x7f09006b;

        public static final int chat_group_save_group=0x7f09006e;

        public static final int chat_group_shield=0x7f09006d;

        public static final int chat_group_shield_lay=0x7f09006c;

        public static final int chat_img=0x7f090061;

        public static final int chat_length=0x7f090064;

        public static final int chat_mic_image=0x7f090042;

        public static final int chat_name=0x7f09005b;

        public static final int chat_photo=0x7f09005a;

        public static final int chat_pick_depart=0x7f090056;

        public static final int chat_pick_group=0x7f090057;

        public static final int chat_pick_list_check=0x7f090058;

        public static final int chat_pick_list_header=0x7f090050;

        public static final int chat_pick_list_name=0x7f090052;

        public static final int chat_pick_list_photo=0x7f090051;

        public static final int chat_pick_sidebar=0x7f09004e;

        public static final int chat_progress=0x7f090060;

        public static final int chat_progress_txt=0x7f090062;

        public static final int chat_readed=0x7f090067;

        public static final int chat_record_lay=0x7f090041;

        public static final int chat_recording_hint=0x7f090043;

        public static final int chat_root_layout=0x7f09007f;

        public static final int chat_sent_fail=0x7f090066;

        public static final int chat_set_clear=0x7f09007b;

        public static final int chat_set_home=0x7f090079;

        public static final int chat_set_often=0x7f09007a;

        public static final int chat_set_phone=0x7f090076;

        public static final int chat_set_phone_lay=0x7f090075;

        public static final int chat_set_sms=0x7f090077;

        public static final int chat_set_vcard=0x7f090078;

        public static final int chat_start_img_lay=0x7f09004b;

        public static final int chat_start_search=0x7f09004c;

        public static final int chat_start_search_lay=0x7f09004a;

        public static final int chat_start_search_line=0x7f09004d;

        public static final int chat_unreaded=0x7f090065;

        public static final int chat_voice_answer=0x7f09008d;

        public static final int chat_voice_call=0x7f090087;

        public static final int chat_voice_chronometer=0x7f090081;

        public static final int chat_voice_coming=0x7f09008b;

        public static final int chat_voice_handsfree=0x7f090088;

        public static final int chat_voice_handup=0x7f090089;

        public static final int chat_voice_name=0x7f090086;

        public static final int chat_voice_photo=0x7f090085;

        public static final int chat_voice_refuse=0x7f09008c;

        public static final int chat_voice_ripple1=0x7f090082;

        public static final int chat_voice_ripple2=0x7f090083;

        public static final int chat_voice_ripple3=0x7f090084;

        public static final int chat_voice_silence=0x7f09008a;

        public static final int chat_voice_state=0x7f090080;

        public static final int check_empty_btn=0x7f09009d;

        public static final int check_empty_img=0x7f09009c;

        public static final int check_empty_lay=0x7f09009b;

        public static final int check_item_list_btn=0x7f0900a2;

        public static final int check_item_list_check=0x7f0900a0;

        public static final int check_item_list_img=0x7f0900a3;

        public static final int check_item_list_name=0x7f09009f;

        public static final int check_item_list_summary=0x7f0900a1;

        public static final int check_item_list_time=0x7f09009e;

        public static final int checkon_add_distance=0x7f090095;

        public static final int checkon_add_et=0x7f09009a;

        public static final int checkon_add_img=0x7f090097;

        public static final int checkon_add_lay=0x7f090098;

        public static final int checkon_add_remark=0x7f090096;

        public static final int checkon_add_status=0x7f090094;

        public static final int checkon_add_title=0x7f090099;

        public static final int checkon_date=0x7f09008e;

        public static final int checkon_empty=0x7f090093;

        public static final int checkon_holiday=0x7f09008f;

        public static final int checkon_old_hint=0x7f0900a5;

        public static final int checkon_scheme=0x7f090092;

        public static final int checkon_scheme_list_txt=0x7f0900a7;

        public static final int checkon_summary=0x7f0900a6;

        public static final int clear=0x7f090110;

        public static final int common_choose_list_check=0x7f0900b5;

        public static final int common_choose_list_checker_key=0x7f0900bd;

        public static final int common_choose_list_checker_value=0x7f0900be;

        public static final int common_choose_list_creator=0x7f0900c1;

        public static final int common_choose_list_name=0x7f0900b3;

        public static final int common_choose_list_nick=0x7f0900bb;

        public static final int common_choose_list_num=0x7f0900c3;

        public static final int common_choose_list_photo=0x7f0900b2;

        public static final int common_choose_list_receiver_key=0x7f0900bf;

        public static final int common_choose_list_receiver_value=0x7f0900c0;

        public static final int common_choose_list_tag=0x7f0900b4;

        public static final int common_choose_list_time=0x7f0900c2;

        public static final int common_choose_list_title=0x7f0900bc;

        public static final int common_choose_list_type=0x7f0900c4;

        public static final int common_coper_depart=0x7f0900c7;

        public static final int common_coper_group=0x7f0900c8;

        public static final int common_coper_list=0x7f0900ca;

        public static final int common_coper_often=0x7f0900c9;

        public static final int common_coper_person=0x7f0900c6;

        public static final int common_coper_radiogroup=0x7f0900c5;

        public static final int common_customer_contact=0x7f0900ae;

        public static final int common_customer_contact_list=0x7f0900b1;

        public static final int common_customer_interunit=0x7f0900ad;

        public static final int common_customer_interunit_list=0x7f0900b0;

        public static final int common_customer_rg=0x7f0900ac;

        public static final int common_flow_person=0x7f0900b7;

        public static final int common_flow_person_list=0x7f0900b9;

        public static final int common_flow_radiogroup=0x7f0900b6;

        public static final int common_flow_template=0x7f0900b8;

        public static final int common_flow_template_list=0x7f0900ba;

        public static final int common_listview_list_img=0x7f0900cc;

        public static final int common_listview_list_text=0x7f0900cb;

        public static final int company_shop_list=0x7f0900cd;

        public static final int company_shop_list_child_name=0x7f0900d0;

        public static final int company_shop_list_name=0x7f0900cf;

        public static final int company_shop_webview_lay=0x7f0900ce;

        public static final int company_trends_list=0x7f0900d1;

        public static final int company_trends_webview_lay=0x7f0900d2;

        public static final int contact_book_gridview=0x7f0900de;

        public static final int contact_book_list_btn=0x7f0900e6;

        public static final int contact_book_list_duty=0x7f0900e4;

        public static final int contact_book_list_header=0x7f0900e0;

        public static final int contact_book_list_img=0x7f0900e1;

        public static final int contact_book_list_line=0x7f0900e7;

        public static final int contact_book_list_name=0x7f0900e2;

        public static final int contact_book_list_phone=0x7f0900e5;

        public static final int contact_book_list_tag=0x7f0900e3;

        public static final int contact_book_menu_cancel=0x7f0900df;

        public static final int contact_book_search_depart_content=0x7f0900ee;

        public static final int contact_book_search_group_content=0x7f0900ec;

        public static final int contact_book_search_lay_depart=0x7f0900ed;

        public static final int contact_book_search_lay_group=0x7f0900eb;

        public static final int contact_book_search_lay_people=0x7f0900e9;

        public static final int contact_book_search_parent=0x7f0900e8;

        public static final int contact_book_search_people_content=0x7f0900ea;

        public static final int contact_grop_list_btn=0x7f0900dd;

        public static final int contact_grop_list_photo=0x7f0900db;

        public static final int contact_grop_list_text=0x7f0900dc;

        public static final int contact_list_group=0x7f0900d8;

        public static final int contact_list_person=0x7f0900d9;

        public static final int contact_rg=0x7f0900d3;

        public static final int contact_search_hint=0x7f0900ef;

        public static final int contact_sidebar=0x7f0900da;

        public static final int contact_tab_depart=0x7f0900d5;

        public static final int contact_tab_group=0x7f0900d6;

        public static final int contact_tab_often=0x7f0900d7;

        public static final int contact_tab_total=0x7f0900d4;

        public static final int coper_list_del=0x7f0900f1;

        public static final int coper_list_name=0x7f0900f0;

        public static final int coper_view=0x7f09001f;

        public static final int coper_view_bar=0x7f09001e;

        public static final int customer_add_bill=0x7f090120;

        public static final int customer_add_contact=0x7f09011f;

        public static final int customer_add_content=0x7f0900f6;

        public static final int customer_add_interunit=0x7f09011e;

        public static final int customer_add_trends_contact=0x7f0900f4;

        public static final int customer_add_trends_type=0x7f0900f5;

        public static final int customer_add_vcard=0x7f090121;

        public static final int customer_bill=0x7f09012a;

        public static final int customer_bill_mine=0x7f0900fc;

        public static final int customer_bill_others=0x7f0900fd;

        public static final int customer_bill_radiogroup=0x7f0900fb;

        public static final int customer_bill_status=0x7f090126;

        public static final int customer_birthday=0x7f090123;

        public static final int customer_bt_face=0x7f090100;

        public static final int customer_bt_intro=0x7f0900ff;

        public static final int customer_bt_status=0x7f0900fe;

        public static final int customer_check=0x7f090124;

        public static final int customer_check_bill=0x7f090102;

        public static final int customer_check_contact=0x7f090101;

        public static final int customer_choose_list=0x7f090103;

        public static final int customer_choose_list_name=0x7f090104;

        public static final int customer_choose_list_phone=0x7f090105;

        public static final int customer_connection=0x7f090125;

        public static final int customer_contact=0x7f090129;

        public static final int customer_interunit=0x7f090128;

        public static final int customer_interunit_list_line=0x7f090119;

        public static final int customer_interunit_list_text=0x7f090118;

        public static final int customer_lay=0x7f0900f3;

        public static final int customer_lay_mask=0x7f0901d0;

        public static final int customer_lay_mask_lay=0x7f090127;

        public static final int customer_map=0x7f090122;

        public static final int customer_map_list_address=0x7f09011c;

        public static final int customer_map_list_arrow=0x7f09011a;

        public static final int customer_map_list_distance=0x7f09011d;

        public static final int customer_map_list_name=0x7f09011b;

        public static final int customer_set_product_list_img=0x7f090132;

        public static final int customer_set_product_list_text=0x7f090131;

        public static final int customer_statics=0x7f09012b;

        public static final int customer_statistics_radiogroup=0x7f090133;

        public static final int customer_statistics_sale_all=0x7f090136;

        public static final int customer_statistics_sale_depart=0x7f090135;

        public static final int customer_statistics_sale_my=0x7f090134;

        public static final int date_filter_end=0x7f090138;

        public static final int date_filter_start=0x7f090137;

        public static final int date_menu_empty=0x7f09013f;

        public static final int date_menu_month=0x7f09013c;

        public static final int date_menu_rg=0x7f090139;

        public static final int date_menu_season=0x7f09013b;

        public static final int date_menu_today=0x7f09013e;

        public static final int date_menu_week=0x7f09013d;

        public static final int date_menu_year=0x7f09013a;

        public static final int date_picker=0x7f09030d;

        public static final int disabled=0x7f090003;

        public static final int edit_content=0x7f0901bc;

        public static final int edit_map=0x7f090090;

        public static final int edit_map_dis=0x7f090091;

        public static final int edit_menu_camera=0x7f0900fa;

        public static final int edit_menu_check=0x7f0901be;

        public static final int edit_menu_face=0x7f0900f8;

        public static final int edit_menu_img=0x7f0900f9;

        public static final int edit_menu_topic=0x7f0901bf;

        public static final int edit_menu_url=0x7f0901c0;

        public static final int edit_num=0x7f0900f7;

        public static final int edit_range=0x7f0901bd;

        public static final int edit_topic_content=0x7f0901c1;

        public static final int edit_url_content=0x7f0901c2;

        public static final int emp_info=0x7f09016a;

        public static final int emp_intro=0x7f090167;

        public static final int emp_main=0x7f090169;

        public static final int emp_name=0x7f090166;

        public static final int emp_photo=0x7f090165;

        public static final int emp_radiogroup=0x7f090168;

        public static final int exam_completed=0x7f090143;

        public static final int exam_content=0x7f090144;

        public static final int exam_each_detail_dir=0x7f090146;

        public static final int exam_each_detail_last=0x7f090145;

        public static final int exam_each_detail_next=0x7f090147;

        public static final int exam_prepare=0x7f090142;

        public static final int exam_radiogroup=0x7f090141;

        public static final int face_grid_view=0x7f090148;

        public static final int faceview_lay=0x7f090149;

        public static final int faceview_num_lay=0x7f09014b;

        public static final int faceview_pager=0x7f09014a;

        public static final int favorite_bbs=0x7f09021b;

        public static final int favorite_radiogroup=0x7f090219;

        public static final int favorite_weibo=0x7f09021a;

        public static final int file_list_arrow=0x7f090218;

        public static final int file_list_img=0x7f090216;

        public static final int file_list_name=0x7f090217;

        public static final int fl_inner=0x7f090245;

        public static final int flip=0x7f09000a;

        public static final int flow_approval_cancel=0x7f090154;

        public static final int flow_approval_endorse=0x7f090152;

        public static final int flow_approval_et=0x7f090151;

        public static final int flow_approval_refuse=0x7f090153;

        public static final int flow_filter_btn=0x7f090161;

        public static final int flow_filter_busi_time_end=0x7f09015e;

        public static final int flow_filter_busi_time_start=0x7f09015d;

        public static final int flow_filter_create_time_end=0x7f090160;

        public static final int flow_filter_create_time_start=0x7f09015f;

        public static final int flow_filter_creator=0x7f090156;

        public static final int flow_filter_customer=0x7f090158;

        public static final int flow_filter_dept=0x7f090155;

        public static final int flow_filter_draft=0x7f09015c;

        public static final int flow_filter_leave_time_end=0x7f09015a;

        public static final int flow_filter_leave_time_start=0x7f090159;

        public static final int flow_filter_leave_type=0x7f09015b;

        public static final int flow_filter_status=0x7f090157;

        public static final int flow_postil_cancel=0x7f090164;

        public static final int flow_postil_et=0x7f090162;

        public static final int flow_postil_ok=0x7f090163;

        public static final int flow_rg=0x7f09014c;

        public static final int flow_tab_approve=0x7f09014d;

        public static final int flow_tab_create=0x7f09014f;

        public static final int flow_tab_receive=0x7f09014e;

        public static final int flow_tab_total=0x7f090150;

        public static final int focus_view=0x7f09030c;

    }
}
