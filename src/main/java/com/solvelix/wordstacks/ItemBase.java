package com.solvelix.wordstacks;

/**
 * Base of a reward table entry (InventoryItem, GraphNode): its index, the JSON it was read from,
 * its Type, Icon and Weight. Read like Reward.load: null data or an empty or missing Type leaves
 * the entry invalid, and Weight defaults to 1.
 */
class ItemBase {
    int id = 0;
    JsonObject data = null;
    boolean loaded = false;
    String type = "";
    String icon = "";
    float weight = 0.0f;

    public ItemBase load(int id, JsonObject data) {
        this.loaded = false;
        if (data == null) {
            return this;
        }
        this.type = data.getString("Type", "");
        if (this.type.compareTo("") == 0) {
            return this;
        }
        this.id = id;
        this.data = data;
        this.icon = data.getString("Icon", "");
        this.weight = data.getFloat("Weight", 1.0f);
        this.loaded = true;
        return this;
    }

    public boolean isValid() {
        return this.loaded;
    }
}
