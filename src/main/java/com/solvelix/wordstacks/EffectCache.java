/*
 * Keeps a list of LevelLayout entries keyed by baseScale. getOrCreateEffect returns the entry
 * whose scale matches exactly, or else builds a new one, loads it if asked, and stores it.
 * findNearestEffect picks the entry whose scale is closest to the one requested and loads it if
 * its textBlock is still null.
 */
package com.solvelix.wordstacks;

class EffectCache {

  LevelLayoutList effects;

  EffectCache() {
    this.effects = new LevelLayoutList().self();
  }

  public final LevelLayout getOrCreateEffect(float scale, String name, float x, float y, boolean create, float w, float h) {
    LevelLayout e = null;
    ArrayCursor2 iter = effects.createSnapshot();
    while(iter.hasNext()) {
      LevelLayout f = iter.next();
      // Matching uses exact float equality, so 1.0f and 0.999f give two separate entries.
      if (f.baseScale == scale) {
        e = f;
        break;
      }
    }

    if (e == null) {
      e = new LevelLayout().getSelf();
      e.baseScale = scale;
      e.fileBaseName = name;
      e.originX = x;
      e.originY = y;
      // Box size is stored already multiplied by the scale: w 100 at scale 2 gives boxWidth 200.
      e.boxWidth = w * scale;
      e.boxHeight = h * scale;
      if (create) {
        e.loadLayout();
      }

      effects.add(e);
    }

    return e;
  }

  public final LevelLayout findNearestEffect(float scale) {
    float s = 0.0f;
    LevelLayout e = null;
    ArrayCursor2 iter = effects.createSnapshot();
    while(iter.hasNext()) {
      LevelLayout f = iter.next();
      {
        float diff = MathUtil.absFloat(scale - f.baseScale);
        if (e == null || diff < s) {
          e = f;
          s = diff;
        }

      }

    }

    if (e.textBlock == null) {
      e.loadLayout();
    }

    return e;
  }

  public final EffectCache setName(String name) {
    return this;
  }
}
