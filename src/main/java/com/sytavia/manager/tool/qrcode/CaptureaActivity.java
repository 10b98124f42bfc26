/*
 * Scans a QR code with the camera. onResume opens the camera once the preview surface exists,
 * either at once or later from surfaceCreated, and onPause always closes it. Frames go from
 * onPreviewFrame to a decode HandlerThread, which runs the ZXing reader and posts the outcome to
 * the UI handler. A hit finishes the activity with the text, and a miss hands the frame buffer
 * back to the camera so the next frame can arrive. Autofocus is triggered again through the same
 * handler after each focus callback, and closeCamera removes those pending messages.
 */
package com.sytavia.manager.tool.qrcode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.qrcode.decoding.Ids;

import java.io.IOException;

/**
 * QR code scanner: shows the camera preview and decodes its frames one at a time on a decode
 * thread; the first code found is returned as the extra "result" with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class CaptureaActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
	 * the camera now or wait for the callback.
	 */
	private boolean hasSurface = false;
	/**
	 * Preview size read when the camera opens; the decoder needs it to read the frame bytes.
	 */
	private int width, height;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private MyHandler handler;

	private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera c) {
			// Refocuses 1.5 s after every focus attempt, whether or not it succeeded: the delayed
			// message comes back to dealMsg, which calls autoFocus again while a camera is open.
			handler.sendEmptyMessageDelayed(Ids.auto_focus, 1500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.qrcode_capture);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.qrcode_title);
		handler = new MyHandler(_this) {
			@Override
			protected void dealMsg(Message msg) {
				switch (msg.what) {
				// A decoded text ends the scan. The camera is then released by onPause as the
				// activity goes.
				case Ids.decode_succeeded:
					Intent intent = new Intent();
					intent.putExtra("result", (String) msg.obj);
					setResult(RESULT_OK, intent);
					finish();
					animationLeftToRight();
					break;
				case Ids.decode_failed:
					// no code in that frame: the buffer goes back to the camera for the next one
					if (camera != null)
						camera.addCallbackBuffer((byte[]) msg.obj);
					break;
				case Ids.auto_focus:
					// The camera may already be closed when a delayed message arrives.
					if (camera != null)
						camera.autoFocus(focusCallback);
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder();
		// When the surface still exists, surfaceCreated will not fire again, so the camera has to
		// be opened here.
		if (hasSurface)
			openCamera(holder);
		else
			holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause and opened again in onResume.
		closeCamera();
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		try {
			// Having no camera, failing to open it and failing to set the preview display all end
			// with camera null and the error hint shown.
			camera = Camera.getNumberOfCameras() > 0 ? Camera.open() : null;
			if (camera != null)
				camera.setPreviewDisplay(holder);
		} catch (IOException | RuntimeException e) {
			closeCamera();
		}
		if (camera == null) {
			((TextView) findViewById(R.id.qrcode_hint)).setText(R.string.qrcode_start_error);
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		// A new decode thread is started for each open, and closeCamera quits it.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Ids.decode) {
					byte[] data = (byte[]) msg.obj;
					// The frame size comes in arg1 and arg2, set when the frame was queued.
					String text = decode(data, msg.arg1, msg.arg2);
					if (text != null)
						handler.sendMessage(Ids.decode_succeeded, text);
					else
						handler.sendMessage(Ids.decode_failed, data);
				}
			}
		};
		// one buffer: the next frame comes once the last one is decoded
		camera.addCallbackBuffer(new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
		// With the buffered callback, frames arrive only while a buffer is queued. The single
		// buffer, for example 640x480x12/8 = 460800 bytes for NV21, is reused for every frame.
		camera.setPreviewCallbackWithBuffer(this);
		camera.startPreview();
		camera.autoFocus(focusCallback);
	}

	private void closeCamera() {
		// Pending refocus messages are removed first so none of them reaches a released camera.
		handler.removeMessages(Ids.auto_focus);
		if (camera != null) {
			// The frame callback is detached before the preview stops, so no more frames are
			// queued for decoding.
			camera.setPreviewCallbackWithBuffer(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (decodeThread != null) {
			// quit discards decode messages still queued. A decode already running still posts its
			// result, and the camera null check in dealMsg covers that case.
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		// decodeHandler is null whenever the camera is closed, so frames arriving then are
		// dropped.
		if (decodeHandler != null)
			decodeHandler.obtainMessage(Ids.decode, width, height, data).sendToTarget();
	}

	/** The text of the QR code in an NV21 frame (its first width*height bytes are the luminance), or null. */
	private static String decode(byte[] data, int width, int height) {
		try {
			// The crop covers the whole frame, and false means it is not mirrored. Only the
			// luminance plane is read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			// HybridBinarizer turns luminance into black and white. A ReaderException means no
			// readable QR code was found in this frame.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first creation since the surface was last destroyed.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera itself is closed in onPause, not here.
		hasSurface = false;
	}
}
