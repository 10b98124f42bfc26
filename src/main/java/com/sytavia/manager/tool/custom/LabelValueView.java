/*
 * Builds a horizontal form row in code: an optional red asterisk, a label, a value that is either
 * a TextView or an editable EditText, and an optional right icon. Settings come from the LineView
 * styleable when the row is inflated from XML, and fall back to 16sp text and a default value
 * colour when it is built in code. onDraw paints a 1px bottom divider that starts at a left
 * margin, plus an optional full-width top divider. getValue and getValueNotNull read the text back
 * from the value view, trimmed, and store it in the value field.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 标签和值，自定义属性，右图标
 * 
 */
public class LabelValueView extends LinearLayout {

	private Context context;

	private String label;
	private String value;
	private int labelColor;
	private int valueColor;
	private int labelSize;
	private int valueSize;
	private boolean hideArrow = false;
	private boolean hideLine = false;
	private boolean canEdit = false;
	private boolean topLine = false;
	private boolean redXing = false;// 红色星号
	private int rightImg;// 右边图标
	private int lineMarginLeft;

	private ImageView view_arrow;
	private TextView view_name;
	private TextView view_value;
	private Paint paint;

	public int arg1 = 0;
	public String arg2 = null;

	public LabelValueView(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public LabelValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	@SuppressLint("NewApi")
	public LabelValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.LineView);
			// Attributes are read by position within R.styleable.LineView, so reordering that
			// styleable changes what each read returns; the right icon defaults to the arrow
			// drawable.
			rightImg = typedArray.getResourceId(2, R.drawable.arrow_right);

			hideArrow = typedArray.getBoolean(3, false);
			hideLine = typedArray.getBoolean(4, false);
			canEdit = typedArray.getBoolean(0, false);
			topLine = typedArray.getBoolean(5, false);
			redXing = typedArray.getBoolean(1, false);

			CharSequence cs = typedArray.getText(6);
			if (cs != null)
				label = cs.toString();
			cs = typedArray.getText(7);
			if (cs != null)
				value = cs.toString();
			labelColor = typedArray.getColor(8, 0);
			valueColor = typedArray.getColor(9,
					getResources().getColor(R.color.item_black));
			// Both sizes are read from index 10, so label and value always share one size.
			labelSize = (int) typedArray.getDimension(10, 0f);
			valueSize = (int) typedArray.getDimension(10, 0f);

			lineMarginLeft = (int) typedArray.getDimension(12,
					DisplayUtil.dip2px(getContext(), 10));

			// Zero means unset and gives 16sp; otherwise the pixel dimension is converted to sp
			// because setTextSize takes sp.
			if (labelSize == 0)
				labelSize = 16;
			else
				labelSize = DisplayUtil.px2sp(getContext(), labelSize);

			if (valueSize == 0)
				valueSize = 16;
			else
				valueSize = DisplayUtil.px2sp(getContext(), valueSize);

			typedArray.recycle();

			// An editable row hides the default arrow, but it keeps a custom right icon.
			if (canEdit && rightImg == R.drawable.arrow_right)
				hideArrow = true;

