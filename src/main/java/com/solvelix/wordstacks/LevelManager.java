/*
 * Keeps one shared instance that loads the level map JSON into named SetCollections, flattens
 * their LevelGroups into one numbered array and answers static lookups by position, name or count
 * from the end. initOnce builds and loads the instance and publishes it only after loading, and
 * every get method returns null or zero while there is none. loadGroups numbers every set, then
 * sets the loaded flag and notifies GameSave and PuzzleState. generateLevel makes levels past the
 * loaded ones from seeded category and word draws, restoring RandomUtil's global seed around them.
 */
package com.solvelix.wordstacks;

// Singleton registry of the level groups read from the level map JSON.
class LevelManager implements Marker
{
   static boolean debugMode = false;
   static LevelManager instance = null;    
   /**
    * Set true at the end of every loadGroups call, including one with a null map.
    */
   static boolean loaded = false;
   static int counter = 0;
   static String variant = "";
   
   SetCollectionMap index = new SetCollectionMap();
   /**
    * Moved to the flat position just past each non-test set as it is numbered, so it ends past the
    * last one; unchanged when no set qualifies.
    */
   int groupCount = 0;
   /**
    * All sets of all groups in group order; after loadGroups a set's position here equals its
    * groupNumber.
    */
   LevelGroup[] sets = new LevelGroup[0];    
   SetCollection[] groups = new SetCollection[0];

   LevelManager()
   {
      index.init();
   }

   /**
    * Returns end values, since end is a count: each uses seed 77256 plus its tile, and the range
    * shrinks by one per value. Start 5, end 3 and 40 cached categories give ranges 40, 39 and 38,
    * matching a list that loses one entry per index.
    */
   public static IntArrayList buildTiles(int start, int end)
   {
      IntArrayList tiles = new IntArrayList();
      tiles.self();

      int worldLimit = CategoryRepository.getCache().getSize(); 
      int tile = start;
        
      while (tile < start + end)
      {
         IntBox randomized = new IntBox();
         int seed = 77256 + tile;
         randomized.setValue(seed);
            
         // roll index from range
         int index = LevelManager.randomIndex(randomized, worldLimit, 1);
         tiles.add(index);
            
         --worldLimit;
        
         tile++;
      }
      
      return tiles;
   }

   /**
    * Counts levels before a position, skipping allReady groups and test sets: all levels of sets
    * with a lower groupNumber, plus levels of set currentTile whose levelIndex is below
    * currentTilePos. groupNumber grows in load order, so once the break fires, later collections
    * break at their first counted set.
    */
   public static int estimateSlots(int currentTile, int currentTilePos)
   {
      int softRemoved = 0;
        
      int setIndex = 0; 
      while (setIndex < LevelManager.getGroupCount())
      {
         SetCollection sets = LevelManager.getGroup(setIndex);
            
         if (sets != null && !sets.allReady())
         {
            int groupIndex = 0;
            while (groupIndex < sets.getSetCount())
            {
               LevelGroup singleSet = sets.getSetAt(groupIndex);
                
               if (singleSet != null && !singleSet.hasTestFlag())
               {
                  if (singleSet.groupNumber > currentTile)
                  {
                     break;
                  }
                  
                  int levelIndex = 0;
                  while (levelIndex < singleSet.getLoadedCount())
                  {
                     PuzzleLevel levelDef = singleSet.at(levelIndex);
                        
                     if (singleSet.groupNumber == currentTile && levelDef.levelIndex >= currentTilePos)
                     {
                        break;
                     }
                     
                     softRemoved++;
                     levelIndex++;
                  }
               }
                  
               groupIndex++;
            }
         }
            
         setIndex++;
      }
        
      // fallback estimate if nothing was counted
      if (softRemoved == 0) 
      {
         // Assumes ten levels per set: tile 2 at position 3 gives 23.
         softRemoved = currentTilePos + (currentTile * 10);
      }
        
      return softRemoved;
   }
   
   /**
    * Builds only when no instance exists, so later calls, even with another debug value, change
    * nothing; the result is always 0.
    */
   public static int initOnce(boolean debug)
   {
      if (instance == null)
      {
         LevelManager created = new LevelManager();
         
         created.load(debug);
         
         instance = created;
      }
   
      return 0;
   }

