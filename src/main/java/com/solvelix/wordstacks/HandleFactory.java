/*
 * Creates and writes DataBuffer handles. createHandle allocates through allocate2 and returns null
 * when given -1. update writes one byte at an index, does nothing for a null handle, and returns 0
 * either way.
 */
package com.solvelix.wordstacks;

class HandleFactory
{
    public static DataBuffer createHandle(int address)
    {
        if (address != -1)
        {
            DataBuffer buffer = new DataBuffer();
            buffer.allocate2(address);
            return buffer;
        }

        return null;
    }

    public static int update(DataBuffer handle, int index, int value)
    {
        if (handle != null)
        {
            handle.writeByte(index, value);
        }

        return 0;
    }

    public HandleFactory()
    {
    }
}
