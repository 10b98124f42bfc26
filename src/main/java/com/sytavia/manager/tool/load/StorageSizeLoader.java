package com.sytavia.manager.tool.load;

/**
 * Loader of the free storage space (EditOpenFileActivity keeps a field of it); the sources use
 * no member of it yet.
 */
public class StorageSizeLoader {
}
