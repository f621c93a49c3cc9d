/*
 * Holds the saved progress of one level in play and converts it to and from JSON with short keys.
 * A level is identified either by catalog group and index or, for a generated level, by year,
 * month, day and game type; the other fields hold counters, bonus words, word sets, a password and
 * optional game data. Each set method first calls select with the target level: a matching level
 * keeps its state, any other level resets it and stores the new identity, and then the value is
 * written and WordStacksGame is asked to save. getLevel turns the stored identity back into a
 * Level, and the suppressed flag hides the state from both save and getLevel.
 */
package com.solvelix.wordstacks;

class GameState3 {
    int index = 0;
    int group = 0;
    int levelIndex = 0;
    int year = 0;
    int month = 0;
    int day = 0;
    boolean perfectLevel = false;
    int gameType = 0;
    int gameTypeValue = 0;
    int whu = 0;
    int thu = 0;
    int su = 0;
    int ht = 0;
    int uw = 0;

    LabelEntryList bonusWords = null;
    boolean suppressed = false;
    StringSet bonusWordPack = null;
    StringSet bonusEntries = null;
    StringSet wordPack = null;
    StringSet bonusPack = null;
    int extra = 0;
    String password = "";
    JsonObject gameData = null;
    Level level = null;

    GameState3() {
        bonusWords = new LabelEntryList().self();
        bonusEntries = new StringSet().reset();
        bonusWordPack = new StringSet().reset();
        wordPack = new StringSet().reset();
        bonusPack = new StringSet().reset();
    }

    public final GameState3 setIndex(int idx) {
        index = idx;
        return this;
    }

    public final int load(JsonObject json) {
        if (json != null) {
            // Missing group and level keys default to -1, the same unset value that reset uses and
            // that save leaves out.
            group = json.getInt("gs", -1);
            levelIndex = json.getInt("gl", -1);
            year = json.getInt("y", 0);
            month = json.getInt("m", 0);
            day = json.getInt("d", 0);
            perfectLevel = json.getBoolean("pfl", false);
            gameType = json.getInt("i", 0);
            gameTypeValue = json.getInt("gt", 0);
            whu = json.getInt("whu", 0);
            thu = json.getInt("thu", 0);
            su = json.getInt("su", 0);
            ht = json.getInt("ht", 0);
            uw = json.getInt("uw", 0);

            // Cleared first so loading replaces the bonus words instead of appending to them.
            bonusWords.clear();
            JsonArray2 ba = json.getArray("ba");
            if (ba != null) {
                int len = ba.size();
                for (int j = 0; j < len; j++) {
                    // Array elements that are not objects are skipped, and entries with an empty
                    // word are dropped.
                    JsonObject obj = Utils.castOrNull(JsonObject.class, ba.getValue(j));
                    if (obj != null) {
                        String bw = obj.getString("bw", "");
                        int bl = obj.getInt("bl", 0);
                        if (bw.length() != 0) bonusWords.add(new LabelEntry().set(bw, bl));
                    }
                }
            } else {
                // Older saves keep a single bonus word at the top level.
                String bwStr = json.getString("bw", "");
                int bvVal = json.getInt("bl", 0);
                if (bwStr.length() != 0) bonusWords.add(new LabelEntry().set(bwStr, bvVal));
            }

            bonusEntries.clear();
            bonusEntries.addAll(json.getArray("be"));
            bonusWordPack.clear();
            bonusWordPack.addAll(json.getArray("bwp"));
            wordPack.clear();
            wordPack.addAll(json.getArray("wp"));
            bonusPack.clear();
            bonusPack.addAll(json.getArray("bp"));
            password = json.getString("pw", "");
            gameData = json.getObject("gd");
            // An empty gd object is stored as null, so save writes gd only when real data exists.
            if (gameData != null && gameData.isEmpty()) gameData = null;
        }
        return 0;
    }

    /**
     * Sets the level identity to unset (-1 group and index, zero date and type) and drops every
     * counter, word and password; index and the bonus word list object itself are kept.
     */
    public final int reset() {
        group = -1;
        levelIndex = -1;
        level = null;
        year = 0;
        month = 0;
        day = 0;
        perfectLevel = false;
        gameType = 0;
        gameTypeValue = 0;
        whu = 0;
        thu = 0;
        su = 0;
        ht = 0;
        uw = 0;
        bonusWords.clear();
        suppressed = false;
        bonusWordPack.clear();
        extra = 0;
        password = "";
        gameData = null;
        // A save is requested only for these sets when they held something, so resetting an
        // already empty state asks for no save from them.
        if (bonusEntries.isNotEmpty()) {
            bonusEntries.clear();
            WordStacksGame.requestSave(true);
        }
        if (bonusPack.isNotEmpty()) {
            bonusPack.clear();
            WordStacksGame.requestSave(true);
        }
        if (wordPack.isNotEmpty()) {
            wordPack.clear();
            WordStacksGame.requestSave(true);
        }
        return 0;
    }

    public final String getPassword() { return password; }

