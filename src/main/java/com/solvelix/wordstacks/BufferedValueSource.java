package com.solvelix.wordstacks;

/**
 * The selectable entry ViewFactory builds from a DataBuffer. load keeps the buffer it is read
 * from; the first commit holds no layout of that buffer, so the entry's values stay those init
 * sets until something fills them.
 */
class BufferedValueSource implements ValueSource {
  DataBuffer buffer = null;
  boolean enabled = true;
  boolean visible = true;
  boolean selected = false;
  String name = "";
  String title = "";
  int count = 0;
  int level = 0;
  float weight = 0.0f;

  public final BufferedValueSource init() {
    this.buffer = null;
    this.enabled = true;
    this.visible = true;
    this.selected = false;
    this.name = "";
    this.title = "";
    this.count = 0;
    this.level = 0;
    this.weight = 0.0f;
    return this;
  }

  public final BufferedValueSource load(DataBuffer buffer) {
    this.buffer = buffer;
    return this;
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public final boolean isVisible() {
    return this.visible;
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final String getTitle() {
    return this.title;
  }

  @Override
  public final int getCount() {
    return this.count;
  }

  @Override
  public final int getLevel() {
    return this.level;
  }

  @Override
  public final float getWeight() {
    return this.weight;
  }

  /**
   * Selects the entry, or deselects it when deselect is true.
   */
  @Override
  public final int select(boolean deselect) {
    this.selected = !deselect;
    return 0;
  }
}
