/*
 * A landscape full-screen camera screen: one shutter tap captures a picture and shows a scaled
 * copy, and a second tap saves it as a card, adds a location record and starts its upload.
 * configureCamera, onPictureTaken and the preview and focus hooks override base-class methods.
 * pictureTaken decides whether the shutter captures or saves, and currentBitmap holds the decoded
 * image between those two taps. When a DEL_CARD extra is present, the screen closes after a save;
 * otherwise it goes back to live preview for another shot.
 */
package cn.meldetro.uploadSdk;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import cn.meldetro.ctrl.module.RqUploadLocation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationRunner;
import unnamed.AspectRatio;
import unnamed.CameraActivityBase;
import unnamed.CameraHolder;
import unnamed.CameraViewHelper;
import unnamed.CameraWindow;
import unnamed.FlashEndListener;
import unnamed.FocusHelper;
import unnamed.FocusListener;
import unnamed.FocusedRunnable;
import unnamed.JpegSource;
import unnamed.SensorHelper;
import unnamed.SensorListener;
import unnamed.SizeApplyTask;
import unnamed.SizeSelector;
import unnamed.UploadApp;
import unnamed.UploadStore;

public final class MkxActivityCamera extends CameraActivityBase implements View.OnClickListener, FocusListener, SensorListener
{
	/**
	 * Intent extra key. Its value is read into delCardUuid in onCreate, and a non-null value makes
	 * a save close the camera.
	 */
	public static final String DEL_CARD = "DEL_CARD";
	public static final String PIC_NUM = "PIC_NUM";
	
	private SurfaceView surfaceView;
	private View cancelButton, shutterButton, retakeButton;
	
	public CameraWindow drWindow;
	private CameraViewHelper cameraHelper;
	private SizeSelector sizeSelector;
	private SensorHelper scanHelper;
	private FocusHelper focusHelper;
	private String delCardUuid = null;
	
	public ImageView previewImage;
	public Bitmap currentBitmap = null;
	/**
	 * Counts saves. It goes up only when saveCardImage returns a non-null uuid and is never reset
	 * in this class.
	 */
	public int savedCount = 0;
	/**
	 * True from capture until the picture is saved or retaken. It decides whether the shutter
	 * captures or saves.
	 */
	private boolean pictureTaken = false;


	@Override
	protected final void configureCamera(CameraHolder camera)
	{
		// Each step reads the parameters again, changes one setting and writes them back, so a
		// null from getParameters skips only that step. The flash is set on and then off, so off
		// is the value left written.
		Camera.Parameters params;

		//set flash on
		params = camera.getParameters();
		if (params != null) {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(params);
		}

		//set flash off
		params = camera.getParameters();
		if (params != null) {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
		}

		//设置拍摄画面的保存方式
		params = camera.getParameters();
		if (params != null) {
			//jpeg格式的照片保存方式
			params.setPictureFormat(PixelFormat.JPEG);
			camera.setParameters(params);
		}

		//设置照片尺寸和预览尺寸
		params = camera.getParameters();
		if (params != null) {
			SizeSelector selector = this.sizeSelector;
			List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
			List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
			ArrayList<AspectRatio> pictureRatios = new ArrayList<>();
			// The picture candidates are 16:9 (1.7777778) and 4:3 (1.3333334), each listed with a
			// second value of 0 and of 0.13. They are handed to selectSize together with the
			// supported sizes.
			pictureRatios.add(new AspectRatio(1.7777778F, 0.0F));
			pictureRatios.add(new AspectRatio(1.7777778F, 0.13F));
			pictureRatios.add(new AspectRatio(1.3333334F, 0.0F));
			pictureRatios.add(new AspectRatio(1.3333334F, 0.13F));
			selector.pictureSize = SizeSelector.selectSize(pictureSizes, pictureRatios);
			Camera.Size pictureSize = selector.pictureSize;
			//预览尺寸按照片尺寸的宽高比选取
			if (pictureSize != null) {
				// The preview ratio copies the chosen picture's ratio, so 1920x1080 gives 1.7778
				// and the preview has the photo's shape. Its candidates use second values of 0 and
				// 0.1.
				float ratio = (float) pictureSize.width / pictureSize.height;
				ArrayList<AspectRatio> previewRatios = new ArrayList<>();
				previewRatios.add(new AspectRatio(ratio, 0.0F));
				previewRatios.add(new AspectRatio(ratio, 0.1F));
				selector.previewSize = SizeSelector.selectSize(previewSizes, previewRatios);
			}
			// Sizes are set only when both were found; otherwise the parameters are written back
			// with the camera's current sizes. The picture width and height also go to a
			// SizeApplyTask run on the UI thread through the selector's activity.
			if (selector.pictureSize != null && selector.previewSize != null) {
				params.setPictureSize(selector.pictureSize.width, selector.pictureSize.height);
				params.setPreviewSize(selector.previewSize.width, selector.previewSize.height);
				int width = selector.pictureSize.width;
				int height = selector.pictureSize.height;
				selector.activity.runOnUiThread(new SizeApplyTask(selector, width, height));
			}
			camera.setParameters(params);
		}
		//设置微距对焦
		params = camera.getParameters();
		if (params != null) {
			// Macro focus is the last setting written.
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
			camera.setParameters(params);
		}

	}

