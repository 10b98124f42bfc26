/*
 * FaceView subclass that finds or creates the panel's parent view and renames the base setters.
 * Several pairs of methods call the same base method, so either name of a pair does the same
 * thing.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CallBackListener;

/**
 * FaceView under the names the MenuActivity screens use. A screen whose layout has no
 * faceview_lay gets one added at the bottom of its root view.
 */
public class FacePanel extends FaceView {

	public FacePanel(Activity activity) {
		// The parent must be found before super runs, so it comes from a static method.
		super(activity, getPanelParent(activity));
	}

	private static View getPanelParent(Activity activity) {
		// When the layout already holds the panel, the window's decor view, which contains it, is
		// passed as the parent.
		if (activity.findViewById(R.id.faceview_lay) != null)
			return activity.getWindow().getDecorView();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the content view is the layout's root; it must be a ViewGroup, or the
		// cast fails.
		ViewGroup root = (ViewGroup) content.getChildAt(0);
		// With attachToRoot true, inflate adds face_panel as the last child of root and returns
		// root itself, so root becomes the parent.
		return LayoutInflater.from(activity).inflate(R.layout.face_panel, root, true);
	}

	public void setFaceButton(Button button) {
		setFaceBtn(button);
	}

	public void bindFaceButton(ImageView button) {
		setFaceImgBtn(button);
	}

	/**
	 * setInputHelper and setChatInputHelper are the same call under two names.
	 */
	public void setInputHelper(ChatInputHelper helper) {
		setFaceUtils(helper);
	}

	public void setChatInputHelper(ChatInputHelper helper) {
		setFaceUtils(helper);
	}

	/** A click on the box closes the panel. */
	public void setEditText(EditText editText) {
		setViewClickedToCloseFace(editText);
	}

	/**
	 * The same call as setEditText.
	 */
	public void addEditText(EditText editText) {
		setViewClickedToCloseFace(editText);
	}

	/** Focus on the box closes the panel. */
	public void setFaceTarget(EditText editText) {
		setViewFocusLostedToCloseFace(editText);
	}

	/**
	 * The same call as setFaceTarget.
	 */
	public void bindFocus(EditText editText) {
		setViewFocusLostedToCloseFace(editText);
	}

	/** Called when the panel or the keyboard opens or closes. */
	public void setListener(CallBackListener listener) {
		setKeybordChangeListener(listener);
	}

	public void hide() {
		close();
	}

	/** true when a back key closed the panel */
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		return onKeyUp(keyCode, event);
	}
}
