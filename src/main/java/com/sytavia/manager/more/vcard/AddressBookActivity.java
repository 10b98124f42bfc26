/*
 * Shows the contact book in tabs for all contacts, frequent contacts, departments and groups;
 * picking a department or group switches to a member view of it. Data for a tab comes from a
 * ContactLoader and reaches showPersonList or showGroupList. Those methods drop results whose tab
 * no longer matches currentTab and cache accepted lists per tab, so revisiting a tab reuses them.
 * A letter picker dialog returns a letter that scrolls the member list to that section. The search
 * keyword is remembered separately for the all and frequent tabs.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.adapter.ContactBookAdapter;
import com.sytavia.manager.entity.vcard.BookExpandableEntity;
import com.sytavia.manager.entity.vcard.GroupEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestCodes;
import com.sytavia.manager.tool.custom.ChatListener;

import java.util.List;

public class AddressBookActivity extends MenuActivity {
    static final Object LOCK = new Object();
    ContactBookAdapter contactAdapter;
    private ChatListener adapterCallback = new ContactBookListener(this, this);

    private List<BookExpandableEntity> totalList;//所有
    List<BookExpandableEntity> departMemberList;//部门成员
    List<GroupEntity> departList;//部门
    List<BookExpandableEntity> groupMemberList;//分组成员
    List<GroupEntity> groupList;//分组
    private List<BookExpandableEntity> oftenList;//常用联系人

    /**
     * The sections last passed to showPersonList; the letter jump walks these to compute a list
     * position.
     */
    private List<BookExpandableEntity> currentPersons;//当前显示的联系人(用于字母过滤)

    // widgets in adressbook layout
    EditText searchEdit;

    ExpandableListView personListView;//多个组一个列表listview
    ListView groupListView;//一个组一个列表listview

    TextView emptyView;
    String currentTag;//当前标签
    String currentKeyword;//当前关键字
    private String totalKeyword;//所有的关键字
    private String oftenKeyword;//常用人的关键字
    private RadioGroup tabGroup;//tab的group
    private ImageView backButton;//返回上级的按钮
    private LinearLayout searchLayout;
    /**
     * Decides which list is shown; its ordinal is compared with the tab value each show method
     * receives.
     */
    public ContactTab currentTab = ContactTab.TOTALMEMBER;//当前的tab
    boolean searching = false;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Both handled requests need an OK result with data; anything else is ignored.
        if (resultCode != RESULT_OK || result == null) {
            return;
        }
        // to filter contact by tag
        if (requestCode == RequestCodes.SELECT_LETTER
                && currentPersons != null) {
            try {

                int personLength = currentPersons.size();

                // Flat list position of the current section header. Each section takes one row for
                // its header plus one per person, since showPersonList expands all sections.
                int top = 0;

                // search letter
                String selectLetter = result.getExtras().getString("tag");

                if (CommonUtil.isEmpty(selectLetter))
                    return;

                for (int i = 0; i < personLength; i++) {

                    // Each section's type string starts with its letter, and only the first
                    // characters are compared.
                    BookExpandableEntity entity = currentPersons.get(i);

                    // 这里只过滤 英文字母 跳转
                    if (selectLetter.charAt(0) == entity.getType().charAt(0)) {

                        personListView
                                .setSelection(top);
                        return;
                    }

                    // Skips past this section; sections with 3 and 2 people put the second header
                    // at 0 + 3 + 1 = 4.
                    top = top + entity.getPersonListSize() + 1;
                }

                //总循环了一遍没有找到
                String areaString;
                // Reached when no section starts with the letter; the letter is put into the
                // message format and shown as a toast.
                areaString = String.format(getString(R.string.contact_book_no_type), selectLetter.charAt(0));
                CommonUtil.showToast(activity, areaString);
                return;
            } catch (Exception e) {
            }
        }
        else if (requestCode== RequestCodes.REFRESH_OFTEN_CONTACT)
        {
            // If the frequent tab is showing it reloads now; otherwise its cache is cleared so the
            // next visit to that tab loads afresh.
            if (currentTab == ContactTab.OFTENMEMBER)
                new ContactLoader(this, (byte) 0).load(currentTab);
            else
                oftenList = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vcard_contact_book);

        searchLayout = (LinearLayout) findViewById(R.id.vcard_contact_search_lay);

        // search part
        searchEdit = (EditText) findViewById(R.id.vcard_contact_search);

        //返回上级
        backButton = (ImageView)findViewById(R.id.vcard_contact_back);

        // get listview
        emptyView = (TextView) findViewById(R.id.vcard_contact_list_empty);
        emptyView.setVisibility(View.GONE);
        //所有的联系人
        personListView = (ExpandableListView) findViewById(R.id.vcard_contact_list_person);

        //所有的部门 所有的组
        groupListView = (ListView) findViewById(R.id.vcard_contact_list_group);

        //tab
        tabGroup = (RadioGroup)findViewById(R.id.vcard_contact_rg);

        contactAdapter = new ContactBookAdapter(adapterCallback);

        // The first load is for the all-contacts tab, matching the initial currentTab.
        new ContactLoader(this, (byte) 0).load(ContactTab.TOTALMEMBER);
    }

    //全文检索
    public void searchButtonClick(View view) {
        // Searching from a department or group list switches to its member view before loading, so
        // the results come back as people.
        if(currentTab == ContactTab.GROUP)
            currentTab = ContactTab.GROUPMEMBER;
        if (currentTab == ContactTab.DEPART)
            currentTab = ContactTab.DEPARTMEMBER;

        new ContactLoader(this, (byte) 0).load(currentTab);
    }

    //字母过滤
    public void searchCharacterButtonClick(View view) {
        Intent intent = new Intent(activity, AddressBookDialogActivity.class);
        // Passes this class name to the letter dialog under "class"; the chosen letter comes back
        // in onActivityResult under "tag".
        intent.putExtra("class", getClass().getName());
        startActivityForResult(intent, RequestCodes.SELECT_LETTER);
    }

    //点击单个的list时候显示列表
    void showPersonList(List<BookExpandableEntity> entityList ,int tabValue) {
        CommonUtil.log("aa", "setPersonListView=" + tabValue);

        currentPersons = entityList;

        // Results for a tab the user has since left are dropped, so they cannot replace the
        // visible list.
        if (tabValue != currentTab.ordinal())
            return;

        //数据的保存
        if (tabValue == ContactTab.TOTALMEMBER.ordinal())
        {
            // Caches by tab; any value other than total, department member or group member is
            // stored as the frequent list. An empty list is cached too, so that tab is not
            // reloaded.
            totalList = entityList;
        }
        else if (tabValue == ContactTab.DEPARTMEMBER.ordinal())
        {
            departMemberList = entityList;
        }
        else if (tabValue == ContactTab.GROUPMEMBER.ordinal())
        {
            groupMemberList = entityList;
        }
        else
        {
            oftenList = entityList;
        }

        //可以显示搜索框
        searchLayout.setVisibility(View.VISIBLE);

        // The person view replaces the group list. The back button appears only for department or
        // group member views, which have a group list to return to.
        groupListView.setVisibility(View.GONE);
        //如果不是所有
        if (tabValue != ContactTab.TOTALMEMBER.ordinal() && tabValue != ContactTab.OFTENMEMBER.ordinal())
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.GONE);

        if (entityList == null || entityList.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            personListView.setVisibility(View.GONE);
            return;
        }
        personListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        PersonAdapter adapter = new PersonAdapter(this, personListView, entityList);

        personListView.setAdapter(adapter);
        personListView.setGroupIndicator(null);

        // Keeping every section open is what the letter jump's row counting relies on.
        adapter.expandAll();
    }

    //点击tab或者退回的时候显示list
    final void showGroupList(List<GroupEntity> datas,int pageType) {
        // Same stale-result check as showPersonList.
        if (pageType != currentTab.ordinal())
            return;

        //不能显示搜索框
        searchLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        //不可用显示其他list
        personListView.setVisibility(View.GONE);

        if (datas == null || datas.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);

        groupListView.setVisibility(View.VISIBLE);// set visibility

        // Only non-empty lists reach this point, so an empty result is not cached and the tab
        // loads again next time; any type other than DEPART is stored as the group list.
        if (pageType == ContactTab.DEPART.ordinal())
        {
            departList = datas;
        }
        else
        {
            groupList = datas;
        }

        GroupAdapter gAdapter = new GroupAdapter(activity, datas);

        groupListView.setFooterDividersEnabled(false);

        groupListView.setAdapter(gAdapter);

        gAdapter.setOnGroupClickListener(new GroupClickListener(this, pageType));
    }

    public void backGroupButtonClick(View view) {
        // Returns from a member view to the cached department or group list; on the other tabs
        // nothing happens.
        if (currentTab == ContactTab.DEPARTMEMBER)
        {
            currentTab = ContactTab.DEPART;
            showGroupList(departList, currentTab.ordinal());
        } else if (currentTab == ContactTab.GROUPMEMBER)
        {currentTab = ContactTab.GROUP;
            showGroupList(groupList, currentTab.ordinal());
        }
    }

    public void tabButtonClick(View view) {

        // While searching is set, a tab tap is undone by re-checking the current tab's radio
        // button, and nothing else changes.
        if (searching)
        {
            if (currentTab == ContactTab.TOTALMEMBER)
                tabGroup.check(R.id.vcard_contact_tab_total);
            else if (currentTab == ContactTab.DEPART || currentTab == ContactTab.DEPARTMEMBER)
                tabGroup.check(R.id.vcard_contact_tab_depart);
            else if (currentTab == ContactTab.GROUP || currentTab == ContactTab.GROUPMEMBER)
                tabGroup.check(R.id.vcard_contact_tab_group);
            else
                tabGroup.check(R.id.vcard_contact_tab_often);
            return;
        }

        //先保存之前选中的关键字
        if (currentTab == ContactTab.TOTALMEMBER)
            totalKeyword = searchEdit.getText().toString().trim();
        else if (currentTab == ContactTab.OFTENMEMBER)
            oftenKeyword = searchEdit.getText().toString().trim();

        switch (view.getId()) {
            case R.id.vcard_contact_tab_total:
                currentTab = ContactTab.TOTALMEMBER;

                try {
                    if (totalKeyword != null)
                    {
                        searchEdit.setText(totalKeyword);
                        // Puts the cursor after the restored keyword; a tab that never had a
                        // keyword saved gets an empty box.
                        searchEdit.setSelection(searchEdit.getText().toString().length());
                    }
                    else
                        searchEdit.setText("");
                } catch (Exception ex) {
                }
                // Reuses the cached list if there is one and otherwise loads it; the other three
                // tabs follow the same pattern.
                if (totalList != null) {
                    showPersonList(totalList, currentTab.ordinal());
                } else {
                    new ContactLoader(this, (byte) 0).load(currentTab);
                }
                break;
            case R.id.vcard_contact_tab_often:
                currentTab = ContactTab.OFTENMEMBER;

                try {
                    if (oftenKeyword != null)
                    {
                        searchEdit.setText(oftenKeyword);
                        searchEdit.setSelection(searchEdit.getText().toString().length());
                    }
                    else
                        searchEdit.setText("");
                } catch (Exception ex) {
                }
                // already loaded
                if (oftenList != null) {
                    showPersonList(oftenList, currentTab.ordinal());
                } else {
                    new ContactLoader(this, (byte) 0).load(currentTab);
                }

                break;
            case R.id.vcard_contact_tab_group:
                // The search box is hidden at once, before a possible load finishes and
                // showGroupList hides it again.
                searchLayout.setVisibility(View.GONE);
                currentTab = ContactTab.GROUP;
                // already loaded
                if (groupList != null) {
                    showGroupList(groupList, currentTab.ordinal());
                } else {
                    new ContactLoader(this, (byte) 0).load(currentTab);
                }
                break;
            case R.id.vcard_contact_tab_depart:
                searchLayout.setVisibility(View.GONE);
                currentTab = ContactTab.DEPART;
                // already loaded
                if (departList != null) {
                    showGroupList(departList, currentTab.ordinal());
                } else {
                    new ContactLoader(this, (byte) 0).load(currentTab);
                }
                break;
            default:
                break;
        }
    }
}
