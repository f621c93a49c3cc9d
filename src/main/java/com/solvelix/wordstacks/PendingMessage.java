/*
 * Keeps a static pending-message string and ready flag; clearPending() empties a non-empty message
 * and dispatches command 521, while checkPending() always returns false.
 */
package com.solvelix.wordstacks;

class PendingMessage {
    static String message;
    static boolean flag;

    public static boolean checkPending(String locale) {
        hasPending();
        return false;
    }

    public static boolean hasPending() {
        return message.compareTo("") != 0;
    }

    public static boolean isReady() {
        return flag;
    }

    public static int clearPending() {
        if (message.length() != 0) {
            message = "";
            EntityCommands.dispatchThree(521, null, null, null);
        }
        return 0;
    }
}
