/*
 * Keeps the player's progress and picks the puzzle to open. The main track, currentLevel and
 * unlockedDepth, moves through wrappers that act only when gameType is 1. tryOpenPosition and
 * tryAdvanceLevel drive it through setLevelIfBelow and setUnlockedDepth, which reset the matching
 * PuzzleState2, mirror the value into AccountState and save. The dated track reads store by a
 * world, stage and level triple that follows GameSave's date fields unless an override is set. A
 * position counts as done once its stored value reaches setting 133. initialize must run first,
 * since store is null until then.
 */
package com.solvelix.wordstacks;

/**
 * Holds progress state: currentLevel and unlockedDepth for gameType 1, a bonus value, three
 * PuzzleState2 slots, and a store keyed by world, stage and level positions.
 */
class GameState implements ActionHandler
    {
        /**
         * Created by initialize to listen for event 10162, which handle processes.
         */
        TextListener tracker = null;
        /**
         * Per-position values by world, stage and level, plus per-stage extras that hold star
         * ratings; null until initialize.
         */
        TileStateMap store = null;
        /**
         * Only the value 1 enables the main track; for any other value, every ...IfGame method
         * does nothing or returns 0 or null.
         */
        int gameType = 1;
        int currentLevel = 0;
        int unlockedDepth = 0;
        int bonusValue = 0;
        /**
         * Progress inside the current main level, reset whenever currentLevel or unlockedDepth
         * changes.
         */
        PuzzleState2 primarySlot;
        /**
         * Progress of a dated puzzle, whose year, month and day fields are compared against world,
         * stage and level.
         */
        PuzzleState2 secondarySlot;
        /**
         * Bonus-track progress, reset whenever bonusValue changes.
         */
        PuzzleState2 vipSlot;
        /**
         * The last level built by getLevelByIndex, reused while its worldPos matches the requested
         * index.
         */
        PuzzleLevel cachedPosition = null;
        /**
         * -1 means unset; getWorld, getStage and getLevel then fall back to GameSave's date
         * fields.
         */
        int overrideWorld = -1;
        int overrideStage = -1;
        int overrideLevel = -1;
        /**
         * The level last produced by refreshPosition or findPosition, or null once that position
         * is complete.
         */
        PuzzleLevel pendingPosition = null;
        boolean fixedSeed = false;

        GameState()
        {
            PuzzleState2 puzzleProgress = new PuzzleState2();
            puzzleProgress.chain(1);
            primarySlot = puzzleProgress;
            PuzzleState2 puzzleProgress2 = new PuzzleState2();
            puzzleProgress2.chain(1);
            secondarySlot = puzzleProgress2;
            PuzzleState2 puzzleProgress3 = new PuzzleState2();
            puzzleProgress3.chain(1);
            vipSlot = puzzleProgress3;
        }

        public final int getScore( int i,  int i2)
        {
            // Reads the per-stage extra that setStars writes, which updateStars keeps in the range
            // 0 to 4.
            return store.getExtra(i, i2);
        }

        public final int getDisplayScore()
        {
            if (gameType == 1)
            return getCompletedCount();
            return 0;
        }

        /**
         * Reads the stored value at the current position, overrides included. At or above setting
         * 133 nothing is pending and null is returned; otherwise a new PuzzleLevel is generated
         * from the triple and that value. For example, with setting 3, a stored 1 generates a
         * level with 1, while a stored 3 gives null.
         */
        public final PuzzleLevel refreshPosition()
        {
            int worldId = getWorld();
            int stageId = getStage();
            int levelNum = getLevel();
            int i = store.get(worldId, stageId, levelNum);
            if (i >= GameSave.getSetting(133))
            pendingPosition = null;
            else
            {
                PuzzleLevel puzzleLevel = new PuzzleLevel();
                puzzleLevel.generate(worldId, stageId, levelNum, i);
                pendingPosition = puzzleLevel;
            }
            return pendingPosition;
        }

        public final boolean isComplete()
        {
            int worldId = getWorld();
            int stageId = getStage();
            int levelNum = getLevel();
            // Uses the same threshold as refreshPosition, without building a level.
            return store.get(worldId, stageId, levelNum) >= GameSave.getSetting(133);
        }

        public final int getLevel()
        {
            // An override counts once it is above -1, so 0 also wins. Unset, the level is
            // GameSave.dateYear, the stage dateMonth and the world dateDay.
            if (overrideLevel > -1)
            return overrideLevel;
            return GameSave.dateYear;
        }

        public final int getStage()
        {
            if (overrideStage > -1)
            return overrideStage;
            return GameSave.dateMonth;
        }

        public final int getWorld()
        {
            if (overrideWorld > -1)
            return overrideWorld;
            return GameSave.dateDay;
        }

        public final int getLevelNumber()
        {
            if (gameType == 1)
            return getCurrentLevel();
            return 0;
        }

        public final int getBonusValue()
        {
            return bonusValue;
        }

        public final boolean isHintAvailable()
        {
            // True only when the slot is not dirty and all three of its date fields are non-zero.
            return !secondarySlot.dirty && secondarySlot.year != 0 && secondarySlot.month != 0 && secondarySlot.day != 0;
        }

        public final boolean isCurrentPosition( int i,  int i2,  int i3)
        {
            return i == getWorld() && i2 == getStage() && i3 == getLevel();
        }

        public final boolean isSecondaryAtCurrent()
        {
            // A dirty slot never matches, even if its triple equals the current position.
            return !secondarySlot.dirty && secondarySlot.year == getWorld() && secondarySlot.month == getStage() && secondarySlot.day == getLevel();
        }

        public final boolean isOverrideInRange()
        {
            // Only override parts above 0 are checked, so -1 and 0 always pass. Each checked part
            // must equal the current GameSave value.
            if (overrideWorld > 0 && overrideWorld != GameSave.dateDay)
            return false;
            if (overrideStage > 0 && overrideStage != GameSave.dateMonth)
            return false;
            if (overrideLevel > 0 && overrideLevel != GameSave.dateYear)
            return false;
            return true;
        }

        public final boolean hasIncompleteLevels()
        {
            // Scans levels 1 to daysInMonth of the current world and stage for one below setting
            // 133. For the GameSave world and stage, it stops at dateYear-1, so the current level
            // is excluded. For example, dateYear 5 checks levels 1 to 4, and dateYear 1 checks
            // none and returns false.
            int worldId = getWorld();
            int stageId = getStage();
            int daysInMonth = GameSave.getDaysInMonth(worldId, stageId);
            int setting = GameSave.getSetting(133);
            if (worldId == GameSave.dateDay && stageId == GameSave.dateMonth)
            daysInMonth = GameSave.dateYear - 1;
            int i = 1;
            while (i <= daysInMonth)
            {
                if (store.get(worldId, stageId, i) < setting)
                return true;
                i++;
            }
            return false;
        }

        public final int load(  JsonObject json3)
        {
            // A null object leaves every field as it was; missing keys fall back to gameType 1 and
            // 0 for the counters.
            if (json3 != null)
            {
                gameType = json3.getInt("gt", 1);
                currentLevel = json3.getInt("su", 0);
                unlockedDepth = json3.getInt("lu", 0);
                bonusValue = json3.getInt("vlu", 0);
                store.load(json3);
                // Older saves have no star totals; rebuild them
                if (json3.getInt("ver", 0) < 1)
                {
                    // Covers worlds from store.getBaseRow() up to dateDay and stages 1 to 12. It
                    // must follow store.load so that sumStars reads the loaded values.
                    for (int i = store.getBaseRow(); i <= GameSave.dateDay; i++)
                    {
                        for (int i2 = 1; i2 <= 12; i2++)
                        {
                            updateStars(i, i2);
                        }
                    }
                }
                // Without a gip object, primarySlot reads its fields from the top-level object
                // itself.
                JsonObject json = json3.getObject("gip");
                if (json != null)
                primarySlot.fromData(json);
                else
                primarySlot.fromData(json3);
                secondarySlot.fromData(json3.getObject("dip"));
                vipSlot.fromData(json3.getObject("vip"));
            }
            return 0;
        }

        public final int updateStars(  int i,  int i2)
        {
            // Finds the highest i3, from 3 down to 0, whose computeBonus threshold the stage's sum
            // reaches, and stores i3+1, or 0 if none is reached. For example, if the sum reaches
            // threshold 1 but not 3 or 2, the rating is 2.
            int sumStars = sumStars(i, i2);
            int i3 = 3;
            while (i3 >= 0)
            {
                if (sumStars >= GameSave.computeBonus(i3, i, i2))
                {
                    setStars(i, i2, i3 + 1);
                    return 0;
                }
                i3--;
            }
            setStars(i, i2, 0);
            return 0;
        }

        public final int reset()
        {
            // primarySlot is always reset. The track is zeroed and saved only if it has moved, and
            // a test-flagged group 0 then moves it on to level 1.
            primarySlot.reset();
            if (currentLevel != 0 || unlockedDepth != 0)
            {
                setCurrentLevelIfGame(0);
                setUnlockedDepthIfGame(0);
                LevelGroup levelGroup = LevelManager.getSet(0);
                if (levelGroup != null && levelGroup.hasTestFlag())
                setLevelIfGame(1);
                GameSave.saveState(false);
            }
            return 0;
        }

        public final int resetIfGame()
        {
            if (gameType == 1)
            reset();
            return 0;
        }

        public final boolean markPositionComplete(  PuzzleLevel puzzleLevel)
        {
            // An inactive level returns false and changes nothing.
            if (!puzzleLevel.active)
            return false;
            // A position at or before the GameSave triple gets the stored value 1, followed by a
            // save and a cloud-data notification. secondarySlot is marked dirty for every active
            // level.
            if (isPositionBefore(puzzleLevel.worldId, puzzleLevel.stageId, puzzleLevel.levelNum))
            {
                store.set(puzzleLevel.worldId, puzzleLevel.stageId, puzzleLevel.levelNum, 1);
                GameSave.saveState(true);
                CloudDataScreen.onCloudDataChanged();
            }
            secondarySlot.setDirty(true);
            return true;
        }

        public final boolean tryOpenPosition(  PuzzleLevel puzzleLevel)
        {
            // Under flag bit 31, a level with worldPos above 0 goes to the bonus track; all others
            // advance the main track by group number and index.
            if (gameType == 1)
            {
                if (puzzleLevel.worldPos > 0 && GameSave.isFlagBitSet(31))
                return unlockBonus(puzzleLevel.worldPos);
                else
                return tryAdvanceLevel(puzzleLevel.info.groupNumber, puzzleLevel.levelIndex);
            }
            return false;
        }

        public final int setUnlockedDepthIfGame(  int i)
        {
            if (gameType == 1)
            setUnlockedDepth(i);
            return 0;
        }

        public final int setStoreValue(  int i)
        {
            store.setTimestampMonth(i);
            return 0;
        }

        public final int setStoreCount(  int i)
        {
            store.setTimestampYear(i);
            return 0;
        }

        public final boolean tryAdvanceLevel(  int i,  int i2)
        {
            // A group number past LevelManager.getCount() is refused.
            if (i > LevelManager.getCount())
            return false;
            else
            {
                primarySlot.reset();
                // Only a group at or after currentLevel counts. The next index i2+1 either
                // finishes the group, moving to the next level, or raises the depth; an index not
                // above unlockedDepth returns false. Success adds 1 to settings 10 and 42. For
                // example, a group of 5 loaded with i2 4 gives 5, which is >= 5, so the level
                // moves on.
                if (i >= currentLevel)
                {
                    if (i > currentLevel)
                    setLevelIfGame(i);
                    // The lookup uses currentLevel after the raise, which setLevelIfBelow may
                    // already have moved past test-flagged groups.
                    LevelGroup levelGroup = LevelManager.getSet(currentLevel);
                    if (levelGroup != null)
                    {
                        int i3 = i2 + 1;
                        if (i3 >= levelGroup.getLoadedCount())
                        {
                            setLevelIfGame(currentLevel + 1);
                        }
                        else
                        {
                            if (i3 <= unlockedDepth)
                            return false;
                            setUnlockedDepthIfGame(i3);
                        }
                        GameSave.addToSetting(10, 1);
                        GameSave.addToSetting(42, 1);
                        return true;
                    }
                }
                return false;
            }
        }

        public final int setUnlockedDepth(  int i)
        {
            // The AccountState item 1 written here is what handle compares against. Nothing
            // happens when the value is unchanged.
            if (i != unlockedDepth)
            {
                primarySlot.reset();
                unlockedDepth = i;
                AccountState.setItemLevel(1, unlockedDepth, true, false);
                EntityCommands.dispatchThree(10012, Event.fromInt(i), (Event) null, (Event) null);
                GameSave.saveState(true);
                GameSave.refreshUnlocks();
            }
            return 0;
        }

        public final int setCurrentLevel(  int level)
        {
            // Mirrors the level into AccountState item 0 and sends event 10011, without saving;
            // callers such as setLevelIfBelow save afterwards. Under flag bit 31, reaching the
            // level count (500 when getCount returns 0) starts the bonus track at 1 if it is not
            // running. For example, with count 200, level 200 and bonus 0, the bonus becomes 1.
            if (level != currentLevel)
            {
                primarySlot.reset();
                currentLevel = level;
                AccountState.setItemLevel(0, level, true, false);
                EntityCommands.dispatchThree(10011, Event.fromInt(level), (Event) null, (Event) null);
                GameSave.refreshUnlocks();
                if (GameSave.isFlagBitSet(31))
                {
                    int count = LevelManager.getCount();
                    if (count == 0)
                    count = 500;
                    if (level >= count && getBonusValue() <= 0)
                    setBonusValue(1);
                }
            }
            return 0;
        }

        public final GameState initialize()
        {
            // Must run before any store-based call; tracker routes event 10162 to handle.
            tracker = TextListener.create(this);
            tracker.listen(10162);
            TileStateMap h = new TileStateMap();
            h.reset();
            store = h;
            return this;
        }

        public final int setStars(  int i,  int i2,  int i3)
        {
            store.setExtra(i, i2, i3);
            return 0;
        }

        public final boolean isPositionBefore(  int i,  int i2,  int i3)
        {
            // Compares (world, stage, level) with (dateDay, dateMonth, dateYear) in order and is
            // true when at or before it. For date (10, 3, 7): (10, 3, 7) is true, (10, 4, 1) is
            // false and (9, 12, 30) is true.
            return i < GameSave.dateDay || i == GameSave.dateDay && (i2 < GameSave.dateMonth || i2 == GameSave.dateMonth && i3 <= GameSave.dateYear);
        }

        public final int setOverridePosition(  int i,  int i2,  int i3)
        {
            // A position after the GameSave triple is ignored. The triple itself clears the
            // override so the getters follow the date; any earlier position is stored. Both
            // accepted cases send event 10051.
            if (i < GameSave.dateDay || i == GameSave.dateDay && (i2 < GameSave.dateMonth || i2 == GameSave.dateMonth && i3 <= GameSave.dateYear))
            {
                if (i == GameSave.dateDay && i2 == GameSave.dateMonth && i3 == GameSave.dateYear)
                {
                    overrideWorld = -1;
                    overrideStage = -1;
                    overrideLevel = -1;
                }
                else
                {
                    overrideWorld = i;
                    overrideStage = i2;
                    overrideLevel = i3;
                }
                EntityCommands.dispatchThree(10051, (Event) null, (Event) null, (Event) null);
            }
            return 0;
        }

        public final JsonObject save() {
            JsonObject json = new JsonObject();
            json.reset();
            // ver 1 tells load to skip the star rebuild.
            json.putInt("ver", 1);
            json.putInt("gt", gameType);
            json.putInt("lu", unlockedDepth);
            json.putInt("vlu", bonusValue);
            json.putInt("su", currentLevel);
            store.save(json);
            json.put("gip", primarySlot.toData());
            json.put("dip", secondarySlot.toData());
            json.put("vip", vipSlot.toData());
            return json;
        }

        public final int setCurrentLevelIfGame( int i)
        {
            if (gameType == 1)
            setCurrentLevel(i);
            return 0;
        }

        public final PuzzleState2 getActiveSlot()
        {
            // vipSlot once the main track is past its last level under flag bit 31, otherwise
            // primarySlot; null for other game types.
            if (gameType == 1)
            {
                if (currentLevel >= LevelManager.getCount() && GameSave.isFlagBitSet(31))
                return vipSlot;
                else
                return primarySlot;
            }
            return null;
        }

        public final boolean unlockBonus(  int i)
        {
            // vipSlot is reset even when the value does not change. For example, with bonus 3, i 3
            // sets 4 and returns true, while i 2 returns false.
            vipSlot.reset();
            // Only a position past the current bonus value moves it forward.
            if (i + 1 > bonusValue)
            {
                setBonusValue(i + 1);
                return true;
            }
            return false;
        }

        public final int setGameType(  int i)
        {
            if (gameType != i)
            {
                gameType = i;
                GameSave.saveState(false);
            }
            return 0;
        }

        public final int setBonusValue(  int i)
        {
            if (i != bonusValue)
            {
                // AccountState item 46 is what handle compares with bonusValue.
                vipSlot.reset();
                bonusValue = i;
                AccountState.setItemLevel(46, bonusValue, true, false);
                GameSave.saveState(true);
            }
            return 0;
        }

        /**
         * Like refreshPosition(), but always uses the GameSave date triple and ignores
         * overrides.
         */
        public final PuzzleLevel findPosition()
        {
            int worldId = GameSave.dateDay;
            int stageId = GameSave.dateMonth;
            int levelNum = GameSave.dateYear;
            int i = store.get(worldId, stageId, levelNum);
            if (i >= GameSave.getSetting(133))
            pendingPosition = null;
            else
            {
                PuzzleLevel puzzleLevel = new PuzzleLevel();
                puzzleLevel.generate(worldId, stageId, levelNum, i);
                pendingPosition = puzzleLevel;
            }
            return pendingPosition;
        }

        public final int setLevelIfBelow( int i) {
            // Negative values are ignored, and values at or above the level count are clamped to
            // the count.
            if (i < 0) {
                return 0;
            }
            int count = LevelManager.getCount();
            if (i >= count) {
                i = LevelManager.getCount();
            }
            // Only a rise takes effect: the level is set, the depth goes to 0 and the state is
            // saved. A test-flagged new group recurses with i+1, and the clamp to count ends that
            // chain. For example, level 2 with i 5 and group 5 flagged ends at 6 if group 6 is not
            // flagged.
            if (currentLevel < i) {
                primarySlot.reset();
                setCurrentLevelIfGame(i);
                setUnlockedDepthIfGame(0);
                GameSave.saveState(true);
                LevelGroup set = LevelManager.getSet(i);
                if (set != null && set.hasTestFlag()) {
                    setLevelIfGame(i + 1);
                }
            }
            return 0;
        }

        @Override
        public final int handle( int i, Event event1, Event event2, Event event3)
        {
            // Reconcile local progress with the account's stored levels
            if (i == 10162)
            {
                // A higher account level takes both level and depth, and the same level with a
                // higher depth takes the depth. Any other mismatch writes the local values back.
                // For example, local (3, 2) with account (3, 5) takes depth 5, while local (4, 0)
                // with account (3, 5) writes 4 and 0 back.
                int itemLevel = AccountState.getItemLevel(0);
                int itemLevel2 = AccountState.getItemLevel(1);
                int itemLevel3 = AccountState.getItemLevel(46);
                if (itemLevel > currentLevel)
                {
                    setCurrentLevelIfGame(itemLevel);
                    setUnlockedDepthIfGame(itemLevel2);
                    GameSave.updateStreakCounter();
                    EntityCommands.dispatchThree(10015, (Event) null, (Event) null, (Event) null);
                }
                else if (itemLevel == currentLevel && itemLevel2 > unlockedDepth)
                {
                    setUnlockedDepthIfGame(itemLevel2);
                    GameSave.updateStreakCounter();
                    EntityCommands.dispatchThree(10015, (Event) null, (Event) null, (Event) null);
                }
                else if (itemLevel != currentLevel || itemLevel2 != unlockedDepth)
                {
                    AccountState.setItemLevel(0, currentLevel, true, false);
                    AccountState.setItemLevel(1, unlockedDepth, true, false);
                }
                // The bonus value only rises from the account, and item 46 is then rewritten with
                // the local value.
                if (itemLevel3 != bonusValue)
                {
                    if (itemLevel3 > bonusValue)
                    {
                        setBonusValue(itemLevel3);
                        GameSave.updateStreakCounter();
                    }
                    AccountState.setItemLevel(46, bonusValue, true, false);
                }
            }
            return 0;
        }

        public final int setLevelIfGame(  int i)
        {
            if (gameType == 1)
            setLevelIfBelow(i);
            return 0;
        }

        public final boolean isFinished()
        {
            // Uses the same test as findPosition, ignoring overrides.
            return store.get(GameSave.dateDay, GameSave.dateMonth, GameSave.dateYear) >= GameSave.getSetting(133);
        }

        public final int captureOverride()
        {
            // A perfect secondarySlot with a full triple becomes the override. Otherwise the
            // override is cleared, and a slot holding a full triple other than the GameSave one is
            // reset first.
            if (secondarySlot.isPerfect() && isHintAvailable())
            {
                overrideWorld = secondarySlot.year;
                overrideStage = secondarySlot.month;
                overrideLevel = secondarySlot.day;
            }
            else
            {
                if (isHintAvailable() && (secondarySlot.year != GameSave.dateDay || secondarySlot.month != GameSave.dateMonth || secondarySlot.day != GameSave.dateYear))
                secondarySlot.reset();
                overrideWorld = -1;
                overrideStage = -1;
                overrideLevel = -1;
            }
            return 0;
        }

        public final PuzzleLevel getPositionIfGame()
        {
            if (gameType == 1)
            return getCurrentPosition();
            return null;
        }

        public final int advanceLevels()
        {
            // Steps currentLevel forward while its group has the test flag. The loop stops when
            // getSet returns the same group again, for example when the level could not be raised.
            LevelGroup set = LevelManager.getSet(currentLevel);
            LevelGroup levelGroup = set;
            while (levelGroup != null && levelGroup.hasTestFlag()) {
                setLevelIfGame(currentLevel + 1);
                LevelGroup set2 = LevelManager.getSet(currentLevel);
                if (set2 == levelGroup) {
                    break;
                }
                levelGroup = set2;
            }
            return 0;
        }

        public final PuzzleLevel getCurrentPosition()
        {
            // null past the last main level; otherwise the puzzle at currentLevel and
            // unlockedDepth.
            if (currentLevel >= LevelManager.getCount())
            return null;
            return LevelManager.getWord(currentLevel, unlockedDepth);
        }

        public final LevelGroup getCurrentLevelData()
        {
            if (currentLevel >= LevelManager.getCount())
            return null;
            return LevelManager.getSet(currentLevel);
        }

        public final LevelGroup getCurrentLevelIfGame()
        {
            if (gameType == 1)
            return getCurrentLevelData();
            return null;
        }

        public final PuzzleLevel getLevelByIndex(  int i)
        {
            // -99 stands for the current bonus value. A level is returned only under flag bit 31
            // with a positive index. A generated level is cached with worldPos set to that index,
            // so repeat calls skip generation. A failed generation returns null and keeps the old
            // cache.
            if (i == -99)
            i = bonusValue;
            if (GameSave.isFlagBitSet(31))
            {
                if (cachedPosition != null && cachedPosition.worldPos == i)
                return cachedPosition;
                if (i > 0)
                {
                    PuzzleLevel generateLevel = LevelManager.generateLevel(i);
                    if (generateLevel == null)
                    return null;
                    cachedPosition = generateLevel;
                    cachedPosition.worldPos = i;
                    return cachedPosition;
                }
            }
            return null;
        }

        public final int getClampedStars(  int i,  int i2,  int i3)
        {
            // Utils.pick chooses between setting 133 and the stored value by whether the stored
            // value exceeds the setting.
            int i4 = store.get(i, i2, i3);
            int setting = GameSave.getSetting(133);
            return Utils.pick(i4 > setting, setting, i4);
        }

        public final boolean hasStore()
        {
            return store.isEmpty();
        }

        public final int getStoreCount() {
            return store.getLevel();
        }

        public final int getStoreSize() {
            return store.getBaseRow();
        }

        public final int getValueIfGame(  int i)
        {
            if (gameType == 1)
            return getStarsFor(i);
            return 0;
        }

        public final int sumStars(  int i,  int i2)
        {
            // Adds the stored values for levels 1 to daysInMonth of world i and stage i2, each
            // capped at setting 133. For example, with setting 3, values 5, 2 and 0 sum to 3+2+0 =
            // 5.
            int i3 = 0;
            int daysInMonth = GameSave.getDaysInMonth(i, i2);
            int setting = GameSave.getSetting(133);
            for (int i4 = 1; i4 <= daysInMonth; i4++)
            {
                int i5 = store.get(i, i2, i4);
                if (i5 > setting)
                i5 = setting;
                i3 += i5;
            }
            return i3;
        }

        public final int getStoreA() {
            return store.getTimestampMonth();
        }

        public final int getStoreB() {
            return store.getTimestampYear();
        }

        public final PuzzleLevel getPositionIfGame2()
        {
            if (gameType == 1)
            return getCurrentPositionFrom();
            return null;
        }

        public final PuzzleLevel getCurrentPositionFrom()
        {
            if (currentLevel >= LevelManager.getCount())
            return null;
            return LevelManager.getWord(currentLevel, unlockedDepth);
        }

        public final int getStarsFor( int i) {
            // Returns unlockedDepth for the current level or any negative index, -1 for a level
            // not yet reached, and the full set size for an earlier level.
            if (i == currentLevel || i < 0) {
                return unlockedDepth;
            }
            if (i > currentLevel) {
                return -1;
            }
            return LevelManager.getSetSize(i);
        }

        public final int getCompletedCount()
        {
            // The score is the group's firstIndex plus the depth. Past the last level, with flag
            // bit 31 and a bonus value, it is the savedStage of getWordFromEnd(1).
            LevelGroup currentLevelIfGame = getCurrentLevelIfGame();
            if (currentLevelIfGame != null)
            return currentLevelIfGame.firstIndex + unlockedDepth;
            if (GameSave.isFlagBitSet(31) && getBonusValue() > 0 && LevelManager.getWordFromEnd(1) != null)
            return LevelManager.getWordFromEnd(1).savedStage;
            return 0;
        }

        // The local save as the cloud-save check compares it: the highest level reached.
        public final SaveSnapshot toSnapshot() {
            return new SaveSnapshot().init(getCompletedCount());
        }

        public final int getCurrentLevel() {
            return currentLevel;
        }

        // The last daily date completed and the date last played (LevelTheme.findByProgress's
        // daily theme window); 0 until set, and a played date of 0 is taken as today's date.
        int completedYear = 0;
        int completedDay = 0;
        int playedYear = 0;
        int playedDay = 0;

        public final int getCompletedYear()
        {
            return completedYear;
        }

        public final int getCompletedDay()
        {
            return completedDay;
        }

        public final int getPlayedYear()
        {
            return playedYear;
        }

        public final int getPlayedDay()
        {
            return playedDay;
        }

        public final int setPlayedYear(int year)
        {
            playedYear = year;
            return 0;
        }

        public final int setPlayedDay(int day)
        {
            playedDay = day;
            return 0;
        }

        /**
         * While set, every generated level uses one fixed seed (PlayerProgress's debug flag).
         */
        public final boolean isFixedSeed()
        {
            return fixedSeed;
        }

        // Re-derives the pending position after the level set changed.
        public final int refreshTimer()
        {
            refreshPosition();
            return 0;
        }
    }
