/*
 * Pooled iterator over a chain of TextNode objects, returning each node's value. It advances
 * through successor until a null node ends the walk. The static pool must be set before acquire.
 * execute clears the node and pools the iterator.
 */
package com.solvelix.wordstacks;

class ProductIterator extends PoolableBase {
    static ProductIteratorStack pool;
    TextNode node = null;

    public static ProductIterator acquire() {
        if (pool.isEmpty()) {
            ProductIterator iterator = new ProductIterator();
            iterator.init();
            return iterator;
        }
        return pool.pop();
    }

    public static ProductIterator obtain(TextNode treeNode) {
        ProductIterator iterator = acquire();
        iterator.node = treeNode;
        iterator.schedule();
        return iterator;
    }

    @Override
    public final int execute() {
        this.node = null;
        pool.push(this);
        return 0;
    }

    public final ProductIterator init() {
        super.self();
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    public final StoreItem next() {
        TextNode treeNode = this.node;
        // The node is advanced before the value is returned, so hasNext already reflects whether
        // another node follows.
        this.node = treeNode.successor();
        return treeNode.value;
    }
}
