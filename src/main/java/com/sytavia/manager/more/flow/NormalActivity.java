/*
 * Normal form: sets the inherited position to 1 before calling the parent onCreate.
 */
package com.sytavia.manager.more.flow;

import android.os.Bundle;

/** 类名 普通单 */
public class NormalActivity extends FlowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		position = 1;
		super.onCreate(savedInstanceState);
	}
}
