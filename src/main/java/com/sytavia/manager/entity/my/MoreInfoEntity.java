/*
 * A full user profile that extends the basic fields with personal details, contact channels, home
 * and residence addresses, education, languages and job data. It is a plain data holder with no
 * logic of its own.
 */
package com.sytavia.manager.entity.my;

public class MoreInfoEntity {

	/**
	 * 用户标识
	 */
	private String Id;
	/**
	 * 用户头像
	 */
	private String HeadPicture;
	/**
	 * 姓名
	 */
	private String Name;
	/**
	 * 昵称
	 */
	private String NickName;
	/**
	 * 性别
	 */
	private String Sex;
	/**
	 * 生日
	 */
	private String BirthDay;
	/**
	 * 年龄
	 */
	private String Age;
	/**
	 * 生肖
	 */
	private String ShengXiao;
	/**
	 * 星座
	 */
	private String XingZuo;
	/**
	 * 血型
	 */
	private String BloodType;
	/**
	 * 摘要
	 */
	private String Summary;
	/**
	 * 手机
	 */
	private String MobileNo;
	/**
	 * 家庭电话
	 */
	private String HomePhone;
	/**
	 * 办公电话
	 */
	private String OfficePhone;
	/**
	 * 家庭邮箱
	 */
	private String HomeEmail;
	/**
	 * 单位邮箱
	 */
	private String OfficeEmail;
	
