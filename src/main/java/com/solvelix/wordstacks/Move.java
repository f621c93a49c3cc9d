package com.solvelix.wordstacks;

/**
 * A candidate word placement: the start cell, the direction and whether the word is flipped.
 * Moves are made between Move.beginBatch and Move.endBatch while a layout is generated;
 * batchCount counts the moves made in the open batch.
 */
class Move
{
  static int batchCount = 0;
  static boolean batchOpen = false;

  int startX = 0;
  int startY = 0;
  boolean vertical = false;
  boolean flip = false;

  public static int beginBatch()
  {
    batchOpen = true;
    batchCount = 0;
    return 0;
  }

  public static int endBatch()
  {
    batchOpen = false;
    return 0;
  }

  public static Move create(int x, int y, boolean vertical, boolean flip)
  {
    Move move = new Move();
    move.startX = x;
    move.startY = y;
    move.vertical = vertical;
    move.flip = flip;
    if (batchOpen)
    {
      batchCount++;
    }

    return move;
  }
}
