/*
 * Tracks a list of RemoteFileLoader objects. processPending runs once and passes every loader not
 * yet loaded to ResourceManager.markLoaded. isComplete either checks pendingCount alone or, when
 * asked to inspect the items, counts each loader that has loaded or failed.
 */
package com.solvelix.wordstacks;

class ItemCollection
{
    NodeStack3 items;
    int pendingCount;
    boolean finished;
    ItemCollection() {
        super();
        this.finished = false;
        this.items = new NodeStack3();
        this.items.self();
        this.pendingCount = 0;
    }

    public final int processPending() {
        // The finished flag makes later calls do nothing.
        if (!this.finished) {
            this.finished = true;
            for (int items_size = this.items.size(), i = 0; i < items_size; ++i) {
                final RemoteFileLoader remoteFileLoader;
                if (!(remoteFileLoader = this.items.get(i)).loaded) {
                    ResourceManager.markLoaded(remoteFileLoader);
                }
            }
        }
        return 0;
    }

    public final boolean isComplete(final boolean b) {
        boolean b2 = true;
        // Without the item check, the answer depends only on pendingCount being zero or less.
        if (!b) {
            if (this.pendingCount > 0) {
                b2 = false;
            }
            return b2;
        }
        // With 3 items, one loaded and one failed, 2 is below 3, so the result is false; an empty
        // list gives true.
        final int items_size = this.items.size();
        int n = 0;
        int n2 = 0;
        for (int i = 0; i < items_size; ++i) {
            final RemoteFileLoader remoteFileLoader;
            if ((remoteFileLoader = this.items.get(i)).loaded) {
                ++n2;
            }
            if (remoteFileLoader.failed) {
                ++n;
            }
        }
        if (n2 + n < items_size) {
            b2 = false;
        }
        return b2;
    }

    public final ItemCollection withName(final String s) {
        return this;
    }
}
