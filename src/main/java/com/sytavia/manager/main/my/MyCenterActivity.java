/*
 * Shows the logged-in user's profile summary and opens the personal sub-screens. On creation it
 * fills name, photo and the "duty  phone" tag from the cached LoginSession, then fetches fresh
 * base info on a background thread and redraws from it on the UI thread, caching the result back
 * into the session. Each sub-screen is started with the clicked view's id as request code, so
 * onActivityResult can tell which screen returned. The entity and isLoading fields gate the invite
 * action. isUpdated makes a back press report RESULT_OK to the caller.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.main.my.set.InviteJoinActivity;
import com.sytavia.manager.main.my.set.MyCompanyActivity;
import com.sytavia.manager.main.my.set.SettingActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.load.ImageLoader;
import com.sytavia.manager.tool.load.MyDownLoadActivity;
import com.sytavia.manager.tool.share.ShareAppActivity;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 登录后的主页面（个人中心）界面
 *
 */
public class MyCenterActivity extends BaseActivity {
	/**
	 * Cleared at the start of getData and checked in onActivityResult; being public static, any
	 * class can set it to force a reload when a sub-screen returns here.
	 */
	public static boolean isRequireRefresh = false;
	/**
	 * Null until the first successful load; the invite and settings cases of itemClick read it.
	 */
	public BasicsEntity entity;
	/**
	 * True while a getData request is in flight; the invite action refuses to run meanwhile.
	 */
	public boolean isLoading;

	private ImageView imageView_photo;
	private TextView textView_name;
	private TextView view_tag;
	/**
	 * Set after the profile changed or a reload was forced; it makes back and cancel return
	 * RESULT_OK.
	 */
	private boolean isUpdated;
	private String photoPath;// 头像路径，非空时传给SettingBasicsActivity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center);

		textView_name = (TextView) findViewById(R.id.my_center_name);
		imageView_photo = (ImageView) findViewById(R.id.my_center_photo);
		textView_name.setText(LoginSession.getInstance().getName());

		view_tag = (TextView) findViewById(R.id.my_center_tag);

		// The cached tag may be null or empty; either way the tag view is hidden.
		String tag = LoginSession.getInstance().getDutyAndPhone(_this);

		if (tag == null) {
			view_tag.setVisibility(View.GONE);
		} else {
			view_tag.setText(tag);
			if (tag.length() == 0) {
				view_tag.setVisibility(View.GONE);
			} else {
				view_tag.setVisibility(View.VISIBLE);
			}
		}

