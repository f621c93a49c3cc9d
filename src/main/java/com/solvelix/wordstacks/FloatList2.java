/*
 * Growable float list whose backing array can be longer than its size. add grows the array, get
 * guards its index, and toArray copies a leading part.
 */
package com.solvelix.wordstacks;

class FloatList2
{
    public final FloatList2 self()
    {
        return this;
    }
    
    public final void clear()
    {
        // Clearing overwrites each used slot with the shared fill value and then resets size; the
        // capacity stays.
        for(int i = 0; i < this.size; i++)
        {
            this.data[i] = FloatList2.fillValue;
        }
        
        this.size = 0;
    }
    
    public final float get(int index)
    {
        if(index >= 0 && index < this.size)
        {
            return this.data[index];
        }
        
        // Indexes outside 0 to size - 1 give 0.0f instead of throwing.
        return 0.0f;
    }
    
    public final int size()
    {
        return this.size;
    }
    
    public final void add(float value)
    {
        if(this.size == Utils.arrayLength(this.data))
        {
            // The array grows to twice the size plus ten, so an empty list goes to 10 slots, then
            // 30, then 70.
            this.data = (float[]) Utils.resizeArray(this.data, this.size * 2 + 10, float.class);
        }
        
        this.data[this.size] = value;
        this.size += 1;
    }
    
    public final float[] toArray(int limit)
    {
        int total = size();
        // A limit of zero or less, or one at or above the size, copies every value; for example,
        // size 5 with limit 3 copies three values.
        if(limit <= 0 || total <= limit)
        {
            limit = total;
        }
        
        float[] result = new float[limit];
        for(int i = 0; i < limit; i++)
        {
            result[i] = this.data[i];
        }
        
        return result;
    }
    
    int size;
    float[] data;
    
    FloatList2()
    {
        this.data = Utils.EMPTY_FLOATS;
        this.size = 0;
    }
    
    static float fillValue;
}
