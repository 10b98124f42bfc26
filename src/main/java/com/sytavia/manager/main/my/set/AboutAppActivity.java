/*
 * Shows an about screen whose layout ID is supplied by OEMComfig. Any clicked view whose tag holds
 * a web address opens that address through IntentAction.
 */
package com.sytavia.manager.main.my.set;

import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * 关于
 * 
 * @className AboutAppActivity
 * @packageName com.sytavia.manager.main.my.set
 * @description <关于>
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OEMComfig.getAboutAppId());
    }

    public void toWebSiteClick(View v) {
        // Views without a tag do nothing when tapped.
        if (v.getTag() != null) {
            IntentAction action = new IntentAction();
            action.sendWebsite(_this, v.getTag().toString());
        }
    }
}
