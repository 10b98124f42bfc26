package com.sytavia.manager;

public final class R {

    public static final class drawable {
        public static final int edit_menu_image_nor=0x7f0200ba;
        public static final int edit_menu_image_pre=0x7f0200bb;
        public static final int edit_menu_image_selector=0x7f0200bc;
        public static final int edit_menu_keybord_nor=0x7f0200bd;
        public static final int edit_menu_keybord_pre=0x7f0200be;
        public static final int edit_menu_keybord_selector=0x7f0200bf;
        public static final int edit_menu_topic_nor=0x7f0200c0;
        public static final int edit_menu_topic_pre=0x7f0200c1;
        public static final int edit_menu_topic_selector=0x7f0200c2;
        public static final int edit_menu_url_nor=0x7f0200c3;
        public static final int edit_menu_url_pre=0x7f0200c4;
        public static final int edit_menu_url_selector=0x7f0200c5;
        public static final int edit_menu_voice_nor=0x7f0200c6;
        public static final int edit_menu_voice_pre=0x7f0200c7;
        public static final int edit_menu_voice_selector=0x7f0200c8;
        public static final int edittext_bg=0x7f0200c9;
        public static final int edittext_lay_layer_list=0x7f0200ca;
        public static final int emp_header_bg=0x7f0200cb;
        public static final int face_0=0x7f0200cc;
        public static final int face_1=0x7f0200cd;
        public static final int face_10=0x7f0200ce;
        public static final int face_100=0x7f0200cf;
        public static final int face_101=0x7f0200d0;
        public static final int face_102=0x7f0200d1;
        public static final int face_103=0x7f0200d2;
        public static final int face_104=0x7f0200d3;
        public static final int face_105=0x7f0200d4;
        public static final int face_106=0x7f0200d5;
        public static final int face_107=0x7f0200d6;
        public static final int face_108=0x7f0200d7;
        public static final int face_109=0x7f0200d8;
        public static final int face_11=0x7f0200d9;
        public static final int face_110=0x7f0200da;
        public static final int face_111=0x7f0200db;
        public static final int face_112=0x7f0200dc;
        public static final int face_113=0x7f0200dd;
        public static final int face_114=0x7f0200de;
        public static final int face_115=0x7f0200df;
        public static final int face_116=0x7f0200e0;
        public static final int face_117=0x7f0200e1;
        public static final int face_118=0x7f0200e2;
        public static final int face_119=0x7f0200e3;
        public static final int face_12=0x7f0200e4;
        public static final int face_120=0x7f0200e5;
        public static final int face_121=0x7f0200e6;
        public static final int face_122=0x7f0200e7;
        public static final int face_123=0x7f0200e8;
        public static final int face_124=0x7f0200e9;
        public static final int face_125=0x7f0200ea;
        public static final int face_126=0x7f0200eb;
        public static final int face_127=0x7f0200ec;
        public static final int face_128=0x7f0200ed;
        public static final int face_129=0x7f0200ee;
        public static final int face_13=0x7f0200ef;
        public static final int face_130=0x7f0200f0;
        public static final int face_131=0x7f0200f1;
        public static final int face_132=0x7f0200f2;
        public static final int face_133=0x7f0200f3;
        public static final int face_134=0x7f0200f4;
        public static final int face_14=0x7f0200f5;
        public static final int face_15=0x7f0200f6;
        public static final int face_16=0x7f0200f7;
        public static final int face_17=0x7f0200f8;
        public static final int face_18=0x7f0200f9;
        public static final int face_19=0x7f0200fa;
        public static final int face_2=0x7f0200fb;
        public static final int face_20=0x7f0200fc;
        public static final int face_21=0x7f0200fd;
        public static final int face_22=0x7f0200fe;
        public static final int face_23=0x7f0200ff;
        public static final int face_24=0x7f020100;
        public static final int face_25=0x7f020101;
        public static final int face_26=0x7f020102;
        public static final int face_27=0x7f020103;
        public static final int face_28=0x7f020104;
        public static final int face_29=0x7f020105;
        public static final int face_3=0x7f020106;
        public static final int face_30=0x7f020107;
        public static final int face_31=0x7f020108;
        public static final int face_32=0x7f020109;
        public static final int face_33=0x7f02010a;
        public static final int face_34=0x7f02010b;
        public static final int face_35=0x7f02010c;
        public static final int face_36=0x7f02010d;
        public static final int face_37=0x7f02010e;
        public static final int face_38=0x7f02010f;
        public static final int face_39=0x7f020110;
        public static final int face_4=0x7f020111;
        public static final int face_40=0x7f020112;
        public static final int face_41=0x7f020113;
        public static final int face_42=0x7f020114;
        public static final int face_43=0x7f020115;
        public static final int face_44=0x7f020116;
        public static final int face_45=0x7f020117;
        public static final int face_46=0x7f020118;
        public static final int face_47=0x7f020119;
        public static final int face_48=0x7f02011a;
        public static final int face_49=0x7f02011b;
        public static final int face_5=0x7f02011c;
        public static final int face_50=0x7f02011d;
        public static final int face_51=0x7f02011e;
        public static final int face_52=0x7f02011f;
        public static final int face_53=0x7f020120;
        public static final int face_54=0x7f020121;
        public static final int face_55=0x7f020122;
        public static final int face_56=0x7f020123;
        public static final int face_57=0x7f020124;
        public static final int face_58=0x7f020125;
        public static final int face_59=0x7f020126;
        public static final int face_6=0x7f020127;
        public static final int face_60=0x7f020128;
        public static final int face_61=0x7f020129;
        public static final int face_62=0x7f02012a;
        public static final int face_63=0x7f02012b;
        public static final int face_64=0x7f02012c;
        public static final int face_65=0x7f02012d;
        public static final int face_66=0x7f02012e;
        public static final int face_67=0x7f02012f;
        public static final int face_68=0x7f020130;
        public static final int face_69=0x7f020131;
        public static final int face_7=0x7f020132;
        public static final int face_70=0x7f020133;
        public static final int face_71=0x7f020134;
        public static final int face_72=0x7f020135;
        public static final int face_73=0x7f020136;
        public static final int face_74=0x7f020137;
        public static final int face_75=0x7f020138;
        public static final int face_76=0x7f020139;
        public static final int face_77=0x7f02013a;
        public static final int face_78=0x7f02013b;
        public static final int face_79=0x7f02013c;
        public static final int face_8=0x7f02013d;
        public static final int face_80=0x7f02013e;
        public static final int face_81=0x7f02013f;
        public static final int face_82=0x7f020140;
        public static final int face_83=0x7f020141;
        public static final int face_84=0x7f020142;
        public static final int face_85=0x7f020143;
        public static final int face_86=0x7f020144;
        public static final int face_87=0x7f020145;
        public static final int face_88=0x7f020146;
        public static final int face_89=0x7f020147;
        public static final int face_9=0x7f020148;
        public static final int face_90=0x7f020149;
        public static final int face_91=0x7f02014a;
        public static final int face_92=0x7f02014b;
        public static final int face_93=0x7f02014c;
        public static final int face_94=0x7f02014d;
        public static final int face_95=0x7f02014e;
        public static final int face_96=0x7f02014f;
        public static final int face_97=0x7f020150;
        public static final int face_98=0x7f020151;
        public static final int face_99=0x7f020152;
        public static final int face_9999=0x7f020153;
        public static final int face_del=0x7f020154;
        public static final int favorite_bbs_nor=0x7f020155;
        public static final int favorite_bbs_pre=0x7f020156;
        public static final int favorite_bbs_selector=0x7f020157;
        public static final int favorite_weibo_nor=0x7f020158;
        public static final int favorite_weibo_pre=0x7f020159;
        public static final int favorite_weibo_selector=0x7f02015a;
        public static final int file_img=0x7f02015b;
        public static final int file_music=0x7f02015c;
        public static final int file_other=0x7f02015d;
        public static final int file_ppt=0x7f02015e;
        public static final int file_txt=0x7f02015f;
        public static final int file_word=0x7f020160;
        public static final int file_xls=0x7f020161;
        public static final int gray=0x7f0202d9;
        public static final int green=0x7f0202e2;
        public static final int group=0x7f020162;
        public static final int group_gray=0x7f020163;
        public static final int icon1_tq=0x7f020164;
        public static final int icon1_zn=0x7f020165;
        public static final int icon1_zztx=0x7f020166;
        public static final int icon_end=0x7f020167;
        public static final int icon_share_zn=0x7f020168;
        public static final int icon_share_zztx=0x7f020169;
        public static final int icon_start=0x7f02016a;
        public static final int img_gird_list_progress=0x7f02016b;
        public static final int img_gird_list_progress_layerlist=0x7f02016c;
        public static final int indicator_bg_bottom=0x7f02016d;
        public static final int indicator_bg_top=0x7f02016e;
        public static final int invite_book_selector=0x7f02016f;
        public static final int invite_join_book_nor=0x7f020170;
        public static final int invite_join_book_pre=0x7f020171;
        public static final int invite_join_wx_nor=0x7f020172;
        public static final int invite_join_wx_pre=0x7f020173;
        public static final int invite_logo=0x7f020174;
        public static final int invite_wx_selector=0x7f020175;
        public static final int item_light=0x7f0202e8;
        public static final int item_line_bg=0x7f0202da;
        public static final int jian=0x7f020176;
        public static final int light_gray=0x7f0202e5;
        public static final int line_layer_list=0x7f020177;
        public static final int link=0x7f0202d1;
        public static final int list_click_selector=0x7f020178;
        public static final int list_empty=0x7f020179;
        public static final int list_empty_attention=0x7f02017a;
        public static final int list_empty_msg=0x7f02017b;
        public static final int list_line=0x7f0202e0;
        public static final int list_press=0x7f0202df;
        public static final int list_selector=0x7f02017c;
        public static final int list_trans_gray_selector=0x7f02017d;
        public static final int list_white_gray_selector=0x7f02017e;
        public static final int list_whitef6_gray_selector=0x7f02017f;
        public static final int loading_1080_0=0x7f020180;
        public static final int loading_1080_1=0x7f020181;
        public static final int loading_1080_2=0x7f020182;
        public static final int loading_1080_3=0x7f020183;
        public static final int loading_1080_4=0x7f020184;
        public static final int loading_1080_5=0x7f020185;
        public static final int loading_1080_6=0x7f020186;
        public static final int loading_960_0=0x7f020187;
        public static final int loading_960_1=0x7f020188;
        public static final int loading_960_2=0x7f020189;
        public static final int loading_960_3=0x7f02018a;
        public static final int loading_960_4=0x7f02018b;
        public static final int loading_960_5=0x7f02018c;
        public static final int loading_960_6=0x7f02018d;
        public static final int loading_arrow=0x7f02018e;
        public static final int loading_bg=0x7f02018f;
        public static final int loading_bg_black=0x7f020190;
        public static final int loading_bg_main=0x7f020191;
        public static final int loading_enter_bg=0x7f020192;
        public static final int loading_experience_create=0x7f020193;
        public static final int loading_experience_login=0x7f020194;
        public static final int loading_old_logo=0x7f020195;
        public static final int loading_old_title=0x7f020196;
        public static final int loading_point_selector=0x7f020197;
        public static final int loading_progress_black=0x7f020198;
        public static final int loading_update_selector=0x7f020199;
        public static final int loading_weibo=0x7f02019a;
        public static final int locate_blue=0x7f02019b;
        public static final int locate_gray=0x7f02019c;
        public static final int login_corp=0x7f02019d;
        public static final int login_history_selector=0x7f02019e;
        public static final int login_key=0x7f02019f;
        public static final int login_logo1=0x7f0201a0;
        public static final int login_oem_btn=0x7f0201a1;
        public static final int login_photo_bg=0x7f0201a2;
        public static final int login_test_icon=0x7f0201a3;
        public static final int login_text=0x7f0201a4;
        public static final int login_tq=0x7f0201a5;
        public static final int login_user=0x7f0201a6;
        public static final int login_zn=0x7f0201a7;
        public static final int login_zztx=0x7f0201a8;
        public static final int ltgray=0x7f0202d3;
        public static final int main_add_action=0x7f0201a9;
        public static final int main_add_activity=0x7f0201aa;
        public static final int main_add_bg=0x7f0201ab;
        public static final int main_add_businesstrip=0x7f0201ac;
        public static final int main_add_checkon_nor=0x7f0201ad;
        public static final int main_add_checkon_pre=0x7f0201ae;
        public static final int main_add_fee=0x7f0201af;
        public static final int main_add_flow=0x7f0201b0;
        public static final int main_add_leave=0x7f0201b1;
        public static final int main_add_list_selector=0x7f0201b2;
        public static final int main_add_lr=0x7f0201b3;
        public static final int main_add_plan=0x7f0201b4;
        public static final int main_add_summary=0x7f0201b5;
        public static final int main_add_weibo=0x7f0201b6;
        public static final int main_bar_bg=0x7f0201b7;
        public static final int main_more_nor=0x7f0201b8;
        public static final int main_more_pre=0x7f0201b9;
        public static final int main_more_selector=0x7f0201ba;
        public static final int main_people_nor=0x7f0201bb;
        public static final int main_people_pre=0x7f0201bc;
        public static final int main_people_selector=0x7f0201bd;
        public static final int main_tab_crm_nor=0x7f0201be;
        public static final int main_tab_crm_pre=0x7f0201bf;
        public static final int main_tab_crm_selector=0x7f0201c0;
        public static final int main_tab_main_nor=0x7f0201c1;
        public static final int main_tab_main_pre=0x7f0201c2;
        public static final int main_tab_main_selector=0x7f0201c3;
        public static final int main_tab_msg_nor=0x7f0201c4;
        public static final int main_tab_msg_pre=0x7f0201c5;
        public static final int main_tab_msg_selector=0x7f0201c6;
        public static final int main_tab_num=0x7f0201c7;
        public static final int main_tab_office_nor=0x7f0201c8;
        public static final int main_tab_office_pre=0x7f0201c9;
        public static final int main_tab_office_selector=0x7f0201ca;
        public static final int main_tab_sale_nor=0x7f0201cb;
        public static final int main_tab_sale_pre=0x7f0201cc;
        public static final int main_tab_sale_selector=0x7f0201cd;
        public static final int map=0x7f0201ce;
        public static final int map_btn_refresh=0x7f0201cf;
        public static final int map_hot=0x7f0201d0;
        public static final int map_poi=0x7f0201d1;
        public static final int map_pop_bg_layer_list=0x7f0201d2;
        public static final int map_red=0x7f0201d3;
        public static final int menu_background_selector=0x7f0201d4;
        public static final int menu_btn_nor=0x7f0201d5;
        public static final int menu_btn_pre=0x7f0201d6;
        public static final int module_enable=0x7f0201d7;
        public static final int module_enable_sad=0x7f0201d8;
        public static final int more_bbs=0x7f0201d9;
        public static final int more_birthday=0x7f0201da;
        public static final int more_book=0x7f0201db;
        public static final int more_checkon=0x7f0201dc;
        public static final int more_contactbook=0x7f0201dd;
        public static final int more_exam=0x7f0201de;
        public static final int more_flow=0x7f0201df;
        public static final int more_guide=0x7f0201e0;
        public static final int more_journal=0x7f0201e1;
        public static final int more_nav=0x7f0201e2;
        public static final int more_note=0x7f0201e3;
        public static final int more_salary=0x7f0201e4;
        public static final int more_sale=0x7f0201e5;
        public static final int more_schedule=0x7f0201e6;
        public static final int more_sign=0x7f0201e7;
        public static final int more_survey=0x7f0201e8;
        public static final int more_vote=0x7f0201e9;
        public static final int more_weizhan=0x7f0201ea;
        public static final int more_workfile=0x7f0201eb;
        public static final int msg_chat_left=0x7f0201ec;
        public static final int msg_chat_right=0x7f0201ed;
        public static final int msg_chat_sys=0x7f0201ee;
        public static final int msg_num_bg=0x7f0201ef;
        public static final int msg_search_btn=0x7f0201f0;
        public static final int msg_sys=0x7f0201f1;
        public static final int my_attention=0x7f0201f2;
        public static final int my_company=0x7f0201f3;
        public static final int my_dialog_list_selector=0x7f0201f4;
        public static final int my_download=0x7f0201f5;
        public static final int my_favorite=0x7f0201f6;
        public static final int my_home=0x7f0201f7;
        public static final int my_invite=0x7f0201f8;
        public static final int my_setting=0x7f0201f9;
        public static final int my_share=0x7f0201fa;
        public static final int my_upload_dialog_bg=0x7f0201fb;
        public static final int my_upload_over=0x7f0201fc;
        public static final int my_upload_progress=0x7f0201fd;
        public static final int my_vcard=0x7f0201fe;
        public static final int nav_bg=0x7f0201ff;
        public static final int nav_bus_nor=0x7f020200;
        public static final int nav_bus_pre=0x7f020201;
        public static final int nav_bus_selector=0x7f020202;
        public static final int nav_driving_nor=0x7f020203;
        public static final int nav_driving_pre=0x7f020204;
        public static final int nav_driving_selector=0x7f020205;
        public static final int nav_nearby_nor=0x7f020206;
        public static final int nav_nearby_pre=0x7f020207;
        public static final int nav_nearby_selector=0x7f020208;
        public static final int nav_walk_nor=0x7f020209;
        public static final int nav_walk_pre=0x7f02020a;
        public static final int nav_walk_selector=0x7f02020b;
        public static final int noob_guide_cycle=0x7f02020c;
        public static final int page_dir_dis=0x7f02020d;
        public static final int page_dir_nor=0x7f02020e;
        public static final int page_dir_selector=0x7f02020f;
        public static final int page_last_dis=0x7f020210;
        public static final int page_last_nor=0x7f020211;
        public static final int page_last_selector=0x7f020212;
        public static final int page_last_selector2=0x7f020213;
        public static final int page_next_dis=0x7f020214;
        public static final int page_next_nor=0x7f020215;
        public static final int page_next_selector=0x7f020216;
        public static final int page_next_selector2=0x7f020217;
        public static final int page_share_nor=0x7f020218;
        public static final int people_default=0x7f020219;
        public static final int people_gray=0x7f02021a;
        public static final int phone=0x7f02021b;
        public static final int popup_side=0x7f02021c;
        public static final int press_speak_btn=0x7f02021d;
        public static final int progress_medium_holo=0x7f02021e;
        public static final int qrcode_back_focused=0x7f02021f;
        public static final int qrcode_back_normal=0x7f020220;
        public static final int qrcode_back_pressed=0x7f020221;
        public static final int qrcode_back_selector=0x7f020222;
        public static final int qrcode_line=0x7f020223;
        public static final int qrcode_toolbaar_bg_alpha=0x7f020224;
        public static final int radiobtn_check=0x7f020225;
        public static final int radiobtn_nor=0x7f020226;
        public static final int radiobtn_selector=0x7f020227;
        public static final int record_animate_01=0x7f020228;
        public static final int record_animate_02=0x7f020229;
        public static final int record_animate_03=0x7f02022a;
        public static final int record_animate_04=0x7f02022b;
        public static final int record_animate_05=0x7f02022c;
        public static final int record_animate_06=0x7f02022d;
        public static final int record_animate_07=0x7f02022e;
        public static final int record_animate_08=0x7f02022f;
        public static final int record_animate_09=0x7f020230;
        public static final int record_animate_10=0x7f020231;
        public static final int record_animate_11=0x7f020232;
        public static final int record_animate_12=0x7f020233;
        public static final int record_animate_13=0x7f020234;
        public static final int record_animate_14=0x7f020235;
        public static final int record_cancel=0x7f020236;
        public static final int red=0x7f0202d0;
        public static final int register_dialog=0x7f020237;
        public static final int salepk_tab_selector=0x7f020238;
        public static final int schedule_add_time_selector=0x7f020239;
        public static final int schedule_btn_corners=0x7f02023a;
        public static final int schedule_btn_selector=0x7f02023b;
        public static final int schedule_change_map=0x7f02023c;
        public static final int schedule_change_selector=0x7f02023d;
        public static final int schedule_change_time=0x7f02023e;
        public static final int schedule_map_poi=0x7f02023f;
        public static final int schedule_mask=0x7f020240;
        public static final int schedule_status_canceled=0x7f020241;
        public static final int schedule_status_completed=0x7f020242;
        public static final int schedule_status_processing=0x7f020243;
        public static final int schedule_tab=0x7f0202e4;
        public static final int schedule_tab_arrow=0x7f020244;
        public static final int schedule_tab_gradient=0x7f020245;
        public static final int schedule_time=0x7f020246;
        public static final int search_bg=0x7f020247;
        public static final int search_btn_lay_bg=0x7f020248;
        public static final int search_btn_lay_bg_selector=0x7f020249;
        public static final int selector_switch_slider=0x7f02024a;
        public static final int selector_switch_state=0x7f02024b;
        public static final int set_account_ok=0x7f02024c;
        public static final int setting_light=0x7f0202e1;
        public static final int share_app_bg=0x7f02024d;
        public static final int share_copy=0x7f02024e;
        public static final int share_qrcode=0x7f02024f;
        public static final int share_signup=0x7f020250;
        public static final int share_sina=0x7f020251;
        public static final int share_sms=0x7f020252;
        public static final int share_tencent=0x7f020253;
        public static final int share_wx=0x7f020254;
        public static final int share_wx_frend=0x7f020255;
        public static final int show_head_toast_bg=0x7f020256;
        public static final int sms=0x7f020257;
        public static final int spinner_48_inner_holo=0x7f020258;
        public static final int spinner_48_outer_holo=0x7f020259;
        public static final int switch_frame=0x7f02025a;
        public static final int switch_slider_disable=0x7f02025b;
        public static final int switch_slider_normal=0x7f02025c;
        public static final int switch_state_disable=0x7f02025d;
        public static final int switch_state_mask=0x7f02025e;
        public static final int switch_state_normal=0x7f02025f;
        public static final int tab=0x7f0202d4;
        public static final int tab_bg=0x7f020260;
        public static final int tab_cancel_public_nor=0x7f020261;
        public static final int tab_cancel_public_pre=0x7f020262;
        public static final int tab_dark_nor=0x7f0202d7;
        public static final int tab_dark_select=0x7f0202d8;
        public static final int tab_dark_selector=0x7f020263;
        public static final int tab_del_nor=0x7f020264;
        public static final int tab_del_pre=0x7f020265;
        public static final int tab_del_selector=0x7f020266;
        public static final int tab_download_nor=0x7f020267;
        public static final int tab_download_pre=0x7f020268;
        public static final int tab_download_selector=0x7f020269;
        public static final int tab_edit_nor=0x7f02026a;
        public static final int tab_edit_pre=0x7f02026b;
        public static final int tab_edit_selector=0x7f02026c;
        public static final int tab_left_pre_selector=0x7f02026d;
        public static final int tab_left_selector=0x7f02026e;
        public static final int tab_nor=0x7f0202d5;
        public static final int tab_preview_nor=0x7f02026f;
        public static final int tab_preview_pre=0x7f020270;
        public static final int tab_preview_selector=0x7f020271;
        public static final int tab_rb_center=0x7f020272;
        public static final int tab_rb_left=0x7f020273;
        public static final int tab_rb_right=0x7f020274;
        public static final int tab_rg=0x7f020275;
        public static final int tab_right_pre_selector=0x7f020276;
        public static final int tab_right_selector=0x7f020277;
        public static final int tab_select=0x7f0202d6;
        public static final int tab_selector=0x7f020278;
        public static final int tab_set_public_nor=0x7f020279;
        public static final int tab_set_public_pre=0x7f02027a;
        public static final int tab_set_public_selector=0x7f02027b;
        public static final int tab_share_nor=0x7f02027c;
        public static final int tab_share_pre=0x7f02027d;
        public static final int tab_share_selector=0x7f02027e;
        public static final int time_left_nor=0x7f02027f;
        public static final int time_left_pre=0x7f020280;
        public static final int time_left_selector=0x7f020281;
        public static final int time_right_nor=0x7f020282;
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

