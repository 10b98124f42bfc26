/*
 * Read-only daily summary text with its attachments as AnnexEntity items.
 */
package com.sytavia.manager.entity.schedule;

import com.sytavia.manager.entity.AnnexEntity;
import java.util.List;

/**
 * A daily summary.
 */
public class DailyDetailEntity {
	private String Content;
	private List<AnnexEntity> AnnexList;

	public String getContent() {
		return Content;
	}

	public List<AnnexEntity> getAnnexList() {
		return AnnexList;
	}
}
