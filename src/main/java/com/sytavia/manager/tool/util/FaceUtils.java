/*
 * Handles emoticons in text views, where each face is kept in the text as a token such as "[12]"
 * and shown as the drawable resource face_12, sized to the view's text size and attached as an
 * ImageSpan. insertIntoEdit puts a face at the cursor: at the end it appends a rendered span, and
 * elsewhere it rebuilds the text and re-renders every token through faceToText. delete sends a
 * simulated delete key press to the same EditText.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtils {
	private EditText editText;
	private KeyEvent keyEventDown;

	public FaceUtils(Context context, EditText et) {
		this.editText = et;
	}

	public boolean delete() {
		boolean isDeleted = false;
		if (editText != null) {
			// The key event is created once and reused for later presses.
			if (keyEventDown == null)
				keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
			editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
			isDeleted = true;
		}
		 
		return isDeleted;
	}

	public void insertIntoEdit(int face) {
		if(editText!=null)
		{
			int index = editText.getSelectionStart();
			String oldContent = editText.getText().toString();
			/*选择的位置是在末尾*/	
			if(index == oldContent.length())
			{
				append(editText,face);
				return;
			}
			else
			{
	 
				// Rebuilding from plain text drops the existing spans, so faceToText re-renders
				// all tokens. The cursor then moves past the new token: "ab" with the cursor at 1
				// and face 5 becomes "a[5]b" with the cursor at 4, clamped to the new length.
				String faceStr  = "["+face+"]";
				String change = oldContent.substring(0, index);
				change+=faceStr;
				change+=oldContent.substring(index);
				
				editText.setText(change);
				faceToText(editText);
				int newIndex = editText.getText().toString().length();
				index+=faceStr.length();
				index = Math.min(index, newIndex);
				editText.setSelection(index);
				
			}
		} 
		
	}

	public void append(TextView tv, int face) {
		Context context = tv.getContext();
		int id = 0;

		try {

			int resID = context.getResources()
					.getIdentifier("face_" + face, "drawable",
							context.getPackageName());
			id = resID;
		} catch (Exception e) {
			id = 0;
		}
		String str = "[" + face + "]";
		// getIdentifier gives 0 when no face_ resource exists, and then the token stays as plain
		// text.
		if (id == 0) {
			tv.append(str);
		} else {
			Drawable drawable = context.getResources().getDrawable(id);
			if (drawable == null) {
				tv.append(str);
			} else {
				SpannableStringBuilder ssb = new SpannableStringBuilder(str);
				int drawPixel = (int) tv.getTextSize();
				drawable.setBounds(0, 0, drawPixel, drawPixel);
				ImageSpan span = new ImageSpan(drawable,
						DynamicDrawableSpan.ALIGN_BASELINE);
				ssb.setSpan(span, 0, str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.append(ssb);
			}
		}
	}

	public static void faceToText(TextView tv) {
		String html = tv.getText().toString();
		if (!Util.isEmptyOrNullString(html)) {
			tv.setText("");
			Pattern p = Pattern.compile("\\[(\\d+)\\]");
			Matcher m = p.matcher(html);
			SpannableStringBuilder ssb = new SpannableStringBuilder(html);
			Context context = tv.getContext();
			while (m.find()) {
				int index = Util.toInt(m.group(1));
				int id = index;
				try {

					int resID = context.getResources().getIdentifier(
							"face_" + index, "drawable",
							context.getPackageName());
					id = resID;
				} catch (Exception e) {
				}
				if (id != 0) {
					Drawable drawable = context.getResources().getDrawable(id);
					if (drawable != null) {
						int drawPixel = (int) tv.getTextSize();
						drawable.setBounds(0, 0, drawPixel, drawPixel);
						ImageSpan span = new ImageSpan(drawable,
								DynamicDrawableSpan.ALIGN_BASELINE);
						// The builder holds the same characters as the matched string, so match
						// offsets line up with span positions; tokens without a resource remain as
						// literal text.
						ssb.setSpan(span, m.start(), m.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			tv.setText(ssb);
		}
	}
}
