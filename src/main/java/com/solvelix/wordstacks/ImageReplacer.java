package com.solvelix.wordstacks;

import java.util.HashMap;

/**
 * A character's replacement images (CharacterBuilder's "replacementImages"): each base image name
 * maps to the image drawn in its place, "" for none.
 */
class ImageReplacer
{
  HashMap<String, String> map = null;

  public final ImageReplacer init()
  {
    this.map = new HashMap<String, String>();
    return this;
  }

  public final int put(String base, String replacement)
  {
    this.map.put(base, replacement);
    return 0;
  }

  public final int size()
  {
    return this.map.size();
  }

  /**
   * The image to draw for name: its replacement where one is set, else name itself.
   */
  public final String filter(String name)
  {
    String replacement = this.map.get(name);
    return (replacement != null) ? replacement : name;
  }
}
