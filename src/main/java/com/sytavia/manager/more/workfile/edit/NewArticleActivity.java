/*
 * Builds a new work-file article from a title, summary, content, optional cover image and optional
 * tags. It loads the tag list on creation, and the back key asks before discarding typed text or a
 * chosen cover. Saving runs through one reused MessageSendTask in up to two posts. A changed cover
 * is uploaded first with CoverUploadCallback, then the article is posted through submitArticle
 * with SubmitCallback. Without a new cover, the article is posted at once. articleParams carries
 * the text from the save click to the later article post.
 */
package com.sytavia.manager.more.workfile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.api.DataRequest;
import com.sytavia.manager.entity.TabEntity;
import com.sytavia.manager.more.bbs.TagSelector;
import com.sytavia.manager.tool.util.AppConfig;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.custom.AlertDialogBuilder;
import com.sytavia.manager.tool.custom.ChatInputHelper;
import com.sytavia.manager.tool.custom.FacePanel;
import com.sytavia.manager.tool.custom.ImageUploader;
import com.sytavia.manager.tool.load.LoadListener2;
import com.sytavia.manager.tool.load.MessageSendTask;

import java.util.ArrayList;

//工作文档新建文章activity
public class NewArticleActivity extends MenuActivity {
	/**
	 * The value -1 means the storage space is not yet known, and imageButtonClick refuses to pick
	 * a cover while it stays -1.
	 */
	long storageSpace = -1;
	private EditText titleEdit;
	private ImageView faceImage;

	private ImageView coverImage;
	private ProgressBar coverProgress;
	private EditText summaryEdit;
	private ChatInputHelper bodyHelper;
	private EditText contentEdit;
	private FacePanel inputHelper;
	private MessageSendTask uploadTask;
	/**
	 * A null list means tags are still loading; an empty list means there are none to choose.
	 * itemClick shows a different toast for each case.
	 */
	ArrayList<TabEntity> tabs;
	private TagSelector tagSelector;
	/**
	 * Built from the fields when saving and set back to null after each article post, so every
	 * save reads the fields afresh.
	 */
	private RequestParams articleParams;
	/**
	 * Created on the first cover pick and kept afterwards; it holds the chosen image's path, data,
	 * size and its loading and changed flags.
	 */
	ImageUploader coverUploader;
	private LoadListener2 coverUploadCallback = new CoverUploadCallback(this);

