package com.solvelix.wordstacks;

import java.util.Iterator;

/**
 * Cursor over layout nodes; next() requires hasNext().
 */
class SceneNode2Iterator {
    Iterator<SceneNode2> nodes = null;

    public final SceneNode2Iterator start(Iterator<SceneNode2> nodes) {
        this.nodes = nodes;
        return this;
    }

    public final boolean hasNext() {
        return this.nodes.hasNext();
    }

    public final SceneNode2 next() {
        return this.nodes.next();
    }
}
