/*
 * Leave form: sets the inherited position to 3 before calling the parent onCreate.
 */
package com.sytavia.manager.more.flow;

import android.os.Bundle;

/** 类名 请假单 */
public class LeaveActivity extends FlowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		position = 3;
		super.onCreate(savedInstanceState);
	}
}
