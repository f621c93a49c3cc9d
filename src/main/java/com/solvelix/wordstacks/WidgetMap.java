package com.solvelix.wordstacks;

import java.util.HashMap;

/**
 * WidgetBase's registry of live widgets by handle.
 */
class WidgetMap {
    HashMap<Integer, WidgetBase> map = new HashMap<Integer, WidgetBase>();

    /**
     * Returns true for a new handle; an existing handle only takes the new widget.
     */
    public final boolean put(int handle, WidgetBase widget) {
        return this.map.put(handle, widget) == null;
    }

    /**
     * Returns null for an unknown handle.
     */
    public final WidgetBase get(int handle) {
        return this.map.get(handle);
    }

    public final WidgetBase remove(int handle) {
        return this.map.remove(handle);
    }
}
