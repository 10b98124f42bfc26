/*
 * Gives page script the company id and a way to open the native share popup.
 */
package com.sytavia.manager.tool.js;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;

public class WeizhanJSInterface extends BaseJSInterface
{
	@JavascriptInterface
	public String getCompanyId()
	{
		// Stays null when WZ has no instance.
		String id  = null;
		if(WZ.instanse()!=null)
		{
			id = WZ.instanse().CorpId;
		}
		return id;
	}

	@JavascriptInterface
	public void shareToFriend(String url, String title, String description,
			String imgUrl)
	{
		// Sharing needs a url plus a title or a description; otherwise an empty-share message is
		// shown.
		if (Util.isEmptyOrNullJSString(url)
				|| (Util.isEmptyOrNullJSString(title) && Util
						.isEmptyOrNullJSString(description)))
		{
			Util.dialog(activity, activity.getString(R.string.share_empty));
			return;
		}
		// Every {0} in the url is replaced with the login session's company id.
		url = url.replace("{0}", LoginSession.getInstance().getCorpId());
		new SharePop(activity).show(url, title, description, imgUrl);
	}
}
