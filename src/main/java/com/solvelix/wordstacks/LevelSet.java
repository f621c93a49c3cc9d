/*
 * Holds one set of levels: its layout parameters and test flags, plus its levels, kept both in a
 * keyed index and in an array. readFromJson fills the fields from a group's JSON. It either merges
 * inline levels or, when an lc count is given, leaves them for ensureLoaded to read from a per-set
 * file on the first findLevel, getLevel or first/last lookup. reindexLevels numbers the levels
 * globally once LevelCatalog has set globalOffset. toJson and save write the set back in long-key
 * form, omitting values equal to the read defaults.
 */
package com.solvelix.wordstacks;

class LevelSet
{
  /**
   * 1-based global number of this set's first level, set by LevelCatalog.loadGroups; reindexLevels
   * counts up from it.
   */
  int globalOffset;
  /**
   * Bit 0x1 always marks a test set; other bits do so only when they overlap flagMask.
   */
  int testFlags;
  boolean loaded;
  LevelGroup group;
  int groupIndex;
  float difficulty;
  SortedStringIndex levelMap;
  /**
   * Array view of levelMap that getLevel indexes; it is rebuilt from the map after the map
   * changes.
   */
  Level[] levels;
  int cursor;
  /**
   * Can differ from the length of the levels array, because readFromJson takes it from lc before
   * any level file is read.
   */
  int levelCount;
  /**
   * Slot in LevelCatalog's flat set array; every set gets one, test sets included.
   */
  int catalogIndex;
  boolean parsed;
  String displayName;
  int testMode;
  int status;
  int seed;
  int wordCountMin;
  int wordCountMedian;
  int wordCountMax;
  int width;
  int height;
  int levelCountHint;
  String setName;
  /**
   * 1-based number among non-test sets across all groups.
   */
  int globalIndex;
  /**
   * Shared mask for isTestFlagged, set through LevelCatalog.setFlagMask.
   */
  static int flagMask;

  public LevelSet() {
    this.globalOffset = 0;
    this.testFlags = 0;
    this.loaded = false;
    this.group = null;
    this.groupIndex = 0;
    this.difficulty = 0.0f;
    this.levelMap = new SortedStringIndex().clear();
    this.levels = new Level[0];
    this.cursor = 0;
    this.levelCount = 0;
    this.catalogIndex = 0;
    this.parsed = false;
    this.displayName = "";
    this.testMode = 0;
    this.status = 0;
    this.seed = 0;
    this.wordCountMin = 0;
    this.wordCountMedian = 0;
    this.wordCountMax = 0;
    this.width = 0;
    this.height = 0;
    this.levelCountHint = 0;
    this.setName = "";
    this.globalIndex = 0;
  }

  /**
   * With testFlags 6, a flagMask of 4 gives 6 & 4 = 4 and a test set, while a flagMask of 1 gives
   * 0 and a normal set; testFlags 0 is never a test set.
   */
  public boolean isTestFlagged() {
    if (this.testFlags == 0) {
      return false;
    }
    if ((this.testFlags & 0x1) == 0x1) {
      return true;
    }
    if ((this.testFlags & flagMask) > 0) {
      return true;
    }
    return false;
  }

  public Level newLevel(final String name) {
    return new Level().init(name, this, true);
  }

  /**
   * Test-flagged and empty sets keep their levels' numbers untouched.
   */
  public int reindexLevels() {
    if (this.isTestFlagged()) {
      return 0;
    }
    if (Utils.arrayLength(this.levels) == 0) {
      return 0;
    }
    int globalIdx = this.globalOffset;
    this.cursor = 0;
    for (int i = 0; i < Utils.arrayLength(this.levels); ++i) {
      final Level level = this.levels[i];
      if (level != null) {
        // index is the array slot, so a null slot still advances it, while state advances only
        // once per present level; with globalOffset 6 and three levels, states become 6, 7 and 8.
        level.index = i;
        level.state = globalIdx;
        ++globalIdx;
      }
    }
    return 0;
  }

  /**
   * Creates a fresh Level for every key, replacing any map entry with that key, then rebuilds the
   * array and renumbers; the loaded flag is left to the caller.
   */
  public int loadLevels(final JsonObject json) {
    for (StringNodeCursor cursor = json.keys().iterator(); cursor.hasNext();) {
      final String key = cursor.next();
      final Level level = this.newLevel(key);
      level.load(json.getObject(key));
      this.levelMap.put(key, level);
    }
    this.levels = this.levelMap.toArray(0);
    this.reindexLevels();
    return 0;
  }

  public int ensureLoaded() {
    if (this.loaded) {
      return 0;
    }
    // With group setCount 2 and groupIndex 3 the file is
    // data/levels/<variant>_level_group_2_3.json.
    final String spriteRef = "data/" + "levels/" + WordStacksGame.getVariantOrBase() + "_level_group_" + this.group.groupConfig.setCount + "_" + this.groupIndex + ".json";
    final JsonObject json = new JsonObject().parse(LevelCatalog.passThrough(SessionState.getEncodedText(spriteRef)));
    if (json != null) {
      this.loadLevels(json);
    }
    // Set even when parsing returned null, so a missing file is not retried.
    this.loaded = true;
    return 0;
  }

