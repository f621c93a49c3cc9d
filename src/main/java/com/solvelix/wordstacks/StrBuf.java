/*
 * Collects string parts in an array and concatenates them in order on join.
 */
package com.solvelix.wordstacks;

class StrBuf
{
    String[] parts = Utils.EMPTY_STRINGS;

    int count = 0;

    public final StrBuf withCapacity(int n)
    {
        // Requests at least one slot, so the doubling in append grows from 1: 1, 2, 4.
        int cap = n;
        if (cap < 1)
        {
            cap = 1;
        }
        this.parts = Utils.newEmptyStrings(cap);
        return this;
    }

    public final void append(String s)
    {
        if (this.count == Utils.arrayLength(this.parts))
            this.parts = Utils.resizeStringArray(this.parts, Utils.arrayLength(this.parts) * 2);
        String[] parts = this.parts;
        int i = this.count;
        parts[i] = s;
        this.count = i + 1;
    }

    public final String join()
    {
        // Zero or one part: parts[0] comes back as it is, without calling joinStrings.
        if (this.count < 2)
        {
            return this.parts[0];
        }
        // Only the range 0..count is passed, so unused capacity is left out.
        return Utils.joinStrings("", (String[]) Utils.copyArrayRange(this.parts, 0, this.count));
    }
}
