/*
 * Lets the user write a new work-file article, or edit an existing one, with a title, summary,
 * body text and an optional cover image, then saves it to the server. When an id extra is present,
 * onCreate loads the article on a background thread and fills the fields, and builds the image
 * dialog if the article has a cover. Every save goes through one shared AsyncHttpTask. If a new
 * cover is pending, it is uploaded first and saveCoverListener hands the returned value to
 * publishTopic; otherwise publishTopic posts at once. The params field carries the form values
 * between those two steps.
 */
package com.sytavia.manager.more.workfile.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.bbs.UpdateEntity;
import com.sytavia.manager.more.workfile.WorkFileActivity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 公用模块：工作档案->添加文档
 * Intent：id : String
 */
public class EditArticleActivity extends BaseActivity {
	/**
	 * True only while the detail load runs; saveButtonClick refuses to save during that time.
	 */
	private boolean isRunning = false;
	
	/**
	 * Created on the first save and reused for both the cover upload and the article post, so its
	 * isRunning state guards saving, cover editing and exit.
	 */
	private AsyncHttpTask task;
	/**
	 * Set by getParams_2 just before a cover upload so that publishTopic reuses the values
	 * captured at click time; it is null otherwise, and publishTopic then builds it.
	 */
	private PostParams params;
	private AsyncHttpTask.Result saveCoverListener = new AsyncHttpTask.Result() {
		@Override
		public void success(Object result) {
			// Cleared whatever the result, so the next save skips the upload. A null result posts
			// nothing.
			myImageDialog.isRequareSave = false;
			if (result != null) {
				publishTopic(result.toString());
			}
		}
	};
	private AsyncHttpTask.Result saveArticleListener = new AsyncHttpTask.Result() {
		@Override
		public void success(Object result) {
			// On success the caller gets RESULT_OK and the screen closes.
			Util.toast(_this, R.string.workfile_article_add_ok);

			Intent intent = new Intent(_this, WorkFileActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	};
	
	private FaceUtils faceUtils;
	private FaceView faceView;
	private EditText editText_title,editText_summary,editText_content;
	private ImageView button_face,imageView;
	private ProgressBar progressBar_img;
	private String id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workfile_article_edit);
		init();
		setFaceView();
		getData();
	}
	/**获取文档的标题和内容等信息*/
	private void getData(){
		// With no id this is a new article, so nothing is loaded and only the progress bar is
		// hidden.
		if(Util.isEmptyOrNullJSString(id)){
			hideProgressBar();
			return;
		}
		isRunning = true;
		Thread thread = new Thread(){
			public void run(){
				com.sytavia.manager.tool.util.PostParams params = new com.sytavia.manager.tool.util.PostParams();
				params.add("id", id);
				// The TypeToken keeps the generic ResultEntity<UpdateEntity> type so the response
				// can be deserialized into it.
				Type type = new TypeToken<ResultEntity<UpdateEntity>>() {}.getType();
				// The blocking request runs on this worker thread; its result is handled on the UI
				// thread because views are touched there.
				final ResultEntity<UpdateEntity> result = (ResultEntity<UpdateEntity>) WebServer.hcPostData("Common/WorkFile/GetWorkFileDetails", params, type); 
				runOnUiThread(new Runnable(){
					public void run(){
						isRunning = false;
						hideProgressBar();
						// Fields are filled only when showErrorDialog returns false.
						if (! result.showErrorDialog(_this)) {
							UpdateEntity data = result.getValue();
							if(data != null){
								editText_title.setText(data.getTitle());
								editText_title.setSelection(editText_title.getText().toString().length());
								MatcherTool tool = new MatcherTool();
								// HTML tags are stripped before the text is shown, then
								// FaceUtils.faceToText processes the field.
								editText_summary.setText(tool.ClearHtmlTag(data.getSummary()));
								FaceUtils.faceToText(editText_summary);
								editText_content.setText(tool.ClearHtmlTag(data.getContent()));
								FaceUtils.faceToText(editText_content);

								// The dialog is built here only when a cover exists, with the same
								// settings as in coverButtonClick; the cover value is passed as
								// both arguments of setImage.
								if(!Util.isEmptyOrNullJSString(data.getCover())){
									myImageDialog = new ImageEditDialog(_this, imageView, progressBar_img);
									myImageDialog.setImageWidth(220, 160);
									myImageDialog.setServerUrl("UploadFrontCover1");
									myImageDialog.setLimitSize(false);
									myImageDialog.setImage(data.getCover(), data.getCover());
								}
							}
						}
					}
				});
			}
		};
		thread.start();
	}
	/**初始化表情控件*/
	private void setFaceView(){
		faceView = new FaceView(this);
		faceView.setFaceImgBtn(button_face);
		// Faces are inserted only into the content field. All three fields close the face panel
		// when clicked or when they lose focus.
		faceUtils = new FaceUtils(this, editText_content);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_title);
		faceView.setViewClickedToCloseFace(editText_summary);
		faceView.setViewClickedToCloseFace(editText_content);
		faceView.setViewFocusLostedToCloseFace(editText_title);
		faceView.setViewFocusLostedToCloseFace(editText_summary);
		faceView.setViewFocusLostedToCloseFace(editText_content);
	}
	/**初始化对象*/
	private void init(){
		Bundle data = getIntent().getExtras();
		if(data != null){
			id = data.getString("id");
			// With an id, the toolbar shows the edit title; otherwise the layout's own title
			// stays.
			if(!Util.isEmptyOrNullJSString(id)){
				((TextView)findViewById(R.id.toolbar_title)).setText(R.string.workfile_article_edit);
			}
		}
		
		imageView = (ImageView) findViewById(R.id.workfile_article_edit_image);
		progressBar_img = (ProgressBar) findViewById(R.id.workfile_article_edit_image_progress);
		editText_title = (EditText) findViewById(R.id.workfile_article_edit_title);
		button_face = (ImageView) findViewById(R.id.workfile_article_edit_face);
		editText_summary = (EditText) findViewById(R.id.workfile_article_edit_summary);
		editText_content = (EditText) findViewById(R.id.workfile_article_edit_content);
	}
	/**保存事件*/
	public void saveButtonClick(View view) {
		// Checks run in order: load in progress, task already running, empty title, image still
		// loading.
		if (isRunning) {
			Util.toast(this, R.string.thread_loading);
		} else if (task == null || !task.isRunning()) {
			String title = editText_title.getText().toString().trim();

			if (Util.isEmptyOrNullString(title)) {
				Util.dialog(this, getString(R.string.bbs_new_header_empty));
			} else if (myImageDialog != null && myImageDialog.isLoading) {
				Util.dialog(this, getString(R.string.edit_img_loading));
			} else {
				if (task == null) {
					task = new AsyncHttpTask(_this);
					task.setButton(view);
				}
				
				String filePath = null;
				if (myImageDialog != null) {
					filePath = myImageDialog.imgResult;
				}
				// The upload runs only when the dialog marks the cover as needing a save and both
				// imgResult and imgPath are set. Otherwise the article is posted directly, with
				// filePath as the cover, which may be null.
				if (myImageDialog != null && myImageDialog.isRequareSave && filePath != null && myImageDialog.imgPath != null) {
					task.setCusomPeriod(true);
					
					if (task.prepare()) {
						// Form values are captured before the upload, so later typing does not
						// change what is posted.
						getParams_2();
						PostParams params2 =new PostParams(false);
						params2.add("previewPictureSrc", filePath);
						params2.add("previewPictureW", myImageDialog.imgWidth);
						params2.add("previewPictureH", myImageDialog.imgHeight);
						// Crop offsets are 0 and isCut is false for this upload.
						params2.add("cutPos_l", 0);
						params2.add("cutPos_t", 0);
						params2.add("isCut", false);
						params2.add("isMobile", true);
						params2.add("corpId", LoginSession.getInstance().getCorpId());
						
						task.setCallBck(saveCoverListener);
						// The upload goes to the annex server by full URL, while the article post
						// uses a relative path.
						task.start(CONSTANT.ANNEX_SERVER+"Handler/UploadFrontCover2.ashx", params2);
					}
				} else {
					task.setCusomPeriod(false);
					publishTopic(filePath);
				}

			}
		}
	}
	/**获取用户输入参数*/
	private void getParams_2() {
		params = new PostParams();
		params.addNotNull("Id", id);
		params.add("Title", editText_title.getText().toString().trim());
		params.add("Summary", editText_summary.getText().toString().trim());
		params.add("Content", editText_content.getText().toString().trim());
	}
	/**发布请求*/
	private void publishTopic(String cover) {
		if (params == null) {
			getParams_2();
		}
		// Cover is added only when the dialog exists and a value is present, so an edit that never
		// opens the image sends no Cover key.
		if (myImageDialog != null && cover != null) {
			params.add("Cover", cover);
		}
		task.setCallBck(saveArticleListener);
		task.start("Common/WorkFile/SaveWorkFileArticle", params);
		// Cleared so that the next save rebuilds the values from the current fields.
		params = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes the face panel, then asks before discarding input, and otherwise falls
		// through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(faceView.onKeyUp(keyCode, event)){
				return true;
			} else if (exit()) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View view) {
		if (!exit()) {
			super.cancelButtonClick(view);
		}
	}
	
	/**
	 * Returns true when it has shown the discard prompt, which consumes the action. It returns
	 * false when every field is blank and there is no imgResult, or when a save task is running,
	 * so the caller closes normally.
	 */
	private boolean exit() {
		if (task == null || !task.isRunning()) {
			String title = editText_title.getText().toString().trim();
			String summary = editText_summary.getText().toString().trim();
			String content = editText_content.getText().toString().trim();
			if (!(Util.isEmptyOrNullString(title)
					&& Util.isEmptyOrNullString(summary)
					&& Util.isEmptyOrNullString(content)
					&& (myImageDialog == null || myImageDialog.imgResult == null))) {
				new MyAlertDialog(this)
				.setTitle(R.string.toast)
				.setMessage(R.string.is_cancel_new_bbs)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						animationRightToLeft();	
					}
				})
				.setNegativeButton(R.string.cancel, null).show();
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Created on the first coverButtonClick, or by getData when the loaded article has a cover; it
	 * stays null if neither happens.
	 */
	private ImageEditDialog myImageDialog;
	/** 修改图片 */
	public void coverButtonClick(View view) {
		// The cover cannot be changed while a save is running.
		if (task != null && task.isRunning()) {
			Util.toast(this, R.string.save_loading);
		} else {
			if (myImageDialog == null) {
				myImageDialog = new ImageEditDialog(this, imageView, progressBar_img);
				myImageDialog.setImageWidth(220, 160);
				myImageDialog.setServerUrl("UploadFrontCover1");
				myImageDialog.setLimitSize(false);
			}
			myImageDialog.show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1022 result goes to dealCameraResult, and a 1021 result with non-null data goes to
		// dealImageResult; without a dialog, an error dialog is shown instead.
		if (requestCode == 1022) {
			if (myImageDialog == null) {
				Util.dialog(_this, getString(R.string.error_data_empty));
			} else {
				myImageDialog.dealCameraResult();
			}
		} else if (requestCode == 1021) {
			if (data != null) {
				if (myImageDialog == null) {
					Util.dialog(_this, getString(R.string.error_data_empty));
				} else {
					myImageDialog.dealImageResult(data);
				}
			}
		}
	}
}
