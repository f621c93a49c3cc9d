/*
 * Describes one store item, built from a JSON config by load, which fills pricing, reward counts,
 * display strings and a list of StoreRule conditions, then derives a category from them. isValid
 * combines the rules with offer, subscription and store-price state to decide whether the product
 * can be shown. getPriceText prefers the price reported by the store and otherwise formats cost as
 * cents.
 */
package com.solvelix.wordstacks;

class StoreProduct {
   boolean active;
   boolean removesAds;
   String  sku;
   /**
    * Not set in this class; isValid requires it to be non-null and available.
    */
   PurchaseInfo priceInfo;
   int     category;
   int     coins;
   boolean special;
   int     cooldown;
   int     group;
   /**
    * Treated as cents by getPriceText.
    */
   int     cost;
   String  productId;
   String  identifier;
   /**
    * 1 by default; load sets 2 when the config marks the product non-consumable.
    */
   int     consumableType;
   int     wordHints;
   int     tileHints;
   int     bees;
   int     shuffles;
   String  icon;
   String  description;
   String  banner;
   String  badge;
   String  badge2;
   int     order;
   String  bonus;
   int     duration;
   boolean announce;
   int     limit;
   boolean ignoreGroupWhenUnlocked;
   StoreRuleList rules;

   public StoreProduct() {
      this.active = false;
      this.removesAds = false;
      this.sku = "";
      this.priceInfo = null;
      this.category = 0;
      this.coins = 0;
      this.special = false;
      this.cooldown = 0;
      this.group = 0;
      this.cost = 0;
      this.productId = "";
      this.identifier = "";
      this.consumableType = 1;
      this.wordHints = 0;
      this.tileHints = 0;
      this.bees = 0;
      this.shuffles = 0;
      this.icon = "";
      this.description = "";
      this.banner = "";
      this.badge = "";
      this.badge2 = "";
      this.order = 0;
      this.bonus = "";
      this.duration = 0;
      this.announce = false;
      this.limit = 0;
      this.ignoreGroupWhenUnlocked = false;
      this.rules = (new StoreRuleList()).self();
   }

   public final int getCoins() {
      return this.coins;
   }

   public final StoreProduct load(String productId, JsonObject config) {
      this.productId = productId;
      // sku falls back to the product id, and identifier falls back to the sku.
      this.sku = config.getStringOrDefault("sku", this.productId);
      // Appends to the current identifier, which is empty on a fresh instance.
      this.identifier += config.getStringOrDefault("identifier", this.sku);
      this.cost = config.getIntOrDefault("cost", 0);
      this.coins = config.getIntOrDefault("coins", 0);
      this.removesAds = config.getBooleanOrDefault("removesAds", false);
      if (!config.getBooleanOrDefault("consumable", true)) {
         this.consumableType = 2;
      }

      this.wordHints = config.getIntOrDefault("wordHints", 0);
      this.tileHints = config.getIntOrDefault("tileHints", 0);
      this.bees = config.getIntOrDefault("bees", 0);
      this.shuffles = config.getIntOrDefault("shuffles", 0);
      this.icon = config.getStringOrDefault("icon", "");
      this.description = config.getStringOrDefault("description", "");
      this.banner = config.getStringOrDefault("banner", "");
      this.badge = config.getStringOrDefault("badge", "");
      this.badge2 = config.getStringOrDefault("badge2", "");
      this.order = config.getIntOrDefault("order", 0);
      this.bonus = config.getStringOrDefault("bonus", "");
      this.special = config.getBooleanOrDefault("special", false);
      this.active = config.getBooleanOrDefault("active", true);
      this.duration = config.getIntOrDefault("duration", 0);
      this.cooldown = config.getIntOrDefault("cooldown", 0);
      this.announce = config.getBooleanOrDefault("announce", false);
      this.limit = config.getIntOrDefault("limit", 0);
      this.group = config.getIntOrDefault("group", 0);
      this.ignoreGroupWhenUnlocked = config.getBooleanOrDefault("ignoreGroupWhenUnlocked", false);
      JsonObject rulesConfig = config.getObject("rules");
      if (rulesConfig != null) {
         // Each key of the rules object yields one StoreRule; the key names themselves are not
         // kept.
         StringNodeCursor keys = rulesConfig.keys().iterator();

         while(keys.hasNext()) {
            String key = keys.next();
            this.rules.add((new StoreRule()).load(rulesConfig.getObject(key)));
         }
      }

      // The checks run in priority order, so a special product that also removes ads is category
      // 1; the reward check adds all four counts.
      if (this.special) {
         this.category = 1;
      } else if (this.removesAds) {
         this.category = 3;
      } else if (this.wordHints + this.tileHints + this.bees + this.shuffles > 0) {
         this.category = 2;
      } else if (this.sku.indexOf("piggybank") != -1) {
         this.category = 4;
      } else {
         this.category = 0;
      }

      return this;
   }

   /**
    * Passing true skips the store price and always uses the formatted cost.
    */
   public final String getPriceText(boolean ignoreStorePrice) {
      if (this.priceInfo != null && !ignoreStorePrice) {
         return this.priceInfo.price;
      } else {
         String price;
         // Example: cost 1999 gives 19 dollars and 99 cents, "$19.99"; cost 105 gives "$1.05";
         // cost 7 takes the else branch and gives "$0.07".
         if (this.cost > 99) {
            int dollars = this.cost / 100;
            int cents = this.cost - dollars * 100;
            price = "$" + String.valueOf(dollars) + "." + (cents < 10 ? "0" : "") + String.valueOf(cents);
         } else {
            price = "$0." + (this.cost < 10 ? "0" : "") + String.valueOf(this.cost);
         }

         return price;
      }
   }

   /**
    * Every rule must pass; an empty list passes.
    */
   public final boolean areRulesMet() {
      if (this.rules != null) {
         StoreRuleIterator iterator = this.rules.acquire();

         while(iterator.hasNext()) {
            StoreRule rule = iterator.next();
            if (!rule.isSatisfied()) {
               return false;
            }
         }
      }

      return true;
   }

   public final boolean isValid() {
      if (!this.areRulesMet()) {
         return false;
      } else if (this.category == 1 && WordStacksGame.getOffer(this.productId) == null) {
         return false;
      } else if (this.removesAds && WordStacksGame.isSubscribed()) {
         return false;
      } else {
         return this.priceInfo != null && this.priceInfo.available;
      }
   }

   /**
    * Returns the offer's expiry, or 0 when there is no offer for this product.
    */
   public final int getExpiryTime() {
      ExpiringFlag flag = WordStacksGame.getOffer(this.productId);
      return flag != null ? flag.expiry : 0;
   }

   public final String getCountdownText() {
      String text;
      // With no offer the expiry is 0, so remaining is negative and the text is all zeros.
      int remaining = this.getExpiryTime() - Browser.currentUnixTime();
      if (remaining > 0) {
         text = Clock.formatDuration(remaining, false);
      } else {
         text = "00:00:00";
      }

      return text;
   }

   /**
    * Returns the valueInt of the first rule on entity 0, or 0 when there is none.
    */
   public final int getRequiredValue() {
      if (this.rules != null) {
         StoreRuleIterator iterator = this.rules.acquire();

         while(iterator.hasNext()) {
            StoreRule rule = iterator.next();
            if (rule.entity == 0) {
               return rule.valueInt;
            }
         }
      }

      return 0;
   }
}
