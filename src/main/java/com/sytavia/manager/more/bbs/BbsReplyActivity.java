/*
 * Writes a new reply to a forum topic, or edits an existing reply when the intent carries
 * "replayId". In edit mode, the reply is first loaded through BbsBll, and isRunning blocks saving
 * until that load ends; in new mode, a blank entity is used at once. Saving posts the topic id,
 * the reply id when editing, and the trimmed text through one reused AsyncHttpTask, then returns
 * RESULT_OK. Back and cancel ask for confirmation before closing, except for an empty new reply or
 * while the save request runs.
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
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity.bbs.BbsReplyEntity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class BbsReplyActivity extends BaseActivity{
	private ImageView button_face;
	private EditText editText_content;
	/**
	 * id is the topic. replayId is set only when editing, and whether it is null decides the
	 * titles, the messages and the "rid" param throughout.
	 */
	private String id,replayId;
	private BbsReplyEntity entity;
	private AsyncHttpTask task;
	/**
	 * Starts true so that saving waits for the reply load. It is cleared at once for a new reply
	 * and in every loadReplyInfo callback, whether the load succeeded or not.
	 */
	private boolean isRunning=true;
	private FaceView faceView;
	private FaceUtils faceUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_reply);	
		init();
		setFaceView();
	}
	private void setFaceView(){
		faceView = new FaceView(this);
		faceView.setFaceImgBtn(button_face);
		faceUtils = new FaceUtils(this, editText_content);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_content);
	}
	private void init() {
		button_face = (ImageView) findViewById(R.id.bbs_reply_face);
		editText_content=(EditText) findViewById(R.id.bbs_reply_content);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The bundle is used without a null check, so the intent must carry extras.
		id=bundle.getString("id");
		if(bundle.containsKey("replayId")){
			replayId=bundle.getString("replayId");
			TextView title=(TextView) findViewById(R.id.toolbar_title);
			title.setText(R.string.bbs_reply_title2);
			loadReplyInfo();
		}else{
			isRunning=false;
			entity=new BbsReplyEntity();
			hideProgressBar();
		}
	}
	
	private void loadReplyInfo(){
		showProgressBar();
		MyHandler handler=new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				if(msg.what==-1){
					showErrorMsg(msg);
				}else if(msg.what==0 && msg.obj!=null){
					entity=(BbsReplyEntity) msg.obj;
					showReplyinfo();					
				}
				// Runs for every message. After a failed load, entity stays null, and
				// saveButtonClick then reports the load error instead of saving.
				isRunning=false;
				hideProgressBar();
			}
		};
		BbsBll bll=new BbsBll(handler);
		bll.getReplyInfo(replayId);
	}
	
	private void showReplyinfo(){		
		if(entity.getContent()!=null){
			// HTML tags are stripped before the text goes into the editor. The cursor is then
			// placed at the trimmed text's length, and FaceUtils.faceToText is applied to the
			// field.
			editText_content.setText(new MatcherTool().ClearHtmlTag(entity.getContent()));
			editText_content.setSelection(editText_content.getText().toString().trim().length());
			FaceUtils.faceToText(editText_content);
		}
	}
	public void saveButtonClick(View v){
		if(isRunning){
			Util.dialog(this, getString(R.string.thread_loading));
		}else if(entity==null){
			Util.dialog(this, getString(R.string.load_activity_error));
		}else if(task!=null && task.isRunning()){
			return;
		}else{
			String content=editText_content.getText().toString().trim();
			if(Util.isEmptyOrNullString(content)){
				Util.dialog(this, getString(R.string.bbs_reply_hint_empty));
			}else{
				if(task==null){
					task=new AsyncHttpTask(this._this);
					task.setButton(v);
					// The callback is attached once, together with the task. replayId is read when
					// the callback fires, to pick the message for a new or an edited reply.
					task.setCallBck(new AsyncHttpTask.Result() {
						@Override
						public void success(Object result) {
							int id=R.string.bbs_reply_title_ok;
							if(replayId!=null)
								id=R.string.bbs_reply_title2_ok;
							Util.toast(_this,getString(id));
							Intent intent=new Intent(BbsReplyActivity.this,BbsDetailActivity.class);
							setResult(RESULT_OK, intent);
							finish();
							animationLeftToRight();
						}
					});
				}
				// Example: editing reply r in topic t sends tid=t, rid=r and the trimmed content;
				// a new reply sends no rid.
				PostParams params=new PostParams();
				params.add("tid", id);
				if(replayId!=null)
					params.add("rid", replayId);
				params.add("content", content);
				task.start("Common/Bbs/SaveReplay", params);
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
				if(faceView.onKeyUp(keyCode, event) || exit()) return true;
			}
			return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View v){
		if(!exit())
			super.cancelButtonClick(v);
	}
	
	private boolean exit(){
		// While saving, this returns false so back and cancel fall through to the base handling.
		if(task!=null && task.isRunning()) return false;
		boolean doClose=false;
		int title=R.string.is_cancel_reply_bbs_update;
		// a new, still empty reply closes without asking
		if(replayId==null){
			String text=editText_content.getText().toString();			
			title=R.string.is_cancel_reply_bbs;
			if(!Util.isEmptyOrNullString(text)){
				doClose=true;
			}
		}else{
			// An edit always asks, using the update message, even when the text is unchanged.
			doClose=true;
		}
		if(doClose){
			new MyAlertDialog(this).setTitle(R.string.toast)
					.setMessage(title)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							animationRightToLeft();
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}else
			return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
