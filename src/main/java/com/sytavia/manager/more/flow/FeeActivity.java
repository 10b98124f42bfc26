/*
 * Runs FlowActivity with position set to 2, assigned before super.onCreate.
 */
package com.sytavia.manager.more.flow;

import android.os.Bundle;

/**
 * 费用
 * 
 */
public class FeeActivity extends FlowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		position = 2;
		super.onCreate(savedInstanceState);
	}
}
