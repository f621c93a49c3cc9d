/*
 * Deferred text result; deliver passes text to callback under the resource's name.
 */
package com.solvelix.wordstacks;

class StringLoadTask {
    String text = "";
    CachedResource resource = null;
    ValueListener callback = null;

    public final int deliver() {
        callback.onValue(text, resource.name);
        return 0;
    }
}
