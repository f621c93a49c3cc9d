/*
 * Wraps a StringRedBlackMap and builds a new LinkedMemberStack that starts at its head; setSource
 * must come first.
 */
package com.solvelix.wordstacks;

class MemberStackBuilder {
    StringRedBlackMap source = null;

    public final MemberStackBuilder setSource(StringRedBlackMap source) {
        this.source = source;
        return this;
    }

    public final LinkedMemberStack build() {
        return new LinkedMemberStack().setHead(this.source.getHead());
    }
}
