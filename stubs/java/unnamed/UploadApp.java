// Stand-in for the card-scan SDK's UploadApp: settings kept in SharedPreferences and card photos saved as JPEG files; the recognition cloud is not here, so every request to it fails.
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import cn.meldetro.uploadSdk.MkxBackPicture;
import cn.meldetro.uploadSdk.MkxBackUpload;
import cn.meldetro.uploadSdk.MkxCard;

public class UploadApp {
	private static final String PREFS = "mkx_upload";
	private static final String NO_SERVER = "card recognition server not available";
	public final Application application;
	public final Settings settings = new Settings();
	public final Requester requester = new Requester();
	public final UploadStore store = new UploadStore();
	public MkxBackUpload uploadListener;

	public UploadApp(Application application) {
		this.application = application;
		SharedPreferences p = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		settings.account = p.getString("account", "");
		settings.token = p.getString("token", "");
		settings.server = p.getString("server", "");
		settings.password = p.getString("password", "");
		settings.sdcardPath = p.getString("sdcardPath", "");
	}

	public void saveSettings(Settings s) {
		application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("account", s.account)
				.putString("token", s.token).putString("server", s.server).putString("password", s.password)
				.putString("sdcardPath", s.sdcardPath).commit();
	}

	/** 1 for high quality photos. */
	public static int getPictureQuality(Application application) {
		return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("pictureQuality", 0);
	}

	/** Saves the photo under the SD card path (or the app's files) and answers the new card's uuid, or null. */
	public static String saveCardImage(UploadApp app, Bitmap bitmap) {
		String uuid = UUID.randomUUID().toString();
		File dir = app.settings.sdcardPath.length() > 0 ? new File(Environment.getExternalStorageDirectory(), app.settings.sdcardPath)
				: new File(app.application.getFilesDir(), "cards");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, uuid + ".jpg"));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return uuid;
		} catch (Exception e) {
			return null;
		}
	}

	/** The upload fails, there being no recognition cloud; the listener is told. */
	public static void uploadCard(UploadApp app, String card, long time) {
		if (app.uploadListener != null) {
			app.uploadListener.onUploadBack(card, false);
		}
	}

	public static class Settings {
		public String account = "";
		public String token = "";
		public String server = "";
		public String password = "";
		public String sdcardPath = "";
	}

	public interface AuthResult {
		void onAuth(boolean success, String serverUrl, String tokenOrError);
	}

	public interface CardsResult {
		void onCards(boolean success, MkxCard[] cards);
	}

	public static class Requester {
		public void auth(String user, String password, String serverUrl, AuthResult callback) {
			callback.onAuth(false, serverUrl, NO_SERVER);
		}

		public void getCardImage(String cardUuid, MkxBackPicture callback) {
			if (callback != null) {
				callback.onPictureBack(cardUuid, null);
			}
		}

		public void getCards(long time, String[] uuids, CardsResult callback) {
			callback.onCards(false, null);
		}
	}
}
