/*
 * Shows a dialog holding a QR code of the url, drawn when show is called at 240 dp square, with an
 * optional hint below it. The hint is hidden when none has been set.
 */
package com.sytavia.manager.tool.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;

/**
 * Dialog with the QR code of a link and a hint text under it.
 */
public class QrcodeDialog extends Dialog {

	private String url;
	private String qrcodeToast;

	public QrcodeDialog(Activity activity, String url) {
		super(activity);
		this.url = url;
		// A window feature must be requested before content is set, so the layout is only set
		// later in show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Returns the dialog so calls can be chained. Call it before show, because the text is applied
	 * there.
	 */
	public QrcodeDialog setQrcodeToast(String toast) {
		this.qrcodeToast = toast;
		return this;
	}

	@Override
	public void show() {
		// The layout is set and the bitmap is rebuilt on every show.
		setContentView(R.layout.share_qrcode_dialog);
		ImageView image = (ImageView) findViewById(R.id.share_qrcode_dialog_img);
		// 240 times the density, for example 480 x 480 pixels at 2.0. A null bitmap leaves the
		// image empty.
		image.setImageBitmap(encode(url, (int) (240 * GlobalConfig.getDensity())));
		TextView text = (TextView) findViewById(R.id.share_qrcode_dialog_text);
		if (qrcodeToast == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(qrcodeToast);
		}
		super.show();
	}

	/** Black and white QR code of the text, size x size pixels; null if it can't be encoded. */
	private static Bitmap encode(String text, int size) {
		try {
			// A null url is passed as the empty string. The writer's IllegalArgumentException for
			// bad input, such as empty text, is caught below.
			BitMatrix matrix = new QRCodeWriter().encode(text == null ? "" : text,
					BarcodeFormat.QR_CODE, size, size);
			// The writer can return a matrix larger than asked for when the code needs more
			// modules, so the real size is read back.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major: pixel (x, y) sits at y*width + x, the layout that setPixels
					// expects with a stride of width.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			MyLog.e("qrcode:" + e.toString());
			return null;
		} catch (IllegalArgumentException e) {
			MyLog.e("qrcode:" + e.toString());
			return null;
		}
	}
}
