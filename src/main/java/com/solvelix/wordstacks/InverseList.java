package com.solvelix.wordstacks;

/**
 * The values of an IntSorterBase, handed out as a LinkedParticleChainStack from its first node.
 */
class InverseList {
    IntSorterBase source = null;

    public final InverseList setSource(IntSorterBase source) {
        this.source = source;
        return this;
    }

    /**
     * Requires setSource first; a null source throws NullPointerException here.
     */
    public final LinkedParticleChainStack iterate() {
        return new LinkedParticleChainStack().setHead(this.source.first());
    }
}
