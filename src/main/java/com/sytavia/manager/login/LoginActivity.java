/*
 * Drives the sign-in screen. It picks a layout from the launch extras and OEM settings, fills
 * company, user and password from the saved session, and can sign in automatically. login(View)
 * checks the three fields, shows a progress dialog and runs login(String,String,String) on a
 * worker thread, which posts the server reply to handler as what -1 with an error or 0 with a
 * LoginEntity. On the UI thread, handler either shows the error and clears the password, or calls
 * LoginOK, which saves the session, adds a login record, starts IM and opens the next screen.
 * isRunning blocks repeat submits, and isCancel lets the cancel button drop a late result.
 */
package com.sytavia.manager.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.LoginRecordBll;
import com.sytavia.manager.entity.LoginEntity;
import com.sytavia.manager.entity.LoginRecordEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.chat.util.HXUtils;
import com.sytavia.manager.main.im.IMService;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LoginActivity extends BaseActivity{

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists.
	 */
	public static LoginActivity instance;
	
	private EditText view_company;
	private EditText view_user;
	private EditText view_psd;
	private ImageView view_photo;
	private TextView view_login;
	
	/**
	 * Set when a sign-in starts. It is cleared on failure, on cancel and in onResume, so after a
	 * success it stays set until the screen resumes.
	 */
	private boolean isRunning = false;
	private boolean isFirst = true;
	
	/**
	 * Set by cancelClick and cleared when a new sign-in begins. The worker, the handler and
	 * LoginOK each check it, so a result arriving after cancel is dropped.
	 */
	private boolean isCancel = false;
	
	private MyProgressDialog dialog;
	
	/**
	 * Trimmed field values captured when a sign-in starts. The worker sends them and LoginOK saves
	 * them, so edits to the fields after pressing login do not change what is stored.
	 */
	private String company;
	private String user;
	private String psd;
	
	/**
	 * Saved login records loaded by getRecord. While still null, textWatcher only shows the
	 * default avatar.
	 */
	private List<LoginRecordEntity> recordData = null;
	
	/**
	 * Handles the worker's messages on the UI thread: what -1 carries an error, any other value
	 * carries a LoginEntity. Both paths re-enable the login button and close the dialog. Only
	 * failure resets isRunning here and clears the password at once.
	 */
	private MyHandler handler = new MyHandler(this){
		@Override
		protected void dealMsg(Message msg) {
			if(msg.what == -1){
				//登陆失败
				isRunning = false;
				if(!isCancel)
					showErrorMsg(msg);
				
				view_psd.setText("");
			}else{
				//登陆成功
				if(msg.obj!=null && !isCancel)
					LoginOK((LoginEntity)msg.obj);
			}
			view_login.setEnabled(true);
			dialog.cancel();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Cleared before super.onCreate, so the value is already in place when the base class
		// setup runs.
		isLogined=false;
		
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		// Trial mode opens the main tabs and starts IM right away, but still builds this screen
		// below. enterTest then stops both the saved-password auto sign-in and the redirect to
		// ExperienceActivity.
		if(getIntent().getBooleanExtra("enterTest", false)){
			enterTest = true;
			//体验模式：直接进入主界面
			startActivity(new Intent(this,MainTabActivity.class));
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			
			//开启IM
			HXUtils.getInstance(this).login();
			if(!GlobalConfig.useOldIm()){
				IMService.start(this);
			}else{
				com.sytavia.manager.main.im2.IMService.start(this);
			}
			
		}
		// The enterfirst launch uses the alternate layout and skips record loading and autofill.
		// isEnterFirst makes exit_login and error_token in onNewIntent restart this activity.
		if(getIntent().getBooleanExtra("enterfirst", false)){
			isEnterFirst = true;
			setContentView(R.layout.login_extras); //填充 登陆界面
			init();// 进入登陆界面。
		}else{
			// Otherwise the layout depends on the OEM flag. The non-ZZTX layout gets the OEM login
			// background only if it contains a login_lay view.
			if(OEMComfig.isZZTX())
				setContentView(R.layout.login_zztx);
			else{
				setContentView(R.layout.login_oem);
				View v = findViewById(R.id.login_lay);
				if(v!=null)
					v.setBackgroundResource(OEMComfig.getOem().LoginBgRes);
			}
			init();// 初始化 view_xxx 内容。
			// Loads records asynchronously. Its callback reads whatever the fields hold when the
			// data arrives to choose an avatar.
			getRecord();
			
			// Coming from registration, the extras fill all three fields and sign in at once,
			// skipping the session autofill. Without extras it falls through to the normal path.
			if(getIntent().getBooleanExtra("register", false)){	
				Bundle bundle = getIntent().getExtras();
				if(bundle!=null){
					view_company.setText(bundle.getString("corp"));
					view_user.setText(bundle.getString("user"));
					view_psd.setText(bundle.getString("pwd"));
					login(null);
					return;
				}
			}
			
			LoginSession loginSession = LoginSession.getInstance();
			// In debug builds with no saved company, fixed sample credentials are put into the
			// session so the autofill below has values to use.
			if(CONSTANT.isDebug  && Util.isEmptyOrNullString(loginSession.getCorpAccount())){
				loginSession.setCorpAccount("aaaa");
				loginSession.setUserAccount("demo");
				loginSession.setUserPwd("PASSWORD_PLACEHOLDER");
			}
			// no saved account: the entry screen (create a company or log in) comes first
			if(Util.isEmptyOrNullString(loginSession.getCorpAccount()) && !enterTest){
				startActivity(new Intent(this,ExperienceActivity.class));
				finish();
				return;
			}
			
			// setText fires textWatcher, which was added in init. While recordData is still null
			// it shows the default avatar, and the loadImage call below then replaces it with the
			// session photo.
			view_company.setText(loginSession.getCorpAccount());
			view_user.setText(loginSession.getUserAccount());
			String pwd = loginSession.getUserPwd();
			
			loadImage(loginSession.getPhotoUrl());
			// 需要自动登陆的情况。有密码。先自动登陆。
			if(!Util.isEmptyOrNullString(pwd) && !enterTest){
				view_psd.setText(pwd);
				if(isFirst)
					login(null);
			}
		}
	}
	
	private void getRecord() {
		// This local handler shadows the field handler, which is kept for sign-in results. When
		// the records arrive they are stored for textWatcher. If the current company and user
		// match a record exactly, that record's photo is shown.
		MyHandler handler = new MyHandler(this){
			@Override
			protected void dealMsg(Message msg) {
				recordData = (List<LoginRecordEntity>) msg.obj;
				if(recordData!=null && recordData.size()!=0){
					String company = view_company.getText().toString().trim();
					String user = view_user.getText().toString().trim();
					if(company.length()>0 && user.length()>0){
						for(LoginRecordEntity e:recordData){
							if(company.equals(e.getCompanyAccount()) && user.equals(e.getUserAccount())){
								loadImage(e.getPhotoUrl());
								break;
							}
						}
					}
				}
			}
		};
		new LoginRecordBll(_this).asynGetLoginRecord(handler); // 读取本地登录记录
	}

	/**
	 * 取消按钮单击事件
	 */
	public void cancelClick(View v){
		// Only flags and UI change here. The worker thread keeps running, but isCancel makes its
		// result be ignored, and the button is re-enabled so the user can try again.
		isRunning = false;
	
		isCancel = true;
		view_login.setEnabled(true);
		if(dialog!=null)
			dialog.cancel();

	}
	
	/**
	 * 登录记录按钮单击事件
	 */
	public void loginRecordClick(View v){
		// Choosing a record there starts this activity with login_record, corp, user and photourl
		// extras, which onNewIntent reads.
		startActivity(new Intent(this,LoginRecordActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * 登录按钮单击事件
	 * 
	 * @param v
	 */
	public void login(View v) {
		//重复登陆判断
		if(!isRunning){
			// A press while a sign-in is running is ignored. A new sign-in clears any earlier
			// cancel.
			isCancel = false;
			isRunning = true;
			
			company = view_company.getText().toString().trim();
			user = view_user.getText().toString().trim();
			psd = view_psd.getText().toString().trim();
			// All three trimmed fields must be non-empty. Otherwise isRunning is reset and a
			// warning is shown without any network call.
			if(!Util.isEmptyOrNullString(company) && !Util.isEmptyOrNullString(user) && !Util.isEmptyOrNullString(psd)){
				Thread thread = new Thread(){
					@Override
					public void run() {
						login(company,user,psd);
					}
				};
				// The dialog is created before the thread starts, so the handler, which cancels
				// it, always finds it set.
				dialog = new MyProgressDialog(this,R.string.logining);
				dialog.show();
				thread.start();
				// The button stays disabled until the handler or cancelClick re-enables it.
				view_login.setEnabled(false);
			}else{
				isRunning = false;
				Util.dialog(this, getString(R.string.login_warning));
			}
		}
	}
	/**
	 * 登陆
	 * 
	 * @param company
	 * @param user
	 * @param psd
	 */
	private void login(String company,String user,String psd){
		// Runs on the worker thread and never touches views; it reports only through handler. Any
		// exception, including a null result, becomes a what -1 message carrying the exception
		// text.
		try {
			PostParams params = new PostParams(false);
			params.add("corpAccount", company);
			params.add("operatorAccount", user);
			params.add("pwd", psd);
			try {
				// The version parameter is android_ followed by versionName. If the package lookup
				// fails, the parameter is left out and the request still goes ahead.
				PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(),0);
				params.add("version", "android_"+info.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			params.add("lastLoginFlag", LoginSession.getInstance().getLastLoginFlag());
			params.add("__devFlag", LoginSession.getInstance().getDevFlag());
			// TypeToken keeps the generic type, so the reply is parsed as a ResultEntity holding a
			// LoginEntity.
			Type type = new TypeToken<ResultEntity<LoginEntity>>(){}.getType();
			ResultEntity<LoginEntity> result = (ResultEntity<LoginEntity>) WebServer.hcPostData("Common/Account/Login2",params,type);
			// If the user cancelled, a normal reply is dropped here and nothing is posted, so the
			// dialog and button stay as cancelClick left them.
			if(!isCancel){
				if(result.isError()){
					handler.sendMessage(-1, result.getError());
				}else {
					handler.sendMessage(0, result.getValue());
				}
			}
		} catch (Exception e) {
			handler.sendMessage(-1, new ResultErrorEntity(e.toString()));
		}
	}
	
	/**
	 * 登陆成功，加入登录记录，更新SESSION
	 * 
	 * @param value
	 */
	private void LoginOK(LoginEntity value){
		//更新session
		LoginSession m = LoginSession.getInstance();
		// Stores the values captured when the sign-in started, not the current field text, along
		// with the ids, names and keys issued by the server. commit(this) is called once, after
		// all the setters.
		m.setCorpAccount(company);
		m.setUserAccount(user);
		m.setUserPwd(psd);
		m.setCorpId(value.getCorpId());
		m.setUserId(value.getOperatorId());
		m.setNick(value.getOperatorName());
		m.setName(value.getOperatorRealName());
		m.setWebApiSecuritySignKey(value.getWebApiSecuritySignKey());
		m.setShortUrlSecuritySignKey(value.getShortUrlSecuritySignKey());
		m.setClientKey(value.getClientKey());
		m.setPhotoUrl(value.getHeadPicture());
		m.setIsOpenCheckV2(value.isIsOpenCheckV2());
		GlobalConfig.setSecretBbsTopicViewToken(value.getSecretBbsTopicViewToken());
		m.commit(this);
		
		//加入登陆记录
		LoginRecordEntity record = new LoginRecordEntity();
		record.setCompanyAccount(company);
		record.setUserAccount(user);
		record.setPhotoUrl(value.getHeadPicture());
		record.setCompanyName(value.getCompanyName());
		record.setUserId(value.getOperatorId());
		record.setTime(Util.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
		new LoginRecordBll(this).asynAddLoginRecord(record);
		
		//登陆IM
		HXUtils.getInstance(this).login();
		// GlobalConfig chooses which IM service starts, the same choice as in trial mode in
		// onCreate.
		if(!GlobalConfig.useOldIm()){
			IMService.start(this);
		}else{
			com.sytavia.manager.main.im2.IMService.start(this);
		}
		
		//拦截
		if(!isCancel){
			view_psd.setText("");
			
			//页面跳转
			Intent intent = null;
			// If onNewIntent stored an intent with a class extra, that class opens with all of its
			// extras. An unknown class name is ignored, and the main tabs open instead.
			if(onNewIntent!=null){
				Bundle bundle = onNewIntent.getExtras();
				if(bundle!=null && bundle.containsKey("class")){
					try {
						intent = new Intent(this,Class.forName(bundle.getString("class")));
						intent.putExtras(onNewIntent);
					} catch (ClassNotFoundException e) {
					}
				}
			}
			
			//跳转到主菜单界面
			if(intent==null){
				intent = new Intent(this,MainTabActivity.class);
			}
			
			//拦截
			if(!isCancel){
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				if(dialog!=null)
					dialog.cancel();
			}
		}
		
	}

	/**
	 * Holds the last intent asking for WeizhanActivity. LoginOK reads it to choose the screen
	 * after sign-in.
	 */
	private Intent onNewIntent;
	@Override
	protected void onNewIntent(Intent intent) {
		// Only the first matching key is acted on. exit_system closes the screen, and exit_login
		// or error_token restart it only in enterfirst mode. register fills all three fields, and
		// login_record fills company and user and asks for the password. A class extra naming
		// WeizhanActivity is kept for after sign-in.
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			if(bundle.containsKey("exit_system")) //退出系统
				finish();
			else if(bundle.containsKey("exit_login")){
				if(isEnterFirst){
					finish();
					Intent i = new Intent(this,LoginActivity.class);
					startActivity(i);
				}
			}else if(bundle.containsKey("error_token")){
				if(isEnterFirst){
					finish();
					Intent i = new Intent(this,LoginActivity.class);
					startActivity(i);
				}
			}else if(bundle.containsKey("register")){
				view_company.setText(bundle.getString("corp"));
				view_user.setText(bundle.getString("user"));
				view_psd.setText(bundle.getString("pwd"));
			}else if(bundle.containsKey("login_record")){
				view_company.setText(bundle.getString("corp"));
				view_user.setText(bundle.getString("user"));
				view_psd.setText("");
				view_psd.requestFocus();
				loadImage(bundle.getString("photourl"));
			}else if(WeizhanActivity.class.getName().equals(bundle.getString("class"))){
				onNewIntent = intent;
			}
		}
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		instance=null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Clears isRunning each time the screen returns. Without this, a sign-in that succeeded
		// and left isRunning set would block the next press.
		isRunning = false;
		WZ.reset();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Must run after setContentView because it looks up the views the other methods use. The
	 * version label and the photo are optional in a layout; both are checked for null before use.
	 */
	private void init(){ //初始化 界面上的 几个组件。
		view_company = (EditText) findViewById(R.id.login_company);
		view_user = (EditText) findViewById(R.id.login_user);
		view_psd = (EditText) findViewById(R.id.login_psd);
		view_login = (TextView) findViewById(R.id.login_commit);

		view_psd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter or D-pad center on key down submits. Returning false still lets the key
				// reach the field.
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
						login(view_login);
					}
				}
				return false;
			}
		});
		TextView view =  (TextView) findViewById(R.id.login_version);
		if(view!=null){
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(),0);
				// The label shows the app name plus versionName, or only the name if the lookup
				// fails.
				view.setText(OEMComfig.getAppName()+" "+info.versionName);
			} catch (Exception e) {
				view.setText(OEMComfig.getAppName());
			}
		}
		view_photo = (ImageView)findViewById(R.id.login_photo);
		// Only company and user are watched, because the avatar depends on just those two fields.
		view_company.addTextChangedListener(textWatcher);
		view_user.addTextChangedListener(textWatcher);
	}
	/**
	 * 根据文本内容改变头像
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the photo of the first record whose company and user both exactly match the
			// trimmed fields. Otherwise, or before records load, it shows the default avatar.
			if(recordData!=null && recordData.size()!=0){
				String company = view_company.getText().toString().trim();
				String user = view_user.getText().toString().trim();
				if(company.length()>0 && user.length()>0){
					for(LoginRecordEntity e:recordData){
						if(company.equals(e.getCompanyAccount()) && user.equals(e.getUserAccount())){
							loadImage(e.getPhotoUrl());
							return;
						}
					}
					loadImage(null);
				}else {
					loadImage(null);
				}
			}else {
				loadImage(null);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Set only in onCreate, for the enterfirst launch.
	 */
	private boolean isEnterFirst;
	private boolean enterTest; //是否体验
	/**
	 * 加载头像
	 * @param url
	 */
	private void loadImage(final String url){
		// Shows the default avatar at once. For a non-empty url it downloads the file on a worker
		// thread, then decodes it on the UI thread through getMaxBitmap with 160 and 160. A null
		// bitmap leaves the default in place.
		if(view_photo!=null){
			view_photo.setImageResource(R.drawable.people_default);
			view_photo.setTag("");
			if(!Util.isEmptyOrNullString(url) && !url.equals(view_photo.getTag())){
				new Thread(){
					@Override
					public void run() {
						final String file = new FileUtil().loadImageForUrl(url);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bitmap image = new ImageCompress().getMaxBitmap(file,160,160);
								if(image!=null){
									view_photo.setTag(url);
									view_photo.setImageBitmap(image);
								}
							}
						});
					}
				}.start();
			}
		}
	}
	
	/**
	 * 背景点击事件
	 * 收起输入框
	 * @param view
	 */
	public void bgClick(View view) {
		// Hides the keyboard using the tapped view's window token, but only when an input method
		// is active.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void cancelButtonClick(View v){
		// Closes the screen with the left-to-right transition.
		finish();
		animationLeftToRight();
	}
}
