/*
 * Site entry with a corp id, a site name and a flag that starts false.
 */
package com.sytavia.manager.entity.weizhan;

public class WeizhanEntity {
	private String CorpId;
	private String SiteName;
	private boolean isAttention;
	
	
	public String getCorpId() {
		return CorpId;
	}
	public void setCorpId(String corpId) {
		CorpId = corpId;
	}
	public String getSiteName() {
		return SiteName;
	}
	public void setSiteName(String siteName) {
		SiteName = siteName;
	}
	/**
	 * Boolean accessor named without the "is" prefix stored on its field.
	 */
	public boolean isAttention() {
		return isAttention;
	}
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
}
