package com.sytavia.manager.entity.checkon;

@SuppressWarnings("unused")
public class CheckEntity {
	private String Id; //"fe37464b-5509-4ef8-9815-f31b9c7ed6b0",
	/**
	 * Holds one of the CONSTANT_CHECKON result codes; an unset int is 0, which is not a defined
	 * result.
	 */
	private int CheckResult; // 1,
	/**
	 * Time is display text such as "10:16", not a parseable timestamp.
	 */
	private String CheckTimeDisplayName; // "10:16",
	private String Remark; 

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
	 * @return the checkResult
	 */
	public int getCheckResult() {
		return CheckResult;
	}

	/**
	 * @param checkResult
	 *            the checkResult to set
	 */
	public void setCheckResult(int checkResult) {
		CheckResult = checkResult;
	}

	/**
	 * @return the checkTimeDisplayName
	 */
	public String getCheckTimeDisplayName() {
		return CheckTimeDisplayName;
	}

	/**
	 * @param checkTimeDisplayName
	 *            the checkTimeDisplayName to set
	 */
	public void setCheckTimeDisplayName(String checkTimeDisplayName) {
		CheckTimeDisplayName = checkTimeDisplayName;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return Remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		Remark = remark;
	}

}