    public static final class string {
        public static final int chat_fefused=2131362092;
        public static final int chat_file_empty=2131362071;
        public static final int chat_group_clear=2131362122;
        public static final int chat_group_clear_ok=2131362133;
        public static final int chat_group_clear_toast=2131362132;
        public static final int chat_group_default_name=2131362121;
        public static final int chat_group_del=2131362136;
        public static final int chat_group_del_error=2131362130;
        public static final int chat_group_detail_people=2131362131;
        public static final int chat_group_dismiss=2131362078;
        public static final int chat_group_dissolution=2131362129;
        public static final int chat_group_dissolution_toast=2131362135;
        public static final int chat_group_empty=2131362112;
        public static final int chat_group_exit=2131362127;
        public static final int chat_group_exit_toast=2131362134;
        public static final int chat_group_leave=2131362077;
        public static final int chat_group_not_exit=2131362114;
        public static final int chat_group_num=2131362111;
        public static final int chat_group_of_shielding=2131362138;
        public static final int chat_group_pick_title=2131362115;
        public static final int chat_group_rename=2131362123;
        public static final int chat_group_rename_empty=2131362124;
        public static final int chat_group_rename_hint=2131362125;
        public static final int chat_group_save_group=2131362128;
        public static final int chat_group_shield=2131362126;
        public static final int chat_group_title=2131362109;
        public static final int chat_hands_free=2131362088;
        public static final int chat_hang_up=2131362089;
        public static final int chat_has_been_cancelled=2131362098;
        public static final int chat_have_connected_with=2131362101;
        public static final int chat_in_the_call=2131362102;
        public static final int chat_location_message=2131362161;
        public static final int chat_location_prefix=2131362163;
        public static final int chat_location_recv=2131362160;
        public static final int chat_more_data_empty=2131362080;
        public static final int chat_move_blacklist=2131362059;
        public static final int chat_move_blacklist_fail=2131362061;
        public static final int chat_move_blacklist_ok=2131362060;
        public static final int chat_move_up_to_cancel=2131362057;
        public static final int chat_msg_del_toast=2131362167;
        public static final int chat_msg_file=2131362149;
        public static final int chat_msg_file_loaded=2131362158;
        public static final int chat_msg_file_notload=2131362159;
        public static final int chat_msg_file_transpand=2131362166;
        public static final int chat_msg_notify_default1=2131362164;
        public static final int chat_msg_notify_default2=2131362165;
        public static final int chat_msg_picture=2131362147;
        public static final int chat_msg_voice=2131362148;
        public static final int chat_mute=2131362087;
        public static final int chat_not_connect_to_server=2131362055;
        public static final int chat_not_yet_connected_to_the_server=2131362100;
        public static final int chat_notify_file=2131362157;
        public static final int chat_notify_location=2131362155;
        public static final int chat_notify_msg=2131362054;
        public static final int chat_notify_picture=2131362153;
        public static final int chat_notify_txt=2131362152;
        public static final int chat_notify_video=2131362156;
        public static final int chat_notify_voice=2131362154;
        public static final int chat_pick_contact=2131362116;
        public static final int chat_pick_depart=2131362117;
        public static final int chat_pick_empty=2131362119;
        public static final int chat_pick_group=2131362118;
        public static final int chat_pick_none=2131362120;
        public static final int chat_pushtotalk=2131362070;
        public static final int chat_recoding_no_right=2131362074;
        public static final int chat_recoding_no_time=2131362075;
        public static final int chat_recoding_open_fail=2131362073;
        public static final int chat_recoding_send_fail=2131362076;
        public static final int chat_recording_video=2131362162;
        public static final int chat_release_to_cancel=2131362058;
        public static final int chat_remove_group_of=2131362137;
        public static final int chat_resend=2131362084;
        public static final int chat_search_none=2131362081;
        public static final int chat_self=2131362082;
        public static final int chat_send_fail=2131362085;
        public static final int chat_single_clear=2131362143;
        public static final int chat_single_clear_ok=2131362146;
        public static final int chat_single_clear_toast=2131362145;
        public static final int chat_single_home=2131362142;
        public static final int chat_single_phone=2131362139;
        public static final int chat_single_sms=2131362140;
        public static final int chat_single_title=2131362144;
        public static final int chat_single_vcard=2131362141;
        public static final int chat_the_other_is_hang_up=2131362107;
        public static final int chat_the_other_is_not_online=2131362094;
        public static final int chat_the_other_is_on_the_phone=2131362095;
        public static final int chat_the_other_party_did_not_answer=2131362096;
        public static final int chat_the_other_party_did_not_answer_new=2131362108;
        public static final int chat_the_other_party_has_refused_to=2131362093;
        public static final int chat_the_other_party_is_not_online=2131362105;
        public static final int chat_the_other_party_refused_to_accept=2131362103;
        public static final int chat_the_other_is_on_the_phone_please=2131362106;
        public static final int chat_title=2131362062;
        public static final int chat_unable_to_get_loaction=2131362056;
        public static final int chat_voice_call=2131362151;
        public static final int check_item_list_check_key=2131362016;
        public static final int check_item_list_summary_key=2131362017;
        public static final int checkon_add_address_empty=2131362011;
        public static final int checkon_add_address_error=2131362010;
        public static final int checkon_add_content=2131362008;
        public static final int checkon_add_dis=2131362029;
        public static final int checkon_add_hint=2131362007;
        public static final int checkon_add_img=2131362027;
        public static final int checkon_add_img2=2131362028;
        public static final int checkon_add_intro=2131362025;
        public static final int checkon_add_intro_hint=2131362026;
        public static final int checkon_add_result=2131362024;
        public static final int checkon_add_save_ok=2131362012;
        public static final int checkon_add_send=2131362030;
        public static final int checkon_add_title=2131362006;
        public static final int checkon_dis=2131362005;
        public static final int checkon_empty_btn=2131362013;
        public static final int checkon_help_scheme_title=2131362014;
        public static final int checkon_help_time_title=2131362015;
        public static final int checkon_help_title=2131362009;
        public static final int checkon_locationing=2131362019;
        public static final int checkon_old_hint=2131362022;
        public static final int checkon_old_hint_title=2131362023;
        public static final int checkon_row_bn=2131362018;
        public static final int checkon_scheme=2131362020;
        public static final int checkon_scheme_title=2131362021;
        public static final int checkon_title=2131362004;
        public static final int china=2131362483;
        public static final int clear=2131362459;
        public static final int close=2131362434;
        public static final int co_customer_del=2131361855;
        public static final int combit=2131362469;
        public static final int common_check_repeat_hint=2131363058;
        public static final int common_check_repeat_title=2131363057;
        public static final int common_choose_activity_title=2131363054;
        public static final int common_choose_businesstrip_title=2131363052;
        public static final int common_choose_contact_empty=2131363088;
        public static final int common_choose_contact_title=2131363062;
        public static final int common_choose_customer=2131363086;
        public static final int common_choose_depart=2131363082;
        public static final int common_choose_depart_empty=2131363083;
        public static final int common_choose_email_title=2131363064;
        public static final int common_choose_empty=2131363085;
        public static final int common_choose_fee_title=2131363053;
        public static final int common_choose_flow_creatname=2131363056;
        public static final int common_choose_interunit_and_contact_title=2131363065;
        public static final int common_choose_interunit_empty=2131363087;
        public static final int common_choose_interunit_range_title=2131363061;
        public static final int common_choose_interunit_title=2131363060;
        public static final int common_choose_leave_title=2131363055;
        public static final int common_choose_mobile_title=2131363063;
        public static final int common_choose_product_empty=2131363084;
        public static final int common_choose_product_title=2131363059;
        public static final int common_choose_tag=2131363089;
        public static final int common_choose_tag_empty=2131363090;
        public static final int common_coper_depart=2131363069;
        public static final int common_coper_group=2131363070;
        public static final int common_coper_often=2131363071;
        public static final int common_coper_person=2131363068;
        public static final int common_coper_title=2131363066;
        public static final int common_coper_title_only=2131363067;
        public static final int common_customer_search_hint=2131363051;
        public static final int common_flow_check_title=2131363076;
        public static final int common_flow_person=2131363078;
        public static final int common_flow_receive_title=2131363077;
        public static final int common_flow_template=2131363079;
        public static final int common_flow_template_checker=2131363080;
        public static final int common_flow_template_receiver=2131363081;
        public static final int common_product_detail_title=2131363074;
        public static final int common_product_empty=2131363075;
        public static final int common_product_num=2131363072;
        public static final int common_product_type=2131363073;
        public static final int completed=2131362452;
        public static final int contact_book_menu_call=2131362034;
        public static final int contact_book_menu_chat=2131362033;
        public static final int contact_book_menu_home=2131362038;
        public static final int contact_book_menu_often=2131362039;
        public static final int contact_book_menu_often_cancel=2131362040;
        public static final int contact_book_menu_sms=2131362035;
        public static final int contact_book_menu_title=2131362032;
        public static final int contact_book_menu_vcard=2131362036;
        public static final int contact_book_menu_vcard2=2131362037;
        public static final int contact_book_no_type=2131362053;
        public static final int contact_book_title=2131362031;
        public static final int contact_depart=2131362042;
        public static final int contact_group=2131362043;
        public static final int contact_list_title=2131361897;
        public static final int contact_often=2131362044;
        public static final int contact_search_depart=2131362048;
        public static final int contact_search_depart_more=2131362051;
        public static final int contact_search_group=2131362047;
        public static final int contact_search_group_more=2131362050;
        public static final int contact_search_hint=2131362052;
        public static final int contact_search_more=2131362045;
        public static final int contact_search_people=2131362046;
        public static final int contact_search_people_more=2131362049;
        public static final int contact_total=2131362041;
        public static final int copy=2131362477;
        public static final int copy_direct=2131362478;
        public static final int copy_ok=2131362480;
        public static final int copy_secret=2131362479;
        public static final int count_down_haisheng=2131362747;
        public static final int count_down_hour=2131362749;
        public static final int count_down_li=2131362746;
        public static final int count_down_minutes=2131362750;
        public static final int count_down_tian=2131362748;
        public static final int count_down_title=2131362745;
        public static final int crash_error=2131362404;
        public static final int customer_add_bill=2131361804;
        public static final int customer_add_contact=2131361803;
        public static final int customer_add_contact_cancel=2131361824;
        public static final int customer_add_interunit=2131361802;
        public static final int customer_add_interunit_cancel=2131361823;
        public static final int customer_add_schedule=2131361831;
        public static final int customer_add_set_type=2131361811;
        public static final int customer_add_vcard=2131361805;
        public static final int customer_add_workflow=2131361833;
        public static final int customer_bill=2131361800;
        public static final int customer_bill_mine=2131361858;
        public static final int customer_bill_others=2131361859;
        public static final int customer_bill_status=2131361810;
        public static final int customer_bill_trace_detail=2131361817;
        public static final int customer_birthday=2131361807;
        public static final int customer_check=2131361808;
        public static final int customer_check_bill=2131361870;
        public static final int customer_check_contact=2131361869;
        public static final int customer_connection=2131361809;
        public static final int customer_contact=2131361799;
        public static final int customer_contact_detail=2131361816;
        public static final int customer_del_ok=2131361836;
        public static final int customer_interunit=2131361798;
        public static final int customer_map=2131361806;
        public static final int customer_map_detail_empty=2131361856;
        public static final int customer_mine=2131361813;
        public static final int customer_others=2131361814;
        public static final int customer_save_ok=2131361834;
        public static final int customer_search_contact_hint=2131361812;
        public static final int customer_set_empty=2131361861;
        public static final int customer_set_hint=2131361860;
        public static final int customer_set_product=2131361857;
        public static final int customer_statics=2131361801;
        public static final int customer_statistics_sale_all=2131361868;
        public static final int customer_statistics_sale_depart=2131361867;
        public static final int customer_statistics_sale_my=2131361866;
        public static final int customer_title=2131361896;
        public static final int customer_trends_cancel=2131361854;
        public static final int customer_update_bill_del_hint=2131361839;
        public static final int customer_update_bill_trace=2131361838;
        public static final int customer_update_bts=2131361841;
        public static final int customer_update_bts_intro=2131361843;
        public static final int customer_update_bts_save_ok=2131361844;
        public static final int customer_update_bts_status=2131361842;
        public static final int customer_update_contact=2131361840;
        public static final int customer_update_contact_del_hint=2131361835;
        public static final int customer_update_interunit=2131361846;
        public static final int customer_update_interunit_address_title=2131361847;
        public static final int customer_update_interunit_del_hint=2131361837;
        public static final int customer_update_pic=2131361848;
        public static final int customer_update_pic_cover=2131361851;
        public static final int customer_update_pic_cover_cancel=2131361852;
        public static final int customer_update_pic_del_hint=2131361853;
        public static final int customer_update_pic_intro=2131361850;
        public static final int customer_update_pic_title=2131361849;
        public static final int customer_update_schedule=2131361832;
        public static final int date_filter_end=2131361993;
        public static final int date_filter_end_empty=2131361994;
        public static final int date_filter_end_error=2131361995;
        public static final int date_filter_start=2131361991;
        public static final int date_filter_start_empty=2131361992;
        public static final int date_menu_custom=2131361985;
        public static final int date_menu_custom_month=2131361988;
        public static final int date_menu_custom_season=2131361989;
        public static final int date_menu_custom_today=2131361986;
        public static final int date_menu_custom_week=2131361987;
        public static final int date_menu_custom_year=2131361990;
        public static final int date_menu_month=2131361982;
        public static final int date_menu_season=2131361983;
        public static final int date_menu_today=2131361980;
        public static final int date_menu_total=2131361979;
        public static final int date_menu_week=2131361981;
        public static final int date_menu_year=2131361984;
        public static final int date_menu_yestoday=2131361978;
        public static final int date_picker_title=2131362494;
        public static final int delete=2131362448;
        public static final int delete_ok=2131362455;
        public static final int delivered=2131362454;
        public static final int disabled_module=2131362425;
        public static final int down_waiting=2131362485;
        public static final int download=2131362449;
        public static final int download_doc=2131362546;
        public static final int download_error=2131362535;
        public static final int download_file_error=2131362541;
        public static final int download_file_failed=2131362486;
        public static final int download_id=2131362600;
        public static final int download_no_doc=2131362551;
        public static final int download_no_other=2131362552;
        public static final int download_no_pic=2131362550;
        public static final int download_no_total=2131362549;
        public static final int download_other=2131362547;
        public static final int download_over=2131362536;
        public static final int download_over2=2131362537;
        public static final int download_pic=2131362545;
        public static final int download_recent=2131362548;
        public static final int download_title=2131362539;
        public static final int download_toast=2131362534;
        public static final int download_total=2131362544;
        public static final int downloaded_over=2131362538;
        public static final int edit=2131362451;
        public static final int edit_file_beyond_size0=2131362684;
        public static final int edit_file_beyond_size1=2131362685;
        public static final int edit_file_beyond_size2=2131362686;
        public static final int edit_file_beyond_size3=2131362687;
        public static final int edit_file_load_error=2131362681;
        public static final int edit_file_load_ok=2131362683;
        public static final int edit_file_load_over=2131362680;
        public static final int edit_file_load_select=2131362679;
        public static final int edit_file_loading=2131362682;
        public static final int edit_hint=2131362667;
        public static final int edit_img_add_error=2131362697;
        public static final int edit_img_add_oom=2131362695;
        public static final int edit_img_add_other=2131362696;
        public static final int edit_img_analysis_error=2131362694;
        public static final int edit_img_cut_error=2131362698;
        public static final int edit_img_limit=2131362690;
        public static final int edit_img_load_ok=2131362688;
        public static final int edit_img_loading=2131362692;
        public static final int edit_img_no_found=2131362691;
        public static final int edit_img_no_path=2131362693;
        public static final int edit_img_selected=2131362689;
        public static final int edit_map_add_location=2131362712;
        public static final int edit_map_cancel=2131362672;
        public static final int edit_map_current_location=2131362711;
        public static final int edit_map_del=2131362705;
        public static final int edit_map_geogoder_error=2131362704;
        public static final int edit_map_insert=2131362671;
        public static final int edit_map_location_error=2131362701;
        public static final int edit_map_location_lr_error_net=2131362702;
        public static final int edit_map_location_no=2131362706;
        public static final int edit_map_location_no2=2131362707;
        public static final int edit_map_location_normal_error_net=2131362703;
        public static final int edit_map_locationing=2131362700;
        public static final int edit_map_no_gps=2131362670;
        public static final int edit_map_search=2131362708;
        public static final int edit_map_search_error=2131362710;
        public static final int edit_map_search_no=2131362709;
        public static final int edit_map_title=2131362699;
        public static final int edit_no_content=2131362669;
        public static final int edit_range=2131362668;
        public static final int edit_send_ok=2131362666;
        public static final int edit_title=2131362665;
        public static final int edit_topic_hint=2131362674;
        public static final int edit_topic_title=2131362673;
        public static final int edit_url_error=2131362677;
        public static final int edit_url_hint=2131362676;
        public static final int edit_url_title=2131362675;
        public static final int edit_url_toast=2131362678;
        public static final int emp_info_map_nosign=2131362733;
        public static final int emp_info_no_email=2131362736;
        public static final int emp_info_no_mobile=2131362735;
        public static final int emp_info_no_phone=2131362734;
        public static final int emp_info_tab=2131362729;
        public static final int emp_info_tab_mine=2131362731;
        public static final int emp_photo_none=2131362727;
        public static final int emp_weibo_no_intro=2131362732;
        public static final int emp_weibo_tab=2131362728;
        public static final int emp_weibo_tab_mine=2131362730;
        public static final int error_code=2131362501;
        public static final int error_copyer_over=2131362524;
        public static final int error_data_empty=2131362508;
        public static final int error_data_vcard_empty=2131362509;
        public static final int error_empty_data=2131362512;
        public static final int error_empty_id=2131362513;
        public static final int error_get_img=2131362507;
        public static final int error_im_1=2131362516;
        public static final int error_im_2=2131362517;
        public static final int error_im_3=2131362518;
        public static final int error_im_4=2131362519;
        public static final int error_im_5=2131362520;
        public static final int error_map_key=2131362506;
        public static final int error_map_load_error=2131362523;
        public static final int error_msg=2131362502;
        public static final int error_no_content=2131362527;
        public static final int error_no_mail=2131362503;
        public static final int error_none_mail=2131362504;
        public static final int error_no_web=2131362505;
        public static final int error_open_album=2131362521;
        public static final int error_open_camera=2131362522;
        public static final int error_version=2131362511;
        public static final int error_version_net=2131362510;
        public static final int error_version_old1=2131362514;
        public static final int error_version_old2=2131362515;
        public static final int exam_add=2131362243;
        public static final int exam_completed=2131362236;
        public static final int exam_detail_title=2131362237;
        public static final int exam_dir=2131362240;
        public static final int exam_dir_title=2131362238;
        public static final int exam_exit=2131362244;
        public static final int exam_last=2131362239;
        public static final int exam_next=2131362241;
        public static final int exam_over=2131362242;
        public static final int exam_prepare=2131362235;
        public static final int exam_title=2131362234;
        public static final int exit=2131362432;
        public static final int exit_login=2131362408;
        public static final int exit_login_btn=2131362422;
        public static final int exit_login_toast=2131362424;
        public static final int exit_login_toast2=2131362423;
        public static final int exit_system=2131362409;
        public static final int exit_system_toast=2131362410;
        public static final int exit_toast=2131362433;
        public static final int express_title=2131361901;
        public static final int expression=2131362441;
        public static final int favorite_bbs=2131362775;
        public static final int favorite_no_data=2131362776;
        public static final int favorite_title=2131362773;
        public static final int favorite_weibo=2131362774;
        public static final int file_delete_toast=2131362498;
        public static final int file_upload_cancel=2131362497;
        public static final int filter=2131362438;
        public static final int flow_add_load=2131362389;
        public static final int flow_approval_hint=2131362386;
        public static final int flow_approval_title=2131362385;
        public static final int flow_endorse=2131362382;
        public static final int flow_filter_busi_time=2131362399;
        public static final int flow_filter_create_time=2131362400;
        public static final int flow_filter_creator=2131362392;
        public static final int flow_filter_customer=2131362393;
        public static final int flow_filter_dept=2131362391;
        public static final int flow_filter_draft=2131362398;
        public static final int flow_filter_leave_time=2131362395;
        public static final int flow_filter_leave_type=2131362397;
        public static final int flow_filter_status=2131362394;
        public static final int flow_filter_time_end=2131362396;
        public static final int flow_filter_zhi=2131362401;
        public static final int flow_postil=2131362387;
        public static final int flow_postil_hint=2131362388;
        public static final int flow_refuse=2131362383;
        public static final int flow_refuse_empty=2131362384;
        public static final int flow_search_hint=2131362373;
        public static final int flow_tab_approve=2131362374;
        public static final int flow_tab_approve_default=2131362378;
        public static final int flow_tab_create=2131362376;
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
        // from another version (type 0x7f06): not pinned, aapt gives these strings new ids
        public static final int flow_tab_total=0x7f060249;
        public static final int flow_tab_receive=0x7f060247;
        public static final int flow_tab_receive_default=0x7f06024b;
        public static final int flow_tab_create_default=0x7f06024c;
        public static final int flow_tab_total_default=0x7f06024d;
        public static final int group_back=0x7f0603a3;
        public static final int group_member_tab=0x7f0603a5;
        public static final int group_weibo_no_intro=0x7f0603a6;
        public static final int group_weibo_tab=0x7f0603a4;

