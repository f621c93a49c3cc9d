/*
 * Orders keys by String.compareTo for CooldownMapBase; init runs withPool and returns this.
 */
package com.solvelix.wordstacks;

class CooldownMap extends CooldownMapBase {
    @Override
    public final int compareKeys(final String s, final String s2) {
        return s.compareTo(s2);
    }

    public final CooldownMap init() {
        super.withPool();
        return this;
    }
}
