// Stand-in for the card-scan SDK's FocusListener.
package unnamed;

public interface FocusListener {
	void onFocusChanged(boolean focusStart);
}
