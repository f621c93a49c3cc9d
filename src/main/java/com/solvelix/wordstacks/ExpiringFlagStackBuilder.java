/*
 * Wraps an ExpiringFlagCollection and builds a new LinkedExpiringFlagStack that starts at its
 * head; setSource must be called before build, or source is null.
 */
package com.solvelix.wordstacks;

class ExpiringFlagStackBuilder {
    ExpiringFlagCollection source = null;

    public final ExpiringFlagStackBuilder setSource(ExpiringFlagCollection source) {
        this.source = source;
        return this;
    }

    public final LinkedExpiringFlagStack build() {
        return new LinkedExpiringFlagStack().setHead(this.source.getHead());
    }
}
