/*
 * Unchecked exception always carrying the message "Uncaught Monkey Exception".
 */
package com.solvelix.wordstacks;

class MonkeyCrashException extends RuntimeException {
    MonkeyCrashException() {
        super("Uncaught Monkey Exception");
    }
}
