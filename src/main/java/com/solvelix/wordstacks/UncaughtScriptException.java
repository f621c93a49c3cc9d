/*
 * Runtime exception that always carries the same fixed message.
 */
package com.solvelix.wordstacks;

class UncaughtScriptException extends RuntimeException {
    UncaughtScriptException() {
        super("Uncaught Monkey Exception");
    }
}
