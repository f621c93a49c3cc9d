package com.solvelix.wordstacks;

class LevelStackBuilder {
    LevelCollection source = null;

    public final LevelStackBuilder setSource(LevelCollection source) {
        this.source = source;
        return this;
    }

    /**
     * Requires setSource first; a null source throws NullPointerException.
     */
    public final LinkedLevelStack build() {
        return new LinkedLevelStack().setHead(this.source.getHead());
    }
}
