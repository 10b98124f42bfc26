// Stand-in for the Baidu location SDK's LocationClientOption; only the scan span changes what the stand-in client does.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	/**
	 * Ignored in this stub, so fixes keep the coordinates as set. The SDK returns them in the
	 * coordinate type named here.
	 */
	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
	}
}
