package com.solvelix.wordstacks;

class JsonNull extends TextWritable {
   static JsonNull NULL;

   public final JsonNull reset() {
      super.resetValue();
      return this;
   }

   /**
    * Returns the shared NULL instance that JsonArray2.get hands out for missing items.
    */
   public static JsonNull getInstance() {
      return NULL;
   }

   @Override
   public final String asString() {
      return "null";
   }
}
