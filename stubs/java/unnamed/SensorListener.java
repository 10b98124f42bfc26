// Stand-in for the card-scan SDK's SensorListener.
package unnamed;

public interface SensorListener {
	void onCameraReady();
}
