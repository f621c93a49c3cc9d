/*
 * Holds a long millisecond value, set from an int or from System.currentTimeMillis. Both getters
 * return only its low 32 bits.
 */
package com.solvelix.wordstacks;

class TimeStamp
{
    public TimeStamp()
    {
    }

    public int getUnsigned()
    {
        return (int)(this.value & 0xFFFFFFFFL);
    }

    public void setValue(int v)
    {
        this.value = v;
    }

    public void setNow()
    {
        this.value = System.currentTimeMillis();
    }

    public int getInt()
    {
        return (int)(this.value);
    }

    public long value = 0;
}
