/*
 * Stack of strings in a growable array where size marks the live prefix; slots it leaves are reset
 * to the static emptyValue.
 */
package com.solvelix.wordstacks;

class StringStack {
   static String emptyValue;
   String[] items = Utils.EMPTY_STRINGS;
   int size = 0;

   public final void clear() {
      for (int i = 0; i < this.size; i++) {
         this.items[i] = emptyValue;
      }

      this.size = 0;
   }

   public final String get(int index) {
      return this.items[index];
   }

   public final boolean isEmpty() {
      return this.size == 0;
   }

   public final int count() {
      return this.size;
   }

   public final StringArrayIterator copy() {
      StringArrayIterator iterator = new StringArrayIterator();
      iterator.setSource(this);
      return iterator;
   }

   public final String pop() {
      // Precondition: not empty, or the read at index -1 throws.
      this.size--;
      String value = this.items[this.size];
      this.items[this.size] = emptyValue;
      return value;
   }

   public final void push(String value) {
      // Grows to size * 2 + 10 when full, e.g. from 10 slots to 30.
      if (this.size == Utils.arrayLength(this.items)) {
         this.items = Utils.resizeStringArray(this.items, this.size * 2 + 10);
      }

      this.items[this.size] = value;
      this.size++;
   }

   public final String[] toArray() {
      // Copies only the live prefix, in order from the bottom.
      String[] result = Utils.newEmptyStrings(this.size);

      for (int i = 0; i < this.size; i++) {
         result[i] = this.items[i];
      }

      return result;
   }

   public final StringStack self() {
      return this;
   }
}
