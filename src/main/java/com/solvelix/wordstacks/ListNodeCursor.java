/*
 * Walks a circular doubly linked list forward from the node after source.head, stopping on its
 * return to head, and yields each node's SceneNode3 value.
 */
package com.solvelix.wordstacks;

class ListNodeCursor
{
    CursorPool source;
    ListNode current;

    ListNodeCursor()
    {
        source = null;
        current = null;
    }

    /**
     * Must be called before hasNext or next; source.head acts as a sentinel whose own value is
     * never returned.
     */
    public final ListNodeCursor start(CursorPool src)
    {
        source = src;
        current = source.head.next;
        return this;
    }

    public final boolean hasNext()
    {
        // skip nodes that are no longer linked back from their successor
        do
        {
            if (current.next.previous == current)
            {
                return current != source.head;
            }

            current = current.next;
        }
        while (true);
    }

    /**
     * Advances without the link check, so call hasNext first to skip unlinked nodes and to detect
     * the end.
     */
    public final SceneNode3 next()
    {
        ListNode item = current;
        current = current.next;
        return item.value;
    }


}
