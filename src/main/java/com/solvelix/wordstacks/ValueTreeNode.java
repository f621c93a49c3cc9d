/*
 * Node of a string-keyed binary tree holding a Request2 value, a color int and a parent link; init
 * sets these but not the child links.
 */
package com.solvelix.wordstacks;

class ValueTreeNode
{
  String key = "";

  ValueTreeNode left = null;

  ValueTreeNode right = null;

  Request2 value = null;

  int color = 0;

  ValueTreeNode parent = null;

  public final ValueTreeNode init(String k, Request2 v, int c, ValueTreeNode p)
  {
    key = k;
    value = v;
    color = c;
    parent = p;
    return this;
  }
}
