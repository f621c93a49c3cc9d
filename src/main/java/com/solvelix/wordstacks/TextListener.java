package com.solvelix.wordstacks;

/**
 * One owner's subscriptions to event ids. Each id it listens to gets the owner added to that
 * id's EventSlot, so events sent to the id reach the owner's handle. release drops every
 * subscription it still holds.
 */
class TextListener {
    ActionHandler owner;
    IntList events;

    TextListener() {
        this.owner = null;
        IntList list = new IntList();
        list.self();
        this.events = list;
    }

    public static TextListener create(ActionHandler owner) {
        TextListener listener = new TextListener();
        listener.owner = owner;
        return listener;
    }

    /**
     * Listening twice to the same id adds the owner once.
     */
    public final int listen(int eventId) {
        for (int i = 0; i < this.events.size(); i++) {
            if (this.events.get(i) == eventId) {
                return 0;
            }
        }
        this.events.add(eventId);
        EntityCommands.getOrCreate(eventId, true).addHandler(this.owner);
        return 0;
    }

    public final int unregister(int eventId) {
        int count = this.events.size();
        for (int i = 0; i < count; i++) {
            if (this.events.get(i) == eventId) {
                // The last id takes the freed place.
                this.events.set(i, this.events.get(count - 1));
                this.events.pop();
                EventSlot slot = EntityCommands.getOrCreate(eventId, false);
                if (slot != null) {
                    slot.removeHandler(this.owner);
                }
                return 0;
            }
        }
        return 0;
    }

    public final int release() {
        while (!this.events.isEmpty()) {
            int eventId = this.events.pop();
            EventSlot slot = EntityCommands.getOrCreate(eventId, false);
            if (slot != null) {
                slot.removeHandler(this.owner);
            }
        }
        return 0;
    }
}
