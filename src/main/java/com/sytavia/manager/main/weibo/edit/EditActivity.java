/*
 * Composes and publishes a weibo post. The text box, emoji panel, copy/secret tool and an optional
 * photo grid collect the content, while the topic and link sub-screens return their values through
 * onActivityResult. sendButtonClick checks the text and the photo upload state, then sends
 * content, link, pictures and, when enabled, the map address and coordinates inherited from
 * LocationActivity through one reused AsyncHttpTask. While that task runs, sending, menu actions
 * and the leave dialog are blocked; a successful publish returns RESULT_OK and closes the screen.
 */
package com.sytavia.manager.main.weibo.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.main.MainAddActivity;
import com.sytavia.manager.main.map.LocationActivity;
import com.sytavia.manager.tool.custom.CopyAndSecret;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博编辑界面
 */
public class EditActivity extends LocationActivity {

	private EditText editText;
	private ImageGridView photoGridView;
	private FaceView faceView;
	private ImageView faceButton;
	private FaceUtils faceUtils;
	private CopyAndSecret copyAndSecret;
	/**
	 * Created on the first send and reused afterwards; its running state guards sending, the menu
	 * and leaving.
	 */
	private AsyncHttpTask task;
	/**
	 * Link returned by EditURLActivity; when it is empty, no link is sent.
	 */
	private String url = "";
	/**
	 * Topic last found in or added to the content, padded with spaces; used to replace it when a
	 * new topic is picked.
	 */
	private String topic = "";

