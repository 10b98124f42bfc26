/*
 * FlowActivity screen whose position is set to 4 before super.onCreate.
 */
package com.sytavia.manager.more.flow;

import android.os.Bundle;

public class BusinesstripActivity extends FlowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		position = 4;
		super.onCreate(savedInstanceState);
	}

}
