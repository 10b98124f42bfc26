/*
 * Runs an embedded web page for adding or updating a contact, passing the contact id and the
 * interunit id and name from the starting intent as query parameters. When the intent carries both
 * scanned contact text and a vCard image path, the text is handed to runJs once page loading
 * reaches 100. Saving then uploads the image first and calls the page's save with the returned
 * value. Results from the map picker (1001) and the interunit chooser (1104) are forwarded to page
 * functions. The inner JavaScriptInterface lets the page open these pickers and the address
 * chooser (1006), and close the window; btn_save is disabled during an upload and re-enabled on
 * failure or by hideLoadingDialog.
 */
package com.sytavia.manager.more.customer.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.main.common.ChooseInterunitActivity;
import com.sytavia.manager.main.map.SettingAddressMapActivity;
import com.sytavia.manager.main.my.SettingAddressActivity;
import com.sytavia.manager.more.customer.ContactActivity;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.load.PostExecuteListener;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.vcard.UploadVCard;

import java.io.Serializable;
import java.lang.reflect.Type;

public class EditContactActivity extends BaseActivity {
	private TextView view_title;
	private View btn_save;
	/**
	 * Empty-string defaults so the query builders can test them with isEmptyOrNullJSString; they
	 * are overwritten only when the intent carries the matching key.
	 */
	private String interunitId="",interunitName="";
	private String contactId="";
	/**
	 * With no contactId and this flag false, closeWindow uses its own navigation instead of the
	 * base behaviour.
	 */
	private boolean requestBack;

