/*
 * Manages an emoticon panel that takes turns with the soft keyboard below an edit box. The
 * constructors load the 105 face drawable ids once into a static array shared by all instances,
 * find the faceview_lay panel, and build a ViewPager of 7-by-4 pages with one indicator dot per
 * page. The face button shows the panel while hiding the keyboard, or hides the panel while
 * showing the keyboard, and swaps its icon between the btnRes entries. Outside clicks, edit focus,
 * the back key and the close methods all use closeFaceView, and keybordChangeListener is told
 * after each change. setFaceUtils needs the adapter, so it must come after construction.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.adapter.FacePagerAdapter;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.GlobalConfig;

public class FaceView {
	public static final int imgNum = 105;
	public static final int columnNum = 7;
	public static final int rowNum = 4;
	public static final int emptyImgId = -1;
	public static final int delImgId = -2;
	/**
	 * Filled once under objLock; getIdentifier gives 0 for any face_N drawable that does not
	 * exist.
	 */
	private static int[] faceImgs;
	private LinearLayout faceNumLay;
	private Activity activity;
	private LinearLayout faceLay;
	private Button faceBtn;
	private ImageView faceImgBtn;
	private CallBackListener keybordChangeListener;
	/**
	 * Index 0 is the face icon shown while the panel is closed, and index 1 is the keyboard icon
	 * shown while it is open.
	 */
	private int[] btnRes;
	private FacePagerAdapter adapter;
	private View.OnClickListener faceButtonExtListener;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(faceLay.getVisibility() == View.VISIBLE){
				FaceView.this.closeFaceView();
			}
			if(keybordChangeListener != null) keybordChangeListener.callBack();
		}
	};
	
	private View.OnFocusChangeListener editOnFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus && (faceLay.getVisibility() == View.VISIBLE)){
				FaceView.this.closeFaceView();
			}
			if(keybordChangeListener != null) keybordChangeListener.callBack();
		}
	};
	
	private View.OnClickListener faceButtonListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			if(FaceView.this.faceLay.getVisibility() == View.VISIBLE){
				FaceView.this.closeFaceView();
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				// The host callback runs 100 ms after the keyboard toggle request rather than at
				// once.
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						if(keybordChangeListener != null) keybordChangeListener.callBack();
					}}, 100);
			}
			else{
				if(faceImgBtn != null){ 
					FaceView.this.faceImgBtn.setImageResource(btnRes[1]);
				}
				else if(FaceView.this.faceBtn != null){
					FaceView.this.faceBtn.setBackgroundResource(btnRes[1]);
				}
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS); 
				}
				
				// The panel becomes visible 100 ms after the keyboard hide request, and the host
				// is told only then.
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						FaceView.this.faceLay.setVisibility(View.VISIBLE);
						if(keybordChangeListener != null) keybordChangeListener.callBack();
					}}, 100);
			}
			// Runs at once for both branches, before either delayed task.
			if(faceButtonExtListener != null) faceButtonExtListener.onClick(v);
		}
		
	};
	
	/**
	 * Static, so the lazy fill of the shared faceImgs is guarded across all instances.
	 */
	private static Object objLock = new Object();
	public FaceView(Activity context){
		activity = context;
		btnRes = new int[2];
		btnRes[0] = R.drawable.edit_menu_face_selector;
		btnRes[1] = R.drawable.edit_menu_keybord_selector;
		getFaceImages();
		faceLay = (LinearLayout)context.findViewById(R.id.faceview_lay);
		setFaceView();
	}
	
	public FaceView(Activity context,View parent){
		activity = context;
		btnRes = new int[2];
		btnRes[0] = R.drawable.edit_menu_face_selector;
		btnRes[1] = R.drawable.edit_menu_keybord_selector;
		getFaceImages();
		faceLay = (LinearLayout)parent.findViewById(R.id.faceview_lay);
		setFaceView();
	}
	
	private void setFaceView(){
		ViewPager viewPager = (ViewPager)faceLay.findViewById(R.id.faceview_pager);
		faceNumLay = (LinearLayout)faceLay.findViewById(R.id.faceview_num_lay);
		// Example: a screen 1080 px wide at density 3 gives 1080 - 60 = 1020, then 1023 / 7 = 146
		// per face, so the pager is 1022 by 584.
		int faceViewWidth = (int) (GlobalConfig.getScreenWidth() - (20 *GlobalConfig.getDensity()));
		int faceWidth = (faceViewWidth + 3) / columnNum;
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(faceWidth*columnNum, faceWidth*rowNum));
		adapter = new FacePagerAdapter(activity, faceImgs, faceWidth);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPagerChangeListener());
		// Each dot's id is its page index, so onPageSelected can find it with findViewById inside
		// faceNumLay. The "selected" tag marks the current dot.
		for(int i=0; i<adapter.getCount(); i++){
			Button btn = new Button(activity);
			faceNumLay.addView(btn);
			if(i == 0){
				btn.setBackgroundResource(R.drawable.corners_fece_seclect);
				btn.setTag("selected");
			}
			else{
				btn.setBackgroundResource(R.drawable.corners_fece_nor);
			}
			int width = (int)(6*GlobalConfig.getDensity());
			btn.setLayoutParams(new LinearLayout.LayoutParams(width,width));
			btn.setId(i);
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)btn.getLayoutParams();
			// The margins are raw pixels, while the size above scales with density.
			marginLayoutParams.setMargins(5, 5, 5, 5);
			btn.setLayoutParams(marginLayoutParams);
		}
	}
	
	private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Clears the old "selected" dot first, so only one dot keeps the tag.
			Button button = (Button)faceNumLay.findViewWithTag("selected");
			if(button != null){
				button.setBackgroundResource(R.drawable.corners_fece_nor);
				button.setTag("");
			}
			button = (Button)faceNumLay.findViewById(arg0);
			if(button != null){
				button.setBackgroundResource(R.drawable.corners_fece_seclect);
				button.setTag("selected");
			}
		}}
	
	private void getFaceImages(){
		synchronized (objLock) {
			if(faceImgs == null){
				faceImgs = new int[imgNum];
				for(int i=0; i<imgNum; i++){
					int id = activity.getResources().getIdentifier("face_"+i,
							"drawable", activity.getPackageName());
					faceImgs[i] = id;
				}
			}
		}
	}
	
	/**
	 * When both buttons are set, icon updates go to this ImageView and faceBtn is ignored.
	 */
	public void setFaceImgBtn(ImageView faceImgBtn){
		this.faceImgBtn = faceImgBtn;
		this.faceImgBtn.setOnClickListener(faceButtonListener);
	}
	
	public void setFaceBtn(Button faceBtn){
		this.faceBtn = faceBtn;
		this.faceBtn.setOnClickListener(faceButtonListener);
	}
	
	public void setFaceUtils(FaceUtils faceUtils){
		adapter.setFaceUtils(faceUtils);
	}
	
	public void setKeybordChangeListener(CallBackListener keybordChangeListener){
		this.keybordChangeListener = keybordChangeListener;
	}
	
	public void setViewClickedToCloseFace(View view){
		view.setOnClickListener(onClickListener);
	}
	
	/**
	 * If the panel is open, only the panel is closed; otherwise the keyboard is hidden using the
	 * panel's window token.
	 */
	public void closeKeyBoardAndFaceView(){
		if(faceLay.getVisibility() == View.VISIBLE){
			FaceView.this.closeFaceView();
		}
		else{
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(faceLay.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
		if(keybordChangeListener != null) keybordChangeListener.callBack();
	}
	
	public void setViewFocusLostedToCloseFace(EditText editText){
		editText.setOnFocusChangeListener(editOnFocusListener);
	}
	
	/**
	 * Returns true only for a first, non-repeated back key that closed the panel, so the host can
	 * consume the event.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isClose = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(faceLay.getVisibility() == View.VISIBLE){
				FaceView.this.closeFaceView();
				isClose = true;
			}
		}
		return isClose;
	}
	
	public boolean close() {
		boolean isClose = false;
		if(faceLay.getVisibility() == View.VISIBLE){
			FaceView.this.closeFaceView();
			isClose = true;
		}
		return isClose;
	}
	
	/**
	 * Behaves the same as close() and ignores which key was pressed.
	 */
	public boolean onKeyUp() {
		boolean isClose = false;
		if(faceLay.getVisibility() == View.VISIBLE){
			FaceView.this.closeFaceView();
			isClose = true;
		}
		return isClose;
	}
	
	public void closeFaceView(){
		faceLay.setVisibility(View.GONE);
		if(faceImgBtn != null){ 
			faceImgBtn.setImageResource(btnRes[0]);
		}
		else if(faceBtn != null){
			faceBtn.setBackgroundResource(btnRes[0]);
		}
	}

	public void setFaceButtonExtListener(View.OnClickListener faceButtonExtListener) {
		this.faceButtonExtListener = faceButtonExtListener;
	}
}
