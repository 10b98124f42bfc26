/*
 * A full-screen, dimmed popup that shows upload progress as a bar and a percentage, then switches
 * to a finished state at 100 and closes itself one second later. The constructor builds the
 * content through getView, which caches the child views that setProgress later updates. A tap
 * anywhere on the popup goes to the listener given to setCancelListener. Once the upload has
 * finished, that listener is called directly. Before that, a confirmation dialog wraps the
 * listener. setProgress creates a Handler, so it must run on a thread that has a Looper.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

public class UploadDialog extends PopupWindow {

	private Activity activity;
	private DialogInterface.OnClickListener cancelListener;
	private TextView progress;
	private ProgressBar progressBar;
	private TextView text;
	private View img;
	/**
	 * Becomes true once progress reaches 100. It decides whether a tap closes the popup directly
	 * or asks for confirmation first.
	 */
	private boolean isOver=false;

	public UploadDialog(Activity contxet) {
		super(contxet);
		activity = contxet;
		View view = getView();
		setContentView(view);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// ARGB black at alpha 0x50, about 31% opacity, which dims the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0x50000000);
		setBackgroundDrawable(dw);
		setFocusable(false);
	}

	public void show() {
		try {
			View view = activity.findViewById(R.id.toolbar_title);
			this.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
		}
	}

	public void setProgress(int pro) {
		this.progressBar.setProgress(pro);
		this.progress.setText(pro + "%");
		// Only exactly 100 starts completion, so the auto-dismiss is queued once for each call
		// with 100.
		if (pro == 100) {
			this.img.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.progress.setVisibility(View.GONE);
			this.text.setText(R.string.my_upload_over);
			this.isOver=true;
			/*显示成功后,直接消失窗口*/
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dismiss();
				}
			}, 1 * 1000);
			
		}
	}
	
	public void setCancelListener(DialogInterface.OnClickListener listener) {
		this.cancelListener=listener;
	}
	
	@Override
	public void dismiss() {
		try{
			// Checking isShowing lets the delayed auto-dismiss and an earlier manual dismiss both
			// run without error.
			if(isShowing()){
				super.dismiss();
			}
		}catch(Exception e){
		}
	}

	private View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.my_upload_dialog, null);
		View layout = view.findViewById(R.id.my_upload_lay);
		// Makes the panel a square half the screen width on each side, for example 540x540 on a
		// 1080-wide screen.
		int width = (int) (GlobalConfig.getScreenWidth() * 0.5);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		this.img = layout.findViewById(R.id.my_upload_over);
		this.text = (TextView) layout.findViewById(R.id.my_upload_text);
		this.progress = (TextView) layout
				.findViewById(R.id.my_upload_progress);
		this.progressBar = (ProgressBar) layout
				.findViewById(R.id.my_upload_progressbar);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOver){
					// No real DialogInterface exists here, so the listener gets null and button 0.
					UploadDialog.this.cancelListener.onClick(null, 0);
				}else{
					Util.dialog(activity, R.string.file_upload_cancel, UploadDialog.this.cancelListener);
				}
			}
		});
		return view;
	}

}
