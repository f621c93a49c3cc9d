/*
 * Holds an ordered, growable list of event trackers with identity lookup, append, and removal that
 * shifts later items down.
 */
package com.solvelix.wordstacks;

class ItemList2 {
    EventTracker2[] items = new EventTracker2[0];
    int count = 0;
    static EventTracker2 nullItem = null;

    public final ItemList2 self() {
        return this;
    }

    public final boolean contains(EventTracker2 value) {
        for (int i = 0; i < count; i++)
            if (matches(items[i], value)) return true;
        return false;
    }

    /**
     * Matches by reference only, so two distinct tracker objects never match, whatever their
     * contents.
     */
    public final boolean matches(EventTracker2 a, EventTracker2 b) {
        return (a == b);
    }

    /**
     * Scans upward from startIndex and returns the first matching position, or -1 when there is
     * none.
     */
    public final int indexOf(EventTracker2 value, int startIndex) {
        for (int i = startIndex; i < count; i++)
            if (matches(items[i], value)) return i;
        return -1;
    }

    public final EventTracker2 get(int i) {
        return items[i];
    }

    public final int size() {
        return count;
    }

    public final void add(EventTracker2 value) {
        if (count == Utils.arrayLength(items))
            items = (EventTracker2[]) Utils.resizeArray(items, (count * 2) + 10, EventTracker2.class);

        items[count] = value;
        count++;
    }

    /**
     * Shifts each later item left by one and nulls the freed last slot. For example, removing
     * index 1 from [a, b, c] leaves [a, c] with count 2.
     */
    public final void removeAt(int index) {
        for (int i = index; i < (count - 1); i++)
            items[i] = items[i + 1];
        count--;
        items[count] = nullItem;
    }

    /**
     * Only the first occurrence is removed, and nothing happens when the value is absent.
     */
    public final void remove(EventTracker2 value) {
        int i = indexOf(value, 0);
        if (i != -1) removeAt(i);
    }
}
