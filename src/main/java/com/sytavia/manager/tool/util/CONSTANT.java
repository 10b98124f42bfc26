/*
 * Holds app-wide settings: backend base URLs picked once per process, UI limits, preference file
 * names, and error codes and messages. Static field initialisers run first, so LOCATION_IP already
 * has its default when the static block reads it; the block then rewrites the URLs for the current
 * run-time type, and an OEM other than ZZTX finally overrides them all. Because this happens at
 * class load, assigning CurrentRunTime later does not change the URLs already chosen, though
 * getWWWSite reads it on every call.
 */
package com.sytavia.manager.tool.util;

/**
 * 此类用来存储APP的配置信息<br>
 * APP的相关配置信息<br>
 * APP的具体后台的网址<br>
 * 自定义常量<br>
 * 
 */
public class CONSTANT {
	/** 网络连接超时时间(毫秒) */
	public static final int CONNECTION_TIMEOUT = 60 * 1000;
	/**
	 * Selects which backend the static block points the URLs at; ONLINE keeps the field defaults.
	 */
	public enum RunTimeType 
	{ 
	  ONLINE, 
	  ONLINE_TEST,
	  LOCATION,
	  DEV_TEST
	}
	/**
	 * Must hold the wanted value before the class loads, and the static block may still overwrite
	 * it.
	 */
	public static RunTimeType CurrentRunTime = RunTimeType.ONLINE;
	public static String oemId =OEMComfig.ZZTX;
    public static boolean isDebug = false;
	/** APP的具体后台网址 */
	public static String MOBILE_SERVER = "http://mobileapi.mainsite.example/";
	public static String ANNEX_SERVER = "http://annex.mainsite.example/";
	public static String IM_SERVER = "http://im.mainsite.example/";
	public static String SHORT_URL_SERVER = "http://u.mainsite.example/";
	/**
	 * Holds a %s placeholder that has to be filled before the URL can be used.
	 */
	public static String WZ_SHARE_URL = "http://%s.mainsite.example/w_mobile";// 微站
	public static String APPFONT_URL = "http://appfront.mainsite.example/";
	public static String CORPPLATFORMWEB_URL = "http://corp.mainsite.example/";
	public static String APK_LOAD_URL_ANDROID = "http://site.mainsite.example/apkdownload";
	public static String APK_LOAD_URL = "http://site.mainsite.example/download/index";
	/** 和页面通信的测试及本机 配置IP */

	public static String LOCATION_IP = "192.168.1.45";
	/** 预设值 */
	static
	{
		// In LOCATION mode a non-empty IP stored through DataIO replaces the default, and the
		// chosen IP is written back to that file; getIp never returns null, so the length check is
		// enough.
		if(CurrentRunTime==RunTimeType.LOCATION)
		{
			DataIO dataIO = new DataIO();
			String ipString = dataIO.getIp();
			if(ipString.length()!=0)
				LOCATION_IP = ipString;
			dataIO.saveIp(LOCATION_IP);
			 
			MOBILE_SERVER = "http://" + LOCATION_IP + "/mobileapi/";
			ANNEX_SERVER = "http://" + LOCATION_IP + "/AnnexServices/";
			IM_SERVER = "http://" + LOCATION_IP + "/IMServices/";
			SHORT_URL_SERVER = "http://u.mainsite.example/";
			WZ_SHARE_URL = "http://%s.localsite.example/CommunityWeb/w_mobile";// 微站
			APPFONT_URL = "http://" + LOCATION_IP + "/AppFront/";
			CORPPLATFORMWEB_URL ="http://" + LOCATION_IP + "/CorpPlatformWeb/";
			APK_LOAD_URL_ANDROID = "http://site.mainsite.example/apkdownload";
			APK_LOAD_URL = "http://site.mainsite.example/download/index";
			
		}
		else if(CurrentRunTime ==RunTimeType.ONLINE_TEST )
		{
			MOBILE_SERVER = "http://mobileapi.testsite.example/";
			ANNEX_SERVER = "http://annex.testsite.example/";
			IM_SERVER = "http://im.testsite.example/";
			SHORT_URL_SERVER = "http://u.mainsite.example/";
			WZ_SHARE_URL = "http://%s.testsite.example/w_mobile";// 微站
			APPFONT_URL = "http://appfront.testsite.example/";
			CORPPLATFORMWEB_URL = "http://corp.testsite.example/";
			APK_LOAD_URL_ANDROID = "http://www.mainsite.example/apkdownload2";
			APK_LOAD_URL = "http://site.mainsite.example/download/index";
			
			
		}
		else if(CurrentRunTime ==RunTimeType.DEV_TEST )
		{
			MOBILE_SERVER = "http://mobileapi.devsite.example/";
			ANNEX_SERVER = "http://annex.devsite.example/";
			IM_SERVER = "http://im.devsite.example/";
			SHORT_URL_SERVER = "http://u.devsite.example/";
			WZ_SHARE_URL = "http://%s.devsite.example/w_mobile";// 微站
			APPFONT_URL = "http://appfront.devsite.example/";
			CORPPLATFORMWEB_URL = "http://corp.devsite.example/";
			APK_LOAD_URL_ANDROID ="http://site.devsite.example/apkdownload";
			APK_LOAD_URL = "http://site.devsite.example/download/index";
			
			
		}
		// Runs after the branches above, so for any OEM other than ZZTX the run-time type is
		// forced to ONLINE and every URL is replaced, with the public-facing hosts built on the
		// OEM's own domain.
		if(!OEMComfig.isZZTX())
		{
			CurrentRunTime = RunTimeType.ONLINE;
			MOBILE_SERVER = "http://mobileapi.mainsite.example/";
			ANNEX_SERVER = "http://annex.mainsite.example/";
			IM_SERVER = "http://im.mainsite.example/";
			SHORT_URL_SERVER = "http://u.mainsite.example/";
			String domain = OEMComfig.getOem().domain;
			WZ_SHARE_URL = "http://%s."+domain+"/w_mobile";// 微站
			APPFONT_URL = "http://appfront."+domain+"/";
			CORPPLATFORMWEB_URL = "http://corp."+domain+"/";
			APK_LOAD_URL_ANDROID = "http://site."+domain+"/apkdownload";
			APK_LOAD_URL = "http://site."+domain+"/download/index";
			
		}
		
	}
	/**
	 * In LOCATION mode the site lives under the local IP; otherwise the appfront host name is
	 * swapped for www on the same domain.
	 */
	public static String getWWWSite()
	{
		String www;
		if (CurrentRunTime == RunTimeType.LOCATION)
			www = "http://" + LOCATION_IP + "/website2/";
		else
			www = APPFONT_URL.replace("appfront", "www");
		return www;
	}

