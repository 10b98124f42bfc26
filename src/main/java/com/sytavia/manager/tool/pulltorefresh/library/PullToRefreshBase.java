/*
 * A vertical LinearLayout holds the header bar, the content view and the footer bar, with negative
 * padding so that at scrollY 0 only the content shows. A pull moves the whole layout with
 * scrollTo: a negative scrollY reveals the header and a positive one the footer.
 * onInterceptTouchEvent decides whether a vertical drag belongs to a pull, and onTouchEvent
 * follows it through State. On release it either refreshes, holding the bar in view and calling
 * the listener, or animates back. Subclasses supply the content view and say when it is at its top
 * or bottom.
 */
package com.sytavia.manager.tool.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytavia.manager.R;

/**
 * Pull-to-refresh frame around one view (after Chris Banes' library, cut down): a loading bar
 * above it (pull down) and one below it (pull up). Besides pulling, the page can show the top bar
 * itself (showTop) and hide both (onRefreshComplete). The mode comes from setMode or the ptrMode
 * attribute (disabled 0, pullFromStart 1, both 3, loadingTop 4).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * The scroll is half the finger's travel, so the bar follows the pull at half speed.
	 */
	private static final float FRICTION = 2.0f;
	/**
	 * Milliseconds for every animated scroll to or from a bar.
	 */
	private static final int SCROLL_DURATION = 200;
	/**
	 * Converted to pixels by screen density in init.
	 */
	private static final int BAR_HEIGHT_DP = 60;

	public enum Mode {
		/** No pulling and no top bar. */
		DISABLED(0),
		/** Pull down to refresh. */
		PULL_FROM_START(1),
		/** Pull down or up. */
		BOTH(3),
		/** No pulling; only the page shows the top bar (showTop). */
		LOADING_TOP(4);

		/**
		 * The ptrMode attribute value; no mode has 2, so that value maps to DISABLED.
		 */
		private int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		/**
		 * Any value without a matching mode, such as 2, gives DISABLED.
		 */
		static Mode mapIntToValue(int value) {
			for (Mode m : values()) {
				if (m.intValue == value) {
					return m;
				}
			}
			return DISABLED;
		}

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/**
		 * Only BOTH allows pulling up; LOADING_TOP allows neither pull.
		 */
		boolean canPullEnd() {
			return this == BOTH;
		}
	}

	/** Background shown behind the loading bars. */
	public enum BgColor {
		DEFAULT, WHITE
	}

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * RESET shows no bar. PULL_TO_REFRESH lasts until the pull passes the bar height,
	 * RELEASE_TO_REFRESH applies beyond it, and REFRESHING holds a bar open.
	 */
	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private Mode mode = Mode.DISABLED;
	private State state = State.RESET;
	/**
	 * Which bar the current pull or refresh uses: true for the header, false for the footer.
	 * setState reads it to pick the bar.
	 */
	private boolean pullFromStart = true;
	private T refreshableView;
	private LoadingLayout header;
	private LoadingLayout footer;
	private int barHeight;
	/** Bar height plus the ptrMarginTop space above it. */
	private int headerHeight;
	/**
	 * Minimum travel before a move counts as a drag, so taps and small jitters still reach the
	 * content.
	 */
	private int touchSlop;
	private boolean isBeingDragged = false;
	/**
	 * initialY is the touch-down point the pull offset is measured from; lastY is the latest
	 * position while dragging.
	 */
	private float initialY, lastY, initialX;
	/**
	 * Kept so that a new smooth scroll can cancel one still running.
	 */
	private ValueAnimator animator;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * mode is set before init, which would replace it from a ptrMode attribute; here attrs is
	 * null, so the given mode holds.
	 */
	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its top, so a pull down starts a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its bottom, so a pull up starts a refresh. */
	protected abstract boolean isReadyForPullEnd();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp: at density 2 the bar is 120 px.
		barHeight = (int) (BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		boolean onlyImg = false;
		int marginTop = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			onlyImg = a.getBoolean(R.styleable.PullToRefresh_ptrOnlyLoadingImg, false);
			marginTop = a.getDimensionPixelSize(R.styleable.PullToRefresh_ptrMarginTop, 0);
			a.recycle();
		}
		header = new LoadingLayout(context, true, onlyImg);
		header.setPadding(0, marginTop, 0, 0);
		footer = new LoadingLayout(context, false, onlyImg);
		// Created after the bars so subclasses can read attrs; the addView order then places
		// header, content and footer from top to bottom.
		refreshableView = createRefreshableView(context, attrs);
		headerHeight = barHeight + marginTop;
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// Height 0 with weight 1 makes the content fill whatever height the layout has left.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		// Negative padding places the header above and the footer below the visible area. With 120
		// px bars and no margin, scrollY -120 shows the whole header and 120 the whole footer.
		setPadding(0, -headerHeight, 0, -barHeight);
		setLoadingBgColor(BgColor.DEFAULT);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	/**
	 * When no refresh is running, any bar in view is scrolled away; a running refresh keeps its
	 * bar until onRefreshComplete.
	 */
	public final void setMode(Mode mode) {
		if (mode != null && mode != this.mode) {
			this.mode = mode;
			if (!isRefreshing()) {
				smoothScrollTo(0);
			}
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// The two listener kinds exclude each other: setting one clears the other.
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** The top bar can be shown now: the mode has one and no refresh is running. */
	public final boolean canShowTop() {
		// True for any mode but DISABLED, so PULL_FROM_START and BOTH qualify as well as
		// LOADING_TOP.
		return mode != Mode.DISABLED && !isRefreshing();
	}

	/** Shows the top bar as loading, without calling the listener. */
	public final void showTop() {
		pullFromStart = true;
		// REFRESHING also blocks touch pulls until onRefreshComplete resets the state.
		setState(State.REFRESHING);
		smoothScrollTo(-headerHeight);
	}

	/** Hides the loading bars after a refresh. */
	public final void onRefreshComplete() {
		setState(State.RESET);
		smoothScrollTo(0);
	}

	/** Height of the bottom loading bar. */
	public final int getFooterLoadingSize() {
		return barHeight;
	}

	/** Scrolls the content back to its top. */
	public void scrollToTop() {
		// Scrolls the content view, not this layout, so a bar in view stays where it is.
		refreshableView.scrollTo(0, 0);
	}

	public void setLoadingBgColor(BgColor color) {
		if (color == BgColor.WHITE) {
			setBackgroundColor(Color.WHITE);
		} else {
			setBackgroundResource(R.drawable.loading_bg);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// DISABLED and LOADING_TOP never intercept, and neither does a running refresh, so those
		// touches go to the content.
		if (!mode.canPullStart() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			initialX = event.getX();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from lastY, which stays at the touch-down point until a drag starts,
			// so the slop is counted from where the finger went down.
			float dy = event.getY() - lastY;
			float dx = event.getX() - initialX;
			// Only a mostly vertical move beyond the slop can start a pull; horizontal swipes stay
			// with the content.
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0 && isReadyForPullStart()) {
					pullFromStart = true;
					isBeingDragged = true;
				} else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
					pullFromStart = false;
					isBeingDragged = true;
				}
				if (isBeingDragged) {
					lastY = event.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		// Once this is true, the rest of the gesture is delivered to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mode.canPullStart() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Declining the down means that later moves of the gesture arrive here only after
			// onInterceptTouchEvent has taken them over.
			initialY = lastY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				return false;
			}
			lastY = event.getY();
			int value;
			if (pullFromStart) {
				// A pull down gives a negative offset and a pull up a positive one, each clamped
				// so the pull cannot cross zero: a 300 px pull down gives (0 - 300) / 2 = -150.
				value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
			} else {
				value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
			}
			scrollTo(0, value);
			if (value != 0) {
				// With 120 px bars, -150 passes the bar height, so the label switches to release;
				// at -100 it stays on pull.
				setState(Math.abs(value) >= (pullFromStart ? headerHeight : barHeight) ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isBeingDragged) {
				return false;
			}
			isBeingDragged = false;
			if (state == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING);
				// The bar is held fully in view while the listener refreshes; onRefreshComplete
				// scrolls it away.
				smoothScrollTo(pullFromStart ? -headerHeight : barHeight);
				// The state is set before the listener runs, so a listener that completes at once
				// resets a REFRESHING state.
				callRefreshListener();
			} else {
				setState(State.RESET);
				smoothScrollTo(0);
			}
			return true;
		}
		return false;
	}

	private void callRefreshListener() {
		// OnRefreshListener is called for both directions; OnRefreshListener2 is told which bar
		// was pulled.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullFromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(State state) {
		this.state = state;
		// The bar is chosen by pullFromStart, so that must be set before the state changes, as
		// showTop does.
		LoadingLayout bar = pullFromStart ? header : footer;
		switch (state) {
		case RESET:
			// RESET restores both bars, since it ends whichever one was in use.
			header.reset();
			footer.reset();
			break;
		case PULL_TO_REFRESH:
			bar.reset();
			break;
		case RELEASE_TO_REFRESH:
			bar.releaseToRefresh();
			break;
		case REFRESHING:
			bar.refreshing();
			break;
		}
	}

	private void smoothScrollTo(int y) {
		if (animator != null) {
			// Cancelling first stops an older animation from scrolling against the new target.
			animator.cancel();
		}
		// Already at the target: no animation starts, and the cancelled one stays stopped.
		if (getScrollY() == y) {
			return;
		}
		animator = ValueAnimator.ofInt(getScrollY(), y);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				// Each frame scrolls the whole layout, moving the bars and the content together.
				scrollTo(0, (Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	/**
	 * A loading bar: arrow, or spinner while loading, and a label.
	 */
	private static class LoadingLayout extends LinearLayout {
		private ImageView arrow;
		private ProgressBar progress;
		private TextView label;
		private String pullLabel, releaseLabel, refreshingLabel;

		LoadingLayout(Context context, boolean top, boolean onlyImg) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			arrow = new ImageView(context);
			arrow.setImageResource(R.drawable.loading_arrow);
			if (!top) {
				// The footer's arrow is turned to point the opposite way from the header's.
				arrow.setRotation(180);
			}
			progress = new ProgressBar(context);
			label = new TextView(context);
			label.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
			addView(arrow);
			addView(progress);
			addView(label);
			if (onlyImg) {
				label.setVisibility(View.GONE);
			}
			pullLabel = context.getString(top ? R.string.pull_to_refresh_pull_label
					: R.string.pull_to_refresh_from_bottom_pull_label);
			releaseLabel = context.getString(top ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_from_bottom_release_label);
			refreshingLabel = context.getString(top ? R.string.pull_to_refresh_refreshing_label
					: R.string.pull_to_refresh_from_bottom_refreshing_label);
			// Starts in the reset look: arrow shown, spinner hidden and the pull label set.
			reset();
		}

		void reset() {
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			label.setText(pullLabel);
		}

		void releaseToRefresh() {
			// Only the label changes; the arrow stays visible until refreshing.
			label.setText(releaseLabel);
		}

		void refreshing() {
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			label.setText(refreshingLabel);
		}
	}
}
