/*
 * Item collection view offering a count, an emptiness test, a label and index lookup.
 */
package com.solvelix.wordstacks;

interface ItemSource {
   int getItemCount();

   boolean isEmpty();

   String getLabel(boolean preferShort);

   int indexOf(String value);
}