        public static final int hao=0x7f0602b2;
        public static final int hello_world=0x7f060263;
        public static final int home_back=0x7f060267;
        public static final int im_connect_ok=0x7f0602dd;
        public static final int im_system_num=0x7f0602de;
        public static final int image=0x7f060283;
        public static final int image_camera_not_found=0x7f06035c;
        public static final int image_cut_empty=0x7f060355;
        public static final int image_cut_error=0x7f060359;
        public static final int image_cut_oom=0x7f060356;
        public static final int image_cut_over=0x7f060358;
        public static final int image_rotate_90=0x7f060357;
        public static final int image_cut_title=0x7f060354;
        public static final int image_get_error=0x7f060353;
        public static final int image_load_error=0x7f06035e;
        public static final int image_loading=0x7f06035f;
        public static final int image_save_error=0x7f060360;
        public static final int image_save_ok=0x7f06035d;
        public static final int image_show_error=0x7f060352;
        public static final int image_show_more_progress=0x7f06035a;
        public static final int image_show_more_progress_none=0x7f06035b;
        public static final int image_show_title=0x7f060351;
        public static final int input_type_error=0x7f0603e2;
        public static final int interunit_add_trends_contact=0x7f06001b;
        public static final int interunit_add_trends_no_contact=0x7f06001e;
        public static final int interunit_add_trends_ok=0x7f06001d;
        public static final int interunit_add_trends_title=0x7f06001a;
        public static final int interunit_add_trends_type=0x7f06001c;
        public static final int interunit_choose_phone=0x7f060023;
        public static final int interunit_detail_title=0x7f060017;
        public static final int interunit_filter_address=0x7f060053;
        public static final int interunit_filter_address_empty=0x7f06005a;
        public static final int interunit_filter_btn=0x7f060054;
        public static final int interunit_filter_creator=0x7f06004f;
        public static final int interunit_filter_creator_empty=0x7f060055;
        public static final int interunit_filter_status=0x7f060051;
        public static final int interunit_filter_status_empty=0x7f060057;
        public static final int interunit_filter_trade=0x7f060052;
        public static final int interunit_filter_trade2_empty=0x7f060059;
        public static final int interunit_filter_trade_empty=0x7f060058;
        public static final int interunit_filter_type=0x7f060050;
        public static final int interunit_filter_type_empty=0x7f060056;
        public static final int interunit_map_dis_str=0x7f060025;
        public static final int interunit_map_empty=0x7f060026;
        public static final int interunit_map_title=0x7f060024;
        public static final int interunit_no_contact=0x7f060021;
        public static final int interunit_no_phone=0x7f060022;
        public static final int invite_join=0x7f0603c1;
        public static final int invite_join_again=0x7f0603c8;
        public static final int invite_join_book=0x7f0603c2;
        public static final int invite_join_btn=0x7f0603c7;
        public static final int invite_join_tag=0x7f0603c6;
        public static final int invite_join_title=0x7f0603c5;
        public static final int invite_join_wx=0x7f0603c3;
        public static final int invite_join_wx_btn=0x7f0603c4;
        public static final int is_cancel_edit=0x7f0603a1;
        public static final int is_cancel_edit_order=0x7f0603a0;
        public static final int is_cancel_leave_word=0x7f06039f;
        public static final int is_cancel_new_bbs=0x7f06039b;
        public static final int is_cancel_reply_bbs=0x7f06039d;
        public static final int is_cancel_reply_bbs_update=0x7f06039e;
        public static final int is_cancel_transpond=0x7f06039a;
        public static final int is_cancel_update_bbs=0x7f06039c;
        public static final int is_cancel_upload_img=0x7f060362;
        public static final int is_cancel_weibo=0x7f060399;
        public static final int is_del_file=0x7f0603a2;
        public static final int is_del_img=0x7f060361;
        public static final int item_important_news=0x7f0603bf;
        public static final int item_recommendation=0x7f0603c0;
        public static final int journal=0x7f060072;
        public static final int journal_add=0x7f060073;
        public static final int journal_share=0x7f060074;
        public static final int journal_share_book=0x7f060076;
        public static final int journal_share_customer=0x7f060075;
        public static final int links_title=0x7f06006a;
        public static final int listview_empty=0x7f0602b7;
        public static final int listview_hint=0x7f0602b8;
        public static final int page_num=0x7f0602b9;
        public static final int page_num_empty=0x7f0602ba;
        public static final int page_num_total=0x7f0602bb;
        public static final int load_activity_error=0x7f0602bc;
        public static final int load_storage_space=0x7f0602c3;
        public static final int load_storage_space_error=0x7f0602c4;
        public static final int loading=0x7f06027b;
        public static final int loading_apk=0x7f0602e5;
        public static final int loading_experience=0x7f060301;
        public static final int loading_experience_create=0x7f060302;
        public static final int loading_experience_create_error=0x7f060305;
        public static final int loading_experience_create_ok=0x7f060304;
        public static final int loading_experience_create_sms=0x7f060306;
        public static final int loading_experience_login=0x7f060303;
        public static final int loading_intro=0x7f0602fe;
        public static final int loading_jiazaizhong=0x7f0602e3;
        public static final int loading_loading=0x7f0602e0;
        public static final int loading_login=0x7f0602ff;
        public static final int loading_phone=0x7f060308;
        public static final int loading_songkaijiazai=0x7f0602e1;
        public static final int loading_test=0x7f060300;
        public static final int loading_update=0x7f060307;
        public static final int loading_xialajiazai=0x7f0602e2;
        public static final int loading_zzjz=0x7f0602e4;
        public static final int login=0x7f0602fc;
        public static final int login_auto_enter=0x7f060310;
        public static final int login_back_content1=0x7f06031c;
        public static final int login_back_content2=0x7f060529;
        public static final int login_back_content3=0x7f06031d;
        public static final int login_back_manager=0x7f060316;
        public static final int login_back_manager_title=0x7f060317;
        public static final int login_back_zztx=0x7f060528;
        public static final int login_company_hint=0x7f06030b;
        public static final int login_enter_official_ok=0x7f060311;
        public static final int login_enter_test_ok=0x7f060312;
        public static final int login_lose_efficacy=0x7f060313;
        public static final int login_name_hint=0x7f06030c;
        public static final int login_other=0x7f060309;
        public static final int login_psw_hint=0x7f06030d;
        public static final int login_record_del_toast=0x7f060321;
        public static final int login_record_empty=0x7f06031f;
        public static final int login_record_empty_toast=0x7f060320;
        public static final int login_record_title=0x7f06031e;
        public static final int login_save_psd=0x7f06030f;
        public static final int login_share=0x7f06031b;
        public static final int login_test_enter=0x7f060318;
        public static final int login_test_enter2=0x7f060319;
        public static final int login_test_remark=0x7f06031a;
        public static final int login_trade_name_hint=0x7f060314;
        public static final int login_trade_title=0x7f060315;
        public static final int login_warning=0x7f06030e;
        public static final int login_weizhan=0x7f06030a;
        public static final int logining=0x7f0602fd;
        public static final int main_add_action=0x7f060331;
        public static final int main_add_checkon=0x7f06033a;
        public static final int main_add_customer=0x7f060335;
        public static final int main_add_daily=0x7f060333;
        public static final int main_add_fee=0x7f060336;
        public static final int main_add_leave=0x7f060337;
        public static final int main_add_note=0x7f060339;
        public static final int main_add_plan=0x7f060332;
        public static final int main_add_report=0x7f060334;
        public static final int main_add_trip=0x7f060338;
        public static final int main_add_weibo=0x7f060330;
        public static final int main_right_load_error=0x7f06032f;
        public static final int main_right_loading=0x7f06032e;
        public static final int main_tab_crm=0x7f06032d;
        public static final int main_tab_main=0x7f060329;
        public static final int main_tab_msg=0x7f06032a;
        public static final int main_tab_office=0x7f06032b;
        public static final int main_tab_sale=0x7f06032c;
        public static final int message_menu_chat_group=0x7f06047f;
        public static final int message_menu_chat_single=0x7f06047e;
        public static final int modify=0x7f0602ac;
        public static final int module_enable_text1=0x7f060485;
        public static final int module_enable_text2=0x7f060486;
        public static final int module_enable_text3=0x7f060487;
        public static final int module_enable_text4=0x7f060488;
        public static final int module_enable_text5=0x7f060489;
        public static final int module_enable_text6=0x7f06048a;
        public static final int module_enable_text7=0x7f06048b;
        public static final int module_enable_text8=0x7f06048c;
        public static final int module_enable_text9=0x7f06048d;
        public static final int module_enable_title=0x7f060484;
        public static final int more_book=0x7f060066;
        public static final int more_checkon=0x7f060061;
        public static final int more_contact_book=0x7f060062;
        public static final int more_error=0x7f060481;
        public static final int more_flow=0x7f060064;
        public static final int more_journal=0x7f06005c;
        public static final int more_load_right_card_error=0x7f060483;
        public static final int more_load_right_error=0x7f060482;
        public static final int more_salary=0x7f060065;
        public static final int more_schedule=0x7f060063;
        public static final int more_sign=0x7f06005d;
        public static final int more_survey=0x7f060060;
        public static final int more_title=0x7f060480;
        public static final int more_vote=0x7f06005e;
        public static final int more_weizhan=0x7f06005b;
        public static final int more_workfile=0x7f06005f;
        public static final int msg_category_title=0x7f06047d;
        public static final int msg_contact_group_empty=0x7f060475;
        public static final int msg_contact_last=0x7f060473;
        public static final int msg_contact_open_list=0x7f060478;
        public static final int msg_contact_person_empty=0x7f060474;
        public static final int msg_contact_person_intro_empty=0x7f060476;
        public static final int msg_contact_person_phone_empty=0x7f060477;
        public static final int msg_contact_search=0x7f060479;
        public static final int msg_contact_total=0x7f060472;
        public static final int msg_depart=0x7f06046b;
        public static final int msg_group=0x7f06046a;
        public static final int msg_no_data=0x7f060469;
        public static final int msg_search_hint=0x7f06047a;
        public static final int msg_search_title=0x7f06047b;
        public static final int msg_system=0x7f06027d;
        public static final int msg_system_clear=0x7f06047c;
        public static final int msg_system_title=0x7f06046e;
        public static final int msg_system_title2=0x7f06046c;
        public static final int msg_system_title2_empty=0x7f06046d;
        public static final int msg_system_title_del=0x7f060470;
        public static final int msg_system_title_del_all=0x7f06046f;
        public static final int msg_system_title_del_none=0x7f060471;
        public static final int my_attention=0x7f0603e9;
        public static final int my_center=0x7f0603e0;
        public static final int my_company=0x7f0603e5;
        public static final int my_company_update_title=0x7f0603e6;
        public static final int my_download=0x7f0603eb;
        public static final int my_favorite=0x7f0603ea;
        public static final int my_home=0x7f0603e7;
        public static final int my_invite=0x7f0603ed;
        public static final int my_share=0x7f0603ec;
        public static final int my_upload_doing=0x7f0602ee;
        public static final int my_upload_no_doc=0x7f0602f9;
        public static final int my_upload_no_other=0x7f0602fa;
        public static final int my_upload_no_recent=0x7f0602fb;
        public static final int my_upload_over=0x7f0602ef;
        public static final int my_upload_title=0x7f0602ec;
        public static final int my_vcard=0x7f0603e8;