	/**
	 * 家庭地址
	 */
	private Address HomeAddress;
	/**
	 * 住所地址
	 */
	private Address ResideAddress;
	/**
	 * 家庭详细地址
	 */
	private String HomeFullAddress;
	/**
	 * 住所详细地址
	 */
	private String ResideFullAddress;
	/**
	 * QQ
	 */
	private String QQ;
	/**
	 * 微信号
	 */
	private String Weixin;
	/**
	 * MSN
	 */
	private String MSN;
	/**
	 * 主页
	 */
	private String HomePage;
	/**
	 * 腾讯微博
	 */
	private String TencentWeibo;
	/**
	 * 新浪微博
	 */
	private String SinaWeibo;
	/**
	 * 紧急联系人
	 */
	private String EmergencyContactName;
	/**
	 * 紧急联系人电话
	 */
	private String EmergencyContactPhone;
	/**
	 * 教育背景
	 */
	private String EducationalBackground;
	/**
	 * 学校名称
	 */
	private String SchoolName;
	/**
	 * 语言能力1
	 */
	private String Language1;
	/**
	 * 语言能力2
	 */
	private String Language2;
	/**
	 * 语言能力3
	 */
	private String Language3;
	/**
	 * 工号
	 */
	private String SerialNumber;
	/**
	 * 身份证号
	 */
	private String IDCardNo;
	/**
	 * 单位
	 */
	private String DepartmentName;
	/**
	 * 直接上级
	 */
	private String SuperiorName;
	/**
	 * 职位
	 */
	private String Duty;
	/**
	 * 岗位描述
	 */
	private String DutyDescription;
	
	
	
	
	/**
	 * Every field starts as null, and each setter stores its argument as given, with no
	 * validation.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getBirthDay() {
		return BirthDay;
	}
	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}
	/**
	 * Age is held as text on its own and is not computed from BirthDay, so the two values can
	 * disagree.
	 */
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	/**
	 * ShengXiao and XingZuo are free strings; nothing here restricts them to a fixed set of
	 * values.
	 */
	public String getShengXiao() {
		return ShengXiao;
	}
	public void setShengXiao(String shengXiao) {
		ShengXiao = shengXiao;
	}
	public String getXingZuo() {
		return XingZuo;
	}
	public void setXingZuo(String xingZuo) {
		XingZuo = xingZuo;
	}
	public String getBloodType() {
		return BloodType;
	}
	public void setBloodType(String bloodType) {
		BloodType = bloodType;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getHomePhone() {
		return HomePhone;
	}
	public void setHomePhone(String homePhone) {
		HomePhone = homePhone;
	}
	public String getOfficePhone() {
		return OfficePhone;
	}
	public void setOfficePhone(String officePhone) {
		OfficePhone = officePhone;
	}
	public String getHomeEmail() {
		return HomeEmail;
	}
	public void setHomeEmail(String homeEmail) {
		HomeEmail = homeEmail;
	}
	public String getOfficeEmail() {
		return OfficeEmail;
	}
	public void setOfficeEmail(String officeEmail) {
		OfficeEmail = officeEmail;
	}
	/**
	 * The Address object is returned by reference and not copied, so changes made through the
	 * returned object also change this profile.
	 */
	public Address getHomeAddress() {
		return HomeAddress;
	}
	/**
	 * The caller's Address instance is stored as-is, so later changes the caller makes to it show
	 * up here.
	 */
	public void setHomeAddress(Address homeAddress) {
		HomeAddress = homeAddress;
	}
	public Address getResideAddress() {
		return ResideAddress;
	}
	public void setResideAddress(Address resideAddress) {
		ResideAddress = resideAddress;
	}
	/**
	 * HomeFullAddress is separate from HomeAddress, and setting one does not update the other.
	 */
	public String getHomeFullAddress() {
		return HomeFullAddress;
	}
	public void setHomeFullAddress(String homeFullAddress) {
		HomeFullAddress = homeFullAddress;
	}
	/**
	 * The same rule applies to ResideFullAddress and ResideAddress: each must be set on its own.
	 */
	public String getResideFullAddress() {
		return ResideFullAddress;
	}
	public void setResideFullAddress(String resideFullAddress) {
		ResideFullAddress = resideFullAddress;
	}
	public String getQQ() {
		return QQ;
	}
	/**
	 * The parameter name qQ follows the usual lower-casing of the first letter of the field name
	 * QQ.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getWeixin() {
		return Weixin;
	}
	public void setWeixin(String weixin) {
		Weixin = weixin;
	}
	public String getMSN() {
		return MSN;
	}
	public void setMSN(String mSN) {
		MSN = mSN;
	}
	public String getHomePage() {
		return HomePage;
	}
	public void setHomePage(String homePage) {
		HomePage = homePage;
	}
	public String getTencentWeibo() {
		return TencentWeibo;
	}
	public void setTencentWeibo(String tencentWeibo) {
		TencentWeibo = tencentWeibo;
	}
	public String getSinaWeibo() {
		return SinaWeibo;
	}
	public void setSinaWeibo(String sinaWeibo) {
		SinaWeibo = sinaWeibo;
	}
	/**
	 * The emergency contact's name and phone are independent strings; either one may be set
	 * without the other.
	 */
	public String getEmergencyContactName() {
		return EmergencyContactName;
	}
	public void setEmergencyContactName(String emergencyContactName) {
		EmergencyContactName = emergencyContactName;
	}
	public String getEmergencyContactPhone() {
		return EmergencyContactPhone;
	}
	public void setEmergencyContactPhone(String emergencyContactPhone) {
		EmergencyContactPhone = emergencyContactPhone;
	}
	public String getEducationalBackground() {
		return EducationalBackground;
	}
	public void setEducationalBackground(String educationalBackground) {
		EducationalBackground = educationalBackground;
	}
	public String getSchoolName() {
		return SchoolName;
	}
	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}
	/**
	 * The three language slots are separate fields rather than a list, so any of them may be null
	 * on its own.
	 */
	public String getLanguage1() {
		return Language1;
	}
	public void setLanguage1(String language1) {
		Language1 = language1;
	}
	public String getLanguage2() {
		return Language2;
	}
	public void setLanguage2(String language2) {
		Language2 = language2;
	}
	public String getLanguage3() {
		return Language3;
	}
	public void setLanguage3(String language3) {
		Language3 = language3;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	/**
	 * The ID card number is stored as plain text with no format or length check.
	 */
	public String getIDCardNo() {
		return IDCardNo;
	}
	public void setIDCardNo(String iDCardNo) {
		IDCardNo = iDCardNo;
	}
	/**
	 * The department and the superior are kept as display text only; no link to a DepartEntity or
	 * another profile object is held.
	 */
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
	public String getSuperiorName() {
		return SuperiorName;
	}
	public void setSuperiorName(String superiorName) {
		SuperiorName = superiorName;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	/**
	 * The duty description is free text and is not tied to the Duty value.
	 */
	public String getDutyDescription() {
		return DutyDescription;
	}
	public void setDutyDescription(String dutyDescription) {
		DutyDescription = dutyDescription;
	}
	
	
	
}
