/*
 * Shows a list of strings passed in the "array" extra and returns the picked entry to the caller.
 * The toolbar title comes from "title", prefixed with setting_title, or from "alltitle". The
 * "value" extra marks the currently checked row through indexOfArray. A blank header view shifts
 * list positions by one, so the click handler subtracts one before indexing. Picking the first
 * entry returns an empty value with index 0.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

/**
 * 设置列表选择
 * 
 * @className SettingSpinnerActivity
 * @packageName com.sytavia.manager.main.my
 */
public class SettingSpinnerActivity extends BaseActivity {
    private TextView textView_title;
    private Intent intent;
    private String[] array;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview);
        init();
    }

    private void init() {
        hideProgressBar();

        textView_title = (TextView) findViewById(R.id.toolbar_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("title")) {
            textView_title.setText(getString(R.string.setting_title)
                    + bundle.getString("title"));
        }
        // Checked after "title", so when both extras are present "alltitle" replaces the prefixed
        // title.
        if (bundle.containsKey("alltitle")) {
            textView_title.setText(bundle.getString("alltitle"));
        }
        // The result Intent targets the class named in the "class" extra. If that name cannot be
        // loaded, it falls back to MyCenterActivity and shows an error dialog.
        try {
            String cls = bundle.getString("class");
            intent = new Intent(this, Class.forName(cls));
        } catch (ClassNotFoundException e) {
            // 错误
            intent = new Intent(this, MyCenterActivity.class);
            Util.dialog(this, "intent create error！");
        }
        array = bundle.getStringArray("array");
        if (array == null || array.length == 0) {
            Util.toast(_this, getString(R.string.listview_empty));
        } else {
            String value = bundle.getString("value");
            ListView listView = (ListView) findViewById(android.R.id.list);

            SettingSpinnerAdapter adapter = new SettingSpinnerAdapter(this,
                    array, indexOfArray(value, array));
            // This blank header takes list position 0, so every adapter row sits one position
            // lower in click callbacks.
            listView.addHeaderView(new View(this));
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Removes the header offset. For example, a tap at list position 3 maps to
                    // array index 2.
                    int index = position -1;
                    String value = array[index];
                    // Entry 0 is treated as "no choice" and is returned as an empty string, while
                    // "index" still reports 0.
                    if (index == 0) {
                        value = "";
                    }
                    intent.putExtra("value", value);
                    intent.putExtra("index", index);
                    setResult(RESULT_OK, intent);
                    finish();
                    animationLeftToRight();
                }
            });
        }
    }

    /**
     * Scans from the last entry down to index 1 and never compares index 0. It returns 0 for an
     * empty value, no match, or any exception such as a null array. For example, "B" in
     * {"All","A","B"} gives 2.
     */
    public int indexOfArray(String value, String[] array) {
        if (Util.isEmptyOrNullString(value)) {
            return 0;
        }
        try {
            for (int i = array.length - 1; i > 0; i--) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
