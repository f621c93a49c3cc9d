/*
 * Pairs an int type with a boxed value and formats it for debug output. The static factories
 * allocate no token: each overwrites and returns the single shared pool, which must be assigned
 * before they are used. A token returned earlier therefore changes on the next factory call.
 */
package com.solvelix.wordstacks;

class JsonToken {
    static JsonToken pool;
    int type = 0;
    Object value = null;

    public final JsonToken set(int type, Object value) {
        this.type = type;
        this.value = value;
        return this;
    }

    /**
     * Type 11 must hold a FloatValue and 13 an IntBox, and 9 prints NULL. Any other type is read
     * as a StringValue, or as "Null value" when empty.
     */
    public final String describeValue() {
        String result;
        int tokenType = this.type;
        StringBuilder sb = new StringBuilder();
        if (tokenType == 11) {
            result = sb.append("").append(Utils.castOrNull(FloatValue.class, this.value).asString()).toString();
        } else if (tokenType == 13) {
            result = sb.append("").append(Utils.castOrNull(IntBox.class, this.value).valueString()).toString();
        } else if (tokenType == 9) {
            result = "NULL";
        } else {
            result = this.value != null ? Utils.castOrNull(StringValue.class, this.value).getStringValue() : "Null value";
        }
        return result;
    }

    /**
     * describeValue reads an IntBox back only for type 13, so a number stored by this method under
     * any other type is read as a StringValue.
     */
    public static JsonToken ofNumber(int type, int number) {
        pool.type = type;
        IntBox intBox = new IntBox();
        intBox.setValue(number);
        pool.value = intBox;
        return pool;
    }

    public static JsonToken ofString(int type, String text) {
        pool.type = type;
        StringValue jsonString = new StringValue();
        jsonString.setText(text);
        pool.value = jsonString;
        return pool;
    }

    public static JsonToken ofObject(int type, Object value) {
        pool.type = type;
        pool.value = value;
        return pool;
    }

    /**
     * A type 9 token gives "JSONToken - type: 9, value: NULL".
     */
    public final String toDebugString() {
        return "JSONToken - type: " + String.valueOf(this.type) + ", value: " + describeValue();
    }
}
