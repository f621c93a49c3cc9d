/*
 * Keeps Acknowledgment items in the first size slots of a growable array. push appends, and clear
 * empties the list. createView returns an iterator whose kind depends on a flag shared by every
 * instance.
 */
package com.solvelix.wordstacks;

class AcknowledgmentList {
  static Acknowledgment empty;
  static int initFlag = 0;
  final public AcknowledgmentList self(){return this;}
  Acknowledgment[] items = new Acknowledgment[0];
  int size = 0;
  public final void push(Acknowledgment item) {
    // The array grows only when it is full, through Utils.resizeArray, to 10 + 2*size slots: 0
    // becomes 10 on the first push, then 10 becomes 30, then 30 becomes 70.
    if (self().size == Utils.arrayLength(self().items)) {
      self().items = (Acknowledgment[]) Utils.resizeArray(self().items, 10 + self().size * 2, Acknowledgment.class);
    }
    self().items[self().size] = item;
    self().size++;
  }
  public final void clear() {
    for (int j = 0; j < self().size; j++) {
      self().items[j] = empty;
    }
    self().size = 0;
  }
  public final AcknowledgmentIterator createView() {
    // initFlag is static, so only the first view ever made comes from
    // PooledAcknowledgmentIterator.obtain, and every later view comes from
    // AcknowledgmentIterator.create.
    AcknowledgmentIterator result = (self().initFlag != 0 ? AcknowledgmentIterator.create(self()) : PooledAcknowledgmentIterator.obtain(self()));
    self().initFlag = 1;
    return result;
  }
  public final int getSize() {
    return self().size;
  }
}
