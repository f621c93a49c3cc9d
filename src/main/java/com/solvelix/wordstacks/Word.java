/*
 * Stores a word's text, uppercased and trimmed by setText, with its resulting length.
 */
package com.solvelix.wordstacks;

class Word
{
  String text;
  int length;

  public Word() {
    this.text = "";
    this.length = 0;
  }

  public Word setText(final String ptext) {
    this.text = ptext.toUpperCase().trim();
    this.length = this.text.length();
    return this;
  }
}
