/*
 * Each page is built in instantiateItem and returned as its own key object, so isViewFromObject
 * compares by identity and destroyItem just removes the view. Web pictures load asynchronously,
 * and a loading listener later switches the page from progress to picture or to the error overlay;
 * local pictures are decoded at once at screen size. The image loader is a shared singleton set up
 * by the first adapter, with its disc cache in the image folder, and getCurrentImgPath reads that
 * cache to find a downloaded file.
 */
package com.sytavia.manager.main.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;

import java.io.File;

/**
 * One page (image_show_more_list) per picture: a web address is loaded through the image loader
 * and cached on disc in the image folder, anything else is read as a local file. Taps on a page
 * go to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Entries may be null; such a page shows the error state.
	 */
	private String[] urls;
	private Activity activity;
	private LayoutInflater inflater;
	private ErrorPageListener listener;
	/**
	 * Resets the view before each load, caches to disc, scales exactly and decodes in full colour.
	 */
	private DisplayImageOptions options;

	public ImagePagerAdapter(String[] urls, Activity activity) {
		this.urls = urls;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is set up only if nothing has initialised it yet; later adapters reuse that
		// configuration, cache folder included.
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(activity)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new UnlimitedDiscCache(new File(FilePath.getImagePath())))
					.build());
		}
	}

	/**
	 * Writes the same field as setListener, and must be called before pages are built, since
	 * instantiateItem and showResult read it then.
	 */
	public void setErrorPageListener(ErrorPageListener listener) {
		this.listener = listener;
	}

	public void setListener(ErrorPageListener listener) {
		this.listener = listener;
	}

	public String getUrl(int position) {
		return urls[position];
	}

	/** The local file of the picture, or null while it is not loaded. */
	public String getCurrentImgPath(int position) {
		String url = urls[position];
		if (url == null)
			return null;
		// A web address is looked up in the loader's disc cache, keyed by the address; any other
		// string is itself a file path.
		File file = isWeb(url) ? ImageLoader.getInstance().getDiscCache().get(url) : new File(url);
		// Null both when nothing is cached yet and when the file no longer exists.
		return file != null && file.exists() ? file.getAbsolutePath() : null;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, so it is added to the container only once set up, at the
		// end.
		final View page = inflater.inflate(R.layout.image_show_more_list, container, false);
		final PhotoView imageView = (PhotoView) page.findViewById(R.id.image_show_more_list_image);
		// Set before loading starts, so a tap works while the picture is still loading.
		imageView.setOnViewTapListener(listener);
		String url = urls[position];
		if (url != null && isWeb(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					showResult(page, false);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The scale type changes only after a successful load.
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					showResult(page, true);
				}
			});
		} else {
			// Local files are decoded downsampled to the screen size; a null path or a failed
			// decode gives the error page.
			Bitmap image = url == null ? null : new ImageCompress().getSmallBitmap(url,
					GlobalConfig.getScreenWidth(), GlobalConfig.getScreenHeight());
			if (image != null) {
				imageView.setImageBitmap(image);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			showResult(page, image != null);
		}
		// Added right away; a web page keeps showing its progress until the loading listener
		// answers.
		container.addView(page);
		return page;
	}

	/** Hides the progress; a failed page shows its error text and takes the taps on its overlay. */
	private void showResult(View page, boolean isSuccess) {
		// Called from a web load's callback, or right after a local decode.
		page.findViewById(R.id.image_show_more_list_progress).setVisibility(View.GONE);
		page.findViewById(R.id.image_show_more_list_error).setVisibility(isSuccess ? View.GONE : View.VISIBLE);
		View lay = page.findViewById(R.id.image_show_more_list_lay);
		lay.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
		// The listener is set on success too, but the hidden overlay then gets no clicks.
		lay.setOnClickListener(listener);
	}

	private static boolean isWeb(String url) {
		// Only these two prefixes count as web; any other string is read as a file path.
		return url.startsWith("http://") || url.startsWith("https://");
	}
}
