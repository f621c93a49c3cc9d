/*
 * resetLinks makes the entry an empty circular node whose links point to itself.
 */
package com.solvelix.wordstacks;

class ListTailNode extends LinkedAssetLoaderEntry {
   public final ListTailNode resetLinks() {
      super.getSelf();
      this.prev = this;
      this.next = this;
      this.item = null;
      return this;
   }
}
