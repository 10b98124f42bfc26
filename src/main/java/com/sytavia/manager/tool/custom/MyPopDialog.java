package com.sytavia.manager.tool.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sytavia.manager.R;

/**
 * Pop-up panel that slides in at the bottom of the screen at full width. Subclasses build their
 * content in getView and pass it to setView.
 */
public class MyPopDialog extends Dialog {

	public MyPopDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.pop_animation);
		setCanceledOnTouchOutside(true);
	}

	/** The content view; built by subclasses. */
	protected View getView() {
		return null;
	}

	public void setView(View view) {
		setContentView(view);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
