/*
 * Holds one JSON scalar as text, int and float at once, with only the form last set being current.
 * Each setter calls resetValue and marks the other two forms stale, and each accessor rebuilds a
 * stale form from a current one and clears its bit, so later reads reuse the cached result.
 */
package com.solvelix.wordstacks;

class JsonPrimitive extends TextWritable {
   static JsonPrimitive ZERO;
   String text = "";
   // Bits of stale representations: 1 int, 2 float, 4 text
   int stale = 0;
   int intValue = 0;
   float floatValue = 0.0F;

   /**
    * Stale 3 marks int and float, leaving text as the source; setFloat uses 5 and setInt 6 in the
    * same way.
    */
   public final JsonPrimitive setText(String text) {
      super.resetValue();
      this.text = text;
      this.stale = 3;
      return this;
   }

   public final JsonPrimitive setFloat(float value) {
      super.resetValue();
      this.floatValue = value;
      this.stale = 5;
      return this;
   }

   public final JsonPrimitive setInt(int value) {
      super.resetValue();
      this.intValue = value;
      this.stale = 6;
      return this;
   }

   /**
    * Every "0" yields the shared ZERO object, so a setter called on that result changes it for
    * every holder.
    */
   public static JsonPrimitive ofString(String text) {
      if (text.compareTo("0") != 0) {
         return (new JsonPrimitive()).setText(text);
      }
      return ZERO;
   }

   @Override
   public final String asString() {
      // When text is stale, a stale float means the int is the source: after setInt(7) stale is 6,
      // so text becomes "7" and stale drops to 2.
      if ((this.stale & 4) != 0) {
         if ((this.stale & 2) != 0) {
            this.text = String.valueOf(this.intValue);
         } else {
            this.text = String.valueOf(this.floatValue);
         }

         this.stale ^= 4;
      }

      return this.text;
   }

   @Override
   public final boolean asBoolean() {
      if ((this.stale & 4) != 0) {
         if ((this.stale & 2) != 0) {
            this.text = String.valueOf(this.intValue);
         } else {
            this.text = String.valueOf(this.floatValue);
         }

         this.stale ^= 4;
      }

      // True for non-empty text whose Utils.parseInt result is nonzero, or that equals "true"
      // ignoring case.
      return this.text.length() != 0 && (Utils.parseInt(this.text) != 0 || this.text.toLowerCase().compareTo("true") == 0);
   }

   @Override
   public final int asInt() {
      if ((this.stale & 1) != 0) {
         if ((this.stale & 2) != 0) {
            this.intValue = Utils.parseInt(this.text);
         } else {
            // Casting the float truncates toward zero, so 2.9 gives 2.
            this.intValue = (int) this.floatValue;
         }

         this.stale ^= 1;
      }

      return this.intValue;
   }

   @Override
   public final float asFloat() {
      if ((this.stale & 2) != 0) {
         // With text also stale the int is the source, so float and text are both rebuilt from it;
         // otherwise the trimmed text is parsed, and Float.parseFloat throws NumberFormatException
         // on non-numeric text.
         if ((this.stale & 4) != 0) {
            this.floatValue = this.intValue;
            this.text = String.valueOf(this.intValue);
            this.stale ^= 4;
         } else {
            this.floatValue = Float.parseFloat(this.text.trim());
         }

         this.stale ^= 2;
      }

      return this.floatValue;
   }

   @Override
   public final String toText() {
      if ((this.stale & 4) != 0) {
         if ((this.stale & 2) != 0) {
            this.text = String.valueOf(this.intValue);
         } else {
            this.text = String.valueOf(this.floatValue);
         }

         this.stale ^= 4;
      }

      return this.text;
   }
}
