/*
 * Keeps display nodes in a list ordered by each node's tag and lets callers attach, remove and
 * reposition them. While pauseAll or pauseAround walk the list and call each node, the dispatching
 * flag is set, so each of the seven mutators records an opcode and its arguments through enqueue
 * instead of acting. flushCommands replays those records once the walk ends and the flag is clear
 * again. Command lists and slots come from two static pools shared by all managers and go back to
 * them after replay. A node's pendingList field marks which manager holds it, and the methods
 * ignore nodes marked for another one.
 */
package com.solvelix.wordstacks;

class NodeManager {
    /**
     * enqueue takes lists from this pool and flushCommands returns them, so it must be non-null
     * before the first operation is queued.
     */
    static CommandListPool commandPool;
    static CommandList2 commandObjectPool;

    CircularList nodes;
    /**
     * True only while pauseAll or pauseAround are walking the list.
     */
    boolean dispatching;
    /**
     * Null when nothing has been queued since the last flush.
     */
    CommandList2 pending;

    NodeManager() {
        CircularList l = new CircularList();
        l.self();
        nodes = l;
        dispatching = false;
        pending = null;
    }

    public final int attach(DisplayNode node) {
        if (dispatching) {
            enqueue(1, node, null, false, 0, 0);
            return 0;
        }
        // Already held here, so attaching again adds no duplicate entry.
        if (node.pendingList == this) {
            return 0;
        }
        DisplayNode match = null;
        // Scans from last() through next() for the first node whose tag is no greater than the new
        // one and places the node beside it. If no node qualifies, the node is placed beside
        // first() instead. For example, with tags 9, 7 and 4 met in that order and a new tag of 5,
        // the match is the node tagged 4.
        ListNode3 n = nodes.last();
        if (n != null) {
            while (true) {
                DisplayNode cur = n.getData();
                if (cur.tag <= node.tag) {
                    match = cur;
                    break;
                }
                n = n.next();
                if (n == null) {
                    break;
                }
            }
        }
        if (match == null) {
            nodes.moveNode(node.poolGroup, nodes.first(), true);
        } else {
            nodes.moveNode(node.poolGroup, match.poolGroup, false);
        }

        // Membership is marked here because move, remove and the others ignore any node whose
        // pendingList is not this manager.
        node.pendingList = this;
        node.requestRefresh();
        node.releaseGroup();
        return 0;
    }

    public final int removeAll() {
        if (dispatching) {
            enqueue(7, null, null, false, 0, 0);
            return 0;
        }
        // Each remove unlinks the first node, so the loop ends once the list is empty. Dispatching
        // is false here, so remove acts at once.
        while (nodes.size() > 0) {
            remove(nodes.firstValue());
        }
        return 0;
    }

    // Queues an operation requested while the nodes are being dispatched.
    public final int enqueue(int opcode, DisplayNode n1, DisplayNode n2, boolean flag, int p1, int p2) {
        // The first deferred operation of a dispatch takes a list from the pool, or builds one
        // when the pool is empty. Later operations append to that list.
        if (pending == null) {
            if (commandPool.isEmpty()) {
                CommandList2 c = new CommandList2();
                c.init();
                pending = c;
            } else {
                CommandList2 c = commandPool.pop();
                pending = c;
            }
        }

        Slot3 slot;
        // p1 is what flushCommands later reads back as count, the target tag for move.
        if (commandObjectPool.size() > 0) {
            slot = commandObjectPool.pop();
            slot.set(opcode, n1, n2, flag, p1, p2);
        } else {
            slot = new Slot3();
            slot.setAndReturn(opcode, n1, n2, flag, p1, p2);
        }
        pending.add(slot);
        return 0;
    }

    public final int stopAll() {
        for (ListNode3 n = nodes.first(); n != null; n = n.prev()) {
            n.getData().releaseGroup();
        }
        return 0;
    }

    public final boolean isEmpty() {
        return nodes.isEmpty();
    }

    public final int getTopValue() {
        DisplayNode node = nodes.firstValue();
        if (node != null) {
            return node.getTag();
        }
        return 0;
    }

    public final int getBottomValue() {
        DisplayNode node = nodes.lastValue();
        if (node != null) {
            return node.getTag();
        }
        return 0;
    }

    public final int resetAll() {
        for (ListNode3 n = nodes.first(); n != null; n = n.prev()) {
            n.getData().invalidate(false);
        }
        return 0;
    }

    public final int move(DisplayNode node, int tag) {
        if (dispatching) {
            enqueue(3, node, null, false, tag, 0);
            return 0;
        }
        if ((node == null) || (node.pendingList != this)) {
            return 0;
        }
        // The tag changes even when the node stays where it is.
        node.setTag(tag);
        DisplayNode match = null;
        ListNode3 n = nodes.last();
        if (n != null) {
            while (true) {
                DisplayNode cur = n.getData();
                if (cur.tag <= tag) {
                    match = cur;
                    break;
                }
                n = n.next();
                if (n == null) {
                    break;
                }
            }
        }
        // The scan stopped at the node itself, so it is already in place and no refresh is
        // requested.
        if (match == node) {
            return 0;
        }
        if (match == null) {
            nodes.moveNode(node.poolGroup, nodes.first(), true);
        } else {
            nodes.moveNode(node.poolGroup, match.poolGroup, false);
        }
        node.requestRefresh();
        node.releaseGroup();
        return 0;
    }

