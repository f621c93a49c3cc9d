/*
 * Append-only list of UserInfo entries that can be cleared for reuse.
 */
package com.solvelix.wordstacks;

class UserInfoList
{
    int size = 0;
    UserInfo[] items = new UserInfo[0];

    public final void clear()
    {
        // Resets the first size slots to empty and then sets size to 0.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final void push(final UserInfo x)
    {
        // A full array grows to size*2+10 slots, e.g. 10, then 30.
        if (size==Utils.arrayLength(items))
            items = (UserInfo[])Utils.resizeArray(items,size*2+10,UserInfo.class);
        items[size++] = x;
    }

    public final UserInfoList self() { return this; }
    static UserInfo empty;
}
