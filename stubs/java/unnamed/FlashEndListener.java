// Stand-in for the card-scan SDK's FlashEndListener: removes the flash view when its animation ends.
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class FlashEndListener implements Animation.AnimationListener {
	private final CameraViewHelper helper;
	private final View flash;

	public FlashEndListener(CameraViewHelper helper, View flash) {
		this.helper = helper;
		this.flash = flash;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		helper.container.post(new Runnable() {
			@Override
			public void run() {
				helper.container.removeView(flash);
			}
		});
	}
}
