package com.sytavia.manager.entity.bbs;

/**
 * Field names are capitalised to match the keys of the data this bean is filled from, so renaming
 * a field changes which key maps to it; the warning suppression covers fields read only by
 * reflection.
 */
@SuppressWarnings("unused")
public class BbsDetailEntity {
	/**
	 * CoverPicture is expected to fall back to the first picture when no cover is set; nothing in
	 * this class applies that fallback.
	 */
	private String Id, // 主键Id
			Title, // 标题
			Summary, // 摘要
			CreatorName, // 创建者或发起人
			CoverPicture;// 封面图，没有的话取第一张图
	/**
	 * isSync starts lower-case unlike its neighbours, so its accessors are isSync and setSync
	 * rather than isIsSync and setIsSync.
	 */
	private boolean 
			isSync,// 是否同步
			IsFavorate=false;
			
	/**
	 * All flags default to false when absent from the source data, so a missing key reads the same
	 * as an explicit false.
	 */
	private boolean IsEssence, // 是否精华
			IsTop, // 置顶
			IsImportant, // 重要
			IsRecommend, // 推荐
			IsLeader, // 领导审批
			IsForbidRemoveAndEdit, // 禁止编辑删除
			IsCopy, // 抄送
			IsLock, // 锁定
			EnableAccessPassword, // 访问密码
			IsShowBrowse, // 是否在首页的浏览量里显示
			IsSecret; // 是否是私有消息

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
	 * @return the creatorName
	 */
	public String getCreatorName() {
		return CreatorName;
	}

	/**
	 * @param creatorName
	 *            the creatorName to set
	 */
	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	/**
	 * @return the coverPicture
	 */
	public String getCoverPicture() {
		return CoverPicture;
	}

	/**
	 * @param coverPicture
	 *            the coverPicture to set
	 */
	public void setCoverPicture(String coverPicture) {
		CoverPicture = coverPicture;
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
	 * @return the summary
	 */
	public String getSummary() {
		return Summary;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		Summary = summary;
	}

	/**
	 * @return the isSync
	 */
	public boolean isSync() {
		return isSync;
	}

	/**
	 * @param isSync
	 *            the isSync to set
	 */
	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	/**
	 * @return the isFavorate
	 */
	public boolean isIsFavorate() {
		// Getter names repeat the Is prefix of the field, as in isIsFavorate, so a property-name
		// mapper sees the property IsFavorate.
		return IsFavorate;
	}

	/**
	 * @param isFavorate
	 *            the isFavorate to set
	 */
	public void setIsFavorate(boolean isFavorate) {
		IsFavorate = isFavorate;
	}

	/**
	 * @return the isEssence
	 */
	public boolean isIsEssence() {
		return IsEssence;
	}

	/**
	 * @param isEssence
	 *            the isEssence to set
	 */
	public void setIsEssence(boolean isEssence) {
		IsEssence = isEssence;
	}

	/**
	 * @return the isTop
	 */
	public boolean isIsTop() {
		return IsTop;
	}

	/**
	 * @param isTop
	 *            the isTop to set
	 */
	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}

	/**
	 * @return the isImportant
	 */
	public boolean isIsImportant() {
		return IsImportant;
	}

	/**
	 * @param isImportant
	 *            the isImportant to set
	 */
	public void setIsImportant(boolean isImportant) {
		IsImportant = isImportant;
	}

	/**
	 * @return the isRecommend
	 */
	public boolean isIsRecommend() {
		return IsRecommend;
	}

	/**
	 * @param isRecommend
	 *            the isRecommend to set
	 */
	public void setIsRecommend(boolean isRecommend) {
		IsRecommend = isRecommend;
	}

	/**
	 * @return the isLeader
	 */
	public boolean isIsLeader() {
		return IsLeader;
	}

	/**
	 * @param isLeader
	 *            the isLeader to set
	 */
	public void setIsLeader(boolean isLeader) {
		IsLeader = isLeader;
	}

	/**
	 * @return the isForbidRemoveAndEdit
	 */
	public boolean isIsForbidRemoveAndEdit() {
		return IsForbidRemoveAndEdit;
	}

	/**
	 * @param isForbidRemoveAndEdit
	 *            the isForbidRemoveAndEdit to set
	 */
	public void setIsForbidRemoveAndEdit(boolean isForbidRemoveAndEdit) {
		IsForbidRemoveAndEdit = isForbidRemoveAndEdit;
	}

	/**
	 * @return the isCopy
	 */
	public boolean isIsCopy() {
		return IsCopy;
	}

	/**
	 * @param isCopy
	 *            the isCopy to set
	 */
	public void setIsCopy(boolean isCopy) {
		IsCopy = isCopy;
	}

	/**
	 * @return the isLock
	 */
	public boolean isIsLock() {
		return IsLock;
	}

	/**
	 * @param isLock
	 *            the isLock to set
	 */
	public void setIsLock(boolean isLock) {
		IsLock = isLock;
	}

	/**
	 * @return the enableAccessPassword
	 */
	public boolean isEnableAccessPassword() {
		return EnableAccessPassword;
	}

	/**
	 * @param enableAccessPassword
	 *            the enableAccessPassword to set
	 */
	public void setEnableAccessPassword(boolean enableAccessPassword) {
		EnableAccessPassword = enableAccessPassword;
	}

	/**
	 * @return the isShowBrowse
	 */
	public boolean isIsShowBrowse() {
		return IsShowBrowse;
	}

	/**
	 * @param isShowBrowse
	 *            the isShowBrowse to set
	 */
	public void setIsShowBrowse(boolean isShowBrowse) {
		IsShowBrowse = isShowBrowse;
	}

	/**
	 * @return the isSecret
	 */
	public boolean isIsSecret() {
		return IsSecret;
	}

	/**
	 * @param isSecret
	 *            the isSecret to set
	 */
	public void setIsSecret(boolean isSecret) {
		IsSecret = isSecret;
	}

}
