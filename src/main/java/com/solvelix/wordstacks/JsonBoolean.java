/*
 * A JSON boolean value. of maps true and false to the shared TRUE and FALSE instances, so a
 * setValue on its result would change every holder of them. Each accessor converts the one flag:
 * "true" or "false" as text, 1 or 0 as int, 1.0 or 0.0 as float.
 */
package com.solvelix.wordstacks;

class JsonBoolean extends TextWritable {
   static JsonBoolean TRUE;
   static JsonBoolean FALSE;
   boolean value = false;

   public final JsonBoolean setValue(boolean value) {
      super.resetValue();
      this.value = value;
      return this;
   }

   public static JsonBoolean of(boolean value) {
      if (value) {
         return TRUE;
      }
      return FALSE;
   }

   @Override
   public final String asString() {
      if (this.value) {
         return "true";
      }
      return "false";
   }

   @Override
   public final boolean asBoolean() {
      return this.value;
   }

   @Override
   public final int asInt() {
      return this.value ? 1 : 0;
   }

   @Override
   public final float asFloat() {
      return (float) (this.value ? 1 : 0);
   }

   @Override
   public final String toText() {
      if (this.value) {
         return "true";
      }
      return "false";
   }
}
