/*
 * Steps through a ChildList's items in order; setArray rebinds the list but leaves index where it
 * was.
 */
package com.solvelix.wordstacks;

class ArrayCursor
{
   ChildList array = null;
   int index = 0;

   // chainable config
    public final ArrayCursor setArray(ChildList list)
   {
      array = list;
      return this; 
   }

    public final boolean hasNext()
   {
      return index < array.size(); 
   }
   
    public final Widget next()
   {
      return array.items[index++];
   }
}
