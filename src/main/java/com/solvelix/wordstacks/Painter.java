package com.solvelix.wordstacks;

/**
 * A timeline of an Animation: poses a Skeleton at a time, collecting events into the given
 * EventList.
 */
interface Painter {
  void paint(Skeleton skeleton, float x, EventList stack);

  void paintBounds(Skeleton skeleton, float x, float y, float width, EventList stack, boolean border);

  void release(EventList stack);
}
