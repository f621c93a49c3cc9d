/*
 * Makes pooled text pieces for templates: obtain reuses or creates a token and setText marks
 * "(#n)" text as wildcard n. release returns it to the static pool that obtain creates.
 */
package com.solvelix.wordstacks;

class WordToken {
   static WordTokenList pool;

   boolean wild = false;
   int wildIndex = 0;
   String text = "";

   public final WordToken self() { return this; }

   public static WordToken obtain(String newText) {
      if (pool == null) { pool = (new WordTokenList().self()); }
      WordToken t = ((pool.isNotEmpty()) ? (pool.pop()) : ((new WordToken()).self()));
      t.setText(newText);
      return t;
   }

   public final int release() { pool.add(this); return 0; }

   public final int setText(String newText) {
      text = newText;
      // The following check needs at least 4 characters; "(#12)" gives wildIndex 12, non-numeric
      // contents throw NumberFormatException, and plain text leaves the old wildIndex in place.
      wild = false;
      // "(#n)" marks wildcard number n
      if ((newText.length() >= 4) && (newText.startsWith("(#"))) { wild = true; wildIndex = Integer.parseInt(Utils.substringRange(newText, 2, newText.length() - 1).trim()); }
      return 0;
   }

   public final int compareTo(WordToken compareTo) {
      // A wildcard on either side counts as equal; otherwise order is lexicographic String order.
      if (wild || compareTo.wild) { return 0; }
      return text.compareTo(compareTo.text);
   }

}
