/*
 * Holds the saved progress of one puzzle level and converts it to and from JSON. A level is keyed
 * by year, month, day and index when it is active, or by grid slot and grid level otherwise. Each
 * setter first calls select(level), which wipes the state whenever the level differs from the
 * recorded one, then stores its value and calls GameSave.saveState(true). toData and fromData use
 * short keys and omit default values. The dirty flag makes toData write an empty object and makes
 * getTarget return null.
 */
package com.solvelix.wordstacks;

class PuzzleState2
{
    /**
     * getTarget treats the grid position as set only when both gridSlot and gridLevel are above
     * -1.
     */
    int gridSlot = 0;
    int gridLevel = 0;
    /**
     * Set only for non-active levels; getTarget uses it when it is above 0.
     */
    int vaultLevel = 0;
    int year = 0;
    int month = 0;
    int day = 0;
    boolean perfectFlag = false;
    /**
     * Sub-level number of an active level; getTarget generates the level with index - 1, so 3
     * becomes 2.
     */
    int index = 0;
    int gameTime = 0;
    int wordHintsUsed = 0;
    int timeHintsUsed = 0;
    int shuffleUses = 0;
    int hintTokens = 0;
    int undoCount = 0;
    LabelSpecList bonusWords;
    StringList bonusEarned;
    StringList bonusWordPile;
    StringList wordPile;
    StringList bonusPile;
    String password;
    JsonObject gameData;
    /**
     * select() sets it whenever the recorded level changes, and reset() clears it; fromData leaves
     * it as it was.
     */
    PuzzleLevel targetRecord;
    /**
     * While true, toData writes an empty object and getTarget returns null.
     */
    boolean dirty;

    PuzzleState2()
    {
        // All five lists are created here and are only cleared later, so the other methods use
        // them without null checks.
        LabelSpecList obj = new LabelSpecList();
        obj.initialize();
        bonusWords = obj;
        StringList obj2 = new StringList();
        obj2.self();
        bonusEarned = obj2;
        StringList obj3 = new StringList();
        obj3.self();
        bonusWordPile = obj3;
        StringList obj4 = new StringList();
        obj4.self();
        wordPile = obj4;
        StringList obj5 = new StringList();
        obj5.self();
        bonusPile = obj5;
        password = "";
        gameData = null;
        targetRecord = null;
        dirty = false;
    }

    /**
     * Active levels compare four date-style ids; other levels compare only the group number and
     * level index, so vaultLevel plays no part.
     */
    public final boolean matchesRecord(PuzzleLevel value)
    {
        boolean result = false;
        if(value.active)
        {
            result = (year == value.worldId && month == value.stageId && day == value.levelNum && index == value.subLevel);
        }
        else
        {
            result = (gridSlot == value.info.groupNumber && gridLevel == value.levelIndex);
        }
        return result;
    }

    public final int getWordHintsUsed()
    {
        return wordHintsUsed;
    }

    public final int reset()
    {
        // -1 rather than 0 marks the grid and vault fields as unset, matching the defaults that
        // fromData reads and the values that toData skips.
        gridSlot = -1;
        gridLevel = -1;
        vaultLevel = -1;
        targetRecord = null;
        year = 0;
        month = 0;
        day = 0;
        perfectFlag = false;
        index = 0;
        gameTime = 0;
        wordHintsUsed = 0;
        timeHintsUsed = 0;
        shuffleUses = 0;
        hintTokens = 0;
        undoCount = 0;
        bonusWords.clear();
        dirty = false;
        bonusWordPile.clear();
        password = "";
        gameData = null;
        // A save is requested only for lists that actually held items, so one reset can trigger up
        // to three saves; bonusWords and bonusWordPile are cleared without one.
        if(bonusEarned.hasItems())
        {
            bonusEarned.clear();
            GameSave.saveState(true);
        }
        if(bonusPile.hasItems())
        {
            bonusPile.clear();
            GameSave.saveState(true);
        }
        if(wordPile.hasItems())
        {
            wordPile.clear();
            GameSave.saveState(true);
        }
        return 0;
    }

    public final PuzzleState2 chain(int v)
    {
        return this;
    }

    public final int setDirty(boolean value)
    {
        dirty = value;
        return 0;
    }

    public final boolean isDirty()
    {
        return dirty;
    }

