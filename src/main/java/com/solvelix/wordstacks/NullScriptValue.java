/*
 * ScriptValue whose describe sets kind to 7 on each call and returns "NULL".
 */
package com.solvelix.wordstacks;

class NullScriptValue extends ScriptValue {
    @Override
    public final String describe() {
        this.kind = 7;
        return "NULL";
    }

    public final NullScriptValue init() {
        super.self();
        return this;
    }
}
