/*
 * Wraps a NodeBase's root in a new ValueHolder on each build call; setSource must come first,
 * because a null source makes getRoot throw NullPointerException.
 */
package com.solvelix.wordstacks;

class TreeBuilder {
    public final TreeBuilder setSource(NodeBase nodeBase) {
        this.source = nodeBase;
        return this;
    }

    public final ValueHolder build() {
        ValueHolder holder = new ValueHolder();
        holder.withHandler(this.source.getRoot());
        return holder;
    }

    NodeBase source;

    TreeBuilder() {
        this.source = null;
    }
}
