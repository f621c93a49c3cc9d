/*
 * Builds a new BufferedValueSource for each buffer it resolves, initialising it and then loading
 * it from that buffer.
 */
package com.solvelix.wordstacks;

class ViewFactory implements ResolverFactory {
  static ViewFactory instance;

  @Override
  public final ValueSource resolve(DataBuffer buffer) {
    BufferedValueSource view = new BufferedValueSource();
    view.init();
    view.load(buffer);
    return view;
  }

  public final ViewFactory self() {
    return this;
  }
}