	/** APP的样式信息 */
	/** APP的Ui样式信息:分页数据 */
	public static final int PAGE_SIZE = 15;
	/** APP的Ui样式信息：位置信息 */
	public static final double LOCATION_ERROR = Double.MIN_VALUE;
	/** APP的Ui样式信息：百度地图默认Zoom */
	public static final int MAP_ZOOM = 12;
	/** APP的Ui样式信息：百度地图空消息 */
	public static final int MAP_EMPTY = 0;
	/** APP的Ui样式信息：百度地图控件的宽度 */
	public static final int MAP_CHECK_WIDTH = 1000;
	public static final String TEMP = ".temp";

	/** APP的Ui样式信息:上传的图片的大小 */
	public static final int UPLOAD_IMG_MAX_SIZE = 2 * 1024 * 1024;
	/** APP的Ui样式信息:发微博上传的图片的个数:少张 */
	public static final int IMG_MAX_COUNT_LITTLE = 3;
	/** APP的Ui样式信息:发微博上传的图片的个数:一般的 */
	public static final int IMG_MAX_COUNT_NORMAL = 6;
	/** APP的Ui样式信息:发微博上传的图片的个数:多张 */
	public static final int IMG_MAX_COUNT_MORE = 9;
	public static final int ANIMATION_SPEED = 50;
	public static final int LOCATION_TIME = 5000;
	/**
	 * Shared, writable trade login state that starts as logged in with no id or token; any code
	 * can overwrite it.
	 */
	public static boolean isTradeLogined = true;
	public static String tradeId = null;
	public static String tradeToken = null;
	/** Tag:SharedPreferences对应的数据名称标记 */
	public static final String SP_NAME_APP = "sp_app";
	public static final String SP_NAME_MAP = "sp_map";
	public static final String SP_NAME_LOGIN = "sp_login";
	public static final String SP_NAME_NET = "sp_net";
	public static final String SP_NAME_CHECKON = "sp_checkon";
	public static final String SP_NAME_GUIDE = "sp_guide";
	public static final String APK_NAME = "zztx.apk";
	public static final String LOGIN_OUT = "token错误";
	public static final String NOSETTING="-未设置-";
	// 基本静态常量 begin
	public final static String EMPTY_STRING = "";
	/**
	 * Fixed user-facing error messages; the two ending in a colon expect detail text after them.
	 */
	public final static String ERROR_NET_VALUE = "网络连接异常，请检查网络设置";
	public final static String ERROR_SERVER_VALUE = "服务器错误:";
	public final static String ERROR_JSON_DESC = "数据解析错误:";
	/**
	 * Numeric error codes fall in the 100001–100007 range, with 110004 set apart for token errors.
	 */
	public final static int ERROR_LOGIN_ACCOUNT = 100001;
	public final static int ERROR_NET = 100003;
	public final static int ERROR_PARAMS = 100004;
	public final static int ERROR_SERVER = 100005;
	public final static int ERROR_OTHER = 100006;
	public static final int ERROR_JSON = 100007;
	public static final int ERROR_TOKEN = 110004;
	public final static String ERROR_503_VALUE = "服务器繁忙，请稍后再试";
	public final static String ERROR_OOM_VALUE = "内存不足，请清理内存后再试";
	// 基本静态常量 end
}
