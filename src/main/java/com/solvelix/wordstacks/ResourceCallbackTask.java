/*
 * Deferred load result; deliver passes bitmap to callback under the resource's name.
 */
package com.solvelix.wordstacks;

class ResourceCallbackTask {
    CachedResource resource = null;
    ResourceLoader bitmap = null;
    LoadListener callback = null;

    public final int deliver() {
        callback.onLoaded(bitmap, resource.name);
        return 0;
    }
}
