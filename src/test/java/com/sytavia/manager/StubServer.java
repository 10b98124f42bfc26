package com.sytavia.manager;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts stubs/server (python3, 127.0.0.1:80) once for the test run, unless one already answers.
 */
public final class StubServer {
	private static Process process;

	private StubServer() {
	}

	public static synchronized void start() throws Exception {
		if (answers()) {
			return;
		}
		process = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
		if (!answers()) {
			throw new IllegalStateException("stubs/server did not start, see target/stub-server.log");
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
