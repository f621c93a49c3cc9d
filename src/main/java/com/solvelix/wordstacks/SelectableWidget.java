/*
 * Adds a selection value to the Stopwatch as milliseconds and resets it when finishIf is given
 * true.
 */
package com.solvelix.wordstacks;

class SelectableWidget extends Stopwatch {

   public final void setSelection(int newSelection) {
      addMillis(newSelection);
   }

   public final SelectableWidget finishIf(boolean cond) {
      if (cond) { reset(); }
      return this;
   }

}
