/*
 * Callback that receives a download size as an int.
 */
package com.sytavia.manager.tool.load.breakcontinue;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);

}
