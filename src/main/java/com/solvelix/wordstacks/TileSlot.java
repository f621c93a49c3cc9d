package com.solvelix.wordstacks;

/**
 * The state of one word of a level, as TileRow (the word on the board) builds on it: its text,
 * where it stands in the level, and how far it is found or revealed.
 */
class TileSlot {
  String word;
  String text;
  int length;
  int index;
  boolean found;
  boolean revealed;
  boolean active;
  boolean playable;
  boolean finished;
  boolean highlightOn;
  boolean marked;
  boolean placed;
  boolean preset;
  boolean optional;
  boolean openStart;
  boolean openEnd;
  int progress;
  int revealedCount;
  int savedRevealIndex;

  TileSlot() {
    this.word = "";
    this.text = "";
    this.length = 0;
    this.index = 0;
    this.found = false;
    this.revealed = false;
    this.active = false;
    this.playable = false;
    this.finished = false;
    this.highlightOn = false;
    this.marked = false;
    this.placed = false;
    this.preset = false;
    this.optional = false;
    this.openStart = false;
    this.openEnd = false;
    this.progress = 0;
    this.revealedCount = 0;
    this.savedRevealIndex = 0;
  }

  /**
   * The word and the text drawn for it are the same string; length counts its letters.
   */
  public final int setWord(String arg) {
    this.word = arg;
    this.text = arg;
    this.length = arg.length();
    return 0;
  }
}
