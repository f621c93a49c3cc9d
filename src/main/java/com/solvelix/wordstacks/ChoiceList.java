/*
 * Holds LetterTile references in an array-backed list that grows on demand and supports indexed
 * access, stack-style pop, membership tests and removal. Tiles are compared by identity through
 * isSame, so contains and removeMatching match only the same object. The compactRemoval flag
 * chooses how removeAt and removeMatching close a gap: shifting keeps the order, while the faster
 * mode moves the last item into the gap. Vacated slots are overwritten with the static emptyValue.
 */
package com.solvelix.wordstacks;

class ChoiceList {
    static int initialized;
    static LetterTile emptyValue;
    LetterTile[] items = new LetterTile[0];
    int count = 0;
    // When set, removal fills the gap with the last item instead of shifting.
    boolean compactRemoval = false;

    public final LetterTile get(int index) {
        // Out-of-range indexes, including any index on an empty list, yield null rather than
        // throwing.
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final ChoiceList self() {
        return this;
    }

    public final void setAt(int index, LetterTile item) {
        // Growth here is sized from the index, not the count, so setAt(5, t) on a short array asks
        // for 20 slots.
        if (index >= Utils.arrayLength(this.items)) {
            this.items = (LetterTile[]) Utils.resizeArray(this.items, (index * 2) + 10, LetterTile.class);
        }
        // Writing past the end extends count to index + 1. For example, with count 2, setAt(5, t)
        // makes count 6, and slots 2 to 4 keep whatever the array already held.
        if (index >= this.count) {
            this.count = index + 1;
        }
        this.items[index] = item;
    }

    public final void push(LetterTile item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (LetterTile[]) Utils.resizeArray(this.items, (this.count * 2) + 10, LetterTile.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isSame(LetterTile a, LetterTile b) {
        return a == b;
    }

    /**
     * Because the flag is static, only the first call from any instance uses
     * LetterTileReverseIterator.create; later calls use LetterTileIterator.wrap.
     */
    public final LetterTileIterator createHandle() {
        LetterTileIterator result = initialized != 0 ? LetterTileIterator.wrap(this) : LetterTileReverseIterator.create(this);
        initialized = 1;
        return result;
    }

    public final boolean removeAt(int index) {
        if (index >= 0 && index < this.count) {
            int i;
            // Compact mode does not keep order: removing index 1 from [a,b,c,d] gives [a,d,c],
            // where shifting would give [a,c,d].
            if (this.compactRemoval) {
                if (this.count > 0) {
                    this.items[index] = this.items[this.count - 1];
                }
            } else {
                for (i = index; i < this.count - 1; i++) {
                    this.items[i] = this.items[i + 1];
                }
            }
            this.count--;
            this.items[this.count] = emptyValue;
            return true;
        }
        return false;
    }

    public final boolean contains(LetterTile checkTile) {
        for (int i = 0; i < this.count; i++) {
            if (isSame(this.items[i], checkTile)) {
                return true;
            }
        }
        return false;
    }

    public final int size() {
        return this.count;
    }

    public final int removeMatching(LetterTile removeTile) {
        int i;
        int numRemoved;
        if (this.compactRemoval) {
            numRemoved = 0;
            for (i = 0; i < this.count; i++) {
                if (isSame(this.items[i], removeTile)) {
                    removeAt(i);
                    numRemoved++;
                    // Stepping back re-examines index i, which removeAt has just filled with the
                    // former last item. This way [x,a,x] loses both x's and ends as [a], and 2 is
                    // returned.
                    i--;
                }
            }
        } else {
            numRemoved = 0;
            // j is the write position for kept tiles, so survivors keep their order: [a,x,b,x]
            // compacts to [a,b], with j ending at 2.
            int j = 0;
            for (i = 0; i < this.count; i++) {
                if (isSame(this.items[i], removeTile)) {
                    numRemoved++;
                } else {
                    if (i != j) {
                        this.items[j] = this.items[i];
                    }
                    j++;
                }
            }
            // size() still reports the old count here because count is reduced only afterwards, so
            // every slot from j to the old end is cleared.
            for (i = j; i < size(); i++) {
                this.items[i] = emptyValue;
            }
            this.count -= numRemoved;
        }
        return numRemoved;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }

    public final LetterTile pop() {
        if (this.count > 0) {
            this.count--;
            LetterTile result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final LetterTile peekFirst() {
        if (this.count > 0) {
            return this.items[0];
        }
        return null;
    }

    public final boolean hasItems() {
        return this.count > 0;
    }
}
