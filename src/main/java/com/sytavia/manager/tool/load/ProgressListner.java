/*
 * Callback for the running transfer count while a ProcessEntity is written.
 */
package com.sytavia.manager.tool.load;

public interface ProgressListner {
	void transferred(long num);  
}
