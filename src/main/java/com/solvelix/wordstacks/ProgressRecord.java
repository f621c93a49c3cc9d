/*
 * Keeps one store product's key, grade, cooldown expiry and start time as StoreManager epoch
 * values. The record is read from and written to a JsonObject under the keys sk, gr, ex and st, or
 * filled from a StoreItem through assign and copyFrom.
 */
package com.solvelix.wordstacks;

class ProgressRecord {
   String key;
   int grade;
   int expiry;
   int startTime;

   ProgressRecord() {
      this.key = "";
      this.grade = 0;
      this.expiry = 0;
      this.startTime = 0;
   }

   public final ProgressRecord read(JsonObject bundle) {
      this.key = bundle.optString("sk", "null");
      this.grade = bundle.readInt("gr", 0);
      this.expiry = bundle.readInt("ex", 0);
      this.startTime = bundle.readInt("st", 0);
      // A stored expiry of zero or less restarts the product's cooldown from now when the product
      // has one. Example: a cooldown of 3600 at epoch 1000 gives expiry 4600.
      if(this.expiry <= 0) {
         StoreItem item = StoreManager.getProduct(this.key);
         if(item != null && item.cooldown > 0) {
            int until = StoreManager.getCurrentEpoch() + item.cooldown;
            this.expiry = until;
         }
      }

      return this;
   }

   public final ProgressRecord assign(StoreItem item) {
      this.copyFrom(item);
      return this;
   }

   public final JsonObject toStore() {
      JsonObject bundle = new JsonObject();
      bundle.reset();
      bundle.putString("sk", this.key);
      bundle.putInt("gr", this.grade);
      bundle.putInt("ex", this.expiry);
      bundle.putInt("st", this.startTime);
      return bundle;
   }

   /**
    * Strict comparison, so the record still counts as live at the exact expiry epoch.
    */
   public final boolean hasExpired() {
      return StoreManager.getCurrentEpoch() > this.expiry;
   }

   public final boolean isLocked() {
      boolean locked;
      // Only a negative expiry counts as locked; copyFrom always overwrites expiry, and read does
      // so when the product has a cooldown.
      if(this.expiry < 0) {
         locked = true;
      } else {
         locked = false;
      }

      return locked;
   }

   public final int copyFrom(StoreItem item) {
      // A null item leaves every field as it was.
      if(item != null) {
         String sku = item.sku;
         this.key = sku;
         this.grade = item.offerGroup;
         if(item.cooldown > 0) {
            int until = StoreManager.getCurrentEpoch() + item.cooldown;
            this.expiry = until;
         } else {
            this.expiry = 0;
         }

         // Start time is placed limitedTime before now. Example: epoch 5000 and a limitedTime of
         // 600 give 4400.
         int start = StoreManager.getCurrentEpoch() - item.limitedTime;
         this.startTime = start;
      }

      return 0;
   }
}
