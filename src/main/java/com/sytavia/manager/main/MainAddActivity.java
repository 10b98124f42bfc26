/*
 * Shows a quick-add menu as two panels, each one screen wide, side by side inside a container
 * twice the screen width. The left grid opens the weibo editor and, after module-enable checks,
 * the location report, action, plan and summary editors. Its approval item slides the container
 * left to reveal a right grid of four workflow types. Picking a type asks WorkFlowBll for add
 * rights, first initializing leave or business trip data where needed, and the shared handler
 * opens the workflow editor when the rights reply arrives. Most exits finish the page with a
 * right-to-left animation.
 */
package com.sytavia.manager.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.bll.WorkFlowBll;
import com.sytavia.manager.entity.ImgTitle;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.more.flow.EditActivity;
import com.sytavia.manager.more.schedule.edit.AddLocationReportActivity;
import com.sytavia.manager.more.schedule.edit.DailySummaryActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.adapter.ImgTitleAdapter;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MainAddActivity extends BaseActivity {
	/**总层*/
	private View lay;
	
	/**
	 * These are the left grid labels; in init() position i pairs names[i] with the i-th image.
	 */
	private String[] names;
	
	/**流程模块*/
	private Module[] flowModule;
	
	/**
	 * This is created only in flowInit when some workflow module is enabled, so otherwise it stays
	 * null; its replies go to handler.
	 */
	private WorkFlowBll bll;
	
	/**
	 * This holds the current loading dialog and is null when none is showing.
	 */
	private MyProgressDialog dialog;
	
	/**是否有审批权限*/
	private boolean hasFlowRight;
	
	private ModuleEnableRightBll enableBll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_add);
		enableBll=new ModuleEnableRightBll();
		init();
	}
	
	/**
	 * The cached screen width: the container is twice this wide, and the right panel is on screen
	 * when the container's left edge is at -screenWidth.
	 */
	private int screenWidth;
	
	private void init() {
		names=getResources().getStringArray(R.array.more_app_add);
		int[] imgs = {R.drawable.main_add_weibo, R.drawable.main_add_lr, 
				R.drawable.main_add_action, R.drawable.main_add_plan, 
				R.drawable.main_add_summary, R.drawable.main_add_flow};
		List<ImgTitle> data = new ArrayList<ImgTitle>();
		// names must have no more entries than imgs (six), or imgs[i] throws; each item's index
		// matches the grid position that itemClick switches on.
		for(int i=0;i<names.length;i++)
		{
			data.add(new ImgTitle(imgs[i], names[i], i));
		}
		GridView listView = (GridView) findViewById(R.id.main_add_left_list);
		listView.setAdapter(new ImgTitleAdapter(this, data, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				itemClick(arg2);
			}
		}));
		lay=findViewById(R.id.main_add_lay);
		screenWidth=GlobalConfig.getScreenWidth();
		// A width of 2*screenWidth, for example 2160 on a 1080 screen, lets both 1080-wide panels
		// sit side by side with only one visible at a time.
		lay.setLayoutParams(new LayoutParams(screenWidth*2,LayoutParams.MATCH_PARENT));
		View lay_left=findViewById(R.id.main_add_left);
		// Making the panels clickable lets taps on their empty background reach the listeners
		// below: the left panel closes the page and the right panel slides back.
		lay_left.setClickable(true);
		lay_left.setLayoutParams(new LayoutParams(screenWidth,LayoutParams.MATCH_PARENT));
		View lay_right=findViewById(R.id.main_add_right);
		lay_right.setClickable(true);
		lay_right.setLayoutParams(new LayoutParams(screenWidth,LayoutParams.MATCH_PARENT));

		// flowInit fills the right panel only when some workflow module is enabled; otherwise that
		// panel stays empty.
		flowInit();
		lay_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelButtonClick(v);
			}
		});
		lay_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slideView(false);
			}
		});
	}
	
	/**点击事件*/
	private void itemClick(int which)
	{
		if (which != 0) //微博 不需要加载模块开启信息
		{
			// When isLoadingOver returns false, the tap is dropped and the page stays open.
			if (!enableBll.isLoadingOver(_this))
				return;
		}
		Intent i = null;
		switch(which)
		{
		case 0:
			i = new Intent(_this, com.sytavia.manager.main.weibo.edit.EditActivity.class);
			// Request code 1000 is matched in onActivityResult, which passes the editor's result
			// on and closes this page.
			startActivityForResult(i, 1000); //返回时关闭本页面
			animationRightToLeft();
			return;
		case 1:
			// Cases 1 to 4 all need the Plan module; when it is off, i stays null, the disabled
			// screen is shown, and the page still finishes below.
			if (enableBll.keyEnable(Module.Plan))
			{
				i = new Intent(_this, AddLocationReportActivity.class);
			}
			else
			{
				enableBll.showModuleDisEnableActivity(_this,
						Module.Plan.toString(), getString(R.string.more_schedule));
			}
			
			break;
		case 2:
			if (enableBll.keyEnable(Module.Plan))
			{
				i = new Intent(_this, EditScheduleActivity.class);
				i.putExtra("type", ScheduleType.Action.ordinal());
			}
			else
			{
				enableBll.showModuleDisEnableActivity(_this,
						Module.Plan.toString(), getString(R.string.more_schedule));
			}
			
			break;
		case 3:
			if (enableBll.keyEnable(Module.Plan))
			{
				i = new Intent(_this, EditScheduleActivity.class);
				i.putExtra("type", ScheduleType.Plan.ordinal());
			}
			else
			{
				enableBll.showModuleDisEnableActivity(_this,
						Module.Plan.toString(), getString(R.string.more_schedule));
			}
			
			break;
		case 4:
			if (enableBll.keyEnable(Module.Plan))
			{
				i = new Intent(_this, DailySummaryActivity.class);
			}
			else
			{
				enableBll.showModuleDisEnableActivity(_this,
						Module.Plan.toString(), getString(R.string.more_schedule));
			}
			break;
		case 5://审批
			// With any workflow right, the tap only slides to the right panel and the page stays
			// open.
			if(hasFlowRight) {
				slideView(true);
				return;
			}

			// Without any workflow right, the disabled screen is shown for the Activity module and
			// this page stays open.
			enableBll.showModuleDisEnableActivity(_this,
					Module.Activity.toString(), getString(R.string.work_flow_activity));
			return;
		}
		if(i!=null){
			i.putExtra("class", _this.getClass().getName());
			startActivity(i);
		}
		// This is reached by cases 1 to 4 whether or not an editor was started.
		finish();
		animationRightToLeft();
	}
	
	private void flowInit() {
		// This is true when any of the four workflow modules is enabled.
		hasFlowRight = (enableBll.keyEnable(Module.Activity) || 
									enableBll.keyEnable(Module.Fee) || 
									enableBll.keyEnable(Module.Leave) || 
									enableBll.keyEnable(Module.BusinessTrip));
		if (hasFlowRight)
		{
			// flowModule follows the same order as the right grid's labels and images, so position
			// arg2 maps to flowModule[arg2].
			flowModule=new Module[]{
					Module.Activity, Module.Fee, 
					Module.Leave, Module.BusinessTrip};
			bll=new WorkFlowBll(_this, 0, handler);
			
			// The local names shadows the field and is final so the click listener can read the
			// workflow labels.
			final String[] names=getResources().getStringArray(R.array.more_app_add_flow);
			int[] imgs = {R.drawable.main_add_activity, R.drawable.main_add_fee, 
					R.drawable.main_add_leave, R.drawable.main_add_businesstrip};
			List<ImgTitle> data = new ArrayList<ImgTitle>();
			for(int i=0;i<names.length;i++)
			{
				data.add(new ImgTitle(imgs[i], names[i], i));
			}
			GridView listView = (GridView) findViewById(R.id.main_add_right_list);
			listView.setAdapter(new ImgTitleAdapter(this, data, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					
					if (!enableBll.keyEnable(flowModule[arg2])) {
						enableBll.showModuleDisEnableActivity(_this,
								flowModule[arg2].toString(), names[arg2]);
						return;
					}

					// Leave and business trip need their workflow data initialized first;
					// iniWorkFlowData is given handler, 1 and the position, and the handler's
					// what-1 branch then requests rights with msg.arg1+1, matching the direct call
					// below.
					if ((flowModule[arg2] == Module.Leave && 
							!enableBll.keyEnable(Module.LeaveIsInit)) ||
							(flowModule[arg2] == Module.BusinessTrip &&
							!enableBll.keyEnable(Module.BusinessTripIsInit))) {
						showLoadingDialog(getString(R.string.flow_add_load));
						enableBll.iniWorkFlowData(handler, 1, arg2);
					} else {
						showLoadingDialog(getString(R.string.flow_add_load));
						// The workflow type is the position plus one; for example, business trip
						// at position 3 asks for type 4.
						bll.getAddRight(-1, 0, arg2+1);
					}
				}
			}));
		}
	}
	
	@Override
	public void showLoadingDialog(String msg) {
		// When Util.isEmptyOrNullJSString accepts msg, an empty message is shown instead.
		if(Util.isEmptyOrNullJSString(msg))
			msg="";
		// A new dialog is created on each call, and the field keeps only the latest one.
		dialog = new MyProgressDialog(_this,msg);
		dialog.setCanCancel(true);
		dialog.show();
	}
	
	@Override
	public void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			// Clearing the field makes a repeated hide do nothing until the next show.
			dialog = null;
		}
	}
	/**
	 * what -1 closes the loading dialog and shows the error; 0 carries the workflow type in arg1
	 * and replaces this page with the workflow editor; 1 follows module initialization; other
	 * codes are ignored.
	 */
	private MyHandler handler=new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				hideLoadingDialog();
				showErrorMsg(msg);
			} else if(msg.what==0) {
				hideLoadingDialog();
				Intent intent = new Intent(_this, EditActivity.class);
				intent.putExtra("type", msg.arg1);
				intent.putExtra("class", _this.getClass().getName());
				startActivity(intent);
				finish();
				animationRightToLeft();
				return;
			} else if (msg.what == 1) { //模块初始化完成后获取添加权限
				bll.getAddRight(-1, 0, msg.arg1+1);
			}
		}
	};
	
	/**关闭*/
	@Override
	public void cancelButtonClick(View v) {
		finish();
		animationRightToLeft();
	}
	
	/**滑回左侧*/
	public void cancelToLeftClick(View v) {
		slideView(false);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back with no repeat while the container's left edge is negative (right panel showing)
		// slides back; any other key-up, including back on the left panel, closes the page, and
		// returning true consumes every key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && lay.getLeft() < 0)
			slideView(false);
		else
			cancelButtonClick(null);
		return true;
	}
	
	private void slideView(final boolean isOpen) {
		// Any running slide is stopped, and the new slide starts 10 ms later on the handler's
		// thread.
		lay.clearAnimation();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				slideViewDelayed(isOpen);
			}
		}, 10);
	}
	
	private void slideViewDelayed(boolean isOpen) {
		// The target is -screenWidth to show the right panel and 0 to show the left.
		int leftMargin = isOpen ? -screenWidth : 0;
		int startMargin = lay.getLeft();
		// When the container is within 2 px of the target, for example target 0 and left edge 1,
		// the margin is set directly without animating.
		if (Math.abs(leftMargin - startMargin) < 2)
		{
			lay.clearAnimation();//不要动画了
			// The cast holds because init gave lay LinearLayout.LayoutParams, a MarginLayoutParams
			// subclass.
			MarginLayoutParams m = (MarginLayoutParams)lay.getLayoutParams();
			m.leftMargin = leftMargin;
			lay.setLayoutParams(m);
			return;
		}
		// The animation moves by the difference; for example, opening from 0 on a 1080 screen
		// moves -1080 px over 400 ms.
		TranslateAnimation animation=new TranslateAnimation(0,leftMargin - startMargin,0,0);
		animation.setDuration(400);
		final int targetMargin =  leftMargin;
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation moves only the drawing, so at the end the left margin is
				// set to the target to keep the panel where it slid to.
				lay.clearAnimation();
				MarginLayoutParams m = (MarginLayoutParams)lay.getLayoutParams();
				m.leftMargin = targetMargin;
				lay.setLayoutParams(m);
			}
		});
		MyLog.i("slideView "+isOpen);
        lay.clearAnimation();
        lay.startAnimation(animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) { //返回处理
			// The weibo editor's resultCode is passed back to the caller with an intent naming
			// TrendsActivity, then this page closes; other request codes are ignored.
			setResult(resultCode, new Intent(_this, TrendsActivity.class));
			animationRightToLeft();
			finish();
		}
	}
}
