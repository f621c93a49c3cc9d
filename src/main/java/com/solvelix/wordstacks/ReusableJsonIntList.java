/*
 * An IntArrayList that converts to and from JsonArray2. appendFrom adds each int of an array to
 * the end, and a null array adds nothing. toArray copies the first size items, in order, into a
 * new array.
 */
package com.solvelix.wordstacks;

class ReusableJsonIntList extends IntArrayList {
    public final ReusableJsonIntList reuse() {
        super.self();
        return this;
    }
    
    public final void appendFrom(JsonArray2 jsonArray) {
        if (jsonArray != null) {
            int n = jsonArray.size();
            for (int i = 0; i < n; ++i) {
                this.add(jsonArray.getIntValue(i, 0));
            }
        }
    }
    
    public final JsonArray2 toArray() {
        JsonArray2 jsonArray = new JsonArray2().reset();
        for (int i = 0; i < this.size; ++i) {
            jsonArray.addInt(this.items[i]);
        }
        return jsonArray;
    }
}
