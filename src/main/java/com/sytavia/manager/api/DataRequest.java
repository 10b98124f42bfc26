/*
 * Thin wrapper that exposes StorageSpaceBll.getStorageSpace as request and passes the listener
 * straight through.
 */
package com.sytavia.manager.api;

import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.tool.custom.MyHandler;

/**
 * Free space of the company's cloud storage for the MenuActivity screens.
 */
public class DataRequest extends StorageSpaceBll {

	/**
	 * The listener gets what 0 with the free size in bytes (a Long), or -1 with the error.
	 */
	public void request(MyHandler listener) {
		getStorageSpace(listener);
	}
}
