/*
 * A row of tiles for one word. setText makes one Widget2 per character. save and load keep each
 * tile's state under "t0", "t1"… inside an object keyed by the word, with "r" for reversed and
 * "rc" for resetCount. After loading, the direction flags come from the positions of the first two
 * tiles.
 */
package com.solvelix.wordstacks;

class TileRow extends TileSlot {

  Line tiles;
  boolean busy;
  int tileCount;
  boolean complete;
  boolean reversed;
  int resetCount;
  boolean horizontal;
  boolean ascending;
  boolean loaded;
  boolean locked;
  boolean pending;

  TileRow() {
    this.tiles = new Line().self();
    this.busy = false;
    this.tileCount = 0;
    this.complete = false;
    this.reversed = false;
    this.resetCount = 0;
    this.horizontal = false;
    this.ascending = false;
    this.loaded = false;
    this.locked = false;
    this.pending = false;
  }

  public final TileRow setText(String arg) {
    super.setWord(arg);
    {
      int iter = 0;
      // length and text come from setWord: "CAT" gives tiles C, A and T at indexes 0, 1 and 2.
      for(; iter < length; ) {
        Widget2 ss = new Widget2();
        ss.init(Utils.substringRange(text, iter, iter + 1), iter, this);
        tiles.add(ss);
        ++iter;
      }

    }
    tileCount = length;

    return this;
  }

  public final int reset() {
    horizontal = false;
    pending = false;
    ascending = false;
    return 0;
  }

  public final boolean hasActiveTile() {
    Widget2Iterator iter = tiles.iterator();
    while(iter.hasNext()) {
      // True on the first tile whose isHidden is true; an empty row gives false.
      if (iter.next().isHidden()) return true;
    }

    return false;
  }

  public final int load(JsonObject data, TileGrid grid) {
    JsonObject d = data.getObject(text);
    if (d != null) {
      if (!(d.isEmpty())) {
        int iter = tiles.size();
        {
          int i = 0;
          for(; i < iter; ++i) {
            Widget2 t = tiles.get(i);
            JsonObject t2 = d.getObject("t" + String.valueOf(i));
            // A tile with no entry or an empty one keeps its current state.
            if (!(t2 == null)) if (t2.isEmpty()) {
            }

            else             t.load(t2, grid);

          }
        }
        reversed = d.getBoolean("r", false);
        resetCount = d.getInt("rc", 0);
        Widget2 first = tiles.get(0);
        Widget2 second = tiles.get(1);
        if (!(first == null) && !(second == null)) {
          // Different x means a horizontal row. ascending is true when the coordinate falls from
          // the first tile to the second, such as x 200 then 100.
          if (!(first.x == second.x)) {
            horizontal = true;
            ascending = (first.x) > (second.x);
          }

          else {
            horizontal = false;
            ascending = (first.y) > (second.y);
          }

        }

        loaded = true;
      }

    }

    return 0;
  }

  public final int save(JsonObject data) {
    JsonObject vals = new JsonObject();
    vals.reset();
    int iter = tiles.size();
    {
      int i = 0;
      for(; i < iter; ++i) {
        Widget2 t = tiles.get(i);
        // Tiles without a view are not written, and load skips their missing keys.
        if (!(t.view == null)) vals.put("t" + String.valueOf(i), t.save());
      }
    }
    // r and rc are written only when set; load reads their absence as false and 0.
    if (reversed) vals.putBoolean("r", true);
    if (!(resetCount == 0)) vals.putInt("rc", resetCount);
    data.put(text, vals);
    return 0;
  }
}
