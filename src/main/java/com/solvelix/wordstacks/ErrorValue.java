/*
 * Script value for an error: init sets kind to -1 and stores the message joined to its JSON
 * location on a new line, and describe returns that text.
 */
package com.solvelix.wordstacks;

class ErrorValue extends ScriptValue {
    String text = "";

    @Override
    public final String describe() {
        return this.text;
    }

    public final ErrorValue init(String str, String str2) {
        super.self();
        this.kind = -1;
        this.text = str + "\nJSON Location: " + str2;
        return this;
    }
}
