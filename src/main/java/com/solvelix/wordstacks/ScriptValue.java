/*
 * Base for script values, where each subclass overrides the conversions it supports; the default
 * conversions log the unsupported conversion using describe and return false or -1.
 */
package com.solvelix.wordstacks;

abstract class ScriptValue {

    int kind;

    public ScriptValue() {
        // kind starts at 7 for every subclass unless its constructor sets another value.
        kind = 7;
    }

    public final ScriptValue self() {
        return this;
    }

    public boolean asBool() {
        Utils.logVerbose((new StringBuilder()).append("Unsupported conversion to Bool for ").append(describe()).toString());
        return false;
    }

    public float asFloat() {
        Utils.logVerbose((new StringBuilder()).append("Unsupported conversion to Float for ").append(describe()).toString());
        return -1F;
    }

    public int asInt() {
        Utils.logVerbose((new StringBuilder()).append("Unsupported conversion to Int for ").append(describe()).toString());
        return -1;
    }

    public abstract String describe();
}
