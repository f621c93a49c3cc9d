/*
 * Hands a String array to the ring buffer's wrap, then returns itself.
 */
package com.solvelix.wordstacks;

class KeyListSetter extends StringRingBuffer
{
  public final KeyListSetter setKeys(String[] items)
  {
    String[] items2 = items;

    super.wrap(items2);

    return this;
  }

}
