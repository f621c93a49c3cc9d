package com.solvelix.wordstacks;

/**
 * A named event of a SkeletonData, which animations fire by name.
 */
class EventData {
    String name;

    EventData() {
        this.name = "";
    }

    public final EventData setName(String name) {
        if (name.length() == 0) {
            TextResetter error = new TextResetter();
            error.resetText("name cannot be empty.");
            throw error;
        }
        this.name = name;
        return this;
    }
}
