package com.solvelix.wordstacks;

/**
 * One timed step of a movie node (a SceneNode's element, which WidgetNode fires): when it starts,
 * how long it runs, its kind, its target point, its value and its flags. Read from the short JSON
 * keys a Keyframe reads (t, a, d, x, y, v, f); missing keys load as 0.
 */
class ElementData {
    float time = 0f;
    float duration = 0f;
    int action = 0;
    float targetX = 0f;
    float targetY = 0f;
    float value = 0f;
    int flags = 0;

    /**
     * True if any bit of flag is set.
     */
    public final boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }

    public final ElementData copyFrom(ElementData other) {
        time = other.time;
        action = other.action;
        duration = other.duration;
        targetX = other.targetX;
        targetY = other.targetY;
        value = other.value;
        flags = other.flags;
        return this;
    }

    public final ElementData readFrom(JsonObject json) {
        time = json.getFloat("t", 0f);
        action = json.getInt("a", 0);
        duration = json.getFloat("d", 0f);
        targetX = json.getFloat("x", 0f);
        targetY = json.getFloat("y", 0f);
        value = json.getFloat("v", 0f);
        flags = json.getInt("f", 0);
        return this;
    }

    /**
     * The name SceneNode's loader reads its steps with (Keyframe's): readFrom.
     */
    public final ElementData load(JsonObject json) {
        return readFrom(json);
    }
}
