package com.solvelix.wordstacks;

/**
 * The categories of the words a level editor has taken (CreateSetDialog, LevelCreateDialog), which
 * LevelController2 keeps out of the next picks; a category is held once.
 */
class LetterSet {
   Category[] items = new Category[0];
   int count = 0;

   public final LetterSet init() {
      this.items = new Category[0];
      this.count = 0;
      return this;
   }

   /** Adds a category not yet held. */
   public final void add(Category category) {
      if (this.contains(category)) {
         return;
      }
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Category[]) Utils.resizeArray(this.items, this.count * 2 + 10, Category.class);
      }
      this.items[this.count] = category;
      ++this.count;
   }

   /** Added categories are held at once, so there is nothing left to commit. */
   public final int commit() {
      return 0;
   }

   public final boolean contains(Category category) {
      for (int i = 0; i < this.count; i++) {
         if (this.items[i] == category) {
            return true;
         }
      }
      return false;
   }
}
