/*
 * Hosts four WorkFileActivity instances in a TabHost, one per tag (article, doc, pic, other) with
 * tab extras 0 to 3, and switches between them from a radio-button bar. Each radio button's view
 * tag must match one of the four tab tags, because the change listener selects the tab by that
 * tag. The starting tab comes from the "tab" extra and is applied by checking its radio button,
 * which fires the listener.
 */
package com.sytavia.manager.more.workfile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sytavia.manager.R;

public class WorkFileTabActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workfile_tab);

		// The tag order must match checkedIds below and the tab index that WorkFileActivity reads.
		String[] tabTags = { "article", "doc", "pic", "other" };

		tabHost = getTabHost();
		for (int i = 0; i < tabTags.length; i++) {
			Intent mIntent = new Intent(this, WorkFileActivity.class);
			mIntent.putExtra("tab", i);
			String tag = tabTags[i];
			tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
					.setContent(mIntent));
		}
		tabBar = (RadioGroup) findViewById(R.id.workfile_tab_bar);
		tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String tag = group.findViewById(checkedId).getTag().toString();
				tabHost.setCurrentTabByTag(tag);
			}
		});

		int tab = getIntent().getIntExtra("tab", 0);
		// Only values above 3 reset to 0. For example, 5 opens article and 2 opens pic.
		if (tab > 3) {
			tab = 0;
		}
		int[] checkedIds = new int[]{R.id.workfile_tab_article,R.id.workfile_tab_doc,R.id.workfile_tab_pic,R.id.workfile_tab_other};
		tabBar.check(checkedIds[tab]);
		

	}
}
