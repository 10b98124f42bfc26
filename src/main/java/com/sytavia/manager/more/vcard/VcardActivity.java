/*
 * Shows a business card in a web view and offers sharing, template change, the user's own card
 * settings, and marking another person as commonly used. The card's identity comes from the intent
 * as a book id or employee id plus an optional share key, and getUrl turns these into the page
 * address. Results from the settings and template screens overwrite that identity, reset the
 * cached share key and reload the page. On leaving, an "update" result goes back to the caller
 * when the change concerns it, and the page calls back through JavaScriptInterface.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ContactBookBll;
import com.sytavia.manager.bll.WorkFileBll;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.more.workfile.HomeActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.QrcodeDialog;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class VcardActivity extends BaseActivity {
	private String name;
	private String id;
	private String empId;
	private String corpId;
	private String key;
	private String style;
	/**
	 * True when id is an employee id and false when it is a contact book id; it is sent with id in
	 * every id-based URL and request.
	 */
	private boolean IsEmployee;// 是否是员工
	private boolean isOperator;
	/**
	 * Set once a child screen returns changes, and decides whether leaving reports an update.
	 */
	private boolean isUpdated = false;
	/**
	 * Null when the page gave none, in which case sharing uses the default people image.
	 */
	private String headPicture = null;
	private JavaScriptInterface js;
	private ContactBookBll bll;
	/**
	 * Share code fetched for cards that are not the user's own keyed card; it is cached until a
	 * returned result changes the card.
	 */
	private String shareKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcard);
		init();
		setWebView();
		bll = new ContactBookBll();
		// The commonly-used status is checked only for other people's cards, and the menu later
		// reads the answer from bll.
		if (!LoginSession.getInstance().getUserId().equals(empId))
			bll.isCommonlyUser(_this, id, IsEmployee);
	}

	private void init() {
		boolean isAcceptVcard = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			name = bundle.getString("name");
			String bookId = bundle.getString("bookId");
			empId = bundle.getString("empId");
			corpId = bundle.getString("corpId");
			key = bundle.getString("key");
			isOperator = bundle.getBoolean("isOperator");
			isAcceptVcard = bundle.getBoolean("isAcceptVcard");
			// The name is cut at the first "(", so "Ann(HR)" becomes "Ann" for the share summary.
			if (!Util.isEmptyOrNullJSString(name)) {
				int i = name.indexOf("(");
				if (i != -1)
					name = name.substring(0, i);
			}
			// A book id equal to the employee id is dropped, so the card is treated as the
			// employee's own entry.
			if (bookId != null && bookId.equals(empId))
				bookId = null;
			if (Util.isEmptyOrNullString(bookId)) {
				id = empId;
				IsEmployee = true;
			} else {
				id = bookId;
				IsEmployee = false;
			}
		}
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		// The title stays clickable only for an operator of the same corp viewing an employee card
		// that was not opened as an accepted card.
		if (!isOperator
				|| !LoginSession.getInstance().getCorpId().equals(corpId)
				|| Util.isEmptyOrNullJSString(empId) || isAcceptVcard) {
			title.setClickable(false); // 不能点击看相关信息
		}
		title.setText(R.string.vcard_title1);
	}

	/** 初始化web视图 */
	private void setWebView() {
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		showProgressBar();
		myWebView.setVisibility(View.GONE);
		myWebView.setMyWebChromeClient(new MyWebChromeClient(_this) {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The view is shown only at full progress, so a half-loaded page is never
				// displayed.
				if (progress == 100) {
					isLoadOver = true;
					hideProgressBar();
					myWebView.setVisibility(View.VISIBLE);
				}
			}
		});
		js = new JavaScriptInterface();
		super.setWebView(getUrl(null), js);
	}

	/**
	 * 
	 * @param _key
	 *            由所有者选模板后分享时，生成的分享码
	 */
	private String getUrl(String _key) {
		String url = CONSTANT.APPFONT_URL + "card/home/index2";
		// For example, with key and _key empty, id "42", IsEmployee true and no style, the result
		// is ".../card/home/index2?id=42&IsEmployee=true". Otherwise a non-null _key wins over the
		// stored key.
		if (Util.isEmptyOrNullJSString(key) && Util.isEmptyOrNullJSString(_key)) { // 根据用户编号
			url += "?id=" + id + "&IsEmployee=" + IsEmployee;
			if (!Util.isEmptyOrNullJSString(style)) // 是否指定了模板，例如从模版列表选择后分享
				url += "&style=" + style;
		} else { // 根据分享码key
			url += "?key=" + (_key == null ? key : _key);
		}
		return url;
	}

	// 菜单点击
	@Override
	public void menuButtonClick(final View v) {
		List<MenuPop.MenuPopItem> data = new ArrayList<MenuPop.MenuPopItem>();

		String[] menus = getResources().getStringArray(R.array.vcard_menu);
		// Items from the string array take their array index as id, so the switch below relies on
		// that array listing share, share QR code and change template in that order.
		for (int i = 0; i < menus.length; i++) {
			data.add(new MenuPop.MenuPopItem(menus[i], i));
		}
		if (LoginSession.getInstance().getUserId().equals(empId)) { // 自己的名片
			data.add(new MenuPop.MenuPopItem(getString(R.string.vcard_menu_set),
					3));
		} else { // 别人的名片
			// While the commonly-used answer is still null, neither toggle item is offered; "true"
			// offers removal (4) and any other value offers adding (5).
			if (bll.isCommonlyUser != null)
				if ("true".equals(bll.isCommonlyUser)) {
					data.add(new MenuPop.MenuPopItem(
							getString(R.string.vcard_menu_disOfenUsed),
							4));
				} else {
					data.add(new MenuPop.MenuPopItem(
							getString(R.string.vcard_menu_setOfenUsed),
							5));
				}
		}
		new MenuPop(_this, v, data, new MenuPop.CallBack() {
			@Override
			public void callback(int which) {
				switch (which) {
				case 0: // 分享名片
					share(v, false);
					break;
				case 1: // 分享名片二维码
					share(v, true);
					break;
				case 2: // 更换模板
					runJs("openChangeStylePage");
					break;
				case 3: // 设置用户名片信息
					Intent intent = new Intent(_this, SettingActivity.class);
					// Passes this class name to SettingActivity, and its result arrives in
					// onActivityResult.
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
					break;
				case 4:
					bll.removeCommonlyUser(_this, id, IsEmployee);
					break;
				case 5:
					bll.addCommonlyUser(_this, id, IsEmployee);
					break;
				}
			}
		}).show();
	}

	private void share(final View v, final boolean isQrcode) {
		final String summary = String.format(
				getString(R.string.workfile_share_summary), name);
		// The QR code hint uses the first two characters of the app name.
		final String qrcodeToast = String.format(
				getString(R.string.share_qrcode_toast), OEMComfig.getAppName()
						.substring(0, 2));
		// For the user's own card with a key, the stored key already gives the share URL, so no
		// request is made.
		if (LoginSession.getInstance().getUserId().equals(empId)
				&& !Util.isEmptyOrNullJSString(key)) { // 自己的名片
			if (isQrcode) {
				new QrcodeDialog(_this, getUrl(null)).setQrcodeToast(
						qrcodeToast).show();
			} else {
				if (Util.isEmptyOrNullJSString(headPicture)) {
					new SharePop(_this).show(getUrl(null), null, summary,
							R.drawable.people_default);
				} else {
					new SharePop(_this).show(getUrl(null), null, summary,
							headPicture);
				}
			}
		} else { // 别人的名片/所有者创建的节点名片
			// A cached shareKey avoids asking the server again.
			if (shareKey != null) { // 之前已经获取过了
				if (isQrcode) {
					new QrcodeDialog(_this, getUrl(shareKey)).setQrcodeToast(
							qrcodeToast).show();
				} else {
					if (Util.isEmptyOrNullJSString(headPicture)) {
						new SharePop(_this).show(getUrl(shareKey), null,
								summary, R.drawable.people_default);
					} else {
						new SharePop(_this).show(getUrl(shareKey), null,
								summary, headPicture);
					}
				}
			} else { // 还未拿到分享Key，重新获取
				js.showLoadingDialog("");
				// Handles the share key request by hiding the loading dialog first. On success it
				// caches the key and opens the same QR code dialog or share popup as the cached
				// path, and a null key shows a load error.
				MyHandler handler = new MyHandler(_this) {
					protected void dealMsg(Message msg) {
						js.hideLoadingDialog();
						removeDestoryListeners();// 注销销毁处理器
						if (msg.what == -1) {
							showErrorMsg(_this, msg);
						} else {
							if (msg.obj != null) {
								shareKey = msg.obj.toString();
								if (isQrcode) {
									String qrcodeToast = String
											.format(getString(R.string.share_qrcode_toast),
													OEMComfig.getAppName()
															.substring(0, 2));
									new QrcodeDialog(_this,
											getUrl(shareKey))
											.setQrcodeToast(qrcodeToast).show();
								} else {
									if (Util.isEmptyOrNullJSString(headPicture)) {
										new SharePop(_this).show(
												getUrl(shareKey), null,
												summary, R.drawable.people_default);
									} else {
										new SharePop(_this).show(
												getUrl(shareKey), null,
												summary, headPicture);
									}
								}
							} else {
								Util.dialog(
										_this,
										getString(R.string.load_activity_error)); // 分享码为空
							}
						}
					};
				};
				// The request carries the current style, so the returned code refers to the chosen
				// template.
				new WorkFileBll().getShareKey(handler, corpId, id, IsEmployee,
						style, 0, -1);
			}
		}
	}

	/** 取消按钮被点击 */
	@Override
	public void cancelButtonClick(View v) {
		// Only a change that matters to the caller is returned: template or settings updates go to
		// HomeActivity and commonly-used changes go to ContactBookActivity. Any failure reading
		// the caller class is ignored so the screen still closes.
		if (isUpdated || bll.isUpdateCommonlyUser)
			try {
				String className = getIntent().getExtras().getString("class");
				if ((isUpdated && HomeActivity.class.getName().equals(
						className))
						|| (bll.isUpdateCommonlyUser && ContactBookActivity.class
								.getName().equals(className))) {
					Intent intent = new Intent(_this, Class.forName(className));
					intent.putExtra("update", true);
					setResult(RESULT_OK, intent);
				}

			} catch (Exception ex) {
			}
		finish();
		animationLeftToRight();
	}

	/** 页面返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, because the settings and template screens both start with 0
		// and return their changes the same way.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Only the keys the child returned are replaced, so a template result carrying
				// only "key" keeps the current id and IsEmployee.
				if (bundle.containsKey("key"))
					key = bundle.getString("key");
				if (bundle.containsKey("id"))
					id = bundle.getString("id");
				if (bundle.containsKey("style"))
					style = bundle.getString("style");
				if (bundle.containsKey("IsEmployee"))
					IsEmployee = bundle.getBoolean("IsEmployee");
				isUpdated = true;
				// The old share code may belong to the previous identity or template, so it is
				// dropped before reloading.
				shareKey = null;
				myWebView.loadUrl(getUrl(null));
			}
		}
	}

	/**
	 * Methods exposed to the card page's JavaScript; the ones that open the template list start it
	 * for a result, which comes back through onActivityResult.
	 */
	class JavaScriptInterface extends BaseJSInterface {
		/**
		 * 打电话
		 * 
		 * @param num
		 *            电话号码
		 */
		@JavascriptInterface
		public void callPhone(String num) {
			new IntentAction().sendCall(activity, num);
			animationRightToLeft();
		}

		/**
		 * 发邮件
		 * 
		 * @param email
		 *            邮箱地址
		 */
		@JavascriptInterface
		public void openMail(String email) {
			new IntentAction().sendMail(activity, email);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void setHeadPicture(String _headPicture) {
			// Empty or null-like strings from the page are stored as null, so sharing falls back
			// to the default image.
			headPicture = _headPicture;
			if (Util.isEmptyOrNullJSString(headPicture))
				headPicture = null;
		}

		/** 加载分享码的名片 */
		@JavascriptInterface
		public void setCardShareKey(String key) {
			// This method and openChangeStyleList2 both open the template list by share key, while
			// openChangeStyleList opens it by corp, id and employee flag.
			Intent intent = new Intent(_this, VcardStyledActivity.class);
			intent.putExtra("key", key);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		/** 更换模板 */
		@JavascriptInterface
		public void openChangeStyleList2(String key) {
			Intent intent = new Intent(_this, VcardStyledActivity.class);
			intent.putExtra("key", key);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		/** 更换模板 */
		@JavascriptInterface
		public void openChangeStyleList(String corpId, String id,
				String isEmployee, String style) {
			Intent intent = new Intent(_this, VcardStyledActivity.class);
			intent.putExtra("corpId", corpId);
			intent.putExtra("id", id);
			// "true" in any letter case becomes true, and any other text becomes false.
			intent.putExtra(
					"IsEmployee",
					"true".equalsIgnoreCase(isEmployee)
							|| (Object) isEmployee == Boolean.valueOf(true));
			intent.putExtra("style", style);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		/** 显示公司详情 */
		@JavascriptInterface
		public void showCompanyDetails(String url) {
			Intent intent = new Intent(activity, CompanyDetailActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void keyBack() {
			// Uses the same result logic as cancelButtonClick, for the page's own back action.
			if (isUpdated || bll.isUpdateCommonlyUser)
				try {
					String className = activity.getIntent().getExtras()
							.getString("class");
					if ((isUpdated && HomeActivity.class.getName().equals(
							className))
							|| (bll.isUpdateCommonlyUser && ContactBookActivity.class
									.getName().equals(className))) {
						Intent intent = new Intent(activity,
								Class.forName(className));
						intent.putExtra("update", true);
						activity.setResult(RESULT_OK, intent);
					}
				} catch (Exception ex) {
				}
			activity.finish();
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}
}
