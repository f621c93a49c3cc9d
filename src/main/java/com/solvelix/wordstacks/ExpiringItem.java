/*
 * Holds an item id, an active flag and an expiry epoch, read from and written to JSON under the
 * keys id, an and ex. isExpired is true only once the current epoch is strictly past the expiry.
 */
package com.solvelix.wordstacks;

class ExpiringItem {
   int expiry = 0;
   String itemId = "";
   boolean active = false;

   public final ExpiringItem load(JsonObject data) {
      // A missing id becomes the text null.
      this.itemId = data.optString("id", "null");
      this.active = data.readBoolean("an", false);
      this.expiry = data.readInt("ex", 0);
      return this;
   }

   public final ExpiringItem set(String itemId, int expiry, boolean isActive) {
      this.itemId = itemId;
      this.expiry = expiry;
      this.active = isActive;
      return this;
   }

   public final JsonObject toJson() {
      JsonObject result = new JsonObject();
      result.reset();
      result.putString("id", this.itemId);
      result.putBoolean("an", this.active);
      result.putInt("ex", this.expiry);
      return result;
   }

   public final boolean isExpired() {
      int now = StoreManager.getCurrentEpoch();
      return now > this.expiry;
   }
}
