/*
 * Lets the user forward a post or forum topic with a comment. init reads the target id, type,
 * preview fields and the class to return to from the intent, and shows a preview card when a
 * creator is given. The face panel and the copy button work on the same text box; sending posts to
 * the type's endpoint through one reused AsyncHttpTask. Back and cancel ask for confirmation
 * unless a send is running.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.CopyAndSecret;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class TranspondActivity extends BaseActivity {

	private ImageView button_face;
	private FaceView faceView;
	private EditText editText;
	private ImageView view_img;
	/**
	 * Result intent handed back through setResult after a non-forum forward succeeds.
	 */
	private Intent intent;
	private FaceUtils faceUtils;
	private String id;
	private AsyncHttpTask task;
	private String coObjectType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_transpond);
		
		init();
		setFaceView();
	}
	private void init() {
		button_face=(ImageView) this.findViewById(R.id.transpond_face);
		editText=(EditText)findViewById(R.id.transpond_et);
		view_img=(ImageView)findViewById(R.id.transpond_img);
		
		Bundle b=this.getIntent().getExtras();
		// Without extras there is nothing to forward, so the screen closes at once.
		if(b==null){
			this.finish();
		}else{
			id=b.getString("id");
			coObjectType=b.getString("coObjectType");
			
			try{
				// The caller names the activity class to report back to; an unknown name falls
				// back to MainTabActivity and shows an error dialog.
				String className=b.getString("class");
				intent=new Intent(this,Class.forName(className));
			}catch (ClassNotFoundException e) {
				intent=new Intent(this,MainTabActivity.class);
				Util.dialog(this, "intent create error！");
			}
			
			String title=b.getString("title");
			String summary=b.getString("summary");
			String img=b.getString("img");
			String createor=b.getString("createor");
			
			if(!Util.isEmptyOrNullString(createor)){
				findViewById(R.id.transpond_lay).setVisibility(View.VISIBLE);
				TextView view_title=(TextView)findViewById(R.id.transpond_title);
				TextView view_tag=(TextView)findViewById(R.id.transpond_tag);
				// Posts show only "@creator"; other types append the title after a full-width
				// colon.
				if(CoObjectType.WeiBo.toString().equals(coObjectType)){
					title="@"+createor;
				}else{
					title="@"+createor+"："+title;
				}
				view_title.setText(title);
				
				if(!Util.isEmptyOrNullString(summary)){
					view_tag.setText(summary);
					FaceUtils.faceToText(view_tag);
				}
				
				if(CoObjectType.Bbs.toString().equals(coObjectType))
					view_img.setImageResource(R.drawable.cover_default);
				else
					view_img.setImageResource(R.drawable.people_default);
				// The default picture stays when no image URL is given or the download fails.
				if(!Util.isEmptyOrNullString(img))
					loadImg(img);
			}
			
			final CopyAndSecret copyAndSecret=new CopyAndSecret(_this, editText);
			copyAndSecret.setBtnClick(findViewById(R.id.transpond_copy));
			copyAndSecret.setWeibo(true);
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try{
						// A single typed '@' is removed and the same action as the copy button
						// runs; the cursor is put back where the '@' was.
						if(s.length()>start && s.charAt(start)=='@' && count==1){
							editText.setText(s.toString().substring(0, start)+s.toString().substring(start+1));
							FaceUtils.faceToText(editText);
							editText.setSelection(start);
							copyAndSecret.onClick(null);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}
	}
	private void loadImg(final String img) {
		new Thread(){
			public void run() {
				// The download runs on a worker thread, while decoding to at most 160x160 and
				// setting the view happen on the UI thread.
				final String file=new FileUtil().loadImageForUrl(img);
				runOnUiThread(new Runnable() {
					public void run() {
						Bitmap bitmap=new ImageCompress().getMaxBitmap(file,160,160);
						if(bitmap!=null)
							view_img.setImageBitmap(bitmap);
					}
				});
			};
		}.start();
	}
	private void setFaceView(){
		faceView=new FaceView(this);
    	faceView.setFaceImgBtn(button_face);
    	faceUtils=new FaceUtils(this,editText);
    	faceView.setFaceUtils(faceUtils);
    	faceView.setViewClickedToCloseFace(editText);
	}
	@Override
	public void sendButtonClick(View v) {
		// Clicks during a running send are ignored; the task and its callback are built once and
		// reused for retries.
		if(task==null || !task.isRunning()){
			
			if(task==null){
				task=new AsyncHttpTask(_this);
				task.setButton(v);
				task.setCallBck(new AsyncHttpTask.Result() {
					@Override
					public void success(Object returnValue) {
						Util.toast(_this, getString(R.string.transpond_ok));
						
						// Forum forwards just close; other types return RESULT_OK with the
						// caller's intent and slide out.
						if(CoObjectType.Bbs.toString().equals(coObjectType)){
							finish();
						}else{
							setResult(RESULT_OK,intent);
							finish();
							animationLeftToRight();
						}
					}
				});
			}
			PostParams params=new PostParams();
			params.add("coId",id);
			params.add("content", editText.getText().toString().trim());
			
			String url;
			if(CoObjectType.Bbs.toString().equals(coObjectType)){
				url="ShareOrTranspond/BbsTranspond";
			}else{
				url="ShareOrTranspond/WeiboTranspond";
			}
			
			task.start(url, params);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes the face panel if open; otherwise exit() shows the confirm dialog, and
		// only while a send runs does it fall through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			if(faceView.onKeyUp(keyCode, event) || exit())
				return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View v) {
		if(!exit())
			super.cancelButtonClick(v);
	}
	
	/**
	 * 确认退出
	 */
	private boolean exit(){
		// Returns true when it has shown the confirm dialog, false while a send is running so
		// callers use their default behaviour.
		if(task==null || !task.isRunning()){
			//是否退出转发编辑
			new MyAlertDialog(this).setTitle(R.string.toast)
				.setMessage(R.string.is_cancel_transpond)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						animationRightToLeft();
					}
				}).setNegativeButton(R.string.cancel, null).show();
			return true;
		}else{
			return false;
		}
	}
}
