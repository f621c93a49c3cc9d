package com.solvelix.wordstacks;

import java.util.Map;
import java.util.TreeMap;

/**
 * A slot's attachments by name, in ascending name order. The nodes are chained in key order for
 * LabelNodeCursor; a TreeMap (a red-black tree) finds them.
 */
class StringKeyMap {
    TreeMap<String, StringValueNode> nodes = null;

    public final StringKeyMap init() {
        this.nodes = new TreeMap<String, StringValueNode>();
        return this;
    }

    /**
     * Returns null for a missing name.
     */
    public final Attachment get(String label) {
        StringValueNode node = this.nodes.get(label);
        return node != null ? node.value : null;
    }

    /**
     * Overwrites the attachment of an existing name and returns false; a new name is linked in
     * between its neighbours and returns true.
     */
    public final boolean put(String label, Attachment value) {
        StringValueNode node = this.nodes.get(label);
        if (node != null) {
            node.value = value;
            return false;
        }
        node = new StringValueNode();
        node.label = label;
        node.value = value;
        Map.Entry<String, StringValueNode> lower = this.nodes.lowerEntry(label);
        Map.Entry<String, StringValueNode> higher = this.nodes.higherEntry(label);
        if (lower != null) {
            lower.getValue().successor = node;
        }
        node.successor = higher != null ? higher.getValue() : null;
        this.nodes.put(label, node);
        return true;
    }

    /**
     * The node of the smallest name, or null when the map is empty.
     */
    public final StringValueNode firstNode() {
        return this.nodes.isEmpty() ? null : this.nodes.firstEntry().getValue();
    }

    public final LabelNodeCursorBuilder keys() {
        return new LabelNodeCursorBuilder().setSource(this);
    }
}
