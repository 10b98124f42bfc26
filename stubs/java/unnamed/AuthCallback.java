// Stand-in for the card-scan SDK's AuthCallback: keeps the account on success and tells the caller.
package unnamed;

import cn.meldetro.uploadSdk.MkxBackAuth;
import cn.meldetro.uploadSdk.MkxServer;

public class AuthCallback implements UploadApp.AuthResult {
	private final MkxServer server;
	private final String user, password;
	private final MkxBackAuth back;

	public AuthCallback(MkxServer server, String user, String password, MkxBackAuth back) {
		this.server = server;
		this.user = user;
		this.password = password;
		this.back = back;
	}

	@Override
	public void onAuth(boolean success, String serverUrl, String tokenOrError) {
		if (success) {
			UploadApp app = server.getApp();
			app.settings.account = user;
			app.settings.password = password;
			app.settings.server = serverUrl;
			app.settings.token = tokenOrError;
			app.saveSettings(app.settings);
		}
		if (back != null) {
			back.onAuthBack(success, success ? null : tokenOrError);
		}
	}
}
