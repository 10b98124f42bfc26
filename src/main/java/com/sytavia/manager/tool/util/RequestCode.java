/*
 * Declares integer request codes, loosely grouped by feature, plus two range checks over them.
 * Every constant here lies between 1000 and 10000 and no two share a value. So each one passes
 * continueCode and can be told apart from the others.
 */
package com.sytavia.manager.tool.util;

public class RequestCode {
	public static final int WEIBO = 1000;

	public static final int MAP = 1001;
	public static final int TOPIC = 1002;
	public static final int URL = 1003;
	public static final int FILE = 1004;
	public static final int MAP_DEL = 1005;
	public static final int MAP_UPDATE = 1006;
	public static final int VCARD_CAPTURE = 1007;
	public static final int VCARD_IMG = 1008;
	public static final int QRCODE_SCAN = 1009;
	public static final int TAG = 1010;
	/** 图片上传 **/
	public static final int IMAGE = 1021;
	public static final int CAMERA = 1022;
	public static final int IMAGE_CUT = 1023;
	public static final int IMAGE2 = 1024;
	public static final int CAMERA2 = 1025;
	public static final int IMAGE_CUT2 = 1026;
	
	/**
	 * The codes in this block are not in numeric order. IMAGE_SHOW (1115), declared further down,
	 * continues the same series.
	 */
	public static final int BILL_TRACE = 1103;
	public static final int DEPARTMENT = 1099;
	public static final int COPER_VIEW = 1100;
	public static final int EMP = 1101;
	public static final int PICTURE = 1102;
	public static final int CONTACT = 1105;
	public static final int INTERUNIT = 1104;
	public static final int PRODUCT = 1106;
	public static final int CUSTOMER= 1107;
	public static final int WORK_FLOW= 1108;
	public static final int MOBILE=1109;
	public static final int EMAIL=1110;
	public static final int INTERUNIT_TRENDS=1111;
	public static final int INTERUNIT_SCHEDULE = 1112;
	public static final int WORK_FLOW_ADD=1113;
	public static final int BILL_TRACE_UPDATE = 1114;

	/** 日程 **/
	public static final int SELECT_TIME = 1201;
	public static final int SCHEDULE_ADD = 1202;
	public static final int SCHEDULE_LR_ADD = 1203;
	public static final int SCHEDULE_UPDATE = 1204;
	public static final int DAILY_EDIT = 1205;
	public static final int SCHEDULE_DETAIL = 1207;
	
	
	/** 通讯录 **/
	public static final int CONTACTBOOK_DETAIL = 1301;
	public static final int CONTACTBOOK_CODE = 1302;
	public static final int GROUP_DETAIL_ADD = 1303;

	/** 中间类 **/
	public static final int SHOW_ARRAY_DIALOG = 1401;
	
	public static final int IMAGE_SHOW = 1115;

	/**
	 * The range check is inclusive: 1000 and 10000 both pass, while 999 and 10001 fail.
	 */
	public static boolean continueCode(int requestCode) {
		return requestCode >= 1000 && requestCode <= 10000;
	}

	/***
	 * 是否为图片剪切，抓拍。这样需要图片附件的activity中，有一些特定情况，则需要特殊处理
	 */
	public static boolean isImageCode(int requestCode) {
		// Covers exactly the six codes IMAGE through IMAGE_CUT2 (1021 to 1026). PICTURE (1102) and
		// IMAGE_SHOW (1115) fall outside this range.
		return requestCode >= 1021 && requestCode <= 1026;
	}
}