  public Level findLevel(final String key) {
    if (!this.loaded) {
      this.ensureLoaded();
    }
    return this.levelMap.get(key);
  }

  public Level getLevel(final int index) {
    if (!this.loaded) {
      this.ensureLoaded();
    }
    if (index >= 0 && index < Utils.arrayLength(this.levels)) {
      return this.levels[index];
    }
    return null;
  }

  public int getLevelCount() {
    return this.levelCount;
  }

  public int readFromJson(final JsonObject json) {
    if (json != null) {
      // Long key names apply to server data or to any JSON with a non-empty displayName; otherwise
      // the compact keys apply, and status, the word counts and levelCountHint keep their current
      // values.
      if (LevelCatalog.fromServer || json.getString("displayName", "").compareTo("") != 0) {
        this.displayName = json.getString("displayName", "");
        this.testFlags = json.getInt("testFlags", 0);
        this.testMode = json.getInt("testMode", 0);
        this.status = json.getInt("status", 0);
        this.seed = json.getInt("seed", 0);
        this.wordCountMin = json.getInt("wordCountMin", 9);
        this.wordCountMedian = json.getInt("wordCountMedian", 11);
        this.wordCountMax = json.getInt("wordCountMax", 13);
        this.width = json.getInt("width", 6);
        this.height = json.getInt("height", 8);
        this.levelCountHint = json.getInt("levelCount", 10);
        this.difficulty = json.getFloat("difficulty", 0.3f);
      }
      else {
        // Local data uses short single-letter keys
        this.displayName = json.getString("a", "");
        this.testFlags = json.getInt("b", 0);
        this.testMode = json.getInt("c", 0);
        this.difficulty = json.getFloat("d", 0.3f);
        this.seed = json.getInt("e", 0);
        this.width = json.getInt("f", 6);
        this.height = json.getInt("g", 8);
      }
      // A non-zero lc means the levels come from a separate file that ensureLoaded reads later;
      // the loaded flag is not touched in that case.
      this.levelCount = json.getInt("lc", 0);
      if (this.levelCount == 0) {
        boolean marked = false;
        // Every known level's loaded flag is cleared first, so the sweep below can tell levels
        // touched by this update from stale ones.
        if (!this.levelMap.isEmpty()) {
          marked = true;
          final NamedDataNodeChain levelIter = this.levelMap.nodeChain();
          while (levelIter.hasHead()) {
            levelIter.pop().getData().loaded = false;
          }
        }
        final JsonObject levelsObj = json.getObject("levels");
        if (levelsObj != null) {
          for (StringNodeCursor cursor = levelsObj.keys().iterator(); cursor.hasNext();) {
            final String key = cursor.next();
            // Known keys reload the same Level object; only unknown keys create new levels.
            final Level level = this.levelMap.get(key);
            if (level != null) {
              level.load(levelsObj.getObject(key));
            }
            else {
              final Level levelAdd = this.newLevel(key);
              levelAdd.load(levelsObj.getObject(key));
              this.levelMap.put(key, levelAdd);
            }
          }
        }
        if (marked) {
          // Levels not refreshed by this update are removed
          final StringSet validKeys = new StringSet().reset();
          final SortedStringIndex kept = new SortedStringIndex().clear();
          final NamedDataNodeChain nodeIter = this.levelMap.nodeChain();
          while (nodeIter.hasHead()) {
            final NamedDataNode node = nodeIter.pop();
            if (!node.getData().loaded) {
              validKeys.add(node.getName());
            }
            else {
              kept.put(node.getName(), node.getData());
            }
          }
          final StringIterator keyIter = validKeys.acquire();
          while (keyIter.hasNext()) {
            final String key2 = keyIter.next();
            final Level level2 = this.levelMap.get(key2);
            if (level2 != null) {
              level2.reset();
            }
          }
          // The map is emptied and refilled from kept, leaving only the levels refreshed by this
          // update.
          this.levelMap.clearAll();
          final NamedDataNodeChain keptIter = kept.nodeChain();
          while (keptIter.hasHead()) {
            final NamedDataNode keptNode = keptIter.pop();
            this.levelMap.put(keptNode.getName(), keptNode.getData());
          }
        }
        this.loaded = true;
        // Count and array are both taken from the merged map; reindexLevels is not called here.
        this.levelCount = this.levelMap.countAll(false);
        this.levels = this.levelMap.toArray(0);
      }
    }
    // Marked as parsed even for a null json.
    this.parsed = true;
    return 0;
  }

  public LevelSet init(final String name, final LevelGroup lg) {
    this.group = lg;
    this.setName = name;
    return this;
  }

