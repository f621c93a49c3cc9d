/*
 * JSON array value holding a TextWritableList of TextWritable elements. The list comes from reset
 * (empty), from parse or setFromString (JsonParser.readArray on non-empty text, an empty list
 * otherwise), or from setItems. The add methods wrap ints and strings as ScalarValue and
 * StringValue before appending. writeTo serializes the elements in order. The indexed getters read
 * elements back through each element's own accessors.
 */
package com.solvelix.wordstacks;

class JsonArray2 extends TextWritable {
    /**
     * Null until reset, parse, setFromString or setItems runs. writeTo, size and the add methods
     * all dereference it.
     */
    TextWritableList items;

    JsonArray2() {
        super();
        this.items = null;
    }

    @Override
    public final void writeTo(StringFormatter builder) {
        builder.push("[");
        int count = this.items.count();
        // Becomes true once an element has been written, so a comma goes only between elements.
        // For example, elements A, null, B write as [A,null,B], with A and B in their own form.
        boolean isFirst = false;

        int i;
        for (i = 0; i < count; ++i) {
            TextWritable obj = this.items.get(i);
            if (isFirst) {
                builder.push(",");
            }

            if (obj != null) {
                obj.writeTo(builder);
            } else {
                builder.push("null");
            }

            isFirst = true;
        }

        builder.push("]");
    }

    public final JsonArray2 reset() {
        super.self();
        TextWritableList list = new TextWritableList();
        list.self();
        this.items = list;
        return this;
    }

    /**
     * Empty text gives an empty list and skips the parser entirely.
     */
    public final JsonArray2 parse(String text) {
        super.self();
        if (text.length() != 0) {
            JsonParser parser = new JsonParser();
            parser.load(text);
            this.items = parser.readArray();
        } else {
            TextWritableList list = new TextWritableList();
            list.self();
            this.items = list;
        }

        return this;
    }

    public final JsonArray2 setItems(TextWritableList items) {
        super.self();
        this.items = items;
        return this;
    }

    public final int addValue(TextWritable value) {
        this.items.add(value);
        return 0;
    }

    public final int addInt(int value) {
        TextWritableList list = this.items;
        ScalarValue scalar = new ScalarValue();
        scalar.setInt(value);
        list.add(scalar);
        return 0;
    }

    public final int addString(String value) {
        TextWritableList list = this.items;
        StringValue string = new StringValue();
        string.setText(value);
        list.add(string);
        return 0;
    }

    /**
     * Passes text through SessionState.getEncodedText before parsing it as setFromString does.
     */
    public final int parseValue(String text) {
        this.setFromString(SessionState.getEncodedText(text));
        return 0;
    }

    /**
     * Parses the same way as parse, but does not call super.self() and returns 0 instead of this.
     */
    public final int setFromString(String text) {
        if (text.length() != 0) {
            JsonParser parser = new JsonParser();
            parser.load(text);
            this.items = parser.readArray();
        } else {
            TextWritableList list = new TextWritableList();
            list.self();
            this.items = list;
        }

        return 0;
    }

    /**
     * Out-of-range indexes and null slots both map to NullInstance.getInstance(). When that
     * placeholder is non-null, the typed getters below call its accessors instead of returning
     * their defaults.
     */
    public final TextWritable getValue(int index) {
        if (index >= 0 && index < this.items.count()) {
            TextWritable obj = this.items.get(index);
            if (obj != null) {
                return obj;
            }

            return NullInstance.getInstance();
        }

        return NullInstance.getInstance();
    }

    public final int getIntValue(int index, int defaultValue) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getIntValue();
        }

        return defaultValue;
    }

    public final String getString(int index, String defaultValue) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getStringValue();
        }

        return defaultValue;
    }

    /**
     * Returns the element's getChild(). For a nested JsonArray2, that is the element itself.
     */
    public final JsonArray2 getArray(int index) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getChild();
        }

        return null;
    }

    public final int getIntOrDefault(int index, int defaultValue) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getIntValue();
        }

        return defaultValue;
    }

    /**
     * Returns the element's getObject() result.
     */
    public final JsonObject getNumber(int index) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getObject();
        }

        return null;
    }

    public final String getStringOrDefault(int index, String defaultValue) {
        TextWritable obj = this.getValue(index);
        if (obj != null) {
            return obj.getStringValue();
        }

        return defaultValue;
    }

    public final int size() {
        return this.items.count();
    }

    @Override
    public final JsonArray2 getChild() {
        return this;
    }
}