		// Shows the cached photo at once, before the server answers.
		new ImageLoader().load(_this, imageView_photo, LoginSession
				.getInstance().getPhotoUrl(), R.id.loading_view);
		getData();
	}

	/**
	 * 获取个人资料的基本信息
	 */
	public void getData() {
		// Cleared before the request, so a later request for a refresh can raise the flag again.
		isRequireRefresh = false;
		showProgressBar();
		isLoading = true;
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("eid", LoginSession.getInstance().getUserId());
				Type t = new TypeToken<ResultEntity<BasicsEntity>>() {
				}.getType();
				final ResultEntity<BasicsEntity> result = (ResultEntity) WebServer
						.hcPostData("Common/Employee/GetBaseInfo2", params, t);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();
						// On error the previous entity, possibly null, is kept.
						if (result.isError())
							result.showErrorDialog(_this);
						else if (result.getValue() != null) {
							entity = result.getValue();
							showInfo();
						}

						// Reset on every outcome, so the invite action is not blocked forever
						// after a failed load.
						isLoading = false;
					}
				});
			}
		}.start();
	}

	/**
	 * 显示员工的基本信息
	 */
	private void showInfo() {
		String phone = Util.toString(entity.getMobileNo());
		String duty = Util.toString(entity.getDuty());
		// Example: duty "Manager" with empty phone gives "Manager  ", trimmed to "Manager"; both
		// empty gives "", which hides the view.
		String tag = (duty + "  " + phone).trim();

		// Cached so that the next onCreate can show the tag before any network call.
		LoginSession.getInstance().setDutyAndPhone(_this, tag);

		if (tag.length() == 0) {
			view_tag.setVisibility(View.GONE);
		} else {
			view_tag.setVisibility(View.VISIBLE);
			view_tag.setText(tag);
		}

		// The photo is reloaded only when the server returns a head picture and the image view has
		// no tag yet.
		if (!Util.isEmptyOrNullString(entity.getHeadPicture())
				&& imageView_photo.getTag() == null) {
			LoginSession.getInstance().setPhotoUrl(entity.getHeadPicture());
			new ImageLoader().load(_this, imageView_photo, LoginSession
					.getInstance().getPhotoUrl(), R.id.loading_view);
		}

		// Persists both the tag and the photo URL set above.
		LoginSession.getInstance().commit(_this);// tag和photoUrl的保存
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param v
	 */
	public void itemClick(View v) {
		// Stays null when the vcard module is disabled, so the shared start block below is
		// skipped.
		Intent intent = null;
		switch (v.getId()) {
		// 设置我的资料
		case R.id.my_center_bar_basic:
			intent = new Intent(_this, SettingBasicsActivity.class);
			if (!Util.isEmptyOrNullString(photoPath)) {
				intent.putExtra("photoPath", photoPath);
			}

			break;

		// 公司资料
		case R.id.my_company:
			intent = new Intent(_this, MyCompanyActivity.class);
			break;

		// 个人主页
		case R.id.my_home:
			intent = new Intent(_this, EmployeeActivity.class);
			intent.putExtra("id", LoginSession.getInstance().getUserId());
			break;

		// 电子名片
		case R.id.my_vcard:
			// 判断是否启用工作文件模块
			if (new ModuleEnableRightBll().keyEnable(Module.WorkFile)) {
				intent = new Intent(_this, VcardActivity.class);

				intent.putExtra("isOperator", true);
				intent.putExtra("name", LoginSession.getInstance().getName());
				intent.putExtra("empId", LoginSession.getInstance().getUserId());
				intent.putExtra("corpId", LoginSession.getInstance()
						.getCorpId());
			} else {
				// With the module off, a notice screen is opened instead of the vcard.
				new ModuleEnableRightBll()
						.showModuleDisEnableActivity(
								_this,
								Module.WorkFile.toString(),
								getString(R.string.workfile_title));

				animationRightToLeft();
			}
			break;

		// 我的关注
		case R.id.my_attention:
			intent = new Intent(_this, AttentionActivity.class);
			break;

		// 我的收藏
		case R.id.my_favorite:
			intent = new Intent(_this, FavoriteActivity.class);
			break;

		// 下载管理
		case R.id.my_download:
			intent = new Intent(_this, MyDownLoadActivity.class);
			break;

		// 分享应用
		case R.id.my_share:
			intent = new Intent(_this, ShareAppActivity.class);
			break;

		// 邀请加入
		case R.id.my_invite:
			// Inviting needs loaded data and the system-manager flag; the checks run in that order
			// and each stops with a toast.
			if (isLoading) {
				Util.toast(this, getString(R.string.thread_loading));
				return;
			} else if (entity == null) {
				Util.toast(this, getString(R.string.load_activity_error));
				return;
			} else if (!entity.isIsSystemManager()) {//管理员判断
				Util.toast(_this, R.string.set_invite_no_right);
				return;
			}

			intent = new Intent(_this, InviteJoinActivity.class);

			intent.putExtra("corpId", LoginSession.getInstance().getCorpId());
			intent.putExtra("userName", LoginSession.getInstance().getName());
			break;

		// 设置
		case R.id.my_set:
			intent = new Intent(_this, SettingActivity.class);
			if (entity != null) {
				// The flag is only passed once data has loaded; otherwise the extra is absent.
				intent.putExtra("isSystemManager", entity.isIsSystemManager());
			}

			break;
		}

		if (intent != null) {
			intent.putExtra("class", _this.getClass().getName());
			// Using the view id as request code lets onActivityResult match the returning screen.
			startActivityForResult(intent, v.getId());
			animationRightToLeft();
		}
	}

	/**
	 * 退出
	 * 
	 * @param v
	 */
	public void loginOutBtnClick(View v) {
		new LoginOut().exitLogin(this, R.string.exit_login_toast2);
	}

	/**
	 * 当进入到下一次子类界面，返回时，动作判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == R.id.my_center_bar_basic) {
			// SettingBasicsActivity updates LoginSession before returning, so name and photo are
			// reread from the session, while the tag arrives in the "tag" extra.
			if (data != null && resultCode == RESULT_OK) {
				textView_name.setText(LoginSession.getInstance().getName());

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					new ImageLoader().load(_this, imageView_photo, LoginSession
							.getInstance().getPhotoUrl(), R.id.loading_view);

					String tag = bundle.getString("tag");
					// This local shadows the field but looks up the same view.
					TextView view_tag = (TextView) findViewById(R.id.my_center_tag);
					if (Util.isEmptyOrNullString(tag))
						view_tag.setVisibility(View.GONE);
					else {
						view_tag.setText(tag);
						view_tag.setVisibility(View.VISIBLE);
					}

					isUpdated = true;
				}
			}
		}

		// Runs for any returning screen, not only the basic-info one.
		if (isRequireRefresh) {
			isUpdated = true;
			getData();
		}
	}

	/**
	 * 监听物理按钮，自定义返回操作
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back press is intercepted, and only after an update; otherwise default
		// handling applies.
		if (isUpdated && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			cancelButtonClick(null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 重写，自定义返回操作
	 */
	@Override
	public void cancelButtonClick(View v) {
		if (isUpdated) {
			Intent intent = new Intent();
			// An empty intent with RESULT_OK is the only signal the caller gets that the profile
			// changed.
			setResult(RESULT_OK, intent);
		}
		super.cancelButtonClick(v);
	}
}
