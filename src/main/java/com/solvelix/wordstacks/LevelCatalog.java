/*
 * Builds and serves a single static catalog of level groups, their sets and their levels, filled
 * either from a bundled JSON file or from a database listener. initialize creates the instance
 * once. load then either parses the local file at once or registers this object as a "value"
 * listener whose handleEvent feeds loadGroups. loadGroups merges groups by key, flattens every
 * group's sets into one array and gives each set its catalog, global and in-group numbers. The
 * static lookups return null or 0 until the instance exists, and isReady reports when data has
 * arrived.
 */
package com.solvelix.wordstacks;

class LevelCatalog implements EventSource
{
  /**
   * Set during loadGroups to sindx right after each non-test-flagged set is placed, so it ends up
   * counting array slots through the last such set rather than levels; otherwise it keeps its
   * previous value.
   */
  int totalLevels;
  /**
   * Flat array of every group's sets in group order, indexed by each set's catalogIndex;
   * test-flagged sets also get a slot.
   */
  LevelSet[] levels;
  LevelGroup[] groups;
  /**
   * Groups keyed by their JSON key; a group is created once and then reused by later updates, so
   * the same LevelGroup objects survive refreshes.
   */
  SortedStringMap groupMap;
  static LevelCatalog instance;
  /**
   * True when data comes from the database listener; this also makes LevelSet.readFromJson use its
   * long key names.
   */
  static boolean fromServer;
  static boolean loaded;
  static int state;

  public LevelCatalog() {
    this.totalLevels = 0;
    this.levels = new LevelSet[0];
    this.groups = new LevelGroup[0];
    this.groupMap = new SortedStringMap().prepare();
  }

  public static int getLevelTotal() {
    if (LevelCatalog.instance != null) {
      return LevelCatalog.instance.totalLevels;
    }
    return 0;
  }

  /**
   * Looks up the flat array by catalogIndex; a missing instance or an out-of-range index gives
   * null.
   */
  public static LevelSet getSet(final int indx) {
    if (LevelCatalog.instance != null && indx >= 0 && indx < Utils.arrayLength(LevelCatalog.instance.levels)) {
      return LevelCatalog.instance.levels[indx];
    }
    return null;
  }

  public static LevelGroup getGroup(final int indx) {
    if (LevelCatalog.instance != null && indx >= 0 && indx < Utils.arrayLength(LevelCatalog.instance.groups)) {
      return LevelCatalog.instance.groups[indx];
    }
    return null;
  }

  public static LevelGroup findGroup(final String name) {
    if (LevelCatalog.instance != null) {
      return LevelCatalog.instance.groupMap.get(name);
    }
    return null;
  }

  public static LevelSet findSet(final String gname, final String name) {
    if (LevelCatalog.instance != null) {
      final LevelGroup group = findGroup(gname);
      if (group != null) {
        return group.getSet(name);
      }
    }
    return null;
  }

  /**
   * Changes the mask that every LevelSet.isTestFlagged consults, so which sets count as test sets
   * changes immediately; numbering from the last loadGroups is not redone here, only progress is
   * refreshed.
   */
  public static int setFlagMask(final int mask) {
    LevelSet.flagMask = mask;
    WordStacksGame.getProgress().refresh();
    return 0;
  }

  public static boolean isValid(final String word) {
    return true;
  }

  /**
   * With server data this is false until every group in the map has its loaded flag set; otherwise
   * it only reports whether loadGroups has run.
   */
  public static boolean isReady() {
    if (LevelCatalog.fromServer) {
      final PooledNodeIterator2 groupIter = LevelCatalog.instance.groupMap.values().iterator();
      while (groupIter.hasNext()) {
        if (!groupIter.next().loaded) {
          return false;
        }
      }
    }
    return LevelCatalog.loaded;
  }

  public static Level getLevel(final int sindx, final int lindx) {
    if (LevelCatalog.instance != null) {
      final LevelSet set = getSet(sindx);
      if (set != null) {
        return set.getLevel(lindx);
      }
    }
    return null;
  }

  public static Level findLevel(final String gname, final String sname, final String lname) {
    if (LevelCatalog.instance != null) {
      final LevelGroup group = findGroup(gname);
      if (group != null) {
        final LevelSet set = group.getSet(sname);
        if (set != null) {
          return set.findLevel(lname);
        }
      }
    }
    return null;
  }

  public static int getSetLevelCount(final int indx) {
    final LevelSet level = getSet(indx);
    if (level != null) {
      return level.getLevelCount();
    }
    return 0;
  }

  public static int getGroupCount() {
    if (LevelCatalog.instance != null) {
      return Utils.arrayLength(LevelCatalog.instance.groups);
    }
    return 0;
  }

