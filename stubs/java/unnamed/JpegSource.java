// Stand-in for the card-scan SDK's JpegSource: JPEG bytes to decode.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class JpegSource {
	private final byte[] data;
	private final int length;

	public JpegSource(byte[] data, int length, byte flags) {
		this.data = data;
		this.length = length;
	}

	public static Bitmap decode(JpegSource source, BitmapFactory.Options options) {
		return BitmapFactory.decodeByteArray(source.data, 0, source.length, options);
	}
}
