/*
 * Shows a reply dialog for writing a comment on the target described by a CommentParmsEntity,
 * posts it, and passes the saved comment to a script in the activity. show builds the dialog
 * through getView, which wires up the text field, the face picker and the send button. sendComment
 * posts through a single AsyncHttpTask that is reused across sends. An unsent draft is kept in
 * lastContent when the dialog is dismissed by tapping the root view or by the back key. It is
 * restored only if the next show targets an equal entity.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.CommentEntity;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class CommentView {
	private BaseActivity activity;
	private MyPopDialog dialog;
	private EditText editText_reply;
	private FaceView faceView;
	private Button button_send;
	private ImageView button_face;
	private FaceUtils faceUtils;
	private View parent;
	/**
	 * Target of the dialog now open. sendComment reads it when building the request.
	 */
	private CommentParmsEntity entity;
	/**
	 * Draft text saved on dismissal. It is cleared after a send, or when show targets a different
	 * entity.
	 */
	private String lastContent;
	private AsyncHttpTask task;
	/**
	 * Target recorded at send time. The success callback reads it, so a later show cannot change
	 * which target the reply is reported for.
	 */
	private CommentParmsEntity sendingEntity;

	public CommentView(BaseActivity activity) {
		this.activity = activity;
	}

	public void show(CommentParmsEntity entity) {
		if (entity == null) {
			return;
		}
		// 对话框已经显示
		if (dialog != null && dialog.isShowing()) {
			// While the dialog is open, only the target changes. The hint and text stay as they
			// are.
			this.entity = entity;
		} else {
			// The draft is kept only when it is non-empty and the new target equals the previous
			// one. Otherwise it is dropped.
			if (!Util.isEmptyOrNullString(lastContent)
					&& entity.equal(this.entity)) {

			} else {
				lastContent = null;
			}
			this.entity = entity;
			// A new dialog and view tree are built on every opening, so the field references below
			// point to this dialog's views.
			dialog = new MyPopDialog(activity);
			dialog.setView(getView());
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.alpha = 1.0f; // 0.0-1.0
			lp.dimAmount = 0.0f; // 0.0-1.0
			dialog.show();

			// A null comment id means a reply to the object itself. Otherwise the hint names the
			// account being replied to.
			if (entity.getCommentId() == null) {
				editText_reply.setHint(R.string.trends_reply_hint1);
			} else {
				editText_reply.setHint(activity
						.getString(R.string.trends_reply_hint2)
						+ entity.getAccountName() + ":");
			}
			// 设置自动获取焦点
			if (Util.isEmptyOrNullString(lastContent)) {
				editText_reply.setText("");
			} else {
				editText_reply.setText(lastContent);
			}
			editText_reply.requestFocus();
			// 显示软件盘
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText_reply,
							0);
				}
			}, 100);
			parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancel();
					// The draft is read after cancel(), since the field still holds its text.
					lastContent = CommentView.this.editText_reply.getText()
							.toString().trim();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back first closes an open face panel and consumes the key. Otherwise the
					// draft is saved, and returning false lets the dialog handle back itself.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						MyLog.i("onKeyBack");
						if (faceView != null) {
							boolean isClose = faceView.close();
							if (isClose) {
								return true;
							}
						}
						lastContent = CommentView.this.editText_reply.getText()
								.toString().trim();
					}
					return false;
				}
			});
		}
	}

	public void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * Each call inflates a new comment_view and replaces the parent, field and button references.
	 */
	protected View getView() {
		parent = (View) LayoutInflater.from(activity).inflate(
				R.layout.comment_view, null);
		editText_reply = (EditText) parent
				.findViewById(R.id.reply_et);
		button_face = (ImageView) parent.findViewById(R.id.reply_face);
		button_send = (Button) parent.findViewById(R.id.reply_btn);
		button_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText_reply.getText().toString().trim();
				// Blank input sends nothing, but in either case the keyboard is hidden and the
				// dialog is closed.
				if (!Util.isEmptyOrNullString(content)) {
					sendComment(content);
					lastContent = null;
				}
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editText_reply.getWindowToken(), 2);
				}
				cancel();
			}
		});
		setFaceView();
		
		return parent;
	}
	
	/**
	 * Links the face picker to the text field. Tapping the field closes the face panel.
	 */
	private void setFaceView() {
		faceView = new FaceView(activity,parent);
		faceView.setFaceImgBtn(button_face);
		faceUtils = new FaceUtils(activity, editText_reply);
		faceView.setFaceUtils(faceUtils);
		faceView.setViewClickedToCloseFace(editText_reply);
	}

	private void sendComment(String content) {
		// A send made while an earlier one is still running is ignored.
		if (task != null && task.isRunning()) {
			return;
		}

		button_send.setText(R.string.sending);
		// The task and its callback are created once and reused. The callback reads the target
		// recorded when the send was started.
		if (task == null) {
			task = new AsyncHttpTask(activity);
			task.setButton(button_send);
			task.setType(new TypeToken<ResultEntity<CommentEntity>>() {
			}.getType());
			task.setCallBck(new AsyncHttpTask.Result() {

				@Override
				public void success(Object o) {
					if (o != null) {
						CommentEntity c = (CommentEntity) o;
						// Daily-summary targets use their own script callback, and all other types
						// use the general one. Both receive the saved comment's fields plus the
						// message id of the target recorded at send time.
						String s="DailySummary".equals(sendingEntity.getCoObjectType())?"Cb_AddDailyComment":"Cb_AddComment";
						activity.runJs(
								s,
								c.getCoObjectType(),
								c.getCoObjectId(), c.getId(), 
								c.getCreatorID(),c.getCreatorName(), 
								c.getParentCreatorID(), c.getParentCreatorName(),
								c.getContent(),"WeiBo",sendingEntity.getMsgId(),
								c.getTypeId());
					}
				}
			});
		}
		PostParams params = new PostParams();
		params.add("Content", content);
		params.add("CoObjectType", entity.getCoObjectType());
		params.add("CoObjectId", entity.getCoObjectId());
		params.add("ParentId", entity.getCommentId());
		// Recorded just before start, so the shared callback sees this send's target.
		sendingEntity = entity;
		task.start("GlobalCommon/WriteComment", params);
	}

}
