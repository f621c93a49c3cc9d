/*
 * Maps a mode key, ignoring case, to 0 for region, 1 for regionsequence and -1 for anything else.
 */
package com.solvelix.wordstacks;

class AttachmentModeParser {
    public static int parseMode(String key) {
        String k = key.toLowerCase();
        if (k.compareTo("region") == 0) {
            return 0;
        }
        if (k.compareTo("regionsequence") == 0) {
            return 1;
        }
        return -1;
    }

}
