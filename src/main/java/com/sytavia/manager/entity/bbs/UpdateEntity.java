package com.sytavia.manager.entity.bbs;

import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.TagEntity;

import java.util.List;

/**
 * 修改
 * 
 */
@SuppressWarnings("unused")
public class UpdateEntity {
	/**
	 * Every flag here is a String: SyncToWeibo treats null, empty and "0" all as no sync and "1"
	 * as sync.
	 */
	private String Cover,// 封面，没有的话取第一张图片
			Id, Title, Summary, Content, CoverPicture, CategoryId, CategoryType, SyncToWeibo, // 空为不同步，0为不同步，1为同步
			EnableAccessPassword, // 0 为不开启密码访问，1为开启密码访问
			AccessPassword;
	/**
	 * TagIdList holds only ids, while TagInfoList holds full tag objects; the two are set
	 * independently and are not kept in step.
	 */
	private String[] TagIdList; // 标签Id集合

	/**
	 * A list left null is sent as absent rather than as empty; the two may be treated differently
	 * when the edit is saved.
	 */
	private List<AnnexEntity> AnnexList;
	private List<BbsPicEntity> PictureList;

	// 标签列表
	private List<TagEntity> TagInfoList;

	/**
	 * @return the tagInfoList
	 */
	public List<TagEntity> getTagInfoList() {
		return TagInfoList;
	}

	/**
	 * @param tagInfoList
	 *            the tagInfoList to set
	 */
	public void setTagInfoList(List<TagEntity> tagInfoList) {
		TagInfoList = tagInfoList;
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
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return CategoryId;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	/**
	 * @return the categoryType
	 */
	public String getCategoryType() {
		return CategoryType;
	}

	/**
	 * @param categoryType
	 *            the categoryType to set
	 */
	public void setCategoryType(String categoryType) {
		CategoryType = categoryType;
	}

	/**
	 * @return the syncToWeibo
	 */
	public String getSyncToWeibo() {
		return SyncToWeibo;
	}

	/**
	 * @param syncToWeibo
	 *            the syncToWeibo to set
	 */
	public void setSyncToWeibo(String syncToWeibo) {
		SyncToWeibo = syncToWeibo;
	}

	/**
	 * @return the enableAccessPassword
	 */
	public String getEnableAccessPassword() {
		return EnableAccessPassword;
	}

	/**
	 * @param enableAccessPassword
	 *            the enableAccessPassword to set
	 */
	public void setEnableAccessPassword(String enableAccessPassword) {
		EnableAccessPassword = enableAccessPassword;
	}

	/**
	 * @return the accessPassword
	 */
	public String getAccessPassword() {
		return AccessPassword;
	}

	/**
	 * @param accessPassword
	 *            the accessPassword to set
	 */
	public void setAccessPassword(String accessPassword) {
		AccessPassword = accessPassword;
	}

	/**
	 * @return the tagIdList
	 */
	public String[] getTagIdList() {
		return TagIdList;
	}

	/**
	 * @param tagIdList
	 *            the tagIdList to set
	 */
	public void setTagIdList(String[] tagIdList) {
		TagIdList = tagIdList;
	}

	/**
	 * @return the annexList
	 */
	public List<AnnexEntity> getAnnexList() {
		return AnnexList;
	}

	/**
	 * @param annexList
	 *            the annexList to set
	 */
	public void setAnnexList(List<AnnexEntity> annexList) {
		AnnexList = annexList;
	}

	/**
	 * @return the pictureList
	 */
	public List<BbsPicEntity> getPictureList() {
		return PictureList;
	}

	/**
	 * @param pictureList
	 *            the pictureList to set
	 */
	public void setPictureList(List<BbsPicEntity> pictureList) {
		PictureList = pictureList;
	}

	/**
	 * @return the cover
	 */
	public String getCover() {
		return Cover;
	}

	/**
	 * @param cover
	 *            the cover to set
	 */
	public void setCover(String cover) {
		Cover = cover;
	}

}
