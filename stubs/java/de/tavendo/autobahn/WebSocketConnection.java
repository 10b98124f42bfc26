// Stand-in for autobahn's WebSocketConnection, handing on to Java-WebSocket's client; open, text, binary and close reach the handler on the main thread, with autobahn's close codes.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public class WebSocketConnection {
	/** autobahn's close codes: normal, cannot connect, connection lost. */
	private static final int CLOSE_NORMAL = 1, CLOSE_CANNOT_CONNECT = 2, CLOSE_CONNECTION_LOST = 3;
	private final Handler main = new Handler(Looper.getMainLooper());
	private WebSocketClient client;

	/**
	 * Unlike autobahn, whose connect declares the checked WebSocketException, this one declares
	 * none; a malformed url instead throws IllegalArgumentException from URI.create.
	 */
	public void connect(String url, final WebSocketHandler handler) {
		client = new WebSocketClient(URI.create(url)) {
			private boolean opened;

			@Override
			public void onOpen(ServerHandshake handshake) {
				opened = true;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onOpen();
					}
				});
			}

			@Override
			public void onMessage(final String message) {
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onTextMessage(message);
					}
				});
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				final byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onBinaryMessage(data);
					}
				});
			}

			@Override
			public void onClose(int code, final String reason, boolean remote) {
				// Only codes 1 to 3 ever reach the handler here, while autobahn also reports
				// protocol, internal and server errors with codes of their own.
				final int c = !opened ? CLOSE_CANNOT_CONNECT : remote || code != 1000 ? CLOSE_CONNECTION_LOST : CLOSE_NORMAL;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onClose(c, reason);
					}
				});
			}

			@Override
			public void onError(Exception e) {
				// onClose follows and tells the handler
			}
		};
		client.connect();
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}
}