	@Override
	public final void onFocusChanged(boolean focusStart)
	{
		// Only the start of a focus change schedules FocusedRunnable on the UI thread; false does
		// nothing.
		if (focusStart) {
			runOnUiThread(new FocusedRunnable(this));
		}
	}

	@Override
	protected final void onPictureTaken(byte[] pictureData)
	{
		// Marks a picture as pending so the next shutter tap saves instead of capturing, and
		// switches the helper to show the still image.
		pictureTaken = true;

		CameraViewHelper helper = this.cameraHelper;
		helper.setPictureShown(true);

		helper.updateControls(true, false);

		//图片最长边的像素
		int shorterEdge;
		// The limit is 1280 pixels when the picture quality setting is 1, and 1024 otherwise. The
		// scaling below fits the longer side of the image to this limit.
		if (UploadApp.getPictureQuality(hApp.application) == 1) {
			shorterEdge = 1280;
		} else {
			shorterEdge = 1024;
		}
		System.gc();
		int length = pictureData.length;
		Bitmap bitmap;
		if (pictureData != null) {
			JpegSource source = new JpegSource(pictureData, length, (byte) 0);
			//先只读取图片尺寸
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			JpegSource.decode(source, boundsOptions);
			int outWidth = boundsOptions.outWidth;
			int outHeight = boundsOptions.outHeight;
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// Each side is divided by the limit using integer division, and the larger result is
			// kept. For example, 2560x1920 with a limit of 1280 gives max(1, 2) = 2. Images below
			// the limit give 0, which is raised to 1 on the next line.
			decodeOptions.inSampleSize = Math.max(outHeight / shorterEdge, outWidth / shorterEdge);
			if (decodeOptions.inSampleSize <= 0) {
				decodeOptions.inSampleSize = 1;
			}
			bitmap = JpegSource.decode(source, decodeOptions);
			int decodedWidth = decodeOptions.outWidth;
			int decodedHeight = decodeOptions.outHeight;
			if (decodedWidth > 0 && decodedHeight > 0) {
				// The scale is the smaller of limit/width and limit/height, so the longer side
				// lands on the limit. A 1600x1200 decode with 1280 gives min(0.8, 1.067) = 0.8,
				// producing 1280x960. An 800x600 decode is enlarged by 1.6 to the same size.
				float scale = Math.min((float) shorterEdge / decodedWidth, (float) shorterEdge / decodedHeight);
				if (scale != 1.0F || scale != 1.0F) {
					Matrix matrix = new Matrix();
					matrix.setScale(scale, scale);
					Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, decodedWidth, decodedHeight, matrix, true);
					// createBitmap can return the source itself, so the source is recycled only
					// when a new bitmap was made.
					if (scaled != bitmap) {
						bitmap.recycle();
					}
					bitmap = scaled;
				}
			}
		} else {
			bitmap = null;
		}
		// The new image goes onto the view before the old one is recycled, so the view is not left
		// showing a recycled bitmap.
		previewImage.setImageBitmap(bitmap);
		recycleBitmap(currentBitmap);
		currentBitmap = bitmap;
	}

	/**
	 * Public way to recycle a bitmap from outside this class; null is ignored.
	 */
	public static void releaseBitmap(Bitmap bitmap)
	{
		recycleBitmap(bitmap);
	}
	private static void recycleBitmap(Bitmap bitmap)
	{
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected final void onPreviewStopped()
	{
		// Passes true and no listener to the sensor helper, whereas resetCamera passes false and
		// this activity.
		scanHelper.update(true, null);
	}
	@Override
	protected final void onPreviewReady()
	{
		// Focus mode 0 is set here, and mode 1 is set in onCameraReady.
		focusHelper.setMode(0, true);
	}
	
	@Override
	protected final void showFlashEffect()
	{
		// Covers the container with a full-size white view and fades it with three alpha
		// animations added to one set. FlashEndListener receives the helper and the white view
		// when the runner ends.
		CameraViewHelper helper = this.cameraHelper;
		View flashView = new View(helper.context);
		flashView.setBackgroundColor(Color.WHITE);
		helper.container.addView(flashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation startAlpha = new AlphaAnimation(1.0F, 0.01F);
		AlphaAnimation middleAlpha = new AlphaAnimation(1.0F, 100.0F);
		AlphaAnimation endAlpha = new AlphaAnimation(1.0F, 0.01F);
		startAlpha.setDuration(0L);
		middleAlpha.setDuration(100L);
		endAlpha.setDuration(200L);
		startAlpha.setStartOffset(0L);
		startAlpha.setStartOffset(1L);
		startAlpha.setStartOffset(250L);
		set.addAnimation(startAlpha);
		set.addAnimation(middleAlpha);
		set.addAnimation(endAlpha);
		AnimationRunner runner = new AnimationRunner(true).setup(flashView, set, set);
		runner.endListener = new FlashEndListener(helper, flashView);
		runner.start();
	}
	@Override
	public final void onCameraReady()
	{
		focusHelper.setMode(1, true);
	}

	private void resetCamera()
	{
		// Hides the surface, gives this activity to the sensor helper with false, then closes the
		// camera. Back, cancel and a save with DEL_CARD all end here.
		surfaceView.setVisibility(View.GONE);
		scanHelper.update(false, this);

		closeCamera();
	}
	@Override
	public final void onBackPressed()
	{
		// super.onBackPressed is not called, so back only runs resetCamera.
		resetCamera();
	}

	@Override
	public final void onClick(View view)
	{
		//点击拍摄按钮
		if (view.equals(shutterButton)) {
			if (pictureTaken) {
				if (currentBitmap != null) {
					// Saving needs a decoded bitmap. Without one, the tap skips saving but still
					// runs the close-or-reset step below.
					String cardUuid = UploadApp.saveCardImage(hApp, currentBitmap);
					//以秒为单位的时间戳
					long embedTime = System.currentTimeMillis() / 1000L;

					// A null uuid means nothing was saved, so no record, upload or count follows.
					// An empty uuid skips the location record but still uploads and counts.
					if (cardUuid != null) {
						UploadStore appData = hApp.store;
						boolean isTrue = !TextUtils.isEmpty(cardUuid);
						if (isTrue) {
							RqUploadLocation fdataItem = new RqUploadLocation();
							fdataItem.carduuid = cardUuid;
							fdataItem.time = embedTime;
							RqUploadLocation[] a = appData.locationRequest.locations;
							RqUploadLocation[] tempItems;
							// The shared locations array is copied into one a slot longer on every
							// save. Two existing entries give a new array of 3 with the record at
							// index 2; a null array starts at length 1.
							if (a != null) {
								tempItems = new RqUploadLocation[a.length + 1];
								System.arraycopy(a, 0, tempItems, 0, a.length);
							} else {
								tempItems = new RqUploadLocation[1];
							}
							//将新记录追加到数组末尾
							tempItems[tempItems.length - 1] = fdataItem;
							appData.locationRequest.locations = tempItems;
						}
						// The upload gets the same seconds timestamp stored in the record, so
						// 1,700,000,000,123 ms becomes 1,700,000,000.
						UploadApp.uploadCard(hApp, cardUuid, embedTime);
						savedCount++;
					}

				}
				//有DEL_CARD时保存后关闭相机
				if (delCardUuid != null) {
					resetCamera();
				} else {

					// Returns to live capture with controls updated as (false, false), unlike
					// retake's (false, true). currentBitmap stays until the next capture replaces
					// it.
					pictureTaken = false;

					CameraViewHelper helper = this.cameraHelper;
					helper.setPictureShown(false);

					helper.updateControls(false, false);
				}
			} else {
				// On the capture path, cancel is hidden first. The shutter sound, setReady(false)
				// and the autofocus start run only when status flags 2 and 1 are both set;
				// otherwise the tap just hides cancel.
				cancelButton.setVisibility(View.INVISIBLE);

				boolean grantedByCamera = muDestroyCamera.status.flags[2];
				boolean grantedByMobile = muDestroyCamera.status.flags[1];
				if (grantedByCamera && grantedByMobile) {
					camSound.play();
					muDestroyCamera.setReady(false);
					moduleAutoFocus.start();
				}
			}
		}
		//点击重拍按钮
		else if (view.equals(retakeButton)) {
			// Retake acts only while a picture is pending. It leaves currentBitmap in place until
			// the next capture recycles it.
			if (pictureTaken) {
				pictureTaken = false;

				CameraViewHelper helper = this.cameraHelper;
				helper.setPictureShown(false);
				helper.updateControls(false, true);
			}
		}
		//点击取消按钮
		else if (view.equals(cancelButton)) {
			resetCamera();
		}




	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView and throws an
		// exception if they are requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		this.drWindow = new CameraWindow(this);
		setContentView(drWindow.getContentView());

		// mSurfaceView and surfaceView both hold the window's surface view. This activity is
		// registered as the holder callback, so it receives the surface lifecycle events.
		this.mSurfaceView = this.drWindow.getSurfaceView();

		SurfaceHolder holder = this.mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		//获得相应控件
		this.shutterButton = this.drWindow.getShutterButton();
		this.cancelButton = this.drWindow.getCancelButton();
		this.retakeButton = this.drWindow.getRetakeButton();

		this.surfaceView = this.drWindow.getSurfaceView();

		this.previewImage = this.drWindow.getPreviewImage();

		// Null when the extra is absent, which keeps the screen open across saves.
		this.delCardUuid = getIntent().getStringExtra("DEL_CARD");

		this.focusHelper = new FocusHelper(this, 2);
		this.focusHelper.start();

		String uuid = this.delCardUuid;

		this.cameraHelper = new CameraViewHelper(this);
		this.sizeSelector = new SizeSelector(this);
		this.scanHelper = new SensorHelper(this);




		shutterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);

		// Both store tasks are started each time onCreate runs.
		UploadStore appData = hApp.store;
		appData.uploadTask.start();
		appData.locationTask.start();
	}
	
	@Override
	protected final void onDestroy()
	{
		// The window is released before the base class tears down.
		this.drWindow.release();
		super.onDestroy();
	}




}