   /**
    * Returns level 0 of the first counted set with any loaded level, or null when none qualifies.
    */
   public static PuzzleLevel findFirstWord()
   {
      int groupIndex = 0; 
      
      while (groupIndex < LevelManager.getGroupCount())
      {
         SetCollection sets = LevelManager.getGroup(groupIndex);
         
         if (sets != null && !sets.allReady())
         {
            int setIndex = 0;
            while (setIndex < sets.getSetCount())
            {
               LevelGroup singleSet = sets.getSetAt(setIndex);
               
               if (singleSet != null && !singleSet.hasTestFlag())
               {
                  if (singleSet.getLoadedCount() != 0)
                  {
                     return singleSet.at(0);
                  }
               }
                  
               setIndex++;
            }
         }
         
         groupIndex++;
      }
      
      return null;
   }
   
   public static SetCollection getGroup(int index) 
   { 
      LevelManager groups = instance;
   
      // Negative or too-large indices yield null instead of reaching the array.
      if (groups != null && index >= 0 && index < Utils.arrayLength(groups.groups))
      {
         return groups.groups[index];
      }
      
      return null;
   }
   
   public static SetCollection getGroupByName(String groupName)
   {
      LevelManager self = instance;
      if (self != null)
      {
         return self.index.get(groupName);
      }
      
      return null;
   }
   
   public static int getGroupCount()
   {
      LevelManager self = instance;
      
      if (self != null)
      {
         return Utils.arrayLength(self.groups);
      }
      
      return 0;
   }
   
   /**
    * Keeps the level variant GameSave sets as pending, to be used from the next load.
    */
   public static int setVariant(String name)
   {
      variant = name;
      return 0;
   }

   /**
    * Calls begin on every level, including allReady groups and test sets that the other walks
    * skip; no array entry may be null.
    */
   public static int resetAll()
   {
      LevelManager value = instance;
      
      if (value != null)
      {
         SetCollection[] groups = value.groups;
         int groupIndex = 0;
         while (groupIndex < Utils.arrayLength(groups))
         {
            SetCollection sets = groups[groupIndex];
            groupIndex++;
            
            LevelGroup[] levelGroup = sets.sets;
            int setId = 0;
            while (setId < Utils.arrayLength(levelGroup))
            {
               LevelGroup set = levelGroup[setId];
               setId++;
               
               PuzzleLevel[] levels = set.levels;
               int levelIndex = 0;
               while (levelIndex < Utils.arrayLength(levels))
               {
                  PuzzleLevel result = levels[levelIndex];
                  levelIndex++;
                  
                  result.begin();
               }
            }
         }
      }
      
      return 0;
   }
   
   public static LevelGroup getSet(int index)
   {
      LevelManager self = instance;
      
      if (self != null && index >= 0 && index < Utils.arrayLength(self.sets))
      {
         return self.sets[index];
      }
      
      return null;
   }
   
   /**
    * name selects the collection and groupName the set inside it.
    */
   public static LevelGroup getSetByName(String name, String groupName)
   {
      LevelManager self = instance;

      if (self != null)
      {
         SetCollection set = LevelManager.getGroupByName(name);
         if (set != null)
         {
            return set.getSet(groupName);
         }
      }
      
      return null;
   }
   
   /**
    * This is the flat position past the last non-test set, not the number of collections that
    * getGroupCount gives.
    */
   public static int getCount()
   {
      LevelManager value = instance;
      
      if (value != null)
      {
         return value.groupCount;
      }
      
      return 0;
   }
   
   public static int getSetSize(int worldIndex)
   {
      LevelManager self = instance;
      
      if (self != null)
      {
         LevelGroup set = LevelManager.getSet(worldIndex);
         
         if (set != null)
         {
            return set.getLoadedCount();
         }
      }
      
      return 0;
   }
   
