package com.solvelix.wordstacks;

/**
 * A segmented offer table (SegmentedOfferScreen's tiers): data/store/NAME.json holds one object
 * per offer product id with its "Level" and "Weight"; pickOffer draws one entry by weight.
 */
class OfferTable
{
    ConfigSetList entries = new ConfigSetList();
    String name = "";

    public final OfferTable load(String name)
    {
        this.name = name;
        this.entries = new ConfigSetList();
        JsonObject data = new JsonObject();
        data.parse(SessionState.getEncodedText("data/store/" + name + ".json"));
        StringNodeCursor keyIter = data.keys().iterator();
        while (keyIter.hasNext())
        {
            String id = keyIter.next();
            JsonObject props = data.getObject(id);
            if (props != null)
            {
                this.entries.add(new ConfigSet().init(id, props));
            }
        }
        return this;
    }

    /**
     * Weighted pick as RewardTable.rollReward: an entry without "Weight" weighs 1. Returns null
     * for an empty table.
     */
    public final ConfigSet pickOffer()
    {
        if (this.entries.size() == 0)
        {
            return null;
        }
        float totalWeight = 0.0f;
        for (int i = 0; i < this.entries.size(); i++)
        {
            totalWeight += this.entries.get(i).props.readFloat("Weight", 1.0f);
        }
        float roll = RandomUtil.randomUpTo(totalWeight);
        totalWeight = 0.0f;
        for (int i = 0; i < this.entries.size(); i++)
        {
            totalWeight += this.entries.get(i).props.readFloat("Weight", 1.0f);
            if (totalWeight > roll)
            {
                return this.entries.get(i);
            }
        }
        return this.entries.get(0);
    }
}
