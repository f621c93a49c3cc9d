package com.solvelix.wordstacks;

import java.util.Iterator;
import java.util.Map;

/**
 * Cursor over the entries of a DataSource in key order; pop() requires hasNext().
 */
class DataSourceCursor {
    Iterator<Map.Entry<Integer, SceneNode2>> entries = null;

    public final DataSourceCursor start(Iterator<Map.Entry<Integer, SceneNode2>> entries) {
        this.entries = entries;
        return this;
    }

    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    public final DataSourceEntry pop() {
        Map.Entry<Integer, SceneNode2> entry = this.entries.next();
        return new DataSourceEntry().init(entry.getKey(), entry.getValue());
    }
}
