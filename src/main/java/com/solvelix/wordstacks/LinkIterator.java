/*
 * Walks the values of an EventList's node ring, from the node after head round to head, stepping
 * past nodes whose successor no longer links back to them.
 */
package com.solvelix.wordstacks;

class LinkIterator
{
    EventList owner;
    ScriptValueNode cursor;

    public LinkIterator()
    {
        this.owner = null;
        this.cursor = null;
    }

    public final LinkIterator start(EventList owner)
    {
        this.owner = owner;
        this.cursor = this.owner.head.next;
        return this;
    }

    public final boolean hasNext()
    {
        // skip nodes that have been unlinked from the list
        while (this.cursor.next.prev != this.cursor)
        {
            this.cursor = this.cursor.next;
        }
        return this.cursor != this.owner.head;
    }

    /**
     * Does no skipping of its own, so hasNext must run before each call.
     */
    public final ScriptValue next()
    {
        ScriptValueNode n = this.cursor;
        ScriptValue c = n.value;
        this.cursor = n.next;
        return c;
    }
}
