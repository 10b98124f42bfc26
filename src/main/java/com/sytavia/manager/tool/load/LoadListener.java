package com.sytavia.manager.tool.load;

/**
 * Listener of a background load (EditOpenFileActivity's file list); the sources call no method
 * on it yet.
 */
public interface LoadListener {
}
