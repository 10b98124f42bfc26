package com.sytavia.manager.tool.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.R;

/**
 * The app's waiting dialog: a spinner with an optional message; setProgress adds a percentage.
 * Not cancelable unless setCanCancel(true).
 */
public class MyProgressDialog extends Dialog {
	private TextView view_msg;
	private String msg;

	/** Shows the default "loading" text. */
	public MyProgressDialog(Context context) {
		this(context, context.getString(R.string.loading));
	}

	public MyProgressDialog(Context context, int msgId) {
		this(context, context.getString(msgId));
	}

	/** An empty or null message shows the spinner only. */
	public MyProgressDialog(Context context, String msg) {
		super(context, R.style.my_progress_dialog);
		this.msg = msg == null ? "" : msg;
		LinearLayout lay = new LinearLayout(context);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		lay.setGravity(Gravity.CENTER_VERTICAL);
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		lay.setPadding(p, p, p, p);
		lay.addView(new ProgressBar(context));
		view_msg = new TextView(context);
		view_msg.setPadding(p, 0, 0, 0);
		lay.addView(view_msg);
		setContentView(lay);
		showText(this.msg);
		setCanCancel(false);
	}

	public void setCanCancel(boolean canCancel) {
		setCancelable(canCancel);
		setCanceledOnTouchOutside(false);
	}

	/** Shows the message followed by progress in percent. */
	public void setProgress(int progress) {
		showText(msg + " " + progress + "%");
	}

	private void showText(String text) {
		view_msg.setText(text);
		view_msg.setVisibility(text.trim().length() == 0 ? View.GONE : View.VISIBLE);
	}
}
