/*
 * Keeps the static pool stack in step with the keys of a JSON object, one entry per key, in
 * iteration order.
 */
package com.solvelix.wordstacks;

class ListEntry
{
    // Reuses pooled entries for each key of data and drops the surplus ones.
    public static int populate(JsonObject data)
    {
        int existingCount = ListEntry.pool.size();
        StringNodeCursor keys = data.keys().iterator();
        int index = 0;
        while(keys.hasNext())
        {
            String key = keys.next();
            JsonObject child = data.getObject(key);
            ListEntryStack entries = ListEntry.pool;
            // Example: with 3 pooled entries and 5 keys, entries 0 to 2 are refreshed in place and
            // two new ones are pushed. With 3 pooled entries and 2 keys, the loop below pops one.
            if(index < existingCount)
            {
                entries.get(index).applyData(child, index, key);
            }
            else
            {
                ListEntry entry = new ListEntry();
                entry.init(child, index, key);
                entries.push(entry);
            }
            ++index;
        }
        // Empty data pops every entry.
        while(index < ListEntry.pool.size())
        {
            ListEntry.pool.pop();
        }
        return 0;
    }
    
    public final ListEntry init(JsonObject data, int i, String key)
    {
        applyData(data, i, key);
        return this;
    }
    
    public final int applyData(JsonObject data, int i, String key)
    {
        if(data != null)
        {
            data.getString("image", "");
            data.getInt("type", 0);
            data.getFloat("midPoint", 0.5f);
        }
        return 0;
    }
    
    /**
     * pool must be non-null before populate() runs.
     */
    static ListEntryStack pool;
}
