/*
 * Edits an order's invoice settings: a checkbox for whether an invoice is wanted, radio groups for
 * type, content and caption type filled from string-array resources, and free caption text. The
 * checkbox shows or hides the scroll holding all the other options. Choosing the caption type at
 * index 1 shows the caption input. Initial state comes from the intent extras, and saving returns
 * all five values to the caller.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.ScreenUtil;

public class OrderEditInvoiceActivity extends MenuActivity {

	String invoiceType;
	
	String invoiceContent;
	
	String captionType;
	
	String[] invoiceTypes;
	
	String[] invoiceContents;
	
	String[] captionTypes;
	
	ScrollView invoiceScroll;
	
	LinearLayout captionLayout;
	
	/**
	 * Mirrors the checkbox. It stays false when no extras arrive, which keeps the options hidden.
	 */
	boolean invoiceChecked = false;
	
	private EditText captionEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_edit_invoice);
		RadioGroup invoiceTypeGroup = (RadioGroup) findViewById(R.id.trade_order_invoice_type);
		RadioGroup invoiceContentGroup = (RadioGroup) findViewById(R.id.trade_order_invoice_content);
		RadioGroup captionTypeGroup = (RadioGroup) findViewById(R.id.trade_order_invoice_caption_type);
		CheckBox checkBox = (CheckBox) findViewById(R.id.trade_order_invoice_check);
		invoiceScroll = (ScrollView) findViewById(R.id.trade_order_invoice_scr);
		captionLayout = (LinearLayout) findViewById(R.id.trade_order_invoice_caption_lay);
		captionEdit = (EditText) findViewById(R.id.trade_order_invoice_caption_et);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				invoiceChecked = isChecked;
				invoiceScroll.setVisibility(invoiceChecked?View.VISIBLE:View.GONE);
			}
		});
		
		invoiceTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				invoiceType = invoiceTypes[checkedId];
			}
		});
		
		invoiceContentGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				invoiceContent = invoiceContents[checkedId];
			}
		});
		
		captionTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				captionType = captionTypes[checkedId];
				// Only the caption type at index 1 shows the caption input, and any other index
				// hides it. Filling the group fires this listener, so the initial visibility
				// follows the checked option.
				captionLayout.setVisibility(checkedId == 1 ? View.VISIBLE : View.GONE);
			}
			
		});
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			invoiceType = b.getString("type");
			invoiceContent = b.getString("content");
			invoiceChecked = b.getBoolean("check");
			captionType = b.getString("captionType");
			String caption = b.getString("caption");
			captionEdit.setText(caption);
			// setChecked calls the listener only when the state actually changes, so the check
			// below is still needed to hide the scroll.
			checkBox.setChecked(invoiceChecked);
		}
		
		// Covers both missing extras and an unchecked flag, since in either case the checkbox
		// listener may not have run.
		if (!invoiceChecked)
			invoiceScroll.setVisibility(View.GONE);
		
		invoiceTypes = getResources().getStringArray(R.array.trade_order_invoice_type_array);
		invoiceContents = getResources().getStringArray(R.array.trade_order_invoice_content_array);
		captionTypes = getResources().getStringArray(R.array.trade_order_invoice_caption_type);
		
		// Each fill also fires its group's listener, replacing the field with the checked option's
		// text, or with the first option when no option matched.
		fillRadioGroup(invoiceTypes, invoiceTypeGroup, invoiceType);
		fillRadioGroup(invoiceContents, invoiceContentGroup, invoiceContent);
		fillRadioGroup(captionTypes, captionTypeGroup, captionType);
	}
	
	
	/**
	 * Checks the option equal to value, or the first one when none match. Each button's id is its
	 * position, which the listeners rely on to index the arrays.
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
	 * The caption is trimmed and sent even when the selected caption type hides its input.
	 */
	public void saveButtonClick(View view){
		Intent i = new Intent(this, OrderEditActivity.class);
		i.putExtra("type", invoiceType);
		i.putExtra("content", invoiceContent);
		i.putExtra("check", invoiceChecked);
		i.putExtra("caption", captionEdit.getText().toString().trim());
		i.putExtra("captionType", captionType);
		setResult(RESULT_OK, i);
		finish();
		
		applyBackTransition();
	}

}
