/*
 * Holds one JSON-loaded condition: entity picks a saved setting to read and relation picks how it
 * is compared against valueInt. StoreProduct shows a product only when all its rules pass.
 */
package com.solvelix.wordstacks;

class StoreRule {
   int entity;
   int relation;
   int valueInt;
   String valueString;

   StoreRule() {
      this.entity = 0;
      this.relation = 0;
      this.valueInt = 0;
      this.valueString = "";
   }

   public final StoreRule load(JsonObject config) {
      // Missing keys keep the current values, which start at 0 and the empty string.
      this.entity = config.getIntOrDefault("entity", this.entity);
      this.relation = config.getIntOrDefault("relation", this.relation);
      this.valueInt = config.getIntOrDefault("valueInt", this.valueInt);
      if (config.has("valueString")) {
         this.valueString = String.valueOf(config.getIntOrDefault("valueString", 0));
      }
      return this;
   }

   /**
    * Entities 0 to 3 read settings 42, 0, 43 and 44; entity 4 is non-numeric, and any other entity
    * reads as 0.
    */
   public final boolean isSatisfied() {
      int entity = this.entity;
      int value;
      boolean numeric;
      if (entity == 0) {
         value = GameSave.getSetting(42);
         numeric = true;
      } else if (entity == 1) {
         value = GameSave.getSetting(0);
         numeric = true;
      } else if (entity == 2) {
         value = GameSave.getSetting(43);
         numeric = true;
      } else if (entity == 3) {
         value = GameSave.getSetting(44);
         numeric = true;
      } else if (entity == 4) {
         numeric = false;
         value = 0;
      } else {
         value = 0;
         numeric = true;
      }

      int relation = this.relation;
      // Relations 0 and 1 test equality and inequality (for entity 4, valueString against the
      // empty string); 2 to 5 are <, <=, > and >= with the setting on the left, and any other
      // relation fails. Example: entity 0, relation 5 and valueInt 10 pass once setting 42 reaches
      // 10.
      if (relation == 0) {
         return numeric ? value == this.valueInt : "".compareTo(this.valueString) == 0;
      } else if (relation == 1) {
         return numeric ? value != this.valueInt : "".compareTo(this.valueString) != 0;
      } else if (relation == 2) {
         return value < this.valueInt;
      } else if (relation == 3) {
         return value <= this.valueInt;
      } else if (relation == 4) {
         return value > this.valueInt;
      } else if (relation == 5) {
         return value >= this.valueInt;
      } else {
         return false;
      }
   }
}
