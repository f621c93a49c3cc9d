package com.solvelix.wordstacks;

/**
 * Forward cursor over a ActorList, from index 0 up; not pooled.
 */
class ActorListIterator {
    ActorList source = null;
    int index = 0;

    public final ActorListIterator init(ActorList source) {
        this.source = source;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    public final Widget next() {
        return this.source.items[this.index++];
    }
}
