package com.solvelix.wordstacks;

/**
 * A queued server request: the holder of the handler that hears its reply.
 */
class QueuedRequest
{
  ValueHolder holder = null;

  public final ValueHolder getHolder()
  {
    return this.holder;
  }
}
