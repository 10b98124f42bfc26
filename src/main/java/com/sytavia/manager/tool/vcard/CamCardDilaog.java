/*
 * Lets the user scan a business card by camera or by picking an image, and passes both routes
 * through the OpenApi recognition library. The user chooses a route in show(). A capture is
 * started with request 1007. A picked image comes back as 1021, dealImageResult turns it into a
 * file path, and that path is sent for recognition as 1008. The host activity must forward its
 * results to onActivityResult. That method parses the returned vCard and opens EditContactActivity
 * with the contact text and the image path kept in the shared path field.
 */
package com.sytavia.manager.tool.vcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.intsig.openapilib.OpenApi;
import com.intsig.openapilib.OpenApiParams;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.contact.ContactEntity;
import com.sytavia.manager.entity.contact.VCardEntity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

import java.io.InputStream;

/**
 * 扫描名片
 * 
 */
public class CamCardDilaog {
	private OpenApi openApi;
	private OpenApiParams params;
	private Activity activity;
	/**
	 * Image path handed to the contact editor with the recognition result; it must survive from
	 * the image pick until the 1008 result arrives.
	 */
	private String path;

	public CamCardDilaog(Activity context) {
		this.activity = context;

		openApi = OpenApi.instance(OEMComfig.getOem().CARD_APP_ID,
				LoginSession.getInstance().getCorpId());
		// Instance-initializer subclass that sets the shared recognition options; asking for the
		// cropped image is what makes a capture result carry result_trimed_image.
		params = new OpenApiParams() {
			{
				setRecognizeLanguage("");
				setReturnCropImage(true);
			}
		};
		MyLog.i("CamCard:" + OEMComfig.getOem().CARD_APP_ID + "_"
				+ LoginSession.getInstance().getCorpId());
	}

	/**
	 * 拍照识别名片
	 */
	private void recognizeCapture() {
		// Cleared so a picked image from an earlier run is never attached; the capture result
		// supplies its own trimmed image.
		path = null;
		openApi.recognizeCardByCapture(activity, 1007, params);
	}

	/**
	 * 使用图片识别名片
	 */
	private void recognizeImage(String path) {
		openApi.recognizeCardByImage(activity, path, 1008, params);
	}

	public void show() {
		// When the app or its API support is missing, isCamCardInstalled has already shown the
		// install prompt, so no menu appears.
		if (isCamCardInstalled()) {
			new AlertDialog.Builder(activity).setItems(R.array.basics_photo_array,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								recognizeCapture();
							} else if (which == 1) {
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								// Request 1021 comes back through onActivityResult, which hands
								// the picked image to dealImageResult only on RESULT_OK.
								activity.startActivityForResult(intent, 1021);
								activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							}
						}
					}).show();
		}
	}

	private boolean isCamCardInstalled() {
		if (openApi.isCamCardInstalled(activity) && openApi.isExistAppSupportOpenApi(activity)) {
			return true;
		} else {
			install();
			return false;
		}
	}

	public void install() {
		new MyAlertDialog(activity).setTitle(R.string.toast).setMessage(R.string.vcard_no_app)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Avoids opening the download link once the activity is finishing.
						if (activity != null && !activity.isFinishing()) {
							String url = openApi.getDownloadLink();
							new IntentAction().sendWebsite(activity, url);
						}
					}
				}).setNegativeButton(R.string.abolish, null).show();
	}

	private void dealImageResult(Intent data) {
		try {
			Uri originalUri = data.getData();
			path = null;
			String name = null;
			try {
				// Asks the media provider for the file path and display name; any failure is
				// swallowed and the fallbacks below take over.
				String proj[] = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
				Cursor cursor = activity.managedQuery(originalUri, proj, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					path = cursor.getString(0);
					name = cursor.getString(1);
				}
			} catch (Exception ex) {
			}
			// Without a display name, the text after the last slash of the path, or of the URI
			// when no path was found, is used: /sdcard/DCIM/a.jpg gives a.jpg.
			if (Util.isEmptyOrNullJSString(name)) {
				String s = path == null ? originalUri.toString() : path;
				if (s != null) {
					int si = s.lastIndexOf("/");
					if (si != -1) {
						name = s.substring(si + 1, s.length());
					}
				}
			}
			if (Util.isEmptyOrNullJSString(name)) {
				name = "cache" + System.currentTimeMillis();
			}

			// With no filesystem path, the content stream is copied into the cache directory under
			// the derived name, and that copy is recognized.
			if (path == null) {
				InputStream is = activity.getContentResolver().openInputStream(originalUri);
				path = FilePath.getCachePath();
				path = new FileUtil().saveBitmap(is, path, name);
			}
			if (path == null) {
				Util.dialog(activity, activity.getString(R.string.edit_img_no_found));
				return;
			} else {
				recognizeImage(path);
			}
		} catch (Exception e) {
			Util.dialog(activity, activity.getString(R.string.edit_img_add_error));
		}
	}

	private void startAddContact(String contact, String vcardPath, boolean isCapture) {
		if (activity != null && !activity.isFinishing()) {
			// 添加联系人
			Intent intent = new Intent(activity, EditContactActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("vcardPath", vcardPath);
			intent.putExtra("contact", contact);
			intent.putExtra("isCapture", isCapture);
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Returns true when the request code belongs to this class, so the host knows the result was
	 * consumed; a 1021 that is not RESULT_OK falls to the last branch and returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, final Intent data) {
		boolean DealRes = true;
		if (requestCode == 1008 || requestCode == 1007) {// 数据接收
			if (data == null) {
				Util.toast(activity, activity.getString(R.string.error_data_vcard_empty));
			} else if (resultCode == Activity.RESULT_OK) {
				// The vCard text is parsed by VCardParser and re-serialized through ContactEntity
				// before it goes to the contact editor.
				String result = data.getStringExtra("result_vcf");
				MyLog.i(result.replaceAll("\n", ""));
				VCardParser parser = new VCardParser();
				VCardEntity ve = parser.parseResponseString(result);
				MyLog.i(ve.toString());
				ContactEntity e = new ContactEntity(ve);
				result = e.toString();

				// For a capture the cropped image replaces path; for a picked image, path still
				// holds the file chosen in dealImageResult.
				if (requestCode == 1007) {
					path = data.getStringExtra("result_trimed_image");
				}

				MyLog.i("imgpath=" + path + "_result=" + result);

				this.startAddContact(result, path, requestCode == 1007);
			} else {
				// Shown as code:message, with the code falling back to 200 when the extra is
				// absent.
				int error = data.getIntExtra("error-code", 200);
				String err_message = data.getStringExtra("error-message");
				Toast.makeText(activity, error + ":" + err_message, Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
			dealImageResult(data);
		} else {
			DealRes = false;
		}
		return DealRes;
	}
}
