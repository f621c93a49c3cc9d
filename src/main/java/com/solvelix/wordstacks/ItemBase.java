package com.solvelix.wordstacks;

/**
 * Base of a reward table's items (InventoryItem, and GraphNode for an "And" group): the item's
 * JSON entry, its index in the table, its Type, its icon name and its Weight in the table's draw
 * (the keys Reward reads; weight defaults to 1). A group hands its icon down to its entries.
 */
class ItemBase {
    int id = 0;
    JsonObject data = null;
    String type = "";
    String icon = "";
    float weight = 1.0f;

    /**
     * With null data nothing changes, so the item stays invalid.
     */
    public final ItemBase load(int id, JsonObject data) {
        if (data == null) {
            return this;
        }
        this.data = data;
        this.type = data.getString("Type", "");
        this.icon = data.getString("Icon", "");
        this.weight = data.getFloat("Weight", 1.0f);
        return this;
    }

    public boolean isValid() {
        return this.data != null;
    }
}
