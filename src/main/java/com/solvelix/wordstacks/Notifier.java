/*
 * Keeps undo and redo stacks of ChangeRecord objects in static state shared by all instances.
 * primaryQueue holds applied changes and secondaryQueue holds undone ones. recycleTop undoes the
 * newest applied change and moves it to secondaryQueue, and flushOne redoes the newest undone
 * change and moves it back. Each post method records a new change and empties secondaryQueue, so
 * redo is lost once a fresh edit arrives. The int, float, string and bool variants merge repeated
 * edits to the same key into the top record.
 */
package com.solvelix.wordstacks;

class Notifier implements Marker {
    /**
     * Static queues and the instance are never assigned here; they must be set before any static
     * method runs.
     */
    static boolean ready;
    static ChangeStack primaryQueue;
    static Notifier instance;
    static ChangeStack secondaryQueue;

    boolean forced;
    int level;
    int mode;
    boolean active;
    ConfigStub settings;

    String title = "";
    String subtitle = "";
    String message = "";
    String footer = "";

    boolean visible = false;
    boolean dirty = false;
    boolean locked = false;
    boolean enabled = false;

    LayerGroup primaryGroup = null;
    LayerGroup secondaryGroup = null;

    int count = 0;
    int slotIndex = 0;
    int retries = 0;

    float offsetX = 0f;
    float offsetY = 0f;
    float scale = 0f;

    String token = "";
    String label = "";
    boolean requested = false;
    ContentHolder holder = null;
    /**
     * lastNotifier and lastKey hold the selection that track updates and matches tests.
     */
    Notifier lastNotifier = null;
    String lastKey = "";

    public static boolean hasPending() {
        return !secondaryQueue.isEmpty();
    }

    public static boolean hasQueued() {
        return !primaryQueue.isEmpty();
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Redo step: the popped record is reapplied and returned to the applied stack; an empty stack
     * does nothing.
     */
    public static int flushOne() {
        ChangeRecord record = secondaryQueue.pop();
        if (record != null) {
            record.redo();
            primaryQueue.push(record);
        }
        return 0;
    }

    public static int clearQueues() {
        primaryQueue.clear();
        secondaryQueue.clear();
        return 0;
    }

    public static int setForced(boolean forced) {
        Notifier dialogManager = instance;
        if (dialogManager == null) {
            new Notifier().init();
            throw null;
        }
        // Only a true argument is written, so passing false never clears an earlier forced flag.
        if (forced) {
            dialogManager.forced = forced;
        }
        return 0;
    }

    /**
     * A command is always pushed as its own record and is never merged with the top record.
     */
    public static int postCommand(DialogListener callback) {
        ChangeRecord record = new ChangeRecord();
        record.initCommand(callback, callback.name, "", callback.toJson(null), "");
        primaryQueue.push(record);
        secondaryQueue.clear();
        return 0;
    }

    public static int postData(DialogListener callback, JsonObject json) {
        ChangeRecord record = new ChangeRecord();
        record.initJson(callback, callback.name, callback.toJson(null), json);
        primaryQueue.push(record);
        secondaryQueue.clear();
        return 0;
    }

    public static int postInt(DialogListener callback, int i) {
        // Merging example: the top record has key "volume" and oldInt 3. Posting 5 for "volume"
        // sets newInt to 5; posting 3 afterwards pops the record because the value is back where
        // it started.
        ChangeRecord record = primaryQueue.peek();
        // A different key, or an empty stack, starts a new record and discards the redo history.
        if (record == null || record.key.compareTo(callback.name) != 0) {
            ChangeRecord newRecord = new ChangeRecord();
            newRecord.init(callback, i, 0.0f, "");
            primaryQueue.push(newRecord);
            secondaryQueue.clear();
        } else if (record.oldInt == i) {
            primaryQueue.pop();
        } else {
            record.newInt = i;
        }
        return 0;
    }

    public static int postFloat(DialogListener callback, float f) {
        ChangeRecord record = primaryQueue.peek();
        if (record == null || record.key.compareTo(callback.name) != 0) {
            ChangeRecord newRecord = new ChangeRecord();
            newRecord.init(callback, 0, f, "");
            primaryQueue.push(newRecord);
            secondaryQueue.clear();
        } else if (record.oldFloat == f) {
            primaryQueue.pop();
        } else {
            record.newFloat = f;
        }
        return 0;
    }

    public static int postString(DialogListener callback, String str) {
        ChangeRecord record = primaryQueue.peek();
        if (record == null || record.key.compareTo(callback.name) != 0) {
            ChangeRecord newRecord = new ChangeRecord();
            newRecord.init(callback, 0, 0.0f, str);
            primaryQueue.push(newRecord);
            secondaryQueue.clear();
        } else if (record.oldText.compareTo(str) == 0) {
            primaryQueue.pop();
        } else {
            record.newText = str;
        }
        return 0;
    }

    public static int postBool(DialogListener callback, boolean z) {
        // Unlike the other variants, a bool that differs from oldBool leaves the existing record
        // unchanged; only a return to oldBool pops it.
        ChangeRecord record = primaryQueue.peek();
        if (record == null || record.key.compareTo(callback.name) != 0) {
            ChangeRecord newRecord = new ChangeRecord();
            newRecord.init(callback, 0, 0.0f, "");
            primaryQueue.push(newRecord);
            secondaryQueue.clear();
        } else if (record.oldBool == z) {
            primaryQueue.pop();
        }
        return 0;
    }

    /**
     * Undo step: the newest applied record is reverted and kept on secondaryQueue so flushOne can
     * redo it.
     */
    public static int recycleTop() {
        ChangeRecord record = primaryQueue.pop();
        if (record != null) {
            record.undo();
            secondaryQueue.push(record);
        }
        return 0;
    }

    public final Notifier init() {
        SessionHolder.getInstance().load("metadata/");
        throw null;
    }

    /**
     * An empty lastKey matches every callback of the tracked owner; otherwise the keys must
     * compare equal.
     */
    public final boolean matches(DialogListener callback) {
        return callback.owner == this.lastNotifier
                && (this.lastKey.length() == 0 || callback.getKey().compareTo(this.lastKey) == 0);
    }

    /**
     * Toggles the selection. For a mode 5 owner, the owner and key are stored, and a repeat call
     * with the same pair clears them. For other owners only the owner is stored, with an empty
     * key, and a repeat call for the same owner clears it. A null callback clears as well.
     */
    public final int track(DialogListener callback) {
        if (callback != null) {
            Notifier notifier = callback.owner;
            if (notifier.mode == 5) {
                if (this.lastNotifier != notifier || this.lastKey.compareTo(callback.getKey()) != 0) {
                    this.lastNotifier = callback.owner;
                    this.lastKey = callback.getKey();
                    return 0;
                }
            } else {
                if (this.lastNotifier != notifier) {
                    this.lastNotifier = notifier;
                    this.lastKey = "";
                    return 0;
                }
            }
        }
        this.lastNotifier = null;
        this.lastKey = "";
        return 0;
    }

    /**
     * A removed node keeps its records on both stacks; nothing is posted for it.
     */
    public static int notifyRemoved(DialogListener callback) {
        return 0;
    }
}