   /**
    * Returns -1 for a negative biasStrength. Otherwise draws once, then biasStrength more times
    * from prng's seed, keeping the last draw truncated to int; bias 1 discards the first draw, as
    * generateLevel does. Restoring the global seed leaves other callers' sequence where it was.
    */
   public static int randomIndex(IntBox prng, int length, int biasStrength)
   {
      if (biasStrength < 0)
      {
         return -1;
      }
      
      // save the global seed
      int seed = RandomUtil.seed;
      
      // seed from the given source
      RandomUtil.seed = prng.getValue();

      float x = RandomUtil.randomRange(0, (float)length);
      
      int index = 0;
      
      while (index < biasStrength)
      {
         x = RandomUtil.randomRange(0, (float)length);
         
         index++;
      }
      
      int offset = (int)x;
      
      // restore the global seed
      RandomUtil.seed = seed;
      
      return offset;
   }
   
   public static int applyLevel(int id)
   {
      // The mask is stored before advanceLevels runs.
      LevelGroup.flagMask = id;
      
      GameSave.getPlayerData().advanceLevels();
      
      return 0;
   }

   public static String passThrough(String text)
   {
      return text;
   }
   
   public static boolean acceptAll(String o)
   {
      return true;
   }
   
   // load the level map
    public final LevelManager load(boolean byDebug)
   {
      // Stored first because loadGroups and isReady switch to edit-mode handling when it is set.
      debugMode = byDebug;
      
      if (byDebug)
      {
         StringAppender casted = SessionHolder.getInstance();
         casted.load("app/levelGroups/");
         
         throw null;
      }
      else
      {
         JsonObject from = new JsonObject();
         
         String data = SessionState.getEncodedText("data/level_map.json");
         
         passThrough(data);
         
         from.parse(data);
         
         loadGroups(from);
      }
      
      return this;
   }
   
   // groups + sets load
    public final int loadGroups(JsonObject definitions)
   {
      // A null map changes no groups but still marks loading done and sends the same notifications
      // as a full load.
      if (definitions == null) 
      {
         // flip loaded flag and leave
         loaded = true;
         
         GameSave.getPlayerData().advanceLevels();
         
         PuzzleState.redoAll();
         
         return 0;
      }
      
      boolean editMode = false;
      
      // Edit mode applies only to a debug reload: all known groups are marked not loaded, and any
      // whose flag is still false after this pass are removed below.
      if (!index.isEmpty() && debugMode)
      {
         // mark every known group as not loaded
         SetCollectionCursor sweep = index.values().iterator();
         
         while (sweep.hasNext())
         {
            sweep.next().loaded = false;
         }
         
         editMode = true;
      }
      
      // skip groups that are not release ready
      StringNodeCursor walker = definitions.keys().iterator();
      
      while (walker.hasNext())
      {
         String oid = walker.next();
         
         JsonObject entry = definitions.getObject(oid);
         // Entries whose releaseReady reads false are skipped, with true passed as the default; in
         // edit mode such a group keeps its false flag and is removed.
         if (!entry.getBoolean("releaseReady", true)) continue;
         SetCollection item;
         
         // New names get a fresh SetCollection; known names reload into the same object.
         if (index.get(oid) == null)
         {
            item = new SetCollection();
            item.setName(oid);
            index.put(oid, item);
         }
         else
         {
            item = index.get(oid);
         }
         
         item.load(entry);
      }
      
      if (editMode)
      {
         // reset the groups that were not loaded again
         StringList names = new StringList();
         names.self();
         
         // Keys are gathered first and removed in a second loop so the map is not changed while
         // its entries are walked.
         MapEntryCursor entries = index.entries();
         
         while (entries.hasNext())
         {
            MapEntry defRef = entries.next();
            SetCollection set = defRef.getValue();
            
            if (!set.loaded)
            {
               names.add(defRef.getKey());
            }
         }
         
         StringCursor lister = names.createIterator();
         
         while (lister.hasNext())
         {
            String key = lister.next();
            SetCollection set = index.remove(key);
            
            if (set != null)
            {
               set.reset();
            }
         }
      }

      // Rebuilt from the index after removals; each group's setCount is overwritten with its
      // position.
      this.groups = index.toArray(0);
      
      int arrayCount = Utils.arrayLength(this.groups);
      int countSimulation = 0; 
      int point = 0; 
      
      while (point < arrayCount)
      {
         this.groups[point].setCount = point;
         countSimulation += this.groups[point].getSetCount();
         point++;
      }
      sets = (LevelGroup[])Utils.resizeArray(sets, countSimulation, LevelGroup.class);
      
      // selectedIndex counts groups without allReady from 1; groupNumber is the 0-based flat
      // position; ordinal counts non-test sets from 1; firstIndex is a set's first level number
      // from 1; index is the position inside the group, test sets included. Sets of 5 levels,
      // test, 3 levels give firstIndex 1 and 6, ordinal 1 and 2, index 1, 2, 3, groupCount 3.
      int processingSet = 1; 
      int setCounter = 0; 
      int loadedLevel = 1;
      int levelTracker = 1;
      int groupLoop = 0; 
      
      while (groupLoop < arrayCount)
      {
         SetCollection nowProcessing = this.groups[groupLoop];
         
         // allReady groups get no number and keep their previous selectedIndex.
         if (!nowProcessing.allReady())
         {
            nowProcessing.selectedIndex = processingSet;
            processingSet++;
         }
         
         LevelGroup[] written = nowProcessing.sets;
         
         int bridgeLoop = 0;
         int processingBridge = 1;
         
         while (bridgeLoop < Utils.arrayLength(written))
         {
            LevelGroup set = written[bridgeLoop];
            
            bridgeLoop++;
            
            set.groupNumber = setCounter;

            sets[setCounter] = set;
            
            setCounter++;
            
            if (!set.hasTestFlag())
            {
               set.firstIndex = levelTracker;
               set.ordinal = loadedLevel;
               set.index = processingBridge;
               
               loadedLevel++;
               processingBridge++;
               levelTracker += set.loadedCount;
               
               // Runs after the set's new numbers are assigned.
               set.updateIndices();
               
               groupCount = setCounter;
            }
            else
            {
               set.index = processingBridge;
               processingBridge++;
            }
         }
         groupLoop++;
      }
      
      // flip loaded flag and leave
      loaded = true;
      
      GameSave.getPlayerData().advanceLevels();
      
      PuzzleState.redoAll();
      
      return 0;
   }
   
