/*
 * Shows a web-based feed page inside the base activity's web view and connects it to native
 * screens. onCreate loads the page with a JavaScriptInterface bridge, and the module-rights
 * callback then reveals a draggable "more" button linked to the back-to-top button. The page calls
 * the bridge to show or hide that button, open details, or post handler messages 0 and 1, which
 * dealExtMessage turns into module navigation. OK results from other screens run the page's
 * reloadAllData. While the activity is resumed, a shake opens the posting screen, ignoring shakes
 * within two seconds of the last accepted one.
 */
package com.sytavia.manager.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.more.MoreActivity;
import com.sytavia.manager.more.bbs.BbsPsdActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MoveableButton;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.ShakeListener;

public class TrendsActivity extends BaseActivity {

	private ArrowButton view_title;
	private ImageView btn_totop;// 返回顶部
	private ImageView btn_more;

	private ShakeListener mShakeListener; // 震动监听器
	/**
	 * Time in ms of the last accepted shake; starting at 0 means the first shake always passes the
	 * 2000 ms check.
	 */
	private long time;
	/**
	 * Methods on this bridge are called from the page off the UI thread, so its view work goes
	 * through runOnUiThread or the handler.
	 */
	private JavaScriptInterface jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.main_trends);

		view_title = (ArrowButton) this.findViewById(R.id.toolbar_title);
		view_title.setTitle(R.string.trends_type_all);
		// The tag holds the filter value of the "all" type; TrendsTypePop replaces the title, id
		// and tag when another type is picked.
		view_title.setTag(getString(R.string.trends_type_value_all));

		btn_totop = (ImageView) findViewById(R.id.btn_totop);

		btn_more = (ImageView) findViewById(R.id.btn_more);

		// The module-rights request that follows reports back through listener, and that callback
		// is where btn_more is made visible.
		this.setWebView();

		//显示“更多”供能
		new ModuleEnableRightBll().waitToGetModuleEnableRight(this._this, listener);
	}
	
	
	
	private void setWebView() {
		jsInterface = new JavaScriptInterface();
		super.setWebView("page2/weibo/list", jsInterface);
	}

	/**
	 * 显示动态类型筛选
	 * 
	 * @param v
	 */
	public void typeButtonClick(View v) {
		// The popup flips the title's arrow when built and reverses it when dismissed.
		new TrendsTypePop(this, view_title).show();
	}
	
	/**
	 * 模块权限加载完成后显示“更多”按钮
	 */
	private CallBackListener listener = new CallBackListener() {
		
		@Override
		public void callBack(String... result) {
			btn_more.setVisibility(View.VISIBLE);
			// getDimension returns pixels as a float, truncated here for MoveableButton.
			int toobarH = (int)getResources().getDimension(R.dimen.toolbar_height);
			MoveableButton btn = new MoveableButton(btn_more, toobarH, false, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(_this, MoreActivity.class));
					AnimationUtil.setRightToLeft();
				}
			});
			// showBtnToTop later moves btn_more's bottom margin when this to-top button appears.
			btn.setToTopBtn(btn_totop);
		}
	};

	@Override
	public void menuButtonClick(View v) {
		Intent intent = new Intent(this._this, MyCenterActivity.class);
		// Request code 0 is not an image code, so an OK result from this screen also reloads the
		// feed in onActivityResult.
		this.startActivityForResult(intent, 0);
		AnimationUtil.setRightToLeft();
	}

	/**
	 * 发动态
	 * 
	 * @param v
	 */
	public void addButtonClick(View v) {
		try {
			Intent intent = new Intent(this._this, MainAddActivity.class);
			// Code 1000 is the posting request that onActivityResult checks first to reload the
			// feed.
			this.startActivityForResult(intent, 1000);
			AnimationUtil.setLeftToRight();
		} catch (Exception ex) {
		}
	}
	
	public void checkOnClick(View v) {
		ModuleEnableRightBll bll = new ModuleEnableRightBll();
		// Navigation happens only once module rights have finished loading; before that the tap
		// does nothing.
		if(bll.isLoadingOver(_this))
			bll.stepToModule(_this, com.sytavia.manager.entity._enum.Module.CheckOn.toString(), getString(R.string.more_schedule));
	}

	/**
	 * 移至顶部
	 * 
	 * @param v
	 */
	public void toTopBtnClick(View v) {
		v.setVisibility(View.GONE);
		if (myWebView != null && myWebView.getRefreshableView() != null) {
			// run() is called directly for the first step and then reschedules itself until the
			// view is at the top.
			new SmoothScrollRunnable(myWebView.getRefreshableView()).run();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back key-up is handled, and it goes home through LoginOut instead of
		// finishing; everything else goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 防止重复点击
			LoginOut logOut = new LoginOut();
			logOut.backHome(_this);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		// 初始化震动监听器
		mShakeListener = new ShakeListener(this);
		// A new listener is created on each resume; onPause stops it, so shakes are only handled
		// while the activity is in front.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				long temp = System.currentTimeMillis();
				if (temp - time > 2000) { // 延迟，防止出现多个发表页面
					time = temp;
					addButtonClick(null);
				}
			}
		});

		super.onResume();
	}

	@Override
	protected void onPause() {
		// 停止震动监听器
		if (mShakeListener != null)
			mShakeListener.stop();

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 停止震动监听器
		if (mShakeListener != null)
			mShakeListener.stop();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches reload the page; OK results for image request codes are the only ones that
		// skip the reload.
		if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
			this.runJs("reloadAllData");
		}
		else if (resultCode == Activity.RESULT_OK && !RequestCode.isImageCode(requestCode)) {
			this.runJs("reloadAllData");
		}
	}
	
	
	class JavaScriptInterface extends WeiboJSInterface {
		
		public JavaScriptInterface() {
			super.setTab(true);
		}
		
		@JavascriptInterface
		public void updateImage(String callbackAfterReady, String callbackAfterSelected, String callbackAfterFailed) {
			// The page's three callback names are passed through unchanged; the other arguments
			// are fixed for this page.
			updateImageBase(callbackAfterReady, callbackAfterSelected, callbackAfterFailed, null
					, null, "UploadWeiboPicture1",
					false, null, 640,
					454);
		}
		
		@Override
		protected boolean dealExtMessage(Message msg){
			boolean result = true;
			// What 0 and 1 are sent by showWorkFlowList and showScheduleList, so the navigation
			// runs wherever handler delivers messages rather than on the bridge's thread.
			switch(msg.what){
				case 0:
					//工作流
					ModuleEnableRightBll bll = new ModuleEnableRightBll();
					if(bll.isLoadingOver(_this))
						bll.stepToWorkFlow(_this, getString(R.string.more_flow), true);
					break;
				case 1:
					//计划&日程安排
					bll = new ModuleEnableRightBll();
					if(bll.isLoadingOver(_this))
						bll.stepToModule(_this, com.sytavia.manager.entity._enum.Module.Plan.toString(), getString(R.string.more_schedule));
					break;
				default:
					result = super.dealExtMessage(msg);
					break;
			}
			return result;
		}
		
		@Override
		@JavascriptInterface
		public void stepToDetail(final String id, String detailType) {
			// Matching is case-insensitive and a null type goes to the base class; password
			// entries open BbsPsdActivity with the id and this activity's class name.
			if(detailType != null && "pwd".equalsIgnoreCase(detailType)) {
				Intent intent = new Intent(activity, BbsPsdActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("class", activity.getClass().getName());
				activity.startActivityForResult(intent, 0);
				setAnimationRight();
			}
			else {
				super.stepToDetail(id, detailType);
			}
		}
		
		@JavascriptInterface
		public void refreshMsgNum() {
			MainTabActivity.updateMsgNum();
		}
		
		@JavascriptInterface
		public void showWorkFlowList(){
			handler.sendEmptyMessage(0);
		}
		
		@JavascriptInterface
		public void showScheduleList(){
			handler.sendEmptyMessage(1);
		}
		
		@JavascriptInterface
		public void showMyCenter(){
			
		}

		@JavascriptInterface
		public void showBtnToTop() {
			// The check runs before posting, so repeated calls while the button is visible, or
			// while the activity is finishing, do nothing.
			if (btn_totop.getVisibility() == View.GONE && activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_totop.setVisibility(View.VISIBLE);

						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) btn_more.getLayoutParams();
						MyLog.i("showtotopbtn" + "   morebtnbottom=" + mlp.bottomMargin);
						int end = -1;
						// Snaps btn_more when it sits at the right edge: at density 2, 55 dp is
						// 110 px and 110 dp is 220 px, so a bottom margin of 80 px ends at 0, a
						// margin of 150 px ends at 220 px, and margins outside 2 to 219 px leave
						// end at -1 with no move.
						if (mlp.rightMargin == 0 && mlp.bottomMargin > 1 && mlp.bottomMargin < DisplayUtil.dip2px(_this, 55)) {
							end = 0;
						} else if (mlp.rightMargin == 0 && mlp.bottomMargin > 1 && mlp.bottomMargin < DisplayUtil.dip2px(_this, 110)) {
							end = DisplayUtil.dip2px(_this, 110);
						}
						if (end != -1) {
							final int f_end = end;
							// Positive Y moves down, so the margin of 80 px slides down 80 px and
							// the margin of 150 px slides up 70 px, matching the new margin.
							TranslateAnimation anim = new TranslateAnimation(0, 0, 0, mlp.bottomMargin - end);
							anim.setInterpolator(new AccelerateDecelerateInterpolator());
							anim.setDuration(200);
							anim.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Clearing the animation before setting the margin keeps the
									// offset from being applied on top of the new margin.
									btn_more.clearAnimation();
									ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btn_more.getLayoutParams();
									lp.bottomMargin = f_end;
									btn_more.setLayoutParams(lp);
								}
							});
							btn_more.startAnimation(anim);
						}
					}
				});
			}
		}

		@JavascriptInterface
		public void hideBtnToTop() {
			if (btn_totop.getVisibility() == View.VISIBLE && activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_totop.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	final class SmoothScrollRunnable implements Runnable {
		private int deltaY;
		private WebView view;
		private MyHandler handler;

		public SmoothScrollRunnable(WebView view) {
			this.view = view;
			handler = new MyHandler(_this);
			// Each step scrolls a twentieth of the starting offset, e.g. 2000 px gives 100 px per
			// 10 ms tick. Below 20 px the step is 0 and run() jumps straight to the top.
			deltaY = view.getScrollY() / 20;
		}

		@Override
		public void run() {
			if (view.getScrollY() != 0) {
				// When the remaining offset is below one step it jumps to 0 rather than
				// overshooting: starting at 2010 with a step of 100, the last 10 px are done by
				// scrollTo.
				if (deltaY == 0 || view.getScrollY() < deltaY) {
					view.scrollTo(0, 0);
				} else {
					view.scrollBy(0, -deltaY);
					// Each step is rescheduled 10 ms later until the top is reached.
					handler.postDelayed(this, 10);
				}
			}
		}
	}
}
