/*
 * Callback interface through which callers fill in a given SwipeMenu.
 */
package com.sytavia.manager.tool.custom.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
