package com.solvelix.wordstacks;

import java.util.HashMap;

/**
 * EntityCommands' event slots by event id.
 */
class ViewRegistry {
    HashMap<Integer, EventSlot> map = new HashMap<Integer, EventSlot>();

    /**
     * Returns null for an unknown id.
     */
    public final EventSlot find(int eventId) {
        return this.map.get(eventId);
    }

    /**
     * Returns true for a new id; an existing id only takes the new slot.
     */
    public final boolean register(int eventId, EventSlot slot) {
        return this.map.put(eventId, slot) == null;
    }

    /**
     * Returns the removed slot, or null when the id was not there.
     */
    public final EventSlot remove(int eventId) {
        return this.map.remove(eventId);
    }
}
