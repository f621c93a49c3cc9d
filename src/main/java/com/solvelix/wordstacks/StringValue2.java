/*
 * Script value of kind 5 holding text that is run through TextUtil.sanitize unless rawText is set;
 * describe returns the stored text.
 */
package com.solvelix.wordstacks;

class StringValue2 extends ScriptValue {

    public final StringValue2 setText(String value, boolean rawText) {
        super.self();
        this.kind = 5;
        if (!rawText) {
            this.text = TextUtil.sanitize(value);
            String tempLabel = "\"" + value + "\"";
        } else
            this.text = value;
        return this;
    }

    @Override
    public final String describe() {
        return this.text;
    }

    String text = "";
}
