/*
 * Lists the phone's contacts so the user can invite each one by SMS, and offers a share of the
 * same invitation through WXTool. init builds the share text and link first; getData then reads
 * the saved invite record and the contacts on a background thread and passes the list to handler,
 * whose dealMsg creates an InviteJoinAdapter and attaches it to the list. The record marks
 * contacts already invited, and the search bar filters through the adapter once it exists.
 */
package com.sytavia.manager.main.my.set;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ContactBookEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.share.WXTool;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class InviteJoinActivity extends BaseActivity {

	private View emptyView;
	private SearchBar searchBar;
	private InviteJoinAdapter adapter;
	/**
	 * record is a comma-delimited id list such as ",12,34,"; a contact counts as invited when
	 * ",id," occurs in it.
	 */
	private String record, corpId, userName, url, wx_title, wx_tag, share_sms;
	private RadioGroup radioGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_invite_join);
		
		init();
		getData();
	}
	
	private void init() {
		corpId = getIntent().getStringExtra("corpId");
		userName = getIntent().getStringExtra("userName");
		emptyView = findViewById(R.id.listview_empty);
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(emptyView);
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search input has no effect until dealMsg has created the adapter.
				if (adapter != null)
					adapter.getFilter().filter(searchBar.getSearchValue());
			}
		};
		searchBar.setSearchClickListener(listener);
		searchBar.setTextChangedListener(listener);
		
		final View lay_wx = findViewById(R.id.invite_join_wx_lay);
		radioGroup = (RadioGroup) findViewById(R.id.invite_join_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.invite_join_book) {
					lay_wx.setVisibility(View.GONE);
				} else {
					lay_wx.setVisibility(View.VISIBLE);
				}
			}
		});
		// The listener is attached before this check, so the initial selection already hides the
		// wx layout.
		radioGroup.check(R.id.invite_join_book);
		
		TextView view_wx_title = (TextView) findViewById(R.id.invite_join_wx_title);
		TextView view_wx_tag = (TextView) findViewById(R.id.invite_join_wx_tag);
		wx_title = String.format(getString(R.string.invite_join_title), OEMComfig.getAppName());
		view_wx_title.setText(wx_title);
		wx_tag = String.format(getString(R.string.invite_join_tag), LoginSession.getInstance().getName(), OEMComfig.getAppName());
		view_wx_tag.setText(wx_tag);
		
		// getShareUrl must run before share_sms is built, because share_sms appends url to the tag
		// text.
		getShareUrl();
		share_sms = wx_tag + url;
	}
		
	public void shareBtnClick(View v) {
		new WXTool(_this).share(url, wx_title, wx_tag, R.drawable.invite_logo, null, false);
	}
	
	private void getData() {
		showProgressBar();
		new Thread() {
			
			public void run() {
				DataIO dataIO = new DataIO();
				record = dataIO.getInviteRecord();
				// A missing or blank record becomes "," so the ",id," lookup still works when
				// nothing has been recorded.
				if (record == null) record = ",";
				record = record.trim();
				if (record.length() == 0) record = ",";
				
				List<ContactBookEntity> data = new ArrayList<ContactBookEntity>();
        		try {
					ContentResolver cr = getContentResolver();
					// 联系人电话的Uri
					Uri uri = Phone.CONTENT_URI;
					// 指定获取联系人ID、姓名、号码和排序键四列数据
					String[] projection = new String[] {
							Phone.CONTACT_ID,
							Phone.DISPLAY_NAME,
							Phone.NUMBER,
							Phone.SORT_KEY_PRIMARY
			        };
					// 根据Uri查询相应的ContentProvider，cursor为获取到的数据集
					Cursor cursor = cr.query(uri, projection, null, null, Phone.SORT_KEY_PRIMARY);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String num = cursor.getString(2);
							if (!TextUtils.isEmpty(num))
							{
								ContactBookEntity entity = new ContactBookEntity();
								entity.setName(cursor.getString(1));
								entity.setNumber(num);
								entity.setContactId(cursor.getString(2));
								// The first letter is the sort key's first character in upper
								// case, e.g. "zhang" gives "Z", or "#" when the sort key is empty.
								String firstLetter = cursor.getString(3);
								if (Util.isEmptyOrNullString(firstLetter))
									firstLetter = "#";
								else 
									firstLetter = firstLetter.substring(0, 1).toUpperCase();
								entity.setFirstLetter(firstLetter);
								if (record.indexOf("," + entity.getContactId() + ",") != -1)
										entity.setUsed(true);
								data.add(entity);
							}
					    }
					    cursor.close();
					}
        		} catch (Exception e) {}					
				
        		// Any query error is swallowed, so the list sent may be empty or hold only the
        		// rows read before the failure.
        		handler.sendMessage(0, data);
			};
		}.start();
	}
	
	private void getShareUrl() {
		String value = corpId + "," + userName + "," + System.currentTimeMillis();
		value = Util.base64EncodeDealSpecificSymbol(value);
		StringBuilder sb = new StringBuilder();
		sb.append(value);
		// One random digit from 0 to 9 is chosen, and that same digit is inserted after every 5
		// characters of the encoded value; begin advances by 6 because each insertion lengthens
		// the builder by one. Example: a 12-character value "abcdefghijkl" with digit 3 becomes
		// "abcde3fghij3kl", while a 10-character value gets one digit only.
		int rad = (int) (Math.random() * 10);
		int begin = 5;
		int step = 5+1;
		// 每5个字符后插入一位随机数字
		for (int i = 5; i < value.length(); i+=5) {
			sb.insert(begin, rad);
			begin+=step;
		}
		url = CONSTANT.CORPPLATFORMWEB_URL + "config/InviteJoin?p=" + sb.toString();
	}
	
	private MyHandler handler = new MyHandler(this) {
		
		@Override
		protected void dealMsg(Message msg) {
			hideProgressBar();
			List<ContactBookEntity> data = (List<ContactBookEntity>) msg.obj;
			ListView listview = (ListView) findViewById(android.R.id.list);
			adapter = new InviteJoinAdapter(_this, data, record, share_sms);
			listview.setEmptyView(emptyView);
			listview.setAdapter(adapter);
		}
	};
}
