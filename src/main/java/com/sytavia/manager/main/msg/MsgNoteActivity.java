/*
 * Shows a web page of note messages under a toolbar whose title and URL parameters come from the
 * launching intent. onCreate calls init before setWebView so that urlParams is set before the page
 * first loads, and refresh reloads the same page with the same parameters. The JavaScript bridge
 * lets the page open a note in EditActivity, and any return from that editor reloads the page. The
 * bridge can also show a two-item menu whose second item hands a delete script to the handler.
 */
package com.sytavia.manager.main.msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.note.EditActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class MsgNoteActivity extends BaseActivity {
	private String urlParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.toolbar_webview);  
		
		init();
		setWebView();
	}

	private void init() {
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry an extras bundle, because getExtras() is dereferenced
		// here without a null check.
		if(extras.containsKey("urlParams")){
			urlParams = extras.getString("urlParams");
		}else{
			// Falling back to an empty string means setWebView and refresh always receive a
			// non-null parameter string.
			urlParams = "";
		}
		if(extras.containsKey("title")){
			String title = extras.getString("title");
			view_title.setText(title);
		}else{
			view_title.setText(R.string.msg_category_title);
		}
	}
	private void setWebView(){
		super.setWebView("page2/im/notemessage", new JavaScriptInterface(), urlParams);
		setLoadingBgDefault();
    }
	public void refresh(){
		loadUrlByType("page2/im/notemessage", urlParams);
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page reloads on every result, including a cancelled edit, because neither
		// requestCode nor resultCode is checked.
		refresh();
	}
    class JavaScriptInterface extends BaseJSInterface {
    	@JavascriptInterface
    	public void updateMsgNum(){
		}
		@JavascriptInterface
		public void updateNote(String id) {
			// Ids that Util.isEmptyOrNullJSString reports as empty are ignored, so no editor
			// opens.
			if(!Util.isEmptyOrNullJSString(id)){
				Intent intent = new Intent(MsgNoteActivity.this._this, EditActivity.class);
				intent.putExtra("class", activity.getClass().getName());
				intent.putExtra("id", id);
		    	MsgNoteActivity.this.startActivityForResult(intent, 0);
		    	MsgNoteActivity.this.animationRightToLeft();
			}
			
		}
		@JavascriptInterface
		public void popMenuList(final String id) {
			new MyAlertDialog(activity)
			.setItems(R.array.note_menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                	// The index follows the order of R.array.note_menu: 0 reuses updateNote, 1
                	// deletes, and any other index does nothing.
                	switch(index){
                	case 0:
                		updateNote(id);
                		break;
                	case 1:
						// For id 42 this builds javascript:Note.deleteLine('42'), which goes to
						// the handler as message 900 instead of running on the bridge thread.
						String js = "javascript:Note.deleteLine('"+id+"')";
						handler.sendMessage(handler.obtainMessage(900, js));
                		break;
                	}
                }
            })
			.show();
			
		}
	}
}
