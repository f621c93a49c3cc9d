/*
 * Holds the settings and levels of one level set: settings come from fromJson and are written back
 * by toJson, while levels live in levelMap by name, with levels as an array taken from
 * levelMap.values(0). The accessors first, last, byName and at call ensureLoaded while loaded is
 * false; it reads the set's JSON file and fills the map through loadLevels. fromJson can also
 * merge a levels block into the existing map. After loadLevels, fromJson or renumber change the
 * map, levels is rebuilt from it; setLevel edits one array slot and the map in place instead.
 */
package com.solvelix.wordstacks;

class LevelGroup
{
  /**
   * Static mask of further bits in testFlags that make hasTestFlag true.
   */
  static int flagMask;

  /**
   * Set by ensureLoaded and by fromJson when it takes a levels block; while false, the accessors
   * load the file first.
   */
  boolean loaded = false;

  SetCollection groupConfig = null;

  int index = 0;

  float difficulty = 0.0f;

  LevelTree levelMap = new LevelTree().init();

  /**
   * Array form of levelMap's values, refreshed after the map is rebuilt; index-based accessors
   * read it, not the map.
   */
  PuzzleLevel[] levels = new PuzzleLevel[0];

  int testFlags = 0;

  /**
   * Stage number given to the first non-null level by updateIndices.
   */
  int firstIndex = 0;

  /**
   * Number of levels; fromJson first takes it from the "lc" key and, when that is 0, from the map
   * after merging.
   */
  int loadedCount = 0;

  int lastIndex = 0;

  // Flat position of the set among all sets of all packs, test sets included (LevelManager
  // numbers them while loading); the progress and seed of its levels are kept under it. GameState's
  // current level indexes the same list, so it is also the set's chapter number.
  int groupNumber = 0;

  // Position among the non-test sets only, counted from 1.
  int ordinal = 0;

  /**
   * Set at the end of fromJson even when root is null.
   */
  boolean parsed = false;

  String displayName = "";

  int testMode = 0;

  int status = 0;

  int seed = 0;

  int wordCountMin = 0;

  int wordCountMedian = 0;

  int wordCountMax = 0;

  int width = 0;

  int height = 0;

  int levelCount = 0;

  String setName = "";

  int pendingCount = 0;


  public final LevelGroup init(String sn, SetCollection cfg)
  {
    groupConfig = cfg;
    setName = sn;
    return this;
  }

  /**
   * Resets every level held in the map before emptying it; the levels array is left as is, so
   * callers that need it empty also shrink it.
   */
  public final int clearLevels()
  {
    LevelTreeNodeIterator it = levelMap.entries();
    while (it.hasNext()) {
      PuzzleLevel n = it.next().getLevel();
      n.clearAndReset();
    }
    levelMap.clear();
    loadedCount = 0;
    return 0;
  }

  /**
   * Same steps as resetAll: clears the map and shrinks the array to length 0.
   */
  public final int resetLevels()
  {
    clearLevels();
    levels = (PuzzleLevel[]) Utils.resizeArray(levels, 0, PuzzleLevel.class);
    return 0;
  }

  /**
   * Fields at their fromJson defaults (0, 9, 11, 13, 6, 8, 10, 0.3f) are omitted.
   */
  public final JsonObject toJson()
  {
    JsonObject root = new JsonObject();
    root.reset();
    root.putString("displayName", displayName);
    if (testFlags != 0) {
      root.putInt("testFlags", testFlags);
    }
    if (testMode != 0) {
      root.putInt("testMode", testMode);
    }
    if (status != 0) {
      root.putInt("status", status);
    }
    if (seed != 0) {
      root.putInt("seed", seed);
    }
    if (wordCountMin != 9) {
      root.putInt("wordCountMin", wordCountMin);
    }
    if (wordCountMedian != 11) {
      root.putInt("wordCountMedian", wordCountMedian);
    }
    if (wordCountMax != 13) {
      root.putInt("wordCountMax", wordCountMax);
    }
    if (width != 6) {
      root.putInt("width", width);
    }
    if (height != 8) {
      root.putInt("height", height);
    }
    if (levelCount != 10) {
      root.putInt("levelCount", levelCount);
    }
    if (difficulty != 0.3f) {
      root.putFloat("difficulty", difficulty);
    }
    // Levels are nested under "levels", keyed by their map key, each written through its own
    // toData.
    JsonObject lvl = new JsonObject();
    lvl.reset();
    LevelTreeNodeIterator it = levelMap.entries();
    while (it.hasNext()) {
      LevelTreeNode n = it.next();
      lvl.put(n.getKey(), n.getLevel().toData());
    }
    root.put("levels", lvl);
    return root;
  }

