package com.sytavia.manager.entity.checkon;

public class HolidayEntity {
	/**
	 * IsHoliday":false,"HolidayName":"","ServerTime":1434158027
	 */
	private boolean IsHoliday;
	/**
	 * HolidayName is empty when IsHoliday is false, as the example shows.
	 */
	private String HolidayName;
	/**
	 * Seconds since the epoch, not milliseconds.
	 */
	private long ServerTime; //1434158027

	/**
	 * @return the isHoliday
	 */
	public boolean isIsHoliday() {
		return IsHoliday;
	}

	/**
	 * @param isHoliday the isHoliday to set
	 */
	public void setIsHoliday(boolean isHoliday) {
		IsHoliday = isHoliday;
	}

	/**
	 * @return the holidayName
	 */
	public String getHolidayName() {
		return HolidayName;
	}

	/**
	 * @param holidayName the holidayName to set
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
	 * @param serverTime the serverTime to set
	 */
	public void setServerTime(long serverTime) {
		ServerTime = serverTime;
	}
	
	

}
