// Stand-in for the Baidu location SDK's LocationClient: reports the position set in -Dstub.location="lat,lng[,city]" or stubs/location.properties, on the main thread, once or every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// The setting is reread on every report in this stub, so changing the property or file
			// moves the next fix. The SDK locates the device instead.
			BDLocation location = readSetting();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			// As in the SDK, a scan span under 1000 ms means a single fix.
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** No setting gives the SDK's failed fix (Double.MIN_VALUE coordinates). */
	static BDLocation readSetting() {
		String value = System.getProperty("stub.location");
		String city = null;
		try {
			if (value == null) {
				Properties p = new Properties();
				InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("stub.location.file", "stubs/location.properties")), "UTF-8");
				try {
					p.load(in);
				} finally {
					in.close();
				}
				value = p.getProperty("latitude") + "," + p.getProperty("longitude");
				city = p.getProperty("city");
			}
			String[] parts = value.split(",", 3);
			if (parts.length > 2) {
				city = parts[2].trim();
			}
			return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), city);
		} catch (Exception e) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
	}
}
