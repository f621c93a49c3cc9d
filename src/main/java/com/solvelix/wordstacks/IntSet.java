/*
 * Int list with plain-equality matching that can load from and export to JsonArray2.
 */
package com.solvelix.wordstacks;

class IntSet extends IntArrayList {
    IntSet() {
    }

    public final IntSet reset() {
        super.self();
        return this;
    }

    @Override
    public final boolean matches(int a, int b) {
        return a == b;
    }

    /**
     * A null array adds nothing. Each element is read with getIntValue(i, 0) and added in order.
     */
    public final void addAll(JsonArray2 values) {
        if (values == null) {
            return;
        }
        int length = values.size();
        for (int i = 0; i < length; i++) {
            this.add(values.getIntValue(i, 0));
        }
    }

    public final JsonArray2 copy() {
        // Builds a new JsonArray2 holding the first size items in list order.
        JsonArray2 out = new JsonArray2();
        out.reset();
        for (int i = 0; i < this.size; i++) {
            out.addInt(this.items[i]);
        }
        return out;
    }
}
