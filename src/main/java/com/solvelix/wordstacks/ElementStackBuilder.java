package com.solvelix.wordstacks;

class ElementStackBuilder {
    ElementCollection source = null;

    public final ElementStackBuilder setSource(ElementCollection source) {
        this.source = source;
        return this;
    }

    /**
     * Requires setSource first; a null source throws NullPointerException.
     */
    public final LinkedElementStack build() {
        return new LinkedElementStack().setHead(this.source.getHead());
    }
}
