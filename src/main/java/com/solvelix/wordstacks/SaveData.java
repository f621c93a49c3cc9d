/*
 * A four-field record that round-trips through JSON under the keys sk, co, ep and gr. It can also
 * be filled from a StoreProduct, in which case episode holds the current Unix time.
 */
package com.solvelix.wordstacks;

class SaveData
{
    public final SaveData load(JsonObject json) {
        // A missing sk gives the string "null", not a null reference.
        this.savedKey = json.getStringOrDefault("sk", "null");
        this.coins = json.getIntOrDefault("co", 0);
        this.episode = json.getIntOrDefault("ep", 0);
        this.grade = json.getIntOrDefault("gr", 0);
        return this;
    }
    public final SaveData fromState(StoreProduct product) {
        // A null product leaves every field unchanged.
        if (product != null) {
            this.savedKey = product.sku;
            this.coins = product.cost;
            this.episode = Browser.currentUnixTime();
            this.grade = product.group;
        }
        return this;
    }
    public final JsonObject toSaveData() {
        JsonObject json = new JsonObject().clear();
        json.putString("sk", this.savedKey);
        json.putInt("co", this.coins);
        json.putInt("ep", this.episode);
        json.putInt("gr", this.grade);
        return json;
    }

    String savedKey = "";
    int coins = 0;
    int episode = 0;
    int grade = 0;
}
