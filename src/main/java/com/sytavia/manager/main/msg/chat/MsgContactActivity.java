/*
 * Contacts screen. One ListView switches between a department tree and a group list, alongside an
 * expandable person list and a sliding pane. onCreate binds views, creates a ContactDataManager
 * reporting to contactListener, then starts a department load thread and asks the manager for
 * groups and persons; the static init helpers set up each list. displayDepartList is the copy
 * actually shown and is refilled in place as the user moves through departments. currentTypeId
 * holds the open department; the code treats every five-character prefix of a type ID as an
 * ancestor's ID, so going up trims five characters. isDepartMode decides which tab is active, and
 * every list switch slides in by indentWidth (150 dp in pixels, e.g. 300 px at density 2.0).
 */
package com.sytavia.manager.main.msg.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.msg.chat.ContactDataManager;
import com.sytavia.manager.entity.msg.MsgContactDepartEntity;
import com.sytavia.manager.entity.msg.MsgContactExpandableEntity;
import com.sytavia.manager.entity.msg.MsgContactGroupEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.custom.ChatListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息联系人界面，包含部门和群组两个列表以及人员列表，可进入搜索界面{@link MsgSearchActivity}。
 */
public class MsgContactActivity extends MenuActivity {
    /** 联系人部门数据 */
    List<MsgContactDepartEntity> departList;
    /** 群组信息列表集合 */
    List<MsgContactGroupEntity> groupList;
    /** 可扩展视图对象列表集合 */
    List<MsgContactExpandableEntity> expandableList;
    /** 当前显示的用户部门数据 */
    List<MsgContactDepartEntity> displayDepartList;
    /** 人员列表的适配器 */
    DepartTreeAdapter expandableAdapter;
    /** 部门列表的适配器 */
    DepartGroupAdapter departAdapter;
    /** 群组列表的适配器 */
    ContactGroupAdapter groupAdapter;
    /** 侧滑面板 */
    SlidingPaneLayout slidingPane;

    /** 列表切换动画的水平偏移量 */
    int indentWidth = (int) (150 * ScreenUtil.getDensity());
    /** 部门和群组共用的列表 */
    ListView groupListView;
    /** 人员列表对象 */
    ExpandableListView personListView;

    /** 数据管理对象 */
    ContactDataManager contactManager;

    /** 空View */
    View emptyView;
    /** 当前部门类型ID */
    String currentTypeId;
    /** 部门Tab标题 */
    private TextView departTab;
    /** 群组Tab标题 */
    private TextView groupTab;
    /** 是否显示部门列表 */
    private boolean isDepartMode = true;
    /** 加载次数计数器 */
    int requestCount = 0;

    /** 数据回调监听 */
    ChatListener contactListener = new ContactListener(this, this);

    /**
     * 加载联系人列表
     * @param requestType 加载类型
     * @param parentTypeId 父级ID
     * @param lastTypeId 最后的ID
     */
    final void loadContacts(int requestType, String parentTypeId, String lastTypeId) {
        // The empty view is hidden while loading, and requestCount is incremented before each load
        // thread starts.
        showLoading();
        emptyView.setVisibility(View.GONE);
        requestCount++;
        new LoadContactsThread(this, requestType, parentTypeId, lastTypeId).start();
    }

    /** 进入指定位置部门的下级部门，成功时返回true */
    static boolean openChildDepart(MsgContactActivity activity, int position) {
        boolean opened;
        // This returns false for a null list or a position at or past the end; the position must
        // also be non-negative.
        if (activity.displayDepartList != null && position < activity.displayDepartList.size()) {
            // A department without children shows a toast and stays where it is.
            if (!activity.displayDepartList.get(position).isHasChildren()) {
                CommonUtil.showToast(activity, "There are not Childrens!");
                opened = false;
            } else {
                activity.currentTypeId = activity.displayDepartList.get(position).getTypeID();
                // The selected entry and its children are read before clear(), since after
                // clearing the position no longer refers to that department.
                List<MsgContactDepartEntity> children = activity.displayDepartList.get(position).getChildren();
                activity.displayDepartList.clear();
                activity.displayDepartList.addAll(children);
                // A trailing "back" entry labelled with msg_contact_last is appended to every
                // child level.
                activity.displayDepartList.add(new MsgContactDepartEntity(activity.getString(R.string.msg_contact_last)));
                activity.departAdapter.notifyDataSetChanged();
                // A negative start offset makes the list slide in from the left.
                TranslateAnimation animation = new TranslateAnimation(-activity.indentWidth, 0, 0, 0);
                animation.setDuration(400);
                animation.setRepeatCount(0);
                activity.groupListView.startAnimation(animation);
                opened = true;
            }
        } else {
            opened = false;
        }
        return opened;
    }

