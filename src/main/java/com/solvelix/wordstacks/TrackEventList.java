package com.solvelix.wordstacks;

/**
 * Array a keyframe track paints its fired events into.
 */
class TrackEventList
{
    static EventRef empty;
    EventRef[] items = new EventRef[0];
    int count = 0;

    public final void push(final EventRef item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (EventRef[])Utils.resizeArray(this.items, this.count * 2 + 10, EventRef.class);
        this.items[this.count++] = item;
    }
}
