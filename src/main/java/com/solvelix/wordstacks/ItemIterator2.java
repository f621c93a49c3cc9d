/*
 * Walks a TouchHandlerList from index 0 by reading its items array directly; setList must be
 * called before hasNext or next.
 */
package com.solvelix.wordstacks;

class ItemIterator2 {
  TouchHandlerList list = null;
  int index = 0;

  public final ItemIterator2 setList(TouchHandlerList list) {
    this.list = list;
    return this;
  }

  public final boolean hasNext() {
    return index < (this.list.size());
  }

  public final SceneNode3 next() {
    ++index;
    return this.list.items[index - 1];
  }
}