  /**
   * Builds a level tied to this set, but does not add it to levelMap or levels.
   */
  public final PuzzleLevel newLevel(String key)
  {
    PuzzleLevel res = new PuzzleLevel();
    res.setup(key, this, true);
    return res;
  }

  public final int resetAll()
  {
    clearLevels();
    levels = (PuzzleLevel[]) Utils.resizeArray(levels, 0, PuzzleLevel.class);
    return 0;
  }

  /**
   * Skipped for test sets and empty arrays. levelIndex is the array position, while savedStage
   * counts only non-null entries from firstIndex; e.g. firstIndex 20 with levels [a, null, b]
   * gives a 0/20 and b 2/21.
   */
  public final int updateIndices()
  {
    if (hasTestFlag()) {
      return 0;
    }
    if (Utils.arrayLength(levels) == 0) {
      return 0;
    }
    int i = firstIndex;
    for (int index = 0; index < Utils.arrayLength(levels); index++) {
      PuzzleLevel lvl = levels[index];
      if (lvl != null) {
        lvl.levelIndex = index;
        lvl.savedStage = i;
        i++;
      }
    }
    return 0;
  }

  /**
   * True when bit 1 is set or any bit of flagMask is set.
   */
  public final boolean hasTestFlag()
  {
    if (testFlags == 0) {
      return false;
    }
    return (testFlags & 1) == 1
        || (testFlags & LevelGroup.flagMask) > 0;
  }

  /**
   * Loads on first use; returns null when the set has no levels.
   */
  public final PuzzleLevel first()
  {
    if (!loaded) {
      ensureLoaded();
    }
    if (Utils.arrayLength(levels) > 0) {
      return levels[0];
    }
    return null;
  }

  public final PuzzleLevel last()
  {
    if (!loaded) {
      ensureLoaded();
    }
    if (Utils.arrayLength(levels) > 0) {
      return levels[Utils.arrayLength(levels) - 1];
    }
    return null;
  }

  public final PuzzleLevel byName(String lvl)
  {
    if (!loaded) {
      ensureLoaded();
    }
    return levelMap.get(lvl);
  }

  /**
   * Returns null for an index outside the array instead of throwing.
   */
  public final PuzzleLevel at(int i)
  {
    if (!loaded) {
      ensureLoaded();
    }
    if (i >= 0 && i < Utils.arrayLength(levels)) {
      return levels[i];
    }
    return null;
  }

  public final int getLoadedCount()
  {
    return loadedCount;
  }

  /**
   * Does nothing once loaded; loaded is only set after parsing and loadLevels finish, so a load
   * that throws is tried again on the next access.
   */
  public final int ensureLoaded()
  {
    if (loaded) {
      return 0;
    }
    // File name comes from the current variant, groupConfig.setCount and this set's index; e.g.
    // setCount 3 and index 2 give a name ending in "_level_group_3_2.json".
    String path = "data/levels/" + GameSave.getCurrentVariant() + "_level_group_" + String.valueOf(groupConfig.setCount)
        + "_" + String.valueOf(index) + ".json";
    JsonObject metaRoot = new JsonObject();
    String str = SessionState.getEncodedText(path);
    // The raw text goes to LevelManager.passThrough before it is parsed.
    LevelManager.passThrough(str);
    metaRoot.parse(str);
    loadLevels(metaRoot);
    loaded = true;
    return 0;
  }

  public final String getName()
  {
    return setName;
  }

