package com.solvelix.wordstacks;

class LinkedNode {
  float score = 0;
  LinkedNode left = null;
  LinkedNode right = null;
  Data value = null;
  int color = 0;
  LinkedNode parent = null;

  /**
   * Leaves left and right untouched, so a reused node keeps its old children.
   */
  public final LinkedNode set(float score, Data value, int color, LinkedNode parent) {
    this.score = score;
    this.value = value;
    this.color = color;
    this.parent = parent;
    return this;
  }
}
