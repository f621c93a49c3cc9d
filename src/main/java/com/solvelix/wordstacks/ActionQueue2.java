/*
 * Hands out integer ids for Widget actions from two IdRangeSet pools and keeps each queued widget
 * in a map keyed by its id. enqueue goes through the shared static instance. Ids are taken from
 * the back pool, and once that pool reports empty the two pools trade places. cancel hands an id
 * back to the front pool, but only if a widget is stored under it.
 */
package com.solvelix.wordstacks;

class ActionQueue2 {

    public final ActionQueue2 getSelf() {
        return this;
    }

    public static int enqueue(Widget e) {
        ActionQueue2 i = ActionQueue2.instance;
        return i.append(e);
    }

    public static int cancel(int id) {
        if(instance.pending.get(id) != null) {
            instance.front.releaseId(id);
        }
        return 0;
    }

    public final int append(Widget e) {
        int i = back.allocateId();

        // Ids of 32766 and above are still returned but no widget is stored for them, so cancel
        // never releases them.
        if (i < 32766) {
            pending.put(i, e);
        }

        // swap the two id pools once the active one is used up
        if(back.isEmpty()) {
            IdRangeSet temp;
            temp = back;
            back = front;
            front = temp;
        }
        return i;
    }

    ActionQueue2() {
        {
            NodeMap comparatorNode = new NodeMap();
            comparatorNode.init();
            this.pending = comparatorNode;
        }

        {
            IdRangeSet queue = new IdRangeSet();
            queue.initialize(false);
            this.front = queue;
        }

        {
            IdRangeSet queue = new IdRangeSet();
            queue.initialize(true);
            this.back = queue;
        }
    }

    /**
     * pending is a NodeMap created by init, while front and back are IdRangeSets initialized with
     * false and true respectively.
     */
    NodeMap pending;
    IdRangeSet front;
    IdRangeSet back;

    static ActionQueue2 instance;
}
