/*
 * Stores a skin id, a grade and a Unix-time expiry, saved to and loaded from the JsonObject keys
 * sk, gr and ex. The fields come either from a StoreProduct through applyDefinition or from saved
 * data through load. In both paths a positive product cooldown sets the expiry to the current time
 * plus that cooldown. An expiry of 0 or less marks the entry as permanent.
 */
package com.solvelix.wordstacks;

class SkinEntry {
    String skinId;
    int grade;
    int expiry;

    SkinEntry() {
        skinId = "";
        grade = 0;
        expiry = 0;
    }

    public final SkinEntry load(JsonObject data) {
        skinId = data.getStringOrDefault("sk", "null");
        grade = data.getIntOrDefault("gr", 0);
        expiry = data.getIntOrDefault("ex", 0);
        // Entries saved without an expiry take it from the product's cooldown
        if (expiry <= 0) {
            StoreItem product = StoreManager.getProduct(skinId);
            if (product != null && product.cooldown > 0) {
                // For example, a cooldown of 3600 loaded at time 1000 gives an expiry of 4600.
                expiry = Browser.currentUnixTime() + product.cooldown;
            }
        }

        return this;
    }

    public final int applyDefinition(StoreProduct product) {
        // A null product leaves every field unchanged.
        if (product != null) {
            skinId = product.sku;
            grade = product.group;
            if (product.cooldown > 0) {
                expiry = Browser.currentUnixTime() + product.cooldown;
            } else {
                // Without a cooldown the expiry is 0, which isPermanent treats as permanent.
                expiry = 0;
            }
        }

        return 0;
    }

    public final SkinEntry fromDefinition(StoreProduct product) {
        this.applyDefinition(product);
        return this;
    }

    public final JsonObject save() {
        JsonObject data = new JsonObject().clear();
        data.putString("sk", this.skinId);
        data.putInt("gr", this.grade);
        data.putInt("ex", this.expiry);
        return data;
    }

    /**
     * Ignores isPermanent, so an entry with expiry 0 reports expired whenever Browser.currentUnixTime() is
     * positive.
     */
    public final boolean isExpired() {
        return Browser.currentUnixTime() > this.expiry;
    }

    public final boolean isPermanent() {
        return expiry <= 0;
    }
}
