/*
 * Maps indexes to sibling app package suffixes and promo labels, checks installation and reports
 * cross-promotion events. Every index lookup is bounds-checked against the static arrays and falls
 * back to "" or false.
 */
package com.solvelix.wordstacks;

class CrossPromo {
   static String[] packageSuffixes;
   static String[] promoLabels;

   public static int sendPromo(int index, int which, String source) {
      // index picks the package and which picks the label independently; an out-of-range index
      // leaves only the prefix as the package name.
      AttributionTracker.trackCrossPromotion("com.solvelix." + getPackageSuffix(index), "crossPromo", source, getPromoLabel(which));
      return 0;
   }

   public static int indexOfPackage(String name) {
      for(int i = 0; i < Utils.arrayLength(packageSuffixes); ++i) {
         // The first exact match wins, and -1 means no suffix equals name.
         if(packageSuffixes[i].compareTo(name) == 0) {
            return i;
         }
      }

      return -1;
   }

   public static boolean isInstalled(int index) {
      return index >= 0 && index < Utils.arrayLength(packageSuffixes)?PlatformUtils.isPackageInstalled("com.solvelix." + packageSuffixes[index]):false;
   }

   public static String getPackageSuffix(int index) {
      return index >= 0 && index < Utils.arrayLength(packageSuffixes)?packageSuffixes[index]:"";
   }

   public static String getPromoLabel(int index) {
      return index >= 0 && index < Utils.arrayLength(promoLabels)?promoLabels[index]:"";
   }
}
