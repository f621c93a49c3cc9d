/*
 * Wraps a boolean as a TextWritable, giving 1 or 0 as int and float and "true" or "false" as text;
 * of() returns one of two shared instances instead of allocating.
 */
package com.solvelix.wordstacks;

class BooleanValue extends TextWritable {
    /**
     * of() returns these static fields as they are, so both must be assigned before it is called,
     * otherwise it yields null.
     */
    static BooleanValue trueInstance;
    static BooleanValue falseInstance;
    boolean value;

    public static BooleanValue of(boolean in_value) {
        return in_value ? BooleanValue.trueInstance : BooleanValue.falseInstance;
    }

    public final BooleanValue setValue(boolean value) {
        super.self();
        this.value = value;
        return this;
    }

    @Override
    public final boolean isNullValue() {
        return this.value;
    }

    @Override
    public final float getFloatValue() {
        return this.value ? 1.0f : 0.0f;
    }

    @Override
    public final int getIntValue() {
        return this.value ? 1 : 0;
    }

    @Override
    public final String getStringValue() {
        return this.value ? "true" : "false";
    }

    @Override
    public final String toText() {
        return this.value ? "true" : "false";
    }
}
