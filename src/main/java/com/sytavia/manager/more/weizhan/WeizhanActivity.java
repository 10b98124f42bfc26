/*
 * Lists the sites the user follows and gives access to the user's own site. When the user is
 * logged in and the extras set both enable and isInit, onCreate asks WeizhanCompanyBll for the own
 * site and for the followed list. Both answers come back through one handler, keyed by message
 * what, which stores the own site and renders the list. Opening a row, or the send button, passes
 * the chosen site to bll.setWeizhanInfo and sets WZ.instanse().isAttention before starting
 * WeizhanTabActivity. onResume refreshes the list when WZ.instanse().isAttentionChanged is set,
 * and then calls WZ.reset.
 */
package com.sytavia.manager.more.weizhan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.bll.WeizhanCompanyBll;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity.weizhan.WeizhanEntity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenu;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuCreator;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuItem;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuListView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;

import java.util.ArrayList;
import java.util.List;

/**
 * 微站
 */
public class WeizhanActivity extends BaseActivity {

    /**
     * Issues both network loads and receives the site chosen before WeizhanTabActivity opens.
     */
    private WeizhanCompanyBll bll;
    private MyAdapter adapter;
    /**
     * The same list object the adapter wraps. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing its contents.
     */
    private List<WeizhanEntity> data;
    private View emptyView;
    /**
     * Starts true and turns false when the own-site request answers with what 0 or -1. If no
     * request was made it stays true, but sendButtonClick tests enable and isInit first, so its
     * waiting dialog is reachable only after a request.
     */
    private boolean isGettingMyWZ = true;
    /**
     * The own site taken from a what 0 message. It stays null when none came back, which
     * sendButtonClick treats as a site not set up.
     */
    private WeizhanEntity weizhan;
    /**
     * Read from the extras only for logged-in users; both must be true before any load starts.
     */
    private boolean isInit = false, enable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhan);
        emptyView = findViewById(R.id.listview_empty);

        ((TextView) findViewById(R.id.search_btn)).setText(R.string.weizhan_search_hint);

        bll = new WeizhanCompanyBll();
        // Logged-out users get no loads and keep enable and isInit false. sendButtonClick sends
        // them to login.
        if (!LoginSession.getInstance().isLogined()) {
            hideProgressBar();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            enable = bundle.getBoolean("enable");
            isInit = bundle.getBoolean("isInit");
            if (enable && isInit) {
                // The own-site request answers with what 0 on success and -1 on failure. refresh
                // uses 1 and -2 for the list.
                bll.getMyCompany(handler, 0, -1);
                refresh();
            } else {
                hideProgressBar();
            }
        } else
            hideProgressBar();
    }

    public void refresh() {
        showProgressBar();
        // The empty view is hidden while loading; renderListView sets its visibility again once
        // the list answers.
        if (emptyView.getVisibility() == View.VISIBLE)
            emptyView.setVisibility(View.GONE);
        bll.getAttentionList(handler, 1, -2);
    }

    // what 0 / -1: own site loaded or failed; what 1 / -2: attention list loaded or failed
    private MyHandler handler = new MyHandler(this) {
        @Override
        protected void dealMsg(Message msg) {
            // Errors from both requests are shown, but only -1 ends the own-site wait. A what 0
            // with null obj leaves weizhan unchanged and still ends the wait.
            if (msg.what < 0) {
                showErrorMsg(msg);
                if (msg.what == -1) {
                    isGettingMyWZ = false;
                }
            } else if (msg.what == 0) {
                if (msg.obj != null)
                    weizhan = (WeizhanEntity) msg.obj;
                isGettingMyWZ = false;
            }
            // The list is rendered on failure too, so the progress bar is hidden either way.
            // renderListView treats a null list as empty.
            if (msg.what == -2 || msg.what == 1) {
                renderListView((List<WeizhanEntity>) msg.obj);
                WeizhanActivity.this.hideProgressBar();
            }
        }
    };

    private void renderListView(List<WeizhanEntity> value) {
        // The first call creates the list and later calls clear it, so a refresh returning 3 sites
        // after 5 leaves exactly 3.
        if (data == null)
            data = new ArrayList<WeizhanEntity>();
        else
            data.clear();
        if (value != null)
            data.addAll(value);

        // The adapter and its listeners are attached once; later renders only notify the adapter
        // that the list was refilled.
        if (adapter == null) {
            SwipeMenuListView listView = (SwipeMenuListView) findViewById(android.R.id.list);
            adapter = new MyAdapter(_this, 0, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Marks the chosen site as a followed one (1), unlike the own site (-1) set in
                    // sendButtonClick.
                    WZ.instanse().isAttention = 1;
                    WeizhanEntity e = adapter.getItem(arg2);
                    bll.setWeizhanInfo(e.getCorpId(), e.getSiteName());
                    Intent intent = new Intent(WeizhanActivity.this, WeizhanTabActivity.class);
                    startActivity(intent);
                    animationRightToLeft();
                }
            });
            listView.setMenuCreator(getSwipeMenuCreator());
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Cancelling a follow needs confirmation, and the row is looked up by position
                    // only when OK is pressed.
                    Util.dialog(_this, R.string.weizhan_attention_cancel_toast, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelAttention(adapter.getItem(position));
                        }
                    });
                }
            });
        } else
            adapter.notifyDataSetChanged();

        // With no rows the empty view shows and the section title hides; otherwise the reverse.
        if (data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            findViewById(R.id.weizhan_attention_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.weizhan_attention_title).setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    class MyAdapter extends ArrayAdapter<WeizhanEntity> {

        private LayoutInflater inflater;

        /**
         * renderListView passes a resource id of 0 because getView inflates its own row layout.
         */
        public MyAdapter(Context context, int resource, List<WeizhanEntity> objects) {
            super(context, resource, objects);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView _text;
            // New rows keep their TextView as the view tag, so recycled rows skip the lookup. The
            // image view gets the tag "menutag".
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_listview_list, null);
                _text = (TextView) convertView.findViewById(R.id.common_listview_list_text);
                View iv = convertView.findViewById(R.id.common_listview_list_img);
                iv.setTag("menutag");
                convertView.setTag(_text);
            } else {
                _text = (TextView) convertView.getTag();
            }
            // The row's view id is set to its position on every bind, recycled rows included.
            convertView.setId(position);
            WeizhanEntity e = getItem(position);
            _text.setText(e.getSiteName());
            return convertView;
        }

        @Override
        public WeizhanEntity getItem(int position) {
            WeizhanEntity item;
            // Any exception from the base lookup, such as a stale position, yields a blank
            // WeizhanEntity instead of propagating, so the click handlers get an object.
            try {
                item = super.getItem(position);
            } catch (Exception e) {
                item = new WeizhanEntity();
            }
            return item;
        }
    }

    public void cancelAttention(final WeizhanEntity e) {
        AsyncHttpTask task = new AsyncHttpTask(_this);
        // Only a success callback is set. On success the same entity object is removed from data
        // and the list is redrawn.
        task.setCallBck(new AsyncHttpTask.Result() {

            @Override
            public void success(Object result) {
                data.remove(e);
                adapter.notifyDataSetChanged();
            }
        });
        PostParams params = new PostParams();
        // The request carries the entity's single corp id under "corpIds".
        params.add("corpIds", e.getCorpId());
        task.start("Common/WeiZhan/CancelAttention", params);
    }

    private SwipeMenuCreator getSwipeMenuCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item;
                item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(getResources().getDrawable(R.drawable.btn_red_list_selector));
                item.setPadding(DisplayUtil.dip2px(_this, 10));
                item.setTitle(R.string.attention_cancel);
                item.setTitleSize(16);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        return creator;
    }

    @Override
    public void cancelButtonClick(View v) {
        Intent intent;
        // Logged-in users return to MainTabActivity. Others go to LoginActivity with
        // MainTabActivity's name in the "class" extra.
        if (LoginSession.getInstance().isLogined()) {
            intent = new Intent(this, MainTabActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("class", MainTabActivity.class.getName());
        }
        startActivity(intent);
        finish();
        animationLeftToRight();
    }

    public void searchButtonClick(View v) {
        Intent intent = new Intent(_this, WeizhanSearchActivity.class);
        startActivity(intent);
        animationRightToLeft();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // A logged-out back press gets the default handling. When logged in, back opens
            // MainTabActivity, finishes this screen and consumes the event.
            if (!LoginSession.getInstance().isLogined()) {
                return super.onKeyUp(keyCode, event);
            }
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
            finish();
            animationLeftToRight();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void sendButtonClick(View v) {
        // Checks run in this order: login, module enabled, initialized, own site still loading,
        // own site missing. For example, when the module is enabled and initialized but the
        // own-site request failed (what -1), the wait flag is cleared and weizhan stays null, so
        // the user sees the toast and the help page.
        if (!LoginSession.getInstance().isLogined()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("class", WeizhanActivity.class.getName());
            startActivity(intent);
            animationRightToLeft();
            return;
        }
        if (!enable) {
            new ModuleEnableRightBll().showModuleDisEnableActivity(_this, Module.Wz.toString(), getString(R.string.weizhan_title));
        } else if (!isInit) {
            Util.dialog(_this, getString(R.string.weizhan_no_init));
        } else if (isGettingMyWZ) {
            Util.dialog(this, getString(R.string.thread_loading));
        } else if (weizhan == null) {
            Util.toast(_this, getString(R.string.weizhan_no_init));
            Intent intent = new Intent(_this, CommonWebViewActivity.class);
            intent.putExtra("title", getString(R.string.weizhan_no_help));
            intent.putExtra("url", "page2/weizhan/operation");
            startActivity(intent);
            animationRightToLeft();
        } else {
            // -1 marks the own site, which is passed to bll.setWeizhanInfo before
            // WeizhanTabActivity opens.
            WZ.instanse().isAttention = -1;
            bll.setWeizhanInfo(weizhan);
            startActivity(new Intent(this, WeizhanTabActivity.class));
            animationRightToLeft();
        }
    }

    @Override
    protected void onResume() {
        // The flag is checked before WZ.reset is called, so these two lines must stay in this
        // order for the refresh to happen.
        if (WZ.instanse().isAttentionChanged) {
            refresh();
        }
        WZ.reset();
        super.onResume();
    }
}
