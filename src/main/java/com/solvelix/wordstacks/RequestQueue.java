package com.solvelix.wordstacks;

/**
 * Queued server requests, oldest first.
 */
class RequestQueue
{
  QueuedRequest[] items = new QueuedRequest[0];
  int count = 0;

  /**
   * Removes and returns the oldest request; the queue must not be empty.
   */
  public final QueuedRequest pop()
  {
    QueuedRequest item = this.items[0];
    System.arraycopy(this.items, 1, this.items, 0, this.count - 1);
    this.count -= 1;
    this.items[this.count] = null;
    return item;
  }
}