  /**
   * Resets each level and empties the map and the count, but leaves the levels array as it is;
   * reset and clearArray also shrink the array to empty.
   */
  public int clearLevels() {
    final NamedDataNodeChain levelIter = this.levelMap.nodeChain();
    while (levelIter.hasHead()) {
      levelIter.pop().getData().reset();
    }
    this.levelMap.clearAll();
    this.levelCount = 0;
    return 0;
  }

  public int reset() {
    this.clearLevels();
    this.levels = (Level[]) Utils.resizeArray(this.levels, 0, Level.class);
    return 0;
  }

  public Level getFirstLevel() {
    if (!this.loaded) {
      this.ensureLoaded();
    }
    if (Utils.arrayLength(this.levels) > 0) {
      return this.levels[0];
    }
    return null;
  }

  public Level getLastLevel() {
    if (!this.loaded) {
      this.ensureLoaded();
    }
    if (Utils.arrayLength(this.levels) > 0) {
      return this.levels[Utils.arrayLength(this.levels) - 1];
    }
    return null;
  }

  public int clearArray() {
    this.clearLevels();
    this.levels = (Level[]) Utils.resizeArray(this.levels, 0, Level.class);
    return 0;
  }

  /**
   * Fields equal to readFromJson's long-key defaults are omitted and no lc is written, so reading
   * this output back takes the levels inline.
   */
  public JsonObject toJson() {
    final JsonObject json = new JsonObject().clear();
    json.putString("displayName", this.displayName);
    if (this.testFlags != 0) {
      json.putInt("testFlags", this.testFlags);
    }
    if (this.testMode != 0) {
      json.putInt("testMode", this.testMode);
    }
    if (this.status != 0) {
      json.putInt("status", this.status);
    }
    if (this.seed != 0) {
      json.putInt("seed", this.seed);
    }
    if (this.wordCountMin != 9) {
      json.putInt("wordCountMin", this.wordCountMin);
    }
    if (this.wordCountMedian != 11) {
      json.putInt("wordCountMedian", this.wordCountMedian);
    }
    if (this.wordCountMax != 13) {
      json.putInt("wordCountMax", this.wordCountMax);
    }
    if (this.width != 6) {
      json.putInt("width", this.width);
    }
    if (this.height != 8) {
      json.putInt("height", this.height);
    }
    if (this.levelCountHint != 10) {
      json.putInt("levelCount", this.levelCountHint);
    }
    if (this.difficulty != 0.3f) {
      json.putFloat("difficulty", this.difficulty);
    }
    final JsonObject obj = new JsonObject().clear();
    final NamedDataNodeChain nodeIter = this.levelMap.nodeChain();
    while (nodeIter.hasHead()) {
      final NamedDataNode gnode = nodeIter.pop();
      final JsonObject levelJson = gnode.getData().save();
      obj.put(gnode.getName(), levelJson);
    }
    json.put("levels", obj);
    return json;
  }

  public JsonObject save() {
    final JsonObject json = this.toJson();
    // Writes under app/levelGroups/<group displayName>/sets/<setName>/, inside the tree that
    // LevelCatalog.load listens to when reading from the server.
    final DbRef levelsRef = Sound.getDbRef().child("app/levelGroups/" + this.group.displayName + "/sets/" + this.setName + "/");
    levelsRef.setJson(json, null, 0);
    return json;
  }

  public String getSetName() {
    return this.setName;
  }

  /**
   * Replaces the set's levels with those produced by lf, appending a 1-based, zero-padded suffix
   * to each existing key: the 7th gets level_007, the 42nd level_042 and the 123rd level_123.
   */
  public int nameLevels(final LevelStack lf) {
    this.clearLevels();
    final LevelIterator iter = lf.create();
    int indx = 1;
    while (iter.hasNext()) {
      final Level level = iter.next();
      if (indx < 10) {
        final Level level2 = level;
        level2.key += "level_00" + indx;
      }
      else if (indx < 100) {
        final Level level3 = level;
        level3.key += "level_0" + indx;
      }
      else {
        final Level level4 = level;
        level4.key += "level_" + indx;
      }
      this.levelMap.put(level.key, level);
      ++indx;
    }
    this.levels = this.levelMap.toArray(0);
    this.levelCount = Utils.arrayLength(this.levels);
    // A non-empty result sets status back to 0.
    if (Utils.arrayLength(this.levels) > 0) {
      this.status = 0;
    }
    return 0;
  }

  /**
   * Replaces the level at a 0-based index: the old level is reset, and the new key gets suffix
   * index + 1, so index 0 gives level_001; an out-of-range index does nothing.
   */
  public int setLevel(final Level level, final int index) {
    if (Utils.arrayLength(this.levels) > index && index >= 0) {
      this.levels[index].reset();
      final int indx = index + 1;
      if (indx < 10) {
        final Level level2 = level;
        level2.key += "level_00" + indx;
      }
      else if (indx < 100) {
        final Level level3 = level;
        level3.key += "level_0" + indx;
      }
      else {
        final Level level4 = level;
        level4.key += "level_" + indx;
      }
      this.levelMap.put(level.key, level);
      this.levels[index] = level;
      level.group = this;
      return 0;
    }
    return 0;
  }
}
