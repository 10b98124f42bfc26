/*
 * Runs the attendance check-in screen: it picks an attendance scheme, shows that scheme's check
 * times, and tracks the device position so a time item can be opened in AddCheckOnActivity with
 * coordinates and an address. On create, a scheme id and name cached in the "sp_checkon"
 * preferences, under keys built from the corp and user ids, lead to a single settings request.
 * Without that cache, the holiday and scheme-list requests run instead. Every network call runs on
 * a new Thread and hands its ResultEntity back through runOnUiThread, where fields and views are
 * changed. Positions come from both the platform GPS provider and the Baidu location client, are
 * turned into an address by the server, and feed the distance label and the check buttons.
 */
package com.sytavia.manager.more.checkon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.MapResultEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.checkon.CheckOnConfigInfoEntity;
import com.sytavia.manager.entity.checkon.HolidayEntity;
import com.sytavia.manager.entity.checkon.SchemeEntity;
import com.sytavia.manager.entity.checkon.TimeItemEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.util.AddressDistanceTool;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

/**
 * 考勤签到类
 */
public class CheckOnActivity extends BaseActivity {
    /**
     * The scheme picker and the time list share this list: getSchemeList fills it with a
     * SchemeAdapter when several schemes exist, and setTimeList later swaps in a CheckItemAdapter.
     */
    private ListView listView;
    /**
     * Root of the inflated empty layout shown for a scheme with no time items; it stays null until
     * setTimeList first inflates the ViewStub, and after that it is only shown or hidden.
     */
    private View emptyView;
    /**
     * Currently selected scheme; it is set from the cache, the scheme list, a list tap or the
     * result of SchemeActivity, and read by the requests that send a schemeId.
     */
    private SchemeEntity schemeInfo;
    /**
     * Header label with the scheme name; it is clickable with a right arrow only when more than
     * one scheme exists, and its view id doubles as the request code for SchemeActivity.
     */
    private TextView view_scheme;
    /**
     * Server time minus local time in milliseconds, plus one second, or 0 when unknown or off by
     * more than an hour; it is subtracted from each check time sent to AddCheckOnActivity.
     */
    private long timeAdjust;

    /**
     * Point and address of the last position resolved by the server; both must be set before a
     * check item can be opened, and updateToNewLocation clears the point while a new address is
     * pending.
     */
    protected LatLng currentPoint;
    protected String locationAddress;

    /**
     * Preference keys built in onCreate from a prefix plus the corp id and user id, so each user
     * of each corp keeps a separate cached scheme.
     */
    private static String SCHEMEID_KEY;
    private static String SCHEMENAME_KEY;

    protected TextView textView_map;
    protected TextView textView_distance;
    /**
     * Lets saveDefaultCenter write only the first resolved point of this activity instance.
     */
    private boolean isFirstSaveDefaultCenter = true;
    /**
     * Last raw coordinates passed to updateToNewLocation, used to skip repeated fixes;
     * refreshAddressClick resets them to 0 so the next fix is always handled.
     */
    private double lastLat;
    private double lastLng;
    /**
     * Time of the last GPS fix in milliseconds; because it starts at 0, Baidu fixes are accepted
     * until GPS reports.
     */
    private long getGpsTime = 0;

    /** 声明LocationManager对象 */
    private LocationManager mgr;
    private LocationClient mLocClient;
    /**
     * Platform GPS listener registered in startLocation; only onLocationChanged acts, and the
     * other callbacks just log.
     */
    private LocationListener gpsLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                MyLog.i("gpsLocationListener onLocationChanged");
                // Recording the time here mutes Baidu results for the next 20 seconds, so GPS
                // takes precedence whenever it is reporting.
                getGpsTime = System.currentTimeMillis();
                try {
                    // GPS coordinates are passed with a null coordType, which getAddress hands to
                    // addNotNull.
                    updateToNewLocation(location.getLongitude(),
                            location.getLatitude(), null);
                } catch (Exception ex) {

                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyLog.i("gpsLocationListener onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyLog.i("gpsLocationListener onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MyLog.i("gpsLocationListener onStatusChanged");
        }

    };

