/*
 * Callback that receives the upload result string once the task finishes.
 */
package com.sytavia.manager.tool.load;

public interface PostExecuteListener {
	public void onPostExecute(String result);
}
