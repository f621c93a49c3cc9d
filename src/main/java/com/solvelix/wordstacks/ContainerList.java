/*
 * Maintains an ordered, growable list of Container references with removal by position or by
 * identity. Removals shift later entries down so indices stay dense, and the slots that removal or
 * clear frees are reset to emptyValue. Matching uses reference equality through isSame, not
 * equals.
 */
package com.solvelix.wordstacks;

class ContainerList {
   static Container emptyValue;
   Container[] items;
   int count;

   ContainerList() {
      this.items = new Container[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final Container get(int index) {
      return this.items[index];
   }

   // Removes every occurrence of the item and compacts the remaining entries in place.
   public final void removeAll(Container item) {
      // Remember the original count so the slots freed at the end can be reset afterwards.
      int oldCount = this.count;
      int i = 0;

      // Example: removing X from [A,X,X,B,X,C] first drops the two-X run to give [A,B,X,C] with
      // count 4, then scanning at index 2 drops the last X, leaving [A,B,C] and count 3.
      while(i < this.count) {
         if (!isSame(this.items[i], item)) {
            ++i;
            continue;
         }

         int j;
         // After a run of matches is removed, the entry now at i is known not to match, so
         // scanning resumes at i+1.
         int next = j = i + 1;

         while(j < this.count && isSame(this.items[j], item)) {
            ++j;
         }

         while(j < this.count) {
            this.items[i] = this.items[j];
            ++i;
            ++j;
         }

         // i and j advanced together, so j-i is still the length of the removed run.
         this.count -= j - i;
         i = next;
      }

      int slot = this.count;

      while(slot < oldCount) {
         this.items[slot] = emptyValue;
         ++slot;
      }

   }

   /**
    * Identity comparison: two distinct but equal Containers do not match.
    */
   public final boolean isSame(Container first, Container second) {
      boolean same = false;
      if (first == second) {
         same = true;
      }

      return same;
   }

   public final void removeAt(int index) {
      int i;
      // Expects 0 <= index < count; entries after index move down one place.
      for(i = index; i < this.count - 1; ++i) {
         Container[] target = this.items;
         Container[] source = this.items;
         target[i] = source[i + 1];
      }

      --this.count;
      this.items[this.count] = emptyValue;
   }

   public final void add(Container item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Container[])((Container[])Utils.resizeArray(this.items, this.count * 2 + 10, Container.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final ComponentIterator iterator() {
      return (new ComponentIterator()).setItems(this);
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final ContainerList self() {
      return this;
   }
}
