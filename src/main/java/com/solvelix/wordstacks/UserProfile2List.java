/*
 * An append-only list of UserProfile2 on an array grown to size*2+10. get returns null for any
 * index below 0 or at or beyond size.
 */
package com.solvelix.wordstacks;

class UserProfile2List {
  UserProfile2[] items = new UserProfile2[0];
  int size = 0;

  public final UserProfile2 get(int index) {
    return index >= 0 && index < this.size ? this.items[index] : null;
  }

  public final int size() {
    return this.size;
  }

  public final void add(UserProfile2 item) {
    if (this.size == Utils.arrayLength(this.items)) {
      this.items = (UserProfile2[])Utils.resizeArray(this.items, this.size * 2 + 10, UserProfile2.class);
    }

    this.items[this.size] = item;
    ++this.size;
  }

  public final UserProfile2List self() {
    return this;
  }
}
