/*
 * Loads and saves the employee card info and head picture, each on its own worker thread, and
 * reports to a MyHandler using the MSGWHAT codes, or -1 with the error object on server errors.
 * getBasicsInfo first sends the info message, then always sends exactly one MSGWHAT_GET_PHOTO.
 * That message carries a local image path when the picture was downloaded and is empty otherwise.
 * The photo upload callback runs two requests in order: it posts the image held by an
 * ImageEditDialog to the annex server, then records the returned picture reference on the employee
 * and updates the login session.
 */
package com.sytavia.manager.bll;

import android.app.Activity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.workfile.VcardSetEntity;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class VcardSetBll {

	public static final int MSGWHAT_SAVE_INFO = 4;

	public static final int MSGWHAT_GET_INFO = 0;

	public static final int MSGWHAT_GET_PHOTO = 1;

	public static final int MSGWHAT_SAVE_PHOTO_OK = 2;

	public static final int MSGWHAT_SAVE_PHOTO_ERROR = 3;

	public void getBasicsInfo(final MyHandler handler) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();

				// 赋值json类型。用于转换结果
				Type type = new TypeToken<ResultEntity<VcardSetEntity>>() {
				}.getType();
				ResultEntity<VcardSetEntity> result = (ResultEntity<VcardSetEntity>) WebServer
						.hcPostData("Common/Employee/GetEmployeeCardInfo", params,
								type);
				// -1 is not one of the MSGWHAT constants, so receivers recognise errors by what ==
				// -1.
				if (result.isError()) {
					handler.sendMessage(-1,
							result.getError());
				} else {
					handler.sendMessage(MSGWHAT_GET_INFO, result.getValue());
				}

				// Runs whether or not the info request reported an error. A null value or an empty
				// picture URL falls through to the empty MSGWHAT_GET_PHOTO at the end.
				if (result.getValue() != null && !Util.isEmptyOrNullJSString(result.getValue().getHeadPicture())) {
					FileUtil fileUtil = new FileUtil();
					String imgPath = fileUtil.loadImageForUrl(result.getValue()
							.getHeadPicture());
					if (imgPath != null) {
						handler.sendMessage(MSGWHAT_GET_PHOTO, imgPath);
						// Returns so the empty MSGWHAT_GET_PHOTO below is not sent after a photo
						// path has already been sent.
						return;
					} else {
						MyLog.i("头像地址错误");
					}
				} else {
					MyLog.i("头像未设置");
				}
				handler.sendEmptyMessage(MSGWHAT_GET_PHOTO);
			}
		}.start();

	}

	/**
	 * The values passed to callBack are ignored. The image data, size and cache path are read from
	 * the dialog's fields when the thread runs, so the dialog must have them filled in by then.
	 */
	public CallBackListener getLoadPhotoCallBack(final Activity activity,
			final MyHandler handler, final ImageEditDialog myImageDialog) {
		CallBackListener CallBack = new CallBackListener() {

			@Override
			public void callBack(final String... values) {
				if (myImageDialog.progressBar != null)
					myImageDialog.progressBar.setVisibility(View.VISIBLE);
				new Thread() {

					@Override
					public void run() {
						PostParams params = new PostParams(false);
						params.add("previewPictureSrc", myImageDialog.imgResult);
						params.add("previewPictureW", myImageDialog.imgWidth);
						params.add("previewPictureH", myImageDialog.imgHeight);
						params.add("cutPos_l", 0);
						params.add("cutPos_t", 0);
						params.add("isCut", false);
						params.add("isMobile", true);
						params.add("corpId", LoginSession.getInstance()
								.getCorpId());
						Type type = new TypeToken<ResultEntity<String>>() {
						}.getType();
						// Posts to a full URL on the annex server, unlike the relative paths used
						// by the other requests.
						String url = CONSTANT.ANNEX_SERVER
								+ "Handler/UploadHeadPicture2.ashx";
						ResultEntity<String> result = (ResultEntity<String>) WebServer
								.hcPostData(url, params, type);
						// The upload counts as successful only if a value came back. The error
						// object is dropped, and the receiver gets only MSGWHAT_SAVE_PHOTO_ERROR.
						if (result.getValue() == null) {
							handler.sendEmptyMessage(MSGWHAT_SAVE_PHOTO_ERROR);
						} else {
							// A new params object for the second request, which sends the
							// reference returned by the upload as "picture".
							params = new PostParams();
							params.add("picture", result.getValue());
							result = (ResultEntity<String>) WebServer
									.hcPostData(
											"Common/Employee/SetHeaderPicture",
											params, type);
							if (result.isError()) {
								handler.sendEmptyMessage(MSGWHAT_SAVE_PHOTO_ERROR);
							} else {
								// The OK message carries the local cached image path, so the UI
								// can show the picture without downloading it again. The session
								// instead stores the value returned by the server.
								handler.sendMessage(MSGWHAT_SAVE_PHOTO_OK,
										myImageDialog.cacheImgPath);
                                // 设置头像后，更新session
								LoginSession.getInstance().setPhotoUrl(result.getValue());
                                // Saves the updated photo URL in the session right away.
                                LoginSession.getInstance().commit(activity);
							}
						}
					}

				}.start();
			}

		};
		return CallBack;
	}

	/**
	 * The caller builds the params. The server's returned value is passed on with
	 * MSGWHAT_SAVE_INFO.
	 */
	public void SetEmployeeCardInfo(final MyHandler handler,
			final PostParams params) {
		new Thread() {
			@Override
			public void run() {
			 
				// 赋值json类型。用于转换结果
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = (ResultEntity<String>) WebServer
						.hcPostData("Common/Employee/SetEmployeeCardInfo",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1,
							result.getError());
				} else {
					handler.sendMessage(MSGWHAT_SAVE_INFO, result.getValue());
				}
			}
		}.start();

	}

}