  /**
   * Reads settings in one of two key forms, then, only when "lc" is 0, merges the "levels" block
   * into levelMap: levels already present reload in place, new keys get new levels, and levels the
   * data no longer names are removed and reset. A non-zero "lc" skips the levels block and leaves
   * loaded and levels unchanged.
   */
  public final int fromJson(JsonObject root)
  {
    if (root != null) {
      // Single-letter keys are read unless in debug mode or the data has a displayName
      if (LevelManager.debugMode || root.getString("displayName", "").compareTo("") != 0) {
        displayName = root.getString("displayName", "");
        testFlags = root.getInt("testFlags", 0);
        testMode = root.getInt("testMode", 0);
        status = root.getInt("status", 0);
        seed = root.getInt("seed", 0);
        wordCountMin = root.getInt("wordCountMin", 9);
        wordCountMedian = root.getInt("wordCountMedian", 11);
        wordCountMax = root.getInt("wordCountMax", 13);
        width = root.getInt("width", 6);
        height = root.getInt("height", 8);
        levelCount = root.getInt("levelCount", 10);
        difficulty = root.getFloat("difficulty", 0.3f);
      } else {
        // The short-key form sets only seven fields; status, levelCount and the word counts keep
        // their current values.
        displayName = root.getString("a", "");
        testFlags = root.getInt("b", 0);
        testMode = root.getInt("c", 0);
        difficulty = root.getFloat("d", 0.3f);
        seed = root.getInt("e", 0);
        width = root.getInt("f", 6);
        height = root.getInt("g", 8);
      }
      loadedCount = root.getInt("lc", 0);
      if (loadedCount == 0) {
        boolean needClear = false;
        if (!levelMap.isEmpty()) {
          // Mark existing levels so those missing from the new data can be removed
          LevelTreeNodeIterator pit = levelMap.entries();
          while (pit.hasNext()) {
            PuzzleLevel n = pit.next().getLevel();
            n.loaded = false;
          }
          needClear = true;
        }
        // Every key of the block is loaded, whether or not it already had a level.
        JsonObject metaLevels = root.getObject("levels");
        if (metaLevels != null) {
          StringNodeCursor keys = metaLevels.keys().iterator();
          while (keys.hasNext()) {
            String t = keys.next();
            PuzzleLevel lvl = levelMap.get(t);
            if (lvl != null) {
              lvl.load(metaLevels.getObject(t));
            } else {
              PuzzleLevel res = newLevel(t);
              res.load(metaLevels.getObject(t));
              levelMap.put(t, res);
            }
          }
        }
        // Removal waits until after the walk and goes through a separate list, so the map is not
        // changed while being iterated.
        if (needClear) {
          StringList toRemove = new StringList();
          toRemove.self();
          LevelTreeNodeIterator eit = levelMap.entries();
          while (eit.hasNext()) {
            LevelTreeNode n = eit.next();
            if (!n.getLevel().loaded) {
              toRemove.add(n.getKey());
            }
          }
          StringCursor rs = toRemove.createIterator();
          while (rs.hasNext()) {
            String s = rs.next();
            PuzzleLevel n = levelMap.remove(s);
            if (n != null) {
              n.clearAndReset();
            }
          }
        }
        loaded = true;
        loadedCount = levelMap.count(false);
        // Rebuilt from the merged map, so the array matches it; updateIndices is not run here.
        levels = levelMap.values(0);
      }
    }
    parsed = true;
    return 0;
  }

  /**
   * Adds a new level for every key in meta without clearing the map first, then refreshes the
   * array and the stage numbers.
   */
  public final int loadLevels(JsonObject meta)
  {
    StringNodeCursor keys = meta.keys().iterator();
    while (keys.hasNext()) {
      String t = keys.next();
      PuzzleLevel res = newLevel(t);
      res.load(meta.getObject(t));
      levelMap.put(t, res);
    }
    levels = levelMap.values(0);
    updateIndices();
    return 0;
  }

  /**
   * i is zero-based: the old level at that slot is reset, and lvl's name gets the suffix for i+1,
   * padded to three digits, appended to its current name, e.g. i 4 adds "level_005" and i 99 adds
   * "level_100". An out-of-range i changes nothing.
   */
  public final int setLevel(PuzzleLevel lvl, int i)
  {
    if (Utils.arrayLength(levels) > i && i >= 0) {
      levels[i].clearAndReset();
      i++;
      if (i < 10) {
        lvl.levelName = lvl.levelName + "level_00" + String.valueOf(i);
      } else if (i < 100) {
        lvl.levelName = lvl.levelName + "level_0" + String.valueOf(i);
      } else {
        lvl.levelName = lvl.levelName + "level_" + String.valueOf(i);
      }
      levelMap.put(lvl.levelName, lvl);
      levels[i - 1] = lvl;
      // Makes this set the owner of the new level.
      lvl.info = this;
    }
    return 0;
  }

  /**
   * Builds the session path "app/levelGroups/" + config name + "/sets/" + set name + "/".
   */
  public final JsonObject save()
  {
    toJson();
    StringAppender session = SessionHolder.getInstance();
    session.navigate("app/levelGroups/" + groupConfig.name + "/sets/" + setName + "/");
    throw null;
  }

  /**
   * Clears the map, then names the list's levels in order from 1, e.g. the twelfth gets
   * "level_012" appended, and stores them under those names; loadedCount becomes the new array
   * length.
   */
  public final int renumber(PuzzleLevelList levelList)
  {
    clearLevels();
    PuzzleLevelIterator it = levelList.createBuilder();
    int index = 1;
    while (it.hasNext()) {
      PuzzleLevel lvl = it.next();
      if (index < 10) {
        lvl.levelName = lvl.levelName + "level_00" + String.valueOf(index);
      } else if (index < 100) {
        lvl.levelName = lvl.levelName + "level_0" + String.valueOf(index);
      } else {
        lvl.levelName = lvl.levelName + "level_" + String.valueOf(index);
      }
      levelMap.put(lvl.levelName, lvl);
      index++;
    }
    levels = levelMap.values(0);
    loadedCount = Utils.arrayLength(levels);
    // status goes back to 0 only when at least one level was added.
    if (Utils.arrayLength(levels) > 0) {
      status = 0;
    }
    return 0;
  }
}