    public final JsonObject toData()
    {
        JsonObject data = new JsonObject();
        data.reset();
        // Each field below is written only when it differs from the default that fromData falls
        // back to, so a round trip restores the same values.
        if(!dirty)
        {
            if(gridSlot != -1)
                data.putInt("gs", gridSlot);
            if(gridLevel != -1)
                data.putInt("gl", gridLevel);
            if(vaultLevel != -1)
                data.putInt("vl", vaultLevel);
            if(year != 0)
                data.putInt("y", year);
            if(month != 0)
                data.putInt("m", month);
            if(day != 0)
                data.putInt("d", day);
            if(perfectFlag)
                data.putBoolean("pfl", perfectFlag);
            if(index != 0)
                data.putInt("i", index);

            // Counters are always written, even when they are zero.
            data.putInt("gt", gameTime);
            data.putInt("whu", wordHintsUsed);
            data.putInt("thu", timeHintsUsed);
            data.putInt("su", shuffleUses);
            data.putInt("ht", hintTokens);
            data.putInt("uw", undoCount);

            if(bonusWords.hasItems())
            {
                // Bonus words are written as an array of {bw, bl} objects under "ba", one per
                // LabelSpec in list order.
                JsonArray2 arr = new JsonArray2();
                arr.reset();
                LabelSpecIterator it = bonusWords.iterate();
                while(it.hasNext())
                {
                    LabelSpec label = it.next();
                    JsonObject pair = new JsonObject();
                    pair.reset();
                    pair.putString("bw", label.label);
                    pair.putInt("bl", label.scale);
                    arr.addValue(pair);
                }
                data.put("ba", arr);
            }

            if(bonusEarned.hasItems())
                data.put("be", bonusEarned.toJsonArray());
            if(bonusWordPile.hasItems())
                data.put("bwp", bonusWordPile.toJsonArray());
            if(wordPile.hasItems())
                data.put("wp", wordPile.toJsonArray());
            if(bonusPile.hasItems())
                data.put("bp", bonusPile.toJsonArray());
            if(password.length() != 0)
                data.putString("pw", password);
            if(gameData != null)
                data.put("gd", gameData);
        }
        return data;
    }

    public final JsonObject getGameData()
    {
        return gameData;
    }

    public final String getPassword()
    {
        return password;
    }

    public final StringList getWordPile()
    {
        return wordPile;
    }

    public final int getHintTokens()
    {
        return hintTokens;
    }

    public final PuzzleLevel getTarget()
    {
        // A target is resolved only when the state is not dirty and holds some progress: found
        // words, earned bonuses or game data.
        if(!dirty && (wordPile.hasItems() || bonusEarned.hasItems() || gameData != null))
        {
            // Lookup order is the remembered level object, then the vault level, then the grid
            // slot and level, and finally a level generated from the date-style ids.
            if(targetRecord != null)
            {
                return targetRecord;
            }
            else if(vaultLevel > 0)
            {
                return GameSave.getPlayerData().getLevelByIndex(vaultLevel);
            }
            else if(gridSlot > -1 && gridLevel > -1)
            {
                return LevelManager.getWord(gridSlot, gridLevel);
            }
            else
            {
                PuzzleLevel result = new PuzzleLevel();
                result.generate(year, month, day, index - 1);
                return result;
            }
        }
        return null;
    }

