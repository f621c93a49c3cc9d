/*
 * Holds EntityIterator values as a stack over a growable array. pop returns the top entry, or null
 * when the stack is empty. push grows the capacity to 10 + 2*size when the array is full.
 */
package com.solvelix.wordstacks;

class EntityIteratorStack {
  static EntityIterator empty;
  final public EntityIteratorStack self(){return this;}
  EntityIterator[] items = new EntityIterator[0];
  int size = 0;
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final EntityIterator pop() {
    if (self().size > 0) {
      self().size--;
      EntityIterator result = self().items[self().size];
      // Clears the vacated slot with the shared empty value so the stack no longer holds the
      // popped iterator.
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
  public final void push(EntityIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (EntityIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, EntityIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
}