    public final JsonObject save() {
        JsonObject json = new JsonObject().clear();
        // When suppressed, an empty object is returned and none of the state is written.
        if (suppressed) return json;

        // Fields still equal to their reset defaults are left out, and the defaults in load bring
        // them back; gt and the five counters are always written.
        if (group != -1) json.putInt("gs", group);
        if (levelIndex != -1) json.putInt("gl", levelIndex);
        if (year != 0) json.putInt("y", year);
        if (month != 0) json.putInt("m", month);
        if (day != 0) json.putInt("d", day);
        if (perfectLevel) json.putBoolean("pfl", perfectLevel);
        if (gameType != 0) json.putInt("i", gameType);
        json.putInt("gt", gameTypeValue);
        json.putInt("whu", whu);
        json.putInt("thu", thu);
        json.putInt("su", su);
        json.putInt("ht", ht);
        json.putInt("uw", uw);

        // Bonus words are written as an array "ba" of {bw, bl} objects; load also accepts the
        // single top-level bw/bl form.
        if (bonusWords.isNotEmpty()) {
            JsonArray2 ja = new JsonArray2().reset();
            LabelEntryIterator dit = bonusWords.acquire();
            while (dit.hasNext()) {
                LabelEntry bword = dit.next();
                JsonObject obj = new JsonObject().clear();
                obj.putString("bw", bword.text);
                obj.putInt("bl", bword.value);
                ja.addValue(obj);
            }
            json.put("ba", ja);
        }

        if (bonusEntries.isNotEmpty()) json.put("be", bonusEntries.toJsonArray());
        if (bonusWordPack.isNotEmpty()) json.put("bwp", bonusWordPack.toJsonArray());
        if (wordPack.isNotEmpty()) json.put("wp", wordPack.toJsonArray());
        if (bonusPack.isNotEmpty()) json.put("bp", bonusPack.toJsonArray());
        if (password.length() != 0) json.putString("pw", password);
        if (gameData != null) json.put("gd", gameData);
        return json;
    }

    public final int setSuppressed(boolean w) {
        suppressed = w;
        return 0;
    }

    public final boolean isSuppressed() { return suppressed; }

    /**
     * Example: a generated level with world 3, stage 5, round 12 and difficulty 2 matches only
     * when year is 3, month 5, day 12 and gameType 2; catalog levels compare the group's
     * catalogIndex and the level index.
     */
    public final boolean matches(Level target) {
        if (target.generated) {
            return year == target.world && month == target.stage && day == target.round && gameType == target.difficulty;
        }
        return group == target.group.catalogIndex && levelIndex == target.index;
    }

    public final JsonObject getGameData() { return gameData; }
    public final StringSet getWordPack() { return wordPack; }
    public final int getGameTypeValue() { return gameTypeValue; }
    public final int getWhu() { return whu; }
    public final int getThu() { return thu; }
    public final int getSu() { return su; }
    public final int getHt() { return ht; }
    public final int getUw() { return uw; }

    public final boolean select(Level target) {
        if (!matches(target)) {
            // Resetting first makes a switch to another level drop the previous counters, word
            // sets, password and game data before the new identity is stored.
            reset();
            if (target.generated) {
                group = -1;
                levelIndex = -1;
                year = target.world;
                month = target.stage;
                day = target.round;
                gameType = target.difficulty;
                level = target;
                // perfectLevel is true for any generated level whose world, stage or round differs
                // from WordStacksGame's start year, month or day.
                perfectLevel = year != WordStacksGame.startYear || month != WordStacksGame.startMonth || day != WordStacksGame.startDay;
            } else {
                group = target.group.catalogIndex;
                levelIndex = target.index;
                year = 0;
                month = 0;
                day = 0;
                gameType = 0;
                level = target;
            }
        }
        return true;
    }

    public final int setPassword(String t, Level target) {
        if (!select(target)) return 0;
        password = t;
        // Every set method follows this pattern: select the level, store the value, and request a
        // save.
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setGameData(JsonObject u, Level target) {
        if (!select(target)) return 0;
        gameData = u;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final boolean isPfl() { return perfectLevel; }

    public final Level getLevel() {
        if (suppressed) return null;
        // A level is rebuilt only when progress exists: a word pack, bonus entries or game data.
        // The cached level comes first; an unset group or index means a generated level. gameType
        // - 1 is passed because generate stores diff + 1, so gameType 2 gives generate(..., 1),
        // which sets difficulty 2 again and matches.
        if (wordPack.isNotEmpty() || bonusEntries.isNotEmpty() || gameData != null) {
            return level != null ? level : ((group <= -1) || (levelIndex <= -1)) ? new Level().generate(year, month, day, gameType - 1) : LevelCatalog.getLevel(group, levelIndex);
        }
        return null;
    }

    public final int setGameType(int i, Level target) {
        if (!select(target)) return 0;
        gameTypeValue = i;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setWordPack(String word, Level target) {
        if (!select(target)) return 0;
        wordPack.add(word);
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setUw(int n, Level target) {
        if (!select(target)) return 0;
        uw = n;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setSu(int l, Level target) {
        if (!select(target)) return 0;
        su = l;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setHt(int m, Level target) {
        if (!select(target)) return 0;
        ht = m;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setThu(int k, Level target) {
        if (!select(target)) return 0;
        thu = k;
        WordStacksGame.requestSave(true);
        return 0;
    }

    public final int setWhu(int j, Level target) {
        if (!select(target)) return 0;
        whu = j;
        WordStacksGame.requestSave(true);
        return 0;
    }
}