   public static PuzzleLevel getWord(int set, int index)
   {
      LevelManager manager = instance;
      
      if (manager != null)
      {
         LevelGroup sets = LevelManager.getSet(set);
         
         if (sets != null)
         {
            return sets.at(index);
         }
      }
      
      return null;
   }
   
   /**
    * index counts back from 1 over counted sets. With a last set of 3 levels and a prior one of 5,
    * index 4 skips 3, leaves 1 and returns at(4) of the prior set; past the total, null.
    */
   public static PuzzleLevel getWordFromEnd(int index)
   {
      int groupId = LevelManager.getGroupCount() - 1;
      int count = index;
      while (groupId >= 0)
      {
         SetCollection groups = LevelManager.getGroup(groupId);

         if (groups != null && !groups.allReady())
         {
            int setId = groups.getSetCount() - 1;
            while (setId >= 0)
            {
               LevelGroup singleSet = groups.getSetAt(setId);

               if (singleSet != null && !singleSet.hasTestFlag() && singleSet.getLoadedCount() != 0)
               {
                  if (count <= singleSet.getLoadedCount())
                  {
                     return singleSet.at(singleSet.getLoadedCount() - count);
                  }
                  
                  count -= singleSet.getLoadedCount();
               }

               setId--;
            }
         }
         
         groupId--;
      }
      
      return null;
   }
   
