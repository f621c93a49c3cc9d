/*
 * Float script value that can hold unparsed text and converts it to a float on first read; reads
 * through asFloat, asInt or describe all parse first.
 */
package com.solvelix.wordstacks;

class LazyFloatValue extends ScriptValue {
   float value = 0.0f;
   String text = "";
   boolean dirty = false;

   @Override
   public final float asFloat() {
      parseIfDirty();
      return value;
   }

   @Override
   public final int asInt() {
      parseIfDirty();
      return (int) value;
   }

   @Override
   public final String describe() {
      parseIfDirty();
      return String.valueOf(value);
   }

   public final LazyFloatValue setFloat(float f) {
      self();
      // Both setters mark the value with kind 3.
      kind = 3;
      value = f;
      dirty = false;
      return this;
   }

   public final LazyFloatValue setString(String s) {
      self();
      kind = 3;
      text = s;
      // Parsing is deferred until a read.
      dirty = true;
      return this;
   }

   public final void parseIfDirty() {
      if (dirty) {
         // Float.parseFloat throws NumberFormatException on text like "abc"; dirty then stays
         // true, so each later read tries again.
         value = Float.parseFloat(text.trim());
         dirty = false;
      }
   }
}