  /**
   * Counts the levels of non-test sets in groups that pass the allSetsLoaded check, up to but not
   * including level lindx of the set at catalogIndex sindx.
   */
  public static int countLevelsBefore(final int sindx, final int lindx) {
    int count = 0;
    for (int gindx = 0; gindx < getGroupCount(); ++gindx) {
      final LevelGroup group = getGroup(gindx);
      if (group != null && !group.allSetsLoaded()) {
        for (int i = 0; i < group.getSetCount(); ++i) {
          final LevelSet set = group.getSetAt(i);
          if (set != null && !set.isTestFlagged()) {
            // A set past sindx ends the scan of this group only; the remaining groups are still
            // walked.
            if (set.catalogIndex > sindx) {
              break;
            }
            for (int j = 0; j < set.getLevelCount(); ++j) {
              final Level level = set.getLevel(j);
              // In the target set, counting stops at the first level whose index reaches lindx;
              // with two 10-level sets at indices 0 and 1, countLevelsBefore(1, 3) gives 10 + 3 =
              // 13.
              if (set.catalogIndex == sindx && level.index >= lindx) {
                break;
              }
              ++count;
            }
          }
        }
      }
    }
    return count;
  }

  /**
   * Merges a levelGroups JSON object into groupMap, sweeps groups it did not refresh, then
   * rebuilds the group and set arrays and renumbers every set.
   */
  public int loadGroups(final JsonObject json) {
    if (json != null) {
      boolean marked = false;
      // Only a server refresh of an already filled map needs mark-and-sweep; a first or local load
      // just adds groups.
      if (!this.groupMap.isEmpty() && LevelCatalog.fromServer) {
        marked = true;
        final PooledNodeIterator2 groupIter = this.groupMap.values().iterator();
        while (groupIter.hasNext()) {
          groupIter.next().loaded = false;
        }
      }
      for (StringNodeCursor cursor = json.keys().iterator(); cursor.hasNext();) {
        final String key = cursor.next();
        final JsonObject gobject = json.getObject(key);
        // A group with releaseReady false is neither created nor loaded, so on a refresh its
        // cleared loaded flag makes the sweep unload it.
        if (!gobject.getBoolean("releaseReady", true)) {
          continue;
        }
        LevelGroup group = this.groupMap.get(key);
        if (group == null) {
          group = new LevelGroup().setDisplayName(key);
          this.groupMap.put(key, group);
        }
        group.load(gobject);
      }
      if (marked) {
        // Groups not refreshed by this update are unloaded
        final StringSet validKeys = new StringSet().reset();
        final TreeKey nodeIter = this.groupMap.entries();
        while (nodeIter.hasNext()) {
          final TreeNode14 group2 = nodeIter.next();
          if (!group2.getValue().loaded) {
            validKeys.add(group2.getKey());
          }
        }
        final StringIterator keyIter = validKeys.acquire();
        while (keyIter.hasNext()) {
          final String key2 = keyIter.next();
          final LevelGroup group3 = this.groupMap.get(key2);
          if (group3 != null) {
            group3.unload();
          }
        }
      }
      // Rebuilt from the map after every update; each group's setCount field is then overwritten
      // with its position in this array.
      this.groups = this.groupMap.toArray(0);
      final int size = Utils.arrayLength(this.groups);
      int count = 0;
      for (int i = 0; i < size; ++i) {
        final LevelGroup group4 = this.groups[i];
        group4.setCount = i;
        count += group4.getSetCount();
      }
      // Sized to the total set count across all groups, so every set, test-flagged or not, gets a
      // slot.
      this.levels = (LevelSet[]) Utils.resizeArray(this.levels, count, LevelSet.class);
      // Assign catalog positions; test-flagged sets get no global numbering
      int index = 1;
      int sindx = 0;
      int lindx = 1;
      // index numbers the groups that pass the allSetsLoaded check, sindx is the flat slot, lindx
      // numbers non-test sets from 1, gindx is the 1-based global number of a set's first level,
      // and j is the 1-based position within the group.
      int gindx = 1;
      for (int k = 0; k < size; ++k) {
        final LevelGroup group5 = this.groups[k];
        if (!group5.allSetsLoaded()) {
          group5.order = index;
          ++index;
        }
        final LevelSet[] gsets = group5.sets;
        int j = 1;
        for (int m = 0; m < Utils.arrayLength(gsets); ++m) {
          final LevelSet gset = gsets[m];
          gset.catalogIndex = sindx;
          final LevelSet[] levels = this.levels;
          final LevelSet set = gset;
          final int sindx2 = sindx;
          ++sindx;
          levels[sindx2] = set;
          // For sets A (5 levels), T (test) and B (4 levels): A gets slot 0, globalOffset 1,
          // globalIndex 1, groupIndex 1; T gets slot 1 and groupIndex 2 only; B gets slot 2,
          // globalOffset 6, globalIndex 2, groupIndex 3; totalLevels ends at 3.
          if (!gset.isTestFlagged()) {
            gset.globalOffset = gindx;
            gset.globalIndex = lindx;
            gset.groupIndex = j;
            ++lindx;
            ++j;
            gindx += gset.levelCount;
            // Gives this set's levels consecutive global numbers starting at the globalOffset just
            // assigned.
            gset.reindexLevels();
            this.totalLevels = sindx;
          }
          else {
            gset.groupIndex = j;
            ++j;
          }
        }
      }
    }
    // Reached even for a null json, so on the local path isReady reports ready after any call.
    LevelCatalog.loaded = true;
    WordStacksGame.getProgress().refresh();
    return 0;
  }

