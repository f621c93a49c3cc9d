/*
 * Inventory item loaded from JSON that adds a stack amount and can turn itself into a one-entry
 * reward list. loadFromData runs the base loader first and then reads Amount, which defaults to 0.
 * The item counts as valid only if the base agrees and the amount is positive.
 */
package com.solvelix.wordstacks;

class InventoryItem extends ItemBase {

    public final InventoryItem loadFromData(int id, JsonObject data) {
        super.load(id, data);

        // With null data only the base load runs, and id and amount keep their earlier values.
        if(data == null) {
            return InventoryItem.this;
        }

        this.id = id;
        this.amount = data.getInt("Amount", 0);

        return InventoryItem.this;
    }

    public String getIcon() {
        return data.getString("Icon", "");
    }

    public String getName() {
        return data.getString("Name", "");
    }

    @Override
    public boolean isValid() {
        return super.isValid() && this.amount > 0;
    }

    public RewardInfoList toItem() {

        String itemType = type;

        // Coins, and any type not matched below, keep code 0. For example, Shuffles maps to 115.
        int typeCode = 0;
        if(itemType.compareTo("Coins") != 0)
        {
            if(itemType.compareTo("Hints") == 0) {
                typeCode = 119;
            }else
            if(itemType.compareTo("Shuffles") == 0)
            {
                typeCode = 115;
            }else
            if(itemType.compareTo("Spyglass") == 0)
            {
                typeCode = 98;
            }
        }

        RewardInfoList item = new RewardInfoList();
        item.init();

        RewardInfo reward = new RewardInfo();
        // The reward takes its icon and name from the data, falling back to empty strings.
        reward.set(type, typeCode, getIcon(), getName(), amount, this.id);

        item.add(reward);

        return item;

    }

    int amount = 0;
}