    /**
     * Baidu client listener; a fix counts only when neither coordinate equals Double.MIN_VALUE.
     */
    private BDLocationListener bDLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (location.getLongitude() != Double.MIN_VALUE
                        && location.getLatitude() != Double.MIN_VALUE) {
                    MyLog.i("baiduLocationListener onLocationChanged");
                    // Example: a GPS fix at 12:00:00 blocks Baidu fixes until 12:00:20. After
                    // that, or when GPS never reported, the Baidu fix is used with the "bd09ll"
                    // coordinate type that startLocation sets on the client.
                    if (System.currentTimeMillis() - getGpsTime > 20000) // 当gps没有反应回来位置的时候才用百度获取位置
                        updateToNewLocation(location.getLongitude(),
                                location.getLatitude(), "bd09ll");
                } else if (currentPoint == null) {
                    // An invalid fix shows the error text only when no position has been resolved
                    // yet, so a known address is not overwritten by a failed fix.
                    textView_map.setText(R.string.edit_map_location_error);
                    textView_distance.setText("");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkon);
        SCHEMEID_KEY = "schemeId_" + LoginSession.getInstance().getCorpId()
                + "_" + LoginSession.getInstance().getUserId();
        SCHEMENAME_KEY = "schemeName_" + LoginSession.getInstance().getCorpId()
                + "_" + LoginSession.getInstance().getUserId();

        // init must run first, because it looks up view_scheme, listView and the location labels
        // that the calls below and every callback use.
        init();
        showProgressBar();
        view_scheme.setVisibility(View.GONE);