  public LevelCatalog load(final boolean pfromServer) {
    LevelCatalog.fromServer = pfromServer;
    if (LevelCatalog.fromServer) {
      // The "value" listener makes handleEvent call loadGroups with the whole levelGroups tree
      // each time a value is delivered, so server data arrives asynchronously and possibly more
      // than once.
      final EventQuery levelsRef = Sound.getDbRef().child("app/levelGroups/").query();
      levelsRef.addListener("value", this, null, 0);
    }
    else {
      // Local data is parsed and loaded synchronously, so isReady is already true when load
      // returns.
      final JsonObject json = new JsonObject().parse(passThrough(SessionState.getEncodedText("data/level_map.json")));
      this.loadGroups(json);
    }
    return this;
  }

  public static int initialize(final boolean pfromServer) {
    // Only the first call creates and loads the catalog; later calls change nothing, whatever
    // pfromServer is.
    if (LevelCatalog.instance == null) {
      LevelCatalog.instance = new LevelCatalog().load(pfromServer);
    }
    return 0;
  }

  public static String passThrough(final String input) {
    return input;
  }

  /**
   * Skips groups for which allSetsLoaded is true, test-flagged sets and empty sets; getLevel may
   * read the set's level file on demand.
   */
  public static Level getFirstLevel() {
    for (int i = 0; i < getGroupCount(); ++i) {
      final LevelGroup group = getGroup(i);
      if (group != null && !group.allSetsLoaded()) {
        for (int j = 0; j < group.getSetCount(); ++j) {
          final LevelSet set = group.getSetAt(j);
          if (set != null && !set.isTestFlagged() && set.getLevelCount() != 0) {
            return set.getLevel(0);
          }
        }
      }
    }
    return null;
  }

  public static Level getLastLevel() {
    // Same filters as getFirstLevel, but scans groups and sets backwards and takes the set's last
    // level.
    for (int i = getGroupCount() - 1; i >= 0; --i) {
      final LevelGroup group = getGroup(i);
      if (group != null && !group.allSetsLoaded()) {
        for (int j = group.getSetCount() - 1; j >= 0; --j) {
          final LevelSet set = group.getSetAt(j);
          if (set != null && !set.isTestFlagged() && set.getLevelCount() != 0) {
            return set.getLevel(set.getLevelCount() - 1);
          }
        }
      }
    }
    return null;
  }

  /**
   * Walks the levels arrays directly, so sets whose levels were never loaded contribute nothing
   * and no level file is read.
   */
  public static int resetAll() {
    final LevelCatalog instance = LevelCatalog.instance;
    if (instance != null) {
      final LevelGroup[] groups = instance.groups;
      for (int i = 0; i < Utils.arrayLength(groups); ++i) {
        final LevelGroup levelGroup = groups[i];
        final LevelSet[] sets = levelGroup.sets;
        for (int j = 0; j < Utils.arrayLength(sets); ++j) {
          final LevelSet set = sets[j];
          final Level[] levels = set.levels;
          for (int k = 0; k < Utils.arrayLength(levels); ++k) {
            final Level level = levels[k];
            level.resetStage();
          }
        }
      }
    }
    return 0;
  }

  @Override
  public int handleEvent(final EventQuery query, final int event, final String childName, final EventNode elem) {
    // A null snapshot leaves the catalog unchanged.
    final DataSnapshot snapshot = elem.getEntry(-1);
    if (snapshot != null) {
      final JsonObject json = snapshot.getJson();
      this.loadGroups(json);
    }
    return 0;
  }

  static {
    LevelCatalog.loaded = false;
  }
}
