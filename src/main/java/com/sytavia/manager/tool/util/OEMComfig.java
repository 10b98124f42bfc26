/*
 * Holds the branding values of the build. getOem builds one Oem on its first call, keeps it in
 * zztx and returns that same object afterwards, and the getters each read one field from it.
 * getOem fills in the ZZTX brand whatever CONSTANT.oemId holds; only isZZTX looks at the id.
 */
package com.sytavia.manager.tool.util;

import com.sytavia.manager.R;

/**
 * Branding of the build, chosen by CONSTANT.oemId. Only the ZZTX brand is configured.
 */
public class OEMComfig {
	public static final String ZZTX = "ZZTX";

	/** One brand: its site domain, images and the app ids of the share and card-scan SDKs. */
	public static class Oem {
		public String appName;
		/** Second-level domain of the brand's sites, e.g. www.<domain> */
		public String domain;
		public int appIcon;
		public int shareIcon;
		public int aboutLayout;
		public int LoginBgRes;
		public String WX_APP_ID;
		/** Lowest WeChat API level that can share to the timeline */
		public int WX_SUPPORTED_VERSION;
		/** Largest WeChat thumbnail, in KB */
		public int WX_IMG_SIZE;
		public String CARD_APP_ID;
	}

	/**
	 * Null until the first getOem call, then the one Oem every caller shares.
	 */
	private static Oem zztx;

	public static boolean isZZTX() {
		return ZZTX.equals(CONSTANT.oemId);
	}

	public static Oem getOem() {
		// Every later call skips this block, so a change made to a field of the returned object is
		// seen by all later callers.
		if (zztx == null) {
			Oem o = new Oem();
			o.appName = "Sytavia Manager";
			o.domain = "mainsite.example";
			o.appIcon = R.drawable.icon1_zztx;
			o.shareIcon = R.drawable.icon_share_zztx;
			o.aboutLayout = R.layout.about_zztx;
			o.LoginBgRes = R.drawable.login_zztx;
			o.WX_APP_ID = "YOUR_WX_APP_ID";
			o.WX_SUPPORTED_VERSION = 0x21020001;
			o.WX_IMG_SIZE = 32;
			o.CARD_APP_ID = "YOUR_CARD_APP_ID";
			zztx = o;
		}
		return zztx;
	}

	public static String getAppName() {
		return getOem().appName;
	}

	public static int getAppIcon() {
		return getOem().appIcon;
	}

	public static int getAppShareIcon() {
		return getOem().shareIcon;
	}

	public static int getAboutAppId() {
		return getOem().aboutLayout;
	}
}
