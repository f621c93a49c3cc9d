/*
 * Exposes a static log entry point whose body ignores the message.
 */
package com.solvelix.wordstacks;

class Logger2 {
   public static void log(String message) {
   }
}
