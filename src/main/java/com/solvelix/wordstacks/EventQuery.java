/*
 * Holds the event nodes registered against one database reference and cancels them in bulk.
 * cancelMatching chooses nodes by event name and listener, and each cancel takes the node out of
 * both this list and Sound's chain. createNodeIfEnabled gates node creation on Sound.debugEnabled.
 */
package com.solvelix.wordstacks;

class EventQuery {
    DbRef ref = null;
    EventNodeList nodes = (new EventNodeList()).self();

    /**
     * Removes node from this query's list; EventNode.cancel calls it so a cancelled node is no
     * longer matched here.
     */
    public final int addNode(EventNode node) {
        nodes.remove(node);
        return 0;
    }

    /**
     * Three modes: an empty eventName cancels every live node; a non-empty name with a null
     * listener cancels every node with that name; a name plus a listener cancels only nodes
     * matching both. For example, ("value", null) cancels all "value" nodes whatever their
     * listener.
     */
    public final int cancelMatching(String eventName, EventSource listener) {

        int count = nodes.size();

        if (eventName.compareTo("") == 0) {

            // Walks backwards because each cancel removes its node from nodes; a forward loop
            // would skip the element that shifts into the removed slot.
            for (int i = count - 1; i >= 0; i--) {

                EventNode node = nodes.get(i);
                if (!node.cancelled) {
                    node.cancel();
                }
            }
        } else if (listener == null) {

            for (int i = count - 1; i >= 0; i--) {
                EventNode node = nodes.get(i);

                if (!node.cancelled && node.eventName.compareTo(eventName) == 0) {
                    node.cancel();
                }
            }
        } else {

            for (int i = count - 1; i >= 0; i--) {

                EventNode node = nodes.get(i);
                if (!node.cancelled && node.eventName.compareTo(eventName) == 0){
                    // The listener is matched by reference identity, not by equals.
                    if (node.listener == listener) {
                        node.cancel();
                    }
                }
            }
        }

        return 0;
    }

    public final EventNode createNode(String eventName, EventSource listener,
            EventSink owner, int priority) {
        return null;
    }

    public final EventQuery setRef(DbRef ref) {
        this.ref = ref;
        return this;
    }

    /**
     * Calls createNode only when Sound.debugEnabled is set, discards what it returns, and returns
     * null in both cases.
     */
    public final EventNode createNodeIfEnabled(String eventName,
            EventSource listener, EventSink owner, int priority) {
        if (Sound.debugEnabled) {
            createNode(eventName, listener, owner, priority);
        }
        return null;
    }
}
