package com.solvelix.wordstacks;

/**
 * Array of users (friends, leaderboard).
 */
class SqList
{
    static UserInfo empty;
    UserInfo[] items = new UserInfo[0];
    int count = 0;

    public final void push(final UserInfo item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (UserInfo[])Utils.resizeArray(this.items, this.count * 2 + 10, UserInfo.class);
        this.items[this.count++] = item;
    }

    /**
     * Keeps capacity and only blanks the used slots.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
            this.items[i] = SqList.empty;
        this.count = 0;
    }
}
