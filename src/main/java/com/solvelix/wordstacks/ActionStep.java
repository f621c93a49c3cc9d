/*
 * Holds one typed write to the database reference from Sound.getDbRef and can perform it in two
 * variants. A configure method copies the rule and values from a DialogListener. execute then
 * writes the first set of values and executeFallback the alternate set, each picking the setter
 * from rule.kind: 0 string, 1 boolean, 2 and 4 int, 3 float, and 5 JSON with an optional linked
 * key and second key. A write whose key is empty is skipped, and both methods return 0 on every
 * path.
 */
package com.solvelix.wordstacks;

class ActionStep {
    MetaData rule = null;
    String targetKey = "";
    int intValue = 0;
    int repeatCount = 0;
    float amount = 0.0f;
    float ratio = 0.0f;
    String textValue = "";
    String altText = "";
    boolean flag = false;
    String linkKey = "";
    JsonObject callback = null;
    String linkText = "";
    String secondKey = "";
    JsonObject secondCallback = null;

    /**
     * rule must be set by a configure method first; otherwise reading rule.kind throws
     * NullPointerException.
     */
    public final int execute() {
        int i = this.rule.kind;
        if (i == 2) {
            if (this.targetKey.length() == 0) {
                return 0;
            }
        } else if (i != 4) {
            if (i == 3) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setFloat(this.amount, null, 0);
                }
                return 0;
            } else if (i == 1) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setBoolean(this.flag, null, 0);
                }
                return 0;
            } else if (i == 0) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setString(this.textValue, null, 0);
                }
                return 0;
            } else if (i == 5) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setJson(this.callback, null, 0);
                }
                if (this.linkKey.length() != 0) {
                    Sound.getDbRef().child(this.linkKey).removeValue(null, 0);
                }
                if (this.secondKey.length() != 0) {
                    Sound.getDbRef().child(this.secondKey).setJson(this.callback, null, 0);
                }
                return 0;
            } else {
                return 0;
            }
        } else if (this.targetKey.length() == 0) {
            return 0;
        }
        // Reached only for kinds 2 and 4 with a non-empty targetKey; kinds outside 0 to 5 return
        // earlier without writing.
        Sound.getDbRef().child(this.targetKey).setInt(this.intValue, null, 0);
        return 0;
    }

    /**
     * Example: for kind 3 with widget.floatValue 0.5 and amount 0.8, execute writes 0.5 and
     * executeFallback writes 0.8 to widget.path. The int parameter goes to repeatCount, while the
     * field intValue comes from the widget; kind 1 stores only the flag, which executeFallback
     * negates.
     */
    public final ActionStep configureTimed(DialogListener widget, int intValue, float amount, String textValue) {
        this.rule = widget.definition;
        this.targetKey = widget.path;
        int i = this.rule.kind;
        if (i == 2 || i == 4) {
            this.intValue = widget.intValue;
            this.repeatCount = intValue;
        } else if (i == 3) {
            this.amount = widget.floatValue;
            this.ratio = amount;
        } else if (i == 0) {
            this.textValue = widget.stringValue;
            this.altText = textValue;
        } else if (i == 1) {
            this.flag = widget.boolValue;
        }
        return this;
    }

    /**
     * Leaves targetKey and linkKey unchanged, so on a new instance every targetKey write is
     * skipped and kind 5 writes only secondKey.
     */
    public final ActionStep configureNamed(DialogListener widget, String secondKey, JsonObject callback, JsonObject secondCallback) {
        this.rule = widget.definition;
        this.secondKey = secondKey;
        this.callback = callback;
        this.secondCallback = secondCallback;
        return this;
    }

    /**
     * Does not set secondKey, so on a new instance the kind 5 second-key writes are skipped.
     */
    public final ActionStep configureLinked(DialogListener widget, String targetKey, String linkKey, JsonObject callback, String linkText) {
        this.rule = widget.definition;
        this.targetKey = targetKey;
        this.linkKey = linkKey;
        this.callback = callback;
        this.linkText = linkText;
        return this;
    }

    public final int executeFallback() {
        int i = this.rule.kind;
        if (i == 2) {
            if (this.targetKey.length() == 0) {
                return 0;
            }
        } else if (i != 4) {
            if (i == 3) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setFloat(this.ratio, null, 0);
                }
                return 0;
            } else if (i == 1) {
                if (this.targetKey.length() != 0) {
                    // flag ^ true writes the opposite of the flag that execute writes.
                    Sound.getDbRef().child(this.targetKey).setBoolean(this.flag ^ true, null, 0);
                }
                return 0;
            } else if (i == 0) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).setString(this.altText, null, 0);
                }
                return 0;
            } else if (i == 5) {
                if (this.targetKey.length() != 0) {
                    Sound.getDbRef().child(this.targetKey).removeValue(null, 0);
                }
                if (this.linkKey.length() != 0) {
                    // A stored callback wins over linkText; DbValueMover.bind is used only when
                    // callback is null and linkText is non-empty.
                    if (this.callback != null) {
                        Sound.getDbRef().child(this.linkKey).setJson(this.callback, null, 0);
                    } else if (this.linkText.length() != 0) {
                        new DbValueMover().bind(this.linkText, this.linkKey, false);
                    }
                }
                if (this.secondKey.length() != 0) {
                    Sound.getDbRef().child(this.secondKey).setJson(this.secondCallback, null, 0);
                }
                return 0;
            } else {
                return 0;
            }
        } else if (this.targetKey.length() == 0) {
            return 0;
        }
        Sound.getDbRef().child(this.targetKey).setInt(this.repeatCount, null, 0);
        return 0;
    }
}
