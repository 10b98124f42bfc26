/*
 * Shows units from the GlobalCommon/GetInterunitList2 endpoint, filtered by the search keyword,
 * and returns the picked units as a JSON array of IdNameEntity. The "isMultiple" extra selects the
 * mode. In multiple mode the user ticks rows and confirms with the toolbar button; in single mode
 * a tap returns at once. refresh fetches on a background thread and hands the result to
 * renderListView on the UI thread. renderListView also pre-checks rows whose ids appear in the
 * comma-separated "ids" extra, and sendButtonClick reads the ListView's checked state or
 * checkIndex.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择单位
 */
public class ChooseInterunitActivity extends BaseActivity{

    private ListView listView;
    /**
     * Single-mode pick position, -1 when none; set by taps and by preselection.
     */
    private int checkIndex = -1;

    private List<IdNameEntity> list = new ArrayList<IdNameEntity>();
    private SearchBar searchBar;
    private View emptyView;
    /**
     * Comma-separated ids to pre-check, taken from the "ids" extra.
     */
    private String ids;
    private boolean isMultiple;//多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_interunit);
        init();

        refresh();
    }

    private void init() {
        listView = (ListView) findViewById(android.R.id.list);
        emptyView = findViewById(R.id.listview_empty);
        // The ListView also shows or hides emptyView itself from the adapter's contents, alongside
        // the explicit toggles below.
        listView.setEmptyView(emptyView);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            ids = bundle.getString("ids");
            isMultiple = bundle.getBoolean("isMultiple");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple mode only the visible box is flipped here; the ListView holds the
                // real checked state that sendButtonClick reads.
                if(isMultiple){
                    CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
                    if(cb != null){
                        cb.setChecked(!cb.isChecked() ? true : false);
                    }
                }
                else{
                    CheckBox cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
                    if(cb != null){
                        cb.setChecked(true);
                    }
                    if(checkIndex != -1 && checkIndex != position){
                        // Finds the previous row by view id, which getView sets to the position;
                        // if no view carries that id, nothing is unchecked here.
                        view = listView.findViewById(checkIndex);
                        if(view != null){
                            cb = (CheckBox) view.findViewById(R.id.common_choose_list_check);
                            if(cb != null){
                                cb.setChecked(false);
                            }
                        }
                    }
                    checkIndex = position;
                    // In single mode a tap returns at once; with a valid checkIndex the result is
                    // set and the screen closes.
                    sendButtonClick(null);
                }
            }
        });

        if(isMultiple){
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        else{
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The confirm button is hidden because a tap already confirms.
            findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
        }

        searchBar = new SearchBar(_this);
        searchBar.setOnTouchListener(emptyView);
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void refresh(){
        showProgressBar();
        if(emptyView.getVisibility() == View.VISIBLE){
            emptyView.setVisibility(View.GONE);
        }
        new Thread() {
            public void run() {
                PostParams params = new PostParams();
                // Requests page 1 with 100 entries, so at most that many matches are shown.
                params.addPageParams(1, 100);
                params.add("keyword", searchBar.getSearchValue());
                //获取单位列表
                Type type = new TypeToken<ResultEntity<List<IdNameEntity>>>() {
                }.getType();
                final ResultEntity<List<IdNameEntity>> result = (ResultEntity<List<IdNameEntity>>)
                        WebServer.hcPostData("GlobalCommon/GetInterunitList2", params, type);

                // Views may only be touched on the UI thread, so rendering is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        // After an error the code still renders, so the list is redrawn, empty
                        // when no value came back.
                        if(result.isError()){
                            result.showErrorDialog(_this);
                        }
                        if(result.getValue() == null){
                            renderListView(null);
                        }
                        else{
                            renderListView(result.getValue());
                        }
                    }
                });
            }

        }.start();
    }

    private void renderListView(List<IdNameEntity> value) {
        // list is set at declaration; clearing it keeps the same object that the adapter and
        // sendButtonClick use.
        if(list == null){
            list = new ArrayList<IdNameEntity>();
        }
        else{
            list.clear();
        }
        if(value != null){
            list.addAll(value);
        }
        CustomerAdapter adapter = new CustomerAdapter(_this, 0, list);
        listView.setAdapter(adapter);
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // No rows are pre-checked when this check reports ids as empty.
        if(!Util.isEmptyOrNullJSString(ids)){
            if(isMultiple){
                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    boolean isfind = false;
                    // An item is checked only if its id matches one of the ids. For example, ids
                    // "3,7" over item ids [7, 5, 3] checks positions 0 and 2.
                    for(String _id : ids.split(",")){
                        if(_id.equals(id)){
                            isfind = true;
                            break;
                        }
                    }
                    listView.setItemChecked(i, isfind);
                }
            }
            else{
                // Unchecks the previous single pick before looking for a new one.
                if(checkIndex != -1){
                    listView.setItemChecked(checkIndex, false);
                }
                //在选择的列表中找到对应项选中
                for (int i = 0; i < list.size(); i++) {
                    // Only the first id counts in single mode; for example, "7,3" picks the row
                    // with id 7.
                    if(ids.split(",")[0].equals(list.get(i).getId())){
                        listView.setItemChecked(i, true);
                        checkIndex = i;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void sendButtonClick(View v) {
        List<IdNameEntity> result = new ArrayList<IdNameEntity>();
        if(isMultiple) {
            for (int i = 0; i < list.size(); i++) {
                if(listView.isItemChecked(i)){
                    result.add(list.get(i));
                }
            }
        }
        else{
            // The bound check covers an index left over from a longer earlier list.
            if(checkIndex != -1 && checkIndex < list.size()){
                result.add(list.get(checkIndex));
            }
        }
        // An empty pick keeps the screen open with a toast instead of returning.
        if(result.size() == 0){
            Util.toast(_this, R.string.common_choose_depart_empty);
        }
        else {
            String params = new Gson().toJson(result);
            try {
                // The "class" extra names the target of the result intent. Failures are caught and
                // leave no result set, but the screen still closes.
                String className = getIntent().getExtras().getString("class");
                Intent intent = new Intent(_this, Class.forName(className));
                intent.putExtra("params", params);
                setResult(RESULT_OK, intent);
            } catch (Exception e) {
            }
            finish();
            animationLeftToRight();
        }
    }

    /**
     * Binds each IdNameEntity to a row with a name and a check box.
     */
    class CustomerAdapter extends ArrayAdapter<IdNameEntity> {

        private ViewHolder holder;
        private LayoutInflater inflater;

        public CustomerAdapter(Context context, int res, List<IdNameEntity> groups) {
            super(context, res, groups);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.common_choose_interunit_list, null);
                holder.name = (TextView) convertView.findViewById(R.id.common_choose_list_name);
                holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Using the position as the view id supports the lookup in the click handler.
            convertView.setId(position);

            IdNameEntity e = getItem(position);
            holder.name.setText(e.getName());
            // Taken from the ListView, so recycled rows show the right state.
            holder.check.setChecked(listView.isItemChecked(position));

            return convertView;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public IdNameEntity getItem(int position) {
            // Returns an empty entity if the base lookup throws, so binding does not fail.
            IdNameEntity item = null;
            try{
                item = super.getItem(position);
            }
            catch(Exception e){
                item = new IdNameEntity();
            }
            return item;
        }

    }

    /**
     * Caches a row's views in the row tag for CustomerAdapter.
     */
    class ViewHolder {
        TextView name;
        CheckBox check;
    }
}
