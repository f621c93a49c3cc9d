package com.solvelix.wordstacks;

/**
 * Array a keyframe track paints its fired events into.
 */
class TrackEventList
{
    static TrackEvent empty;
    TrackEvent[] items = new TrackEvent[0];
    int count = 0;

    public final void push(final TrackEvent item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (TrackEvent[])Utils.resizeArray(this.items, this.count * 2 + 10, TrackEvent.class);
        this.items[this.count++] = item;
    }
}