   // builds a level past the loaded ones from a seeded category pick
   public static PuzzleLevel generateLevel(int worldIndex)
   {
      // fetch manager singleton
      LevelManager manager = LevelManager.instance;
      if (manager == null) return null;
      
      // savedStage of the last loaded level; the new level's savedStage adds worldIndex to it.
      int saveIndex = LevelManager.getWordFromEnd(1).savedStage;
      
      // This set and its MasterGroup collection exist only for this level and are not added to the
      // index or the flat arrays.
      LevelGroup setLink = new LevelGroup();
      
      LevelGroup set = setLink;
      
      SetCollection group = new SetCollection();
      group.setName("MasterGroup");
      
      set.init("MasterSet", group);
      
      // Last groupNumber 40 with worldIndex 23 gives 40 + 2 + 1 = 43.
      set.groupNumber = LevelManager.getWordFromEnd(1).info.groupNumber + (worldIndex / 10) + 1;
      set.loadedCount = 10;
      
      PuzzleLevel def = new PuzzleLevel();
      def.setup("", set, false);
      
      Category local = null;
      
      CategoryList wordList = new CategoryList();
      wordList.self();
      wordList.addAll(CategoryRepository.getCache());
      
      // remove previously used
      int deleted; 
      // head is worldIndex - 50 clamped to at least 1, and picks covers head up to worldIndex - 1:
      // worldIndex 60 gives 50 picks from 10, 30 gives 29 from 1, and 1 or less gives none.
      int head = deleted = worldIndex - 50;
      if (deleted < 1)
         head = 1;
      
      int picks = worldIndex;
      picks = picks - head;
      
      TokenIterator removable = LevelManager.buildTiles(head, picks).iterator();
      
      while (removable.hasNext())
      {
         wordList.removeAt(removable.next());
      }
        
      // roll seed formula
      int old = RandomUtil.seed;
      // Same seed formula buildTiles uses, offset by worldIndex.
      RandomUtil.seed = 77256 + worldIndex;
        
      // pick category; the first roll is discarded
      RandomUtil.randomRange(0, wordList.getSize());
      local = wordList.get((int)RandomUtil.randomRange(0, wordList.getSize()));
      
      if (local == null) 
      {
         HpBridge.ignore("couldn't find category");
         RandomUtil.seed = old;
         return null;
      }
        
      ReusableView pool = new ReusableView();
      pool.resetSelf();
     
      PooledIterator pooled = local.entries.iterator();
      
      while (pooled.hasNext())
      {
         pool.add(pooled.next().getText());
      }
        
      // draw word count
      int min = 9;
      int max = 14; 
      // A truncated draw from 9 to 14; drawing stops early on a smaller category, and each pick is
      // removed so one entry is not drawn twice.
      int take = (int)RandomUtil.randomRange(min, max);
       
      while (take > 0 && pool.size() > 0)
      {
         int choiceIndex = (int)RandomUtil.randomRange(0, pool.size());
        
         // take one entry
         String picked = pool.get(choiceIndex);
         
         pool.removeAt(choiceIndex);
         
         def.words.add(picked);
         --take;
      }
      
      def.clue = local.name;
      // Word count minus two: 11 words give 9.
      def.rampDelta = def.words.size() - 2;
     
      if (def.words.size() == 0)
      {
         HpBridge.ignore("couldn't find words");
         RandomUtil.seed = old;
         return null;
      }
        
      // store index and finalize
      def.worldPos = worldIndex;
      def.savedStage = saveIndex + worldIndex;
      // Position inside a block of ten: worldIndex 23 gives 2, worldIndex 10 gives 9.
      def.levelIndex = (worldIndex - 1) % 10;
        
      // restore seed and exit
      RandomUtil.seed = old;
      
      return def;
   }
   
   // check manager readiness
   public static boolean isReady()
   {
      // In debug mode any indexed group whose loaded flag is false makes this false.
      if (debugMode)
      {
         SetCollectionCursor iterator = instance.index.values().iterator();
         
         while (iterator.hasNext())
         {
            if (!iterator.next().loaded) 
            {
               return false;
            }
         }
      }

      return loaded;
   }

   /**
    * name picks the collection, mesh the set in it, and id the level through byName.
    */
   public static PuzzleLevel getWordByNames(String name, String mesh, String id) 
   {
      LevelManager manager = instance;
      
      if (manager != null)
      {
         SetCollection group = LevelManager.getGroupByName(name);
         
         if (group != null)
         {
            LevelGroup set = group.getSet(mesh);
            
            if (set != null)
            {
               return set.byName(id);
            }
         }
      }
      
      return null;
   }
}
