package com.sytavia.manager.entity.checkon;

import java.util.List;

/**
 *         [{"Hour":12,"Minute":0,"Title":"中午","Id":"402a3d82-bf11-4f51-9ae4-08150efac547"
 *         ,"Remark":
 *         ""},{"Hour":18,"Minute":0,"Title":"下班","Id":"9ddc4183-ae97-4d54-905e
 *         -2c749645d00f","Remark":""}]
 */
@SuppressWarnings("unused")
public class TimeItemEntity {
	/**
	 * Hour and Minute are a 24-hour clock time, e.g. 18 and 0 for 18:00.
	 */
	private short Hour; // 12,
	private short Minute; // 0,
	private String Title; // "中午",
	private String Id; // "402a3d82-bf11-4f51-9ae4-08150efac547",
	private List<ImgEntity> AnnexList; // []
	/**
	 * CheckData is null until this time slot has been checked in.
	 */
	private CheckEntity CheckData;
	/**
	 * schemeId is lower-case unlike the other fields, so its key differs from the capitalised
	 * ones.
	 */
	private String schemeId;
	/**
	 * Compared with CONSTANT_CHECKON.Before (0) or After (1), saying which side of the slot time
	 * the check applies to.
	 */
	private int CompareType;

	/**
	 * @return the checkData
	 */
	public CheckEntity getCheckData() {
		return CheckData;
	}

	/**
	 * @param checkData
	 *            the checkData to set
	 */
	public void setCheckData(CheckEntity checkData) {
		CheckData = checkData;
	}

	/**
	 * @return the annexList
	 */
	public List<ImgEntity> getAnnexList() {
		return AnnexList;
	}

	/**
	 * @param annexList
	 *            the annexList to set
	 */
	public void setAnnexList(List<ImgEntity> annexList) {
		AnnexList = annexList;
	}

	/**
	 * @return the hour
	 */
	public short getHour() {
		return Hour;
	}

	/**
	 * @param hour
	 *            the hour to set
	 */
	public void setHour(short hour) {
		Hour = hour;
	}

	/**
	 * @return the minute
	 */
	public short getMinute() {
		return Minute;
	}

	/**
	 * @param minute
	 *            the minute to set
	 */
	public void setMinute(short minute) {
		Minute = minute;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * @return the compareType
	 */
	public int getCompareType() {
		return CompareType;
	}

	/**
	 * @param compareType the compareType to set
	 */
	public void setCompareType(int compareType) {
		CompareType = compareType;
	}

	/**
	 * @return the schemeId
	 */
	public String getSchemeId() {
		return schemeId;
	}

	/**
	 * @param schemeId the schemeId to set
	 */
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

}
