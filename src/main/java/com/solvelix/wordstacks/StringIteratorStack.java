/*
 * Holds StringIterator objects as a stack over an array that grows to 10 + 2*size when full. pop
 * removes from the top and returns null when the stack is empty.
 */
package com.solvelix.wordstacks;

class StringIteratorStack {
  static StringIterator empty;
  final public StringIteratorStack self(){return this;}
  StringIterator[] items = new StringIterator[0];
  int size = 0;
  public final void push(StringIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (StringIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, StringIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final StringIterator pop() {
    if (self().size > 0) {
      self().size--;
      StringIterator result = self().items[self().size];
      // Overwriting the slot releases the array's reference to the returned iterator.
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
