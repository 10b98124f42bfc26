/*
 * Gathers static helpers used across the app: lenient number and date conversion, rounding,
 * dialogs and toasts, Base64 helpers, URL signing, and small string, resource and keyboard
 * utilities. The converters swallow parse errors and return 0, null or an empty string instead of
 * throwing. The dialog and toast helpers log exceptions through MyLog. dialog(Context, String)
 * reuses one stored network-error dialog per BaseActivity, and setSign hashes the URL with a key
 * that getServerKey picks from the URL's prefix.
 */
package com.sytavia.manager.tool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.ManagerApplication;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {

	/**
	 * 时间用短线格式化。
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 将对象转换为int类型。主要是为了防止传入null，而报错。
	 * 在传入null、空字符串或无法解析的字符串的情况下，返回0,不会报错。
	 * 
	 * @param obj
	 * @return
	 */
	public static int toInt(Object obj) {
		int a = 0;
		try {
			if (obj != null) {
				// Surrounding whitespace is trimmed first, so " 42 " gives 42. Text such as "4.2",
				// or a value beyond int range, fails to parse and gives 0.
				String str = obj.toString().trim();
				if (str.length() != 0)
					a = Integer.parseInt(str);
			}
		} catch (Exception e) {
		}
		return a;
	}

	/**
	 * 将对象转换为long类型。主要是为了防止传入null，而报错。
	 * 在传入null、空字符串或无法解析的字符串的情况下，返回0,不会报错。
	 * 
	 * @param obj
	 * @return
	 */
	public static long toLong(Object obj) {
		long a = 0;
		try {
			if (obj != null) {
				// Works like toInt but with long's range, so "1.5" still gives 0.
				String str = obj.toString().trim();
				if (str.length() != 0)
					a = Long.parseLong(str);
			}
		} catch (Exception e) {
		}
		return a;
	}

	/**
	 * 将对象转换为float类型。主要是为了防止传入null，而报错。
	 * 在传入null、空字符串或无法解析的字符串的情况下，返回0,不会报错。
	 * 
	 * @param obj
	 * @return
	 */
	public static float toFloat(Object obj) {
		float a = 0;
		try {
			if (obj != null) {
				String str = obj.toString().trim();
				// Float.parseFloat also accepts forms such as "1e3" or "NaN", which parse instead
				// of falling back to 0.
				if (str.length() != 0)
					a = Float.parseFloat(str);
			}
		} catch (Exception e) {
		}
		return a;
	}

	/**
	 * 对值进行四舍五入 的形式进行格式化，保留两位小数
	 * 
	 * @param num
	 * @return
	 */
	public static String round(float num) {
		// Always prints two decimals and at least one integer digit: 3.1 gives "3.10" and 0.5
		// gives "0.50". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#####0.00");
		String num2 = df.format(num);
		return num2;
	}

	/**
	 * 对值进行四舍五入 的形式进行格式化，保留dnum位小数
	 * 
	 * @param num
	 * @param dnum
	 * @return
	 */
	public static float round(double num,int dnum) {
		String temp = "#####0.";
		for (int i = 0; i < dnum; i++) {
			temp += "0";
		}
		// Locale.US fixes the decimal point as '.', which Float.valueOf needs to parse the text
		// back. For example, round(3.14159, 2) builds "#####0.00", formats "3.14" and returns
		// 3.14f.
		DecimalFormat df = new DecimalFormat(temp, new DecimalFormatSymbols(Locale.US));
		num = Float.valueOf(df.format(num));
		return (float) num;
	}

	/**
	 * 将String 类型[yyyy或yyyy-mm或yyyy-mm-dd或yyyy-mm-dd
	 * hh或yyyy-mm-dd hh:mm或yyyy-mm-dd hh:mm:ss]格式化为Date类型
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date getDate(String dateStr) {
		Date date = null;
		if (dateStr == null) {
			return null;
		}
		String str = "yyyy-MM-dd HH:mm:ss";
		// The pattern is cut to the input's length so that partial values parse. A 7-character
		// input uses "yyyy-MM", and an input of 19 or more characters uses the full pattern. A
		// failed parse returns null.
		str = str.substring(0, dateStr.length() > str.length() ? str.length()
				: dateStr.length());
		SimpleDateFormat d = new SimpleDateFormat(str);
		try {
			date = d.parse(dateStr);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 格式化日期，如果未给定格式，则按默认格式；格式化失败返回null
	 * 
	 * @param date
	 * @param formatter
	 * @return
	 */
	public static String formatDate(Date date, String formatter) {
		String ret = null;
		if (date != null) {
			try {
				SimpleDateFormat d = null;
				if (formatter == null) {
					// A null formatter uses the shared sdf, and any other pattern gets a new
					// SimpleDateFormat. An invalid pattern returns null.
					d = sdf;
				} else {
					d = new SimpleDateFormat(formatter);
				}
				ret = d.format(date);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	public static String toString(Object obj) {

		return obj != null ? obj.toString() : "";
	}

	/**
	 * 提示。如果是网络连接异常的提示，且所在的Activity是从BaseActivity中继承而来的，
	 * 需要对弹出多个提示框的情况，做一个检测和处理。
	 * 
	 * @param context
	 * @param msg
	 */
	private static final Object _o = new Object();

	public static AlertDialog dialog(final Context c, String msg) {
		AlertDialog alerDialog = null;
		try {

			// Only this exact network-error text, after trimming, takes the single-dialog path.
			// Any other message gets a fresh dialog further down.
			if (msg !=null && "网络连接异常，请检查网络设置".equals(msg.trim())) {
				boolean isBaseActivity = BaseActivity.class.isAssignableFrom(c
						.getClass());

				if (c != null && isBaseActivity) {
					final BaseActivity activity = (BaseActivity) c;
					MyAlertDialog currentDialog = activity.getErrorDialog();
					if (activity != null && !activity.isFinishing()
							&& (currentDialog == null || !currentDialog.isShowing())) {
						synchronized (_o) {
							if (currentDialog == null
									|| !currentDialog.isShowing()) {
								currentDialog = new MyAlertDialog(c);
								activity.setErrorDialog(currentDialog);
							}
						}
						// Pressing any key or the OK button clears the activity's stored dialog,
						// so the next network error can show a new one.
						currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (activity != null)
									activity.setErrorDialog(null);
								return false;
							}
						});
						alerDialog = (AlertDialog) currentDialog
								.setTitle(R.string.toast)
								.setMessage(msg)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (activity != null)
													activity.setErrorDialog(null);
											}
										}).show();
					}
					// Returns null when the activity is finishing or its error dialog is already
					// showing, so no second dialog appears.
					return alerDialog;
				}
			}
			alerDialog = (AlertDialog) new MyAlertDialog(c)
					.setTitle(R.string.toast).setMessage(msg)
					.setPositiveButton(R.string.ok, null).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
		return alerDialog;
	}

	/**
	 * Shows a confirm dialog whose OK button runs positivelistener and whose cancel button only
	 * closes it. This overload takes a string resource id for the message.
	 */
	public static void dialog(Context c, int msg,
			DialogInterface.OnClickListener positivelistener) {
		try {
			new MyAlertDialog(c)
					.setTitle(R.string.toast)
					.setMessage(msg)
					.setPositiveButton(R.string.ok, positivelistener)
					.setNegativeButton(R.string.abolish, null).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	public static void dialog(Context c, String msg,
			DialogInterface.OnClickListener positivelistener) {
		try {
			new MyAlertDialog(c)
					.setTitle(R.string.toast)
					.setMessage(msg)
					.setPositiveButton(R.string.ok, positivelistener)
					.setNegativeButton(R.string.abolish, null).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 显示。短提示
	 * 
	 * @param c
	 * @param msg
	 */
	public static void toast(Context c, String msg) {
		try {
			Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 显示。长提示
	 * 
	 * @param c
	 * @param msg
	 */
	public static void toastLong(Context c, String msg) {
		try {
			Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 显示。短提示
	 * 
	 * @param c
	 * @param strId
	 */
	public static void toast(Context c, int strId) {
		try {
			Toast.makeText(c, strId, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 返回字符串开头的非负整数。 如：“100个” 用这个方法，则返回100 "几十个" 返回0,而用toInt，却不会出错
	 * 
	 * @param strTmp
	 * @return
	 */
	public static int intOfString(String strTmp) {
		int result = 0;
		try {
			// Parses the whole string first. On failure, only the leading run of ASCII digits is
			// parsed, so "100个" gives 100, and a string with no leading digit gives 0.
			result = Integer.parseInt(strTmp);
		} catch (Exception e) {
			int index = 0;
			while (index < strTmp.length() && strTmp.charAt(index) <= '9'
					&& strTmp.charAt(index) >= '0') {
				index++;
			}
			if (index != 0)
				result = Integer.parseInt(strTmp.substring(0, index));
		}
		return result;
	}

	/**
	 * 判断字符串是否为空字符串或者null 如果为空字符串或者null，则返回true,否则返回false
	 * 
	 * @param str
	 * @return
	 */
	public static Boolean isEmptyOrNullString(String str) {
		if (str == null || str.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断Js中的字符串是否为空或者null或者undefined 如果符合条件，则返回true,否则返回false
	 */
	public static Boolean isEmptyOrNullJSString(String str) {

		// Also treats the literal text "undefined", as produced by JavaScript, as empty. The text
		// "null" and whitespace-only strings do not count as empty.
		if (str == null || str.length() == 0 || "undefined".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 对base64编码的字符串，进行内部处理。变为文件名命名的时候，需要的格式
	 * 
	 * @param str
	 * @return
	 */
	public static String base64EncodeDealSpecificSymbol(String str) {
		// Swaps the Base64 characters +, / and = for *, ! and ~ so the result can be used in a
		// file name. None of the three new characters is in the Base64 alphabet, so the swap can
		// be reversed.
		return base64Encode(str).replaceAll("\\+", "*").replaceAll("/", "!")
				.replaceAll("=", "~");
	}
	public static String base64Encode(String dataStr) {
		try {
			return base64Encode(dataStr.getBytes("utf-8"));
		} catch (Exception e) {
			return "";
		} catch (OutOfMemoryError e) {
			try {
				Thread.sleep(1000);
				System.gc();
				return base64Encode(dataStr.getBytes("utf-8"));
			} catch (Exception | OutOfMemoryError e2) {
				return "";
			}
		}
	}

	/**
	 * java base64编码
	 * 
	 * @param data
	 * @return
	 */
	public static String base64Encode(byte[] data) {
		try {
			// NO_WRAP leaves out line breaks, so the output is a single line.
			return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * java base64解码
	 * 
	 * @param base64Str
	 * @return
	 */
	public static String base64Decode(String base64Str) {
		try {
			// The decoded bytes become text in the platform default charset. Invalid input gives
			// "".
			return base64Str == null ? "" : new String(Base64.decode(base64Str, Base64.NO_WRAP));
		} catch (Exception e) {
			return "";
		}
	}

	public static String setSign(String url) {
		// The current time in milliseconds is used as the random value. The signature is the SHA
		// result of the URL, that value and the server key joined together, computed before the
		// query parameters are appended.
		long random = Calendar.getInstance().getTimeInMillis();
		String sign = url + random + getServerKey(url);
		sign = new SHATool().getSHAResult(sign);

		// 判断是否 有参数。
		url += (url.indexOf("?") == -1 ? "?" : "&");
		url += "sign=" + sign + "&random=" + random;
		return url;
	}

	public static String getServerKey(String url){
		// The first matching prefix decides the key. Mobile-server URLs use the client key,
		// short-URL-server URLs use the short-URL signing key, and every other URL uses the web
		// API signing key.
		return url.toLowerCase().startsWith(CONSTANT.MOBILE_SERVER.toLowerCase()) ? LoginSession.getInstance().getClientKey() :
				url.toLowerCase().startsWith(CONSTANT.SHORT_URL_SERVER) ? LoginSession.getInstance().getShortUrlSecuritySignKey() : LoginSession.getInstance().getWebApiSecuritySignKey();
	}
	/**
	 * 处理联系方式电话号码
	 * @param num
	 * @return
	 */
	public static String dealPhoneNum(String num) {
		if (!Util.isEmptyOrNullJSString(num)) {
			// Strips an optional leading "86" or "+86", so "+86123" and "86123" both become "123".
			// Null, empty and "undefined" pass through unchanged.
			String mobleReg = "^((\\+{0,1}86){0,1})";
			num = num.replaceAll(mobleReg, "");
		}
		return num;
	}
	public static String getString(int id){
		String string = "";
		// Prefers the application context and falls back to the current activity. If neither is
		// available, the result is an empty string.
		if(ManagerApplication.getInstance() != null){
			string = ManagerApplication.getInstance().getString(id);
		}else{
			try{
				string = GlobalConfig.getCurrentActivity().getString(id);
			}catch (Exception e) {}
		}
		return string;
	}
	public static void hideKeyboard(Activity activity, EditText v) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			int softInputMode = activity.getWindow().getAttributes().softInputMode;
			// The keyboard is hidden only when the window's soft input mode is not exactly
			// SOFT_INPUT_STATE_HIDDEN. Any failure is ignored.
			if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
}
