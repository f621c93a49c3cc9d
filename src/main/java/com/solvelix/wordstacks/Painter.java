package com.solvelix.wordstacks;

/**
 * Draws a Skeleton into the given RenderStack.
 */
interface Painter {
  void paint(Skeleton skeleton, float x, RenderStack stack);

  void paintBounds(Skeleton skeleton, float x, float y, float width, RenderStack stack, boolean border);

  void release(RenderStack stack);
}
