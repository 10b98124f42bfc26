/*
 * Shows which module is being enabled, taken from the name extra, and starts ModuleEnableThread as
 * soon as the screen is created.
 */
package com.sytavia.manager.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ChatListener;

public class ModuleEnableActivity extends MenuActivity {

	/**
	 * Stays empty unless the intent carries extras; with extras but no key entry it becomes null.
	 */
	String key="";
	ChatListener progressDialog=new ModuleEnableDialog(this, this);
	
	void clearProgressDialog(){
		progressDialog=null;
	}
	
	public void QQAndPhoneClick(View view){
		// Offers the module_enable string array as choices, and ModuleItemClickListener handles
		// the pick.
		new AlertDialog.Builder(activity)
		.setItems(R.array.module_enable, new ModuleItemClickListener(this))
		.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_enable);
		String name="";
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			name=bundle.getString("name");
			key=bundle.getString("key");
			String tip1=getString(R.string.module_enable_text1);
			
			TextView tipText=(TextView)findViewById(R.id.module_enable_text);
			// The name fills the placeholder in the tip text and is also shown on its own in the
			// name view.
			tipText.setText(String.format(tip1, name));
			tipText=(TextView)findViewById(R.id.module_enable_name);
			tipText.setText(name);
		}
		new ModuleEnableThread(this).start();
		
	}
}
