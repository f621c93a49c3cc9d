/*
 * One subscription in Sound's dispatch chain, which is a doubly linked list threaded through next
 * and prev. Each node carries the query, event name, listener, owner and priority that handlers
 * receive. Handlers read snapshots from entries through getEntry, and finish clears them after
 * each listener run. linkAfter and unlink keep both neighbours consistent, and cancel removes the
 * node from Sound's chain and from its query's list.
 */
package com.solvelix.wordstacks;

class EventNode {
    EventSink owner = null;
    EventQuery query = null;
    int priority = 0;
    String eventName = "";
    EventNode next = null;
    EventNode prev = null;
    EventSource listener = null;
    SnapshotList entries = (new SnapshotList()).self();
    boolean cancelled = false;

    /**
     * Places this node immediately before pos. The node first leaves any list it is in, takes over
     * pos's previous neighbour, and becomes pos.prev. With a null pos it ends up with both links
     * null; Sound.addNode relies on this to prepend at head.
     */
    public final int linkAfter(EventNode pos) {

        // Unlinking first makes the old neighbours point at each other rather than keep stale
        // links to this node.
        if (prev != null || next != null) {
            unlink();
        }

        if (pos != null) {

            if (pos.prev != null) {
                pos.prev.next = this;
                prev = pos.prev;
            }

            pos.prev = this;
        }

        next = pos;
        return 0;
    }

    /**
     * Index -1 selects the last snapshot. Any other out-of-range index, or -1 on an empty list,
     * gives null; for example, with 3 entries, -1 returns entries.get(2) and 3 returns null.
     */
    public final DataSnapshot getEntry(int index) {

        int count = entries.size();

        if (index == -1) {
            return (count != 0) ? entries.get(count - 1) : null;
        }

        return (index < 0 || index >= count) ? null : entries
                .get(index);
    }

    public final boolean isActive() {
        return true;
    }

    public final boolean isReady() {
        return true;
    }

    /**
     * Joins the two neighbours, then clears both links so a later linkAfter sees a detached node;
     * on a node that is already detached it changes nothing.
     */
    public final int unlink() {

        if (next != null) {
            next.prev = prev;
        }

        if (prev != null) {
            prev.next = next;
        }

        next = null;
        prev = null;
        return 0;
    }

    public final int prepare() {
        return 0;
    }

    /**
     * Sound.poll calls prepare, then the listener, then finish, so snapshots last only for one
     * listener call.
     */
    public final int finish() {

        entries.clear();
        return 0;
    }

    /**
     * Runs only while cancelled is false and leaves that flag as it is. Sound.unlinkNode defers
     * the chain removal if a dispatch is running, and query must be non-null.
     */
    public final int cancel() {

        if (!cancelled) {
            Sound.unlinkNode(this);
            query.addNode(this);
        }

        return 0;
    }

    public final int getEntryCount() {
        return entries.size();
    }

}
