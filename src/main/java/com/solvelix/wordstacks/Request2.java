package com.solvelix.wordstacks;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * A String to String map kept in the order that compare gives (StringComparator5 orders by
 * String.compareTo). A missing key reads as "" through get, or as the given fallback.
 */
abstract class Request2
{
    TreeMap<String, String> map = null;

    public abstract int compare(String left, String right);

    public final Request2 initBase()
    {
        this.map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String left, String right)
            {
                return Request2.this.compare(left, right);
            }
        });
        return this;
    }

    public final String get(String key)
    {
        return this.get(key, "");
    }

    public final String get(String key, String fallback)
    {
        String value = this.map.get(key);
        if (value == null)
        {
            return fallback;
        }
        return value;
    }

    /**
     * Sets the value, replacing any held one.
     */
    public final void put(String key, String value)
    {
        this.map.put(key, value);
    }

    /**
     * Adds only a key not held yet; false leaves the held value.
     */
    public final boolean add(String key, String value)
    {
        if (this.map.containsKey(key))
        {
            return false;
        }
        this.map.put(key, value);
        return true;
    }

    public final boolean containsKey(String key)
    {
        return this.map.containsKey(key);
    }

    public final boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    /**
     * The entries as they stand now, in key order, for PooledItem2's walk: returns the first as a
     * TreeNode9 (null when empty) whose successor() gives the next one, and null after the last
     * (each entry hangs as the left child of the one before, the side successor() steps into).
     */
    public final TreeNode9 getData()
    {
        TreeNode9 first = null;
        TreeNode9 last = null;
        for (java.util.Map.Entry<String, String> entry : this.map.entrySet())
        {
            TreeNode9 node = new TreeNode9().set(entry.getKey(), entry.getValue(), 1, last);
            if (last == null)
            {
                first = node;
            }
            else
            {
                last.left = node;
            }
            last = node;
        }
        return first;
    }

    /**
     * The keys as they stand now, in String.compareTo order, read through iterator().
     */
    public final KeyEnumerator keySet()
    {
        SortedStringRegistry keys = new SortedStringRegistry().empty();
        for (String key : this.map.keySet())
        {
            keys.put(key, null);
        }
        return new KeyEnumerator().setSource(keys);
    }
}