    public final int fromData(JsonObject data)
    {
        // A null argument leaves every field untouched.
        if(data != null)
        {
            gridSlot = data.getInt("gs", -1);
            gridLevel = data.getInt("gl", -1);
            vaultLevel = data.getInt("vl", -1);
            year = data.getInt("y", 0);
            month = data.getInt("m", 0);
            day = data.getInt("d", 0);
            perfectFlag = data.getBoolean("pfl", false);
            index = data.getInt("i", 0);
            gameTime = data.getInt("gt", 0);
            wordHintsUsed = data.getInt("whu", 0);
            timeHintsUsed = data.getInt("thu", 0);
            shuffleUses = data.getInt("su", 0);
            hintTokens = data.getInt("ht", 0);
            undoCount = data.getInt("uw", 0);

            bonusWords.clear();
            JsonArray2 bonusWordArray = data.getArray("ba");
            // Without a "ba" array, a single bonus word is read from top-level "bw" and "bl" keys;
            // an empty word adds nothing.
            if(bonusWordArray == null)
            {
                String bwt = data.getString("bw", "");
                int bwl = data.getInt("bl", 0);
                if(bwt.length() != 0)
                {
                    LabelSpec label = new LabelSpec();
                    label.setValues(bwt, bwl);
                    bonusWords.add(label);
                }
            }
            else
            {
                int n = bonusWordArray.size();
                for(int i = 0; i < n; ++i)
                {
                    // Array entries that are not JSON objects, or whose word is empty, are
                    // skipped.
                    JsonObject pair = Utils.castOrNull(JsonObject.class, bonusWordArray.getValue(i));
                    if(pair != null)
                    {
                        String bwt2 = pair.getString("bw", "");
                        int bwl2 = pair.getInt("bl", 0);
                        if(bwt2.length() != 0)
                        {
                            LabelSpec label = new LabelSpec();
                            label.setValues(bwt2, bwl2);
                            bonusWords.add(label);
                        }
                    }
                }
            }

            bonusEarned.clear();
            bonusEarned.addAll(data.getArray("be"));
            bonusWordPile.clear();
            bonusWordPile.addAll(data.getArray("bwp"));
            wordPile.clear();
            wordPile.addAll(data.getArray("wp"));
            bonusPile.clear();
            bonusPile.addAll(data.getArray("bp"));
            password = data.getString("pw", "");
            gameData = data.getObject("gd");
            // An empty "gd" object is stored as null, so getTarget does not count it as progress
            // and toData omits it.
            if(gameData != null && gameData.isEmpty())
                gameData = null;
        }
        return 0;
    }

    public final boolean isPerfect()
    {
        return perfectFlag;
    }

    public final int getGameTime()
    {
        return gameTime;
    }

    public final int getShuffleUses()
    {
        return shuffleUses;
    }

    public final int getTimeHintsUsed()
    {
        return timeHintsUsed;
    }

    public final int setGameData(JsonObject value, PuzzleLevel level)
    {
        // select() returns true in every case, so the value is always stored and a save is always
        // requested, after the state has been switched to this level if needed.
        if(select(level))
        {
            gameData = value;
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int setHintTokens(int value, PuzzleLevel level)
    {
        if(select(level))
        {
           hintTokens = value;
           GameSave.saveState(true);
        }
        return 0;
    }

    public final boolean select(PuzzleLevel level)
    {
        // When the level matches, nothing is reset and the existing progress is kept.
        if(!matchesRecord(level))
        {
            // reset() clears targetRecord and restores the -1 markers before the branch below
            // fills in the ids of the new level.
            reset();
            if(level.active)
            {
                gridSlot = -1;
                gridLevel = -1;
                year = level.worldId;
                month = level.stageId;
                day = level.levelNum;
                index = level.subLevel;
                // perfectFlag is cleared only when year, month and day equal GameSave.dateDay,
                // dateMonth and dateYear in that order; any other active level starts with it set.
                if(year == GameSave.dateDay && month == GameSave.dateMonth && day == GameSave.dateYear)
                    perfectFlag = false;
                else
                    perfectFlag = true;
                targetRecord = level;
            }
            else
            {
                gridSlot = level.info.groupNumber;
                gridLevel = level.levelIndex;
                // Only non-active levels record a vault level; the active branch keeps the -1 that
                // reset() set.
                vaultLevel = level.worldPos;
                year = 0;
                month = 0;
                day = 0;
                index = 0;
                targetRecord = level;
            }
        }
        return true;
    }

    public final int setGameTime(int value, PuzzleLevel level)
    {
        if(select(level))
        {
            gameTime = value;
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int setPassword(String value, PuzzleLevel level)
    {
        if(select(level))
        {
            password = value;
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int setShuffleUses(int value, PuzzleLevel level)
    {
        if(select(level))
        {
            shuffleUses = value;
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int setTimeHintsUsed(int value, PuzzleLevel level)
    {
        if(select(level))
        {
           timeHintsUsed = value;
           GameSave.saveState(true);
        }
        return 0;
    }

    public final int setUndoCount(int value, PuzzleLevel level)
    {
        if(select(level))
        {
           undoCount = value;
           GameSave.saveState(true);
        }
        return 0;
    }

    public final int setWordHintsUsed(int value, PuzzleLevel level)
    {
        if(select(level))
        {
            wordHintsUsed = value;
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int addWord(String word, PuzzleLevel level)
    {
        if(select(level))
        {
            // Appends to the existing pile; when the level differs from the recorded one, select()
            // has already emptied the pile.
            wordPile.add(word);
            GameSave.saveState(true);
        }
        return 0;
    }

    public final int getUndoCount()
    {
        return undoCount;

    }
}
