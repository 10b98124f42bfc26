package com.sytavia.manager.tool.load;

/**
 * Result listener of a MessageSendTask: success gets the value of the answer, fail follows the
 * error dialog.
 */
public abstract class LoadListener2 extends AsyncHttpTask.Result {
}
