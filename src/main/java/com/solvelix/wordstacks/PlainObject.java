/*
 * Minimal FluentBase subclass whose init calls the parent's self and returns this.
 */
package com.solvelix.wordstacks;

class PlainObject extends FluentBase {
    public final PlainObject init() {
        super.self();
        return this;
    }
}
