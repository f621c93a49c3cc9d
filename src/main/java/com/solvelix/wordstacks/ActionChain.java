/*
 * Passes an action to an optional listener and returns itself for chaining.
 */
package com.solvelix.wordstacks;

class ActionChain {
   public final ActionChain dispatch(String action, SelectionListener listener) {
      if (listener != null) {
         listener.onSelected(this, action);
      }

      return this;
   }
}
