/*
 * Keeps a circular doubly linked list of ListNode3 around a sentinel, built from a freshly reset
 * ResetNode. The list is empty exactly when the sentinel's prev link points back to itself.
 * first() reads the sentinel's prev link and last() reads its next link. moveNode relinks a node
 * next to another node or at either end.
 */
package com.solvelix.wordstacks;

class CircularList {
  static CircularListStack pool;
  ListNode3 sentinel;

  CircularList() {
    ResetNode node = new ResetNode();
    node.reset3();
    this.sentinel = node;
  }

  public final int size() {
    int count = 0;

    // Counts by following prev links from the sentinel until the walk returns to it, so the cost
    // grows with length: two linked nodes give 2 and an empty list gives 0.
    for(ListNode3 node = this.sentinel.prev; node != this.sentinel; ++count) {
      node = node.prev;
    }

    return count;
  }

  public final DisplayNode firstValue() {
    return this.sentinel.prev.data;
  }

  public final ListNode3 first() {
    return this.sentinel.prev();
  }

  public final ListNode3 head() {
    return this.sentinel;
  }

  public final boolean isEmpty() {
    return this.sentinel.prev == this.sentinel;
  }

  public final DisplayNode lastValue() {
    return this.sentinel.next.data;
  }

  public final ListNode3 last() {
    return this.sentinel.next();
  }

  /**
   * Returns 0 in every case. Nothing moves when node is after itself, when after is the sentinel,
   * or when node already sits on the chosen side of after. Each call passes insertBefore the two
   * neighbours the node goes between.
   */
  public final int moveNode(ListNode3 node, ListNode3 after, boolean before) {
    if (node == after) {
      return 0;
    } else if (after == null) {
      // A null after means an end of the list. With before set, the node goes between the sentinel
      // and sentinel.next, the end that last() reads; otherwise it goes between sentinel.prev and
      // the sentinel, the end first() reads.
      if (before) {
        node.insertBefore(this.sentinel.next, this.sentinel);
      } else {
        node.insertBefore(this.sentinel, this.sentinel.prev);
      }
      return 0;
    } else {
      if (after.sentinel || node == after) {
        return 0;
      }

      if (before) {
        ListNode3 next = after.next;
        if (next == node) {
          return 0;
        }

        node.insertBefore(next, after);
      } else {
        ListNode3 prev = after.prev;
        if (prev == node) {
          return 0;
        }

        node.insertBefore(after, prev);
      }

      return 0;
    }
  }

  public final CircularList self() {
    return this;
  }
}
