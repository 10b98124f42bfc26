/*
 * Runs an embedded web page for adding or updating an interunit, always passing the interunit id
 * from the intent as the query. Back and cancel ask for confirmation before finishing. Results
 * from the map picker (1001) and the product chooser (1106) are forwarded to page functions, and
 * saving calls the page's InterunitOperation.saveData. The inner JavaScriptInterface lets the page
 * open the pickers, the type multi-select and the address chooser (1006), and close the window.
 */
package com.sytavia.manager.more.customer.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.main.common.ChooseProductActivity;
import com.sytavia.manager.main.map.SettingAddressMapActivity;
import com.sytavia.manager.main.my.SettingAddressActivity;
import com.sytavia.manager.more.customer.InterunitActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.Util;

import java.io.Serializable;

public class EditInterunitActivity extends BaseActivity {
	private TextView view_title;
	private String interunitId="";
	/**
	 * With no interunitId and this flag false, closeWindow uses its own navigation instead of the
	 * base behaviour.
	 */
	private boolean requestBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_add);

		view_title=(TextView)findViewById(R.id.toolbar_title);
		view_title.setText(R.string.customer_add_interunit);

		Bundle b=getIntent().getExtras();
		// The interunitId key both sets the id and switches the title to the update text.
		if(b!=null&&b.containsKey("interunitId")){
			interunitId=b.getString("interunitId");
			view_title.setText(R.string.customer_update_interunit);
		}
		if(b!=null){
			requestBack=b.getBoolean("requestBack");
		}

		setWebView();
	}

	private void setWebView(){
		// The parameter is always sent, so a new interunit gives the query "interunitId=" with an
		// empty value.
		super.setWebView("page2/customer/interunit/operation",new JavaScriptInterface(),"interunitId="+interunitId);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean eventResult;
		// Only the first back-key release is redirected to the confirmation dialog and consumed;
		// repeats and other keys go to the base class.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			cancelButtonClick(null);
			eventResult=true;
		}else{
			eventResult=super.onKeyUp(keyCode, event);
		}
		return eventResult;
	}

	@Override
	public void cancelButtonClick(View v){
		// Confirming finishes with a left-to-right animation. The negative button has no listener,
		// so it only dismisses the dialog.
		MyAlertDialog dialog=new MyAlertDialog(this);
		dialog.setTitle(R.string.toast).setMessage(R.string.customer_add_interunit_cancel).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditInterunitActivity.this.finish();
				animationLeftToRight();
			}
		}).setNegativeButton(R.string.cancel,null
		).show();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that is not cancelled and carries data is accepted. The data check prevents
		// the getExtras calls below from failing on null.
		if(data!=null&&resultCode!=Activity.RESULT_CANCELED){
			// Joins the five address parts with "|", as in {"A","B","C","D","E"} giving
			// "A|B|C|D|E", and sends "" for any other length. Missing coordinates read as 0.0.
			if(requestCode==1001){
				Bundle bundle=data.getExtras();
				String longitude=bundle.getDouble("longitude")+"";
				String latitude=bundle.getDouble("latitude")+"";
				String[] addressArray=bundle.getStringArray("address");
				StringBuilder address=new StringBuilder();
				if(addressArray!=null&&addressArray.length==5){
					address.append(addressArray[0]);
					for(int i=1;i<5;i++){
						address.append("|"+addressArray[i]);
					}
				}
				runJs("setAddress",address.toString(),longitude,latitude);
			}else if(requestCode==1106){
				String params=data.getExtras().getString("params");
				runJs("setProductVal",params);
			}
		}
	}

	public void saveButtonClick(View v){
		runJs("InterunitOperation.saveData");
	}

	/**
	 * js基础操作
	 */
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void openMap(String address,String Longitude,String Latitude){
			Intent intent=new Intent(activity,SettingAddressMapActivity.class);
			// Latitude is parsed first in the same try block. If it fails, longitude stays -1 as
			// well, and both are sent as 0.
			double lat=-1,lon=-1;
			try{
				lat=Double.parseDouble(Latitude);
				lon=Double.parseDouble(Longitude);
			}catch(Exception e){}
			if(lat==-1){
				lat=0;
			}
			if(lon==-1){
				lon=0;
			}
			intent.putExtra("latitude", lat);
			intent.putExtra("longitude",lon);
			intent.putExtra("address",address);
			intent.putExtra("title",getString(R.string.customer_update_interunit_address_title));
			intent.putExtra("class",activity.getClass().getName());
			activity.startActivityForResult(intent,1001);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openProduct(){
			Intent intent=new Intent(activity,ChooseProductActivity.class);
			intent.putExtra("class",activity.getClass().getName());
			activity.startActivityForResult(intent,1106);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openCheckRepeat(String name){
			
		}

		@JavascriptInterface
		public void setAddress(String address){
			DataIO dataIO=new DataIO();
			dataIO.setAddress(address);
		}

		@JavascriptInterface
		public String getAddress(){
			DataIO dataIO=new DataIO();
			return dataIO.getAddress();
		}

		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			// A new interunit not opened for a result, when isRefreshLast is set, brings an
			// existing InterunitActivity forward with a "closeWindow" extra. Otherwise the window
			// just finishes.
			if(Util.isEmptyOrNullString(interunitId)&&!requestBack){
				if(isRefreshLast){
					Intent intent=new Intent(activity,InterunitActivity.class);
					intent.putExtra("closeWindow", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					activity.finish();
					animationRightToLeft();
				}else{
					activity.finish();
					animationLeftToRight();
				}
			}else{
				super.closeWindow(isRefreshLast);
			}
		}

		@JavascriptInterface
		public void chooseInterunitType(String selectList,String tabAllList,String functionName){
			// The arguments are reordered: the page gives selectList, tabAllList, functionName,
			// and selectMultipleOption takes functionName, tabAllList, selectList, then the title.
			selectMultipleOption(functionName,tabAllList,selectList,getString(R.string.customer_add_set_type),null);
		}

		@JavascriptInterface
		public void openChooseAddress(final String functionName,String title,String address,final String containerId){
			// The callback is registered under 1006 before the chooser starts. Any failure reading
			// the Address extra still calls the page function, with "".
			activity.addActivityResultData(1006, new onActivityResult(){
				@Override
				public void callBack(int requestCode,int resultCode,Intent data){
					if(resultCode==Activity.RESULT_OK&&data!=null&&requestCode==1006){
						Bundle extras=data.getExtras();
						try{
							Address address=(Address)extras.get("address");
							runJs(functionName,containerId,address.toString());
						}catch(Exception ex){
							runJs(functionName,containerId,"");
						}
					}
				}
			});
			Intent intent=new Intent(activity,SettingAddressActivity.class);
			// Unparseable address JSON is ignored, and the chooser then opens without a preset
			// value.
			if(!Util.isEmptyOrNullJSString(address)){
				try{
					intent.putExtra("value", (Serializable)new Gson().fromJson(address, Address.class));
				}catch(Exception ex){}
			}
			intent.putExtra("title",title);
			intent.putExtra("class",activity.getClass().getName());
			activity.startActivityForResult(intent,1006);
		}
	}
}
