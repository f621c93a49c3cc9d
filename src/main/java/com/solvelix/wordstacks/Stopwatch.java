/*
 * Keeps a millisecond timestamp: reset stamps the current clock, addMillis shifts it, getMillisInt
 * returns its low 32 bits.
 */
package com.solvelix.wordstacks;

class Stopwatch
{
  public long timeMillis;

  public Stopwatch() {
    this.timeMillis = 0L;
  }

  public void reset() {
    this.timeMillis = System.currentTimeMillis();
  }

  public void addMillis(final int milliseconds) {
    this.timeMillis += milliseconds;
  }

  public int getMillisInt() {
    return (int)(this.timeMillis & 0xFFFFFFFFL);
  }
}
