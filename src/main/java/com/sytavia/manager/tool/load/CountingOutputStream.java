package com.sytavia.manager.tool.load;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that tells the listener the total number of bytes written so far after each write.
 */
public class CountingOutputStream extends FilterOutputStream {
	private final ProgressListner listener;
	private long transferred = 0;

	public CountingOutputStream(OutputStream out, ProgressListner listener) {
		super(out);
		this.listener = listener;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		transferred += len;
		if (listener != null) {
			listener.transferred(transferred);
		}
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		transferred++;
		if (listener != null) {
			listener.transferred(transferred);
		}
	}
}
