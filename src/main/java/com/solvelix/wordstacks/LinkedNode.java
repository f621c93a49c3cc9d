/*
 * Tree node keyed by a float score with an AngleTracker value, child and parent links and an int
 * colour; set() fills everything except the child links.
 */
package com.solvelix.wordstacks;

class LinkedNode {
  float key = 0;
  LinkedNode left = null;
  LinkedNode right = null;
  AngleTracker value = null;
  int color = 0;
  LinkedNode parent = null;

  public final LinkedNode set(float score, AngleTracker value, int color, LinkedNode parent) {
    this.key = score;
    this.value = value;
    this.color = color;
    this.parent = parent;
    return this;
  }
}