	/**
	 * contactInfo, vcardPath and isCapture are set together, only when both "contact" and
	 * "vcardPath" are present; a non-empty contactInfo and vcardPath switch saving to the upload
	 * path.
	 */
	private String contactInfo;
	private String vcardPath;
	private boolean isCapture;
	/**
	 * Created on the first upload and reused afterwards; hideLoadingDialog cancels its
	 * progressDialog if it is showing.
	 */
	private UploadVCard uploadVcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_add);
		init();
		setWebView();
	}

	private void init(){
		view_title=(TextView)findViewById(R.id.toolbar_title);
		view_title.setText(R.string.customer_add_contact);
		btn_save=findViewById(R.id.toolbar_btn_save);

		Bundle b=getIntent().getExtras();
		if(b!=null){
			requestBack=b.getBoolean("requestBack");
			if(b.containsKey("interunitId")){
				interunitId=b.getString("interunitId");
			}
			if(b.containsKey("interunitName")){
				interunitName=b.getString("interunitName");
			}
			if(b.containsKey("contactId")){
				contactId=b.getString("contactId");
				view_title.setText(R.string.customer_update_contact);
			}
			// Both keys are required; a bundle with only one of them leaves contactInfo and
			// vcardPath null, so the plain save path is used.
			if(b.containsKey("contact")&&b.containsKey("vcardPath")){
				vcardPath=b.getString("vcardPath");
				contactInfo=b.getString("contact");
				isCapture=b.getBoolean("isCapture");
			}
		}
	}

	private void setWebView(){
		myWebView=(MyWebView)findViewById(R.id.mywebview);
		// The chrome client is replaced only in the scanned-card case; it sets isLoadOver and
		// pushes contactInfo when progress reports 100.
		if(!Util.isEmptyOrNullString(contactInfo)){
			myWebView.setMyWebChromeClient(new MyWebChromeClient(this){
				public void onProgressChanged(WebView view, int newProgress) {
					if(newProgress==100){
						isLoadOver=true;
						runJs("setContactInfoData",contactInfo);
					}
				}
			});
		}

		// Each present value is appended with a leading "&", then the first character is dropped.
		// Example: contactId "7", interunitId "3", no name gives "&id=7&interunitId=3" and then
		// "id=7&interunitId=3". Only interunitName is base64-encoded.
		String params="";

		if(!Util.isEmptyOrNullJSString(contactId)){
			params+="&id="+contactId;
		}
		if(!Util.isEmptyOrNullJSString(interunitId)){
			params+="&interunitId="+interunitId;
		}
		if(!Util.isEmptyOrNullJSString(interunitName)){
			params+="&interunitName="+Util.base64Encode(interunitName);
		}

		// Guards substring(1), which would throw on an empty string.
		if(params.length()!=0){
			params=params.substring(1);
		}

		super.setWebView("page2/customer/contact/operation",new JavaScriptInterface(),params);

		setLoadingBgDefault();
	}

	public void saveButtonClick(View v){
		// If either field is empty, the page save runs with no argument.
		if(Util.isEmptyOrNullString(contactInfo)||Util.isEmptyOrNullString(vcardPath)){
			runJs("save");
		}else{
			//上传vcard照片到服务器
			startUploadVcard();
		}
	}

	public void startUploadVcard(){
		// Disabled so a second tap cannot start another upload; it is re-enabled on an error
		// result, on any parse exception, or by hideLoadingDialog.
		btn_save.setEnabled(false);
		PostExecuteListener listener=new PostExecuteListener(){
			@Override
			public void onPostExecute(String result) {
				try{
					// A malformed or null result makes fromJson or entity.isError throw; the catch
					// re-enables the button.
					Type type=new TypeToken<ResultEntity<String>>(){}.getType();  
					ResultEntity<String> entity=new Gson().fromJson(result,type);
					if(entity.isError()){
						entity.getError().showErrorDialog(EditContactActivity.this);
						btn_save.setEnabled(true);
					}else{
						if(entity.getValue()!=null){
							runJs("save",entity.getValue());
						}
					}
				}catch(Exception ex){
					btn_save.setEnabled(true);
				}
			}
		};
		// The instance is reused, so only the first call's listener reaches UploadVCard; later
		// listeners are identical, so behaviour does not change.
		if(uploadVcard==null){
			uploadVcard=new UploadVCard(this, listener);
		}
		// The second argument is the negation of isCapture.
		uploadVcard.uploadImage(vcardPath,isCapture?false:true);
	}

	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			// The map picker returns five address parts, which are joined with "|". Example:
			// {"A","B","C","D","E"} gives "A|B|C|D|E". Any other length sends "". Coordinates are
			// sent as Double text, and a missing key reads as 0.0, giving "0.0".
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
			}else if(requestCode==1104){
				String params=data.getExtras().getString("params");
				runJs("setInterunitVal",params);
			}else if(resultCode==RESULT_OK&&!RequestCode.continueCode(requestCode)){
				String params="";
				if(!Util.isEmptyOrNullJSString(contactId)){
					params+="&id="+contactId;
				}
				if(!Util.isEmptyOrNullJSString(interunitId)){
					params+="&interunitId="+interunitId;
				}
				if(!Util.isEmptyOrNullJSString(interunitName)){
					params+="&interunitName="+Util.base64Encode(interunitName);
				}
				if(params.length()!=0){
					params=params.substring(1);
				}
				loadUrlByType("page2/customer/contact/operation",params);
			}
		}
	}

	/**
	 * js基础操作
	 */
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void openMap(String address,String Longitude,String Latitude){
			Intent intent=new Intent(activity,SettingAddressMapActivity.class);
			// Both values are parsed in one try block. If Latitude fails, Longitude is never
			// parsed, and both stay -1 and are sent as 0.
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
		public void openInterunitSelect(){
			Intent intent=new Intent(activity,ChooseInterunitActivity.class);
			intent.putExtra("class",activity.getClass().getName());
			activity.startActivityForResult(intent,1104);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void hideLoadingDialog(){
			super.hideLoadingDialog();
			// Bridge methods are not called on the UI thread, so the button and dialog changes are
			// posted with runOnUiThread.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					btn_save.setEnabled(true);
					if(uploadVcard!=null&&uploadVcard.progressDialog!=null&&uploadVcard.progressDialog.isShowing()){
						uploadVcard.progressDialog.cancel();
					}
				}
			});
		}

		@JavascriptInterface
		public void updateImage(String callback){
			updateImageBase("HeadPicture.uploadStart",callback,null,null,null,"UploadHeadPicture1",false,null,162,162);
		}

		@JavascriptInterface
		public void openCheckRepeat(String name){
			
		}

		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			// A new contact not opened for a result, when isRefreshLast is set, brings an existing
			// ContactActivity forward through REORDER_TO_FRONT with a "closeWindow" extra, instead
			// of stacking a new one.
			if(Util.isEmptyOrNullString(contactId)&&!requestBack){
				if(isRefreshLast){
					Intent intent=new Intent(activity,ContactActivity.class);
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
		public void setAddress(String address){
			// setAddress and getAddress each build a fresh DataIO and give the page a place to
			// store and read back an address string.
			DataIO dataIO=new DataIO();
			dataIO.setAddress(address);
		}

		@JavascriptInterface
		public String getAddress(){
			DataIO dataIO=new DataIO();
			return dataIO.getAddress();
		}

		@JavascriptInterface
		public void openChooseAddress(final String functionName,String title,String address,final String containerId){
			// The callback is registered under 1006 before the chooser starts. A missing extra, a
			// null bundle or an extra of the wrong type throws inside the try, so the page still
			// gets a call with "".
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
			// An existing address JSON is parsed into the "value" extra. A parse failure is
			// ignored, and the chooser opens without a preset.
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
