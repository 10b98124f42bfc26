// Stand-in for the card-scan SDK's UploadStore: the queued card records; its tasks would send them to the recognition cloud, which is not here.
package unnamed;

import cn.meldetro.ctrl.module.RqUploadLocation;

public class UploadStore {
	public final LocationRequest locationRequest = new LocationRequest();
	public final Task uploadTask = new Task();
	public final Task locationTask = new Task();

	public static class LocationRequest {
		public RqUploadLocation[] locations;
	}

	public static class Task {
		public void start() {
		}
	}
}
