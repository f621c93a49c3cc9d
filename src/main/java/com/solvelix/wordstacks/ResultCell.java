/*
 * Holder that pairs a Rect result with a text string; self returns the same object.
 */
package com.solvelix.wordstacks;

class ResultCell {
   Rect result = null;
   String text = "";

   ResultCell()
   {
   }

   public final ResultCell self()
   {
      return this;
   }
}
