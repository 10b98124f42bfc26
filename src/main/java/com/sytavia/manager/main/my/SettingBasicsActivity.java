/*
 * Edits the current employee's base profile and head picture, then saves both. It loads the
 * profile on a background thread into label-value rows. Each row opens SettingEditTextActivity
 * with the row's id as request code, and the returned value is written back into the row found by
 * that id. The photo is edited through a single lazily created ImageEditDialog. Saving uses one
 * shared AsyncHttpTask. If an edited photo is pending, it is uploaded first and savePhotoListener
 * chains into save with the new URL. Otherwise save runs directly with the current picture.
 * saveInfoListener then updates LoginSession and returns the new tag to MyCenterActivity.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.ImageLoader;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 头像、基本信息设置
 */
public class SettingBasicsActivity extends BaseActivity {
	/** 头像图片 */
	private ImageView view_photo;
	/** 加载头像图片的进度条 */
	private ProgressBar progressBar_photo;
	/** 真实姓名 */
	private LabelValueView view_name;
	/** 用户昵称 */
	private LabelValueView view_nick;
	/** 公司职务 */
	private LabelValueView view_duty;
	/** 手机号码 */
	private LabelValueView view_phone;
	/** 微信号 */
	private LabelValueView view_wx;
	/** 工作邮箱 */
	private LabelValueView view_mailWork;
	/** 个人简介 */
	private LabelValueView view_intro;
	/** 判断线程是否在运行，用于加载页面时，点击控件造成的问题，未加载完成，就返回 */
	private boolean isRunning = true;
	/** 自定义的编辑头像的对话框 */
	private ImageEditDialog myImageDialog;
	/**
	 * Snapshot of the text rows for the profile request; built before a photo upload so the values
	 * at click time are sent, and cleared by save after each use.
	 */
	private PostParams params;// 保存员工信息时的参数
	/**
	 * Created on the first save and reused for both the photo upload and the profile request; its
	 * isRunning state blocks overlapping saves and edits.
	 */
	private AsyncHttpTask task;
	/** 个人基本信息实体类，保存从服务器中获取的个人的基本信息 */
	private BasicsEntity entity;
	/**
	 * 保存头像修改资源至服务器成功后，调用此回调，以保存个人信息至服务器
	 */
	private AsyncHttpTask.Result savePhotoListener = new AsyncHttpTask.Result() {
		@Override
		public void success(Object value) {
			// Clearing the pending flag means a later save will not upload the same photo again.
			myImageDialog.isRequareSave = false;

			// 上传了头像，登录信息中修改
			LoginSession.getInstance().setPhotoUrl(value.toString());

			view_phone.setTag(value.toString());
			if (value != null) {
				// Sends the profile with the new picture URL as HeadPicture, using the params
				// prepared before the upload.
				save(value.toString());
			}
		}
	};
	/**
	 * 保存员工信息至服务器成功后，调用此回调
	 */
	private AsyncHttpTask.Result saveInfoListener = new AsyncHttpTask.Result() {
		@Override
		public void success(Object value) {
			Util.toast(_this, R.string.set_save_ok);
			// The session takes the values shown in the rows, which are the values that were just
			// sent.
			LoginSession.getInstance().setNick(view_nick.getValue());
			LoginSession.getInstance().setName(view_name.getValue());
			LoginSession.getInstance().commit(_this);

			// Same "duty  phone" format as MyCenterActivity; example: empty duty and phone "123"
			// gives "  123", trimmed to "123".
			String tag = view_duty.getValue() + "  " + view_phone.getValue();

			LoginSession.getInstance().setDutyAndPhone(_this, tag.trim());

			// Makes EmployeeActivity reload its data the next time it checks the flag.
			EmployeeActivity.isRequireRefresh = true;

			Intent intent = new Intent(_this, MyCenterActivity.class);
			// MyCenterActivity reads this "tag" extra under its basic-info request code.
			intent.putExtra("tag", tag.trim());
			
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_basics);

		findView();

		// Shows the cached photo immediately, with no progress view, until the server data
		// arrives.
		new ImageLoader().load(_this, view_photo, LoginSession.getInstance()
				.getPhotoUrl(), null);
		getData();
	}

	/**
	 * 通过ID初始化组件
	 */
	private void findView() {
		view_photo = (ImageView) findViewById(R.id.set_photo);
		progressBar_photo = (ProgressBar) findViewById(R.id.set_progress);
		view_name = (LabelValueView) findViewById(R.id.set_name);
		view_nick = (LabelValueView) findViewById(R.id.set_nick);
		view_duty = (LabelValueView) findViewById(R.id.set_duty);
		view_phone = (LabelValueView) findViewById(R.id.set_phone);
		view_wx = (LabelValueView) findViewById(R.id.set_wx);
		view_mailWork = (LabelValueView) findViewById(R.id.set_mail_work);
		view_intro = (LabelValueView) findViewById(R.id.set_introduction);
	}

