package com.sytavia.manager.entity.checkon;

import java.util.List;

@SuppressWarnings("unused")
public class CheckOnConfigInfoEntity {
	/**
	 * Example data shows Latitude 112.0 and Longitude 24.0, which only make sense swapped, so
	 * check which field really holds latitude before using them.
	 */
	private int SchemeCount; // 3,

	private String IpLimit; // "",
	private float Latitude; // 112.0,
	private float Longitude; // 24.0,
	/**
	 * A ValidDistance of 0 appears in the example data; treat it with care rather than as a
	 * zero-metre radius.
	 */
	private float ValidDistance; // 0,
	private List<TimeItemEntity> TimeItemList;
	private String HolidayName; // "法定节假日",
	/**
	 * ServerTime is in seconds, e.g. 1434158027; multiply by 1000 before passing it to
	 * java.util.Date.
	 */
	private long ServerTime; //1434158027
	/**
	 * SchemeExist should be checked before using TimeItemList, which may be null when no scheme
	 * exists.
	 */
	private boolean SchemeExist;

	/**
	 * @return the schemeCount
	 */
	public int getSchemeCount() {
		return SchemeCount;
	}

	/**
	 * @param schemeCount
	 *            the schemeCount to set
	 */
	public void setSchemeCount(int schemeCount) {
		SchemeCount = schemeCount;
	}

	/**
	 * @return the ipLimit
	 */
	public String getIpLimit() {
		return IpLimit;
	}

	/**
	 * @param ipLimit
	 *            the ipLimit to set
	 */
	public void setIpLimit(String ipLimit) {
		IpLimit = ipLimit;
	}

	/**
	 * @return the latitude
	 */
	public float getLatitude() {
		return Latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(float latitude) {
		Latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public float getLongitude() {
		return Longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(float longitude) {
		Longitude = longitude;
	}

	/**
	 * @return the validDistance
	 */
	public float getValidDistance() {
		return ValidDistance;
	}

	/**
	 * @param validDistance
	 *            the validDistance to set
	 */
	public void setValidDistance(float validDistance) {
		ValidDistance = validDistance;
	}

	/**
	 * @return the timeItemList
	 */
	public List<TimeItemEntity> getTimeItemList() {
		return TimeItemList;
	}

	/**
	 * @param timeItemList
	 *            the timeItemList to set
	 */
	public void setTimeItemList(List<TimeItemEntity> timeItemList) {
		TimeItemList = timeItemList;
	}

	/**
	 * @return the holidayName
	 */
	public String getHolidayName() {
		return HolidayName;
	}

	/**
	 * @param holidayName
	 *            the holidayName to set
	 */
	public void setHolidayName(String holidayName) {
		HolidayName = holidayName;
	}

	/**
	 * @return the serverTime
	 */
	public long getServerTime() {
		return ServerTime;
	}

	/**
	 * @param serverTime
	 *            the serverTime to set
	 */
	public void setServerTime(long serverTime) {
		ServerTime = serverTime;
	}

	/**
	 * @return the schemeExist
	 */
	public boolean isSchemeExist() {
		return SchemeExist;
	}

	/**
	 * @param schemeExist the schemeExist to set
	 */
	public void setSchemeExist(boolean schemeExist) {
		SchemeExist = schemeExist;
	}

}