        public static final int network_error=0x7f060265;
        public static final int no=0x7f06029d;
        public static final int no_data=0x7f06029e;
        public static final int no_right=0x7f060275;
        public static final int no_setting=0x7f06027a;
        public static final int noob_app_guide=0x7f0603d3;
        public static final int noob_app_guide_share_summary=0x7f0603d4;
        public static final int noob_close=0x7f0603ca;
        public static final int noob_guide=0x7f0603c9;
        public static final int noob_guide_again=0x7f0603d1;
        public static final int noob_guide_close=0x7f0603d2;
        public static final int noob_guide_start=0x7f0603d0;
        public static final int noob_guide_tag=0x7f0603cc;
        public static final int noob_guide_tag1=0x7f0603cd;
        public static final int noob_guide_tag2=0x7f0603ce;
        public static final int noob_guide_tag3=0x7f0603cf;
        public static final int noob_guide_title=0x7f0603cb;

        public static final int note_add_title=0x7f0600ce;
        public static final int note_detail_title=0x7f0600cd;
        public static final int note_title=0x7f0600cc;
        public static final int note_update_title=0x7f0600cf;

        public static final int num400_title=0x7f060071;
        public static final int ok=0x7f06028e;
        public static final int open_wifi=0x7f0602b4;
        public static final int panle_order_title=0x7f06006e;
        public static final int postcard=0x7f0602a7;
        public static final int psw_error_empty=0x7f060430;
        public static final int psw_error_length=0x7f060433;
        public static final int psw_error_nosame=0x7f060432;
        public static final int psw_error_same=0x7f060431;
        public static final int psw_hint_again=0x7f06042f;
        public static final int psw_hint_new=0x7f06042e;
        public static final int psw_hint_old=0x7f06042d;
        public static final int psw_save_ok=0x7f06042c;
        public static final int psw_title=0x7f06042b;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f060000;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060002;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f060001;
        public static final int pull_to_refresh_pull_label=0x7f060003;
        public static final int pull_to_refresh_refreshing_label=0x7f060005;
        public static final int pull_to_refresh_release_label=0x7f060004;
        public static final int qrcode_error=0x7f06023f;
        public static final int qrcode_hint=0x7f06023d;
        public static final int qrcode_img_create_error=0x7f060240;
        public static final int qrcode_start_error=0x7f060241;
        public static final int qrcode_title=0x7f06023e;
        public static final int readed=0x7f060295;
        public static final int refresh=0x7f060298;
        public static final int register=0x7f060322;
        public static final int register_over=0x7f060323;
        public static final int register_share=0x7f060324;
        public static final int register_title=0x7f060325;
        public static final int register_toast=0x7f060326;
        public static final int rmb=0x7f0602b1;
        public static final int salary_help_title=0x7f0600d2;
        public static final int salary_month_title=0x7f0600d3;
        public static final int salary_title=0x7f0600d1;
        public static final int sale_rank=0x7f06009b;
        public static final int sale_report=0x7f06009a;
        public static final int sale_report_choose_operator=0x7f0600b9;
        public static final int sale_report_particular=0x7f0600b8;
        public static final int sale_report_save_ok=0x7f06009f;
        public static final int sale_report_simple=0x7f0600b7;
        public static final int sale_set_month=0x7f0600a0;
        public static final int sale_set_month1=0x7f0600a6;
        public static final int sale_set_month10=0x7f0600af;
        public static final int sale_set_month11=0x7f0600b0;
        public static final int sale_set_month12=0x7f0600b1;
        public static final int sale_set_month2=0x7f0600a7;
        public static final int sale_set_month3=0x7f0600a8;
        public static final int sale_set_month4=0x7f0600a9;
        public static final int sale_set_month5=0x7f0600aa;
        public static final int sale_set_month6=0x7f0600ab;
        public static final int sale_set_month7=0x7f0600ac;
        public static final int sale_set_month8=0x7f0600ad;
        public static final int sale_set_month9=0x7f0600ae;
        public static final int sale_set_month_money=0x7f0600a3;
        public static final int sale_set_save_ok=0x7f06009e;
        public static final int sale_set_season=0x7f0600a1;
        public static final int sale_set_season1=0x7f0600b2;
        public static final int sale_set_season2=0x7f0600b3;
        public static final int sale_set_season3=0x7f0600b4;
        public static final int sale_set_season4=0x7f0600b5;
        public static final int sale_set_season_money=0x7f0600a4;
        public static final int sale_set_title=0x7f06009c;
        public static final int sale_set_year=0x7f0600a2;
        public static final int sale_set_year_money=0x7f0600a5;
        public static final int sale_set_year_title=0x7f06009d;
        public static final int sale_task=0x7f060099;
        public static final int sav_ok=0x7f0602a0;
        public static final int save=0x7f06029f;
        public static final int save_loading=0x7f06026c;
        public static final int schedule_add_adress_empty=0x7f06020d;
        public static final int schedule_add_cancel=0x7f0601de;
        public static final int schedule_add_content=0x7f0601e0;
        public static final int schedule_add_content_empty=0x7f0601e2;
        public static final int schedule_add_content_hint=0x7f0601e1;
        public static final int schedule_add_copy=0x7f0601e3;
        public static final int schedule_add_copy_hint=0x7f0601e4;
        public static final int schedule_add_customer=0x7f0601ea;
        public static final int schedule_add_customer_add=0x7f0601eb;
        public static final int schedule_add_file=0x7f0601e7;
        public static final int schedule_add_file_add=0x7f0601e8;
        public static final int schedule_add_img=0x7f0601e6;
        public static final int schedule_add_remind=0x7f0601f2;
        public static final int schedule_add_remind_interval=0x7f0601f9;
        public static final int schedule_add_remind_interval_error=0x7f0601fa;
        public static final int schedule_add_remind_num=0x7f0601f7;
        public static final int schedule_add_remind_num_error=0x7f0601f8;
        public static final int schedule_add_remind_time=0x7f0601f5;
        public static final int schedule_add_remind_time_empty=0x7f0601f6;
        public static final int schedule_add_remind_time_error=0x7f0601f1;
        public static final int schedule_add_remind_title=0x7f0601f3;
        public static final int schedule_add_remind_value=0x7f0601f4;
        public static final int schedule_add_save_ok=0x7f0601fc;
        public static final int schedule_add_secret=0x7f0601fb;
        public static final int schedule_add_tab=0x7f0601e9;
        public static final int schedule_add_time=0x7f0601e5;
        public static final int schedule_add_time_empty=0x7f0601ef;
        public static final int schedule_add_time_end=0x7f0601ed;
        public static final int schedule_add_time_error=0x7f0601f0;
        public static final int schedule_add_time_start=0x7f0601ec;
        public static final int schedule_add_toast_weibo=0x7f0601ee;
        public static final int schedule_add_type1=0x7f0601db;
        public static final int schedule_add_type2=0x7f0601dc;
        public static final int schedule_add_type3=0x7f0601dd;
        public static final int schedule_check_title=0x7f060205;
        public static final int schedule_copy=0x7f0601c6;
        public static final int schedule_daily_cancel=0x7f060204;
        public static final int schedule_daily_content_hint=0x7f060201;
        public static final int schedule_daily_date=0x7f060200;
        public static final int schedule_daily_empty=0x7f060203;
        public static final int schedule_daily_save_ok=0x7f060202;
        public static final int schedule_daily_title=0x7f0601ff;
        public static final int schedule_delete_toast=0x7f0601fe;
        public static final int schedule_detail=0x7f060206;
        public static final int schedule_location_report_detail=0x7f06020f;
        public static final int schedule_lr_add_address=0x7f060209;
        public static final int schedule_lr_add_cancel=0x7f06020e;
        public static final int schedule_lr_add_hint=0x7f060208;
        public static final int schedule_lr_add_intro=0x7f06020a;
        public static final int schedule_lr_add_not_gps=0x7f06020c;
        public static final int schedule_lr_add_title=0x7f060207;
        public static final int schedule_lr_img=0x7f06020b;
        public static final int schedule_lr_list=0x7f0601d7;
        public static final int schedule_lr_map=0x7f0601d8;
        public static final int schedule_lr_my=0x7f060210;
        public static final int schedule_lr_other=0x7f060211;
        public static final int schedule_lr_other_detail=0x7f060212;
        public static final int schedule_lr_other_detail2=0x7f060213;
        public static final int schedule_map_empty=0x7f0601fd;
        public static final int schedule_mine=0x7f0601c5;
        public static final int schedule_mode_list=0x7f0601d5;
        public static final int schedule_mode_time=0x7f0601d6;
        public static final int schedule_ocalendar=0x7f0601da;
        public static final int schedule_other=0x7f0601c7;
        public static final int schedule_other_detail=0x7f0601c8;
        public static final int schedule_status=0x7f0601ca;
        public static final int schedule_status_canceled=0x7f0601ce;
        public static final int schedule_status_completed=0x7f0601cd;
        public static final int schedule_status_processing=0x7f0601cc;
        public static final int schedule_status_total=0x7f0601cb;
        public static final int schedule_time_current=0x7f0601d9;
        public static final int schedule_title=0x7f060067;
        public static final int schedule_title_date=0x7f0601c9;
        public static final int schedule_type=0x7f0601cf;
        public static final int schedule_type_action=0x7f0601d1;
        public static final int schedule_type_pending=0x7f0601d3;
        public static final int schedule_type_plan=0x7f0601d2;
        public static final int schedule_type_signin=0x7f0601d4;
        public static final int schedule_type_total=0x7f0601d0;
        public static final int schedule_update_cancel=0x7f0601df;
        public static final int search=0x7f060284;
        public static final int search_hint=0x7f060285;
        public static final int send=0x7f0602a1;
        public static final int sending=0x7f0602a2;
        public static final int service_id=0x7f060327;
        public static final int setRead=0x7f060292;
        public static final int set_account_btn=0x7f060460;
        public static final int set_account_depart=0x7f060456;
        public static final int set_account_email=0x7f06045b;
        public static final int set_account_empty_depart=0x7f06045e;
        public static final int set_account_empty_longin=0x7f06045d;
        public static final int set_account_empty_name=0x7f06045c;
        public static final int set_account_empty_phone=0x7f06045f;
        public static final int set_account_longin=0x7f060455;
        public static final int set_account_name=0x7f060454;
        public static final int set_account_ok=0x7f060461;
        public static final int set_account_ok_btn=0x7f060466;
        public static final int set_account_ok_intro1=0x7f060462;
        public static final int set_account_ok_intro2=0x7f060463;
        public static final int set_account_ok_name=0x7f060464;
        public static final int set_account_ok_psw=0x7f060465;
        public static final int set_account_phone=0x7f060457;
        public static final int set_account_qq=0x7f06045a;
        public static final int set_account_send=0x7f060467;
        public static final int set_account_sex=0x7f060458;
        public static final int set_account_title=0x7f060453;
        public static final int set_account_wx=0x7f060459;
        public static final int set_age=0x7f0603ff;
        public static final int set_birthday=0x7f0603fe;
        public static final int set_blood=0x7f060402;
        public static final int set_call_self=0x7f060403;
        public static final int set_call_work=0x7f060404;
        public static final int set_call_work2=0x7f060405;
        public static final int set_card=0x7f060416;
        public static final int set_clear_cache=0x7f060447;
        public static final int set_clear_cache_ok=0x7f060448;
        public static final int set_constellation=0x7f060401;
        public static final int set_depart=0x7f06043c;
        public static final int set_depart_add=0x7f06044a;
        public static final int set_depart_del_error=0x7f06043f;
        public static final int set_depart_del_toast=0x7f060440;
        public static final int set_depart_edit=0x7f06044b;
        public static final int set_depart_edit_intro=0x7f060451;
        public static final int set_depart_edit_logo=0x7f060450;
        public static final int set_depart_edit_manager=0x7f06044f;
        public static final int set_depart_edit_name=0x7f06044d;
        public static final int set_depart_edit_name_empty=0x7f06044e;
        public static final int set_depart_edit_parent=0x7f06044c;
        public static final int set_depart_empty=0x7f060449;
        public static final int set_depart_no_right=0x7f06043e;
        public static final int set_depart_title=0x7f06043d;
        public static final int set_department=0x7f060417;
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
