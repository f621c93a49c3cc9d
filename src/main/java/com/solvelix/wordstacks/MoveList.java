/*
 * Growable array list of Move with two removal modes chosen by compact: shift later items left to
 * keep order, or move the last item into the gap. Removed and cleared slots are overwritten with
 * nullSlot, and capacity never shrinks.
 */
package com.solvelix.wordstacks;

class MoveList
{
    Move[] items = new Move[0];
    int count = 0;
    boolean compact = false;
    static Move nullSlot;
    static int poolSize;

    public final MoveList self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = MoveList.nullSlot;
        }
        this.count = 0;
    }

    public final int setCompact(final boolean compact) {
        this.compact = compact;
        return 0;
    }

    public final Move get(final int index) {
        if (index >= 0 && index < this.count) {
            return this.items[index];
        }
        return null;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final boolean hasItems() {
        return this.count > 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * The static poolSize is shared by every MoveList. While it is 0 this call uses
     * MoveListEnumerator.create; it then sets poolSize to 1, so later calls on any list use
     * MoveListIterator.of.
     */
    public final MoveListIterator obtainIterator() {
        final MoveListIterator iterator = (MoveList.poolSize != 0) ? MoveListIterator.of(this) : MoveListEnumerator.create(this);
        MoveList.poolSize = 1;
        return iterator;
    }

    public final Move pop() {
        if (this.count > 0) {
            --this.count;
            final Move move = this.items[this.count];
            this.items[this.count] = MoveList.nullSlot;
            return move;
        }
        return null;
    }

    public final Move removeRandom()
    {
        if (this.count <= 0) {
            return null;
        }
        final int index = (int) RandomUtil.randomUpTo(this.count);
        final Move move = this.get(index);
        this.removeAt(index);
        return move;
    }

    public final void add(final Move move) {
        // Grows to count*2+10 when full, so capacity runs 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Move[]) Utils.resizeArray(this.items, this.count * 2 + 10, Move.class);
        }
        this.items[this.count++] = move;
    }

    /**
     * Example with [a, b, c, d] and i = 1: compact gives [a, d, c], otherwise [a, c, d]. An index
     * outside 0..count-1 returns false and changes nothing.
     */
    public final boolean removeAt(int i)
    {
        if (i < 0 || i >= this.count) {
            return false;
        }
        if (this.compact) {
            if (this.count > 0) {
                this.items[i] = this.items[this.count - 1];
            }
        }
        else {
            while (i < this.count - 1) {
                this.items[i] = this.items[i + 1];
                ++i;
            }
        }
        this.items[--this.count] = MoveList.nullSlot;
        return true;
    }
}
