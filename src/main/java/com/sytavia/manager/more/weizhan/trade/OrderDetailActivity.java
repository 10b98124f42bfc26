/*
 * Shows one order natively. onCreate reads the order id from the intent's "id" extra, shows
 * loading and sends two OrderApi requests, one for the order detail and one for its products, both
 * to a single OrderDetailCallback. The requests go out back to back without waiting, so nothing
 * here fixes which result arrives first. The static showOrderDetail and showGoodsList fill the
 * layout from an OrderDetailEntity and a product list. Goods rows share one click listener that
 * can read each row's product id from its tag.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.api.OrderApi;
import com.sytavia.manager.entity.weizhan.OrderDetailEntity;
import com.sytavia.manager.entity.weizhan.OrderProductEntity;
import com.sytavia.manager.tool.custom.DashedLine;
import com.sytavia.manager.tool.load.AsyncImageLoader;

import java.util.List;

public class OrderDetailActivity extends MenuActivity {
	
	/**
	 * Writes into the TextView with this id and uses an empty string for null. The id must exist
	 * in the trade_order_detail layout, or findViewById returns null and setText throws.
	 */
	private void setViewText(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		if(text != null){
			textView.setText(text);	
		}else{
			textView.setText("");
		}
		
	}

	/**
	 * One listener serves every goods row; the rows tell themselves apart by the product id set as
	 * each view's tag.
	 */
	View.OnClickListener itemClickListener = new GoodsClickListener(this);

	static void showOrderDetail(OrderDetailActivity activity, OrderDetailEntity entity) {
		String rmb = activity.getString(R.string.rmb);
		activity.setViewText(R.id.order_detail_status, entity.getStatus());
		activity.setViewText(R.id.order_detail_number, entity.getId());
		activity.setViewText(R.id.order_detail_money_total, rmb + entity.getTotalMoney());
		activity.setViewText(R.id.order_detail_money_product, rmb + entity.getProductMoney());
		activity.setViewText(R.id.order_detail_money_freight, rmb + entity.getTransportMoney());
		activity.setViewText(R.id.trade_order_consignee_name, entity.getConsigneeName());
		activity.setViewText(R.id.trade_order_consignee_phone, entity.getConsigneePhone());
		activity.setViewText(R.id.trade_order_consignee_site, entity.getConsigneeAddress());
		activity.setViewText(R.id.trade_order_pay_style, entity.getPayType());
		View invoiceLayout = activity.findViewById(R.id.trade_order_invoice_lay);
		TextView invoiceContentView = (TextView) activity.findViewById(R.id.trade_order_invoice_content);
		TextView invoiceTypeView = (TextView) activity.findViewById(R.id.trade_order_invoice_type);
		// The whole invoice block is hidden unless the order asked for an invoice, so its type and
		// content views keep whatever text they had.
		if (entity.isFurnishInvoice()) {
			invoiceLayout.setVisibility(View.VISIBLE);
			invoiceTypeView.setText(entity.getInvoiceType());
			String[] invoiceTypes = activity.getResources().getStringArray(R.array.trade_order_invoice_type_array);
			StringBuilder builder = new StringBuilder();
			builder.append(activity.getString(R.string.trade_order_invoice_content));
			builder.append(entity.getInvoiceContent());
			// the second invoice type also shows caption type and caption
			if (invoiceTypes[1].equals(entity.getInvoiceType())) {
				// Each insert goes at position 0, so the last insert ends up first. The final text
				// reads: caption-type label, caption type, a newline, caption label, caption, a
				// newline, then the content label and content.
				builder.insert(0, entity.getInvoiceCaption() + "\n");
				builder.insert(0, activity.getString(R.string.trade_order_invoice_caption));
				builder.insert(0, entity.getInvoiceCaptionType() + "\n");
				builder.insert(0, activity.getString(R.string.trade_order_invoice_caption_type));
			}
			invoiceContentView.setText(builder.toString());
		} else {
			invoiceLayout.setVisibility(View.GONE);
		}
		// The format string takes three arguments in this order: dispatch type, dispatch time,
		// is-call.
		activity.setViewText(R.id.trade_order_dispatch_content,
				String.format(activity.getString(R.string.trade_order_dispatch_info), entity.getDispatchType(),
						entity.getDispatchTime(), entity.getDispatchIsCall()));
		activity.setViewText(R.id.trade_order_other_info_content, entity.getLeaveWord());
	}

	/**
	 * Each element of the raw list is cast to OrderProductEntity, and any other type throws
	 * ClassCastException. One AsyncImageLoader serves the whole list.
	 */
	static void showGoodsList(OrderDetailActivity activity, List list) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.trade_order_goods_list);
		AsyncImageLoader imageLoader = new AsyncImageLoader();
		for (int i = 0; i < list.size(); i++) {
			OrderProductEntity entity = (OrderProductEntity) list.get(i);
			// The row is inflated with no parent, so it is attached by the addView below using the
			// LinearLayout's default params.
			View itemView = LayoutInflater.from(activity).inflate(R.layout.trade_order_goods_list, null);
			itemView.setTag(entity.getProductId());
			itemView.setOnClickListener(activity.itemClickListener);
			layout.addView(itemView);
			TextView nameView = (TextView) itemView.findViewById(R.id.order_goods_list_name);
			TextView numView = (TextView) itemView.findViewById(R.id.order_goods_list_num);
			nameView.setText(entity.getName());
			numView.setText(String.format(activity.getString(R.string.trade_order_list_num), entity.getNum()));
			ImageView imageView = (ImageView) itemView.findViewById(R.id.order_goods_list_img);
			// When loadDrawable returns a drawable it is shown at once. When it returns null, the
			// view gets a green background, and GoodsImageCallback, which is given the same
			// ImageView, is left to deliver the image.
			Drawable drawable = imageLoader.loadDrawable(entity.getPic(), new GoodsImageCallback(activity, imageView));
			if (drawable == null) {
				imageView.setBackgroundColor(activity.getResources().getColor(R.color.green));
			} else {
				imageView.setImageDrawable(drawable);
			}
			// dashed separator between items
			if (i != list.size() - 1) {
				// The height of 3 is in pixels. Separators go only between rows: with 3 products,
				// i=0 and i=1 add one each, giving 2 lines and none after the last row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
				layout.addView(new DashedLine(activity), params);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_detail);
		OrderDetailCallback callback = new OrderDetailCallback(this, this);
		// The launching intent must carry extras; if it has none, getExtras() returns null and
		// this line throws.
		String orderId = getIntent().getExtras().getString("id");
		OrderApi orderApi = new OrderApi();
		showLoading();
		orderApi.getOrderDetail(callback, orderId);
		orderApi.getOrderProducts(callback, orderId);
	}
	
		
}
