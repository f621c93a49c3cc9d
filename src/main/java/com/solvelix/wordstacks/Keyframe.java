/*
 * Holds one animation keyframe: time, duration, action code, position, value and bit flags. load
 * reads them from single-letter JSON keys with 0 fallbacks, and copyFrom copies all seven fields.
 */
package com.solvelix.wordstacks;

class Keyframe {
    float time = 0f;
    float duration = 0f;
    int action = 0;
    float x = 0f;
    float y = 0f;
    float value = 0f;
    int flags = 0;

    /**
     * True when any bit of flag is also set in flags: flag 6 with flags 2 gives true.
     */
    public final boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }

    public final Keyframe copyFrom(Keyframe other) {
        time = other.time;
        action = other.action;
        duration = other.duration;
        x = other.x;
        y = other.y;
        value = other.value;
        flags = other.flags;
        return this;
    }

    public final Keyframe load(JsonObject other) {
        time = other.getFloat("t", 0f);
        action = other.getInt("a", 0);
        duration = other.getFloat("d", 0f);
        x = other.getFloat("x", 0f);
        y = other.getFloat("y", 0f);
        value = other.getFloat("v", 0f);
        flags = other.getInt("f", 0);
        return this;
    }

}
