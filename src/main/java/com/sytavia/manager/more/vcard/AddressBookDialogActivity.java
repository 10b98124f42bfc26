/*
 * Shows a letter picker. onCreate sizes square cells to a seventh of the screen width and builds
 * four rows of seven cells. Letter cells are tagged with their letter and share one click
 * listener, while blank cells are white and take no clicks. The address book reads the chosen
 * letter from the result's "tag" extra.
 */
package com.sytavia.manager.more.vcard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.ScreenUtil;

/**
 * 通讯录 筛选字母界面
 */
public class AddressBookDialogActivity extends MenuActivity {
	
	/**
	 * Side of each square cell in pixels; it is set in onCreate before any row is built.
	 */
	private int cellSize;

	/**
	 * One listener instance shared by every letter cell; the cell's tag tells which letter was
	 * pressed.
	 */
	private View.OnClickListener charClickListener = new CharClickListener(this);
	
	/**
     * 添加一行
     * @param parent
     * @param chars
     */
    @SuppressWarnings("deprecation")
	private void addCharRow(LinearLayout parent, String chars) {
    	LinearLayout weekRow = new LinearLayout(activity);  
    	parent.addView(weekRow);
    	weekRow.setOrientation(LinearLayout.HORIZONTAL);
    	// Each row string needs at least seven characters; a space gives a blank placeholder that
    	// keeps the columns aligned.
    	for (int i = 0; i < 7; i++) {
    		TextView cell = new TextView(activity);
    		weekRow.addView(cell);
    		String str = chars.charAt(i)+"";
    		cell.setText(str);
    		cell.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            cell.setTextSize(18);
            if (" ".equals(str)) {
            	cell.setTextColor(Color.WHITE);
            } else {
            	cell.setTextColor(getResources().getColorStateList(R.color.toolbar_btn_white_selector));
            	// Only letter cells get a tag and the listener, so blank cells do nothing when
            	// tapped.
            	cell.setTag(str);
            	cell.setOnClickListener(charClickListener );
            }
            
            cell.setLayoutParams( new LinearLayout.LayoutParams(cellSize,cellSize));
            cell.setGravity(Gravity.CENTER);
    	}
    }
    
    public void dialogButtonClick(View view){
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.vcard_contact_book_dialog);
        
        LinearLayout parent = (LinearLayout) findViewById(R.id.vcard_contact_dialog_parent);
		
        // Integer division can leave a remainder that is split between both sides; a width of 1081
        // gives cells of 154, a remainder of 3, and padding of 1 on the left and 2 on the right.
        cellSize = ScreenUtil.getScreenWidth() / 7;
        int llPadding = (ScreenUtil
				.getScreenWidth() - cellSize * 7) / 2;
        parent.setPadding(llPadding, 0, ScreenUtil
				.getScreenWidth() - cellSize * 7 - llPadding, 0);
        
        addCharRow(parent, "ABCDEFG");
        addCharRow(parent, "HIJKLMN");
        addCharRow(parent, "OPQ RST");
        addCharRow(parent, "UVW XYZ");
	}
	
	
    //相应取消按钮
    @Override
    public void cancelButtonClick(View view) {
        // Closes without setting a result, so the address book sees no OK result and does not
        // jump.
        finish();
    }
}
