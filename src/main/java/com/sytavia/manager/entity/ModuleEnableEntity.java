/*
 * Plain holder of a module's expiry date and version limit, both kept as unparsed strings.
 */
package com.sytavia.manager.entity;

public class ModuleEnableEntity {
	private String ExpiryDate;
	private String VersionLimit;
	
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getVersionLimit() {
		return VersionLimit;
	}
	public void setVersionLimit(String versionLimit) {
		VersionLimit = versionLimit;
	}
}
