/*
 * Exposes Java methods to script running in a WebView, so the page can open native screens, reply
 * to or delete comments, forward or favorite a post, and show a map. Navigation methods build an
 * Intent from the script's string arguments and start it from the shared activity. They then play
 * a transition chosen by setAnimationRight, which depends on the isTab flag. Network calls run on
 * a new thread and report through the inherited handler, using code 901 for errors and 902 for
 * success text.
 */
package com.sytavia.manager.tool.js;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.weibo.TranspondEntity;
import com.sytavia.manager.main.map.ShowAddressMapActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.main.weibo.href.GroupActivity;
import com.sytavia.manager.main.weibo.href.TranspondActivity;
import com.sytavia.manager.main.weibo.href.WeiboDetailActivity;
import com.sytavia.manager.main.weibo.href.WeiboStepActivity;
import com.sytavia.manager.more.bbs.BbsDetailActivity;
import com.sytavia.manager.more.bbs.BbsPsdActivity;
import com.sytavia.manager.more.customer.ContactDetailActivity;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.more.schedule.DetailActivity;
import com.sytavia.manager.tool.custom.CommentView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class WeiboJSInterface extends BaseJSInterface
{
	@JavascriptInterface
	public void stepToDeptOrGroup(String id, String type)
	{
		// Returns without navigating when Util.isEmptyOrNullJSString reports id as empty; type is
		// forwarded unchecked.
		if (Util.isEmptyOrNullJSString(id))
			return;
		Intent i = new Intent(activity, GroupActivity.class);
		i.putExtra("id", id);
		i.putExtra("type", type);
		activity.startActivity(i);
		setAnimationRight();
	}

	/**
	 * Chooses the transition style in setAnimationRight. It stays false until setTab is called, so
	 * the activity's slide animations are used by default.
	 */
	private boolean isTab;

	public void setTab(boolean isTab)
	{
		this.isTab = isTab;
	}
	/**
	 * Overrides the base transition: tab hosts delegate to AnimationUtil, while other hosts slide
	 * the new screen in from the right.
	 */
	@Override
	protected void setAnimationRight()
	{
		if (isTab)
		{
			AnimationUtil.setRightToLeft();
		} else
		{
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	@JavascriptInterface
	public void stepToFrend(String id)
	{
		Intent i = new Intent(activity, EmployeeActivity.class);
		i.putExtra("id", id);
		activity.startActivity(i);
		setAnimationRight();
	}

	@JavascriptInterface
	public void detailsProxy(String name)
	{
		Intent i = new Intent(activity, WeiboStepActivity.class);
		i.putExtra("name", name);
		activity.startActivity(i);
		setAnimationRight();
	}

	/**
	 * Maps the case-insensitive type name to a detail screen; an empty or unrecognized type leaves
	 * intent null and nothing opens. The four flow types share FlowDetailActivity and differ only
	 * by the integer type extra, so leave sends 2.
	 */
	@JavascriptInterface
	public void stepToDetail(String id, String type)
	{
		Intent intent = null;
		if (!Util.isEmptyOrNullJSString(type))
		{
			if ("Weibo".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, WeiboDetailActivity.class);
			} else if ("pwd".equalsIgnoreCase(type))
			{
				// Password-protected posts open for a result and carry the caller's class name.
				// The early return skips the generic id-and-start step below.
				intent = new Intent(activity, BbsPsdActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("class", activity.getClass().getName());
				activity.startActivityForResult(intent, 0);
				setAnimationRight();
				return;
			} else if ("Bbs".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, BbsDetailActivity.class);
			} else if ("interunit".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, InterunitDetailActivity.class);
				intent.putExtra("interunitId", id);
			} else if ("contact".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, ContactDetailActivity.class);
				intent.putExtra("contactId", id);
			} else if ("schedule".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, DetailActivity.class);
			} else if ("activity".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, FlowDetailActivity.class);
				intent.putExtra("type", 0);
			} else if ("fee".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, FlowDetailActivity.class);
				intent.putExtra("type", 1);
			} else if ("leave".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, FlowDetailActivity.class);
				intent.putExtra("type", 2);
			} else if ("businesstrip".equalsIgnoreCase(type))
			{
				intent = new Intent(activity, FlowDetailActivity.class);
				intent.putExtra("type", 3);
			}
		}
		if (intent != null)
		{
			// Added for every matched type, so the interunit and contact screens receive the id
			// under both their own key and id.
			intent.putExtra("id", id);
			activity.startActivity(intent);
			setAnimationRight();
		}
	}

	/**
	 * Created lazily on the first reply and reused across later calls.
	 */
	private CommentView commentView;

	@JavascriptInterface
	public void replayComment(final String coObjectId, final String coObjectType,
			String commentId, String replayerId, String replayerName,
			boolean canDelete, final String msgId)
	{
		final CommentParmsEntity en = new CommentParmsEntity(coObjectId, commentId,
				replayerId, replayerName, coObjectType, msgId);
		// Without delete rights the reply box opens at once. Otherwise a menu is shown where the
		// item at index 0 deletes and the item at index 1 replies.
		if (!canDelete)
		{
			if (commentView == null)
				commentView = new CommentView(activity);
			commentView.show(en);
			return;
		}
		MyAlertDialog alert = new MyAlertDialog(activity);
		alert.setItems(R.array.weibo_reply_menu, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					// The delete is handed back to the page script function that matches the
					// object type, and any type other than DailySummary, Schedule or Bbs falls to
					// Weibo.deleteComment. Each function receives the comment id, the type and the
					// object id.
					if ("DailySummary".equalsIgnoreCase(coObjectType))
					{
						runJsOnInterface("DailySummary.deleteComment", en.getCommentId(),
								coObjectType, coObjectId);
					} else if (CoObjectType.Schedule.toString().equalsIgnoreCase(
							coObjectType))
					{
						runJsOnInterface("PlanList.deleteComment", en.getCommentId(),
								coObjectType, coObjectId);
					} else if (CoObjectType.Bbs.toString().equalsIgnoreCase(
							coObjectType))
					{
						runJsOnInterface("BbsDetails.deleteComment",
								en.getCommentId(), coObjectType, coObjectId);
					} else
					{
						runJsOnInterface("Weibo.deleteComment", en.getCommentId(),
								coObjectType, coObjectId);
					}
					break;
				case 1:
					if (commentView == null)
						commentView = new CommentView(activity);
					commentView.show(en);
					break;
				default:
					break;
				}
			}
		});
		alert.show();
	}

	@JavascriptInterface
	public void forwadMsg(final String id, final String coObjectType)
	{
		// Fetches the content to forward on a background thread, then opens the forward screen for
		// a result. An error result posts code 901 with the error text; a null value ends
		// silently.
		new Thread()
		{
			public void run()
			{
				PostParams p = new PostParams();
				p.add("coId", id);
				p.add("coObjectType", coObjectType);
				Type type = new TypeToken<ResultEntity<TranspondEntity>>()
				{
				}.getType();
				String url = "ShareOrTranspond/GetTranspondContent2";
				ResultEntity<TranspondEntity> result = WebServer.hcPostData(url, p,
						type);
				if (result.isError())
				{
					handler.sendMessage(handler.obtainMessage(901, result.getError()));
					return;
				}
				if (result.getValue() == null)
					return;
				TranspondEntity e = result.getValue();

				MatcherTool matcher = new MatcherTool();

				// HTML tags are stripped so the forward screen gets a plain-text summary.
				String content = matcher.ClearHtmlTag(e.getContent());
				Intent intent = new Intent(activity, TranspondActivity.class);
				intent.putExtra("id", id);
				// The type extra is always the WeiBo constant, whatever coObjectType the script
				// passed.
				intent.putExtra("coObjectType", CoObjectType.WeiBo.toString());
				intent.putExtra("createor", e.getCreatorName());
				intent.putExtra("summary", content);
				intent.putExtra("img", e.getHeadPicture());
				intent.putExtra("class", activity.getClass().getName());
				activity.startActivityForResult(intent, 0);
				setAnimationRight();
			}
		}.start();
	}

	@JavascriptInterface
	public void favoriteMsg(final String id, final String coObjectType)
	{
		// Marks the object as a favorite on a background thread. On failure it posts 901 with the
		// error text; when the server returns any non-null value it posts 902 with the success
		// string.
		new Thread()
		{
			public void run()
			{
				PostParams p = new PostParams();
				p.add("id", id);
				p.add("coObjectType", coObjectType);
				Type type = new TypeToken<ResultEntity<String>>()
				{
				}.getType();
				ResultEntity<String> result = WebServer.hcPostData(
						"Common/Favorite/SetFavorite", p, type);
				if (result.isError())
				{
					handler.sendMessage(handler.obtainMessage(901, result.getError()));
					return;
				}
				if (result.getValue() != null)
				{
					handler.sendMessage(handler.obtainMessage(902,
							activity.getString(R.string.trends_favorite_success)));
				}
			}
		}.start();
	}

	@JavascriptInterface
	public void openMap(String address, String Longitude, String Latitude)
	{
		Intent intent = new Intent(activity, ShowAddressMapActivity.class);
		intent.putExtra("title", address);
		// -1 marks a coordinate that was not parsed. Latitude is parsed first, so if it throws,
		// longitude stays -1 as well and both end up 0; an input of exactly -1 is treated the same
		// way.
		double lat = -1;
		double lon = -1;
		try
		{
			lat = Double.parseDouble(Latitude);
			lon = Double.parseDouble(Longitude);
		} catch (Exception e)
		{
		}
		// unparsable coordinates fall back to 0
		if (lat == -1)
			lat = 0;
		if (lon == -1)
			lon = 0;
		intent.putExtra("latitude", lat);
		intent.putExtra("longitude", lon);
		intent.putExtra("class", activity.getClass().getName());
		activity.startActivity(intent);
		setAnimationRight();
	}

}
