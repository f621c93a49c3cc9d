package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * Values by string key, kept in the order of compare, which the subclass gives (NameComparator:
 * SubscriptionManager's receipts waiting for verification by sku; StringComparator: resources by
 * name). A TreeMap (a red-black tree) holds them.
 */
abstract class ComparatorBase<V>
{
    TreeMap<String, V> map = new TreeMap<String, V>(this::compare);

    public ComparatorBase<V> self()
    {
        return this;
    }

    public final ComparatorBase<V> getSelf()
    {
        return this;
    }

    public abstract int compare(String a, String b);

    public final boolean contains(String key)
    {
        return this.map.containsKey(key);
    }

    /**
     * Returns null for a missing key.
     */
    public final V get(String key)
    {
        return this.map.get(key);
    }

    /**
     * Returns true for a new key; an existing key only takes the new value.
     */
    public final boolean put(String key, V value)
    {
        return this.map.put(key, value) == null;
    }

    public final boolean remove(String key)
    {
        return this.map.remove(key) != null;
    }

    public final int count()
    {
        return this.map.size();
    }

    /**
     * The value of the lowest key, or null when empty.
     */
    public final V first()
    {
        if (this.map.isEmpty())
        {
            return null;
        }
        return this.map.firstEntry().getValue();
    }
}
