/*
 * Lets the user pick a dispatch type, a delivery time and whether to call ahead, each from a radio
 * group. The type choices are DispatchTypeEntity names from the "dispatchList" extra, and the
 * other two come from string-array resources. Each radio button's id equals its position, so each
 * group's listener maps checkedId straight back to an option. Initial choices come from the
 * "type", "time" and "isCall" extras, and saving returns the three current strings.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.weizhan.DispatchTypeEntity;
import com.sytavia.manager.tool.util.ScreenUtil;

import java.util.List;

public class OrderEditDispatchActivity extends MenuActivity {

	/**
	 * The three current selections, held as the option text and returned as-is by saveButtonClick.
	 */
	String dispatchType;
	
	String dispatchTime;
	
	String dispatchCall;
	
	List<DispatchTypeEntity> dispatchTypes;
	
	String[] timeOptions;
	
	String[] yesNoOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_edit_dispatch);
		
		RadioGroup dispatchTypeGroup = (RadioGroup) findViewById(R.id.trade_order_dispatch_type);
		RadioGroup dispatchTimeGroup = (RadioGroup) findViewById(R.id.trade_order_dispatch_time);
		RadioGroup dispatchIsCallGroup = (RadioGroup) findViewById(R.id.trade_order_dispatch_iscall);
		
		// The listeners are registered before the groups are filled. Adding an already checked
		// button makes RadioGroup report it, so each field is overwritten with the text of the
		// option fillRadioGroup checks.
		dispatchTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a list index because fillRadioGroup sets each button's id to its
				// position.
				dispatchType = dispatchTypes.get(checkedId).getName();
			}
		});
		
		dispatchTimeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				dispatchTime = timeOptions[checkedId];
			}
		});
		
		dispatchIsCallGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				dispatchCall = yesNoOptions[checkedId];
			}
		});
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			dispatchType = b.getString("type");
			dispatchTime = b.getString("time");
			dispatchCall = b.getString("isCall");
		}
		
		// Unlike the three strings above, the list is read whether or not extras were found.
		dispatchTypes = (List<DispatchTypeEntity>) b.get("dispatchList");
	
		timeOptions = getResources().getStringArray(R.array.trade_order_dispatch_time_array);
		yesNoOptions = getResources().getStringArray(R.array.yes_or_no);
		
		fillRadioGroup(dispatchTypes, dispatchTypeGroup, dispatchType);
		fillRadioGroup(timeOptions, dispatchTimeGroup, dispatchTime);
		fillRadioGroup(yesNoOptions, dispatchIsCallGroup, dispatchCall);
		
	}
	
	
	/**
	 * Checks the option equal to value, or the first option when nothing matches or value is null,
	 * since equals(null) is false. Example: options ["A","B","C"] with value "B" checks index 1,
	 * and value "X" checks index 0.
	 */
	private void fillRadioGroup(String[] options, RadioGroup group, String value){
		int checked = 0;
		for (int i = 0; i < options.length; i++) 
			if (options[i].equals(value)) {
				checked = i;
				break;
			}
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) (35 * ScreenUtil.getDensity()));
		
		for (int i = 0; i < options.length; i++) {
			RadioButton radio = new RadioButton(this);
			// Using the index as the id is what lets the listeners index timeOptions and
			// yesNoOptions by checkedId.
			radio.setId(i);
			radio.setTextColor(Color.BLACK);
			radio.setTextSize(16);
			radio.setText(options[i]);
			if (i == checked)
				radio.setChecked(true);
			
			group.addView(radio);
		}
	}
	
	/**
	 * Same as the String[] version, but matches and labels buttons by each entity's getName().
	 */
	private void fillRadioGroup(List<DispatchTypeEntity> data, RadioGroup group, String value){
		int checked = 0;
		for (int i = 0; i < data.size(); i++) 
			if (data.get(i).getName().equals(value)) {
				checked = i;
				break;
			}
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) (35 * ScreenUtil.getDensity()));
		
		for (int i = 0; i < data.size(); i++) {
			RadioButton radio = new RadioButton(this);
			radio.setId(i);
			radio.setTextColor(Color.BLACK);
			radio.setTextSize(16);
			radio.setText(data.get(i).getName());
			if (i == checked)
				radio.setChecked(true);
			
			group.addView(radio);
		}
	}
	
	/**
	 * Returns the selections as last set by the listeners, which after filling always hold some
	 * option's text.
	 */
	public void saveButtonClick(View view){
		Intent i = new Intent(this, OrderEditActivity.class);
		i.putExtra("type", dispatchType);
		i.putExtra("time", dispatchTime);
		i.putExtra("isCall", dispatchCall);
		setResult(RESULT_OK, i);
		finish();
		
		applyBackTransition();
	}

}
