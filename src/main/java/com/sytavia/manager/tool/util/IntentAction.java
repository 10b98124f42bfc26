/*
 * Opens system screens through intents: app details in Settings, the mail composer, the dialer,
 * the SMS composer and the browser. When a launch fails, these methods copy the relevant text with
 * MyClipboard and show an error with Util.dialog, so the user can paste the text elsewhere.
 * sendCall handles one case differently: when no dialer exists, it opens an in-app activity
 * instead.
 */
package com.sytavia.manager.tool.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CallPhoneActivity;

public class IntentAction {
	/**
	 * 显示当前应用程序信息
	 * 
	 * @param context
	 */
	public void showInstalledAppDetails(Context context) {
		Intent intent = new Intent();
		final String PACKAGE_NAME = context.getPackageName();
		final int apiLevel = Build.VERSION.SDK_INT;
		// From API 9 onward, the public details-settings action is used. Older releases open the
		// Settings component directly and pass the package name under "pkg" on API 8 and under the
		// longer key on earlier versions.
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", PACKAGE_NAME, null);
			intent.setData(uri);
		} else {
			final String appPkgName = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, PACKAGE_NAME);
		}
		context.startActivity(intent);
	}

	/**
	 * 发送邮件
	 * 
	 * @param context
	 * @param mailAddress
	 */
	public void sendMail(Context context, String mailAddress) {
		// An empty or null address does nothing and shows no dialog.
		if (!Util.isEmptyOrNullString(mailAddress)) {
			try {
				Uri uri = Uri.parse(new StringBuilder("mailto:").append(
						mailAddress).toString());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				context.startActivity(it);
			} catch (Exception ex) {
				new MyClipboard().copy(context, mailAddress);
				Util.dialog(context, context.getString(R.string.error_no_mail));
			}
		}
	}

	public void sendMail(Context context, String email, String copyEmail,
			String subject,
			String text) {
		// The composer opens when any one of email, subject or text is non-empty, so the recipient
		// may be blank.
		if (!Util.isEmptyOrNullJSString(email)
				|| !Util.isEmptyOrNullJSString(subject)
				|| !Util.isEmptyOrNullJSString(text)) {
			try {
				Uri uri = Uri.parse(new StringBuilder("mailto:").append(email)
						.toString());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				if (!Util.isEmptyOrNullJSString(copyEmail)) {
					// Extra addresses arrive comma-separated, so "a,b" becomes two entries in
					// EXTRA_EMAIL.
					it.putExtra(Intent.EXTRA_EMAIL,
							copyEmail.split(","));
				}
				it.putExtra(Intent.EXTRA_SUBJECT, subject);
				it.putExtra(Intent.EXTRA_TEXT, text);
				context.startActivity(it);
			} catch (Exception ex) {
				new MyClipboard().copy(context, text);
				Util.dialog(context, context.getString(R.string.error_no_mail));
			}
		}
	}

	/**
	 * 打开拨号界面
	 * 
	 * @param context
	 * @param phone
	 */
	public void sendCall(Context context, String phone) {
		// A null number is replaced with an empty string, so the URI is "tel:" rather than
		// "tel:null".
		phone = phone != null ? phone : "";
		try {
			Intent it = new Intent();
			it.setAction(Intent.ACTION_DIAL);
			Uri uri = Uri.parse(new StringBuilder("tel:").append(phone)
					.toString());
			it.setData(uri);
			context.startActivity(it);
		} catch (ActivityNotFoundException ex) {
			Intent it = new Intent(context, CallPhoneActivity.class);
			it.putExtra("phone", phone);
			context.startActivity(it);
		} catch (Exception ex) {
			new MyClipboard().copy(context, phone);
			Util.dialog(context, ex.getMessage());
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param phone
	 */
	public void sendSms(Context context, String phone) {
		phone = phone != null ? phone : "";
		try {
			Uri uri = Uri.parse(new StringBuilder("smsto:").append(phone)
					.toString());
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			context.startActivity(it);
		} catch (Exception ex) {
			new MyClipboard().copy(context, phone);
			Util.dialog(context, ex.getMessage());
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param phone
	 *            接收手机号
	 * @param content
	 *            发送内容
	 */
	public void sendSms(Context context, String phone, String content) {
		phone = phone != null ? phone : "";
		content = content != null ? content : "";
		try {
			Uri uri = Uri.parse(new StringBuilder("smsto:").append(phone)
					.toString());
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			// The message body goes in the sms_body extra. If the launch fails, the body is copied
			// to the clipboard, not the number.
			it.putExtra("sms_body", content);
			context.startActivity(it);
		} catch (Exception ex) {
			new MyClipboard().copy(context, content);
			Util.dialog(context, ex.getMessage());
		}
	}

	/**
	 * 浏览器打开地址
	 * 
	 * @param context
	 * @param url
	 */
	public void sendWebsite(Context context, String url) {
		if (!Util.isEmptyOrNullString(url)) {
			try {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			} catch (Resources.NotFoundException ex) {
				new MyClipboard().copy(context, url);
				Util.dialog(context, context.getString(R.string.error_no_web));
			} catch (Exception ex) {
				new MyClipboard().copy(context, url);
				Util.dialog(context, ex.getMessage());
			}
		}
	}
}
