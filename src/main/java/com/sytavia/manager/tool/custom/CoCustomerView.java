/*
 * Shows the co-visit customers, which are contacts and interunits, as rows inside the host
 * activity's layout, and lets the user add more through a chooser activity. Two lists are kept:
 * originalList holds the entries loaded through setOriginalList, and selectList holds what is on
 * screen now. Chooser results come back as JSON through the result callback registered in the
 * constructor and flow into addSelectData, which drops duplicates before adding rows.
 * addResultParams then compares selectList with originalList by id and writes the additions and
 * removals into the request parameters.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.customer.CoCustomerEntity;
import com.sytavia.manager.entity.schedule.CoObjectEntity;
import com.sytavia.manager.main.common.ChooseCustomerActivity;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 协销客户
 */
public class CoCustomerView {
	/**
	 * Host activity. It supplies the layout views, launches the chooser and routes the chooser's
	 * result back to this view.
	 */
	private BaseActivity activity;
	private LinearLayout parent;
	// 显示list
	private List<CoCustomerEntity> selectList;
	// 原始list
	private List<CoCustomerEntity> originalList;

	/**
	 * The activity's layout must already contain add_customer_lay and add_customer_bar. A missing
	 * bar view makes the setOnClickListener call below throw.
	 */
	public CoCustomerView(BaseActivity con) {
		this.activity = con;
		selectList = new ArrayList<CoCustomerEntity>();
		originalList = new ArrayList<CoCustomerEntity>();
		parent = (LinearLayout) activity.findViewById(R.id.add_customer_lay);
		View btn = activity.findViewById(R.id.add_customer_bar);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the chooser in multiple-selection mode. Its reply comes back under request
				// code 1107, which must match the code registered below.
				Intent intent = new Intent(activity,
						ChooseCustomerActivity.class);
				intent.putExtra("isMultiple", true);
				intent.putExtra("class", getClass().getName());
				activity.startActivityForResult(intent,
						1107);
				activity.animationRightToLeft();
			}
		});
		// Registers the result handler under the same request code as the launch, so the activity
		// can route the chooser's reply to this view.
		activity.addActivityResultData(1107,
				initOnActivityResult());
	}

	private BaseActivity.onActivityResult initOnActivityResult() {
		return new BaseActivity.onActivityResult() {

			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				// Cancelled results, null intents and other request codes are ignored. Only the
				// JSON string in the "params" extra is used.
				if (resultCode == Activity.RESULT_OK && data != null
						&& requestCode == 1107) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String params = bundle.getString("params");
						addSelectData(params);
					}
				}
			}
		};
	}

	/**
	 * Each loaded co-object becomes one entry placed in both lists, so addResultParams treats it
	 * as already saved. Its row can be deleted. A null list does nothing.
	 */
	public void setOriginalList(List<CoObjectEntity> list) {
		if (list != null) {
			for (CoObjectEntity item : list) {
				try {
					CoCustomerEntity e = new CoCustomerEntity();
					// valueOf throws for an unknown type string. The empty catch then skips only
					// that item, and the loop goes on with the next.
					CoObjectEntity.Type type = CoObjectEntity.Type.valueOf(CoObjectEntity.Type.class,
							item.getCoObjectTypeB());
					e.setRelationId(item.getRelationId());
					if (type == CoObjectEntity.Type.Interunit) {
						e.setType(CoCustomerEntity.Type.interunit.toString());
						e.setName(item.getInterunitName());
						e.setId(item.getInterunitId());
					} else {
						e.setType(CoCustomerEntity.Type.contact.toString());
						if (!Util.isEmptyOrNullJSString(item
								.getCoInterunitName())) {
							e.setName(item.getContactName());
						} else {
							e.setName(item.getContactName());
						}
						e.setId(item.getContactId());

						e.setCoid(item.getCoInterunitId());
						e.setConame(item.getCoInterunitName());
					}
					selectList.add(e);
					originalList.add(e);
					addView(e, true);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Replaces selectList with the entries parsed from a JSON array and adds a deletable row for
	 * each. Rows already shown and originalList are left as they are.
	 */
	public void setSelectList(String data) {
		Type type = new TypeToken<List<CoCustomerEntity>>() {
		}.getType();
		selectList = new Gson().fromJson(data, type);
		for (CoCustomerEntity e : selectList) {
			addView(e,true);
		}
	}

	// 添加选择结果
	public void addSelectData(String contactId, String contactName,
			String interunitId, String interunitName) {
		// Each non-empty id adds one row, so one call can add a contact, an interunit or both.
		// These rows cannot be deleted, and no duplicate check is made here.
		if (!Util.isEmptyOrNullString(contactId)) {// 添加联系人
			CoCustomerEntity e = new CoCustomerEntity();
			e.setName(contactName);
			e.setId(contactId);
			e.setType(CoCustomerEntity.Type.contact.toString());
			selectList.add(e);
			addView(e,false);
		}
		if (!Util.isEmptyOrNullString(interunitId)) {// 添加经销商
			CoCustomerEntity e = new CoCustomerEntity();
			e.setName(interunitName);
			e.setId(interunitId);
			e.setType(CoCustomerEntity.Type.interunit.toString());
			selectList.add(e);
			addView(e,false);
		}
	}

	// 添加选择结果
	public void addSelectData(String data) {
		// Parses the chooser's JSON array and passes each entry to the single-entry overload,
		// which drops duplicates and adds linked interunits.
		Type type = new TypeToken<List<CoCustomerEntity>>() {
		}.getType();
		List<CoCustomerEntity> list = new Gson().fromJson(data, type);
		for(CoCustomerEntity newEn:list){
			addSelectData(newEn);
		}
	}
	
	/**
	 * Adds the entry unless selectList already holds one with the same id whose type ends with the
	 * new type. Example: stored (id "7", contact) and new (id "7", contact) match, so nothing is
	 * added. A null id or type throws inside the try, and the entry is then treated as new.
	 */
	public void addSelectData(CoCustomerEntity newEn){
		boolean isExit=false;
		try {
			for(CoCustomerEntity oldEn:selectList){
				if(oldEn.getId().equals(newEn.getId())&&oldEn.getType().endsWith(newEn.getType())){
					isExit=true;
					break;
				}
			}
		} catch (Exception e) {
		}
		if(!isExit){
			selectList.add(newEn);
			// The name is base64-decoded only on this path. It is decoded after the entry joins
			// selectList, so both the row and the list entry carry the decoded name.
			newEn.setName(Util.base64Decode(newEn.getName()));
			addView(newEn,true);
			//必须使用协销客户的时候同时加入经销商
			if(!Util.isEmptyOrNullJSString(newEn.getCoid())){
				CoCustomerEntity e=new CoCustomerEntity();
				e.setType(CoCustomerEntity.Type.interunit.toString());
				e.setName(newEn.getConame());
				e.setId(newEn.getCoid());
				addSelectData(e);
			}
		}
	}

	/**
	 * Inflates one row and appends it to parent at the item_height dimension. The layout's root
	 * must be a LineTextView, or the cast throws. When canDel is true, tapping the row asks for
	 * confirmation before removing it.
	 */
	private void addView(final CoCustomerEntity e,boolean canDel) {
		final LineTextView child = (LineTextView) LayoutInflater.from(activity).inflate(
				R.layout.co_customer_list, null);
		parent.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				activity.getResources().getDimensionPixelSize(
						R.dimen.item_height)));
		child.setText(e.getName());
		if(canDel){
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyAlertDialog(activity)
						.setTitle(R.string.toast)
						.setMessage(R.string.co_customer_del)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										parent.removeView(child);
										// List.remove drops the first element equal to e from
										// selectList only. An entry loaded by setOriginalList
										// stays in originalList, so addResultParams reports it as
										// removed.
										selectList.remove(e);
									}
								})
						.setNegativeButton(R.string.abolish, null).show();
			}
		});
		}
	}

	public boolean isUpdated() {
		return selectList != null;
	}

	/**
	 * Serialises the current selection to JSON, the same format that setSelectList reads back.
	 */
	public String getSelectStr() {
		return selectList != null ? new Gson().toJson(selectList) : null;
	}

	/**
	 * Compares by id only. Selected ids missing from the original go to AddContactIds or
	 * AddInterunitIds by type. Originals no longer selected go to RemoveContactIds or
	 * RemoveInterunitIds by relation id, and to removeContacts or removeInterunits by id. Example:
	 * original [contact 1], selected [contact 1, interunit 5] gives only AddInterunitIds=5.
	 */
	public void addResultParams(PostParams params) {
		StringBuilder addContact = new StringBuilder();
		StringBuilder removeContact = new StringBuilder();
		StringBuilder removeContacts = new StringBuilder();
		StringBuilder addInterunit = new StringBuilder();
		StringBuilder removeInterunit = new StringBuilder();
		StringBuilder removeInterunits = new StringBuilder();

		if (selectList != null) {
			for (CoCustomerEntity select : selectList) {
				String id = select.getId();
				// Entries with an empty id are left out of the additions.
				if (!Util.isEmptyOrNullJSString(id)) {
					boolean isAdd = true;
					if (originalList != null) {
						for (CoCustomerEntity original : originalList) {
							if (id.equals(original.getId())) {
								isAdd = false;
							}
						}
					}
					if (isAdd) {
						// Any type other than contact is counted as an interunit.
						if (CoCustomerEntity.Type.contact.toString().equals(
								select.getType())) {
							if (!Util.isEmptyOrNullJSString(select.getId())) {
								addContact.append("," + select.getId());
							}
						} else {
							if (!Util.isEmptyOrNullJSString(select.getId())) {
								addInterunit.append("," + select.getId());
							}
						}
					}
				}
			}

		}

		if (originalList != null) {
			for (CoCustomerEntity original : originalList) {
				String id = original.getId();
				if (!Util.isEmptyOrNullJSString(id)) {
					boolean isDel = true;
					if (selectList != null) {
						for (CoCustomerEntity select : selectList) {
							if (id.equals(select.getId())) {
								isDel = false;
							}
						}
					}
					if (isDel) {
						if (CoCustomerEntity.Type.contact.toString().equals(
								original.getType())) {
							// Removed originals without a relation id are left out of both remove
							// lists for their type.
							if (!Util
									.isEmptyOrNullJSString(original
											.getRelationId())) {
								removeContact.append("," + original.getRelationId());
								removeContacts.append("," + original.getId());
							}
						} else {
							if (!Util
									.isEmptyOrNullJSString(original
											.getRelationId())) {
								removeInterunit
										.append("," + original.getRelationId());
								removeInterunits
										.append("," + original.getId());
							}
						}
					}
				}
			}
		}
		// Each builder puts a comma before every id, so deleting the first character turns ",3,8"
		// into "3,8". Empty builders add no parameter.
		if (addContact.length() != 0) {
			if (addContact.charAt(0) == ',') {
				addContact.deleteCharAt(0);
			}
			params.addNotNull("AddContactIds", addContact.toString());
		}
		if (removeContact.length() != 0) {
			if (removeContact.charAt(0) == ',') {
				removeContact.deleteCharAt(0);
			}
			params.addNotNull("RemoveContactIds", removeContact.toString());
		}
		if (removeContacts.length() != 0) {
			if (removeContacts.charAt(0) == ',') {
				removeContacts.deleteCharAt(0);
			}
			params.addNotNull("removeContacts", removeContacts.toString());
		}
		if (addInterunit.length() != 0) {
			if (addInterunit.charAt(0) == ',') {
				addInterunit.deleteCharAt(0);
			}
			params.addNotNull("AddInterunitIds", addInterunit.toString());
		}
		if (removeInterunit.length() != 0) {
			if (removeInterunit.charAt(0) == ',') {
				removeInterunit.deleteCharAt(0);
			}
			params.addNotNull("RemoveInterunitIds", removeInterunit.toString());
		}
		if (removeInterunits.length() != 0) {
			if (removeInterunits.charAt(0) == ',') {
				removeInterunits.deleteCharAt(0);
			}
			params.addNotNull("removeInterunits", removeInterunits.toString());
		}
	}

	public String getRemoveContactIds() {

		return null;
	}

	public String getAddContactIds() {
		return null;
	}

	public String getRemoveInterunitIds() {
		return null;
	}

	public String getAddInterunitIds() {
		return null;
	}
}
