/*
 * Static hub that drives database events and deferred callbacks from poll. Each poll runs the
 * queued DeferredCalls whose check passes, then walks the EventNode chain from head, handing each
 * node to its owner or its listener. During the walk, the dispatching flag diverts addNode and
 * unlinkNode into addQueue and removeQueue; these are replayed afterwards, so links never change
 * mid-iteration. handleEvent, run as a node listener, stores server time from the last snapshot
 * and restarts clock from it. callQueue, addQueue, removeQueue and clock must be assigned before
 * poll runs.
 */
package com.solvelix.wordstacks;

class Sound implements Pollable2, EventSource {
    static DbRef dbRef;
    static SessionBuilder session;
    /**
     * First node of the dispatch chain. addNode prepends, so the newest node is visited first.
     */
    static EventNode head;
    static boolean initialized;
    static boolean offsetPending;
    /**
     * True only inside poll's node walk, where chain changes must be queued.
     */
    static boolean dispatching;
    /**
     * Index of the last snapshot seen by handleEvent, also loaded into clock.
     */
    static int serverTime;
    /**
     * Browser.getCount() taken at the moment serverTime was last set.
     */
    static int startTime;
    static DeferredCallList callQueue;
    static SelectableWidget clock;
    static EventNodeList removeQueue;
    static EventNodeList addQueue;
    static Sound instance;
    static String pathPrefix;
    static boolean debugEnabled;
    static boolean hasPrefix;
    static int frameCount;
    // Whether db writes are held back; DbValueMover lifts it around its own writes and restores it.
    static boolean writesSuppressed;

    /**
     * Outside dispatch, advances head past node when it is the head, then detaches it. During
     * dispatch it only records the node, so the walk's node.next stays intact.
     */
    public static int unlinkNode(EventNode node) {

        if (dispatching) {
            removeQueue.add(node);
        } else {

            if (head == node) {
                head = node.next;
            }

            node.unlink();
        }

        return 0;
    }

    public static DbRef getDbRef() {
        return dbRef;
    }

    /**
     * With hasPrefix, both key and value get pathPrefix in front. For example, prefix "p/" turns
     * key "a" and value "b" into "p/a" and "p/b".
     */
    public static void writePreference(String key, String value) {

        DbValueMover binder;
        if (hasPrefix) {
            binder = new DbValueMover();
            key = pathPrefix + key;
            value = pathPrefix + value;
        } else {
            binder = new DbValueMover();
        }

        binder.bind(key, value, true);
    }

    public static boolean isTestMode() {
        return false;
    }

    /**
     * Prepends: node goes before the current head and becomes the new head.
     */
    public static int addNode(EventNode node) {

        if (dispatching) {
            addQueue.add(node);

        } else {
            node.linkAfter(head);
            head = node;
        }

        return 0;
    }

    @Override
    public final int handleEvent(EventQuery query, int eventType, String eventName, EventNode node) {

        initialized = true;
        serverTime = node.getEntry(-1).getIndex();
        clock.reset();
        startTime = Browser.getCount();
        clock.setSelection(serverTime);

        return 0;
    }

    @Override
    public final void poll() {

        frameCount++;

        if (isTestMode()) {

            if (dbRef == null) {
                dbRef = new DbRef().asRef();
                dbRef.flush();
            }

            if (session == null) {
                session = new SessionBuilder().build();
                session.start();
            }

            if (offsetPending) {
                offsetPending = false;
                dbRef.child(".info/serverTimeOffset").query().createNodeIfEnabled("value", instance, null, 0);
            }
        }

        int count = callQueue.size();

        // Run the deferred calls that are ready, newest first.
        if (count != 0) {
            // Iterating from the end lets removeAt(i) drop an entry without shifting the ones
            // still to visit.
            for (int i = count - 1; i >= 0; i--) {
                DeferredCall call = callQueue.get(i);
                if (call.isAlwaysTrue()) {
                    call.listener.resolve(call.source, call.tag, call.isAlsoTrue());
                    callQueue.removeAt(i);
                }
            }
        }

        if (head != null) {
            // Nodes added or removed while dispatching are queued and applied afterwards.
            dispatching = true;

            // node.next is read after the body, which is why unlinkNode only queues while
            // dispatching.
            for (EventNode node = head; node != null; node = node.next) {

                if (node.isActive()) {

                    // Ready nodes go to their owner, if any, and are then unlinked. Other nodes
                    // pass through prepare, the listener and finish, and stay linked unless
                    // cancelled is set.
                    if (node.isReady()) {
                        if (node.owner != null) {
                            node.owner.onEvent(node.query, node.priority,
                                    node.eventName, node);
                        }

                    } else {

                        node.prepare();
                        node.listener.handleEvent(node.query, node.priority,
                                node.eventName, node);
                        node.finish();

                        if (!node.cancelled) {
                            continue;
                        }
                    }

                    unlinkNode(node);
                }
            }

            dispatching = false;

            // Additions are replayed before removals, so a node both added and removed during one
            // walk ends up unlinked.
            while (!addQueue.isEmpty()) {
                addNode(addQueue.pop());
            }

            while (!removeQueue.isEmpty()) {
                unlinkNode(removeQueue.pop());
            }
        }
    }


}
