/*
 * Shows one employee's profile page: a header with name, summary and photo, plus a web view with
 * two tabs for the employee's posts and details. When the intent carries an entity it is shown at
 * once; otherwise the id goes to WeiboBll, whose result comes back through the handler and fills
 * the same header. When the id is empty or equals the signed-in user's id, the page switches to
 * "mine" labels, a settings menu and a reload on resume. Scripts in the page call back through the
 * inner JavaScriptInterface to read the id and open other profiles, detail pages, mail or phone
 * actions.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeiboBll;
import com.sytavia.manager.entity.weibo.EmployeeEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.main.my.SettingBasicsActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.load.ImageLoader;
import com.sytavia.manager.tool.pulltorefresh.library.PullToRefreshBase;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

public class EmployeeActivity extends BaseActivity {
	
	private WeiboBll bll;
	private RadioGroup radiogroup;
	private String employeeId="";
	private EmployeeEntity entity;
	private boolean isSelf=false;
	private ImageView rightBtn;
	private ImageView view_photo;
	private String employeeName="";
	
	/**
	 * Static so another screen can request a reload; onCreate clears it, and onResume reloads only
	 * once per raise and only on the user's own page.
	 */
	public static boolean isRequireRefresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_employee);
		
		isRequireRefresh=false;
		
		init();
		setWebView();
	}
	private void init() {
		Bundle bundle=this.getIntent().getExtras();
		// No extras at all also means the signed-in user's page.
		if(bundle==null)
			bundle=new Bundle();
		
		//每一项都必须先检测是否存在
		if(bundle!=null){
			employeeId=bundle.getString("id");
			
			if(bundle.containsKey("text")){
				// Strips every '@' and '*' so the name can be compared with names sent from the
				// page, e.g. "@abc*" becomes "abc".
				employeeName=bundle.getString("text").replaceAll("@", "").replaceAll("\\*", "").trim();
			}
			
			if(Util.isEmptyOrNullJSString(employeeId)){//如果是自己
				employeeId=LoginSession.getInstance().getUserId();
				employeeName=LoginSession.getInstance().getName();
			}
			
			rightBtn=(ImageView)this.findViewById(R.id.toolbar_btn_menu);
			
			// Decides whether the page is for the signed-in user.
			if(LoginSession.getInstance().getUserId().equals(employeeId)){//如果是自己
				TextView title=(TextView)this.findViewById(R.id.toolbar_title);
				RadioButton rb1=(RadioButton)this.findViewById(R.id.emp_main);
				RadioButton rb2=(RadioButton)this.findViewById(R.id.emp_info);
				title.setText(R.string.emp_weibo_tab_mine);
				rb1.setText(R.string.emp_weibo_tab_mine);
				rb2.setText(R.string.emp_info_tab_mine);
				
				isSelf=true;
				// The menu button is kept only for the own page; for others it stays hidden until
				// dealBasicsInfo shows it once the entity is known.
				rightBtn.setImageResource(R.drawable.toolbar_set_selector);
			}else{
				rightBtn.setVisibility(View.GONE);
			}
		}
		
		// A passed entity skips the network request; the bll is still created here because the
		// menu, sms and phone buttons call it.
		if(bundle!=null && bundle.containsKey("entity")){
			entity=(EmployeeEntity)bundle.get("entity");
			bll=new WeiboBll(handler);
			dealBasicsInfo();
		}else{
			refresh();
		}
		
		radiogroup=(RadioGroup)this.findViewById(R.id.emp_radiogroup);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs reloads the web view rather than keeping two pages alive.
				refreshHtml(checkedId == R.id.emp_main);
			}
		});
	}
	/*
	 * 假设id已知，获取数据
	 */
	private void refresh(){
		// The bll is created lazily so that both the first load and the reload in onResume reuse
		// one instance; with a passed entity init creates it, as the buttons use it.
		if(bll==null){
			bll=new WeiboBll(handler);
		}
		bll.getFrendInfo(employeeId);
	}
	/**
	 * 处理联系人基本信息
	 */
	protected void dealBasicsInfo() {
		// Also runs for the own page, so the menu button becomes visible there too.
		rightBtn.setVisibility(View.VISIBLE);//显示菜单按钮
		
		TextView textView_name=(TextView)this.findViewById(R.id.emp_name);
		TextView textView_intro=(TextView)this.findViewById(R.id.emp_intro);
		textView_name.setText(entity.getName());
		// With p as 10dp in pixels, a missing summary gives the name a top padding of 2.5p to
		// centre it alone (p=20 gives 50), and a summary gives p; left padding is always 2p.
		int padding=DisplayUtil.dip2px(_this, 10);
		if(Util.isEmptyOrNullString(entity.getSummary())){
			textView_name.setPadding(padding*2, (int)(padding*2.5), padding, 0);
			textView_intro.setVisibility(View.GONE);
		}else{
			textView_name.setPadding(padding*2, padding, padding, 0);
			textView_intro.setVisibility(View.VISIBLE);
			textView_intro.setText(entity.getSummary());
		}
		
		view_photo=(ImageView)this.findViewById(R.id.emp_photo);
		
		new ImageLoader().load(_this, view_photo, entity.getHeadPicture(), null);
	}

	private void setWebView() {
		super.setWebView(null,new JavaScriptInterface());
		
		Bundle bundle=this.getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing key, so only tab==1 opens the details tab; with no
		// extras at all the else branch also opens the details tab.
		if(bundle!=null && bundle.getInt("tab")!=1)
			refreshHtml(true);
		else{
			RadioButton rb=(RadioButton)this.findViewById(R.id.emp_info);
			rb.setChecked(true);
			refreshHtml(false);
		}
		
	}
	private void refreshHtml(boolean isMain) {
		if(isMain){
			// The posts tab uses a white loading background, the details tab the default colour;
			// myWebView is checked as it may not exist yet.
			setLoadingBgWhite();
			loadUrlByType("page2/baseinfo/employeeweblist", "id="+employeeId);
		}
		else{
			if(myWebView!=null){
				myWebView.setLoadingBgColor(PullToRefreshBase.BgColor.DEFAULT);
			}
			loadUrlByType("page2/baseinfo/employee", "id="+employeeId);
		}
	}
	/**
	 * 按钮操作
	 */
	@Override
	public void menuButtonClick(View v) {
		// The own page opens settings with request code 0; for others the menu acts on the loaded
		// entity, doing nothing until one has arrived.
		if(isSelf){//自己，跳转到设置页面
			Intent intent=new Intent(_this,SettingBasicsActivity.class);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}else
			if(entity!=null)//非自己，进行联系人操作
				bll.menuButtonClick(_this,v,entity);
	}
	/**
	 * 按钮操作
	 */
	public void smsButtonClick(View v) {
		// Code 1 goes to the bll for the sms button and code 0 for the phone button; both are
		// ignored on the own page or before the entity is known.
		if(!isSelf && entity!=null)
			bll.dealButtonClick(this,entity,1);
	}
	/**
	 * 按钮操作
	 */
	public void phoneButtonClick(View v) {
		if(!isSelf && entity!=null)
			bll.dealButtonClick(this,entity,0);
	}
	public void photoClick(View v){
		if(view_photo!=null){
			// The viewer opens only when the photo view carries a tag, whose text is passed as a
			// url-type path.
			Object tag=view_photo.getTag();
			if(tag!=null){
				Intent i=new Intent(this,ShowImageActivity.class);
				String url=view_photo.getTag().toString();
				i.putExtra("path", url);
				i.putExtra("pathType", "url");
				startActivity(i);
				
				animationRightToLeft();
			}
		}
	}
	@Override
	protected void onResume() {
		if(isRequireRefresh){
			isRequireRefresh=false;
			
			// Reloads both the header data and the currently selected tab.
			if(isSelf){
				refresh();
				refreshHtml(radiogroup.getCheckedRadioButtonId()==R.id.emp_main);
			}
			
		}
		super.onResume();
	}
	
	private MyHandler handler=new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			// Messages without an object are ignored; what -1 shows an error and what 1 carries
			// the fetched entity, which replaces the current one.
			if(msg.obj!=null){
				if(msg.what==-1){
					this.showErrorMsg(msg);
				}else if(msg.what==1){
					entity=(EmployeeEntity)msg.obj;
					dealBasicsInfo();
				}
			}
		};
	};
	
	class JavaScriptInterface extends WeiboJSInterface{
		/**
		 * 获取成员id
		 */
		@JavascriptInterface
		public String getFrendId(){
			return employeeId;
		}
		/**
		 * 跳转到其他成员页面
		 */
		@JavascriptInterface
		public void stepToFrend(String id) {
			// Asking for the employee already shown does nothing, so the page never stacks a copy
			// of itself.
			if(!employeeId.equals(id)){
				Intent i=new Intent(EmployeeActivity.this,EmployeeActivity.class);
				i.putExtra("id", id);
				EmployeeActivity.this.startActivity(i);
				animationRightToLeft();
			}
		};
		/**
		 * 跳到详情
		 * @param text 名称
		 */
		@JavascriptInterface
		public void detailsProxy(String text){
			String name=text.replaceAll("@", "").replaceAll("\\*", "").trim();
			// The cleaned name is compared with the name from the intent and with the loaded
			// entity's nickname and name; only a name matching none of them opens
			// WeiboStepActivity, and the raw text is passed on.
			if(!name.equals(employeeName)){//自己
				//非当前成员则跳转
				if(entity==null || !(name.equals(entity.getNickName()) || name.equals(entity.getName()))){
					Intent i=new Intent(activity,WeiboStepActivity.class);
					i.putExtra("name", text);
					activity.startActivity(i);
					setAnimationRight();
				}
				
			}
		};
		
		@JavascriptInterface
		public void openMail(String email) {
			new IntentAction().sendMail(activity,email);
			animationRightToLeft();
		}
		@JavascriptInterface
		public void openPhone(final String numStr) {
			new MyAlertDialog(activity).setItems(R.array.telphone_menu, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty or null value from the script becomes "" before dialling or
					// texting; item 1 calls and every other item sends an sms.
					String num=Util.isEmptyOrNullJSString(numStr)?"":numStr;
			           if(which==1){
			        	   new IntentAction().sendCall(activity,num);
			        	   animationRightToLeft();
			           }else{
			        	   new IntentAction().sendSms(activity,num);
			        	   animationRightToLeft();
			           }
				}
			}).show();
		}
	}
	
	
	
}
