package com.sytavia.manager.entity.schedule;

import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.TagEntity;

import java.util.List;

/**
 * A schedule entry. The times are longs with no unit conversion here. Several Chinese-documented
 * fields mirror the names used on the data exchange, so field names should not be renamed
 * casually.
 */
public class ScheduleEntity {
	/**
	 * 开始日期
	 */
	private long M_StartTime;
	/**
	 * 结束日期
	 */
	private long M_EndTime;
	/**
	 * 提醒日期
	 */
	private long M_RemindTime;
	/**
	 * 正文
	 */
	private String Content;
	/**
	 * 抄送人id
	 */
	private String CopyList;
	/**
	 * 是否提醒
	 */
	private boolean IsRemind;
	/**
	 * 经
	 */
	private String Longitude;
	/**
	 * 纬
	 */
	private String Latitude;
	/**
	 * 地点名称
	 */
	private String LocationName;
	/**
	 * 提醒重复次数
	 */
	private int RemindCount;
	/**
	 * 提醒重复间隔时间
	 */
	private int RemindRepeatSpanTime;
	/**
	 * 关联往来单位列表
	 */
	private List<CoObjectEntity> CoCustomerList;
	/**
	 * 全部标签列表
	 */
	private List<TagEntity> TagAllList;
	/**
	 * 已选择标签列表
	 */
	private String[] CoTagList;

	private List<AnnexEntity> CoAnnexList;
	
	/**
	 * Pictures use the same AnnexEntity type as attachments but are kept in their own list.
	 */
	private List<AnnexEntity> CoPictrueList;

	/**
	 * @return the coCustomerList
	 */
	public List<CoObjectEntity> getCoCustomerList() {
		return CoCustomerList;
	}

	/**
	 * @param coCustomerList
	 *            the coCustomerList to set
	 */
	public void setCoCustomerList(List<CoObjectEntity> coCustomerList) {
		CoCustomerList = coCustomerList;
	}

	/**
	 * @return the tagAllList
	 */
	public List<TagEntity> getTagAllList() {
		return TagAllList;
	}

	/**
	 * @param tagAllList
	 *            the tagAllList to set
	 */
	public void setTagAllList(List<TagEntity> tagAllList) {
		TagAllList = tagAllList;
	}
	
	/**
	 * @return the coTagList
	 */
	public String[] getCoTagList() {
		return CoTagList;
	}
	
	/**
	 * @param coTagList
	 *            the coTagList to set
	 */
	public void setCoTagList(String[] coTagList) {
		CoTagList = coTagList;
	}

	/**
	 * @return the coAnnexList
	 */
	public List<AnnexEntity> getCoAnnexList() {
		return CoAnnexList;
	}

	/**
	 * @param coAnnexList
	 *            the coAnnexList to set
	 */
	public void setCoAnnexList(List<AnnexEntity> coAnnexList) {
		CoAnnexList = coAnnexList;
	}
	/**
	 * @return the coPictrueList
	 */
	public List<AnnexEntity> getCoPictrueList() {
		return CoPictrueList;
	}

	/**
	 * @param coPictrueList
	 *            the coPictrueList to set
	 */
	public void setCoPictrueList(List<AnnexEntity> coPictrueList) {
		CoPictrueList = coPictrueList;
	}

	/**
	 * @return the m_StartTime
	 */
	public long getM_StartTime() {
		return M_StartTime;
	}

	/**
	 * @param m_StartTime
	 *            the m_StartTime to set
	 */
	public void setM_StartTime(long m_StartTime) {
		M_StartTime = m_StartTime;
	}

	/**
	 * @return the m_EndTime
	 */
	public long getM_EndTime() {
		return M_EndTime;
	}

	/**
	 * @param m_EndTime
	 *            the m_EndTime to set
	 */
	public void setM_EndTime(long m_EndTime) {
		M_EndTime = m_EndTime;
	}

	/**
	 * @return the m_RemindTime
	 */
	public long getM_RemindTime() {
		return M_RemindTime;
	}

	/**
	 * @param m_RemindTime
	 *            the m_RemindTime to set
	 */
	public void setM_RemindTime(long m_RemindTime) {
		M_RemindTime = m_RemindTime;
	}


	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		Content = content;
	}

	public String getCopyList() {
		return CopyList;
	}

	public void setCopyList(String copyList) {
		CopyList = copyList;
	}

	public boolean isIsRemind() {
		return IsRemind;
	}

	public void setIsRemind(boolean isRemind) {
		IsRemind = isRemind;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String locationName) {
		LocationName = locationName;
	}

	public int getRemindCount() {
		return RemindCount;
	}

	public void setRemindCount(int remindCount) {
		RemindCount = remindCount;
	}

	public int getRemindRepeatSpanTime() {
		return RemindRepeatSpanTime;
	}

	public void setRemindRepeatSpanTime(int remindRepeatSpanTime) {
		RemindRepeatSpanTime = remindRepeatSpanTime;
	}

	/**
	 * Declared after the accessors above. Field order does not affect behaviour here.
	 */
	private String Id;
	private String CorpId;
	private boolean IsSecret;
	private int ScheduleType;
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	
	/**
	 * @return the corpId
	 */
	public String getCorpId() {
		return CorpId;
	}
	
	/**
	 * @param corpId the corpId to set
	 */
	public void setCorpId(String corpId) {
		CorpId = corpId;
	}

	/**
	 * @return the isSecret
	 */
	public boolean isIsSecret() {
		return IsSecret;
	}
	
	/**
	 * @param isSecret the isSecret to set
	 */
	public void setIsSecret(boolean isSecret) {
		IsSecret = isSecret;
	}

	public int getScheduleType() {
		return ScheduleType;
	}

	public void setScheduleType(int scheduleType) {
		ScheduleType = scheduleType;
	}
	
	
}
