/*
 * Opens a contact-picker screen when a bound button is tapped and merges the names it returns into
 * an EditText at the cursor. onClick registers one lazily built callback with the host activity
 * under request code 1100, then starts ChooseCoperActivity with extras taken from the setter
 * flags. The callback passes a non-empty "params" string to one of two paths: dealWeiboCopyResult
 * inserts it unchanged, and dealCopyResult splits it on spaces and skips names already present.
 * isOnlyCopy and isOnlyEmp are read when the intent is built, while isWeibo is read only when the
 * result arrives.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.ChooseCoperActivity;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.Util;

public class CopyAndSecret implements View.OnClickListener{
	private BaseActivity activity;
	private EditText editText;
	private boolean isOnlyCopy = false;
	private boolean isOnlyEmp = false;
	private boolean isWeibo = false;
	private BaseActivity.onActivityResult selectEmpAndGroupCallback;
	
	public CopyAndSecret(BaseActivity activity,EditText editText){
		this.activity = activity;
		this.editText = editText;
	}

	public void setWeibo(boolean isWeibo) {
		this.isWeibo = isWeibo;
	}
	
	public void setOnlyCopy(boolean isOnlyCopy) {
		this.isOnlyCopy = isOnlyCopy;
	}
	
	public void setOnlyEmp(boolean isOnlyEmp) {
		this.isOnlyEmp = isOnlyEmp;
	}
	
	public void setBtnClick(View button){
		button.setOnClickListener(this);
	}
	
	/**
	 * Splits the text at the selection start. If the part before the cursor ends with "@", the
	 * whole text becomes the prefix and the names go at the end. Example: text "Ann Bob" with the
	 * cursor at the end and params {"Bob","Cy"}: "Bob" is found in " Ann Bob " and skipped, so the
	 * result is "Ann Bob Cy " with the cursor at 11.
	 */
	private void dealCopyResult(String[] params){
		String str = editText.getText().toString();
		int selectIndex = editText.getSelectionStart();
		String subString1 = str.substring(selectIndex);
		String subString2 = str.substring(0, selectIndex);
		if(subString2.endsWith("@")){
			subString2 = str;
			subString1 = "";
		}
		str = subString2;
		//合并所有的@
		String user = "";
		for(String position:params){
			position = position.trim();
			// Padding both sides with spaces makes this a whole-word match, so a name at the start
			// or end of either part is still found, while "Bo" does not match "Bob".
			if((position.length() != 0) && ((" " + subString2 + " ").indexOf(" " + position + " ") == -1) && ((" " + subString1 + " ").indexOf(" " + position + " ") == -1)){
				user += position + " ";
			}
		}
		if((user.length() != 0) && (subString2.endsWith(" ") == false)){
			str += " ";
		}
		str += user;
		if((subString1.length() != 0) && ((str.length() != 0) && (subString1.startsWith(" ") == true))){
			subString1 = subString1.substring(1,subString1.length());
		}
		str = str.trim() + " ";
		editText.setText(str + subString1);
		// The cursor lands right after the inserted names, before the old suffix.
		editText.setSelection(Math.min(str.length(), editText.getText().toString().length()));
	}
	
	/**
	 * Unlike dealCopyResult, this does no duplicate check and does not split the text. It inserts
	 * the trimmed text plus one space at the cursor, converts face codes in the field, and puts
	 * the cursor at the end of all the text.
	 */
	private void dealWeiboCopyResult(String str){
		try{
			int selectIndex = editText.getSelectionStart();
			String oldstr = editText.getText().toString();
			str = str.trim() + " ";
			if(selectIndex == oldstr.length()){
				editText.setText(oldstr+str);
				FaceUtils.faceToText(editText);
			}
			else{
				String sub1 = oldstr.substring(0, selectIndex);
				String sub2 = oldstr.substring(selectIndex);
				editText.setText(sub1+str+sub2);
				FaceUtils.faceToText(editText);
			}
			editText.setSelection(editText.getText().toString().length());
		}
		catch(Exception e){
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Built once and reused, so repeated clicks register the same callback instance.
		if(selectEmpAndGroupCallback == null){
			selectEmpAndGroupCallback = new BaseActivity.onActivityResult() {
				
				@Override
				public void callBack(int requestCode, int resultCode, Intent data) {
					if(requestCode == 1100
							&& resultCode == Activity.RESULT_OK && data!=null){
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							String empName = bundle.getString("params");
							if(Util.isEmptyOrNullJSString(empName) == false){
								if(isWeibo){
									dealWeiboCopyResult(empName);
								}
								else{
									dealCopyResult(empName.split(" "));
								}
							}
						}
						
					}
				}
			};
		}
		// Registration comes before startActivityForResult so the 1100 result has a handler
		// waiting for it.
		activity.addActivityResultData(1100, selectEmpAndGroupCallback);
		Intent intent = new Intent(activity,ChooseCoperActivity.class);
		intent.putExtra("class", activity.getClass().getName());
		if(isOnlyCopy == true){
			intent.putExtra("onlyCopy", true);
		}
		if(isOnlyEmp == true){
			intent.putExtra("emp", true);
		}
		// The title extra is sent only when the clicked view is the edit_range button.
		if(v.getId()== R.id.edit_range){
			intent.putExtra("title", activity.getString(R.string.edit_range));
		}
		activity.startActivityForResult(intent, 1100);
		activity.animationRightToLeft();
	}

}
