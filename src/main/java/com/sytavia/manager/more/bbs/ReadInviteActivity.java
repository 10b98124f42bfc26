/*
 * Lets the user invite others to read a forum post by prefilling an editable message around the
 * post title, showing a preview card of the post and sending the invitation to the server.
 * onCreate reads the extras and builds the views, and loadImg fills the preview image off the main
 * thread. sendButtonClick checks the message and the CoperView copy list, then starts a single
 * reused AsyncHttpTask whose success callback closes the screen.
 */
package com.sytavia.manager.more.bbs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.CoperView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class ReadInviteActivity extends BaseActivity {

	private EditText editText;
	private String id;
	private AsyncHttpTask task;
	private ImageView view_img;
	private CoperView coperView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_read_invite);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no post to invite to, so the screen closes at once; the return
		// keeps the lines below from reading a null bundle.
		if(bundle == null){
			finish();
			return;
		}
		editText = (EditText)findViewById(R.id.bbs_read_invite_et);
		String name = new StringBuilder(getString(R.string.bbs_invite_content1))
				.append(bundle.getString("title"))
				.append(getString(R.string.bbs_invite_content2))
				.toString();
		editText.setText(name);
		// Puts the cursor after the prefilled text so the user types at its end.
		editText.setSelection(name.length());
		id = bundle.getString("id");
		String title = bundle.getString("title");
		String summary = bundle.getString("summary");
		String img = bundle.getString("img");
		// The preview card stays hidden when there is no title; view_img is only assigned in this
		// branch, and loadImg is only called from it.
		if(!Util.isEmptyOrNullString(title)){
			findViewById(R.id.bbs_read_invite_lay).setVisibility(View.VISIBLE);
			TextView view_title = (TextView)findViewById(R.id.bbs_read_invite_title);
			TextView view_tag = (TextView)findViewById(R.id.bbs_read_invite_tag);
			view_title.setText(title);
			if(!Util.isEmptyOrNullString(summary)){
				view_tag.setText(summary);
				FaceUtils.faceToText(view_tag);
			}
			view_img = (ImageView)findViewById(R.id.bbs_read_invite_img);
			view_img.setImageResource(R.drawable.cover_default);
			if(!Util.isEmptyOrNullString(img)){
				loadImg(img);
			}
		}
		
		coperView = new CoperView(_this);
		coperView.setOnlyCopy(true);
	}
	
	/**
	 * Downloads on a plain thread, then decodes to at most 160 by 160 and sets the bitmap on the
	 * UI thread; a null bitmap leaves the default cover in place.
	 */
	private void loadImg(final String img){
		new Thread(){
			public void run(){
				final String file = new FileUtil().loadImageForUrl(img);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Bitmap picture = new ImageCompress().getMaxBitmap(file,160,160);
						if(picture != null){
							view_img.setImageBitmap(picture);
						}
					}
				});
			}
		}.start();
	}
	
	@Override
	public void sendButtonClick(View v){
		// Taps are ignored while a request is running; the task and its success callback are built
		// on the first send and reused for later ones.
		if(task == null || !task.isRunning()){
			String name = editText.getText().toString().trim();
			String copyer = coperView.getResult();
			// An over-limit copy list only shows a toast, and an empty message or empty copy list
			// shows a dialog instead of sending.
			if(coperView.isOverLimit){
				Util.toast(_this, R.string.error_copyer_over);
			}else if(!Util.isEmptyOrNullString(name) && !Util.isEmptyOrNullString(copyer)){
				if(task == null){
					task = new AsyncHttpTask(_this);
					task.setButton(v);
					task.setCallBck(new AsyncHttpTask.Result() {
						
						@Override
						public void success(Object result) {
							Util.toast(_this, getString(R.string.bbs_invite_ok));
							finish();
							animationLeftToRight();
						}
					});
				}
				PostParams params = new PostParams();
				params.add("tid", id);
				params.add("summary", name);
				params.add("copyRemark", copyer);
				task.start("Common/Bbs/InviteRead", params);
			}else{
				Util.dialog(this, getString(R.string.bbs_invite_empty));
			}
		}
	}
}
