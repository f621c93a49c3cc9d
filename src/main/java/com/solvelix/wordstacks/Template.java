/*
 * Holds a sentence pattern as a list of pooled WordTokens split by parse or parseWild, where a
 * "(#n)" token is wildcard number n. compareTo orders templates by token count and then token by
 * token, treating wildcards as equal to anything. match gathers the other template's text at each
 * wildcard position, keyed by wildcard number, and substitute rebuilds a string with translated
 * values in those places. Templates are reused through create and recycle, and clear returns every
 * token to WordToken's pool.
 */
package com.solvelix.wordstacks;

class Template {
   /**
    * Shared by all templates and created lazily in create, so recycle relies on create having run
    * at least once.
    */
   static TemplateStack pool;

   WordTokenList tokens = (new WordTokenList().self());
   int tokenCount = 0;

   public final Template self() { return this; }

   public static Template create() {
      if (pool == null) { pool = (new TemplateStack().self()); }
      return (pool.isEmpty() ? ((new Template()).self()) : pool.pop());
   }

   public final int recycle() { clear(); pool.push(this); return 0; }

   public final int clear() {
      WordTokenIterator i = tokens.acquire();
      // Tokens go back to WordToken's pool before the list is emptied; the list only stays in step
      // with tokenCount because clear resets both.
      while (i.hasNext()) { i.next().release(); }
      tokens.clear();
      tokenCount = 0;
      return 0;
   }

   // Splits on white space and "~n"/"~r"; "(#...)" becomes a wildcard token, "{$...}" is skipped.
   public final Template parse(String input) {
      clear();
      int size = input.length();
      int tokenStart = 0;
      int i = 0;

      boolean inWild = false;
      boolean inVar = false;
      boolean inText = false;
      boolean startVar = false;
      boolean startWild = false;

      // Example: "go (#1) now" gives "go", "(#1)", "now". The space ends "go", "(#" opens a wild
      // run at the '(', ')' is included in "(#1)", and reaching the end of input flushes "now".
      while (tokenStart < size) {
         boolean endToken = false;
         int j = i + 1;
         if ((i < size) && (' ' != input.charAt(i)) && ('\n' != input.charAt(i)) && ('\r' != input.charAt(i))) {
            if (inWild) {
               // Moving i past ')' before the token ends keeps the parenthesis inside the wildcard
               // text.
               if (')' == input.charAt(i)) { i = j; endToken = true; }
            } else if (inVar) {
               // Variable runs are never added, so "{$...}" is dropped; white space inside it ends
               // no skip because inVar stays set.
               if ('}' == input.charAt(i)) { i = j; inVar = false; endToken = true; }
            } else if (('~' == input.charAt(i)) &&
                       (j < size) &&
                       (('n' == input.charAt(j)) || ('r' == input.charAt(j)))) {
               // Skips both marker characters so "~n" and "~r" vanish and only split tokens, for
               // example "a~nb" gives "a" and "b".
               j++;
               endToken = true;
            } else if (('(' == input.charAt(i)) &&
                       (j < size) &&
                       ('#' == input.charAt(j))) {
               startWild = true;
               endToken = true;
            } else if (('{' == input.charAt(i)) &&
                       (j < size) &&
                       ('$' == input.charAt(j))) {
               startVar = true;
               endToken = true;
            } else if (!inText) {
               tokenStart = i;
               inText = true;
            }
         } else {
            // White space, or reaching i == size, closes any open token; at the end tokenStart
            // becomes size and the loop stops.
            endToken = true;
         }
         if (endToken) {
            if (inWild) {
               add(Utils.substringRange(input, tokenStart, i));
               inWild = false;
            }
            if (inText) {
               add(Utils.substringRange(input, tokenStart, i));
               inText = false;
            }
            if (startWild) { inWild = true; startWild = false; }
            if (startVar) { inVar = true; startVar = false; }
            tokenStart = i;
            i = j;
            continue;
         }
         i = j;
      }

      return this;
   }

   // Like parse, but only "(#...)" splits tokens; white space stays in the text.
   public final Template parseWild(String input) {
      clear();
      int size = input.length();
      int tokenStart = 0;
      int i = 0;
      boolean inWild = false;
      boolean inText = false;

      // Example: "Hi (#1)!" gives "Hi ", "(#1)", "!". tokenStart is set only when a token ends, so
      // text runs keep their spaces.
      while (tokenStart < size) {
         boolean endToken = false;
         boolean startWild = false;
         int j = i + 1;
         if (i < size) {
            if (inWild) {
               if (')' == input.charAt(i)) { i = j; endToken = true; }
            } else if (('(' == input.charAt(i)) && (j < size) && ('#' == input.charAt(j))) {
               startWild = true;
               endToken = true;
            } else if (!inText) { inText = true; }
         } else {
            endToken = true;
         }
         if (endToken) {
            if (inWild || inText) {
               add(Utils.substringRange(input, tokenStart, i));
               inWild = false;
               inText = false;
            }
            if (startWild) { inWild = true; }
            tokenStart = i;
            i = j;
            continue;
         }
         i = j;
      }
      return this;
   }

   public final int add(String text) {
      WordToken word = WordToken.obtain(text); tokens.add(word);
      tokenCount++;
      return 0;
   }

   public final int compareTo(Template compareTo) {
      if (tokenCount < compareTo.tokenCount) { return -1; }
      if (tokenCount > compareTo.tokenCount) { return 1; }
      // Both sides being empty means they are equal.
      if (tokenCount == 0) { return 0; }

      for (int i = 0; i < tokenCount; i++) {
         // WordToken.compareTo treats wild tokens as equal to anything, so templates differ only
         // at literal positions.
         int compResult = (tokens.get(i)).compareTo(compareTo.tokens.get(i));
         if (compResult < 0) { return -1; }
         if (compResult > 0) { return 1; }
      }

      return 0;
   }

   public final StringSet match(Template otherWord) {
      // Only token counts are checked here; literal tokens are not examined, and null also results
      // when this template has no wildcards.
      if (tokenCount != otherWord.tokenCount) { return null; }

      StringSet result = null;
      for (int i = 0; i < tokenCount; i++) {
         WordToken token = tokens.get(i);
         if (token.wild) {
            if (result == null) { result = (new StringSet()).reset(); }
            result.set(token.wildIndex, otherWord.tokens.get(i).text);
         }
      }

      return result;
   }

   public final String substitute(StringSet substitutions) {
      StringSet parts = (new StringSet()).reset();
      WordTokenIterator i = tokens.acquire();
      while (i.hasNext()) {
         WordToken token = i.next();
         // Wild tokens take the translated substitution stored under their wildIndex, and without
         // substitutions the raw "(#n)" text is kept.
         if (token.wild && substitutions != null) { parts.add(LocalizedStrings.instance.translate(substitutions.get(token.wildIndex))); }
         else { parts.add(token.text); }
      }
      // Parts are joined with no separator, so text from parse loses its spaces while text from
      // parseWild keeps them.
      return Utils.joinStrings("", parts.toArray(0));
   }

   public final int printDebug() {
      String templateDebug = String.valueOf(tokenCount) + ": ";
      WordTokenIterator i = tokens.acquire();
      while (i.hasNext()) {
         WordToken token = i.next();
         if (token.wild) { templateDebug += "*WILD " + String.valueOf(token.wildIndex) + "* , "; } else { templateDebug += token.text + " , "; }
      }
      Utils.logVerbose(templateDebug);
      return 0;
   }

}
