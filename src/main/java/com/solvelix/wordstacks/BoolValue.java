/*
 * A script value holding a boolean; setValue sets its kind to 6, and describe renders it as True
 * or False.
 */
package com.solvelix.wordstacks;

class BoolValue extends ScriptValue {
    boolean value = false;

    @Override
    public final boolean asBool() {
        return this.value;
    }

    @Override
    public final String describe() {
        return this.value ? "True" : "False";
    }

    public final BoolValue setValue(boolean value) {
        super.self();
        this.kind = 6;
        this.value = value;
        return this;
    }
}
