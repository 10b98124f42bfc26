/*
 * Shows a team statistics web page for one day and keeps the native title bar, the page's date and
 * the `date` field in step. The date comes from the "date" intent extra and falls back to today.
 * It is shown in the title as month, day and weekday, and is passed to the page as a "date" query
 * parameter. A swipe, a date picked in OCalendarActivity or a returned result changes `date`, then
 * tells the page through runJs("changeDate", date). A static flag set by other screens makes
 * onResume reload the page data once. Taps on an employee in the page open either the user's own
 * schedule or that employee's detail screen.
 */
package com.sytavia.manager.more.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;
import java.util.Date;

public class TeamStatisticsActivity extends BaseActivity {
    private ArrowButton view_time;
    /**
     * Held as "yyyy-MM-dd" text. It is replaced by today's date whenever Util.getDate cannot turn
     * it into a Date.
     */
    private String date;
    /**
     * Static so another activity can ask for a reload without a reference to this instance. It is
     * cleared on create, because the fresh page loads current data anyway.
     */
    public static boolean isRequireRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_team);
        init();
        setWebView();
        isRequireRefresh = false;
    }

    private void init() {
        view_time = (ArrowButton) findViewById(R.id.toolbar_title);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = bundle.getString("date");
        }
        setShowTime();
    }
    
    private void setShowTime() {
        Date d = Util.getDate(date);
        // A missing or unparsable extra resets both d and date to today, so the title and the page
        // get the same usable date.
        if (d == null) {
            d = new Date();
            date = Util.formatDate(new Date(), "yyyy-MM-dd");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        String[] week = getResources().getStringArray(R.array.week);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes a
        // seven-entry array that starts with Sunday; a Wednesday gives 4 and picks week[3].
        String title_week = week[c.get(Calendar.DAY_OF_WEEK) - 1];
        // MONTH is zero based, hence the +1; March comes back as 2 and is shown as 3.
        view_time.setTitle(String.format(getString(R.string.schedule_title_date), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), title_week));
    }

    private void setWebView() {
        myWebView = (MyWebView) findViewById(R.id.mywebview);
        setLoadingBgWhite();
        String params = "";
        // The query string stays empty when date counts as empty to Util.isEmptyOrNullJSString.
        if (!Util.isEmptyOrNullJSString(date)) {
            params = "date=" + date;
        }
        super.setWebView("page2/plan/teamstatistics", new JavaScriptInterface(), params);
        
        // Swipes are caught on the inner refreshable view only when one exists. A swipe to the
        // left moves forward a day and a swipe to the right moves back.
        if (myWebView.getRefreshableView() != null) {
            myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(new SwipTouchListener.SwipListener() {
                @Override
                public void swip(boolean isSwipToRight) {
                    changeDate(isSwipToRight == false);
                }
            }));
        }
    }
    
    /**
     * Falls back to today when date does not parse, steps one day, then updates the stored text,
     * the title and the page, in that order. A date on the 31st stepped forward becomes the 1st of
     * the next month.
     */
    private void changeDate(boolean isAdd) {
        Date d = Util.getDate(date);
        if (d == null) {
            d = new Date();
        }
        int day = 1;
        if (isAdd == false) {
            day = -day;
        }
        
        // A calendar-day step, so daylight-saving changes neither skip nor repeat a day.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, day);
        d = c.getTime();
        date = Util.formatDate(d, "yyyy-MM-dd");
        setShowTime();
        runJs("changeDate", date);
    }

    class JavaScriptInterface extends BaseJSInterface {
        @JavascriptInterface
        public void showDetailByEmpId(String employId, String employName) {
            // An empty id only shows a toast and opens nothing.
            if (Util.isEmptyOrNullJSString(employId)) {
                Util.toast(activity, "id can't null");
            }
            // 查看自己时跳转到我的日程
            else {
                // When the tapped employee is the logged-in user, the date is broadcast with an
                // action naming MyCreateActivity, and ScheduleTabActivity opens on tab 0 instead
                // of the detail screen.
                if (LoginSession.getInstance().getUserId().equals(employId)) {
                    Intent receverIntent = new Intent();
                    receverIntent.setAction("com.sytavia.manager.more.schedule.MyCreateActivity.RECEVER");
                    receverIntent.putExtra("date", date);
                    TeamStatisticsActivity.this.sendBroadcast(receverIntent);
                    
                    Intent intent2 = new Intent(_this, ScheduleTabActivity.class);
                    intent2.putExtra("tab", 0);
                    TeamStatisticsActivity.this.startActivity(intent2);
                    animationRightToLeft();
                }
                else{
                    // Opened with request code 1207; any RESULT_OK reply with non-null data
                    // reloads the page in onActivityResult.
                    Intent intent = new Intent(_this, OtherDetailActivity.class);
                    if (!Util.isEmptyOrNullString(date)) {
                        intent.putExtra("date", date);
                    }
                    intent.putExtra("class", _this.getClass().getName());
                    intent.putExtra("employId", employId);
                    intent.putExtra("name", employName);
                    startActivityForResult(intent, 1207);
                    animationRightToLeft();
                }
            }
        }
    }

    public void typeButtonClick(View v) {
        // Request code 1201: an OK reply carrying a "date" extra becomes the new date.
        Intent intent = new Intent(_this, OCalendarActivity.class);
        if (!Util.isEmptyOrNullString(date)) {
            intent.putExtra("date", date);
        }
        intent.putExtra("class", _this.getClass().getName());
        startActivityForResult(intent, 1201);
        animationRightToLeft();
    }

    public void addButtonClick(View v) {
        ScheduleBll bll = new ScheduleBll();
        bll.addBtnClick(_this, v, date, true);
    }

    private void reloadHtml() {
        runJs("reloadData");
    }

    public void refreshButtonClick(View v) {
        runJs("reloadData");
    }

    @Override
    protected void onResume() {
        // The flag is consumed before the reload, so one request triggers exactly one reload.
        if (isRequireRefresh == true) {
            isRequireRefresh = false;
            reloadHtml();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes are ignored, and so are 1201 replies without a "date" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1201 && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("date")) {
                    date = bundle.getString("date");
                    setShowTime();
                    runJs("changeDate", date);
                }
            }
            else if (requestCode == 1207 && data != null) {
                reloadHtml();
            }
        }
    }
}
