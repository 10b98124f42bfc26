// Stand-in for the card-scan SDK's CameraActivityBase: opens the device camera (android.hardware.Camera) when the preview surface exists, focuses and takes a JPEG on request; without a camera nothing can be shot.
package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.meldetro.uploadSdk.MkxServer;

public abstract class CameraActivityBase extends Activity implements SurfaceHolder.Callback {
	public UploadApp hApp;
	protected SurfaceView mSurfaceView;
	/** status.flags[1]: ready for a shot, flags[2]: camera open. */
	protected final CameraState muDestroyCamera = new CameraState();
	protected final CamSound camSound = new CamSound();
	protected final AutoFocus moduleAutoFocus = new AutoFocus();
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hApp = MkxServer.appOf(MkxServer.getServer(getApplication()));
	}

	protected abstract void configureCamera(CameraHolder camera);

	protected abstract void onPictureTaken(byte[] data);

	protected abstract void onPreviewStopped();

	protected abstract void onPreviewReady();

	protected abstract void showFlashEffect();

	public abstract void onCameraReady();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			configureCamera(new CameraHolder(camera));
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			return;
		}
		muDestroyCamera.status.flags[2] = true;
		muDestroyCamera.setReady(true);
		onPreviewReady();
		onCameraReady();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
		onPreviewStopped();
	}

	private void releaseCamera() {
		muDestroyCamera.status.flags[2] = false;
		muDestroyCamera.setReady(false);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	protected void closeCamera() {
		releaseCamera();
		finish();
	}

	public class CameraState {
		public final Status status = new Status();

		public void setReady(boolean ready) {
			status.flags[1] = ready;
		}
	}

	public static class Status {
		public final boolean[] flags = new boolean[3];
	}

	public class CamSound {
		public void play() {
			new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
		}
	}

	public class AutoFocus {
		/** Focuses, then shoots; the preview starts again behind the shown picture. */
		public void start() {
			final Camera c = camera;
			if (c == null) {
				return;
			}
			c.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					c.takePicture(new Camera.ShutterCallback() {
						@Override
						public void onShutter() {
							showFlashEffect();
						}
					}, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera cam) {
							c.startPreview();
							muDestroyCamera.setReady(true);
							CameraActivityBase.this.onPictureTaken(data);
						}
					});
				}
			});
		}
	}
}
