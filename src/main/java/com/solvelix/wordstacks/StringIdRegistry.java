package com.solvelix.wordstacks;

class StringIdRegistry {
   /**
    * A nonzero id means the name is already registered. Otherwise the new id is one more than the
    * entry count, so ids start at 1.
    */
   public static int getOrCreateId(String name) {
      int id = stringIndex.get(name);
      if(id != 0) {
         return id;
      } else {
         id = stringIndex.next();
         stringIndex.set(name, id);
         return id;
      }
   }

   public static Resource lookupResource(String name) {
      return resources.get(name);
   }

   StringIdRegistry() {
   }

   static SortedStringCounter stringIndex;
   static StringComparator resources;
}
