/*
 * A string-keyed tree node carrying a ParticleEffect value, an integer color and links to its
 * parent and two children.
 */
package com.solvelix.wordstacks;

class MapNode {
  String key;
  MapNode left;
  MapNode right;
  ParticleEffect value;
  int color;
  MapNode parent;

  MapNode() {
    this.key = "";
    this.left = null;
    this.right = null;
    this.value = null;
    this.color = 0;
    this.parent = null;
  }

  /**
   * Sets key, value, color and parent but leaves both child links as they are.
   */
  public final MapNode init(String key, ParticleEffect value, int color, MapNode parent) {
    this.key = key;
    this.value = value;
    this.color = color;
    this.parent = parent;
    return this;
  }

  /**
   * Like init but also nulls both children, so a reused node carries no stale subtree.
   */
  public final int reset(String key, ParticleEffect value, int color, MapNode parent) {
    this.key = key;
    this.value = value;
    this.color = color;
    this.parent = parent;
    this.right = null;
    this.left = null;
    return 0;
  }
}
