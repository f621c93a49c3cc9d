/*
 * An append-only list of StarTournament entries. push adds at the end, growing the array to twice
 * the count plus ten when it is full, and get returns null for any index outside 0..count-1
 * instead of throwing. There is no removal.
 */
package com.solvelix.wordstacks;

class StarTournamentStack
{
    StarTournament[] items;
    int count;

    public StarTournamentStack()
    {
        this.items = new StarTournament[0];
        this.count = 0;
    }

    public final StarTournamentStack self()
    {
        return this;
    }

    public final StarTournament get(int index)
    {
        if (index < 0 || index >= this.count) return null;
        return this.items[index];
    }
    public final int size()
    {
        return this.count;
    }

    public final void push(StarTournament item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (StarTournament[])Utils.resizeArray(this.items, (this.count * 2) + 10, StarTournament.class);
        }

        this.items[this.count] = item;
        this.count += 1;
    }
}
