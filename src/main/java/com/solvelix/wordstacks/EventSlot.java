/*
 * Holds the handler list for one event id and calls every handler on dispatch, taking slots and
 * spare lists from two static pools. While dispatchDepth is above zero, addHandler and
 * removeHandler queue into pendingAdditions and pendingRemovals instead of editing handlers, so
 * the dispatch loop walks an unchanged list. After the loop the queued removals are applied first,
 * then the additions, and both lists go back to listPool. release returns any queued lists and the
 * slot itself to the pools, and create reuses them.
 */
package com.solvelix.wordstacks;

class EventSlot {
    HandlerList handlers;
    /**
     * Depth of dispatch calls now running; while it is above zero, handler edits are queued.
     */
    int dispatchDepth;
    /**
     * Handlers queued for removal during dispatch; null when there are none, and taken from
     * listPool on first use.
     */
    HandlerList pendingRemovals;
    int eventId;
    HandlerList pendingAdditions;
    static EventSlotStack pool;
    static HandlerListPool listPool;

    EventSlot() {
        this.handlers = new HandlerList().init();
        this.dispatchDepth = 0;
        this.pendingRemovals = null;
        this.eventId = 0;
        this.pendingAdditions = null;
    }

    public static EventSlot create(final int eventId) {
        EventSlot eventSlot;
        if (EventSlot.pool.isEmpty()) {
            eventSlot = new EventSlot().init();
        }
        else {
            eventSlot = EventSlot.pool.pop();
        }
        // eventId is assigned on every create, whether the slot is new or recycled.
        eventSlot.eventId = eventId;
        return eventSlot;
    }

    public final int addHandler(final ActionHandler actionHandler) {
        // While dispatching, changes are queued and applied afterwards.
        if (this.dispatchDepth > 0) {
            if (this.pendingAdditions == null) {
                this.pendingAdditions = this.obtainList();
            }
            this.pendingAdditions.add(actionHandler);
        }
        else {
            this.handlers.add(actionHandler);
        }
        return 0;
    }

    public final int dispatch(final Event event, final Event event2, final Event event3) {
        // size is read once before the loop, which holds because edits made by handlers are
        // queued, not applied, while the depth is raised.
        ++this.dispatchDepth;
        for (int i = 0, size = this.handlers.size(); i < size; ++i) {
            this.handlers.get(i).handle(this.eventId, event, event2, event3);
        }
        --this.dispatchDepth;
        // Removals are applied before additions, so a handler both removed and added during one
        // dispatch ends up registered.
        if (this.pendingRemovals != null) {
            for (int j = 0, size = this.pendingRemovals.size(); j < size; ++j) {
                this.removeHandler(this.pendingRemovals.get(j));
            }
            this.recycleList(this.pendingRemovals);
            this.pendingRemovals = null;
        }
        if (this.pendingAdditions != null) {
            for (int k = 0, size = this.pendingAdditions.size(); k < size; ++k) {
                this.addHandler(this.pendingAdditions.get(k));
            }
            this.recycleList(this.pendingAdditions);
            this.pendingAdditions = null;
        }
        return 0;
    }

    public final int release() {
        if (this.pendingRemovals != null) {
            this.recycleList(this.pendingRemovals);
            this.pendingRemovals = null;
        }
        if (this.pendingAdditions != null) {
            this.recycleList(this.pendingAdditions);
            this.pendingAdditions = null;
        }
        this.eventId = 0;
        EventSlot.pool.push(this);
        return 0;
    }

    public final HandlerList obtainList() {
        if (EventSlot.listPool.isEmpty()) {
            return new HandlerList().init();
        }
        return EventSlot.listPool.pop();
    }

    public final int removeHandler(final ActionHandler actionHandler) {
        // An empty list returns early, so finish is not reported a second time.
        if (this.handlers.isEmpty()) {
            return 0;
        }
        if (this.dispatchDepth > 0) {
            if (this.pendingRemovals == null) {
                this.pendingRemovals = this.obtainList();
            }
            this.pendingRemovals.add(actionHandler);
        }
        else {
            this.handlers.remove(actionHandler);
            if (this.handlers.isEmpty()) {
                EntityCommands.finish(this.eventId);
            }
        }
        return 0;
    }

    public final void recycleList(final HandlerList list) {
        if (list == null) {
            return;
        }
        list.clear();
        EventSlot.listPool.push(list);
    }

    public final EventSlot init() {
        return this;
    }
}
