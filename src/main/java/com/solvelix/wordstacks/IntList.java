/*
 * Growable int array used as both list and stack: add() appends, growing capacity to count*2+10,
 * pop() takes from the end, and appendFrom() and toJsonArray() move the items to and from a
 * JsonArray2 of ints.
 */
package com.solvelix.wordstacks;

class IntList {
    static int clearValue;

    int[] items;
    int count;

    public final IntList self() {
        return this;
    }

    public final int get(int index) {
        return this.items[index];
    }

    public IntList() {
        this.items = Utils.EMPTY_INTS;
        this.count = 0;
    }

    /**
     * Precondition: count > 0; the vacated slot is reset to clearValue after its value is read.
     */
    public final int pop() {
        --this.count;
        final int result = this.items[this.count];
        this.items[this.count] = IntList.clearValue;
        return result;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    public final void add(int value) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (int[])Utils.resizeArray(this.items, this.count * 2 + 10, Integer.TYPE);
        }

        this.items[this.count++] = value;
    }

    /**
     * Index must be below count; the element is replaced in place and count is unchanged.
     */
    public final void set(int index, int value) {
        this.items[index] = value;
    }

    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = IntList.clearValue;
        }

        this.count = 0;
    }

    /**
     * A null array adds nothing; otherwise each element is appended in order through add(), so
     * capacity grows as needed.
     */
    public final void appendFrom(JsonArray2 jsonArray) {
        if (jsonArray != null) {
            final int n = jsonArray.size();
            for (int i = 0; i < n; ++i) {
                this.add(jsonArray.getIntValue(i, 0));
            }
        }
    }

    /**
     * Writes the first count items in list order.
     */
    public final JsonArray2 toJsonArray() {
        final JsonArray2 jsonArray = new JsonArray2().reset();
        for (int i = 0; i < this.count; ++i) {
            jsonArray.addInt(this.items[i]);
        }
        return jsonArray;
    }
}
