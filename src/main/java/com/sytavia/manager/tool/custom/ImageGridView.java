/*
 * Shows a list of upload entries as a three-column image grid and lets the user add, view and
 * delete images through an ImageEditDialog. The grid adapter and the dialog share the inherited
 * imgs list: starting an upload appends a blank placeholder cell, and the upload callback swaps
 * that placeholder for a filled entry built from the dialog's fields. Camera (1022) and gallery
 * (1021) activity results are routed back to the dialog. Deleting an image that is not local
 * records its id and size for later removal. Every change ends in refresh, which redraws the grid
 * and shows its container only when it has items.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.UploadEntity;
import com.sytavia.manager.entity.bbs.BbsPicEntity;
import com.sytavia.manager.tool.adapter.ImageGridAdapter;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ImageGridView extends ImageAddAndShow {
	protected View parent;
	/**
	 * Column count passed to setNumColumns; the column width in setView divides by its own literal
	 * 3, so the two must change together.
	 */
	protected final static int columnNum = 3;// 每行显示3张

	protected MyGridView gridView;

	protected ImageGridAdapter adapter;

	/**
	 * setView must run first because setImageDialog passes parent, which setView looks up, to the
	 * dialog; in the other order the dialog would receive whatever parent held before.
	 */
	public ImageGridView(BaseActivity context) {
		this.activity = context;
		setView();
		setImageDialog(context);
	}

	/**
	 * The adapter is built in setView during construction, so after construction the new limit
	 * always reaches it as well as the inherited field.
	 */
	public void setImgMaxCount(int imgMaxCount) {
		this.imgMaxCount = imgMaxCount;
		if (adapter != null)
			adapter.setImgMaxCount(imgMaxCount);
	}

	public void setLimitSize(boolean isLimitSize) {
		if (myImageDialog != null)
			myImageDialog.setLimitSize(isLimitSize);
	}

	/**
	 * The item count includes upload placeholders, so the container becomes visible as soon as an
	 * upload starts.
	 */
	protected void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (adapter.getCount() != 0) {
				parent.setVisibility(View.VISIBLE);
			} else {
				parent.setVisibility(View.GONE);
			}
		} else {
			parent.setVisibility(View.GONE);
		}
	}

	protected void setView() {
		gridView = (MyGridView) activity.findViewById(R.id.image_gridview);
		parent = activity.findViewById(R.id.image_grid_lay);
		imgs = new ArrayList<UploadEntity>();

		// Screen width minus 40dp of margins, split three ways; for example 1080px at density 3
		// gives (1080 - 120) / 3 = 320px per column.
		int columnWidth = (int) ((GlobalConfig.getScreenWidth() - 40 * GlobalConfig
				.getDensity()) / 3);
		adapter = new ImageGridAdapter(activity, imgs, columnWidth);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(columnNum);// 每行显示3张

		// The adapter reports the tapped position through the clicked view's id, and the same
		// convention is used for the delete button below.
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = v.getId();
				if (index < imgs.size()) {
					final UploadEntity e = imgs.get(index);
					// A locally cached file is preferred over the remote URL; an entry with
					// neither does nothing when tapped.
					if (!Util.isEmptyOrNullString(e.getImgCachePath()))
						showImageByPath(e.getImgCachePath());
					else if (!Util.isEmptyOrNullString(e.getImgUrl()))
						showImageByUrl(e.getImgUrl());
				}
			}
		});
		adapter.setDelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteImage(v.getId());
			}
		});
	}

	/**
	 * 更新中用来绑定
	 * 
	 * @param data
	 *            数据
	 */
	public void setUpdateImgs(List<AnnexEntity> data) {
		// A null or empty list leaves imgs unchanged and skips refresh, so the container keeps its
		// current visibility.
		if (data == null || data.size() == 0)
			return;
		for (AnnexEntity ae : data) {
			UploadEntity ue = new UploadEntity();
			ue.setFileSize(ae.getFileSize());
			ue.setId(ae.getId());
			// Thumbnails are requested at a third of the full screen width, not at the
			// margin-adjusted column width; for example 1080px gives 360.
			int columnWidth = GlobalConfig.getScreenWidth() / 3;
			ue.setThumbnailUrl(getThumbnailUrl(ae.getId(), columnWidth));

			// Without isOnlyUrl the URL is packed as path|size|name, the same pipe format that the
			// upload callback cuts back to its first field when isOnlyUrl is set.
			if (isOnlyUrl)
				ue.setImgUrl(ae.getWebFilePath());
			else
				ue.setImgUrl(ae.getWebFilePath() + "|" + ae.getFileSize() + "|"
						+ ae.getFileName());
			imgs.add(ue);
		}
		refresh();
	}

	/**
	 * 更新中用来绑定
	 * 
	 * @param data
	 *            数据
	 */
	public void setBbsImgs(List<BbsPicEntity> data) {
		MyLog.i("============setBbsImgs========");
		if (data == null || data.size() == 0)
			return;
		// Forum pictures carry no size; the name serves as id, and one path is used for both
		// thumbnail and full image.
		for (BbsPicEntity ae : data) {
			UploadEntity ue = new UploadEntity();
			ue.setId(ae.getName());
			ue.setThumbnailUrl(ae.getPicturePath());
			ue.setImgUrl(ae.getPicturePath());
			imgs.add(ue);
		}
		refresh();
	}

	private void setImageDialog(BaseActivity context) {
		// serverUrl, progressBar and isPrintDate are read once here and passed to the dialog at
		// construction time.
		myImageDialog = new ImageEditDialog(context, null, null);
		myImageDialog.setServerUrl(serverUrl);
		myImageDialog.setParent(parent);
		myImageDialog.setProgressBar(progressBar);
		myImageDialog.setPrintDate(isPrintDate);
		myImageDialog.setListener(new CallBackListener() {
			@Override
			public void callBack(String... params) {
				try {
					// The trailing placeholder is removed first, so the finished upload takes its
					// place instead of appearing after a leftover progress cell.
					if (imgs != null && imgs.size() != 0
							&& imgs.get(imgs.size() - 1).isEmpty())
						imgs.remove(imgs.size() - 1);

					// A missing result still refreshes, so a failed upload only clears the
					// placeholder.
					if (params == null || params.length == 0
							|| params[0] == null) {
						refresh();
						return;
					}
					String imgResult = params[0];
					UploadEntity e = new UploadEntity();
					if (isOnlyUrl) {
						// Keeps the text before the first pipe; for example "a/b.jpg|2048|b.jpg"
						// becomes "a/b.jpg".
						int index = imgResult.indexOf("|");
						if (index != -1)
							imgResult = imgResult.substring(0, index);
					}
					e.setImgUrl(imgResult);
					// These public dialog fields describe the image it has just processed, so they
					// must be read inside this callback, before another pick overwrites them.
					e.setImgPath(myImageDialog.imgPath);
					e.setImgCachePath(myImageDialog.cacheImgPath);
					e.setFileSize(myImageDialog.fileSize);
					e.setImgWidth(myImageDialog.imgWidth);
					e.setImgHeight(myImageDialog.imgHeight);
					imgs.add(e);

					refresh();

					isUpdated = true;
				} catch (Exception ex) {
					// Any failure while building the entry is shown to the user as a dialog with
					// the exception message.
					Util.dialog(activity, ex.getMessage());
				}
			}
		});
		myImageDialog.setStartUploadListener(new CallBackListener() {

			@Override
			public void callBack(String... params) {
				// Adds the placeholder cell that stands for the running upload.
				setProgressBar();
			}
		});
		// A camera result carries no useful Intent, so the dialog works from its own state;
		// cancelled results are ignored.
		context.addActivityResultData(1022,
				new BaseActivity.onActivityResult() {
					@Override
					public void callBack(int requestCode, int resultCode,
							Intent data) {
						if (resultCode != Activity.RESULT_CANCELED) {
							if (myImageDialog == null) {
								Util.toast(
										activity,
										activity.getString(R.string.error_data_empty));
								return;
							}

							if (requestCode == 1022)
								// 拍照
								myImageDialog.dealCameraResult();
						}
					}
				});
		// A gallery result needs the returned Intent, and the dialog also receives imgs.
		context.addActivityResultData(1021,
				new BaseActivity.onActivityResult() {

					@Override
					public void callBack(int requestCode, int resultCode,
							Intent data) {

						if (resultCode != Activity.RESULT_CANCELED) {
							if (myImageDialog == null) {
								Util.toast(
										activity,
										activity.getString(R.string.error_data_empty));
								return;
							}
							if (data != null
									&& requestCode == 1021)
								myImageDialog.dealImageResult(data, imgs);
						}
					}
				});
	}

	/**
	 * 删除图片
	 * 
	 * @param index
	 */
	protected void deleteImage(int index) {
		// Indices at or past the end of the list are ignored.
		if (index >= imgs.size())
			return;
		final UploadEntity e = imgs.get(index);
		// A real image asks before deleting; a placeholder asks before cancelling its upload.
		if (!e.isEmpty())
			new MyAlertDialog(activity)
					.setTitle(R.string.toast)
					.setMessage(R.string.is_del_img)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (imgs != null) {
										// Only entries for which isLocated() is false are
										// recorded: their size is added to delFileSize and their
										// id is appended to removeImage behind a comma, and
										// isUpdated is set.
										if (!e.isLocated()) {
											isUpdated = true;

											delFileSize += e.getFileSize();
											removeImage = removeImage + ","
													+ e.getId();
										}
										imgs.remove(e);

										refresh();
									}
								}
							}).setNeutralButton(R.string.abolish, null).show();
		else
			new MyAlertDialog(activity)
					.setTitle(R.string.toast)
					.setMessage(R.string.is_cancel_upload_img)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (imgs != null) {
										// The upload is stopped before its placeholder is removed
										// from the list.
										if (myImageDialog != null)
											myImageDialog.cancelUpload();
										imgs.remove(e);

										refresh();
									}
								}
							}).setNeutralButton(R.string.abolish, null).show();
	}

	/**
	 * Adds at most one placeholder: if the last entry is already empty, nothing is added, so
	 * repeated upload starts do not stack cells.
	 */
	private void setProgressBar() {
		if (imgs == null)
			imgs = new ArrayList<UploadEntity>();
		if (imgs.size() == 0 || !imgs.get(imgs.size() - 1).isEmpty())
			imgs.add(new UploadEntity());
		refresh();
	}

	public void hideLine() {
		activity.findViewById(R.id.image_gridview_line).setVisibility(View.GONE);
	}
}
