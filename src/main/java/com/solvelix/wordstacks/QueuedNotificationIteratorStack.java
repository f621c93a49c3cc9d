/*
 * Holds QueuedNotificationIterator objects as a stack over a growable array. push appends at size,
 * pop returns the newest entry or null, and isEmpty lets callers test first.
 */
package com.solvelix.wordstacks;

class QueuedNotificationIteratorStack {
  static QueuedNotificationIterator empty;
  final public QueuedNotificationIteratorStack self(){return this;}
  QueuedNotificationIterator[] items = new QueuedNotificationIterator[0];
  int size = 0;
  public final void push(QueuedNotificationIterator item) {
    if (self().size == Utils.arrayLength(self().items)) {
      // With capacity 0, the first push allocates 10 slots, and the eleventh push grows the array
      // to 30.
      self().items = (QueuedNotificationIterator[]) Utils.resizeArray(self().items, 10 + self().size * 2, QueuedNotificationIterator.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final boolean isEmpty() {
    return self().size == 0;
  }
  public final QueuedNotificationIterator pop() {
    if (self().size > 0) {
      self().size--;
      QueuedNotificationIterator result = self().items[self().size];
      self().items[self().size] = empty;
      return result;
    }
    return null;
  }
}
