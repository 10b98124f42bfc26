/*
 * Builds and submits a new order from the cart. onCreate takes the cart description and the goods
 * total from the intent, shows the prices and requests dispatch types. Until finishLoading is
 * called, the dispatch row and the send button only show a loading toast. Tapping the consignee,
 * dispatch, invoice or inventory row opens its editor for a result, with the row's view id as the
 * request code. onActivityResult copies the returned extras into fields and redraws that row.
 * sendButtonClick packs the fields and the displayed prices into RequestParams for submitOrder.
 * Pressing back asks for confirmation first.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.api.OrderApi;
import com.sytavia.manager.entity.my.Address;
import com.sytavia.manager.entity.weizhan.DispatchTypeEntity;
import com.sytavia.manager.tool.custom.AlertDialogBuilder;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.Navigator;
import com.sytavia.manager.tool.util.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderEditActivity extends MenuActivity {
	/**
	 * Set from the invoice editor's "check" result and sent as the string "true" or "false".
	 */
	private boolean invoiceChecked = false;
	/**
	 * True from creation until finishLoading clears it. Package-visible so the static helper can
	 * reach it.
	 */
	boolean loading = true;
	/**
	 * Cart description from the intent, passed unchanged to the inventory screen.
	 */
	private String cartInfo;
	private OrderApi orderApi;
	/**
	 * Goods total from the "totalPrice" extra, 0 when the extra is missing.
	 */
	private float totalPrice = 0;
	private Address consignee;
	private String consigneeName;
	private String consigneePhone;
	/**
	 * Name of the chosen dispatch type. updatePrice finds its price by matching this name against
	 * dispatchList.
	 */
	String dispatchType;
	private String dispatchTime;
	private String dispatchIsCall;
	private String invoiceType;
	private String invoiceContent;
	private String invoiceCaptionType;
	private String invoiceCaption;
	/**
	 * Stays null until dispatch types arrive. If it is still null after loading, tapping the
	 * dispatch row shows the load-error toast.
	 */
	ArrayList<DispatchTypeEntity> dispatchList;
	/**
	 * At submit only onlinePayRadio's checked state is read; if it is unchecked, face pay is sent.
	 */
	RadioButton onlinePayRadio;
	RadioButton facePayRadio;
	private TextView leaveWordView;
	private TextView goodsPriceView;
	private TextView dispatchPriceView;
	private TextView totalPriceView;

	/**
	 * The child view must carry this tag, or findViewWithTag returns null and setText throws.
	 */
	private static void setItemText(LinearLayout layout, String tag, String value) {
		TextView textView = (TextView) layout.findViewWithTag(tag);
		textView.setText(value);
	}
	/**
	 * Clears the loading flag, which opens the dispatch row and the send button.
	 */
	static void finishLoading(OrderEditActivity activity) {
		activity.loading = false;
	}
	/**
	 * Looks up the dispatch price by name, uses the first entry when no name matches, and adds it
	 * to the goods total. Example: with entries [A "5", B "10"], a null or unknown dispatchType
	 * gives 5.00 and "B" gives 10.00.
	 */
	final void updatePrice() {
		float dispatchPrice = 0;
		if (dispatchList != null) {
			try {
				int dispatchType = 0;
				// When nothing matches, the loop leaves the index equal to size(), and the check
				// below turns that into 0.
				for (; dispatchType < dispatchList.size(); dispatchType++) {
					if (dispatchList.get(dispatchType).getName().equals(this.dispatchType)) {
						break;
					}
				}
				if (dispatchType == dispatchList.size()) {
					dispatchType = 0;
				}
				// An empty list (get(0) fails), a null name or an unparsable price is caught
				// below, leaving the dispatch price at 0.
				dispatchPrice = Float.parseFloat(dispatchList.get(dispatchType).getPrice());
			} catch (Exception e) {
				dispatchPrice = 0;
			}
		}
		// Always two decimals with at least one integer digit, for example 0.5 becomes "0.50". The
		// total is added as floats before formatting: 12.5 + 5 gives "17.50".
		DecimalFormat df = new DecimalFormat("##0.00");
		goodsPriceView.setText(df.format(totalPrice));
		dispatchPriceView.setText(df.format(dispatchPrice));
		totalPriceView.setText(df.format(totalPrice + dispatchPrice));
	}
	public void detailButtonClick(View view){
		startActivity(new Intent(OrderEditActivity.this, OrderCashDetailActivity.class));
		applyForwardTransition();
	}
	/**
	 * The view id doubles as the request code, so onActivityResult tells results apart by the same
	 * row ids.
	 */
	public void itemClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.trade_order_consignee: {
			intent = new Intent(this, OrderEditConsigneeActivity.class);
			intent.putExtra("address", consignee);
			intent.putExtra("name", consigneeName);
			intent.putExtra("phone", consigneePhone);
		} break;
		// The editor opens only after loading has ended and a list is present; otherwise the toast
		// shows and intent stays null.
		case R.id.trade_order_dispatch:
			if (loading) {
				CommonUtil.showToast(this, getString(R.string.thread_loading));
			} else if (dispatchList == null) {
				CommonUtil.showToast(this, getString(R.string.load_activity_error));
			} else {
				intent = new Intent(this, OrderEditDispatchActivity.class);
				
				intent.putExtra("dispatchList", dispatchList);
				// The earlier choice is passed back only once a dispatch result has set
				// dispatchTime.
				if (dispatchTime != null) {
					intent.putExtra("type", dispatchType);
					intent.putExtra("time", dispatchTime);
					intent.putExtra("isCall", dispatchIsCall);
				}
			}
			break;
		case R.id.trade_order_invoice: {
			intent = new Intent(this, OrderEditInvoiceActivity.class);
			// The earlier invoice settings are passed back only after an invoice result has set
			// invoiceContent.
			if (invoiceContent != null) {
				intent.putExtra("type", invoiceType);
				intent.putExtra("content", invoiceContent);
				intent.putExtra("check", invoiceChecked);
				intent.putExtra("caption", invoiceCaption);
				intent.putExtra("captionType", invoiceCaptionType);
			}
		} break;
		case R.id.trade_order_list:
			intent = new Intent(this, OrderEditInventoryActivity.class);
			intent.putExtra("orderList", cartInfo);
			break;
		}
		// Intent is null for a blocked dispatch tap or any other view id, and then nothing starts.
		if (intent != null) {
			startActivityForResult(intent, view.getId());
			applyForwardTransition();
		}
	
	}
	@Override
	protected void onActivityResult(int id, int resultCode, Intent data) {
		// A cancel or a missing result leaves every field and view unchanged.
		if(data != null && resultCode != RESULT_CANCELED){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				if (id == R.id.trade_order_consignee) {
					// The editor must return an "address" extra, because getShowString() below is
					// called on it without a null check.
					consignee = (Address) bundle.get("address");
					consigneeName = bundle.getString("name");
					consigneePhone = bundle.getString("phone");
					findViewById(R.id.trade_order_consignee_key1).setVisibility(View.VISIBLE);
					findViewById(R.id.trade_order_consignee_content).setVisibility(View.VISIBLE);
					findViewById(R.id.trade_order_consignee_key2).setVisibility(View.GONE);
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.trade_order_consignee_content);
					setItemText(linearLayout, "name", consigneeName);
					setItemText(linearLayout, "phone", consigneePhone);
					setItemText(linearLayout, "address", consignee.getShowString());
				} else if (id == R.id.trade_order_dispatch) {
					// The type is stored before updatePrice runs, so the new type's price is used.
					dispatchType = bundle.getString("type");
					dispatchTime = bundle.getString("time");
					dispatchIsCall = bundle.getString("isCall");
					updatePrice();
					findViewById(R.id.trade_order_dispatch_key1).setVisibility(View.VISIBLE);
					findViewById(R.id.trade_order_dispatch_content).setVisibility(View.VISIBLE);
					findViewById(R.id.trade_order_dispatch_key2).setVisibility(View.GONE);
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.trade_order_dispatch_content);
					setItemText(linearLayout, "type", dispatchType);
					setItemText(linearLayout, "time", dispatchTime);
					setItemText(linearLayout, "iscall", dispatchIsCall);
				}else if(id == R.id.trade_order_invoice){
					invoiceType = bundle.getString("type");
					invoiceContent = bundle.getString("content");
					invoiceChecked = bundle.getBoolean("check");
					invoiceCaptionType = bundle.getString("captionType");
					invoiceCaption = bundle.getString("caption");
					// The invoice fields are stored even when unchecked, and sendButtonClick still
					// sends them.
					if(!invoiceChecked){
						findViewById(R.id.trade_order_invoice_key1).setVisibility(View.GONE);
						findViewById(R.id.trade_order_invoice_content).setVisibility(View.GONE);
						findViewById(R.id.trade_order_invoice_key2).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.trade_order_invoice_key1).setVisibility(View.VISIBLE);
						findViewById(R.id.trade_order_invoice_content).setVisibility(View.VISIBLE);
						findViewById(R.id.trade_order_invoice_key2).setVisibility(View.GONE);
						LinearLayout linearLayout = (LinearLayout) findViewById(R.id.trade_order_invoice_content);
						// The first invoice type hides the caption block, and every other type
						// shows it.
						boolean isEmpty = getResources().getStringArray(R.array.trade_order_invoice_type_array)[0].equals(invoiceType);
						linearLayout.findViewWithTag("caption_lay").setVisibility(isEmpty ? View.GONE : View.VISIBLE);
						setItemText(linearLayout, "type", invoiceType);
						setItemText(linearLayout, "content", invoiceContent);
						setItemText(linearLayout, "caption_type", invoiceCaptionType);
						setItemText(linearLayout, "caption", invoiceCaption);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_edit);
		leaveWordView = (TextView) findViewById(R.id.trade_order_leave_word);
		goodsPriceView = (TextView) findViewById(R.id.trade_order_price_goods);
		dispatchPriceView = (TextView) findViewById(R.id.trade_order_price_dispatch);
		totalPriceView = (TextView) findViewById(R.id.trade_order_price_total); 
		
		// The intent must carry extras; if it has none, getExtras() returns null and this line
		// throws.
		cartInfo = getIntent().getExtras().getString("cartInfo");
		totalPrice = getIntent().getFloatExtra("totalPrice", 0f);
		// Runs while dispatchList is still null, so dispatch shows 0.00 and the total equals the
		// goods price until a dispatch result arrives.
		updatePrice();
		onlinePayRadio = (RadioButton)findViewById(R.id.trade_order_zfss_online);
		facePayRadio  = (RadioButton)findViewById(R.id.trade_order_zfss_face);
		
		PayTypeClickListener payTypeListener = new PayTypeClickListener(this);
		onlinePayRadio.setOnClickListener(payTypeListener);
		facePayRadio.setOnClickListener(payTypeListener);
		OrderEditCallback callback = new OrderEditCallback(this, this);
		showLoading();
		orderApi = new OrderApi();
		orderApi.getDispatchTypes(callback);
	}

	

	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back key-up, with repeat count 0, opens the dialog and consumes the
		// event. OK goes to ExitConfirmListener, and Cancel has no listener, so it only closes the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialogBuilder(this).setTitle(
					R.string.toast).setMessage(R.string.is_cancel_edit_order).setPositiveButton(R.string.ok,
					new ExitConfirmListener(this)).setNegativeButton(R.string.cancel,
					null).show();
			flag = true;
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	public void sendButtonClick(View view) {
		// Checked in order: still loading, then a missing or empty consignee. Only when both pass
		// is the order sent.
		if (loading) {
			CommonUtil.showToast(this, getString(R.string.thread_loading));
		} else if (consignee == null || consignee.isEmpty()) {
			CommonUtil.showToast(this, getString(R.string.trade_order_consignee_empty));
		} else {
			RequestParams params = new RequestParams();
			params.put("companyId", Navigator.getInstance().companyId);
			params.put("consigneeAddress", consignee.getShowString());
			params.put("consigneeName", consigneeName);
			params.put("consigneePhone", consigneePhone);
			if(onlinePayRadio.isChecked()){
				// Sends the pay-type label text from string resources, not an id.
				params.put("payType", getString(R.string.trade_order_zfss_online));
			}else{
				params.put("payType", getString(R.string.trade_order_zfss_face));
			}
			// If no dispatch was chosen, these three values are null, yet the displayed prices
			// already include the first type's price from updatePrice's fallback.
			params.put("dispatchType", dispatchType);
			params.put("dispatch_time", dispatchTime);
			params.put("dispatch_isCall", dispatchIsCall);
			getResources().getStringArray(R.array.yes_or_no);
			params.put("isFurnishInvoice", new StringBuilder(String
					.valueOf(invoiceChecked)).toString());
			params.put("invoiceType", invoiceType);
			params.put("invoiceContent", invoiceContent);
			params.put("invoiceCaptionType", invoiceCaptionType);
			params.put("invoiceCaption", invoiceCaption);
			params.put("leaveWord", leaveWordView.getText().toString().trim());
			// The amounts are taken from the price views, so they go out as updatePrice formatted
			// them, for example "17.50".
			params.put("totalMoney", totalPriceView.getText().toString().trim());
			params.put("productMoney", goodsPriceView.getText().toString().trim());
			params.put("transportMoney", dispatchPriceView.getText().toString().trim());
			orderApi.submitOrder(this, params);
		}
	}

}
