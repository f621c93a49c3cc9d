package com.solvelix.wordstacks;

/**
 * The player's progress through the level catalog and the daily puzzles: currentLevel (the
 * catalog set) and unlockedDepth (the level within it) for gameType 1, the saved state of the
 * level in play and of the daily puzzle, and the daily puzzle stars in a store keyed by year,
 * month and day. The same shape as GameState, over Level, LevelSet and GameState3.
 */
class PlayerProgress
    {
        TileStateMap store = null;
        int gameType = 1;
        int currentLevel = 0;
        int unlockedDepth = 0;
        boolean debug = false;
        GameState3 levelProgress;
        GameState3 dailyProgress;
        int selectedYear = -1;
        int selectedMonth = -1;
        int selectedDay = -1;

        PlayerProgress()
        {
            levelProgress = new GameState3().setIndex(1);
            dailyProgress = new GameState3().setIndex(1);
        }

        /**
         * store stays null until init(), which must run before any method that reads store.
         */
        public final PlayerProgress init()
        {
            store = new TileStateMap().reset();
            return this;
        }

        public final int load(JsonObject json)
        {
            // Null input leaves every field unchanged. The keys match those written by save().
            if (json != null)
            {
                gameType = json.getInt("gt", 1);
                currentLevel = json.getInt("su", 0);
                unlockedDepth = json.getInt("lu", 0);
                store.load(json);
                // Without a "gip" object, the level slot reads from the top-level object.
                JsonObject level = json.getObject("gip");
                if (level != null)
                levelProgress.load(level);
                else
                levelProgress.load(json);
                dailyProgress.load(json.getObject("dip"));
            }
            return 0;
        }

        public final JsonObject save()
        {
            JsonObject json = new JsonObject();
            json.reset();
            json.putInt("ver", 1);
            json.putInt("gt", gameType);
            json.putInt("lu", unlockedDepth);
            json.putInt("su", currentLevel);
            store.save(json);
            json.put("gip", levelProgress.save());
            json.put("dip", dailyProgress.save());
            return json;
        }

        public final int reset()
        {
            // The level slot always resets. Level state is zeroed and saved only if it was
            // non-zero.
            levelProgress.reset();
            if (currentLevel != 0 || unlockedDepth != 0)
            {
                currentLevel = 0;
                unlockedDepth = 0;
                refresh();
                WordStacksGame.requestSave(false);
            }
            return 0;
        }

        /**
         * Moves past test-flagged sets; the loop stops when getSet gives the same set again.
         */
        public final int refresh()
        {
            LevelSet set = LevelCatalog.getSet(currentLevel);
            while (set != null && set.isTestFlagged())
            {
                currentLevel++;
                unlockedDepth = 0;
                LevelSet next = LevelCatalog.getSet(currentLevel);
                if (next == set)
                break;
                set = next;
            }
            return 0;
        }

        /** The number of catalog levels before the current one. */
        public final int getCompletedCount()
        {
            return LevelCatalog.countLevelsBefore(currentLevel, unlockedDepth);
        }

        /** The number of sets finished, 0 for other game types. */
        public final int getTotalLevels()
        {
            if (gameType == 1)
            return currentLevel;
            return 0;
        }

        public final int getCurrentLevelId()
        {
            return currentLevel;
        }

        /**
         * A negative or current set index gives the unlocked depth. A later set gives -1, and an
         * earlier one gives its full level count.
         */
        public final int getSolvedCount(int set)
        {
            if (set == currentLevel || set < 0)
            return unlockedDepth;
            if (set > currentLevel)
            return -1;
            return LevelCatalog.getSetLevelCount(set);
        }

        /** The level to play next; null once the catalog is done. */
        public final Level getCurrentLevel()
        {
            return LevelCatalog.getLevel(currentLevel, unlockedDepth);
        }

        public final Level getPendingReward()
        {
            if (gameType == 1)
            return getCurrentLevel();
            return null;
        }

        public final GameState3 getLevelProgress()
        {
            return levelProgress;
        }

        public final boolean isDebug()
        {
            return debug;
        }

        /** The stars stored for a month, which set the daily puzzle's tier. */
        public final int levelDifficulty(int year, int month)
        {
            return store.getExtra(year, month);
        }

        public final int getYear()
        {
            if (selectedYear > -1)
            return selectedYear;
            return WordStacksGame.startYear;
        }

        public final int getMonth()
        {
            if (selectedMonth > -1)
            return selectedMonth;
            return WordStacksGame.startMonth;
        }

        public final int getDay()
        {
            if (selectedDay > -1)
            return selectedDay;
            return WordStacksGame.startDay;
        }

        public final int getStars(int year, int month, int day)
        {
            return store.get(year, month, day);
        }

        public final boolean isSelected(int year, int month, int day)
        {
            return year == getYear() && month == getMonth() && day == getDay();
        }

        /** A day up to and including the start date is available. */
        public final boolean isAvailable(int year, int month, int day)
        {
            return year < WordStacksGame.startYear || year == WordStacksGame.startYear && (month < WordStacksGame.startMonth || month == WordStacksGame.startMonth && day <= WordStacksGame.startDay);
        }

        /**
         * Days after the start date are ignored. Choosing the start date itself clears the choice
         * to -1. 10051 is dispatched in both of those cases.
         */
        public final int selectDay(int year, int month, int day)
        {
            if (isAvailable(year, month, day))
            {
                if (year == WordStacksGame.startYear && month == WordStacksGame.startMonth && day == WordStacksGame.startDay)
                {
                    selectedYear = -1;
                    selectedMonth = -1;
                    selectedDay = -1;
                }
                else
                {
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                }
                EntityCommands.dispatchThree(10051, (Event) null, (Event) null, (Event) null);
            }
            return 0;
        }
            // The last daily date completed and the date last played (LevelTheme.findByProgress's
        // daily theme window); 0 until set, and a played date of 0 is taken as the start date.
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
    }
