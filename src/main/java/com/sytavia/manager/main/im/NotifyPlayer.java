/*
 * Singleton that vibrates and plays the app's call_msg sound for new messages. The ringtone is
 * loaded once from the raw resource, using the context of the first caller. If loading fails, play
 * still vibrates but never sounds.
 */
package com.sytavia.manager.main.im;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PhoneModelTool;

public class NotifyPlayer {

	private static NotifyPlayer _instance = null;
	private static Object _lock = new Object();

	public static NotifyPlayer getInstance(Context context) {
		if (_instance == null) {
			synchronized (_lock) {
				if (_instance == null) {
					_instance = new NotifyPlayer(context);
				}
			}
		}
		return _instance;
	}

	private NotifyPlayer(Context context) {
		mContext = context;
		try {
			Uri alarmSound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.call_msg);
			ringtone = RingtoneManager.getRingtone(context, alarmSound);
		} catch (Exception e) {

		}
	}

	private Ringtone ringtone;

	private Context mContext;

	public void play(boolean isMusic) {
		try {
			// The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms; repeat
			// index -1 plays it once.
			long[] pattern = new long[4];
			pattern[1] = 180L;
			pattern[2] = 80L;
			pattern[3] = 120L;
			((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE))
					.vibrate(pattern, -1);
		} catch (Exception e) {
			MyLog.e(e);
		}

		// Sound plays only when requested, when GlobalConfig.isVoiceClosed is false for the
		// current activity, and when the ringtone is not already playing.
		if (isMusic
				&& !GlobalConfig.isVoiceClosed(GlobalConfig.getCurrentActivity())) {
			try {
				if (ringtone != null) {
					if (!ringtone.isPlaying()) {
						ringtone.play();
						// On Samsung devices the sound is stopped after 3 seconds through the
						// GlobalConfig handler.
						if (new PhoneModelTool().isSamsungMobile()) {
							// 三星手机
							GlobalConfig.getHandler()
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (ringtone.isPlaying())
												ringtone.stop();
										}
									}, 3 * 1000);
						}
					}
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
	}
}
