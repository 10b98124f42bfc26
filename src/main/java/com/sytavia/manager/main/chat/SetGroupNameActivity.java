/*
 * Lets the user rename a chat group, or name it while saving it to the contact book, and posts the
 * trimmed name to "HuanXin/Group/SetGroupName". The starting name, group id and mode come from the
 * intent extras and are read once in init. On success the new name goes back to the caller as the
 * "value" result and the screen closes. An unchanged name in rename mode closes the screen without
 * a request.
 */
package com.sytavia.manager.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class SetGroupNameActivity extends BaseActivity{
	private TextView textView_title;
	private EditText editText_text;
	private boolean isSaveToCantactBook;
	private String groupId;
	private String name;
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.my_setting_edittext);
        
        init();
	}
	
	private void init(){
		textView_title=(TextView)findViewById(R.id.toolbar_title);
		editText_text=(EditText)findViewById(R.id.setting_edit_text);
		editText_text.setHint(getString(R.string.chat_group_rename_hint));
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("isSaveToCantactBook")){
        	isSaveToCantactBook=bundle.getBoolean("isSaveToCantactBook");
        }
        // groupId stays null when the extra is missing, and it is sent that way in the request.
        if(bundle!=null&&bundle.containsKey("groupId")){
        	groupId=bundle.getString("groupId");
        }
        if(bundle!=null&&bundle.containsKey("value")){
        	name=bundle.getString("value");
        	editText_text.setText(name);
        	// Puts the cursor after the current name so the user can keep typing or delete from
        	// the end.
        	editText_text.setSelection(editText_text.getText().toString().length());
            	// The 20-character limit is only installed when a current name was passed in.
            	editText_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
       // The title follows the mode chosen by the "isSaveToCantactBook" extra, which defaults to
       // false.
       if(isSaveToCantactBook)
   	        textView_title.setText(R.string.chat_group_save_group);
       else
   	        textView_title.setText(R.string.chat_group_rename);
	}

	private AsyncHttpTask task;
	/** The name of the last save sent, which the callback returns. */
	private String value;
	@Override
	public void sendButtonClick(View v) {
		EditText et=(EditText)findViewById(R.id.setting_edit_text);
		// Trimming first means input made only of spaces becomes empty and is rejected below.
		value=et.getText().toString().trim();
		if(Util.isEmptyOrNullString(value)){
			Util.dialog(_this, getString(R.string.chat_group_empty));
			return;
		}
		// Save mode always sends a request; rename mode sends only when the text differs. Example:
		// name "Team" and input " Team " trims to "Team", which is equal, so the screen just
		// finishes.
		if(isSaveToCantactBook||!value.equals(name)){
			// The task and its callback are built once and reused on later taps; the callback
			// reads the field, so a retry after a failed request returns the retried value.
			if(task==null){
				task=new AsyncHttpTask(_this);
				task.setButton(v);
				task.setCallBck(new AsyncHttpTask.Result(){
					@Override
					public void success(Object obj) {
						Intent intent=new Intent(_this,ChatSettingGroupActivity.class);
						intent.putExtra("value", value);
						setResult(RESULT_OK, intent);
						finish();
						animationLeftToRight();
					}
				});
			}
			PostParams params=new PostParams();
			params.add("name", value);
			params.add("groupId", groupId);
			if(isSaveToCantactBook)
				params.add("fag", true);
			task.start("HuanXin/Group/SetGroupName", params);
		}else{
			finish();
		}
	}
}
