package com.sytavia.manager.entity.my;

/**
 * Language fields hold ids; getLanguageId and setLanguageId convert between ids and list
 * positions.
 */
public class EducationEntity {
	private int EducationalBackground;
	private int Language1;
	private int Language2;
	private int Language3;
	private String SchoolName="";
	
	/**get the language id by value of position
	 * @param value position
	 * @return the value
	 */
	public int getLanguageId(int value) {
		// Position 0 maps to 0, positions 1 and 2 map to 63 and 64, and position 3 or above maps
		// to value-2, e.g. 5 gives 3.
		return value==0?0:(value<3?value+62:value-2);
	}
	/**get the value of position from languageId
	 * @param value languageId
	 * @return position
	 */
	public int setLanguageId(int value){
		// Inverse of getLanguageId: 63 gives 1, 0 gives 0, and other ids give value+2, e.g. 3
		// gives 5.
		return value>62?value-62:(value==0?0:value+2);
	}
	
	public int getEducationalBackground() {
		return EducationalBackground;
	}
	public int getLanguage1() {
		return Language1;
	}
	public int getLanguage2() {
		return Language2;
	}
	public int getLanguage3() {
		return Language3;
	}
	public String getSchoolName() {
		return SchoolName;
	}
	public void setEducationalBackground(int educationalBackground) {
		EducationalBackground = educationalBackground;
	}
	
	public void setLanguage1(int language1) {
		Language1 = language1;
	}
	
	public void setLanguage2(int language2) {
		Language2 = language2;
	}
	
	public void setLanguage3(int language3) {
		Language3 = language3;
	}
	
	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}
	
	
	
	
}
