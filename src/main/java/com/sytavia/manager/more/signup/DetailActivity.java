/*
 * Shows one record in a web page loaded with its id, and keeps three flags that the page and child
 * screens set. The page calls setUpdateRight to fill isCanDel and isCanUpdate, which decide which
 * menu items appear. When an edit or add screen started from here returns RESULT_OK, isUpdated is
 * set and the page is reloaded. That flag then makes cancel and back report "id" and "update" to
 * the class named in the "class" extra. The page's closeWindow can instead report a deletion with
 * "delete" and "closeWindow", which SignUpActivity handles by removing the row.
 */
package com.sytavia.manager.more.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.SignUpBll;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {
	private String id = "";
	/**
	 * isCanDel and isCanUpdate stay false until the page calls setUpdateRight, so before that the
	 * menu offers only refresh.
	 */
	private boolean isUpdated, isCanDel, isCanUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_detail);

		isUpdated = false;

		init();
		setWebView();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
		}
	}

	private void setWebView() {
		JavaScriptInterface javascriptInterface = new JavaScriptInterface();
		super.setWebView("page2/signup/details", javascriptInterface, "id=" + id);
		javascriptInterface.setRightMenuOnUiThreadAfterWebViewInit(
				R.id.toolbar_btn_menu);

		setLoadingBgDefault();
	}

	/**
	 * Aims the result intent at the class name the caller put in "class". A missing bundle, a
	 * missing extra or an unknown name throws inside the try and falls back to SignUpActivity.
	 */
	private Intent getReturnIntent() {
		Intent intent;
		try {
			String cls = getIntent().getExtras().getString("class");
			intent = new Intent(this, Class.forName(cls));
		} catch (Exception e) {
			intent = new Intent(this, SignUpActivity.class);
		}
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void cancelButtonClick(View view) {
		// Without a change made in a child screen, no result is set and the caller sees only the
		// default outcome.
		if (isUpdated) {
			Intent intent = getReturnIntent();
			intent.putExtra("id", id);
			intent.putExtra("update", true);
			setResult(RESULT_OK, intent);
		}
		finish();
		animationLeftToRight();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Once something was updated, the first back event sets the result and finishes here; the
		// event is still passed to the base class afterwards.
		if (isUpdated) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = getReturnIntent();
				intent.putExtra("id", id);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
				finish();
				animationLeftToRight();
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void menuButtonClick(View view) {
		List<MenuPop.MenuPopItem> menuList = new ArrayList<MenuPop.MenuPopItem>();
		// Items carry 0 for delete, 1 for update and 2 for refresh, the same values the callback
		// branches on; refresh is always added.
		if (isCanDel) {
			menuList.add(new MenuPop.MenuPopItem(getString(R.string.delete), 0));
		}
		if (isCanUpdate) {
			menuList.add(new MenuPop.MenuPopItem(getString(R.string.update), 1));
		}
		menuList.add(new MenuPop.MenuPopItem(getString(R.string.refresh), 2));
		new MenuPop(_this, view, menuList, new MenuPop.CallBack() {

			@Override
			public void callback(int i) {
				// Delete asks for confirmation first, then hands "removeSignUp" to runJs, so the
				// removal itself runs in the page.
				if (i == 0) {
					Util.dialog(_this,
							R.string.customer_update_contact_del_hint,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									runJs("removeSignUp");
								}
							});
				} else if (i == 1) {
					// Started for result so that a successful edit comes back through
					// onActivityResult and reloads the page.
					Intent intent = new Intent(_this, EditActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					intent.putExtra("id", id);
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else {
					runJs("reloadData");
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from the edit or add screen marks the record as updated and reloads the
		// page, whatever the request code.
		if (resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {
				isUpdated = true;
				runJs("reloadData");
			}
		}
	}

	class JavaScriptInterface extends BaseJSInterface {
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			// With isRefreshLast, the result carries "closeWindow", "delete" and the id. If the
			// "class" extra cannot be resolved, the exception is swallowed, no result is set and
			// the screen still closes.
			if (isRefreshLast) {
				try {
					String cls = activity.getIntent().getExtras()
							.getString("class");
					Intent intent = new Intent(activity, Class.forName(cls));
					intent.putExtra("closeWindow", true);
					intent.putExtra("delete", true);
					intent.putExtra("id", id);
					activity.setResult(RESULT_OK, intent);
				} catch (Exception e) {

				}
			}
			activity.finish();
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

		@JavascriptInterface
		public void openMail(String addressee) {
			new IntentAction().sendMail(activity, addressee);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openMemberList(String id) {
			Intent intent = new Intent(activity, MemberActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openEdit(String id) {
			Intent intent = new Intent(activity, EditActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("id", id);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openExcuteSignUp(String id) {
			Intent intent = new Intent(activity, AddActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("id", id);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void setUpdateRight(String isCanDelStr, String isCanUpdateStr) {
			// Anything other than the exact string "false" turns a right on, including null; for
			// example "False" gives true.
			isCanDel = !"false".equals(isCanDelStr);
			isCanUpdate = !"false".equals(isCanUpdateStr);
			MyLog.i("setUpdateRight:" + isCanDelStr + "_" + isCanUpdateStr);
		}

		@JavascriptInterface
		public void shareToFriend(String link, String title, String info,
				String src) {
			// The empty-share dialog appears only when both title and info are empty; one of them
			// is enough to share.
			if (Util.isEmptyOrNullJSString(title)
					&& Util.isEmptyOrNullJSString(info)) {
				Util.dialog(_this, getString(R.string.share_empty));
			} else {
				// The callback given to SharePop calls UpdateShareCount with this screen's id, not
				// with a value from the page.
				CallBackListener callback = new CallBackListener() {

					@Override
					public void callBack(String... array) {
						new SignUpBll().UpdateShareCount(id);
					}
				};
				String shareUrl = CONSTANT.APPFONT_URL + "signup?id=" + id;
				// When the page sends no image source, the bundled share_signup drawable is used
				// instead.
				if (Util.isEmptyOrNullJSString(src)) {
					new SharePop(activity).setCallback(callback).show(shareUrl,
							title, info, R.drawable.share_signup);
				} else {
					new SharePop(activity).setCallback(callback).show(shareUrl,
							title, info, src);
				}
			}
		}
	}

}
