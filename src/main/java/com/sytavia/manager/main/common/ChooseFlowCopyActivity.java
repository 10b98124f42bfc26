/*
 * Lets the user pick either copy recipients from an employee list or one template, and returns the
 * choice to the caller as JSON. The radio group decides which list is shown, which one refresh
 * loads and which one sendButtonClick reads. Loading goes through CommonBll with the handler as
 * callback. The handler hides the progress bar and hands the list to renderCoper or
 * renderTemplate, which fill a kept list and attach a new adapter. Each row view carries its
 * adapter position as its view id, and the template click handler uses that id to uncheck the
 * previous pick.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CommonBll;
import com.sytavia.manager.entity.common.CoperEntity;
import com.sytavia.manager.entity.common.TemplateEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择抄送人
 *
 */
public class ChooseFlowCopyActivity extends BaseActivity{

    private RadioGroup radiogroup;
    private ListView listView_person;
    private ListView listView_template;
    /**
     * Position of the picked template row, -1 when none; it decides which row the click handler
     * unchecks and what sendButtonClick returns.
     */
    private int templateCheckIndex = -1;

    /**
     * Stays null until the first person result arrives; the radio listener treats null as "not
     * loaded yet".
     */
    private List<CoperEntity> coperList;
    /**
     * Null until the first template result arrives, with the same meaning as coperList.
     */
    private List<TemplateEntity> templateList;
    private SearchBar searchBar;
    private View emptyView;
    public AsyncImageLoader asyncImageLoader;

