/*
 * Deferred selection result; deliver hands image to callback under the resource's name.
 */
package com.solvelix.wordstacks;

class ImageTask {
    ActionChain image = null;
    CachedResource resource = null;
    SelectionListener callback = null;

    public final int deliver() {
        callback.onSelected(image, resource.name);
        return 0;
    }
}
