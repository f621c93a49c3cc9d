/*
 * A growable last-in, first-out stack of ListNode2 items. push grows the array to twice the count
 * plus ten when it is full, so the first push allocates ten slots. pop returns null when the stack
 * is empty, and otherwise writes the static empty placeholder into the freed slot so no reference
 * to the item it returns is kept.
 */
package com.solvelix.wordstacks;

class ListNodeStack
{
    static ListNode2 empty;
    int count;
    ListNode2[] items;

    public ListNodeStack()
    {
        this.items = new ListNode2[0];
        this.count = 0;
    }

    public final ListNodeStack self()
    {
        return this;
    }

    public final boolean isAvailable()
    {
        return this.count > 0;
    }

    // Take most recent item
    public final ListNode2 pop()
    {
        if (this.count <= 0) return null;

        int lastId = this.count - 1;
        this.count = lastId;
        ListNode2 item = this.items[lastId];
        this.items[lastId] = empty;
        return item;
    }

    public final void push(ListNode2 item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (ListNode2[])Utils.resizeArray(this.items, (this.count * 2) + 10, ListNode2.class);
        }

        this.items[this.count] = item;
        this.count += 1;
    }
}