        SharedPreferences sp = getSharedPreferences("sp_checkon",
                Context.MODE_PRIVATE);
        String schemeId = sp.getString(SCHEMEID_KEY, null);
        String schemeName = sp.getString(SCHEMENAME_KEY, null);
        // Both values must be present to use the cache; one request then returns the scheme's
        // settings, holiday name and server time together, so getTodayIsHoliday is not called on
        // this path.
        if (!Util.isEmptyOrNullString(schemeId)
                && !Util.isEmptyOrNullString(schemeName)) {
            schemeInfo = new SchemeEntity(schemeId, schemeName);
            getSettingInfoBySchemeId();
        } else {
            // Without a cache, the holiday and scheme-list requests run in parallel; only the
            // scheme-list path hides the progress bar.
            getTodayIsHoliday();
            getSchemeList();
        }
    }

    /**
     * 获取方案集合
     */
    private void getSchemeList() {
        // Fetches the user's schemes and branches on their count. None shows the no-scheme page;
        // exactly one is selected, cached and has its times loaded under a plain, unclickable
        // header; more than one fills listView with a picker.
        new Thread() {
            public void run() {
                PostParams params = new PostParams();

                // The anonymous TypeToken subclass captures the full generic result type, which a
                // plain class literal cannot express.
                Type type = new TypeToken<ResultEntity<List<SchemeEntity>>>() {
                }.getType();
                final ResultEntity<List<SchemeEntity>> result = (ResultEntity<List<SchemeEntity>>) WebServer
                        .hcPostData("Common/CheckOnV2/GetSchemeList", params,
                                type);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result.isError()) {
                            hideProgressBar();
                            result.showErrorDialog(_this);
                        } else {
                            if (result.getValue() == null
                                    || result.getValue().size() == 0) {
                                hideProgressBar();
                                showNoScheme();
                            } else if (result.getValue().size() == 1) {
                                // With a single scheme, the arrow drawable is cleared and clicks
                                // are disabled because there is nothing to switch to.
                                schemeInfo = result.getValue().get(0);
                                view_scheme.setText(schemeInfo.getName());
                                view_scheme.setVisibility(View.VISIBLE);
                                view_scheme.setCompoundDrawables(null, null,
                                        null, null);
                                view_scheme.setClickable(false);

                                // commit writes synchronously, so the next onCreate finds this
                                // scheme and takes the cached path.
                                SharedPreferences sp = getSharedPreferences(
                                        "sp_checkon", Context.MODE_PRIVATE);
                                sp.edit()
                                        .putString(SCHEMEID_KEY,
                                                schemeInfo.getId())
                                        .putString(SCHEMENAME_KEY,
                                                schemeInfo.getName()).commit();
                                getSchemeTimeList();
                            } else {
                                // The progress bar is hidden so the user can pick a scheme; it is
                                // shown again once a scheme is tapped.
                                hideProgressBar();
                                view_scheme.setVisibility(View.VISIBLE);
                                final List<SchemeEntity> data = result
                                        .getValue();
                                SchemeAdapter adapter = new SchemeAdapter(_this,
                                        data);
                                listView.setAdapter(adapter);
                                // arg2 is the tapped position in data; the picker list is hidden
                                // before the time list is requested into the same listView.
                                adapter.setOnItemClickListener(new OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                                        schemeInfo = data.get(arg2);
                                        listView.setVisibility(View.GONE);
                                        showProgressBar();
                                        getSchemeTimeList();

                                        SharedPreferences sp = getSharedPreferences(
                                                "sp_checkon",
                                                Context.MODE_PRIVATE);
                                        sp.edit()
                                                .putString(SCHEMEID_KEY,
                                                        schemeInfo.getId())
                                                .putString(SCHEMENAME_KEY,
                                                        schemeInfo.getName())
                                                .commit();

                                        // showScheme turns the header into a link to
                                        // SchemeActivity, since several schemes exist.
                                        showScheme();
                                    }
                                });
                            }
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * 没有方案显示view
     */
    private void showNoScheme() {
        // view没显示需要加载view
        ViewStub view_empty = (ViewStub) findViewById(R.id.checkon_empty);
        // inflate replaces the ViewStub in the layout, so the ids looked up below exist only after
        // this call.
        view_empty.inflate();

        ((ImageView) findViewById(R.id.check_empty_img))
                .setImageResource(R.drawable.checkon_no_sheme);
        // The help button opens the scheme-setting help page in CommonWebViewActivity.
        findViewById(R.id.check_empty_btn).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_this,
                                CommonWebViewActivity.class);
                        intent.putExtra("title",
                                getString(R.string.checkon_help_scheme_title));
                        intent.putExtra("url",
                                "page2/checkonv2/schemesettinghelp");
                        startActivity(intent);
                        animationRightToLeft();
                    }
                });
    }

    /**
     * 展示指定方案
     */
    private void showScheme() {
        // Returns early when no scheme has been chosen yet.
        if (schemeInfo == null)
            return;
        view_scheme.setText(schemeInfo.getName());
        view_scheme.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(
                R.drawable.checkon_arrow_right);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        view_scheme.setCompoundDrawables(null, null, drawable, null);
        view_scheme.setClickable(true);
        view_scheme.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent schemeIntent = new Intent(_this, SchemeActivity.class);
                schemeIntent.putExtra("id", schemeInfo.getId());
                // The header view's id is the request code, which onActivityResult uses to tell a
                // scheme change from other results.
                startActivityForResult(schemeIntent, view_scheme.getId());
                animationRightToLeft();
            }
        });
    }

    /**
     * 获取方案时间轴列表
     */
    private void getSchemeTimeList() {
        // 重置nodata
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        // Requests the time items of the selected scheme, or sends no schemeId when none is set;
        // the progress bar is hidden on both success and error.
        new Thread() {
            public void run() {
                PostParams params = new PostParams();
                if (schemeInfo != null)
                    params.add("schemeId", schemeInfo.getId());

                Type type = new TypeToken<ResultEntity<List<TimeItemEntity>>>() {
                }.getType();
                final ResultEntity<List<TimeItemEntity>> result = (ResultEntity<List<TimeItemEntity>>) WebServer
                        .hcPostData("Common/CheckOnV2/GetSchemeTimeList",
                                params, type);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressBar();
                        if (result.isError())
                            result.showErrorDialog(_this);
                        else
                            setTimeList(result.getValue());
                    }
                });
            }
        }.start();
    }

    /**
     * 给时间列表赋值
     * 
     * @param data
     */
    private void setTimeList(final List<TimeItemEntity> data) {
        // A null or empty list shows the no-time-set page: the first time by inflating the
        // ViewStub and wiring its help button, and afterwards by showing the kept emptyView.
        if (data == null || data.size() == 0) {
            if (emptyView == null) {
                // view没显示需要加载view
                ViewStub view_empty = (ViewStub) findViewById(R.id.checkon_empty);
                view_empty.inflate();
                emptyView = findViewById(R.id.check_empty_lay);
                ((ImageView) findViewById(R.id.check_empty_img))
                        .setImageResource(R.drawable.checkon_no_set);
                findViewById(R.id.check_empty_btn).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(_this,
                                        CommonWebViewActivity.class);
                                intent.putExtra(
                                        "title",
                                        getString(R.string.checkon_help_time_title));
                                intent.putExtra("url",
                                        "page2/checkonv2/timesettinghelp");
                                startActivity(intent);
                                animationRightToLeft();
                            }
                        });
            } else
                emptyView.setVisibility(View.VISIBLE);
        } else {
            // One listener serves the check button of every item.
            CheckItemAdapter adapter = new CheckItemAdapter(_this, data);
            adapter.setCheckListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A check needs both a resolved point and an address; while either is missing,
                    // the user gets a locating toast instead.
                    if (currentPoint == null
                            || Util.isEmptyOrNullString(locationAddress)) {
                        Util.toast(_this, R.string.checkon_locationing);
                        return;
                    }
                    if (schemeInfo == null)
                        return;

                    try {
                        // The clicked button's view id is used as the index into data; any failure
                        // from here on, including a bad index, ends in a load-error toast.
                        TimeItemEntity time = data.get(v.getId());
                        Intent intent = new Intent(_this,
                                AddCheckOnActivity.class);
                        intent.putExtra("latitude", currentPoint.latitude);
                        intent.putExtra("longitude", currentPoint.longitude);
                        intent.putExtra("address", locationAddress);
                        intent.putExtra("id", time.getId());
                        intent.putExtra("compareType", time.getCompareType());
                        intent.putExtra("title", time.getTitle());
                        // The whole scheme, including any config attached by
                        // getSettingInfoBySchemeId, is passed as JSON.
                        intent.putExtra("schemeInfo",
                                new Gson().toJson(schemeInfo));
                        // The Calendar keeps today's date and the current seconds and
                        // milliseconds, replacing only the hour and minute. Example: a 09:00 slot
                        // with timeAdjust 6000 sends today at 09:00, at the current seconds, minus
                        // 6000 ms.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, time.getHour());
                        cal.set(Calendar.MINUTE, time.getMinute());
                        intent.putExtra("checkTime", cal.getTimeInMillis()
                                - timeAdjust);
                        intent.putExtra("class", _this.getClass().getName());
                        // With request code 0, a RESULT_OK from the check screen falls into the
                        // final branch of onActivityResult and reloads the time list.
                        startActivityForResult(intent, 0);
                        animationRightToLeft();
                    } catch (Exception e) {
                        Util.toast(_this, R.string.load_activity_error);
                    }
                }
            });
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取今天是否放假
     */
    private void getTodayIsHoliday() {
        // Sets the holiday label when the server marks today as a holiday with a non-empty name,
        // and derives timeAdjust from the server time.
        new Thread() {
            public void run() {
                PostParams params = new PostParams();

                Type type = new TypeToken<ResultEntity<HolidayEntity>>() {
                }.getType();
                final ResultEntity<HolidayEntity> result = (ResultEntity<HolidayEntity>) WebServer
                        .hcPostData("Common/CheckOnV2/GetTodayIsHoliday",
                                params, type);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (result.isError()) {
                            result.showErrorDialog(_this);
                        } else {
                            HolidayEntity entity = result.getValue();
                            if (entity.isIsHoliday()
                                    && !Util.isEmptyOrNullString(entity
                                            .getHolidayName())) {
                                TextView holiday = (TextView) findViewById(R.id.checkon_holiday);
                                holiday.setText(entity.getHolidayName());
                            }
                            if (entity.getServerTime() != 0) {
                                // Example: a server time of 1,000,000 and a local time of 995,000
                                // give 5,000, which is within an hour and becomes 6,000; a gap
                                // over 3,600,000 ms resets to 0 so local time is used unchanged.
                                timeAdjust = entity.getServerTime()
                                        - System.currentTimeMillis();
                                if (Math.abs(timeAdjust) > 1000 * 60 * 60)
                                    timeAdjust = 0;
                                else
                                    timeAdjust += 1000;
                            }
                            MyLog.i("timeAdjust=" + timeAdjust);
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * 根据方案ID获取最后一次设置的对应方案的信息
     */
    private void getSettingInfoBySchemeId() {
        // Checks the cached scheme against the server and, in the same response, receives its time
        // items, scheme count, holiday name and server time.
        new Thread() {
            public void run() {
                PostParams params = new PostParams();
                params.add("schemeId", schemeInfo.getId());

                Type type = new TypeToken<ResultEntity<CheckOnConfigInfoEntity>>() {
                }.getType();
                final ResultEntity<CheckOnConfigInfoEntity> result = (ResultEntity<CheckOnConfigInfoEntity>) WebServer
                        .hcPostData("Common/CheckOnV2/GetSettingInfoBySchemeId",
                                params, type);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressBar();
                        if (result.isError()) {
                            result.showErrorDialog(_this);
                        } else {
                            CheckOnConfigInfoEntity data = result.getValue();
                            // When the cached scheme still exists, the header style depends on how
                            // many schemes the user has, the config is kept on schemeInfo, and its
                            // time items are shown.
                            if (data.isSchemeExist()) {
                                if (data.getSchemeCount() == 1) {
                                    view_scheme.setText(schemeInfo.getName());
                                    view_scheme.setVisibility(View.VISIBLE);
                                    view_scheme.setCompoundDrawables(null,
                                            null, null, null);
                                    view_scheme.setClickable(false);
                                } else
                                    showScheme();
                                schemeInfo.setCheckOnConfigInfo(data);
                                setTimeList(data.getTimeItemList());
                            } else {
                                // A scheme that no longer exists is dropped from the cache. The
                                // user then sees the no-scheme page or, when other schemes exist,
                                // the scheme list is fetched again with the progress bar shown.
                                SharedPreferences sp = getSharedPreferences(
                                        "sp_checkon", Context.MODE_PRIVATE);
                                sp.edit().remove(SCHEMEID_KEY)
                                        .remove(SCHEMENAME_KEY).commit();

                                if (data.getSchemeCount() == 0) {
                                    showNoScheme();
                                } else {
                                    showProgressBar();
                                    getSchemeList();
                                }
                            }
                            // 添加假日
                            if (!Util.isEmptyOrNullString(data.getHolidayName())) {
                                TextView holiday = (TextView) findViewById(R.id.checkon_holiday);
                                holiday.setText(data.getHolidayName());
                            }
                            // Same rule as in getTodayIsHoliday: offsets beyond one hour become 0,
                            // and others get one extra second.
                            if (data.getServerTime() != 0) {
                                timeAdjust = data.getServerTime()
                                        - System.currentTimeMillis();
                                if (Math.abs(timeAdjust) > 1000 * 60 * 60)
                                    timeAdjust = 0;
                                else
                                    timeAdjust += 1000;
                            }
                            MyLog.i("timeAdjust=" + timeAdjust);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 显示位置
     * 
     * @param address
     */
    private void showAddressText(String address) {
        // The distance is shown only when the scheme has non-zero coordinates; otherwise the
        // distance label is emptied.
        String dis = "";
        if (schemeInfo != null && schemeInfo.getLatitude() != 0
                && schemeInfo.getLongitude() != 0) {
            AddressDistanceTool tool = new AddressDistanceTool();
            // getDistanceStr takes the scheme's longitude before its latitude, and a closing
            // parenthesis is appended to its text below.
            dis = getString(R.string.checkon_dis)
                    + tool.getDistanceStr(currentPoint,
                            schemeInfo.getLongitude(), schemeInfo.getLatitude());

            textView_map.setText(address);
            textView_distance.setText(dis + ")");

            // Both texts are measured so the address view can be narrowed and the distance stays
            // visible. Example: a 1080 px screen and 100 dp at 3x density give maxWidth 780; a 700
            // px address plus a 200 px distance exceeds that, so the address view gets 580 px.
            float addressWidth = textView_map.getPaint().measureText(
                    textView_map.getText().toString());
            float disWidth = textView_distance.getPaint().measureText(
                    textView_distance.getText().toString());
            int maxWidth = GlobalConfig.getScreenWidth()
                    - DisplayUtil.dip2px(_this, 100);
            if (addressWidth + disWidth > maxWidth)
                textView_map.setLayoutParams(new LayoutParams(
                        (int) (maxWidth - disWidth), LayoutParams.WRAP_CONTENT));
            else
                textView_map.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            textView_map.setText(address);
            textView_distance.setText(dis);
        }
        // Passes the latest point and address to AddCheckOnActivity through its static refresh.
        AddCheckOnActivity.refresh(currentPoint, locationAddress);
    }

    private void init() {
        // Week names come from an array indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to
        // index 0; MONTH is zero-based, hence the plus 1.
        TextView view_date = (TextView) findViewById(R.id.checkon_date);
        Calendar c = Calendar.getInstance();
        String[] week = getResources().getStringArray(R.array.week);
        String title_week = week[c.get(Calendar.DAY_OF_WEEK) - 1];
        view_date.setText(String.format(getString(R.string.schedule_title_date),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                title_week));

        textView_map = (TextView) findViewById(R.id.edit_map);
        textView_distance = (TextView) findViewById(R.id.edit_map_dis);
        // Without a network, the location text becomes an error message and its view is widened to
        // the same screen-minus-100dp width used in showAddressText.
        if (!NetworkUtils.isNetConnected(_this)) {
            Util.toast(_this, getString(R.string.error_version_net));
            textView_map.setText(R.string.edit_map_location_normal_error_net);
            int maxWidth = GlobalConfig.getScreenWidth()
                    - DisplayUtil.dip2px(_this, 100);
            textView_map.setLayoutParams(new LayoutParams(maxWidth,
                    LayoutParams.WRAP_CONTENT));
        }

        listView = (ListView) findViewById(android.R.id.list);

        view_scheme = (TextView) findViewById(R.id.checkon_scheme);
    }

    /**
     * 菜单点击事件
     * 
     * @param v
     */
    @Override
    public void menuButtonClick(View v) {
        final String[] titles = getResources()
                .getStringArray(R.array.checkon_menu);
        // The menu position indexes both titles and htmls, so item which opens page2/checkonv2/
        // plus the name at that same index.
        final String[] htmls = new String[] { "datahelp", "settinghelp" };
        MenuPop menu = new MenuPop(_this, v, titles, new MenuPop.CallBack() {

            @Override
            public void callback(int which) {
                Intent intent = new Intent(_this, CommonWebViewActivity.class);
                intent.putExtra("title", titles[which]);
                intent.putExtra("url", "page2/checkonv2/" + htmls[which]);
                startActivity(intent);
                animationRightToLeft();
            }
        });
        menu.show();
    }

    /**
     * 刷新地址
     * 
     * @param v
     */
    public void refreshAddressClick(View v) {
        // Puts the label back into a waiting or no-network state and forgets the current position,
        // so the next fix from either listener is resolved again.
        if (!NetworkUtils.isNetConnected(_this)) {
            Util.toast(_this, getString(R.string.error_version_net));
            textView_map.setText(R.string.edit_map_location_normal_error_net);
            int maxWidth = GlobalConfig.getScreenWidth()
                    - DisplayUtil.dip2px(_this, 100);
            textView_map.setLayoutParams(new LayoutParams(maxWidth,
                    LayoutParams.WRAP_CONTENT));
        } else {
            textView_map.setText(R.string.edit_map_locationing);
            textView_map.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        textView_distance.setText("");

        currentPoint = null;
        locationAddress = null;
        // Zeroing lastLat and lastLng defeats the duplicate check in updateToNewLocation, so even
        // an unchanged position is looked up again.
        lastLat = 0;
        lastLng = 0;
        // AddCheckOnActivity is also told that the position has been cleared.
        AddCheckOnActivity.refresh(currentPoint, locationAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a scheme result from SchemeActivity, value holds the chosen scheme as JSON and count
        // the number of schemes.
        if (resultCode == Activity.RESULT_OK
                && requestCode == view_scheme.getId() && data != null) {
            String value = data.getStringExtra("value");
            int count = data.getIntExtra("count", 0);
            SchemeEntity scheme = null;
            try {
                scheme = new Gson().fromJson(value, SchemeEntity.class);
            } catch (Exception e) {
            }
            if (scheme != null) {
                schemeInfo = scheme;
                // With fewer than two schemes the header is hidden and nothing is cached;
                // otherwise the choice is cached and the header becomes a link again. Both cases
                // reload the time list.
                if (count < 2) {
                    view_scheme.setVisibility(View.GONE);
                } else {
                    SharedPreferences sp = getSharedPreferences("sp_checkon",
                            Context.MODE_PRIVATE);
                    sp.edit().putString(SCHEMEID_KEY, schemeInfo.getId())
                            .putString(SCHEMENAME_KEY, schemeInfo.getName())
                            .commit();

                    showScheme();
                }
                listView.setVisibility(View.GONE);
                showProgressBar();
                getSchemeTimeList();
            } else if (count <= 1) {
                view_scheme.setVisibility(View.GONE);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Any other successful result, such as one from AddCheckOnActivity started with code
            // 0, reloads the time list.
            listView.setVisibility(View.GONE);
            showProgressBar();
            getSchemeTimeList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from every onResume; both location sources are created once and then reused.
     */
    private void startLocation() {
        if (mgr == null) {
            // 实例化LocationManager对象
            // Context.LOCATION_SERVICE 调用系统定位服务
            mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // Any exception from the GPS request is ignored, which leaves the Baidu client as the only
        // source.
        try {
            // requestLocationUpdates(String provider, long minTime, float
            // minDistance, LocationListener listener)
            // String provider：指经纬度提供者,常用的有GPS和NETWORK两种,记得在AndroidMenifest.xml文件中声明权限
            // long minTime表示每隔多长时间查询一次手机的地理位置
            // float minDistance表示手机移动多大距离查询一次地理位置
            // LocationListener listener，方法里面需要传递一个接口对象
            mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5,
                    gpsLocationListener);
        } catch (Exception ex) {

        }
        // The Baidu client asks for a fix every 5000 ms in bd09ll coordinates without an address;
        // the address comes from the server in getAddress instead.
        if (mLocClient == null) {
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(bDLocationListener);
            LocationClientOption option = new LocationClientOption();
            // 设置是否使用gps
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // 设置定位模式,小于1秒则一次定位;大于等于1秒则定时定位
            option.setScanSpan(5000);
            option.setIsNeedAddress(false);
            mLocClient.setLocOption(option);
        }
        // start runs on every resume, while the client itself is stopped only in onDestroy.
        mLocClient.start();
    }

    /**
     * Identical coordinates are ignored. A new position clears currentPoint before the lookup, so
     * the check buttons wait for the matching address.
     */
    private void updateToNewLocation(double lng, double lat, String coordType) {
        if (lastLat != lat || lastLng != lng) {
            MyLog.i("onReceiveLocation__location:" + lat + "," + lng);
            lastLat = lat;
            lastLng = lng;
            currentPoint = null;
            getAddress(lng, lat, coordType);
        }
    }

    private void getAddress(final double lng, final double lat,
            final String coordType) {
        // The server returns the resolved point and address. currentPoint is set from its
        // coordinates rather than from the raw fix, and any exception while applying the result is
        // dropped.
        new Thread() {
            public void run() {
                PostParams params = new PostParams();
                params.add("lng", lng);
                params.add("lat", lat);
                params.addNotNull("coordType", coordType);

                Type type = new TypeToken<ResultEntity<MapResultEntity>>() {
                }.getType();
                final ResultEntity<MapResultEntity> result = (ResultEntity<MapResultEntity>) WebServer
                        .hcPostData("Maps/Index", params, type);

                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (result.isError())
                                result.showErrorDialog(_this);
                            else {
                                MapResultEntity entity = (MapResultEntity) result
                                        .getValue();
                                currentPoint = new LatLng(entity.getLat(), entity
                                        .getLng());
                                locationAddress = entity.getAddress();
                                // Only the first resolved point of this activity instance is saved
                                // as the map default.
                                saveDefaultCenter(currentPoint);
                                showAddressText(locationAddress);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            };
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Location requests are issued again on every resume.
        startLocation();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The GPS listener and the Baidu client are released only here, so they keep running while
        // the activity is stopped.
        if (mgr != null)
            mgr.removeUpdates(gpsLocationListener);
        if (mLocClient != null)
            mLocClient.stop();
        super.onDestroy();
    }

    /**
     * Writes the point as floats under lat and lon in the sp_map preferences; a null point is
     * ignored, and the flag stops later writes.
     */
    protected void saveDefaultCenter(LatLng p) {
        // save default center
        if (isFirstSaveDefaultCenter && p != null) {
            SharedPreferences set = getSharedPreferences("sp_map",
                    MODE_PRIVATE);
            set.edit()
                    .putFloat("lat", (float) p.latitude)
                    .putFloat("lon", (float) p.longitude).commit();
            isFirstSaveDefaultCenter = false;
        }
    }

}
