/*
 * Loads a weighted list of reward entries from JSON and draws one at random. load reads
 * data/reward_tables/<name>.json, while loadFrom takes an already-parsed array. Both paths use
 * loadItems, which replaces the table, keeps only entries that parse to a valid item and logs the
 * rest. rollReward sums the weights of valid items, then walks them again until the running total
 * exceeds a random value.
 */
package com.solvelix.wordstacks;

class RewardTable { 
    public RewardTable()
    {
    }

    public final RewardTable loadFrom(JsonArray2 data)
    {
        loadItems(data);
        return this;
    }

    public final RewardTable init()
    {
        return this;
    }

    public final RewardTable load(String name)
    {
    	this.name = name;
        // Example: the name "coins" gives the path "data/reward_tables/coins.json".
        path = ("data/reward_tables/" + name) + ".json";
        
        JsonArray2 items = new JsonArray2();
        items.reset();
        items.parseValue(path);
        
        loadItems(items);
        
        return this;
    }

    public final InventoryItem parseItem(int index, JsonObject data)
    {
    	InventoryItem createdItem = null;
        // An empty or missing Type gives null, which loadItems logs. "And" builds a GraphNode
        // group, and any other type gives a plain InventoryItem.
        String itemType = data.getString("Type", "");

        if ( itemType.compareTo("") == 0 )
        {
            createdItem = null;
        }
        else
        if ( itemType.compareTo("And") == 0 )
        {
            GraphNode itemGroup = new GraphNode();
            createdItem = itemGroup;
            
            itemGroup.readNodes( index, data );
        }
        else
        {
            createdItem = new InventoryItem();

            createdItem.loadFromData(index, data);
        }

        return createdItem;
    }

    public final RewardInfoList rollReward()
    {
        // Example: with weights 2, 3 and 5 the total is 10, and a roll of 4.0 picks the second
        // item, where the running total reaches 5. Because the test is a strict >, an item of
        // weight 0 is never picked.
        float totalWeight2 = 0.0f;

        InventoryIterator it = table.iterate();

        while ( it.hasNext() )
        {
            InventoryItem item = it.next();

            if ( item.isValid() )
            {
                totalWeight2 += item.weight;
            }
        }

        float randomWeight2 = RandomUtil.randomUpTo( totalWeight2 );
        totalWeight2 = 0.0f;

        InventoryIterator it2 = table.iterate();

        while ( it2.hasNext())
        {
            InventoryItem item2 = it2.next();

            if ( item2.isValid() )
            {
                totalWeight2 += item2.weight;

                if ( totalWeight2 > randomWeight2 )
                {
                    return item2.toItem();
                }
            }
        }

        // Reached when no running total exceeds the roll, for example when the roll equals the
        // total.
        return ( table.peek()).toItem();
    }

    public final String getName()
    {
        return name;
    }

    public final int loadItems(JsonArray2 data)
    {
    	InventoryItemList items = new InventoryItemList();
    	items.initialize();
    	
        // The previous table is discarded before parsing begins.
        table = items;

        int count = data.size();

        for ( int i = 0; i < count; i++ )
        {
            InventoryItem item = parseItem( i, data.getNumber(i) );

            if ( ( item != null ) && item.isValid() )
            {
                table.add(item);
            }
            else
            {
                // path stays empty unless load ran, so invalid items from loadFrom data are
                // reported as "given data".
                boolean usingString = path.compareTo("") == 0;
                
                Utils.logVerbose("WARNING: reward table item " + String.valueOf(i) + " is invalid in " + Utils.pick(usingString, "given data", path));
            }
        }

        return 0;
    }

    String name = "";
    String path = "";
    InventoryItemList table = null;
}
