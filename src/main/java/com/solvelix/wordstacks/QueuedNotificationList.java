/*
 * Keeps QueuedNotification items in a growable array with bounds-checked get, insert at a position
 * and remove by index. acquire hands out an iterator over the list. Both insert and remove read
 * the unordered flag, so switching it between calls changes how positions move.
 */
package com.solvelix.wordstacks;

/**
 * List of QueuedNotification. With unordered set, insert and remove use constant-time moves that do not keep
 * element order.
 */
class QueuedNotificationList
{
    public final QueuedNotificationIterator acquire ()
    {
        // initialized is static, so only the first acquire on any QueuedNotificationList gets a pooled iterator;
        // every later call creates a new one.
        final QueuedNotificationIterator i = initialized != 0 ? QueuedNotificationIterator.create(this) : PooledQueuedNotificationIterator.obtain(this);
        // The flag is set after the choice, so only the first call while the class is loaded takes
        // the pooled branch.
        initialized = 1;
        return i;
    }

    static int initialized;

    public final int getSize ()
    {
        return this.size;
    }

    public final QueuedNotification get (final int index)
    {
        // Indices outside 0..size-1 give null.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    boolean unordered;

    static QueuedNotification empty;

    QueuedNotification[] items;
    public final void insert (final int index, final QueuedNotification item)
    {
        // Capacity is ensured before any move, because both branches below write to items[size].
        if (this.size == Utils.arrayLength(this.items))
            this.items = (QueuedNotification[]) Utils.resizeArray(this.items, this.size * 2 + 10, QueuedNotification.class);
        // In unordered mode, the item at index moves to the end and the new one takes its place:
        // [a,b,c] with insert(1, x) gives [a,x,c,b]. Ordered mode shifts right and gives
        // [a,x,b,c].
        if (this.unordered)
            this.items[this.size] = this.items[index];
        else
            for (int i = this.size; i > index; i --)
                this.items[i] = this.items[i - 1];
        // insert does no range check; index is expected in 0..size, and index == size appends in
        // either mode.
        this.items[index] = item;
        this.size ++;
    }

    int size;

    QueuedNotificationList ()
    {
        int initialCapacity = 0;
        this.items = new QueuedNotification[initialCapacity];
        this.size = 0;
        this.unordered = false;
    }

    public final QueuedNotificationList self ()
    {
        return this;
    }

    public final boolean remove (int index)
    {
        if (index < 0 || index >= this.size)
            return false;
        // Removal mirrors insert: unordered mode fills the hole with the last item, and ordered
        // mode shifts left. For example, [a,b,c,d] with remove(1) gives [a,d,c] or [a,c,d].
        if (this.unordered)
        {
            if (this.size > 0)
                this.items[index] = this.items[this.size - 1];
        }
        else
            while (index < this.size - 1)
            {
                this.items[index] = this.items[index + 1];
                index ++;
            }
        this.size --;
        // The old last slot is reset to empty so that only live items stay referenced.
        this.items[this.size] = empty;
        return true;
    }
}
