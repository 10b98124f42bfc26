// Stand-in for the card-scan SDK's CameraViewHelper: switches the capture screen between preview and shot picture.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.meldetro.uploadSdk.MkxActivityCamera;

public class CameraViewHelper {
	public final Context context;
	public final ViewGroup container;
	private final MkxActivityCamera activity;

	public CameraViewHelper(MkxActivityCamera activity) {
		this.activity = activity;
		context = activity;
		container = (ViewGroup) activity.drWindow.getContentView();
	}

	public void setPictureShown(boolean shown) {
		activity.previewImage.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** The retake button shows with a picture; the cancel button as asked. */
	public void updateControls(boolean pictureShown, boolean cancelShown) {
		activity.drWindow.getRetakeButton().setVisibility(pictureShown ? View.VISIBLE : View.GONE);
		activity.drWindow.getCancelButton().setVisibility(cancelShown ? View.VISIBLE : View.INVISIBLE);
	}
}
