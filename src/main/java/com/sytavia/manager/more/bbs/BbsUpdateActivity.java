/*
 * Loads an existing forum topic by the "id" extra, fills the shared new-topic form with its title,
 * summary, content, password, cover, pictures and tags, and posts the edited topic back. onCreate
 * binds views, wires the emoji panel, then getData fetches the detail asynchronously; showInfo
 * runs only after that reply and builds the cover dialog, picture grid and tag view from it.
 * Saving reuses one AsyncHttpTask: if a new cover was picked it is first uploaded to the annex
 * server and saveCoverListener hands the returned URL to publishTopic, otherwise publishTopic runs
 * directly. The params field carries the built form between those two steps and is cleared after
 * each publish.
 */
package com.sytavia.manager.more.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity.bbs.UpdateEntity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.TagView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class BbsUpdateActivity extends BaseActivity {
	
	private ImageView button_face,imageView;
	private ProgressBar progressBar_img;
	private EditText editText_title,editText_summary,editText_content;
	private LabelValueView view_tab,view_psw;
	private FaceUtils faceUtils;
	private FaceView faceView;
	private String id;
	/**
	 * True while the detail request from getData is pending; saveButtonClick refuses to save until
	 * the handler clears it.
	 */
	private boolean isRunning=false;
	/**
	 * Topic detail returned by the server; stays null if loading failed, which blocks saving and
	 * tag selection.
	 */
	private UpdateEntity entity;
	private ImageEditDialog myImageDialog;
	private ImageGridView photoGridView;
	private TagView bbsTabDialog;
	private AsyncHttpTask task;
	/**
	 * Form fields built by getParams_2 before a cover upload and consumed by publishTopic, which
	 * then nulls it so the next save rebuilds from the current fields.
	 */
	private PostParams params;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_new);
		init();
		setFaceView();
		getData();
	}
	
	private void setFaceView(){
		faceView=new FaceView(this);
		faceView.setFaceImgBtn(button_face);
		faceUtils=new FaceUtils(this, editText_content);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_title);
		faceView.setViewClickedToCloseFace(editText_summary);
		faceView.setViewClickedToCloseFace(editText_content);
		faceView.setViewClickedToCloseFace(view_psw);
		faceView.setViewFocusLostedToCloseFace(editText_title);
		faceView.setViewFocusLostedToCloseFace(editText_summary);
		faceView.setViewFocusLostedToCloseFace(editText_content);
		// The password row is a LabelValueView, so focus loss is watched on its inner value
		// EditText rather than on the wrapper.
		faceView.setViewFocusLostedToCloseFace((EditText) view_psw.getValueView());
	}
	
	private void getData(){
		MyHandler handler=new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				// what -1 shows the error and what 0 with a non-null object stores the entity and
				// fills the form; for every code the loading flag and progress bar are reset
				// afterwards.
				if(msg.what==-1){
					showErrorMsg(msg);
				}else if(msg.what==0&&msg.obj!=null){
					entity=(UpdateEntity) msg.obj;
					showInfo();
				}
				isRunning=false;
				hideProgressBar();
			}
		};
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			id=bundle.getString("id");
		}
		// Without an id there is nothing to edit, so the screen closes immediately.
		if(Util.isEmptyOrNullString(id)){
			finish();
			animationRightToLeft();
		}else{
			showProgressBar();
			isRunning=true;
			new BbsBll(handler).getDetailInfoForUptade(id);
		}
	}
	
	private void init(){
		// The new-topic layout is reused, so parts that are not editable on update are hidden
		// here.
		findViewById(R.id.coper_view_bar).setVisibility(View.GONE);
		findViewById(R.id.coper_view).setVisibility(View.GONE);
		findViewById(R.id.bbs_new_date).setVisibility(View.GONE);
		findViewById(R.id.bbs_new_weibo_lay).setVisibility(View.GONE);
		((TextView)findViewById(R.id.toolbar_title)).setText(R.string.bbs_update_title);
		Button button=(Button)findViewById(R.id.toolbar_btn_save);
		imageView=(ImageView)findViewById(R.id.bbs_new_image);
		progressBar_img=(ProgressBar)findViewById(R.id.bbs_new_image_progress);
		editText_title=(EditText)findViewById(R.id.bbs_new_title);
		button_face=(ImageView)findViewById(R.id.bbs_new_face);
		editText_summary=(EditText)findViewById(R.id.bbs_new_summary);
		editText_content=(EditText)findViewById(R.id.bbs_new_content);
		view_tab=(LabelValueView)findViewById(R.id.bbs_new_tab);
		view_psw=(LabelValueView)findViewById(R.id.bbs_new_psw);
		view_psw.setLimitLength(10);
	}
	
	private void showInfo(){
		editText_title.setText(entity.getTitle());
		// Puts the cursor at the end of the loaded title.
		editText_title.setSelection(editText_title.getText().toString().length());
		MatcherTool tool=new MatcherTool();
		// HTML tags are stripped before the stored text goes into the editable fields.
		editText_summary.setText(tool.ClearHtmlTag(entity.getSummary()));
		editText_content.setText(tool.ClearHtmlTag(entity.getContent()));
		FaceUtils.faceToText(editText_summary);
		FaceUtils.faceToText(editText_content);
		view_psw.setValue(entity.getAccessPassword());
		myImageDialog=new ImageEditDialog(this,imageView, progressBar_img);
		myImageDialog.setImageWidth(220,160);
		// coverButtonClick applies the same configuration when it has to create this dialog
		// itself.
		myImageDialog.setRequestCode(1025,1024,1026);
		myImageDialog.setServerUrl("UploadFrontCover1");
		myImageDialog.setLimitSize(false);
		myImageDialog.addActivityResultData();
		if(!Util.isEmptyOrNullJSString(entity.getCoverPicture())){
			// Thumbnail URL from the annex server and topic id, e.g. ANNEX_SERVER +
			// "/Thumbnail/CoverPicture?tid=" + id + "&w=80&h=80".
			String thumbnailUrl= new StringBuilder(String.valueOf(CONSTANT.ANNEX_SERVER))
			.append("/Thumbnail/CoverPicture?tid=").append(entity.getId())
							.append("&w=80&h=80").toString();
			myImageDialog.setImage(entity.getCoverPicture(), thumbnailUrl);
		}
		// The picture grid and tag view are created here only when the topic already has pictures
		// or tags; otherwise imageButtonClick and itemClick create them on demand.
		if(entity.getPictureList()!=null&&entity.getPictureList().size()!=0){
			photoGridView = new ImageGridView(_this);
			photoGridView.setLimitSize(false);
			photoGridView.setServerUrl("UploadTopicPicture");
			photoGridView.setBbsImgs(entity.getPictureList());
		}
		if(entity.getTagIdList()!=null&&entity.getTagIdList().length>0){
			bbsTabDialog=new TagView(this,view_tab.getValueView(),entity.getTagInfoList());
			bbsTabDialog.initTab(entity.getTagIdList());
		}
	}
	
	public void saveButtonClick(View v){
		// Guards in order: detail still loading, detail failed to load, a save already in flight
		// (ignored silently), empty title, then a cover or gallery image still uploading.
		if(isRunning){
			Util.dialog(this, getString(R.string.thread_loading));
		}else if(entity==null){
			Util.dialog(this, getString(R.string.load_activity_error));
		}else if(task!=null&&task.isRunning()){
			;
		}else{
			String title = editText_title.getText().toString().trim();
			if (Util.isEmptyOrNullString(title)) {
				Util.dialog(this, getString(R.string.bbs_new_header_empty));
			}else if(myImageDialog!=null&&myImageDialog.isLoading){
				Util.dialog(this,getString(R.string.edit_img_loading));
			}else if(photoGridView!=null&&photoGridView.isLoading()){
				Util.dialog(this,getString(R.string.edit_img_loading));
			}else{
				// The task is created once and reused, so its button binding persists across
				// saves.
				if(task==null){
					task=new AsyncHttpTask(_this);
					task.setButton(v);
				}
				String imgResult=null;
				if(myImageDialog!=null){
					imgResult=myImageDialog.imgResult;
				}
				// A cover that still needs saving is uploaded first with a custom period and
				// publishing continues in saveCoverListener; otherwise publishTopic runs directly
				// with whatever cover result exists, which may be null.
				if(myImageDialog!=null&&myImageDialog.isRequareSave&&
						imgResult!=null&&myImageDialog.imgPath!=null){
					task.setCusomPeriod(true);
					if(task.prepare()){
						// Form fields are captured before the upload, so publishTopic reuses them
						// instead of rebuilding.
						getParams_2();
						PostParams imgParams=new PostParams(false);
						imgParams.add("previewPictureSrc", imgResult);
						imgParams.add("previewPictureW", myImageDialog.imgWidth);
						imgParams.add("previewPictureH", myImageDialog.imgHeight);
						// Crop offsets are zero and isCut is false, so the preview is sent
						// uncropped.
						imgParams.add("cutPos_l", 0);
						imgParams.add("cutPos_t", 0);
						imgParams.add("isCut", false);
						imgParams.add("isMobile", true);
						imgParams.add("corpId", LoginSession.getInstance().getCorpId());
						task.setCallBck(saveCoverListener);
						task.start(new StringBuilder(String.valueOf(CONSTANT.ANNEX_SERVER)).append("Handler/UploadFrontCover2.ashx").toString(), imgParams);
					}
				}else{
					task.setCusomPeriod(false);
					publishTopic(imgResult);
				}
			}
		}
	}
	
	private AsyncHttpTask.Result saveCoverListener=new AsyncHttpTask.Result() {
		@Override
		public void success(Object obj) {
			// Clearing the flag makes a later save skip the upload; a null reply publishes
			// nothing.
			myImageDialog.isRequareSave=false;
			if (obj != null) {
				publishTopic(obj.toString());
			}
		}
	};
	
	private void getParams_2(){
		params=new PostParams();
		params.add("id",id);
		params.add("title",editText_title.getText().toString().trim());
		params.add("categoryType",entity.getCategoryType());
		params.add("categoryId",entity.getCategoryId());
		params.add("summary",editText_summary.getText().toString().trim());
		params.add("content",editText_content.getText().toString().trim());
		params.add("password",view_psw.getValue());
		if(photoGridView!=null){
			params.addNotNull("picPaths",photoGridView.getResult());
			params.addNotNull("removePicPath",photoGridView.getRemoveResult());
		}
		if(bbsTabDialog!=null)params.add("tagId",bbsTabDialog.getTabId());
		//微信
		params.add("syncToWeixinPublic",false);
		// The weibo sync flag comes from the loaded topic, not the form, because init hides the
		// weibo row.
		params.add("isSync",entity.getSyncToWeibo());
	}
	
	private void publishTopic(String coverUrl) {// 获取参数
		// Builds params here only when no cover upload preceded this call.
		if(params==null)getParams_2();
		// cover is added only when a cover dialog exists and a URL was supplied.
		if (myImageDialog != null && coverUrl != null) {
			params.add("cover",coverUrl);
		}
		task.setCallBck(saveBbsListener);
		task.start("Common/Bbs/PublishTopic2", params);
		// Cleared right after starting so the next save starts from fresh form values.
		params = null;
	}
	
	private AsyncHttpTask.Result saveBbsListener=new AsyncHttpTask.Result() {
		public void success(Object obj) {
			// On success RESULT_OK is returned to the caller and the screen closes.
			Util.toast(_this, getString(R.string.bbs_update_ok));
			Intent intent = new Intent(_this, BbsDirActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// replaces the default 'Back' button action
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			// Back first lets the emoji panel close itself; otherwise exit asks for confirmation,
			// and while a save is running exit returns false so default back handling runs.
			if(faceView.onKeyUp(keyCode, event)||exit()){
				return true;
			}else{
				return super.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View v) {
		if(exit()){
			return;
		}else{
			super.cancelButtonClick(v);
		}
	}
	
	/**
	 * Returns true after showing the discard confirmation, consuming the action; returns false
	 * during a running save so callers fall back to default behaviour.
	 */
	private boolean exit(){
		if(task!=null&&task.isRunning()){
			return false;
		}else{
			new MyAlertDialog(this).setTitle(R.string.toast)
			.setMessage(R.string.is_cancel_update_bbs)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					animationRightToLeft();
				}
			}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}
	}
	
	/**
	 * Only the tag row is handled; it needs a loaded entity with a non-empty tag list and reuses
	 * the TagView from showInfo when one exists.
	 */
	public void itemClick(View v){
		if(task!=null&&task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			switch (v.getId()) {
			case R.id.bbs_new_tab:
				if(entity==null){
					Util.toast(_this, getString(R.string.thread_loading));
				}else{
					if(entity.getTagInfoList()==null||entity.getTagInfoList().size()==0){
						Util.toast(_this, getString(R.string.bbs_new_no_tab));
					}else{
						if(bbsTabDialog==null){
							bbsTabDialog=new TagView(this,view_tab.getValueView(),entity.getTagInfoList());
						}
						bbsTabDialog.show();
					}
				}
				break;
			}
		}
	}
	//封面图片
	public void coverButtonClick(View v) {
		if(task!=null&&task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			// showInfo normally creates this dialog once the detail loads; this path covers a tap
			// before that.
			if(myImageDialog==null){
				myImageDialog=new ImageEditDialog(this,imageView, progressBar_img);
				myImageDialog.setRequestCode(1025,1024,1026);
				myImageDialog.setImageWidth(220,160);
				myImageDialog.setServerUrl("UploadFrontCover1");
				myImageDialog.setLimitSize(false);
				myImageDialog.addActivityResultData();
			}
			myImageDialog.show();
		}
	}
	//图集
	public void imageButtonClick(View v) {
		if(task!=null&&task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			// showInfo creates the grid only when the topic already has pictures, so otherwise it
			// is built here.
			if(photoGridView==null){
				photoGridView = new ImageGridView(_this);
				photoGridView.setServerUrl("UploadTopicPicture");
				photoGridView.setLimitSize(false);
			}
			photoGridView.openWhithoutLimitSize();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
