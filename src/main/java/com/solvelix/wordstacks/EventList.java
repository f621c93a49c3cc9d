/*
 * Keeps ScriptValue entries in a circular doubly linked list whose sentinel node is `head`: append
 * builds a node and links it using the sentinel and its prev, size walks the next links until it
 * returns to the sentinel, and toArray fills an array of that size through a LinkIterator.
 */
package com.solvelix.wordstacks;

class EventList {
    ScriptValueNode head; // sentinel

    EventList() {
        ListSentinelNode sentinel = new ListSentinelNode();
        sentinel.resetLinks();
        head = sentinel;
    }

    public final EventList self() {
        return this;
    }

    public final ScriptValueNode append(ScriptValue value) {
        ScriptValueNode node = new ScriptValueNode();
        // Passes the sentinel and its prev node to the new node's insert, which does the linking.
        node.insert(head, head.prev, value);
        return node;
    }

    public final int size() {
        int n = 0;
        // Counting walks the whole list each call, so size is linear in the number of entries.
        ScriptValueNode c = head.next;
        while (c != head) {
            n++;
            c = c.next;
        }
        return n;
    }

    public final LinkIterator iterator() {
        LinkIterator iterator = new LinkIterator();
        iterator.start(this);
        return iterator;
    }

    public final ScriptValue[] toArray() {
        // The array is sized before iterating, so the list must not change until the loop ends.
        ScriptValue[] a = new ScriptValue[size()];
        int i = 0;
        LinkIterator iterator = iterator();

        while (iterator.hasNext()) {
            ScriptValue value = iterator.next();
            a[i++] = value;
        }

        return a;
    }
}
