/*
 * Pooled tagged value: bits records which fields are set (int 1, float 2, string 4, handle 8, flag
 * 16, object 32), and each getter returns its field only when its bit is on, otherwise 0, false,
 * "" or null. Every factory goes through acquire, which reuses an event from pool or allocates
 * one, and also records it in active. releaseAll returns all active events to pool with bits
 * cleared, so an event must not be kept past that call. The value fields themselves are not reset;
 * the cleared bits hide their stale contents from the getters.
 */
package com.solvelix.wordstacks;

class Event {
    float floatValue = 0.0f;
    String stringValue = "";
    int intValue = 0;
    /**
     * Starts at 0 and is cleared only by releaseAll; setters only ever add bits.
     */
    int bits = 0;
    boolean flag = false;

    Object objectValue = null;
    /**
     * Released events waiting to be reused by acquire.
     */
    static Event2Stack pool = new Event2Stack();

    /**
     * Every event handed out by acquire since the last releaseAll.
     */
    static Event2Stack active = new Event2Stack();

    public static Event ofFlag(boolean value) {
        var event = acquire();
        event.setFlag(value);
        return event;
    }

    public static Event fromInt(int value) {
        var event = acquire();
        event.setInt(value);
        return event;
    }

    public static Event ofFloat(float value) {
        var event = acquire();
        event.setFloat(value);
        return event;
    }

    public static Event ofString(String value) {
        var event = acquire();
        event.setString(value);
        return event;
    }

    public static Event ofValue(Vector2 value) {
        var event = acquire();
        event.setHandleValue(value);
        return event;
    }

    /**
     * Sets three bits, so hasInt, hasFloat and hasString all return true.
     */
    public static Event ofAll(int intValue, float floatValue, String stringValue) {
        var event = acquire();
        event.setInt(intValue);
        event.setFloat(floatValue);
        event.setString(stringValue);
        return event;
    }

    public static Event ofObject(Object value) {
        var event = acquire();
        event.setObject(value);
        return event;
    }

    /**
     * The generic form that most callers use: the argument's type picks the field that is set.
     */
    public static Event of(int value) {
        return fromInt(value);
    }

    public static Event of(float value) {
        return ofFloat(value);
    }

    public static Event of(String value) {
        return ofString(value);
    }

    public static Event of(boolean value) {
        return ofFlag(value);
    }

    /**
     * A new event has bits 0, and a reused one had its bits cleared on release, so either reports
     * no fields until a setter runs.
     */
    public static Event acquire() {
        Event event;
        if (pool.isEmpty()) {
            event = new Event();
            event.self();
        } else {
            event = pool.pop();
        }
        active.push(event);
        return event;
    }

    /**
     * Afterwards active is empty; a caller still holding one of these events sees no fields, and
     * the next acquire may hand the same object out again.
     */
    public static int releaseAll(float dt) {
        while (!active.isEmpty()) {
            var event = active.pop();
            event.bits = 0;
            pool.push(event);
        }
        return 0;
    }

    public final int setHandle(Vector2 value) {
        bits |= 8;
        return 0;
    }

    public final int setHandleValue(Vector2 value) {
        bits |= 8;
        return 0;
    }

    public final int setFlag(boolean value) {
        flag = value;
        bits |= 16;
        return 0;
    }

    public final int setFloat(float value) {
        floatValue = value;
        bits |= 2;
        return 0;
    }

    public final boolean getFlag() {
        if (hasFlag()) {
            return flag;
        }
        return false;
    }

    public final float getFloat() {
        if (hasFloat()) {
            return floatValue;
        }
        return 0;
    }

    public final int getInt() {
        if (hasInt()) {
            return intValue;
        }
        return 0;
    }

    public final Object getObject() {
        if (hasObject()) {
            return objectValue;
        }
        return null;
    }

    public final String getString() {
        if (hasString()) {
            return stringValue;
        }
        return "";
    }

    public final int setInt(int value) {
        intValue = value;
        bits |= 1;
        return 0;
    }

    public final boolean hasFlag() {
        return (bits & 16) != 0;
    }

    public final boolean hasFloat() {
        return (bits & 2) != 0;
    }

    public final boolean hasInt() {
        return (bits & 1) != 0;
    }

    public final boolean hasObject() {
        return (bits & 32) != 0;
    }

    public final boolean hasString() {
        return (bits & 4) != 0;
    }

    public final int setObject(Object value) {
        objectValue = value;
        bits |= 32;
        return 0;
    }

    public final int setString(String value) {
        stringValue = value;
        bits |= 4;
        return 0;
    }

    public final int setFloatValue(float value) {
        bits |= 2;
        floatValue = value;
        return 0;
    }

    public final Event self() {
        return this;
    }
}
