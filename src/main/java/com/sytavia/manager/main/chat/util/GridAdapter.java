/*
 * Shows a group's members as grid tiles, followed by an "add" tile and, once the list has at least
 * two members, a "delete" tile; both tiles are shown only to the group owner. getCount adds these
 * extra slots and getView maps the last positions onto them. Tapping the delete tile sets
 * isInDeleteMode and refreshes, which puts a delete badge on every member except the logged-in
 * user. Tapping a member in that mode asks for confirmation and then calls deleteMembersFromGroup,
 * which posts a quit request and, on success, removes the member from the group's list. Outside
 * delete mode, tapping a member opens a one-to-one chat.
 */
package com.sytavia.manager.main.chat.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.chat.PickContactsActivity;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class GridAdapter extends ArrayAdapter<ContactEntity> {
	private Activity activity;
	private GroupEntity group;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Shared by every tile's click handler; once set to true, nothing in this class sets it back
	 * to false.
	 */
	public boolean isInDeleteMode;

	public GridAdapter(Activity context, int textViewResourceId,
			GroupEntity e) {
		// The adapter is built on the group's own member list, so removing an entry from
		// group.getMemberList() also changes what the adapter shows.
		super(context, textViewResourceId, e.getMemberList());
		this.activity = context;
		this.group = e;
		isInDeleteMode = false;
		asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_set_group_list, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.chat_group_detail_list_photo);
			holder.name = (TextView) convertView.findViewById(R.id.chat_group_detail_list_name);
			holder.delBtn = (ImageView) convertView.findViewById(R.id.chat_group_detail_list_del);
			holder.content = (LinearLayout) convertView.findViewById(R.id.chat_group_detail_list_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled views may still carry a member position as their id, so each view is reset to
		// -1 and only member tiles get their position back.
		convertView.setId(-1);
		final int total = getCount();
		// getCount never returns 3, so "total > 2" means at least two members. For example, 3
		// members give total 5: positions 0–2 are members, 3 is add and 4 is delete.
		if (position == total - 1 && total > 2) {
			holder.name.setText("");
			holder.photo.setImageResource(R.drawable.chat_del_btn);
			if (!group.isIsOwner()) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				if(isInDeleteMode){
					convertView.setVisibility(View.INVISIBLE);
				}else{
					convertView.setVisibility(View.VISIBLE);
					// Hides any delete badge left on a recycled member view.
					convertView.findViewById(R.id.chat_group_detail_list_del).setVisibility(View.INVISIBLE);
				}
				holder.content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isInDeleteMode = true;
						notifyDataSetChanged();
					}
				});
			}
		} else if ((position == total - 2 && total > 2)
				|| (position == total - 1 && total < 3)) {
			holder.name.setText("");
			holder.photo.setImageResource(R.drawable.chat_add_btn);
			if (!group.isIsOwner()) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				if (isInDeleteMode) {
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.chat_group_detail_list_del).setVisibility(View.INVISIBLE);
				}
				holder.content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker gets the group id, and its result returns to the activity
						// under request code 1303.
						activity.startActivityForResult(new Intent(activity, PickContactsActivity.class).putExtra("groupId",group.getId()),1303);
					}
				});
			}
		} else {
			convertView.setId(position);
			final ContactEntity e = getItem(position);
			// Both visibility calls undo the INVISIBLE state that a recycled add or delete tile
			// may have left.
			convertView.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.name.setText(e.getName());
			asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(),R.drawable.people_default);

			// The logged-in user's own tile never gets a delete badge, even in delete mode.
			if (isInDeleteMode && !LoginSession.getInstance().getUserId().equals(e.getId())) {
				convertView.findViewById(R.id.chat_group_detail_list_del).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.chat_group_detail_list_del).setVisibility(View.INVISIBLE);
			}
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping your own tile does nothing in either mode.
					if(e.getId()!=null&&e.getId().equals(LoginSession.getInstance().getUserId())){
						return;
					}
					if (isInDeleteMode) {
						String msg=String.format(activity.getString(R.string.chat_group_del), e.getName());
						Util.dialog(activity, msg, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The member is removed only after the user confirms in the
								// dialog.
								deleteMembersFromGroup(e);
							}});
					} else {
						// 开始单聊
						Intent intent = new Intent(activity, ChatActivity.class);
						intent.putExtra("title", e.getName());
						intent.putExtra("empId", e.getId());
						intent.putExtra("corpId", e.getCorpId());
						activity.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// A null member list counts as zero members, so only the add tile is shown.
		int num = group.getMemberList() == null ? 0 : group.getMemberList()
				.size();
		// One extra slot (add) when there are fewer than two members, otherwise two (add and
		// delete). For example, 1 → 2 and 4 → 6.
		return num < 2 ? num + 1 : num + 2;
	}

	/**
	 * Sends groupId plus the member's id as operatorId to the quit endpoint. The local list and
	 * title change only in the success callback, so a failed request leaves the grid unchanged and
	 * shows a toast.
	 */
	protected void deleteMembersFromGroup(final ContactEntity e) {

		// 群组
		AsyncHttpTask task = new AsyncHttpTask(activity);
		task.setCallBck(new AsyncHttpTask.Result() {
			@Override
			public void success(Object o) {
				try {
					group.getMemberList().remove(e);
					String titleStr = activity.getResources().getString(R.string.chat_group_detail_people);
					TextView toolbar_title = (TextView)activity.findViewById(R.id.toolbar_title);
					// The title shows the new size. For example, a group of 5 that loses one
					// member reads name + "(4" + the people string.
					toolbar_title.setText(group.getName()+ "("+ group.getMemberList().size() + titleStr);
					notifyDataSetChanged();
				} catch (Exception ex) {
				}
			}

			@Override
			public void fail() {
				Util.toast(activity, R.string.chat_group_del_error);
			}

		});
		PostParams params = new PostParams();

		params.add("groupId", group.getId());
		params.add("operatorId", e.getId());
		task.start("HuanXin/Group/QuitGroup", params);
	}

	class ViewHolder {
		ImageView photo, delBtn;
		TextView name;
		LinearLayout content;
	}

}
