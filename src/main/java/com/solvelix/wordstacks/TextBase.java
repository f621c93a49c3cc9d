package com.solvelix.wordstacks;

/**
 * Base of the exceptions the engine code throws, with their message in text.
 */
class TextBase extends UncaughtScriptException {
    String text;

    TextBase() {
        this.text = "";
    }

    public final TextBase initBase() {
        return this;
    }

    public final TextBase self() {
        return this;
    }
}
