/*
 * Sentinel whose text form is the literal null; reset reruns base setup and returns the same
 * object.
 */
package com.solvelix.wordstacks;

class NullInstance extends TextWritable {
    static NullInstance instance;

    public static NullInstance getInstance() {
        return instance;
    }

    @Override
    public final String toText() {
        return "null";
    }

    public final NullInstance reset() {
        super.self();
        return this;
    }
}
