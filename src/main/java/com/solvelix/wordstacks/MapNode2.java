/*
 * Node of a String-keyed tree holding an EventTracker2 value, a colour and parent and child links.
 * init and reset fill a fresh or reused node, recycle hands a node or its whole subtree back to a
 * MapNodePool, and successor gives in-order traversal.
 */
package com.solvelix.wordstacks;

class MapNode2 {

    String key = "";
    MapNode2 left = null;
    MapNode2 right = null;
    EventTracker2 value = null;
    int color = 0;
    MapNode2 parent = null;

    /**
     * Leaves the left and right links as they are, unlike reset.
     */
    public final MapNode2 init(String k, EventTracker2 v, int c, MapNode2 p) {
        key = k;
        value = v;
        color = c;
        parent = p;
        return this;
    }

    /**
     * With recycle true, both subtrees are released depth first before this node; links are always
     * cleared, but the node is pushed only when pool is not null.
     */
    public final int recycle(MapNodePool pool, boolean recycle) {
        if (recycle) {
            if (right != null) right.recycle(pool, true);
            if (left != null) left.recycle(pool, true);
        }
        parent = null;
        right = null;
        left = null;
        if (pool != null) pool.push(this);
        return 0;
    }

    /**
     * Used for a reused node: the children are nulled as well, so no links remain from its
     * previous place.
     */
    public final int reset(String k, EventTracker2 v, int c, MapNode2 p) {
        key = k;
        value = v;
        color = c;
        parent = p;
        left = null;
        this.right = null;
        return 0;
    }

    public final EventTracker2 getValue() {
        return value;
    }

    /**
     * Steps to the leftmost node of the right subtree, or else to the first ancestor reached from
     * a left child. Returns null after the last node.
     */
    public final MapNode2 successor() {
        if (right != null) {
            MapNode2 n = right;
            while (n.left != null) n = n.left;
            return n;
        }
        MapNode2 child = this;
        MapNode2 p = parent;
        while (p != null && child == p.right) {
            child = p;
            p = p.parent;
        }
        return p;
    }
}