	/**
	 * 从服务器中获取员工的基本信息
	 */
	private void getData() {
		showProgressBar();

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
						// Cleared on error as well, so the handlers stop reporting "loading";
						// their null-entity check then covers the failed case.
						isRunning = false;
						if (result.isError())
							result.showErrorDialog(_this);
						else if (result.getValue() != null) {
							// Redundant with the call above, but harmless.
							hideProgressBar();
							entity = result.getValue();
							showInfo();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 显示员工的基本信息
	 */
	private void showInfo() {
		view_name.setValue(entity.getName());
		view_nick.setValue(entity.getNickName());
		view_duty.setValue(entity.getDuty());
		view_phone.setValue(entity.getMobileNo());
		view_wx.setValue(entity.getWeixin());
		view_mailWork.setValue(entity.getOfficeEmail());
		view_intro.setValue(entity.getSummary());

		// Unlike MyCenterActivity, the new URL is committed to the session right away.
		if (!Util.isEmptyOrNullString(entity.getHeadPicture())
				&& view_photo.getTag() == null) {
			LoginSession.getInstance().setPhotoUrl(entity.getHeadPicture());
			LoginSession.getInstance().commit(_this);
			new ImageLoader().load(_this, view_photo, LoginSession
					.getInstance().getPhotoUrl(), progressBar_photo);
		}
	}

	/**
	 * 按钮的点击事件
	 * 
	 * @param v
	 */
	public void saveButtonClick(View v) {
		// Saving is refused while loading, when no data was loaded, or while a save is already in
		// flight.
		if (isRunning) {
			Util.dialog(this, getString(R.string.thread_loading));
			return;
		} else if (entity == null) {
			Util.dialog(this, getString(R.string.load_activity_error));
			return;
		} else if (task != null && task.isRunning()) {
			return;
		}

		// Name, nickname and phone are required; the other fields may be empty.
		if (Util.isEmptyOrNullString(view_name.getValue())) {
			Util.dialog(this, getString(R.string.set_name_empty));
			return;
		} else if (Util.isEmptyOrNullString(view_nick.getValue())) {
			Util.dialog(this, getString(R.string.set_nick_empty));
			return;
		} else if (Util.isEmptyOrNullString(view_phone.getValue())) {
			Util.dialog(this, getString(R.string.set_phone_empty));
			return;
		}

		else if (myImageDialog != null && myImageDialog.isLoading) {
			Util.dialog(this, getString(R.string.edit_img_loading));
			return;
		}

		// The task is bound to the first clicked button and kept for later saves.
		if (task == null) {
			task = new AsyncHttpTask(_this);
			task.setButton(v);
		}

		// 0.调用服务器中的编辑头像接口，成功后返回的URL调用服务器中保存员工信息的接口
		if (myImageDialog != null && myImageDialog.isRequareSave
				&& myImageDialog.imgResult != null
				&& myImageDialog.imgPath != null) {
			// The upload path is used only when the dialog holds an edited image that has not been
			// saved, with both a result and a path.
			task.setCusomPeriod(true);

			if (task.prepare()) {
				// Builds the profile params now, because save runs later from the upload callback.
				getParams_2();

				PostParams params = new PostParams(false);
				params.add("previewPictureSrc", myImageDialog.imgResult);
				params.add("previewPictureW", myImageDialog.imgWidth);
				params.add("previewPictureH", myImageDialog.imgHeight);
				// Zero offsets with isCut false ask the server not to crop the image.
				params.add("cutPos_l", 0);
				params.add("cutPos_t", 0);
				params.add("isCut", false);
				params.add("isMobile", true);
				params.add("corpId", LoginSession.getInstance().getCorpId());

				task.setCallBck(savePhotoListener);
				task.start(CONSTANT.ANNEX_SERVER
						+ "Handler/UploadHeadPicture2.ashx", params);
			}
		}

		// 2.调用服务器中保存员工信息的接口
		else {
			task.setCusomPeriod(false);
			// Without a new photo, the existing picture URL is sent back unchanged.
			save(entity.getHeadPicture());
		}
	}

	/**
	 * 获取保存员工信息至服务器时的参数
	 */
	private void getParams_2() {
		params = new PostParams();
		params.add("Name", view_name.getValue());
		params.add("NickName", view_nick.getValue());
		params.add("Duty", view_duty.getValue());
		params.add("MobileNo", view_phone.getValue());
		params.add("OfficeEmail", view_mailWork.getValue());
		params.add("Weixin", view_wx.getValue());
		params.add("Summary", view_intro.getValue());
	}

	/**
	 * 保存员工信息至服务器
	 * 
	 * @param imgResult
	 *            编辑头像的图片上传
	 */
	private void save(String imgResult) {
		// On the direct path params is still null and is built here; on the upload path it was
		// built before the upload.
		if (params == null)
			getParams_2();

		// A null URL leaves HeadPicture out of the request.
		if (imgResult != null) {
			params.add("HeadPicture", imgResult);
		}

		task.setCallBck(saveInfoListener);
		task.start("Common/Employee/SetBaseInfo2", params);
		// Cleared so the next save rebuilds from the current rows instead of reusing a set that
		// already holds HeadPicture.
		params = null;
	}

	/**
	 * 组件的点击事件
	 * 
	 * @param v
	 *            发生事件的组件
	 */
	public void itemClick(View v) {
		// The "more" screen opens in any state; its id has no case below, so nothing else happens.
		if (v.getId() == R.id.set_more) {
			startActivity(new Intent(this, SettingMoreActivity.class));
		} else if (isRunning) {
			Util.toast(this, getString(R.string.thread_loading));
			return;
		} else if (entity == null) {
			Util.toast(this, getString(R.string.load_activity_error));
			return;
		} else if (task != null && task.isRunning()) {
			Util.toast(this, getString(R.string.save_loading));
			return;
		}

		Intent intent = null;
		switch (v.getId()) {
		case R.id.set_bar_photo:
			// Created once, so a pending edited image survives closing and reopening the dialog;
			// it starts from the current picture.
			if (myImageDialog == null) {
				myImageDialog = new ImageEditDialog(this, view_photo,
						progressBar_photo);

				myImageDialog.setImageWidth(162, 162);

				myImageDialog.imgResult = entity.getHeadPicture();
				myImageDialog.setServerUrl("UploadHeadPicture1");
				// 不限制编辑头像的大小
				myImageDialog.setLimitSize(false);
				// 用于控制长按删除头像
				myImageDialog.canDelLongClick = false;
			}
			myImageDialog.show();
			break;

		case R.id.set_name:
			// Each text row passes its label, current value and a maximum length, e.g. 10 for the
			// name and 500 for the introduction.
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_name.getLabel());
			intent.putExtra("value", view_name.getValue());
			intent.putExtra("length", 10);
			break;
		case R.id.set_nick:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_nick.getLabel());
			intent.putExtra("value", view_nick.getValue());
			intent.putExtra("length", 10);
			break;
		case R.id.set_duty:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_duty.getLabel());
			intent.putExtra("value", view_duty.getValue());
			intent.putExtra("length", 20);
			break;
		case R.id.set_phone:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_phone.getLabel());
			intent.putExtra("value", view_phone.getValue());
			intent.putExtra("input_type", 0x02);
			intent.putExtra("length", 15);
			break;
		case R.id.set_wx:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_wx.getLabel());
			intent.putExtra("value", view_wx.getValue());
			intent.putExtra("length", 50);
			break;
		case R.id.set_mail_work:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_mailWork.getLabel());
			intent.putExtra("value", view_mailWork.getValue());
			intent.putExtra("length", 50);
			intent.putExtra("input_type", 0x04);
			break;
		case R.id.set_introduction:
			intent = new Intent(this, SettingEditTextActivity.class);
			intent.putExtra("title", view_intro.getLabel());
			intent.putExtra("value", view_intro.getValue());
			intent.putExtra("isMultiLine", "true");
			intent.putExtra("length", 500);
			break;
		case R.id.set_password:
			startActivity(new Intent(this, SettingPswActivity.class));
			return;
		}

		if (intent != null) {
			intent.putExtra("class", _this.getClass().getName());
			// onActivityResult uses this request code as a view id, so every row handled here must
			// be a LabelValueView.
			startActivityForResult(intent, v.getId());
			animationRightToLeft();
		}
	}

	/**
	 * 点击头像跳转显示的界面
	 * 
	 * @param v
	 */
	public void photoClick(View v) {
		// The photo view's tag is used as the image URL; without a tag the click does nothing.
		if (view_photo.getTag() != null) {
			Intent intent = new Intent(this, ShowImageActivity.class);
			String path = view_photo.getTag().toString();
			intent.putExtra("path", path);
			intent.putExtra("pathType", "url");
			// A negative request code starts the activity without expecting a result.
			startActivityForResult(intent, -1);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	/**
	 * 返回上一界面的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results are ignored for the camera, the album and the text rows.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		/** 拍照返回，不依赖intent */
		if (requestCode == 1022) {
			// Without a dialog there is nothing to receive the camera image, so an error is shown.
			if (myImageDialog == null)
				Util.dialog(_this, getString(R.string.error_data_empty));
			else
				myImageDialog.dealCameraResult();
			return;
		}

		// Every remaining branch reads data, so a missing intent ends handling here.
		if (data == null) {
			return;
		}

		// 相册选图返回
		if (requestCode == 1021) {
			if (myImageDialog == null)
				Util.dialog(_this, getString(R.string.error_data_empty));
			else
				myImageDialog.dealImageResult(data);
		}

		// Label-Value的数据返回
		else if (!RequestCode.continueCode(requestCode)) {
			// The request code is the id of the row that started the edit.
			LabelValueView view = (LabelValueView) findViewById(requestCode);
			if (view == null || data == null) {
				return;
			}

			// Only the row changes here; nothing reaches the server until saveButtonClick.
			view.setValue(data.getStringExtra("value"));
		}
	}
}
