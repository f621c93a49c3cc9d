/*
 * Stack of PooledSprite2 objects kept in a growable array; the newest push is the next pop.
 */
package com.solvelix.wordstacks;

class PooledSprite2Stack
{
    PooledSprite2[] items = new PooledSprite2[0];
    int count = 0;
    static PooledSprite2  nullSlot;

    public final PooledSprite2Stack self()
    {
        return this;
    }

    public final boolean hasItems()
    {
        return this.count > 0;
    }

    public final PooledSprite2 pop()
    {
        if (this.count > 0)
        {
            --this.count;
            PooledSprite2 sprite = this.items[this.count];
            // Resetting the slot to nullSlot drops the array's hold on the sprite just handed out.
            this.items[this.count] = PooledSprite2Stack.nullSlot;
            return sprite;
        }
        return null;
    }

    public final void push(PooledSprite2 sprite)
    {
        // When full, capacity becomes count*2+10, for example 10 to 30.
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (PooledSprite2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledSprite2.class);
        }
        this.items[this.count++] = sprite;
    }
}