	/**
	 * Queried asynchronously in onCreate; its free size gates opening the album or the camera.
	 */
	private StorageSpaceBll storageSpace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_edit);

		init();
		setFaceView();

		storageSpace = new StorageSpaceBll();
		storageSpace.asynGetStorageSpace(_this);
		// startMap is inherited from LocationActivity and feeds textView_map and currentPoint,
		// which are read when sending.
		startMap();
	}

	/**
	 * Must run after init, because it wires the face view to faceButton and editText, which init
	 * looks up.
	 */
	private void setFaceView() {
		faceView = new FaceView(this); // 自定义表情View
		faceView.setFaceImgBtn(faceButton);
		faceUtils = new FaceUtils(this, editText); // 自定义表情util
		faceView.setFaceUtils(faceUtils); // 设置表情
		// 设置文本输入框单击后关闭表情view
		faceView.setViewClickedToCloseFace(editText);
	}

	/**
	 * 界面的初始化
	 */
	private void init() {
		// 表情按钮
		faceButton = (ImageView) findViewById(R.id.edit_menu_face);
		// 输入文本框
		editText = (EditText) findViewById(R.id.edit_content);
		// 复制选择粘贴工具
		copyAndSecret = new CopyAndSecret(_this, editText);
		// 复制选择粘贴工具功能相关
		copyAndSecret.setBtnClick(findViewById(R.id.edit_menu_check));
		copyAndSecret.setWeibo(true);
		// 文本框的字数的监听
		final TextView textView_num = (TextView) findViewById(R.id.edit_num);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter shows the current length over a fixed 5000, e.g. 12 characters gives
				// "12/5000"; it does not cap the input.
				textView_num
						.setText(new StringBuilder(String.valueOf(s.length()))
								.append("/5000").toString());
				try {
					// A single typed '@' (count 1) is removed again. E.g. typing @ at index 4 of
					// "abcd" gives back "abcd"; emoji are then re-rendered by faceToText, the
					// cursor returns to 4 and copyAndSecret.onClick(null) is called.
					if (s.length() > start && s.charAt(start) == '@'
							&& count == 1) {
						editText.setText(s.toString().substring(0, start)
								+ s.toString().substring(start + 1));
						FaceUtils.faceToText(editText);
						editText.setSelection(start);
						copyAndSecret.onClick(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 输入文本框点击事件
	 * 
	 * @param v
	 */
	public void editBgClick(View v) {
		// Focuses the box and asks for the soft keyboard, so taps on the surrounding area also
		// start typing.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * 发送微博
	 * 
	 * @param v
	 */
	@Override
	public void sendButtonClick(final View v) {
		// A second tap while a publish is running is ignored without any message.
		if (task != null && task.isRunning()) {
			return;
		}
		// The trimmed text must be non-empty; pictures alone cannot be posted.
		String content = editText.getText().toString().trim();
		if (Util.isEmptyOrNullString(content)) {
			Util.dialog(this, getString(R.string.edit_no_content));
			return;
		}
		if (photoGridView != null && photoGridView.isLoading()) {
			Util.dialog(this, getString(R.string.edit_img_loading));
			return;
		}
		// The callback is bound only once; later sends reuse the same task and callback with new
		// params.
		if (task == null) {
			task = new AsyncHttpTask(_this);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result() {
				@Override
				public void success(Object result) {
					Util.toast(_this, getString(R.string.edit_send_ok));
					Intent intent = new Intent(EditActivity.this,
							MainAddActivity.class);
					setResult(RESULT_OK, intent);
					finish();
					animationLeftToRight();
				}
			});
		}
		PostParams params = new PostParams();
		params.add("content", content);
		if (!Util.isEmptyOrNullString(url)) {
			// 短地址
			params.add("shortUrl", " " + url);
		}
		if (photoGridView != null) {
			// 图片
			params.addNotNull("picture", photoGridView.getResult());
		}
		String address = textView_map.getText().toString().trim();
		String location = getString(R.string.edit_map_locationing);
		// Location is sent only when enabled, the address is non-empty, it is not the
		// still-locating placeholder, and a point exists; latitude and longitude go as decimal
		// strings.
		if (isSendAddress && !Util.isEmptyOrNullString(address)
				&& !location.equals(address) && currentPoint != null) {
			//地址
			params.add("address", address);
			//纬度
			params.add("latitude", currentPoint.latitude
					+ "");
			//经度
			params.add("longitude", currentPoint.longitude
					+ "");
		}
		task.start("Common/Weibo/PublishWeibo", params);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key first lets the face view handle it, then exit asks for confirmation; while
		// a publish runs, both return false and the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (faceView.onKeyUp(keyCode, event) || exit()) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void cancelButtonClick(View v) {
		// During a publish exit returns false, so the default cancel runs; otherwise the dialog
		// decides whether to leave.
		if (!exit()) {
			super.cancelButtonClick(v);
		}
	}

	/**
	 * Returns true after showing the discard dialog, whose OK button finishes the screen; returns
	 * false while a publish runs.
	 */
	private boolean exit() {
		if (task != null && task.isRunning()) {
			return false;
		} else {
			new MyAlertDialog(this)
					.setTitle(R.string.toast)
					.setMessage(R.string.is_cancel_weibo)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									EditActivity.this.finish();
									EditActivity.this.animationRightToLeft();
								}
							}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}
	}

	/**
	 * 进行选择图片、拍照、添加话题和地址的操作
	 * 
	 * @param v
	 */
	public void editMenuClick(View v) {
		if (task != null && task.isRunning()) {
			Util.toast(this, getString(R.string.save_loading));
			return;
		}
		Intent intent;
		switch (v.getId()) {

		case R.id.edit_menu_img:
			// 打开相册选择
			long freeSize = storageSpace.getFreeSize(_this);
			// A free size of -1 blocks both the album and the camera; the grid is built lazily,
			// with at most 9 images.
			if (freeSize != -1) {
				if (photoGridView == null) {
					photoGridView = new ImageGridView(_this);
					photoGridView.setImgMaxCount(9);
					photoGridView.hideLine();
				}
				photoGridView.opentAlbum(freeSize);
			}
			break;
		case R.id.edit_menu_camera:
			// 打开相机拍照
			long freeSize2 = storageSpace.getFreeSize(_this);
			if (freeSize2 != -1) {
				if (photoGridView == null) {
					photoGridView = new ImageGridView(_this);
					photoGridView.setImgMaxCount(9);
					photoGridView.hideLine();
				}
				photoGridView.openCamera(freeSize2);
			}
			break;
		case R.id.edit_menu_topic:
			// 添加话题 主题
			intent = new Intent(this, EditTopicActivity.class);
			String content = editText.getText().toString();
			// First looks for a topic with whitespace on both sides, like " #abc# "; failing that,
			// it takes "#abc#" with optional whitespace and pads it to one space on each side.
			// Only the first match is used.
			Pattern p = Pattern.compile("\\s#[^#]+#\\s");
			Matcher m = p.matcher(content);
			if (m.find()) {
				topic = m.group();
			} else {
				m = Pattern.compile("\\s*#[^#]+#\\s*").matcher(content);
				if (m.find()) {
					topic = " " + m.group().trim() + " ";
				} else {
					topic = "";
				}
			}
			intent.putExtra("topic", topic);
			// Request code 1002 (topic) and 1003 (link) must match the cases in onActivityResult.
			startActivityForResult(intent, 1002);
			animationRightToLeft();
			break;
		case R.id.edit_menu_url:
			// 添加地址 url
			intent = new Intent(this, EditURLActivity.class);
			intent.putExtra("url", url);
			startActivityForResult(intent, 1003);
			animationRightToLeft();
			break;
		}
	}

	@Override
	protected void onResume() {
		// 关闭表情
		if (faceView != null) {
			// Every resume closes the keyboard and the emoji panel, including on return from a
			// sub-screen.
			faceView.closeKeyBoardAndFaceView();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results leave the content, topic and url unchanged.
		if (resultCode == RESULT_CANCELED || data == null) {
			return;
		}
		switch (requestCode) {
		case 1002:
			String topicNew = data.getStringExtra("value");
			if (!Util.isEmptyOrNullString(topicNew)) {
				String newArea = editText.getText().toString();
				if (!Util.isEmptyOrNullString(topic)) {
					// 已经有话题了，直接替换
					newArea = newArea.replace(topic.trim(), topicNew.trim());
					editText.setText(newArea);
					FaceUtils.faceToText(editText);
				} else {
					// 没有话题，添加
					editText.append(topicNew);
				}
				// Moves the cursor to the end of the text.
				editText.setSelection(editText.getText().toString().length());
				topic = topicNew;
			}
			break;
		case 1003:
			String newUrl = data.getStringExtra("value");
			// url is overwritten even by an empty value, which clears the link; the toast shows
			// only for a non-empty one.
			url = newUrl;
			if (!Util.isEmptyOrNullString(newUrl)) {
				Util.toast(_this,
						getString(R.string.edit_url_toast) + newUrl.toString());
			}
			break;
		}
	}
}