			// A row without arrow, editing or asterisk is disabled.
			if (hideArrow && !canEdit && !redXing)
				setEnabled(false);
		} else {
			labelSize = 16;
			valueSize = 16;
			valueColor = getResources().getColor(R.color.item_black);
		}

		// Added before the label so that it sits leftmost, in a 20dp-wide cell with 3dp of right
		// padding.
		if (redXing) {
			TextView view_xing = new TextView(getContext());
			view_xing.setText("*");
			view_xing.setTextColor(Color.RED);
			view_xing.setTextSize(labelSize);
			view_xing.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			view_xing.setPadding(0, 0,
					DisplayUtil.dip2px(getContext(), 3), 0);
			addView(view_xing, new LayoutParams(DisplayUtil.dip2px(getContext(),
					20), LayoutParams.MATCH_PARENT));
		}

		view_name = new TextView(getContext());
		if (!Util.isEmptyOrNullString(label))
			view_name.setText(label);

		// A label colour of 0 (unset, or built in code) falls back to the item_tag_selector colour
		// state list.
		if (labelColor == 0)
			view_name.setTextColor(getResources().getColorStateList(
					R.color.item_tag_selector));
		else
			view_name.setTextColor(labelColor);
		view_name.setTextSize(labelSize);

		addView(view_name);

		// A tap anywhere on an editable row focuses the field and puts the cursor at the end.
		if (canEdit) {
			view_value = new EditText(getContext());
			view_value.setBackgroundColor(Color.TRANSPARENT);
			view_value.setSingleLine(true);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					view_value.requestFocus();
					setSelectionEnd();
				}
			});
		} else
			view_value = new TextView(getContext());
		if (!Util.isEmptyOrNullString(value))
			view_value.setText(value);
		view_value.setTextColor(valueColor);
		view_value.setTextSize(valueSize);
		int padding = DisplayUtil.dip2px(getContext(), 10);
		view_value.setPadding(padding, 0, padding, 0);
		view_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// Weight 1 lets the value fill the width left between the label and the icon.
		addView(view_value, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1));

		if (!hideArrow) {
			view_arrow = new ImageView(getContext());
			view_arrow.setImageResource(rightImg);
			addView(view_arrow);
		}

		// The paint exists only when the bottom line is shown, and onDraw uses it only in that
		// case.
		if (!hideLine) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setColor(getResources().getColor(R.drawable.item_line_bg));
		}
	}

	/**
	 * 设置右边图标的点击监听
	 * 
	 * @param l
	 */
	public void setRightImgClickListener(OnClickListener l) {
		// Does nothing when the icon is hidden or the listener is null.
		if (view_arrow != null && l != null)
			view_arrow.setOnClickListener(l);
	}

	public String getLabel() {
		return label;
	}

	public TextView getValueView() {
		return view_value;
	}

	public String getValue() {
		value = view_value.getText().toString().trim();
		return value;
	}

	/**
	 * 为空的时候返回null
	 */
	public String getValueNotNull() {
		value = view_value.getText().toString().trim();
		// Text that is empty after trimming returns null instead of an empty string.
		return value.length() == 0 ? null : value;
	}

	public void setValue(String value) {
		// The field keeps a null, while the view is given an empty string in its place.
		this.value = value;
		if (value == null)
			value = "";
		if (view_value != null)
			view_value.setText(value);
	}

	public void setSelectionEnd() {
		// The cursor goes to the trimmed length, so trailing spaces end up after it; for example
		// "ab  " places it at 2.
		if (canEdit)
			((EditText) view_value).setSelection(view_value.getText().toString()
					.trim().length());
	}

	/**
	 * 可多行(最少显示5行)
	 */
	public void setMultiLine() {
		// This and the next two setters affect only editable rows.
		if (canEdit) {
			view_value.setSingleLine(false);
			view_value.setMinLines(5);
		}
	}

	/**
	 * 设置输入类型
	 * 
	 * @param inputType
	 */
	public void setInputType(int inputType) {
		if (canEdit)
			view_value.setRawInputType(inputType);
	}

	/**
	 * 设置可输入的字符个数
	 * 
	 * @param length
	 */
	public void setLimitLength(int length) {
		if (canEdit)
			view_value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bottom line from lineMarginLeft to the right edge; a margin at or beyond the screen
		// width turns it off.
		if (!hideLine && lineMarginLeft < GlobalConfig.getScreenWidth()) {
			int h = getHeight();
			canvas.drawRect(lineMarginLeft, h - 1,
					getWidth(), h, paint);
		}
		if (!hideLine && topLine)
			canvas.drawRect(0, 0, getWidth(),
					1, paint);
	}
}
