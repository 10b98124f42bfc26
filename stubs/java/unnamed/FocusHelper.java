// Stand-in for the card-scan SDK's FocusHelper: tells the screen when the focus mode changes (focusing itself is done by the shot's autofocus).
package unnamed;

public class FocusHelper {
	private final FocusListener listener;
	private int mode;

	public FocusHelper(FocusListener listener, int mode) {
		this.listener = listener;
		this.mode = mode;
	}

	public void start() {
	}

	/** Mode 0 is preview only; any other mode is ready to focus. */
	public void setMode(int mode, boolean notify) {
		this.mode = mode;
		if (notify) {
			listener.onFocusChanged(this.mode != 0);
		}
	}
}
