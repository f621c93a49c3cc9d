/*
 * Looks up an EventSlot by int key in the shared static viewRegistry and hands it events. A
 * missing slot is skipped silently, and the send methods return 0 either way. viewRegistry starts
 * null, so it must be set before any lookup. getOrCreate is the only method here that adds slots,
 * and finish is the only one that removes them.
 */
package com.solvelix.wordstacks;

/**
 * Static helpers that dispatch events to the slots kept in the view registry.
 */
class EntityCommands {

    /**
     * Passes the three events in order. The single-value senders below wrap their value in one
     * event and pass null for the other two.
     */
    static public int dispatchThree(int targetKey, Event paramsEvent, Event dataEvent, Event metaEvent) {
        EventSlot slot = EntityCommands.viewRegistry.find(targetKey);
        if (slot != null) slot.dispatch(paramsEvent, dataEvent, metaEvent);
        return 0;
    }

    static public int sendInt(int eventId, int value) {
        EventSlot slot = EntityCommands.viewRegistry.find(eventId);
        if (slot != null) slot.dispatch(Event.fromInt(value), null, null);
        return 0;
    }

    static public int sendBool(int eventId, boolean value) {
        EventSlot slot = EntityCommands.viewRegistry.find(eventId);
        if (slot != null) slot.dispatch(Event.ofFlag(value), null, null);
        return 0;
    }

    /**
     * Returns null when the key is absent and createIfNeeded is false.
     */
    static public EventSlot getOrCreate(int eventId, boolean createIfNeeded) {
        EventSlot slot = EntityCommands.viewRegistry.find(eventId);
        if (slot == null && createIfNeeded) {
            slot = EventSlot.create(eventId);
            EntityCommands.viewRegistry.register(eventId, slot);
        }
        return slot;
    }

    static public int sendString(int eventType, String message) {
        EventSlot slot = EntityCommands.viewRegistry.find(eventType);
        if (slot != null) slot.dispatch(Event.ofString(message), null, null);
        return 0;
    }

    static public int finish(int eventType) {
        EventSlot slot = EntityCommands.viewRegistry.remove(eventType);
        if (slot != null) slot.release();
        return 0;
    }

    /**
     * Forwards value to Event.releaseAll and does not touch the registry.
     */
    static public int setGlobalFloat(float value) {
        Event.releaseAll(value);
        return 0;
    }

    static ViewRegistry viewRegistry;
}
