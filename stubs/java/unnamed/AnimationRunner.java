// Stand-in for the card-scan SDK's AnimationRunner: runs an animation on a view and tells endListener.
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationRunner {
	public Animation.AnimationListener endListener;
	private final boolean fillAfter;
	private View view;
	private Animation animation;

	public AnimationRunner(boolean fillAfter) {
		this.fillAfter = fillAfter;
	}

	public AnimationRunner setup(View view, Animation animation, AnimationSet set) {
		this.view = view;
		this.animation = animation;
		return this;
	}

	public void start() {
		animation.setFillAfter(fillAfter);
		animation.setAnimationListener(endListener);
		view.startAnimation(animation);
	}
}
