package com.solvelix.wordstacks;

import java.util.Map;
import java.util.TreeMap;

/**
 * A skin's attachments by slot index: int keys in ascending order, each holding the StringKeyMap
 * of that slot. The nodes are chained in key order for IntValueCursor; a TreeMap (a red-black
 * tree) finds them.
 */
class IntKeyMap {
    TreeMap<Integer, IntAnyNode> nodes = null;

    public final IntKeyMap init() {
        this.nodes = new TreeMap<Integer, IntAnyNode>();
        return this;
    }

    /**
     * Returns null for a missing key.
     */
    public final StringKeyMap get(int key) {
        IntAnyNode node = this.nodes.get(key);
        return node != null ? node.value : null;
    }

    /**
     * Overwrites the value of an existing key and returns false; a new key is linked in between
     * its neighbours and returns true.
     */
    public final boolean put(int key, StringKeyMap value) {
        IntAnyNode node = this.nodes.get(key);
        if (node != null) {
            node.value = value;
            return false;
        }
        node = new IntAnyNode();
        node.key = key;
        node.value = value;
        Map.Entry<Integer, IntAnyNode> lower = this.nodes.lowerEntry(key);
        Map.Entry<Integer, IntAnyNode> higher = this.nodes.higherEntry(key);
        if (lower != null) {
            lower.getValue().successor = node;
        }
        node.successor = higher != null ? higher.getValue() : null;
        this.nodes.put(key, node);
        return true;
    }

    /**
     * The node of the smallest key, or null when the map is empty.
     */
    public final IntAnyNode firstNode() {
        return this.nodes.isEmpty() ? null : this.nodes.firstEntry().getValue();
    }

    public final IntValueCursorBuilder keys() {
        return new IntValueCursorBuilder().setSource(this);
    }
}
