/*
 * Wraps AsyncHttpTask with alias methods. Every trigger-view setter forwards to setButton and
 * every listener setter to setCallBck, while post, send and execute all call start(url, params). A
 * change to any of these behaviours therefore belongs in the base method.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.util.PostParams;

/**
 * AsyncHttpTask under the names the MenuActivity screens use. The listener gets the answer's
 * value as Gson reads it into an Object (String, Map or List).
 */
public class MessageSendTask extends AsyncHttpTask {

	public MessageSendTask(Activity activity) {
		super(activity);
		// The anonymous TypeToken subclass keeps ResultEntity<Object> as the generic type the
		// answer is read into.
		setType(new TypeToken<ResultEntity<Object>>() {
		}.getType());
	}

	/** The view stays disabled while the task runs. */
	public void setTriggerView(View view) {
		setButton(view);
	}

	public void bindView(View view) {
		setButton(view);
	}

	public void setListener(Result listener) {
		setCallBck(listener);
	}

	public void setResultListener(Result listener) {
		setCallBck(listener);
	}

	public void setCallback(Result listener) {
		setCallBck(listener);
	}

	/**
	 * With an attachment the caller starts the task with start(), posts the attachment and then
	 * the record; the task runs until an error or the end of the screen.
	 */
	public void setHasAttachment(boolean hasAttachment) {
		setCusomPeriod(hasAttachment);
	}

	/** false while already running */
	public boolean start() {
		// Used in the attachment sequence described above, before the first post.
		return prepare();
	}

	public void post(String url, PostParams params) {
		start(url, params);
	}

	public void send(String url, PostParams params) {
		start(url, params);
	}

	public void execute(String url, PostParams params) {
		start(url, params);
	}
}
