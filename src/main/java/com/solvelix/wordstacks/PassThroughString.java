/*
 * Gives inputs back unchanged: identity returns its string, self the instance.
 */
package com.solvelix.wordstacks;

class PassThroughString extends LoadCallback
{
  public final PassThroughString self()
  {
    return this;
  }

  public static String identity(String value)
  {
    return value;
  }
}
