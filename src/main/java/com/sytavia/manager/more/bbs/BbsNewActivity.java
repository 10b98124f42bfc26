/*
 * Lets the user compose and publish a new forum topic with a title, summary, content with emoji,
 * an optional cover, extra pictures, a tag, a password, a scheduled send time, the CoperView
 * result and a sync switch. onCreate binds the views and then gets the tag list, either from the
 * launching intent or from BbsBll, dropping the first entry before it builds the tag picker.
 * Saving takes one of two routes. If a cover is pending, it is uploaded first and the topic is
 * published from that upload's callback; otherwise the topic is published at once. Both routes
 * share one AsyncHttpTask and the params field. While that task runs, the picker buttons are
 * refused and the exit dialog is skipped.
 */
package com.sytavia.manager.more.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.tool.custom.CoperView;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MySwitch;
import com.sytavia.manager.tool.custom.MyTimePicker;
import com.sytavia.manager.tool.custom.TagView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.Date;

public class BbsNewActivity extends BaseActivity {
	private ImageView imageView,button_face;
	private ProgressBar progressBar_img;
	private EditText editText_title,editText_summary,editText_content;
	private ImageEditDialog myImageDialog;
	private TagView bbsTabDialog;
	private LabelValueView view_tab,view_psw,view_date;
	private MyTimePicker myTimePicker;
	/**
	 * Category type from the "categoryType" extra. It is 0 when the extra or the bundle is absent,
	 * and it is sent both to the tag lookup and as "categoryType" in the topic params.
	 */
	private int type;
	private String categoryId;
	/**
	 * Stays null until tags arrive. itemClick reads null as still loading and an empty list as no
	 * tags.
	 */
	private ArrayList<TagEntity> tabList;
	private ImageGridView photoGridView;
	/**
	 * Created on the first save that passes validation and reused afterwards. Its isRunning state
	 * gates saving, the pickers and exit.
	 */
	private AsyncHttpTask task;
	/**
	 * Topic fields built by getParams_2. They are kept across the cover upload so
	 * saveCoverListener can publish them, and reset to null after each publish so the next save
	 * rebuilds them.
	 */
	private PostParams params;
	private CoperView coperView;
	/**
	 * Created only when OEMComfig.isZZTX() is true. While it is null, getParams_2 adds none of its
	 * params.
	 */
	private BbsWXNumberView WXNumberView;
	private FaceView faceView;
	private FaceUtils faceUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_new);
		init();
		setFaceView();

		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			type=bundle.getInt("categoryType");
			categoryId=bundle.getString("categoryId");
			tabList=(ArrayList<TagEntity>)bundle.get("tabList");
		}
		// Example: three tags passed in become two after the first is removed. If only one was
		// passed, the list ends up empty; the picker is still built, and itemClick then reports
		// that there are no tags.
		if(tabList!=null && tabList.size()!=0){
			tabList.remove(0);
			selectTab();
		}else{
			getTabList();
		}
		if(OEMComfig.isZZTX())
			WXNumberView=new BbsWXNumberView(this);
		hideProgressBar();
	}
	
	private void setFaceView(){
		faceView = new FaceView(this);
		faceView.setFaceImgBtn(button_face);
		faceUtils = new FaceUtils(this, editText_content);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_title);
		faceView.setViewClickedToCloseFace(editText_summary);
		faceView.setViewClickedToCloseFace(editText_content);
		faceView.setViewClickedToCloseFace(view_psw);
		faceView.setViewFocusLostedToCloseFace(editText_title);
		faceView.setViewFocusLostedToCloseFace(editText_summary);
		faceView.setViewFocusLostedToCloseFace(editText_content);
		faceView.setViewFocusLostedToCloseFace((EditText) view_psw.getValueView());
	}
	
	/**
	 * Replaces any earlier picker with one bound to the current tabList. When the launching intent
	 * carries a "tabId" extra, that tag is preselected. Both the intent route and the server
	 * callback call this.
	 */
	public void selectTab(){
		bbsTabDialog = new TagView(this, view_tab.getValueView(), tabList);
		Bundle b=getIntent().getExtras();
		if(b!=null && b.containsKey("tabId")){
			bbsTabDialog.selectTab(b.getString("tabId"));
		}
	}
	
	private void getTabList(){
		// Message -1 shows the error, and message 0 with a list installs that list. Any other
		// message leaves tabList null, so the tag row keeps reporting that it is loading.
		MyHandler handler=new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				if(msg.what==-1){
					showErrorMsg(msg);
				}else if(msg.what==0 && msg.obj!=null){
					tabList=(ArrayList<TagEntity>)msg.obj;
					// The server list's first entry is dropped here too, when the list has one.
					if(!tabList.isEmpty()) tabList.remove(0);
					selectTab();
				}
			}
		};
		BbsBll bll=new BbsBll(handler);
		bll.getTabList(type, categoryId);
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.bbs_new_image);
		progressBar_img = (ProgressBar) findViewById(R.id.bbs_new_image_progress);
		editText_title = (EditText) findViewById(R.id.bbs_new_title);
		button_face = (ImageView) findViewById(R.id.bbs_new_face);
		editText_summary = (EditText) findViewById(R.id.bbs_new_summary);
		editText_content = (EditText) findViewById(R.id.bbs_new_content);
		coperView=new CoperView(BbsNewActivity.this._this);
		view_tab=(LabelValueView) findViewById(R.id.bbs_new_tab);
		view_psw=(LabelValueView) findViewById(R.id.bbs_new_psw);
		view_date=(LabelValueView) findViewById(R.id.bbs_new_date);
		view_psw.setLimitLength(10);
		MySwitch s=(MySwitch) findViewById(R.id.bbs_new_weibo);
		// The sync switch starts on. getParams_2 looks it up again by id and sends its state as
		// the text "true" or "false".
		s.setChecked(true);
	}
	
	public void saveButtonClick(View v){
		// A second tap while a request is in flight is ignored.
		if(task!=null && task.isRunning()) return;
		String title=editText_title.getText().toString().trim();
		if(Util.isEmptyOrNullString(title)){
			Util.dialog(this, getString(R.string.bbs_new_header_empty));
		}else if(myImageDialog!=null && myImageDialog.isLoading){
			Util.dialog(this, getString(R.string.edit_img_loading));
		}else if(photoGridView!=null && photoGridView.isLoading()){
			Util.dialog(this, getString(R.string.edit_img_loading));
		}else{
			// The task, and the button it is bound to, are set only once; later saves reuse them.
			if(task==null){
				task=new AsyncHttpTask(this._this);
				task.setButton(v);
			}
			// imgResult stays null if the cover dialog was never opened, so no cover is sent in
			// that case.
			String imgResult=null;
			if(myImageDialog!=null){
				imgResult=myImageDialog.imgResult;
			}
			// a new cover is uploaded first; the topic is published from saveCoverListener
			if(myImageDialog!=null && myImageDialog.isRequareSave && imgResult!=null && myImageDialog.imgPath!=null){
				task.setCusomPeriod(true);
				// Nothing is sent if prepare() fails. Nothing is sent either if getParams_2 nulls
				// params because the copy result is over its limit; the cover is then not
				// uploaded.
				if(task.prepare()){
					getParams_2();
					if(params!=null){
						PostParams pp=new PostParams(false);
						pp.add("previewPictureSrc", imgResult);
						pp.add("previewPictureW", myImageDialog.imgWidth);
						pp.add("previewPictureH", myImageDialog.imgHeight);
						// The cover is sent uncropped, with offsets 0,0, isCut false and the width
						// and height reported by the dialog.
						pp.add("cutPos_l", 0);
						pp.add("cutPos_t", 0);
						pp.add("isCut", false);
						pp.add("isMobile", true);
						pp.add("corpId", LoginSession.getInstance().getCorpId());
						task.setCallBck(saveCoverListener);
						task.start(CONSTANT.ANNEX_SERVER+"Handler/UploadFrontCover2.ashx", pp);
					}
				}
			}else{
				task.setCusomPeriod(false);
				// Clearing params makes publishTopic rebuild them from the current fields.
				params=null;
				publishTopic(imgResult);
			}
		}
	}
	private AsyncHttpTask.Result saveCoverListener=new AsyncHttpTask.Result() {
		@Override
		public void success(Object result) {
			// The flag is cleared before the null check. After a null result, a retry therefore
			// takes the direct route and publishes the dialog's imgResult without uploading the
			// cover again.
			myImageDialog.isRequareSave=false;
			if(result==null) return;
			// Publishes with the params built before the upload started, so edits made during the
			// upload are not included.
			publishTopic(result.toString());
		}
	};
	private void getParams_2(){
		params=new PostParams();
		params.add("categoryType", type);
		params.add("categoryId", categoryId);
		params.add("title", editText_title.getText().toString().trim());
		params.add("summary", editText_summary.getText().toString().trim());
		params.add("content", editText_content.getText().toString().trim());
		params.add("copy", coperView.getResult());
		// The copy result is added before this check. When it is over the limit, the whole params
		// object is dropped, a toast is shown and nothing is sent.
		if(coperView.isOverLimit){
			Util.toast(_this, R.string.error_copyer_over);
			params=null;
			return;
		}
		params.add("password", view_psw.getValue());
		if(photoGridView!=null){
			params.addNotNull("picPaths", photoGridView.getResult());
		}
		
		if(bbsTabDialog!=null){
			params.add("tagId", bbsTabDialog.getTabId());
		}
		if(myTimePicker!=null){
			Date date=myTimePicker.getResult();
			if(date!=null){
				// The picked time is sent as epoch milliseconds in text form.
				params.add("sendTime", String.valueOf(date.getTime()));
			}
		}
		MySwitch mySwitch=(MySwitch) findViewById(R.id.bbs_new_weibo);
		params.add("isSync", String.valueOf(mySwitch.isChecked()));
		if(WXNumberView!=null){
			WXNumberView.addParams(params);
		}
	}
	private AsyncHttpTask.Result saveBbsListener=new AsyncHttpTask.Result() {
		@Override
		public void success(Object result) {
			Util.toast(_this,getString(R.string.bbs_new_ok));
			Intent intent=new Intent(_this,BbsDirActivity.class);
			// The intent carries no extras; the RESULT_OK code is what reports the new topic to
			// the caller.
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	};
	private void publishTopic(String imgResult){
		// params arrive already built on the cover route and as null on the direct route.
		if(params==null) getParams_2();
		if(params!=null){
			// The cover is attached only if the cover dialog was opened and a result string
			// exists.
			if(myImageDialog!=null && imgResult!=null) params.add("cover", imgResult);
			task.setCallBck(saveBbsListener);
			task.start("Common/Bbs/PublishTopic2", params);
			// Clearing params here means the next save rebuilds them from the fields.
			params=null;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Only the first event of a back press is handled. faceView.onKeyUp gets it first,
			// then exit(). If both return false, the default back handling runs.
			if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
				if(faceView.onKeyUp(keyCode, event) || exit()) return true;
			}
			return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View v){
		// While a request runs, exit() returns false, so the base cancel handling runs instead of
		// the dialog.
		if(!exit())
			super.cancelButtonClick(v);
	}
	
	private boolean exit(){
		// Returning false hands the key or click back to the base behaviour without asking.
		if(task!=null && task.isRunning()) return false;
		new MyAlertDialog(this).setTitle(R.string.toast)
				.setMessage(R.string.is_cancel_new_bbs)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						animationRightToLeft();
					}
				}).setNegativeButton(R.string.cancel, null).show();
		return true;
	}
	
	public void coverButtonClick(View v){
		if(task!=null && task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			// Created once, so a pending or uploaded cover survives reopening the dialog. Its
			// isLoading, isRequareSave, imgResult and imgPath feed saveButtonClick.
			if(myImageDialog==null){
				myImageDialog=new ImageEditDialog(this, imageView, progressBar_img);
				myImageDialog.setRequestCode(1025, 1024, 1026);
				myImageDialog.setImageWidth(220, 160);
				myImageDialog.setServerUrl("UploadFrontCover1");
				myImageDialog.setLimitSize(false);
				myImageDialog.addActivityResultData();
			}
			myImageDialog.show();
		}
	}
	
	public void imageButtonClick(View v){
		if(task!=null && task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			if(photoGridView==null){
				photoGridView=new ImageGridView(_this);
				photoGridView.setLimitSize(false);
				photoGridView.setServerUrl("UploadTopicPicture");
			}
			photoGridView.openWhithoutLimitSize();
		}
	}
	
	public void itemClick(View v){
		if(task!=null && task.isRunning()){
			Util.toast(this, getString(R.string.save_loading));
		}else{
			switch (v.getId()) {
			case R.id.bbs_new_tab:
				// Null means the server list has not arrived or the request failed. Empty means no
				// tags are left, for example a one-entry list after its first item was dropped.
				if(tabList==null){
					Util.toast(_this, getString(R.string.thread_loading));
				}else if(tabList.size()==0){
					Util.toast(_this, getString(R.string.bbs_new_no_tab));
				}else{
					if(bbsTabDialog==null){
						bbsTabDialog = new TagView(this, view_tab.getValueView(), tabList);
					}
					bbsTabDialog.show();
				}
				break;
			case R.id.bbs_new_date:
				// Created once, with setAfterCurrent(true) applied at creation. getParams_2 sends
				// its date only when getResult is not null.
				if(myTimePicker==null){
					myTimePicker=new MyTimePicker(this, view_date.getValueView());
					myTimePicker.setAfterCurrent(true);
				}
				myTimePicker.show();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