    /** 初始化人员列表 */
    static void initPersonList(MsgContactActivity activity) {
        activity.expandableAdapter = new DepartTreeAdapter(activity, activity.personListView, activity.expandableList);
        activity.personListView.setAdapter(activity.expandableAdapter);
        activity.personListView.setEmptyView(activity.emptyView);
        // Passing null removes the default expand/collapse arrow, and every group is then
        // expanded.
        activity.personListView.setGroupIndicator(null);
        activity.expandableAdapter.expandAll();
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    /** 初始化部门列表，显示顶级部门 */
    static void initDepartList(MsgContactActivity activity) {
        // A separate list is used so navigation can clear and refill it without changing
        // departList. A null departList yields an empty display list.
        activity.displayDepartList = new ArrayList<>();
        if (activity.departList != null) {
            activity.displayDepartList.addAll(activity.departList);
        }
        activity.departAdapter = new DepartGroupAdapter(activity.groupListView, activity, activity.displayDepartList);
        activity.departAdapter.setDepartClickListener(new DepartClickListener(activity));
        activity.groupListView.setFooterDividersEnabled(false);
        activity.groupListView.setAdapter(activity.departAdapter);
        TranslateAnimation animation = new TranslateAnimation(-activity.indentWidth, 0, 0, 0);
        animation.setDuration(400);
        animation.setRepeatCount(0);
        activity.groupListView.startAnimation(animation);
    }

    /** 显示群组列表视图 */
    private void showGroupList() {
        if (null == groupAdapter) {
            // The adapter is created once, but the item click listener and adapter are set again
            // on every call. This slides in from the right.
            groupAdapter = new ContactGroupAdapter(this, groupList);
        }
        groupListView.setOnItemClickListener(new ContactGroupClickListener(this));
        groupListView.setAdapter(groupAdapter);
        TranslateAnimation animation = new TranslateAnimation(indentWidth, 0, 0, 0);
        animation.setDuration(400);
        animation.setRepeatCount(0);
        groupListView.startAnimation(animation);
    }

    /** 初始化侧滑面板 */
    static void initSlidingPane(MsgContactActivity activity) {
        activity.slidingPane = (SlidingPaneLayout) activity.findViewById(R.id.msg_contact_sliding);
        // Color 0 is fully transparent, so the content under the pane is not dimmed when it opens.
        activity.slidingPane.setSliderFadeColor(0);
    }

    /**
     * 部门对象点击事件
     * @param v 视图对象
     */
    public void departClick(View v) {
        // Nothing happens when the department tab is already active, so the adapter is not reset
        // and the animation does not replay.
        if (isDepartMode) {
            return;
        }
        isDepartMode = true;
        // The active tab uses msg_contact_text0 and the inactive one msg_contact_text1.
        departTab.setTextColor(getResources().getColor(R.color.msg_contact_text0));
        groupTab.setTextColor(getResources().getColor(R.color.msg_contact_text1));
        groupListView.setAdapter(departAdapter);
        TranslateAnimation animation = new TranslateAnimation(-indentWidth, 0, 0, 0);
        animation.setDuration(400);
        animation.setRepeatCount(0);
        groupListView.startAnimation(animation);
    }

    /**
     * 群组对象点击事件
     * @param v 视图对象
     */
    public void groupClick(View v) {
        if (!isDepartMode) {
            return;
        }
        isDepartMode = false;
        departTab.setTextColor(getResources().getColor(R.color.msg_contact_text1));
        groupTab.setTextColor(getResources().getColor(R.color.msg_contact_text0));
        // On the first switch, showGroupList builds the adapter and slides in from the right;
        // later switches reuse it and slide in from the left.
        if (null == groupAdapter) {
            showGroupList();
        } else {
            groupListView.setAdapter(groupAdapter);
            TranslateAnimation animation = new TranslateAnimation(-indentWidth, 0, 0, 0);
            animation.setDuration(400);
            animation.setRepeatCount(0);
            groupListView.startAnimation(animation);
        }
    }

    /**
     * 回到顶级部门
     * @param v 视图对象
     */
    public void homePageClick(View v) {
        // A null ID or one shorter than 5 characters means the top level is already shown.
        if (currentTypeId == null || currentTypeId.length() < 5){
            return;
        }
        if (null == departAdapter) {
            CommonUtil.showToast(MsgContactActivity.this, getString(R.string.thread_loading));
            return;
        }
        if (null == departAdapter) {
            CommonUtil.showToast(MsgContactActivity.this, getString(R.string.load_activity_error));
            return;
        }
        if (displayDepartList == null || departList == null) {
            showGroupList();
            return;
        }
        // The top-level departments are restored and the selection is reset to the first row.
        // currentTypeId is set to null, so later home and back clicks return early.
        departAdapter.selectedPosition = 0;
        displayDepartList.clear();
        displayDepartList.addAll(departList);
        departAdapter.notifyDataSetChanged();
        TranslateAnimation animation = new TranslateAnimation(indentWidth, 0, 0, 0);
        animation.setDuration(400);
        animation.setRepeatCount(0);
        groupListView.startAnimation(animation);
        currentTypeId = null;
    }

    /**
     * 上一层部门
     * @param v 视图对象
     */
    public void lastPageClick(View v) {
        // Example: "0000100002" is trimmed to "00001"; the loop matches "00001" among departList,
        // descends into that department's children, and then appends a back entry. A 5-character
        // ID becomes "", so the loop does not run and the top level is shown without a back entry.
        if (currentTypeId == null || currentTypeId.length() < 5){
            return;
        }
        List<MsgContactDepartEntity> currentList = departList;
        if (currentTypeId.length() > 5) {
            currentTypeId = currentTypeId.substring(0, currentTypeId.length() - 5);
        } else {
            currentTypeId = "";
        }
        int typeIdLength = currentTypeId.length();
        boolean hasExist = false;
        for (int i = 0; i < typeIdLength; i += 5) {
            // Each step uses a prefix one level longer; the last prefix is cut at the ID's end
            // when its length is not a multiple of 5.
            int length = i + 5 > typeIdLength ? typeIdLength : i + 5;
            String parentTypeId = currentTypeId.substring(0, length);
            hasExist = false;
            if (currentList != null) {
                for (MsgContactDepartEntity department : currentList) {
                    if (parentTypeId.equals(department.getTypeID())) {
                        // A matching department without children stops the search with hasExist
                        // false, and the view falls back to the top-level list.
                        if (department.isHasChildren()) {
                            hasExist = true;
                            currentList = department.getChildren();
                        }
                        break;
                    }
                }
            }
            if (!hasExist) {
                break;
            }
        }
        if (!hasExist) {
            currentList = departList;
        }
        departAdapter.selectedPosition = 0;
        displayDepartList.clear();
        displayDepartList.addAll(currentList);
        // The back entry is added only when the trimmed ID still names a department, i.e. the view
        // is below the top level.
        if (currentTypeId.length() > 4) {
            displayDepartList.add(new MsgContactDepartEntity(this.getString(R.string.msg_contact_last)));
        }
        departAdapter.notifyDataSetChanged();
        TranslateAnimation animation = new TranslateAnimation(indentWidth, 0, 0, 0);
        animation.setDuration(400);
        animation.setRepeatCount(0);
        groupListView.startAnimation(animation);
    }

    /**
     * 打开侧滑面板。
     */
    @Override
    public void menuButtonClick(View v) {
        // slidingPane stays null until initSlidingPane has run.
        if (slidingPane != null) {
            slidingPane.openPane();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_contact);
        emptyView = findViewById(R.id.listview_person_empty);
        // The person list's empty view stays hidden until initPersonList shows it.
        emptyView.setVisibility(View.GONE);

        departTab = (TextView) findViewById(R.id.msg_tab_depart);
        groupTab = (TextView) findViewById(R.id.msg_tab_group);
        personListView = (ExpandableListView) findViewById(R.id.msg_person_list);
        groupListView = (ListView) findViewById(R.id.msg_group_list);
        groupListView.setEmptyView(findViewById(R.id.listview_group_empty));
        // The manager must exist before the loads below start; their results arrive through
        // contactListener.
        contactManager = new ContactDataManager(contactListener);
        this.loadContacts(0, null, null);
        contactManager.loadGroups();
        contactManager.loadPersons();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the sliding pane when it is slideable and open; otherwise default
        // handling applies.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0) && slidingPane != null
                && slidingPane.isSlideable() && slidingPane.isOpen()) {
            slidingPane.closePane();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 搜索按钮单击事件点击之后，需要切换到搜索对象界面
     * @param view 视图对象
     */
    public void searchButtonClick(View view) {
        Intent intent = new Intent(this, MsgSearchActivity.class);
        // This activity is not finished, so Back from search returns here.
        startActivity(intent);
        this.applyForwardTransition();
    }
}
