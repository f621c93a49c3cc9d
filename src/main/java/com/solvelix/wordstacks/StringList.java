/*
 * Growable String list: live items sit in items[0..count), capacity grows by count*2+10 and never
 * shrinks, and freed slots are reset to nullSlot. The compact flag picks how removeAt closes a
 * gap, which decides whether pollFirst and removeRandom keep order. Out-of-range reads return ""
 * rather than null.
 */
package com.solvelix.wordstacks;

class StringList
{
    String[] items;
    int count;
    /**
     * When true, removeAt moves the last item into the gap and order is lost; when false, it
     * shifts later items left.
     */
    boolean compact;
    /**
     * Static flag shared by all lists, which createIterator uses to pick which iterator it builds.
     */
    static int poolSize;
    static String nullSlot;

    public StringList() {
        this.items = Utils.EMPTY_STRINGS;
        this.count = 0;
        this.compact = false;
    }

    public final StringList self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = nullSlot;
        }
        this.count = 0;
    }

    public final boolean contains(final String s) {
        for (int i = 0; i < this.count; ++i) {
            if (equal(this.items[i], s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses String.compareTo, so obj must not be null, and a null str also throws
     * NullPointerException.
     */
    public boolean equal(final String obj, final String str) {
        return obj.compareTo(str) == 0;
    }

    public final int setCompact(final boolean compact) {
        this.compact = compact;
        return 0;
    }

    public final String get(final int index) {
        if (index >= 0 && index < this.count) {
            return this.items[index];
        }
        return "";
    }

    public final boolean hasItems() {
        return this.count > 0;
    }

    public final int size() {
        return this.count;
    }

    public final StringCursor createIterator() {
        // While poolSize is 0, this builds through PooledReverseStringIterator.obtain. It then
        // sets poolSize to 1, so later calls on any list use StringCursor.of.
        final StringCursor iterator = (StringList.poolSize != 0) ? StringCursor.of(this) : PooledReverseStringIterator.obtain(this);
        StringList.poolSize = 1;
        return iterator;
    }

    public final String pollFirst() {
        if (this.count > 0) {
            final String first = this.get(0);
            this.removeAt(0);
            return first;
        }
        return "";
    }

    public final String removeRandom()
    {
        if (this.count <= 0) {
            return "";
        }
        final int index = (int) RandomUtil.randomUpTo(this.count);
        final String s = this.get(index);
        this.removeAt(index);
        return s;
    }

    public final void addAll(final String[] values) {
        this.addRange(values, 0, Utils.arrayLength(values));
    }

    /**
     * Adds each entry of a saved array, "" where an entry is no string; a null array adds nothing
     * (as StringSet.addAll).
     */
    public final void addAll(final JsonArray2 array) {
        if (array != null) {
            final int n = array.size();
            for (int i = 0; i < n; ++i) {
                this.add(array.getString(i, ""));
            }
        }
    }

    /**
     * Writes the first count items in list order (as StringSet.toJsonArray).
     */
    public final JsonArray2 toJsonArray() {
        final JsonArray2 jsonArray = new JsonArray2().reset();
        for (int i = 0; i < this.count; ++i) {
            jsonArray.addString(this.items[i]);
        }
        return jsonArray;
    }

    public final void addAllFrom(final StringList list) {
        // Copies only the first size() items of list, not its spare capacity.
        this.addRange(list.items, 0, list.size());
    }

    public final void add(final String s) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = Utils.resizeStringArray(this.items, this.count * 2 + 10);
        }
        this.items[this.count++] = s;
    }

    public final void addRange(final String[] array, final int n, final int n2) {
        // n is the start index and n2 the length. The end is computed before the start is clamped,
        // so a 4-item array with n = -2 and n2 = 3 gives end 1 and adds only array[0].
        int n3 = n + n2;
        int n4 = n;
        if (n4 < 0) {
            n4 = 0;
        }
        if (n3 > Utils.arrayLength(array)) {
            n3 = Utils.arrayLength(array);
        }
        while (n4 < n3) {
            this.add(array[n4]);
            ++n4;
        }
    }

    public final void shuffle()
    {
        if (this.count == 0) {
            return;
        }
        // Fills a fresh array of equal capacity. Each round picks a live index, copies that item
        // to the next output slot and moves the last live item into the picked slot. Picks 1, 0, 0
        // on [a, b, c] give [b, a, c].
        final String[] items = Utils.newEmptyStrings(Utils.arrayLength(this.items));
        for (int i = 0, n = this.count; i < this.count; ++i, --n) {
            final int n2 = (int) RandomUtil.randomUpTo(n);
            items[i] = this.items[n2];
            if (n2 < n - 1) {
                this.items[n2] = this.items[n - 1];
            }
        }
        this.items = items;
    }

    public final boolean removeAt(int i)
    {
        if (i < 0 || i >= this.count) {
            return false;
        }
        // For example, removing index 1 from [a, b, c, d] gives [a, d, c] in compact mode and [a,
        // c, d] otherwise.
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
        this.items[--this.count] = StringList.nullSlot;
        return true;
    }

    public final void set(final int n, final String s) {
        if (n < 0) {
            return;
        }
        // Writing past the end grows capacity to n*2+10 and raises count to n+1; for example,
        // count 2 and n = 5 give count 6.
        if (n >= Utils.arrayLength(this.items)) {
            this.items = Utils.resizeStringArray(this.items, n * 2 + 10);
        }
        if (n >= this.count) {
            this.count = n + 1;
        }
        this.items[n] = s;
    }

    /**
     * A limit of 0 or less means no cap; size 5 with limit 3 returns the first 3 items.
     */
    public final String[] toArray(final int limit) {
        int size = this.size();
        if (limit > 0 && size > limit) {
            size = limit;
        }
        final String[] emptyStrings = Utils.newEmptyStrings(size);
        for (int i = 0; i < size; ++i) {
            emptyStrings[i] = this.items[i];
        }
        return emptyStrings;
    }


}
