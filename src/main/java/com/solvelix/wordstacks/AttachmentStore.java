package com.solvelix.wordstacks;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * AttachmentSet's attachments by slot index (a second copy of Skin's IntKeyMap): int keys in the
 * order of the subclass's compare, each holding the name map of that slot. Backed by a
 * java.util.TreeMap (a red-black tree), as DataSource.
 */
abstract class AttachmentStore
{
    TreeMap<Integer, SlotAttachments> map = null;

    abstract public int compare(int lhs, int rhs);

    public final AttachmentStore init()
    {
        this.map = new TreeMap<Integer, SlotAttachments>(new Comparator<Integer>()
        {
            @Override
            public int compare(Integer lhs, Integer rhs)
            {
                return AttachmentStore.this.compare(lhs, rhs);
            }
        });
        return this;
    }

    /**
     * Returns null for a missing key.
     */
    public final SlotAttachments get(int key)
    {
        return this.map.get(key);
    }

    /**
     * Overwrites the name map of an existing key and returns false; a new key returns true.
     */
    public final boolean put(int key, SlotAttachments value)
    {
        return this.map.put(key, value) == null;
    }

    public final Keys keys()
    {
        return new Keys(this);
    }

    /**
     * The slot indices of an AttachmentStore, walked in key order.
     */
    static final class Keys
    {
        final AttachmentStore store;

        Keys(AttachmentStore store)
        {
            this.store = store;
        }

        /**
         * Chains the keys into Links, first key at the head, so LinkStack pops them in order.
         */
        public final LinkStack iterator()
        {
            Link head = null;
            for (Integer key : this.store.map.descendingKeySet())
            {
                Link link = new Link();
                link.value = key;
                link.following = head;
                head = link;
            }
            return new LinkStack().setHead(head);
        }
    }
}
