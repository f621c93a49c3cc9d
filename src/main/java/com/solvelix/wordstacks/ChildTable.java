package com.solvelix.wordstacks;

import java.util.Map;
import java.util.TreeMap;

/**
 * A LayoutElement's children by id: int keys in ascending order. The nodes are chained in key
 * order for ElementIterator; a TreeMap (a red-black tree) finds them.
 */
class ChildTable {
    TreeMap<Integer, IntTemplateNode> nodes = null;

    public final ChildTable reuse() {
        this.nodes = new TreeMap<Integer, IntTemplateNode>();
        return this;
    }

    /**
     * Returns null for a missing id.
     */
    public final LayoutElement get(int key) {
        IntTemplateNode node = this.nodes.get(key);
        return node != null ? node.value : null;
    }

    public final boolean contains(int key) {
        return this.nodes.containsKey(key);
    }

    public final boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    /**
     * Overwrites the value of an existing id and returns false; a new id is linked in between its
     * neighbours and returns true.
     */
    public final boolean put(int key, LayoutElement value) {
        IntTemplateNode node = this.nodes.get(key);
        if (node != null) {
            node.value = value;
            return false;
        }
        node = new IntTemplateNode();
        node.key = key;
        node.value = value;
        Map.Entry<Integer, IntTemplateNode> lower = this.nodes.lowerEntry(key);
        Map.Entry<Integer, IntTemplateNode> higher = this.nodes.higherEntry(key);
        if (lower != null) {
            lower.getValue().successor = node;
        }
        node.successor = higher != null ? higher.getValue() : null;
        this.nodes.put(key, node);
        return true;
    }

    /**
     * Unlinks the id's node; returns false when the id is missing.
     */
    public final boolean remove(int key) {
        IntTemplateNode node = this.nodes.remove(key);
        if (node == null) {
            return false;
        }
        Map.Entry<Integer, IntTemplateNode> lower = this.nodes.lowerEntry(key);
        if (lower != null) {
            lower.getValue().successor = node.successor;
        }
        return true;
    }

    public final IntTemplateNode firstNode() {
        return this.nodes.isEmpty() ? null : this.nodes.firstEntry().getValue();
    }

    public final ElementIterator iterator() {
        return new ElementIterator().start(this.firstNode());
    }
}
