/*
 * Tracks a named set of CachedResources. loadAll queues each unloaded one with ResourceManager
 * once. isLoaded reports progress either from pendingCount, which onResourceDone decrements, or by
 * counting resources directly.
 */
package com.solvelix.wordstacks;

class ResourceGroup {
    String name = "";
    boolean unloaded = false;
    TreeNode11Stack resources = new TreeNode11Stack().self();
    int pendingCount = 0;

    public final ResourceGroup setName(String value) {
        name = value;
        return this;
    }

    public final int loadAll() {
        // Further calls do nothing once the flag is set.
        if (!unloaded) {
            unloaded = true;
            int n = resources.size();
            for (int i = 0; i < n; i++) {
                CachedResource res = resources.get(i);
                if (!res.loaded) {
                    ResourceManager.queuePending(res);
                }
            }
        }
        return 0;
    }

    public final boolean isLoaded(boolean includeErrors) {
        boolean loaded = true;
        // Without errors counted, the group is done once pendingCount is zero or below.
        if (!includeErrors) {
            if (pendingCount > 0) {
                loaded = false;
            }
            return loaded;
        } else {
            int n = resources.size();
            int loadedCount = 0;
            int errorCount = 0;
            for (int i = 0; i < n; i++) {
                CachedResource res = resources.get(i);
                if (res.loaded) {
                    loadedCount++;
                }
                if (res.hasError) {
                    errorCount++;
                }
            }
            // A resource counts once for being loaded and once for an error. Example: three
            // resources, two loaded and one errored, give 3, which is not less than 3, so the
            // result is true.
            if (loadedCount + errorCount < n) {
                return false;
            } else {
                return loaded;
            }
        }
    }

    public final int onResourceDone(CachedResource resource) {
        pendingCount--;
        int remaining = pendingCount;
        return 0;
    }
}
