package com.solvelix.wordstacks;

/**
 * One undoable change of a DialogListener's value, kept on Notifier's change stacks. It holds the
 * value before the change (old...) and after it (new...); undo puts the old value back, redo the
 * new one, through the setter of the listener's kind (MetaData kinds: 0 string, 1 bool, 2 int,
 * 3 float, 4 color). Object changes keep the listener's data before and after as JSON.
 */
class ChangeRecord {
    DialogListener target = null;
    String key = "";
    int oldInt = 0;
    int newInt = 0;
    float oldFloat = 0.0f;
    float newFloat = 0.0f;
    String oldText = "";
    String newText = "";
    boolean oldBool = false;
    boolean newBool = false;
    JsonObject oldJson = null;
    JsonObject newJson = null;

    /**
     * A value change: the old value is read from the listener now. A bool change flips the flag.
     */
    public final ChangeRecord init(DialogListener callback, int i, float f, String s) {
        this.target = callback;
        this.key = callback.getName();
        this.oldInt = callback.getIntValue();
        this.newInt = i;
        this.oldFloat = callback.getFloatValue();
        this.newFloat = f;
        this.oldText = callback.getStringOrEmpty();
        this.newText = s;
        this.oldBool = callback.getBoolValue();
        this.newBool = !this.oldBool;
        return this;
    }

    /**
     * A command on an object: its data before the command is kept, so undo can restore it.
     */
    public final ChangeRecord initCommand(DialogListener callback, String key, String oldText, JsonObject before, String newText) {
        this.target = callback;
        this.key = key;
        this.oldText = oldText;
        this.newText = newText;
        this.oldJson = before;
        this.newJson = null;
        return this;
    }

    /**
     * Object data replaced: before and after are both kept.
     */
    public final ChangeRecord initJson(DialogListener callback, String key, JsonObject before, JsonObject after) {
        this.target = callback;
        this.key = key;
        this.oldJson = before;
        this.newJson = after;
        return this;
    }

    public final int undo() {
        return apply(this.oldInt, this.oldFloat, this.oldText, this.oldBool, this.oldJson);
    }

    public final int redo() {
        return apply(this.newInt, this.newFloat, this.newText, this.newBool, this.newJson);
    }

    public final int apply(int i, float f, String s, boolean b, JsonObject json) {
        DialogListener callback = this.target;
        if (callback == null) {
            return 0;
        }
        if (this.oldJson != null || this.newJson != null) {
            if (json != null) {
                callback.applyValue(json);
            }
            return 0;
        }
        switch (callback.getType()) {
            case 0:
                callback.setStringValue(s);
                break;
            case 1:
                callback.setBoolValue(b);
                break;
            case 2:
            case 4:
                callback.setIntValue(i);
                break;
            case 3:
                callback.setFloatValue(f);
                break;
        }
        return 0;
    }
}
