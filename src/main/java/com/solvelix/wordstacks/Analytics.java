package com.solvelix.wordstacks;

class Analytics {
    static Callback2 listener;

    /**
     * Events are dropped until a listener has been installed.
     */
    public static void track(String category, String action, String label, int i, int i2) {
        Callback2 callback2 = listener;
        if (callback2 != null) {
            callback2.handle(category, action, label, i, i2);
        }
    }
}
