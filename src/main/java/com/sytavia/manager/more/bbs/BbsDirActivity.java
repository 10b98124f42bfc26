/*
 * Shows one forum category's topic list in a web view, with a horizontal strip of tag tabs above
 * it. Swipes and taps move between tabs, and an underline indicator animates to the chosen one.
 * onCreate reads the category list and index from the intent, sets the title, asks BbsBll for the
 * tag list and loads the page. Each tag list arrives through the handler, which rebuilds the strip
 * and, after the first arrival, sends the category and tag filter to the page. isLoading blocks
 * further tab changes until the indicator animation ends and the page has been refreshed.
 */
package com.sytavia.manager.more.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.entity.bbs.BbsItemEntity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.custom.MenuCheckPop.CallBack;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.SwipTouchListener.SwipListener;

import java.util.ArrayList;

public class BbsDirActivity extends BaseActivity {
	private ArrowButton view_title;
	private BbsBll bll;
	private ArrayList<BbsItemEntity> categorylist;
	/**
	 * Position of the current category in categorylist; every title, request and filter reads
	 * categorylist.get(categoryIndex).
	 */
	private int categoryIndex = 0;
	private LinearLayout lay_tab;
	private HorizontalScrollView scr_tab;
	/**
	 * lastTab is the tab being left and nextTab is the selected tab; both are null while the strip
	 * is hidden.
	 */
	private Button lastTab, nextTab;
	private View currentTabBg;
	/**
	 * Density is cast to int before multiplying, so a density of 1.5 gives 1 * 10 = 10 px, not 15.
	 */
	private int tabPadding = (int) GlobalConfig.getDensity() * 10;
	/**
	 * True from the start of a tab change until the indicator animation ends; swipes and tab
	 * clicks are ignored meanwhile.
	 */
	private boolean isLoading = false;
	private boolean isFirst = true;// 标记第一次进入，不用加载数据
	private ArrayList<TagEntity> tabList;
	private MyHandler handler = new MyHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		protected void dealMsg(Message msg) {
			// what -1 reports an error; what 0 with a non-null obj carries the tag list; any other
			// message is ignored.
			if (msg.what == -1) {
				showErrorMsg(msg);
			} else if (msg.what == 0 && msg.obj != null) {
				tabList = (ArrayList<TagEntity>) msg.obj;
				setTab();
				// The first list arrives while the page is still loading with ct and cid in its
				// URL, so no filter is sent; later lists come from a category change and must
				// re-filter the page.
				if (isFirst) {
					isFirst = false;
				} else {
					loadHtmlInfo();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_dir);
		Bundle bundle = getIntent().getExtras();
		// Both extras are required: setTitle and the request below dereference categorylist at
		// categoryIndex.
		categorylist = (ArrayList<BbsItemEntity>) bundle.get("categoryData");
		categoryIndex = bundle.getInt("index");
		view_title = ((ArrowButton) findViewById(R.id.toolbar_title));
		// The handler is handed to BbsBll so that its results come back through dealMsg.
		bll = new BbsBll(handler);

		setTitle();
		bll.getTabList(categorylist.get(categoryIndex).getType(), categorylist.get(categoryIndex).getId());
		setWebView();
	}

	private void setTitle() {
		String s = "";
		// Categories of type 4 get the group title prefix before their name.
		if (categorylist.get(categoryIndex).getType() == 4) {
			s = getString(R.string.bbs_group_title);
		}
		view_title.setTitle(s + categorylist.get(categoryIndex).getName());
	}

	private void loadHtmlInfo() {
		if (isFinishing()) {
			return;
		}
		// Polls every 100 ms until the page reports it has loaded, then sends the filter; the
		// polling stops once the activity is finishing.
		if (isLoadHtmlOver()) {
			uptadeHtmlByTag();
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadHtmlInfo();
				}
			}, 100);
		}
	}

	private void uptadeHtmlByTag() {
		String tab = null;
		// The tag is also checked against the text "null"; with no strip or no usable tag, the
		// page receives a null tag.
		if (nextTab != null && nextTab.getTag() != null && !"null".equals(nextTab.getTag())) {
			tab = nextTab.getTag().toString();
		}
		runJs("filterchange", categorylist.get(categoryIndex).getType() + "", categorylist.get(categoryIndex).getId(), tab);
	}

	private void setWebView() {

		// The first load filters by category type and id through the query string; tag filtering
		// happens later through filterchange.
		super.setWebView("page2/bbs/list", new JavaScriptInterface(), "ct=" + categorylist.get(categoryIndex).getType() + "&cid="
				+ categorylist.get(categoryIndex).getId());
		setLoadingBgWhite();

		if (myWebView.getRefreshableView() != null)
			myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(new SwipListener() {
				public void swip(boolean isSwipToRight) {
					if (!isLoading) {
						// A swipe to the right moves to the previous tab, so the direction is
						// inverted to get toNext.
						swipTab(!isSwipToRight);
					}
				}
			}));
		
	}

	/**
	 * 手指左右滑动
	 */
	private void swipTab(boolean toNext) {
		try {
			if (tabList != null && tabList.size() >= 2) {
				// Button ids equal their index in tabList, so a neighbour is found by id plus or
				// minus one; for example, from id 2 the ids tried are 3 or 1. Past either end
				// findViewById returns null and nothing changes.
				int targetId = toNext ? nextTab.getId() + 1 : nextTab.getId() - 1;
				Button temp = (Button) lay_tab.findViewById(targetId);
				if (temp != null) {
					isLoading = true;
					lastTab = nextTab;
					nextTab = temp;
					changeTab();
				}
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	private void setTab() {
		// The strip views are looked up once and reused on later rebuilds.
		if (lay_tab == null) {
			lay_tab = (LinearLayout) findViewById(R.id.bbs_dir_bar_lay);
			scr_tab = (HorizontalScrollView) findViewById(R.id.bbs_dir_bar_scr);
			currentTabBg = findViewById(R.id.bbs_dir_bar_bg);
		}
		lay_tab.removeAllViews();
		// The strip is shown only for two or more tags; with zero or one it is hidden and both tab
		// references are cleared.
		if (tabList.size() > 1) {
			scr_tab.setVisibility(View.VISIBLE);
			for (int i = 0; i < tabList.size(); i++) {
				Button b = new Button(this);
				lay_tab.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Ids run 0 to n-1 in list order, which swipTab relies on.
				b.setId(i);
				b.setText(tabList.get(i).getName());
				// The tag id stored here becomes the filter passed to the page and to the
				// new-topic screen.
				b.setTag(tabList.get(i).getId());
				// The first tab starts out selected and coloured blue.
				if (i == 0) {
					b.setTextColor(getResources().getColor(R.drawable.blue));
					b.setBackgroundColor(Color.TRANSPARENT);
					nextTab = b;
				} else {
					b.setTextColor(getResources().getColor(R.color.item_black));
					b.setBackgroundColor(Color.TRANSPARENT);
				}
				b.setPadding(tabPadding, 0, tabPadding, 0);
				b.setTextSize(16);
				b.setGravity(Gravity.CENTER);
				b.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// Ignores clicks during an animation and clicks on the tab that is already
						// selected.
						if (!isLoading && nextTab.getId() != v.getId()) {
							lastTab = nextTab;
							isLoading = true;
							nextTab = (Button) v;
							changeTab();
						}
					}
				});
			}
			// Button widths are zero until layout, so the underline is sized to the first tab only
			// after a 100 ms delay.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nextTab.getWidth(), DisplayUtil.dip2px(_this, 2));
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					currentTabBg.setLayoutParams(params);
				}
			}, 100);
		} else {
			// 不显示标签条
			scr_tab.setVisibility(View.GONE);
			nextTab = null;
			lastTab = null;
		}
	}

	private void changeTab() {
		lastTab.setBackgroundColor(Color.TRANSPARENT);
		// The indicator is first reset to the old tab's width and then scaled by the width ratio;
		// for example, an old tab of 100 px and a new one of 150 px give a scale of 1.5.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(lastTab.getWidth(), DisplayUtil.dip2px(_this, 2));
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		currentTabBg.setLayoutParams(params1);
		float scaleSize = nextTab.getWidth() * 1.0f / lastTab.getWidth();

		MyLog.i("scale=" + scaleSize);

		Animation scaleAnimation = new ScaleAnimation(1.0f, scaleSize, 1.0f, 1.0f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);

		// Moves the indicator from the old tab's left edge to the new one's; fillAfter keeps it
		// there once the animation ends.
		Animation translateAnimation = new TranslateAnimation(lastTab.getLeft(), nextTab.getLeft(), 0, 0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);

		// false lets each child animation keep its own interpolator.
		AnimationSet mAnimationSet = new AnimationSet(false);
		mAnimationSet.addAnimation(scaleAnimation);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(translateAnimation);
		mAnimationSet.setAnimationListener(myAnimationListener);
		currentTabBg.startAnimation(mAnimationSet);

		boolean isScrToRight = true;
		if (nextTab.getId() > lastTab.getId()) {
			isScrToRight = true;
		} else {
			isScrToRight = false;
		}
		// The visible strip width is estimated as the screen width minus 20 dp.
		int layWidth = GlobalConfig.getScreenWidth() - (int) (20 * GlobalConfig.getDensity());

		// Scrolls only when the new tab sits past the visible edge; for example, with layWidth
		// 700, scrollX 0 and a tab right edge of 760, the strip scrolls to 760 - 700 + 20 = 80.
		if (isScrToRight && nextTab.getRight() > scr_tab.getScrollX() + layWidth) {
			scr_tab.scrollTo(nextTab.getRight() - layWidth + 20, 0);
		} else if (!isScrToRight && nextTab.getLeft() < scr_tab.getScrollX()) {
			scr_tab.scrollTo(nextTab.getLeft() - 20, 0);
		}

	}

	/**
	 * Runs after the 200 ms indicator animation: it swaps the tab colours, re-filters the page and
	 * only then accepts new tab changes.
	 */
	private AnimationListener myAnimationListener = new AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			lastTab.setTextColor(getResources().getColor(R.color.item_black));
			nextTab.setTextColor(getResources().getColor(R.drawable.blue));
			uptadeHtmlByTag();
			isLoading = false;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {

		}
	};

	/**
	 * Opens the new-topic screen with the current category, the tag list and the selected tag id.
	 */
	public void addButtonClick(View v) {
		Intent intent = new Intent(this, BbsNewActivity.class);
		intent.putExtra("categoryType", categorylist.get(categoryIndex).getType());
		intent.putExtra("categoryId", categorylist.get(categoryIndex).getId());
		if (tabList != null) {
			intent.putExtra("tabList", tabList);
		}
		if (nextTab != null && nextTab.getTag() != null && !"null".equals(nextTab.getTag())) {
			intent.putExtra("tabId", nextTab.getTag().toString());
		}
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	public void typeButtonClick(View v) {
		// The longest category name is passed to the popup to size its width.
		String[] data = new String[categorylist.size()];
		String maxName = "";
		for (int i = 0; i < categorylist.size(); i++) {
			data[i] = categorylist.get(i).getName();
			if (maxName.length() < data[i].length()) {
				maxName = data[i];
			}
		}
		new MenuCheckPop(_this, view_title, data, new CallBack() {

			@Override
			public void callback(int which) {
				// The tag list is cleared only when a different category is picked, but the list
				// is requested again either way; its arrival re-filters the page because isFirst
				// is already false.
				if (categoryIndex != which) {
					tabList = null;
				}
				categoryIndex = which;
				setTitle();
				bll.getTabList(categorylist.get(categoryIndex).getType(), categorylist.get(categoryIndex).getId());
			}
		}).setUpdateTitle(true).setAutoWidth(maxName).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen returning RESULT_OK makes the page reload with the current filter.
		if (resultCode == Activity.RESULT_OK) {
			uptadeHtmlByTag();
		}
	}

	/**
	 * Methods exposed to the page's script for opening topics.
	 */
	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToDetail(String id, String isPwd) {
			Intent i = null;
			// "pwd" in any letter case routes to the password screen instead of the detail screen.
			if ("pwd".equalsIgnoreCase(isPwd)) {
				i = new Intent(activity, BbsPsdActivity.class);
			} else {
				i = new Intent(activity, BbsDetailActivity.class);
			}
			i.putExtra("id", id);
			// Passes the caller's class name along with the topic id.
			i.putExtra("class", activity.getClass().getName());
			BbsDirActivity.this.startActivityForResult(i, 0);
			BbsDirActivity.this.animationRightToLeft();
		}
	}
}