	private LoadListener2 submitCallback = new SubmitCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.workfile_article_edit);
		this.coverImage = (ImageView) this
				.findViewById(R.id.workfile_article_edit_image);
		this.coverProgress = (ProgressBar) this
				.findViewById(R.id.workfile_article_edit_image_progress);
		this.titleEdit = (EditText) this
				.findViewById(R.id.workfile_article_edit_title);
		this.faceImage = (ImageView) this
				.findViewById(R.id.workfile_article_edit_face);
		this.summaryEdit = (EditText) this
				.findViewById(R.id.workfile_article_edit_summary);
		this.contentEdit = (EditText) this
				.findViewById(R.id.workfile_article_edit_content);

		// One face panel serves all three text fields; the content field also gets a
		// ChatInputHelper.
		this.inputHelper = new FacePanel(this);
		this.inputHelper.bindFaceButton(this.faceImage);
		this.bodyHelper = new ChatInputHelper(this, this.contentEdit);
		this.inputHelper.setChatInputHelper(this.bodyHelper);

		this.inputHelper.addEditText(this.titleEdit);
		this.inputHelper.addEditText(this.summaryEdit);
		this.inputHelper.addEditText(this.contentEdit);

		this.inputHelper.bindFocus(this.titleEdit);
		this.inputHelper.bindFocus(this.summaryEdit);
		this.inputHelper.bindFocus(this.contentEdit);

		this.showLoading();

		// Two loads start here, each with its own loading indicator: TagLoadThread on a new thread
		// and a DataRequest with TagsCallback.
		TagLoadCallback tagLoadCallback = new TagLoadCallback(this, this);
		new TagLoadThread(this, tagLoadCallback).start();

		this.showLoading();

		TagsCallback tagsCallback = new TagsCallback(this, this);
		new DataRequest().request(tagsCallback);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键
			// Back first closes anything the face panel has open; only when the panel does not
			// consume it does the draft check run.
			if (this.inputHelper.handleKeyUp(keyCode, event)) {
				return true;
			}

			// While an upload runs, back is never intercepted by the draft check and falls through
			// to the default action.
			if (uploadTask == null || !uploadTask.isRunning()) {
				String header = this.titleEdit.getText().toString().trim();
				String message = this.summaryEdit.getText().toString().trim();
				String bodyText = this.contentEdit.getText().toString().trim();
				// Any non-blank field, or a chosen cover path, counts as a draft worth confirming.
				// For example, a title of spaces alone trims to empty and does not prompt.
				if (!CommonUtil.isEmpty(header) || !CommonUtil.isEmpty(message)
						|| !CommonUtil.isEmpty(bodyText)
						|| (coverUploader != null && coverUploader.imagePath != null)) {
					new AlertDialogBuilder(this)
							.title(R.string.toast)
							.message(R.string.is_cancel_new_bbs)
							.positiveButton(R.string.ok, new DiscardConfirmListener(this))
							.negativeButton(R.string.cancel, null).show();
					r = true;
				}
			}

			if (r) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event); // 让系统处理按键默认动作
	}

	/**
	 * Checks run in this order: a save already running, a blank title, then a cover still loading.
	 * Any of them stops the save.
	 */
	public void saveButtonClick(View view) {
		if (uploadTask != null && uploadTask.isRunning()) {
			return; // 提交中不重复处理
		}
		String header = this.titleEdit.getText().toString().trim();
		if (CommonUtil.isEmpty(header)) {
			// 标题为空
			CommonUtil.showToast(this, this.getString(R.string.bbs_new_header_empty));
			return;
		}
		if (this.coverUploader != null && this.coverUploader.loading) {
			// 图片加载中
			CommonUtil.showToast(this, this.getString(R.string.edit_img_loading));
			return;
		}
		// The task is created once and bound to the clicked view; later saves reuse it.
		if (this.uploadTask == null) {
			this.uploadTask = new MessageSendTask(this.activity);
			this.uploadTask.bindView(view);
		}
		String url = null;
		if (this.coverUploader != null) {
			url = this.coverUploader.imagePath;
		}
		// The cover is uploaded only when it changed and has both a path and data. Otherwise the
		// article is posted at once with the current path, which may be null.
		if (this.coverUploader != null && coverUploader.imageChanged && url != null
				&& this.coverUploader.imageData != null) {
			uploadTask.setHasAttachment(true);
			// 有图片
			if (uploadTask.start()) {
				// Params are built before the cover upload so the article keeps the text as it was
				// at click time. submitArticle reuses them when the upload completes.
				this.buildArticleParams();

				RequestParams coverParams = new RequestParams((byte) 0);
				coverParams.put("previewPictureSrc", url);
				coverParams.put("previewPictureW", this.coverUploader.imageWidth);
				coverParams.put("previewPictureH", this.coverUploader.imageHeight);
				coverParams.put("cutPos_l", 0);
				coverParams.put("cutPos_t", 0);
				coverParams.put("isCut", false);
				coverParams.put("isMobile", true);
				coverParams.put("corpId", UserSession.getInstance()
						.getCorpId());
				this.uploadTask.setListener(this.coverUploadCallback);
				this.uploadTask.post(AppConfig.baseUrl
						+ "Handler/UploadFrontCover2.ashx", coverParams);
			}
		} else {
			uploadTask.setHasAttachment(false);
			this.submitArticle(url);
		}
	}

	/**
	 * If a cover upload has already built articleParams, those are used; otherwise they are built
	 * now from the fields.
	 */
	void submitArticle(String path) {
		if (articleParams == null) {
			buildArticleParams();
		}
		// Cover is added only when an uploader exists and a path is given; a null path leaves the
		// field out.
		if (coverUploader != null && path != null) {
			articleParams.put("Cover", path);
		}
		this.uploadTask.setListener(this.submitCallback);
		this.uploadTask.post("Common/WorkFile/AddWorkFileArticle",
				this.articleParams);
		articleParams = null;
	}

	private void buildArticleParams() {
		articleParams = new RequestParams();
		articleParams.put("Title", this.titleEdit.getText().toString()
				.trim());
		articleParams.put("Summary", this.summaryEdit.getText().toString()
				.trim());
		articleParams.put("Content", this.contentEdit.getText().toString()
				.trim());
		if (this.tagSelector != null) {
			articleParams.put("tagIds", tagSelector.getSelectedIds());
		}

	}

	/**
	 * Picking a cover is refused while a save runs or while the storage space is still unknown.
	 */
	public void imageButtonClick(View view) {
		if (this.uploadTask != null && this.uploadTask.isRunning()) {
			// 上传文件数据正在提交中
			CommonUtil.showToast(this, R.string.save_loading);
			return;
		}

		if (storageSpace == -1) {
			CommonUtil.showToast(activity, R.string.load_storage_space);
			return;
		}
		if (this.coverUploader == null) {
			this.coverUploader = new ImageUploader(this, this.coverImage,
					this.coverProgress);
			// The uploader is set up once with a 220 by 160 crop and kept for later picks.
			this.coverUploader.setCropSize(220, 160);
			this.coverUploader.setUploadAction("UploadFrontCover1");
			this.coverUploader.init();
		}
		this.coverUploader.showChooser();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both results are routed to coverUploader. A camera result is handled even when intent is
		// null, while a gallery result needs a non-null intent.
		if (requestCode == 1004) {// 拍照
			if (this.coverUploader == null) {
				CommonUtil.showToast(activity, getString(R.string.error_data_empty));
			} else {
				this.coverUploader.handleCameraResult();
			}
		} else if (requestCode == 1003
				&& intent != null) {// 从相册选择
			if (this.coverUploader == null) {
				CommonUtil.showToast(activity, getString(R.string.error_data_empty));
			} else {
				this.coverUploader.handleGalleryResult(intent);
			}
		}
	}

	public void itemClick(View view) {
		switch (view.getId()) {
		case R.id.workfile_article_edit_tab://非模版分类
			if(tabs==null){
				CommonUtil.showToast(activity,	R.string.thread_loading);
			}else if(tabs.size()==0){
				CommonUtil.showToast(activity,	R.string.bbs_new_no_tab);
			}else{
				// The selector is made once and writes its choice into the child TextView tagged
				// "value"; later clicks only show it again.
				if(this.tagSelector==null){
					TextView v=(TextView) view.findViewWithTag("value");
					this.tagSelector=new TagSelector(this,v,tabs);
				}
				this.tagSelector.show();
			}
			break;
		default:
			break;
		}
	}

}