    public final int moveAfter(DisplayNode a, DisplayNode b, boolean flag) {
        if (dispatching) {
            enqueue(4, a, b, flag, 0, 0);
            return 0;
        }
        if (a == b) {
            return 0;
        }
        if ((a == null) || (a.pendingList != this)) {
            return 0;
        }
        if ((b == null) || (b.pendingList != this)) {
            return 0;
        }
        // a takes b's tag and is placed beside b, with flag inverted before it is passed to
        // moveNode.
        a.setTag(b.getTag());
        nodes.moveNode(a.poolGroup, b.poolGroup, !flag);
        a.requestRefresh();
        a.releaseGroup();
        return 0;
    }

    public final int moveToFirst(DisplayNode node) {
        if (dispatching) {
            enqueue(6, node, null, false, 0, 0);
            return 0;
        }
        if ((node == null) || (node.pendingList != this)) {
            return 0;
        }
        // Taking the first node's tag keeps the tags in order at the node's new position.
        node.setTag(getTopValue());
        nodes.moveNode(node.poolGroup, nodes.first(), true);
        node.requestRefresh();
        node.releaseGroup();
        return 0;
    }

    public final int moveToLast(DisplayNode node) {
        if (dispatching) {
            enqueue(5, node, null, false, 0, 0);
            return 0;
        }
        if ((node == null) || (node.pendingList != this)) {
            return 0;
        }
        node.setTag(getBottomValue());
        nodes.moveNode(node.poolGroup, nodes.last(), false);
        node.requestRefresh();
        node.releaseGroup();
        return 0;
    }

    public final int refreshAll() {
        for (ListNode3 n = nodes.first(); n != null; n = n.prev()) {
            n.getData().requestRefresh();
        }
        return 0;
    }

    public final int remove(DisplayNode node) {
        if (dispatching) {
            enqueue(2, node, null, false, 0, 0);
            return 0;
        }
        // Clearing pendingList lets the node be attached again later.
        if (node.pendingList == this) {
            node.poolGroup.unlink();
            node.pendingList = null;
        }
        return 0;
    }

    public final int pauseAll() {
        // Nodes that change the list from inside addToStage only queue the change, so the list
        // being walked is not altered.
        dispatching = true;
        for (ListNode3 n = nodes.first(); n != null; n = n.prev()) {
            n.getData().addToStage();
        }
        dispatching = false;

        CommandList2 c = pending;
        // An empty pending list stays in place for the next dispatch instead of being flushed.
        if ((c != null) && !c.isEmpty()) {
            flushCommands();
        }
        return 0;
    }

    // Dispatches nodes with a negative tag, then the given node, then the rest.
    public final int pauseAround(DisplayNode node) {
        dispatching = true;
        ListNode3 n = nodes.first();
        if (n != null) {
            while (true) {
                DisplayNode cur = n.getData();
                // Stops at the first non-negative tag with n still on that node, so the second
                // loop starts from it. If every tag is negative, n ends null and the second loop
                // is skipped.
                if (cur.tag >= 0) break;
                cur.addToStage();
                n = n.prev();
                if (n == null) break;
            }
        }
        node.refreshClip();
        if (n != null) {
            while (true) {
                n.getData().addToStage();
                n = n.prev();
                if (n == null) break;
            }
        }
        dispatching = false;
        if (pending != null) {
            flushCommands();
        }
        return 0;
    }

    // Replays the operations queued during dispatch and returns the slots to their pools.
    public final int flushCommands() {
        // Requires pending to be non-null. Each replayed call acts directly because dispatching is
        // already false. Opcodes 1 to 7 map to attach, remove, move, moveAfter, moveToLast,
        // moveToFirst and removeAll, the same values the mutators pass to enqueue.
        CommandList2 c = pending;
        int size = c.size();
        for (int i = 0; i < size; i++) {
            Slot3 s = c.get(i);
            int op = s.index;
            if (op == 1) {
                attach(s.first);
            } else if (op == 2) {
                remove(s.first);
            } else if (op == 3) {
                move(s.first, s.count);
            } else if (op == 4) {
                moveAfter(s.first, s.second, s.flag);
            } else if (op == 5) {
                moveToLast(s.first);
            } else if (op == 6) {
                moveToFirst(s.first);
            } else if (op == 7) {
                removeAll();
            }
            s.clear();
            NodeManager.commandObjectPool.add(s);
        }
        pending.clear();
        commandPool.push(pending);
        pending = null;
        return 0;
    }

    public final NodeManager asController() {
        return this;
    }
}
