/*
 * Shows one image full screen in a PhotoView, picking its source from the "path" and "pathType"
 * extras: a drawable resource, an asset, a local file scaled to the screen, or a URL fetched
 * through Universal Image Loader. Local sources are decoded in onCreate, which then hides the
 * progress view and shows either the bitmap or the error view. For URLs onCreate returns early and
 * the loader's listener does the same steps once loading ends. setCancelClick then decides how the
 * screen is closed: by tapping the image on success, or by clicking the overlay layout on failure.
 */
package com.sytavia.manager.main.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;

import java.io.File;
import java.io.IOException;

public class ShowImageActivity extends BaseActivity {
	private PhotoView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_more_list);
		imageView = (PhotoView) findViewById(R.id.image_show_more_list_image);
		Bitmap image = null;
		String path = null;
		String pathType = null;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			path = bundle.getString("path");// 显示的路径
			 pathType = bundle.getString("pathType");// 路径类型
		}
		try {
			// A null path, or a path equal to "img", falls through to the default people drawable,
			// unless an integer resource id is passed with the "img" path type.
			if ((path != null && !path.equals("img"))
					|| ("img".equals(pathType) && bundle.get("path") instanceof Integer)) {
				// With the "img" type an Integer extra is taken as a drawable id; a String path
				// with this type still decodes people_default.
				if ("img".equals(pathType))
					image = BitmapFactory.decodeResource(getResources(),
							bundle.get("path") instanceof Integer ? bundle.getInt("path")
									: R.drawable.people_default);
				else if ("url".equals(pathType)) {
					// Returning here skips the progress and result handling below, so the progress
					// view stays up until the loader's listener fires.
					loadNetBitmap(path);
					return;
				} else if ("assets".equals(pathType))
					image = BitmapFactory.decodeStream(getAssets().open(path));
				else {
					// Any other path type, including a missing one, is read as a file path and
					// decoded against the screen width and height.
					image = new ImageCompress().getSmallBitmap(path,
							GlobalConfig.getScreenWidth(),
							GlobalConfig.getScreenHeight());
				}
			} else {
				image = BitmapFactory.decodeResource(getResources(),
						R.drawable.people_default);
			}

		} catch (IOException e) {
		}
		findViewById(R.id.image_show_more_list_progress).setVisibility(
				View.GONE);

		// A null bitmap comes from a failed decode or a swallowed IOException when the asset
		// cannot be opened.
		if (image == null) {
			View view_error = findViewById(R.id.image_show_more_list_error);
			view_error.setVisibility(View.VISIBLE);
			setCancelClick(false);
		} else {
			imageView.setImageBitmap(image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			setCancelClick(true);
		}

	}

	private void loadNetBitmap(String url) {
		// Options clear the view before loading, cache on disc, scale exactly, decode as ARGB_8888
		// and fade the image in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		File cacheDir = new File(FilePath.getImagePath());
		// The disc cache lives under FilePath.getImagePath() with MD5-hashed file names, and the
		// configuration is rebuilt and passed to init on every call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				_this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.build();
		imageLoader.init(config);
		imageLoader.displayImage(url, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failed load ends the same way as a null local bitmap: progress hidden,
						// error shown, close by clicking the overlay.
						findViewById(R.id.image_show_more_list_progress)
								.setVisibility(View.GONE);
						View view_error = findViewById(R.id.image_show_more_list_error);
						view_error.setVisibility(View.VISIBLE);
						setCancelClick(false);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The loader has already put the bitmap in the view, so success only hides
						// progress and switches to tap-to-close.
						findViewById(R.id.image_show_more_list_progress)
								.setVisibility(View.GONE);
						setCancelClick(true);
						imageView
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				});
	}

	/**
	 * True hides the overlay layout and closes on a tap on the image; false shows the overlay and
	 * closes on a click on it. Either way the call goes to cancelButtonClick.
	 */
	private void setCancelClick(boolean isSuccess) {
		View view_lay = findViewById(R.id.image_show_more_list_lay);
		view_lay.setVisibility(isSuccess?View.GONE:View.VISIBLE);
		if(isSuccess)
		{imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
		{
			@Override
			public void onViewTap(View view, float x, float y) {
				cancelButtonClick(view);
			}
		});}
		else
		view_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelButtonClick(v);
				
			}
		});
	}
}