    private CommonBll bll;
    /**
     * Passed unchanged to getTemplateList; taken from the "type" extra and left null when no
     * extras came.
     */
    private String type;//模板类型
    /**
     * Receives results from CommonBll: what -1 shows the error, 0 renders persons and 1 renders
     * templates. The progress bar is hidden for every message, including any other code.
     */
    private MyHandler handler = new MyHandler(this) {
        @Override
        protected void dealMsg(Message msg) {
            ChooseFlowCopyActivity.this.hideProgressBar();
            if(msg.what == -1){
                showErrorMsg(msg);
            }
            else if(msg.what == 0){
                renderCoper((List<CoperEntity>)msg.obj);
            }
            else if(msg.what == 1){
                renderTemplate((List<TemplateEntity>)msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_flow_copy);
        // init must run first, because refresh reads radiogroup, searchBar and emptyView, which
        // init looks up.
        init();

        // Created before refresh because refresh calls into it right away.
        bll = new CommonBll();
        asyncImageLoader = new AsyncImageLoader();
        // The first load follows whichever radio button the layout checks at start.
        refresh();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            type = bundle.getString("type");
            // A false or absent "check" extra swaps the toolbar title; getBoolean gives false when
            // the key is missing.
            boolean check = bundle.getBoolean("check");
            if(!check){
                ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.common_flow_receive_title);
            }
        }
        emptyView = findViewById(R.id.listview_empty);

        listView_person = (ListView) findViewById(R.id.common_flow_person_list);
        listView_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple choice mode the ListView tracks the checked state itself on a click.
                // Flipping the row's CheckBox only keeps the visible box in step, and
                // sendButtonClick reads the ListView, not the box.
                CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
                if (cb != null) {
                    cb.setChecked(!cb.isChecked());
                }
            }
        });

        listView_template = (ListView) findViewById(R.id.common_flow_template_list);
        listView_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
                if (cb != null) {
                    // A template tap only checks and never unchecks, so tapping the picked row
                    // again keeps it picked.
                    cb.setChecked(true);
                }
                if(templateCheckIndex != -1 && templateCheckIndex != position){
                    // Finds the previous row by view id, which the adapter sets to the position.
                    // It works only while a view with that id is in the list; otherwise nothing is
                    // unchecked here, and getView later redraws the boxes from the ListView's
                    // state.
                    View v = listView_template.findViewById(templateCheckIndex);
                    if(v != null){
                        cb = (CheckBox) v.findViewById(R.id.common_choose_list_check);
                        if (cb != null) {
                            cb.setChecked(false);
                        }
                    }
                }
                // Also updated when the same row is tapped again, so the index always matches the
                // last tap.
                templateCheckIndex = position;
            }
        });

        listView_person.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView_template.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        radiogroup = (RadioGroup) findViewById(R.id.common_flow_radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //人员
                if(radiogroup.getCheckedRadioButtonId() == R.id.common_flow_person){
                    listView_person.setVisibility(View.VISIBLE);
                    listView_template.setVisibility(View.GONE);
                    // Runs on every switch, before any load, so the search bar is set for the
                    // newly shown list.
                    searchBar.changeTagAndValue();
                    // Only the first visit to a tab loads it; later switches keep the earlier
                    // result and the search it was made with.
                    if (coperList == null) {
                        refresh();
                    }
                }else { //模板
                    listView_person.setVisibility(View.GONE);
                    listView_template.setVisibility(View.VISIBLE);
                    searchBar.changeTagAndValue();
                    if(templateList == null){
                        refresh();
                    }
                }
            }
        });

        // Built after the radio listener is registered; the listener only uses searchBar when the
        // check changes, after init returns.
        searchBar = new SearchBar(_this);
        searchBar.setOnTouchListener(emptyView);
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });


    }

    public void refresh() {
        showProgressBar();
        // Hidden while loading; the render methods show it again when the result is empty.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if(radiogroup.getCheckedRadioButtonId() == R.id.common_flow_person){ //人员
            // Both calls report back through handler, with the current search text as the filter.
            bll.getEmployeeList(handler, searchBar.getSearchValue(), 0, 0);
        }
        else{ //模板
            bll.getTemplateList(handler, searchBar.getSearchValue(), type);
        }


    }

    /**
     * Reuses one list object, so the adapter and sendButtonClick index the same data; a null
     * result counts as empty.
     */
    private void renderCoper(List<CoperEntity> value) {
        if (coperList == null) {
            coperList = new ArrayList<CoperEntity>();
        } else {
            coperList.clear();
        }
        if (value != null) {
            coperList.addAll(value);
        }
        // A fresh adapter for each result; res 0 is unused because getView inflates its own
        // layout.
        CoperAdapter adapter = new CoperAdapter(_this, 0, coperList);
        listView_person.setAdapter(adapter);
        // One empty view serves both lists, so it reflects whichever list was rendered last.
        if (coperList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter resets templateCheckIndex, so an old pick is never sent against a new search
     * result.
     */
    private void renderTemplate(List<TemplateEntity> value) {
        templateCheckIndex = -1;
        if (templateList == null) {
            templateList = new ArrayList<TemplateEntity>();
        } else {
            templateList.clear();
        }
        if (value != null) {
            templateList.addAll(value);
        }
        TemplateAdapter adapter = new TemplateAdapter(_this, 0, templateList);
        listView_template.setAdapter(adapter);
        if (templateList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendButtonClick(View v) {
        String params = null;
        // Any checked button other than the person button means template mode.
        boolean isTemplate = radiogroup.getCheckedRadioButtonId() == R.id.common_flow_person ? false : true;
        if(!isTemplate){ //人员
            List<String> list = new ArrayList<String>();
            // Walks coperList and keeps the names of the rows the ListView marks checked. For
            // example, rows [A, B, C] with 0 and 2 checked give ["A","C"]; with nothing loaded or
            // checked the result is "[]".
            for (int i = 0; coperList != null && i < coperList.size(); i++) {
                if(listView_person.isItemChecked(i)){
                    list.add(coperList.get(i).getName());
                }
            }
            params = new Gson().toJson(list);
        }

        else{ //模板
            // The bound check covers an index left over from a longer list. With no valid pick,
            // params becomes an empty string instead of JSON.
            if(templateList != null && templateCheckIndex != -1 && templateCheckIndex < templateList.size()){
                params = new Gson().toJson(templateList.get(templateCheckIndex));
            }
            if(params == null){
                params = "";
            }
        }
        try {
            // The "class" extra names the target of the result intent. If it is missing or cannot
            // be found, the exception is caught, no result is set and the screen still closes.
            String className = getIntent().getExtras().getString("class");
            Intent intent = new Intent(_this, Class.forName(className));
            intent.putExtra("isTemplate", isTemplate);
            intent.putExtra("params", params);
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
        }

        finish();
        animationLeftToRight();
    }

    /**
     * Binds each employee to a row with a photo, name, optional nickname, duty and check box.
     */
    class CoperAdapter extends ArrayAdapter<CoperEntity> {

        /**
         * Points to the holder of the row being bound; each getView call sets it again.
         */
        private ViewHolder holder;
        private LayoutInflater inflater;

        class ViewHolder {
            ImageView photo;
            TextView name;
            TextView nick;
            TextView duty;
            CheckBox check;
        }

        public CoperAdapter(Context context, int res, List<CoperEntity> groups) {
            super(context, res, groups);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are inflated and their child views cached in the tag; recycled rows reuse
            // those cached lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_choose_flow_copy_person_list,
                        null);
                holder.photo = (ImageView) convertView.findViewById(R.id.common_choose_list_photo);
                holder.name = (TextView) convertView.findViewById(R.id.common_choose_list_name);
                holder.nick = (TextView) convertView.findViewById(R.id.common_choose_list_nick);
                holder.duty = (TextView) convertView.findViewById(R.id.common_choose_list_tag);
                holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Using the position as the view id lets the activity find a row by position with
            // findViewById.
            convertView.setId(position);

            CoperEntity e = getItem(position);
            holder.name.setText(e.getName());
            // The nickname is shown in parentheses only when it is non-empty and differs from the
            // name. For example, name "Wang" with nick "Xiao" shows "(Xiao)", while nick "Wang"
            // hides it.
            if (Util.isEmptyOrNullString(e.getNickName())
                    || e.getNickName().equals(e.getName())) {
                holder.nick.setVisibility(View.GONE);
            } else {
                holder.nick.setText("(" + e.getNickName() + ")");
                holder.nick.setVisibility(View.VISIBLE);
            }
            holder.duty.setText(e.getDuty());
            // The check state comes from the ListView, so a recycled row never keeps the previous
            // row's box.
            holder.check.setChecked(listView_person.isItemChecked(position));
            // Falls back to the default people image.
            asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(), R.drawable.people_default);

            return convertView;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public CoperEntity getItem(int position) {
            // If the base lookup throws, an empty entity is returned, so getView binds a blank row
            // instead of failing.
            CoperEntity item = null;
            try {
                item = super.getItem(position);
            } catch (Exception e) {
                item = new CoperEntity();
            }
            return item;
        }

    }

    /**
     * Binds each template to a row with its title, checkers, receivers and a check box.
     */
    class TemplateAdapter extends ArrayAdapter<TemplateEntity> {

        private ViewHolder holder;
        private LayoutInflater inflater;

        class ViewHolder {
            TextView title;
            TextView checker;
            TextView receiver;
            CheckBox check;
        }

        public TemplateAdapter(Context context, int res, List<TemplateEntity> groups) {
            super(context, res, groups);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_choose_flow_copy_template_list,
                        null);
                holder.title = (TextView) convertView.findViewById(R.id.common_choose_list_title);
                holder.checker = (TextView) convertView
                        .findViewById(R.id.common_choose_list_checker_value);
                holder.receiver = (TextView) convertView
                        .findViewById(R.id.common_choose_list_receiver_value);
                holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same position-as-id scheme that the template click handler relies on to find the
            // earlier pick.
            convertView.setId(position);

            TemplateEntity e = getItem(position);
            holder.title.setText(e.getTitle());
            holder.checker.setText(e.getCheckers());
            holder.receiver.setText(e.getReceivers());
            // Shows the ListView's single choice, so recycled rows stay correct.
            holder.check.setChecked(listView_template.isItemChecked(position));

            return convertView;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public TemplateEntity getItem(int position) {
            TemplateEntity item = null;
            try {
                item = super.getItem(position);
            } catch (Exception e) {
                item = new TemplateEntity();
            }
            return item;
        }

    }
}
