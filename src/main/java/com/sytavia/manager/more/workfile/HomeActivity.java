/*
 * Hosts the work-file home page in a WebView and turns the page's JavaScript calls into native
 * screens: card settings, the user's own card, the QR scanner, the card folder, or one of the four
 * tabs of WorkFileTabActivity. Scanner results come back to onActivityResult under request code
 * 1009, and results from other screens can make the page reload. Sharing needs a share key first.
 * showShareCardMenu asks WorkFileBll for it and passes message codes 1 and -2, which
 * dealExtMessage handles as the key and as an error. The key is cached and the share popup opens
 * with any head picture the page set earlier.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFileBll;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.more.vcard.SettingActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.qrcode.CaptureaActivity;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MatcherTool;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.util.Locale;

public class HomeActivity extends BaseActivity {

	/**
	 * Avatar URL pushed from the page through setHeadPicture. It is null when the page sent an
	 * empty value, and sharing then falls back to the default people drawable.
	 */
	private String headPicture = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();

		setWebView();

	}

	private void init() {
		((TextView) findViewById(R.id.toolbar_title))
				.setText(R.string.workfile_title);
	}

	private void setWebView() {
		super.setWebView("page2/workfile/home", new JavaScriptInterface());
		setLoadingBgWhite();
	}

	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only RESULT_OK results are handled, so a cancelled scan or screen does nothing.
	        if(resultCode==RESULT_OK)
	        {
	        	// 1009: result of the QR code scanner
	        	if (requestCode == 1009) {
		            Bundle bundle = data.getExtras();
		            if (bundle != null) {
		                String url= bundle.getString("result");
		                MatcherTool tool=new MatcherTool();
		                // Only URLs that MatcherTool accepts as site addresses are followed.
		                // Anything else is shown in an error dialog with the scanned text appended
		                // after a colon.
		                if(tool.matchWebSite(url))
		                {
		                	String cardKey=null;
		                	// Both sides are lowercased and compared as substrings, so a scanned
		                	// ".../card/home/index?key=abc" counts as a card link and a key is
		                	// extracted; other site links skip extraction.
		                	if(url.toLowerCase(Locale.getDefault()).indexOf(
		        					"Card/Home/Index".toLowerCase(Locale.getDefault()))!=-1)
		                	{
		                		cardKey=tool.matchCardKey(url);
		                	}
		                	
		                	// With no card key (not a card link, or matchCardKey found none), the
		                	// URL opens in the generic web view. With a key, WorkFileBll saves the
		                	// card into the holder and shows it.
		                	if(cardKey==null)
		                	{
		                		Intent gUrlIntent=new Intent(_this,CommonWebViewActivity.class);
		                		gUrlIntent.putExtra("url", url);
		                		startActivity(gUrlIntent);
		                		animationRightToLeft();
		                	}else
		                	{
		                		WorkFileBll bll=new WorkFileBll();
		                		bll.saveCardHolderAndToCard(_this, url, cardKey);
		                	}
		                }else
		                {
		                	Util.dialog(_this, getString(R.string.workfile_error_url)+":"+url);
		                }
		            }
		        }else
		        {
		        	// Any request code other than 1009 (0 for the settings and own-card screens)
		        	// reloads the page only when the returned extras carry an "update" or
		        	// "closeWindow" key.
		        	Bundle bundle = data.getExtras();
		            if (bundle != null) {
		            	 if(bundle.containsKey("update") || bundle.containsKey("closeWindow"))
		            	 {
		            		 runJs("reloadData");
		            	 }
		            }
		        }
	        }
	    }
	// --------------------交互

	class JavaScriptInterface extends BaseJSInterface {



		/**
		 * Codes -2 and 1 belong to the share-key request; every other message falls through to the
		 * base bridge handling.
		 */
		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean deal = true;
			if (msg.what == -2) {
				hideLoadingDialog();
				handler.showErrorMsg(msg);
			} else if (msg.what == 1) {
				hideLoadingDialog();
				if (msg.obj != null) {
					// Caching the key lets later showShareCardMenu calls post message 1 directly,
					// with no new request.
					shareKey = msg.obj.toString();
					// For example, key "k9" gives APPFONT_URL followed by
					// "card/home/index2?key=k9".
					String url = CONSTANT.APPFONT_URL + "card/home/index2?key=" + shareKey;
					String summary=String.format(getString(R.string.workfile_share_summary), LoginSession.getInstance().getName());
					// The toast text uses the first two characters of the app name, so the name
					// must have at least two characters.
					String qrcodeToast = String.format(getString(R.string.share_qrcode_toast), OEMComfig.getAppName().substring(0, 2));
					if (!Util.isEmptyOrNullJSString(headPicture)) {
						new SharePop(_this, true,true, true,true, false).setQrcodeToast(
								qrcodeToast).show(url,
								null, summary , headPicture);
					} else {
						new SharePop(_this, true,true, true,true, false).setQrcodeToast(
								qrcodeToast).show(url,
								null, summary , R.drawable.people_default);
					}
				}
			} else {
				deal = super.dealExtMessage(msg);
			}
			return deal;
		}

		@JavascriptInterface
		public void setHeadPicture(final String _headPicture) {
			headPicture = _headPicture;
			// Empty and JS-null strings are turned into null, so headPicture has a single "absent"
			// state that the share code tests.
			if (Util.isEmptyOrNullJSString(headPicture)) {
				headPicture = null;
			}
		}

		@JavascriptInterface
		public void openSetCardInfo() {
			Intent intent = new Intent(_this, SettingActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		/**
		 * Share key of the logged-in user, held by this bridge instance. It stays cached for the
		 * bridge's lifetime once fetched.
		 */
		private String shareKey;

		/**
		 * The argument is ignored; the call from the page only starts the share flow.
		 */
		@JavascriptInterface
		public void showShareCardMenu(String notUse) {
			if (Util.isEmptyOrNullJSString(shareKey)) {
				// The loading dialog is hidden again in dealExtMessage on both the success (1) and
				// error (-2) messages.
				showLoadingDialog("");
				WorkFileBll bll = new WorkFileBll();
				bll.getShareKey(handler, LoginSession.getInstance().getCorpId(),
						LoginSession.getInstance().getUserId(), true, null, 1,
						-2);
			} else {
				// The cached path reuses message 1, so the share popup is built in one place.
				handler.sendMessage(1, shareKey);
			}
		}

		@JavascriptInterface
		public void showMyCard() {
			// Opens the logged-in user's own card as operator with request code 0, so its result
			// reaches the non-scanner branch of onActivityResult.
			Intent intent = new Intent(activity, VcardActivity.class);
			intent.putExtra("isOperator", true);
			intent.putExtra("name", LoginSession.getInstance().getName());
			intent.putExtra("empId", LoginSession.getInstance().getUserId());
			intent.putExtra("corpId", LoginSession.getInstance().getCorpId());
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 0);
			activity.animationRightToLeft();
		}

		@JavascriptInterface
		public void acceptVcard() {
			Intent intent = new Intent(activity, CaptureaActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			// Request code 1009 routes the scanner's result to the QR branch of onActivityResult.
			startActivityForResult(intent, 1009);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void showVcardsList() {
			Intent intent = new Intent(activity, VcardFolderActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showArtileList() {
			Intent intent = new Intent(activity, WorkFileTabActivity.class);
			// Tab indexes 0 to 3 follow the radio button order in WorkFileTabActivity: article,
			// doc, pic, other.
			intent.putExtra("tab", 0);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showDocumentList() {
			Intent intent = new Intent(activity, WorkFileTabActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showImageList() {
			Intent intent = new Intent(activity, WorkFileTabActivity.class);
			intent.putExtra("tab", 2);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showOtherList() {
			Intent intent = new Intent(activity, WorkFileTabActivity.class);
			intent.putExtra("tab", 3);
			startActivity(intent);
			animationRightToLeft();
		}
	}
}
