package com.solvelix.wordstacks;

class ItemStackBuilder {
    ItemCollection source = null;

    public final ItemStackBuilder setSource(ItemCollection source) {
        this.source = source;
        return this;
    }

    /**
     * Requires setSource first; a null source throws NullPointerException.
     */
    public final LinkedItemStack build() {
        return new LinkedItemStack().setHead(this.source.getHead());
    }
}
