/*
 * Orders ints ascending by the sign of i1 - i2, which holds only while that difference fits in an
 * int.
 */
package com.solvelix.wordstacks;

class DiffComparator2 extends AttachmentStore
{

    @Override
    public final int compare(int i1, int i2)
    {
        return i1 - i2;
    }

    public final DiffComparator2 initialize()
    {
        super.init();
        return this;
    }
}
