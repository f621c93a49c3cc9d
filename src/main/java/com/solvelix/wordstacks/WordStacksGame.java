/*
 * Holds the player's whole persistent game state in static fields and converts it to and from a
 * JSON save. indexOf takes saved text, which is either plain JSON or output of the reversible
 * encodeSave transform, and hands it to loadState to fill the fields. A chain of savedVersion
 * checks then seeds defaults for older or empty saves before ready is set, and buildSaveState and
 * getLabel write everything back out. Numbered stats, two lists of bit words and several string,
 * offer and purchase collections are shared by many small getters and setters; most setters report
 * each change through GameSession.bumpBackoff, and stat writers also dispatch event 10005.
 * initialize must run first: it creates the single instance, registers it for events 10162, 10163
 * and 10154 (handled in handle), starts GameSession and then loads the saved text.
 */
package com.solvelix.wordstacks;

/**
 * All state is static, so the single instance created by initialize serves only as the callback
 * target for the save round trip (indexOf, getLabel, getItemCount, isEmpty), the event listener
 * (handle), query rows (handleEvent) and write completions (resolve).
 */
class WordStacksGame implements ActionHandler, ItemSource, Resolver, EventSource
{
    /**
     * Comma-separated prize pattern waiting for parseRewardConfig; it is saved as "pdp" and
     * emptied once it has been parsed.
     */
    static String pendingRewardConfig;
    /**
     * Saved as "lvc"; getVariantOrBase returns "base" while this is empty, and saves older than
     * version 1 load it as "".
     */
    static String lastVariant;
    /**
     * Catalog choice made by setPendingLocale; it stays empty while the choice matches the current
     * variant.
     */
    static String pendingLocale;
    /**
     * Non-zero achievement ids, saved as the "eal" array; loadState and setEarnedAchievements both
     * drop 0.
     */
    static IntSet earnedAchievements;
    /**
     * Same rules as earnedAchievements, saved under "hal".
     */
    static IntSet hintAchievements;
    /**
     * getDailyPrize reads indices 0 to 3 of this array and parseRewardConfig writes exactly those
     * four.
     */
    static int[] dailyPrizePoints;
    /**
     * getPrizeCoins reads indices 0 to 3 of this array, and the version-18 migration seeds those
     * four.
     */
    static int[] dailyPrizeCoins;
    /**
     * Keyed by product sku; while an entry exists, canPurchase refuses that sku, until resetOffer
     * removes it.
     */
    static ExpiringFlagCollection offers;
    /**
     * SkinEntry records keyed by product id, created or refreshed from the store product by
     * resetOffer.
     */
    static OfferCodeMap offerCodes;
    static SaveDataList purchases;
    /**
     * Falls back to "base240" when the save has no "svid".
     */
    static String saveVersionId;
    /**
     * Settings snapshot stored by onSettingsLoaded, saved as "lsv" and merged into RemoteConfig's
     * cache on the next load.
     */
    static JsonObject lastSnapshot;
    /**
     * Set when indexOf receives empty text; it makes indexOf set stat 68 to 1 and is not itself
     * written to the save.
     */
    static boolean newGame;
    static boolean hintsEnabled;
    /**
     * The dialog opened by setNewWord; it is closed and nulled before a newer word replaces it and
     * when the word is acknowledged.
     */
    static GameDialog pendingDialog;
    /**
     * Counted down by resolve, which logs completion when the count reaches exactly 0.
     */
    static int pendingImports;
    /**
     * Created once by initialize; setPlayerName uses null here to tell that loading has not
     * started yet.
     */
    static WordStacksGame instance;
    static boolean hasPendingName;
    static String pendingName;
    static String playerName;
    /**
     * Indexed by stat number and saved as "it"; raw list writes in loadState and buildSaveState
     * skip the event and bumpBackoff that setStat adds.
     */
    static IntList stats;
    /**
     * Set only at the end of indexOf, after all defaults are applied; isSubscribed and canShowAd
     * answer false until then.
     */
    static boolean ready;
    /**
     * Copied from stat 96 only at the end of indexOf.
     */
    static int mode;
    static TextListener eventSystem;
    /**
     * Year, month and day of the server time, refreshed by initStartDate on every load.
     */
    static int startYear;
    static int startMonth;
    static int startDay;
    static PlayerProgress progress;
    /**
     * Read from "v" with default 1; before any save has loaded it keeps Java's default 0.
     */
    static int savedVersion;
    /**
     * 32 flag bits per list entry, saved as "fl"; isBitSet and setBit address them by bit number.
     */
    static IntList flags;
    /**
     * Same packing as flags, saved as "tu" and used through the tutorial flag methods.
     */
    static IntList tutorialFlags;
    static String deviceId;
    /**
     * Together with adWatchTime, this decides whether isInterstitialAllowed blocks for five days.
     */
    static boolean adWatchCompleted;
    static int adWatchTime;
    static boolean interstitialShown;
    static int lastLevelStarted;
    static int lastDailyLevelStart;
    static String dailyRewardId;
    /**
     * A new word counts as pending while this number is above stat 52.
     */
    static int newWordNumber;
    static String nextWordId;
    static String nextWordAnswer;
    static String newWordDefinition;

    /**
     * Plain read with no side effects; writers should use setStat or addStat so that event 10005
     * and bumpBackoff follow.
     */
    static public int getStat(final int statIndex)
    {
        return WordStacksGame.stats.get(statIndex);
    }

    /**
     * Before initialize has created the instance, the name is only parked in pendingName and
     * initialize replays it afterwards. Once the instance exists, any pending name is discarded; a
     * name equal to the current one changes nothing more, while a new one is stored, reported
     * through bumpBackoff and sent to AnalyticsTracker.
     */
    static public int setPlayerName(final String name)
    {
        if (WordStacksGame.instance != null)
        {
            WordStacksGame.hasPendingName = false;
            WordStacksGame.pendingName = "";

            if (name.compareTo(WordStacksGame.playerName) != 0)
            {
                WordStacksGame.playerName = name;

                GameSession.bumpBackoff(false, false);

                AnalyticsTracker.sendRegistrationId(WordStacksGame.playerName);
            }
        }
        else
        {
            WordStacksGame.hasPendingName = true;
            WordStacksGame.pendingName = name;
        }
        
        return 0;
    }

    static public boolean isReady()
    {
        return WordStacksGame.ready;
    }

    /**
     * Stat 1 nonzero counts as subscribed; handle sets it to 1 when GameSession slot 4 is nonzero.
     */
    static public boolean isSubscribed()
    {
        if (WordStacksGame.ready == false)
        {
            return false;
        }
        
        return WordStacksGame.stats.get(1) != 0;
    }

    /**
     * The checks run in a fixed order, so AdManager.isReadyToShow returning true wins even for a
     * subscribed player. Otherwise the answer needs no subscription, stat 68 nonzero (indexOf sets
     * it to 1 for a new game) and a visible banner.
     */
    static public boolean canShowAd()
    {
        if (WordStacksGame.ready == false)
        {
            return false;
        }
        
        if (AdManager.isReadyToShow() == true)
        {
            return true;
        }
        
        if (WordStacksGame.isSubscribed() == true)
        {
            return false;
        }
        
        if (WordStacksGame.getStat(68) == 0)
        {
            return false;
        } 
        
        if (AdManager.isBannerVisible() == false)
        {
            return false;
        }
        
        return true;
    }

    static public int getMode()
    {
        return WordStacksGame.mode;
    }

    /**
     * Takes year, month and day from the first three entries that Browser.toDateFields returns for
     * the current server time.
     */
    static public void initStartDate()
    {
        final int serverTime = GameSession.getServerTime();
        final int[] ymd = Browser.toDateFields(serverTime);

        WordStacksGame.startYear = ymd[0];
        WordStacksGame.startMonth = ymd[1];
        WordStacksGame.startDay = ymd[2];
    }

    /**
     * The same method both encodes and decodes: getLabel(true) uses it to encode, and indexOf uses
     * it to decode any saved text that does not start with '{'.
     */
    static public String encodeSave(final String raw)
    {
        final int[] bytes = Utils.stringToCodes(raw);
        final int len = Utils.arrayLength((Object)bytes);

        // Empty input has no key character, so it maps to empty output.
        if (len == 0)
        {
            return "";
        }

        // The first character carries the key. Plain JSON starts with '{' (code 123), which gives
        // key 0, so a fresh key is drawn and added. Encoded text starts with 123 + key, so
        // subtracting the key both recovers it and restores the '{'.
        int key = bytes[0] - 123;
        if (key == 0)
        {
            key = (int)RandomUtil.randomRange(40.0f, 80.0f);
            bytes[0] += key;
        }
        else
        {
            bytes[0] -= key;
        }

        // Each later character is XORed with a mask built from its position and the key, and XOR
        // undoes itself, so the same key restores the input. Example with key 50: at i = 1 the
        // mask is (33 + 50) | 128 = 211; at i = 5, 165 % 152 = 13, giving (13 + 50) | 128 = 191.
        for (int i = 1; i < len; i++)
        {
            final int mask = (i * 33 % 152 + key) | 128;
            bytes[i] ^= mask;
        }

        return Utils.charsToString(bytes);
    }

    /**
     * True only when none of the bits in flag are set in stat 36; a multi-bit mask such as 6
     * tested against stat 36 = 4 gives false.
     */
    static public boolean isFlagClear(final int flag)
    {
        return (WordStacksGame.getStat(36) & flag) == 0;
    }

    /**
     * Passes urgent as both bumpBackoff arguments; setStat and addStat call it with true for large
     * changes to stat 0 and for any change to stats 119, 98 and 115.
     */
    static public int requestSave(final boolean urgent)
    {
        GameSession.bumpBackoff(urgent, urgent);
        
        return 0;
    }

    /**
     * Writing an unchanged value returns at once with no event. A real change updates the list,
     * calls bumpBackoff, dispatches event 10005 with the index and new value, and then runs the
     * per-stat hooks below.
     */
    static public int setStat(final int statIndex, final int value)
    {
        final int oldValue = WordStacksGame.stats.get(statIndex);

        if (oldValue == value) 
        {
            return 0;
        }
        
        WordStacksGame.stats.set(statIndex, value);
        
        GameSession.bumpBackoff(false, false);

        EntityCommands.dispatchThree(10005, Event.fromInt(statIndex), Event.fromInt(value), null);

        // Stat 13 is mirrored into GameSession slot 2, stats 7 and 8 drive SoundManager with 0
        // meaning disabled or paused, and a change to stat 53 refreshes the store products.
        if (statIndex == 13)
        {
            GameSession.setSlotValue(2, value, true, false);
        }
        else if (statIndex == 7)
        {
            SoundManager.setDisabled(value == 0);
        }
        else if (statIndex == 8)
        {
            SoundManager.setPaused(value == 0);
        }
        else if (statIndex == 53)
        {
            StoreManager.refreshProducts();
        }

        // For stat 0, a change from 200 to 205 gives delta 5 and no urgent save, 200 to 210 gives
        // 10 and one urgent save, and 200 to 190 gives -10 and one urgent save.
        final int delta = value - oldValue;

        if ((statIndex == 0 && (delta < 0 || delta >= 10)) || statIndex == 119 || statIndex == 98 || statIndex == 115)
        {
            WordStacksGame.requestSave(true);
        }

        return 0;
    }

    /**
     * ORs flag into stat 36 only when none of its bits are set yet, so a mask that is already
     * partly set is left unchanged; each real change goes through setStat and so dispatches event
     * 10005.
     */
    static public int setFlag(final int flag)
    {
        if (WordStacksGame.isFlagClear(flag) == true)
        {
            final int flags = WordStacksGame.getStat(36);
            WordStacksGame.setStat(36, flags | flag);
        }
        return 0;
    }

    /**
     * Replaces every loaded field from root in a fixed order, handing nested objects to
     * PlayerProgress, GameSession, TournamentManager, Analytics, RemoteConfig and CacheManager.
     * Missing scalar keys fall back to the defaults given in each getter call.
     */
    static public int loadState(final JsonObject root)
    {
        // A save without "v" reads as version 1, so only saves that store 0 or less take the
        // version-0 paths here and in indexOf.
        WordStacksGame.savedVersion = root.getInt("v", 1);
        
        final JsonArray2 statsArray = root.getArray("it");
        WordStacksGame.stats.clear();
        WordStacksGame.stats.appendFrom(statsArray);

        final JsonArray2 flagsArray = root.getArray("fl");
        WordStacksGame.flags.clear();
        WordStacksGame.flags.appendFrom(flagsArray);
        
        final JsonArray2 tutorialFlagsArray = root.getArray("tu");
        WordStacksGame.tutorialFlags.clear();
        WordStacksGame.tutorialFlags.appendFrom(tutorialFlagsArray);
        
        // Stat 32 holds the server time of the last buildSaveState, so diff is the time away. Stat
        // 33 keeps the largest such gap: a save at 1000 loaded at 5000, with stat 33 at 3000,
        // raises stat 33 to 4000.
        final int serverTime = GameSession.getServerTime();
        final int lastLoginTime = WordStacksGame.stats.get(32);
        final int diff = serverTime - lastLoginTime;
        if (diff > WordStacksGame.stats.get(33))
        {
            WordStacksGame.stats.set(33, diff);
        }

        WordStacksGame.deviceId = root.getString("di", "");
        WordStacksGame.adWatchCompleted = root.getBoolean("wca", false);
        WordStacksGame.adWatchTime = root.getInt("wct", 0);
        WordStacksGame.interstitialShown = root.getBoolean("wci", false);
        WordStacksGame.lastLevelStarted = root.getInt("lls", 0);
        WordStacksGame.lastDailyLevelStart = root.getInt("ldls", 0);
        WordStacksGame.dailyRewardId = root.getString("dri", "");
        WordStacksGame.playerName = root.getString("pt", "");
        WordStacksGame.newWordNumber = root.getInt("nwn", 0);
        WordStacksGame.nextWordId = root.getString("nwi", "");
        WordStacksGame.nextWordAnswer = root.getString("nwa", "");
        WordStacksGame.newWordDefinition = root.getString("nwd", "");
        WordStacksGame.pendingRewardConfig = root.getString("pdp", "");
        
        // Version-0 saves have no variant or pending-locale keys, so both start empty and the
        // change is reported.
        if (WordStacksGame.savedVersion < 1)
        {
            WordStacksGame.lastVariant = "";
            WordStacksGame.pendingLocale = "";
            
            GameSession.bumpBackoff(false, false);
        }
        else
        {
            WordStacksGame.lastVariant = root.getString("lvc", "");
            WordStacksGame.pendingLocale = root.getString("plc", "");
        }

        WordStacksGame.earnedAchievements.clear();
        
        final JsonArray2 earned = root.getArray("eal");
        if (earned != null)
        {
            for (int i = 0; i < earned.size(); i++)
            {
                final int achievementId = earned.getIntOrDefault(i, 0);
                if (achievementId != 0)
                {
                    WordStacksGame.earnedAchievements.add(achievementId);
                }
            }
        }
        
        WordStacksGame.hintAchievements.clear();
        
        final JsonArray2 earned2 = root.getArray("hal");
        if (earned2 != null)
        {
            for (int i = 0; i < earned2.size(); i++)
            {
                final int achievementId = earned2.getIntOrDefault(i, 0);
                if (achievementId != 0)
                {
                    WordStacksGame.hintAchievements.add(achievementId);
                }
            }
        } 
        
        // Entries are copied by index into the prize array, so a stored array longer than
        // dailyPrizePoints throws ArrayIndexOutOfBoundsException; a shorter one leaves the
        // remaining slots as they were.
        final JsonArray2 prizeArrayPoints = root.getArray("dpp");
        if (prizeArrayPoints != null)
        {
            for (int i = 0; i < prizeArrayPoints.size(); i++)
            {
                final int points = prizeArrayPoints.getIntOrDefault(i, 0);
                WordStacksGame.dailyPrizePoints[i] = points;
            }
        }

        final JsonArray2 prizeArrayCoins = root.getArray("dpc");
        if (prizeArrayCoins != null)
        {
            for (int i = 0; i < prizeArrayCoins.size(); i++)
            {
                final int coins = prizeArrayCoins.getIntOrDefault(i, 0);
                WordStacksGame.dailyPrizeCoins[i] = coins;
            }
        }
        
        final JsonObject progressData = root.getObject("pd");
        WordStacksGame.progress.load(progressData);

        final JsonObject accountData = root.getObject("ac");
        GameSession.loadState(accountData);

        final JsonObject tournament = root.getObject("tn");
        TournamentManager.load(tournament);
        
        // Both offer maps are cleared before reading, so offers absent from the save disappear;
        // entries with empty keys are skipped.
        WordStacksGame.offers.clear();

        final JsonObject offersJson = root.getObject("off");
        if (offersJson != null)
        {
            final StringNodeCursor keys = offersJson.keys().iterator();
            while (keys.hasNext() == true)
            {
                final String key = keys.next();
                if (key.length() == 0 || key.compareTo("") == 0)
                {
                    continue;
                }

                final ExpiringFlag offer = new ExpiringFlag().load(offersJson.getObject(key));
                WordStacksGame.offers.put(key, offer);
            }
        }
        
        WordStacksGame.offerCodes.clear();

        final JsonObject offerCodesJson = root.getObject("ocd");
        if (offerCodesJson != null)
        {
            final StringNodeCursor keys = offerCodesJson.keys().iterator();
            while (keys.hasNext() == true)
            {
                final String key = keys.next();
                if (key.length() == 0 || key.compareTo("") == 0)
                {
                    continue;
                }

                final SkinEntry offerCode = new SkinEntry().load(offerCodesJson.getObject(key));
                WordStacksGame.offerCodes.put(key, offerCode);
            }
        }

        WordStacksGame.purchases.clear();

        // Only object entries are kept; a null from getNumber is skipped.
        final JsonArray2 purchaseArray = root.getArray("pur");
        if (purchaseArray != null)
        {
            for (int i = 0; i < purchaseArray.size(); i++)
            {
                final JsonObject purchaseJson = purchaseArray.getNumber(i);
                if (purchaseJson != null)
                {
                    final SaveData purchase = new SaveData().load(purchaseJson);
                    WordStacksGame.purchases.add(purchase);
                }
            }
        }

        // Older saves carry the ad id under "aui"; when it is empty the GameSession user name is
        // used instead, and when both are empty nothing is set.
        if (WordStacksGame.savedVersion < 1)
        {
            final String adId = root.getString("aui", "");

            if (adId.length() != 0)
            {
                GameSession.setAdId(adId);
            }
            else if (GameSession.getUserName().length() != 0)
            {
                GameSession.setAdId(GameSession.getUserName());
            }
        }
        
        final JsonObject analyticsJson = root.getObject("ana");
        Analytics.restoreEngageState(analyticsJson);
        
        // The fallback "base240" is the same id that the version-13 migration in indexOf assigns.
        WordStacksGame.saveVersionId = root.getStringOrDefault("svid", "base240");
        WordStacksGame.lastSnapshot = root.getObject("lsv");
        
        // Merges the stored settings snapshot back into RemoteConfig's cache; onSettingsLoaded is
        // the method that stores it.
        RemoteConfig.mergeIntoCache(WordStacksGame.lastSnapshot);
        
        CacheManager.load(root);

        return 0;
    }

    /**
     * Bits are packed 32 per list entry: bit 35 lives in entry 1 under mask 1 << 3 = 8. Bit 31
     * gives the sign-bit mask, which the == mask test still handles. Negative bits are rejected
     * because % would give a negative remainder.
     */
    static public boolean isBitSet(final int bit)
    {
        if (bit < 0)
        {
            return false;
        }

        final int slot = bit / 32;
        final int mask = 1 << (bit % 32);

        return (WordStacksGame.flags.get(slot) & mask) == mask;
    }

    /**
     * Only a real change writes the word, dispatches event 10034 with the bit and its new value,
     * and calls bumpBackoff; setting a bit to the value it already has does nothing.
     */
    static public int setBit(final int bit, final boolean value)
    {
        if (bit < 0)
        {
            return 0;
        }

        final int slot = bit / 32;
        final int mask = 1 << (bit % 32);
        final int oldValue = WordStacksGame.flags.get(slot);

        final int newValue = (value ? (oldValue | mask) : (oldValue & (~mask)));

        if (newValue != oldValue)
        {
            WordStacksGame.flags.set(slot, newValue);
            
            EntityCommands.dispatchThree(10034, Event.fromInt(bit), Event.ofFlag(value), null);

            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    /**
     * Adds delta and clamps the result at 0, so 3 plus -5 stores 0. Unlike setStat, it writes and
     * dispatches even when the clamped result equals the old value, and of setStat's hooks only
     * the stat 13 mirror to slot 2 runs. The urgent-save test uses the requested delta, not the
     * applied one.
     */
    static public int addStat(final int statIndex, final int delta)
    {
        if (delta == 0)
        {
            return 0;
        }

        int value = WordStacksGame.stats.get(statIndex);
        value += delta;
        
        if (value < 0)
        {
            value = 0;
        }

        WordStacksGame.stats.set(statIndex, value);
        
        GameSession.bumpBackoff(false, false);
        
        EntityCommands.dispatchThree(10005, Event.fromInt(statIndex), Event.fromInt(value), null);

        if (statIndex == 13)
        {
            GameSession.setSlotValue(2, value, true, false);
        }
        
        if ((statIndex == 0 && (delta < 0 || delta >= 10)) || statIndex == 119 || statIndex == 98 || statIndex == 115)
        {
            WordStacksGame.requestSave(true);
        }

        return 0;
    }

    /**
     * Restarts the daily cycle at day 0 and sets stat 12, which isDailyTimeElapsed reads, to 79200
     * seconds (22 hours) after the current server time.
     */
    static public int resetDailyReward()
    {
        WordStacksGame.setStat(11, 0);
        WordStacksGame.setStat(12, GameSession.getServerTime() + 22 * 60 * 60);

        return 0;
    }

    /**
     * Enables GameSession tracking once more than 12 levels are complete; with 12 or fewer it
     * leaves tracking as it is.
     */
    static public int checkTutorialProgress()
    {
        if (WordStacksGame.progress.getCompletedCount() > 12)
        {
            GameSession.setTrackingAllowed(true);
        }
        return 0;
    }

    /**
     * With reset true, stat 0 goes back to 200, a set of counters and the stat 36 flag word go to
     * 0, and the daily cycle restarts. On every call stat 13 goes to 0 (mirrored into slot 2 by
     * setStat), progress is reset and GameSession slot 3 goes up by one.
     */
    static public int resetGame(final boolean reset)
    {
        if (reset == true)
        {
            WordStacksGame.setStat(0, 200);
            WordStacksGame.setStat(76, 0);
            WordStacksGame.setStat(77, 0);
            WordStacksGame.setStat(6, 0);
            WordStacksGame.setStat(36, 0);
            WordStacksGame.setStat(38, 0);
            WordStacksGame.setStat(42, 0);
            WordStacksGame.setStat(119, 0);
            WordStacksGame.setStat(98, 0);
            WordStacksGame.setStat(115, 0);
            
            WordStacksGame.setStat(119, 0);

            WordStacksGame.resetDailyReward();
        }

        WordStacksGame.setStat(13, 0);
        WordStacksGame.progress.reset();
        GameSession.setSlotValue(3, GameSession.getSlotValue(3) + 1, true, false);

        return 0;
    }

    /**
     * Replaces the set from a comma-separated list; empty pieces and pieces that parse to 0 are
     * skipped, so "909,,911" keeps 909 and 911.
     */
    static public int setEarnedAchievements(String names)
    {
        WordStacksGame.earnedAchievements.clear();

        String[] array = Utils.splitString(names, ",");
        for (int i = 0; i < Utils.arrayLength(array); i++)
        {
            String name = array[i];

            if (name.length() != 0)
            {
                final int achievementId = Browser.parseIntSafe(name);

                if (achievementId != 0)
                {
                    WordStacksGame.earnedAchievements.add(achievementId);
                }
            }
        }
        
        GameSession.bumpBackoff(false, false);

        return 0;
    }

    /**
     * Same parsing rules as setEarnedAchievements, applied to the hint set.
     */
    static public int setHintAchievements(String names)
    {
        WordStacksGame.hintAchievements.clear();

        String[] array = Utils.splitString(names, ",");
        for (int i = 0; i < Utils.arrayLength(array); i++)
        {
            String name = array[i];

            if (name.length() != 0)
            {
                final int achievementId = Browser.parseIntSafe(name);

                if (achievementId != 0)
                {
                    WordStacksGame.hintAchievements.add(achievementId);
                }
            }
        }

        GameSession.bumpBackoff(false, false);

        return 0;
    }

    /**
     * Ignores an unchanged id; otherwise stores it and reports through bumpBackoff. indexOf seeds
     * the id for saves older than version 9.
     */
    static public int setDailyRewardId(final String id)
    {
        if (id.compareTo(WordStacksGame.dailyRewardId) == 0)
        {
            return 0;
        }

        WordStacksGame.dailyRewardId = id;
        
        GameSession.bumpBackoff(false, false);

        return 0;
    }

    static public String getSaveVersionId()
    {
        return WordStacksGame.saveVersionId;
    }

    /**
     * On a new id, store products reload at once when RemoteConfig already caches that id;
     * otherwise its settings are fetched.
     */
    static public int setSaveVersionId(String id)
    {
        if (id.compareTo(WordStacksGame.saveVersionId) != 0)
        {
            WordStacksGame.saveVersionId = id;
            GameSession.bumpBackoff(false, false);
            
            if (RemoteConfig.isCached(id) == true)
            {
                StoreManager.loadProducts();
            }
            else
            {
                RemoteConfig.fetchSettings(id);
            }
        }

        return 0;
    }

    /**
     * Uses the same 32-bit packing as isTutorialFlagSet; only a real change writes the word and
     * calls bumpBackoff.
     */
    static public int clearTutorialFlag(final int bit)
    {
        if (bit < 0)
        {
            return 0;
        }

        final int slot = bit / 32;
        final int mask = ~((1 << (bit % 32)));
        final int oldValue = WordStacksGame.tutorialFlags.get(slot);
        final int newValue = oldValue & mask;

        if (newValue != oldValue)
        {
            WordStacksGame.tutorialFlags.set(slot, newValue);

            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    static public PlayerProgress getProgress()
    {
        return WordStacksGame.progress;
    }

    /**
     * Loads the game from saved text and brings it up to the current defaults; initialize reaches
     * it through onRestart with SessionState's saved text. Text starting with '{' is parsed as it
     * is, anything else first goes through encodeSave to undo getLabel(true)'s encoding, and empty
     * text starts a new game instead.
     */
    @Override
    public final int indexOf(final String saved)
    {
        WordStacksGame.initStartDate();

        // progress is created only once, so a restart reloads into the same PlayerProgress object.
        if (WordStacksGame.progress == null)
        {            
            WordStacksGame.progress = new PlayerProgress().init();
        }

        if (saved.length() != 0)
        {
            final String decoded;

            if (!saved.startsWith("{"))
            {
                decoded = WordStacksGame.encodeSave(saved);
            }
            else
            {
                decoded = saved;
            }

            final JsonObject root = new JsonObject().parse(decoded);
            WordStacksGame.loadState(root);
            
            // Bit 18 makes the ProfileStore clear run only on the first load of a save that lacks
            // the bit; once it is set and saved, the clear does not repeat.
            if (WordStacksGame.isBitSet(18) == false)
            {
                ProfileStore.clearProfile();
                WordStacksGame.setBit(18, true);
            }
        }
        else
        {
            // A new game keeps whatever savedVersion was last loaded; in a fresh process that is
            // the default 0, so every migration block below runs.
            WordStacksGame.newGame = true;
            WordStacksGame.resetDailyReward();
            
            // Stat 78 records when this new game began, in Unix seconds from the browser clock.
            WordStacksGame.setStat(78, Browser.currentUnixTime());
            
            GameSession.bumpBackoff(false, false);
        }
        
        // The device id falls back to the ProfileStore key when the save had none.
        if (WordStacksGame.deviceId.length() == 0)
        {
            WordStacksGame.deviceId = ProfileStore.getProfileKey();
        }
        
        // Migration blocks are cumulative: a save of version N runs every block whose threshold is
        // above N, in order, and buildSaveState writes version 23 so a current save runs none.
        // Later writes win, so stat 23 ends at 8, and stat 92 copies stat 0 only after resetGame
        // has set it to 200.
        if (WordStacksGame.savedVersion < 1)
        {
            GameSession.loadState(null);
            
            WordStacksGame.offers.clear();
            
            WordStacksGame.setStat(7, 1);
            WordStacksGame.setStat(8, 1);
            WordStacksGame.setStat(4, 1);
            WordStacksGame.setStat(23, 2);
            WordStacksGame.setStat(18, 25);
            WordStacksGame.setStat(19, 1);
            WordStacksGame.setStat(20, 5);
            WordStacksGame.setStat(21, 10);
            WordStacksGame.setStat(17, 120);
            WordStacksGame.setStat(16, 1);
            WordStacksGame.setStat(31, 1);
            // 259200 seconds; isLevelRewardReady compares the longest time away, kept in stat 33,
            // against this value.
            WordStacksGame.setStat(34, 3 * 24 * 60 * 60);
            WordStacksGame.setStat(35, 200);
            WordStacksGame.resetGame(true);
            WordStacksGame.setStat(37, 40);
            WordStacksGame.setStat(39, 5);
            WordStacksGame.setStat(40, 5);
            WordStacksGame.setStat(41, 50);
            WordStacksGame.setEarnedAchievements("18351,18525,18531,18578,25295,25308,25325,25441,25503,25513,26165,909,911,916,918");
            WordStacksGame.setHintAchievements("18528,25326,25526,25515");
            WordStacksGame.setStat(50, 1);
            WordStacksGame.setStat(62, 300);
            WordStacksGame.setStat(63, 1);
            WordStacksGame.setStat(64, 0);
            WordStacksGame.setStat(65, 12);
            WordStacksGame.setStat(23, 8);
            WordStacksGame.setStat(74, 3);
            WordStacksGame.setStat(26, 1000);
            WordStacksGame.setStat(80, 25);
            WordStacksGame.setStat(82, 50);
            WordStacksGame.setStat(86, 900);
            WordStacksGame.setStat(14, 0);
            WordStacksGame.setStat(89, -1);
            
            WordStacksGame.setStat(9, 25);
            WordStacksGame.setStat(90, -1);
            WordStacksGame.setStat(92, WordStacksGame.getStat(0));
            WordStacksGame.setStat(93, 150);
            WordStacksGame.setStat(91, 1);
            
            WordStacksGame.setStat(95, 0);
            
            WordStacksGame.setBit(4, true);
            WordStacksGame.setBit(0, true);

            WordStacksGame.setStat(119, 0);
            WordStacksGame.setStat(98, 0);
            WordStacksGame.setStat(115, 0);
            
            WordStacksGame.setStat(103, 20);
            WordStacksGame.setStat(104, 1);
            WordStacksGame.setStat(105, 1);
            WordStacksGame.setStat(113, 3);
            WordStacksGame.setStat(112, 3);
            WordStacksGame.setStat(100, 0);

            WordStacksGame.setStat(106, 30);
            WordStacksGame.setStat(107, 0);
            // 43200 seconds.
            WordStacksGame.setStat(108, 12 * 60 * 60);
            WordStacksGame.setStat(109, 0);
        }

        if (WordStacksGame.savedVersion < 2)
        {
            WordStacksGame.setStat(116, 25);
            WordStacksGame.setStat(118, 60);
        }
        
        if (WordStacksGame.savedVersion < 3)
        {
            WordStacksGame.setStat(96, 0);
        }
        
        if (WordStacksGame.savedVersion < 4)
        {
            WordStacksGame.setBit(12, true);
        }
        
        if (WordStacksGame.savedVersion < 8)
        {
            WordStacksGame.setStat(119, 0);
            WordStacksGame.setStat(121, 4);
            WordStacksGame.setBit(13, false);
            WordStacksGame.setBit(14, true);
        }
        
        if (WordStacksGame.savedVersion < 9)
        {
            WordStacksGame.setDailyRewardId("CP,50,1-CP,60,1-CP,70,1-CP,80,1-CM,15,2-CM,25,3-CM,30,2-CM,40,2-CR,10,2-CR,15,3-CR,25,2-CR,30,2-CR,40,1-T,1,2-W,1,2-S,1,2");
        }
        
        if (WordStacksGame.savedVersion < 10)
        {
            WordStacksGame.setBit(19, true);
        }
        
        if (WordStacksGame.savedVersion < 11)
        {
            WordStacksGame.setStat(15, 13);
        }
        
        if (WordStacksGame.savedVersion < 12)
        {
            WordStacksGame.setStat(22, 25);
            WordStacksGame.setStat(29, 0);
            WordStacksGame.setStat(30, 1);
        }
        
        if (WordStacksGame.savedVersion < 13)
        {
            WordStacksGame.setSaveVersionId("base240");
        }

        if (WordStacksGame.savedVersion < 15)
        {
            WordStacksGame.setStat(25, 100);
            WordStacksGame.setStat(114, 50);
            WordStacksGame.setStat(120, 75);
        }
        
        if (WordStacksGame.savedVersion < 17)
        {
            WordStacksGame.setStat(61, 0);
        }
        
        if (WordStacksGame.savedVersion < 18)
        {
            // Default coin prizes for days 0 to 3, as read by getPrizeCoins.
            WordStacksGame.dailyPrizeCoins[0] = 50;
            WordStacksGame.dailyPrizeCoins[1] = 100;
            WordStacksGame.dailyPrizeCoins[2] = 200;
            WordStacksGame.dailyPrizeCoins[3] = 300;
        }
        
        if (WordStacksGame.savedVersion < 19)
        {
            WordStacksGame.setStat(59, 40);
            WordStacksGame.setStat(69, 0);
            WordStacksGame.setStat(70, 0);
            WordStacksGame.setStat(57, 0);
            WordStacksGame.setStat(58, 0);
            WordStacksGame.setStat(60, 0);
        }
        
        if (WordStacksGame.savedVersion < 20)
        {
            // Clears tutorial bits 26 through 37, which cover bits 26 to 31 of word 0 and bits 0
            // to 5 of word 1.
            WordStacksGame.clearTutorialFlag(26 + 0);
            WordStacksGame.clearTutorialFlag(26 + 1);
            WordStacksGame.clearTutorialFlag(26 + 2);
            WordStacksGame.clearTutorialFlag(26 + 3);
            WordStacksGame.clearTutorialFlag(26 + 4);
            WordStacksGame.clearTutorialFlag(26 + 5);
            WordStacksGame.clearTutorialFlag(26 + 6);
            WordStacksGame.clearTutorialFlag(26 + 7);
            WordStacksGame.clearTutorialFlag(26 + 8);
            WordStacksGame.clearTutorialFlag(26 + 9);
            WordStacksGame.clearTutorialFlag(26 + 10);
            WordStacksGame.clearTutorialFlag(26 + 11);
                        
            // With points 2, 0, 0, 0 and stat 133 at 1, getDailyPrize pays 2 on day 0 and uses the
            // month-length formula on days 1 to 3.
            WordStacksGame.dailyPrizePoints[0] = 2;
            WordStacksGame.dailyPrizePoints[1] = 0;
            WordStacksGame.dailyPrizePoints[2] = 0;
            WordStacksGame.dailyPrizePoints[3] = 0;
            
            WordStacksGame.setStat(133, 1);
        }
        
        final int currentVersion = WordStacksGame.savedVersion;
        
        if (WordStacksGame.savedVersion < 23)
        {
            WordStacksGame.setStat(56, 25);
        }
        
        // Stat 68 unlocks canShowAd's later checks; only a new game gets it here.
        if (WordStacksGame.newGame == true)
        {
            WordStacksGame.setStat(68, 1);
        }
        
        // These run after the migrations, so LevelCatalog and SoundManager see the final values of
        // stats 23, 7 and 8.
        LevelCatalog.setFlagMask(WordStacksGame.getStat(23));

        SoundManager.setDisabled(WordStacksGame.getStat(7) == 0);
        SoundManager.setPaused(WordStacksGame.getStat(8) == 0);
        
        // ready is set only now that every default is in place, so isSubscribed and canShowAd
        // answer false while loading.
        WordStacksGame.ready = true;
        
        // The banner shows once the number of completed levels exceeds stat 65, which defaults to
        // 12.
        if (WordStacksGame.progress.getCompletedCount() > WordStacksGame.getStat(65))
        {
            AdManager.setBannerVisible(true);
        }
        
        if (WordStacksGame.getStat(28) > 0)
        {
            WordStacksGame.setStat(28, 0);
        }

        // mode is read from stat 96 only here, so a setWordSource call shows in getMode after the
        // next load.
        WordStacksGame.mode = WordStacksGame.getStat(96);

        return 0;
    }

    /**
     * Reloads from SessionState's saved text along the same path that initialize uses.
     */
    public final int onRestart()
    {
        this.indexOf(SessionState.getSavedText());
        
        return 0;
    }

    /**
     * Must run before any instance callback. It creates the instance, listens for the three event
     * ids that handle serves, starts GameSession and TournamentManager, and then loads the save. A
     * name given to setPlayerName earlier is applied last, after the loaded name, so it replaces
     * that name.
     */
    static public int initialize()
    {
        WordStacksGame.instance = new WordStacksGame().self();
        WordStacksGame.eventSystem = TextListener.create(WordStacksGame.instance);
        WordStacksGame.eventSystem.listen(10162);
        WordStacksGame.eventSystem.listen(10163);
        WordStacksGame.eventSystem.listen(10154);

        GameSession.start(WordStacksGame.instance, false, false, "bjYPVoFTaujavSLChEFOMMyBClvCxyv375967816", 240);
        FacebookSession.init(false, false, 3);
        TournamentManager.initialize();

        WordStacksGame.instance.onRestart();

        // apply a name that arrived before the instance existed
        if (WordStacksGame.hasPendingName)
        {
            WordStacksGame.setPlayerName(WordStacksGame.pendingName);
        }

        return 0;
    }

    /**
     * Needs stats 34 and 35 positive and stat 0 below stat 41; with the defaults 259200, 200 and
     * 50, stat 0 must be under 50.
     */
    static public boolean isStreakAvailable()
    {
        return (WordStacksGame.getStat(34) >  0) && 
               (WordStacksGame.getStat(35) > 0) && 
               (WordStacksGame.getStat(0) < WordStacksGame.getStat(41));
    }

    /**
     * Falls back to "base" while no variant is stored; setPendingLocale compares against this
     * value.
     */
    static public String getVariantOrBase()
    {
        if (WordStacksGame.lastVariant.length() == 0)
        {
            return "base";
        }

        return WordStacksGame.lastVariant;
    }
    
    /**
     * Gregorian rule: a year divisible by 4 is a leap year, except a century year, which is a leap
     * year only when it is divisible by 400.
     */
    static public boolean isLeapYear(final int year) 
    {
		if (year % 4 != 0)
	    {
			return false;
	    }
		
	    if (year % 100 != 0)
	    {
	    	return true;
	    }
	    
		return ((year % 400) == 0);
	}

    /**
     * Month is 1-based; February uses isLeapYear, and any value outside 1 to 12 gives 0, which
     * also zeroes getDailyPrize's fallback.
     */
    static public int daysInMonth(final int year, final int month)
    {
        int result;

        if (month == 1)
        {
            result = 31;
        }
        else if (month == 2)
        {
            result = Utils.pick(isLeapYear(year), 29, 28);
        }
        else if (month == 3)
        {
            result = 31;
        }
        else if (month == 4)
        {
            result = 30;
        }
        else if (month == 5)
        {
            result = 31;
        }
        else if (month == 6)
        {
            result = 30;
        }
        else if (month == 7)
        {
            result = 31;
        }
        else if (month == 8)
        {
            result = 31;
        }
        else if (month == 9)
        {
            result = 30;
        }
        else if (month == 10)
        {
            result = 31;
        }
        else if (month == 11)
        {
            result = 30;
        }
        else if (month == 12)
        {
            result = 31;
        }
        else
        {
            result = 0;
        }

        return result;
    }

    /**
     * Returns false when the word looks like an inflection whose stem gets a positive
     * WordTrie.matchWord result; words of three letters or fewer always return true. The
     * trailing-s test always applies, while the es, ing and ish tests apply only when bonus is
     * false and the word is longer than five letters.
     */
    static public boolean isSingularWord(final String word, final boolean bonus)
    {
        final int len = word.length();

        if (len <= 3)
        {
            return true;
        }

        final String lower = word.toLowerCase();
        String s;

        // substringFrom with -1 gives the last character; the stem is the first len - 1 letters of
        // the lower-cased word.
        s = Utils.substringFrom(lower, -1);
        if (s.compareTo("s") == 0)
        {
            final String substring = Utils.substringRange(lower, 0, len - 1);
            final int matchl = WordTrie.matchWord(substring);
            if (matchl > 0)
            {
                return false;
            }
        }

        if (bonus == false)
        {
            if (len > 5)
            {
                s = Utils.substringFrom(lower, -2);
                if (s.compareTo("es") == 0)
                {
                    final String substring2 = Utils.substringRange(lower, 0, len - 2);
                    final int matches2 = WordTrie.matchWord(substring2);
                    if (matches2 > 0)
                    {
                        return false;
                    }
                }
            }

            if (len > 5)
            {
                s = Utils.substringFrom(lower, -3);
                if (s.compareTo("ing") == 0)
                {
                    // Three stems are tried for -ing: the word without ing, without one more
                    // letter, and with e put back. For "making" these are "mak", "ma" and "make";
                    // for "running" they are "runn", "run" and "runne".
                    final String substring3 = Utils.substringRange(lower, 0, len - 3);
                    final String substring4 = Utils.substringRange(lower, 0, len - 4);
                    final String substring5 = Utils.substringRange(lower, 0, len - 3) + "e";
                    final int matches3 = WordTrie.matchWord(substring3);
                    final int matches4 = WordTrie.matchWord(substring4);
                    final int matches5 = WordTrie.matchWord(substring5);
                    if (matches3 > 0 || matches4 > 0 || matches5 > 0)
                    {
                        return false;
                    }
                }
            }

            if (len > 5)
            {
                s = Utils.substringFrom(lower, -3);
                if (s.compareTo("ish") == 0)
                {
                    final String substring2 = Utils.substringRange(lower, 0, len - 3);
                    final int matchs2 = WordTrie.matchWord(substring2);
                    if (matchs2 > 0)
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Bit 24 latches: nothing here clears it, and its current value is returned. Setting it needs
     * a ready catalog, stat 42 nonzero and either no current level or one whose state is above
     * stat 59.
     */
    static public boolean unlockHintIfEligible()
    {
        if (WordStacksGame.isBitSet(24) == false)
        {
            if (LevelCatalog.isReady() == true)
            {
                boolean prevCleared = true;
                final Level prevLevel = WordStacksGame.progress.getCurrentLevel();
                
                if (prevLevel != null)
                {
                    prevCleared = prevLevel.state > WordStacksGame.getStat(59);
                }
        
                if (prevCleared == true && WordStacksGame.getStat(42) != 0)
                {
                    WordStacksGame.setBit(24, true);
                }
            }
        }
                
        return WordStacksGame.isBitSet(24);
    }

    static public int resetSession()
    {
        GameSession.requestSync();

        TournamentManager.markFetchPending();

        return 0;
    }

    static public String getDeviceId()
    {
        return WordStacksGame.deviceId;
    }

    /**
     * Changes only the in-memory flag; buildSaveState does not write it.
     */
    static public int setNewGame(boolean value)
    {
        WordStacksGame.newGame = value;

        return 0;
    }

    static public boolean isDailyRewardReady()
    {
        return WordStacksGame.isBitSet(11);
    }

    /**
     * True once the server time has passed stat 12, the deadline that resetDailyReward and
     * advanceDailyDay place 22 hours ahead.
     */
    static public boolean isDailyTimeElapsed()
    {
        return WordStacksGame.getStat(12) < GameSession.getServerTime();
    }

    static public boolean wasInterstitialShown()
    {
        return WordStacksGame.interstitialShown;
    }

    /**
     * Only a change is stored and reported; isInterstitialAllowed returns false while this is set.
     */
    static public int setInterstitialShown(boolean value)
    {
        if (value != WordStacksGame.interstitialShown)
        {
            WordStacksGame.interstitialShown = value;
            
            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    /**
     * Zeroes stats 57 and 58, the pair that advanceLevelCounter moves points through.
     */
    static public int resetDailyCounters()
    {
        WordStacksGame.setStat(57, 0);
        WordStacksGame.setStat(58, 0);

        return 0;
    }

    static public boolean shouldOfferHelp()
    {
        if (WordStacksGame.progress.getCurrentLevel() == null && WordStacksGame.getStat(42) > 10)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Removes the running offer for id, so canPurchase stops refusing that sku, then syncs its
     * offer code: an existing SkinEntry is updated from the store product, otherwise a new one is
     * created. With no store product for id only the removal happens; bumpBackoff runs in every
     * case.
     */
    static public int resetOffer(String id)
    {
        WordStacksGame.offers.remove(id);
        
        StoreProduct product = StoreManager.findProductBySku(id);
        
        if (product != null)
        {
            if (WordStacksGame.offerCodes.containsKey(id) == true)
            {
                SkinEntry offerCode = WordStacksGame.offerCodes.get(id);
                offerCode.applyDefinition(product);
            }
            else
            {
                SkinEntry offerCode = new SkinEntry().fromDefinition(product);
                WordStacksGame.offerCodes.put(id, offerCode);
            }
        }

        GameSession.bumpBackoff(false, false);

        return 0;
    }

    /**
     * Hands the frame seconds to GameSession.resetBoostCounters, updates the tournament, then
     * passes every offer whose isExpired is true to resetOffer.
     */
    static public int refreshOffers()
    {
        GameSession.resetBoostCounters(GameScreen.getFrameSeconds());
        
        TournamentManager.update();

        final OfferKeyIterator iter = WordStacksGame.offers.keys().iterator();
        while (iter.hasNext() == true)
        {
            final String key = iter.next();
            final ExpiringFlag offer = WordStacksGame.offers.get(key);

            if (offer.isExpired() == true)
            {
                WordStacksGame.resetOffer(key);
            }
        }

        return 0;
    }

    /**
     * Stat 2 at 115 makes isPromptDue return false from now on, because it needs stat 2 to be 0.
     */
    static public int setSessionStage()
    {
        WordStacksGame.setStat(2, 115);

        return 0;
    }

    static public boolean isNewGame()
    {
        return WordStacksGame.newGame;
    }

    /**
     * A name parked before initialize takes precedence over the loaded one.
     */
    static public String getEffectivePlayerName()
    {
        if (WordStacksGame.hasPendingName)
        {
            return WordStacksGame.pendingName;
        }
        
        return WordStacksGame.playerName;
    }

    /**
     * Sets stat 36 bits by the total level count, and those bits are only ever added; bits 15 to
     * 17 of the flag words are turned off at zero levels. With 3 levels, 1, 2, 4, 8, 16, 32, 64
     * and 256 are set, 383 in all. Each setFlag is a separate setStat call with its own event
     * 10005.
     */
    static public int updateAchievementFlags()
    {
        int totalLevels = WordStacksGame.progress.getTotalLevels();

        if (totalLevels == 0)
        {
            WordStacksGame.setBit(16, false);
            WordStacksGame.setBit(15, false);
            WordStacksGame.setBit(17, false);
        }
        else if (totalLevels > 0)
        {
            WordStacksGame.setFlag(1);
            WordStacksGame.setFlag(2);
            WordStacksGame.setFlag(4);
            WordStacksGame.setFlag(8);
            
            WordStacksGame.setBit(16, true);
            WordStacksGame.setBit(15, true);
            WordStacksGame.setBit(17, true);
        }

        if (totalLevels > 1)
        {
            WordStacksGame.setFlag(16);
            WordStacksGame.setFlag(32);
            WordStacksGame.setFlag(64);
        }

        if (totalLevels > 2)
        {
            WordStacksGame.setFlag(256);
        }

        if (totalLevels > 7)
        {
            WordStacksGame.setFlag(128);
        }
        
        if (GameSession.getSlotValue(18) != 0)
        {
            WordStacksGame.setFlag(1024);
            WordStacksGame.setFlag(512);
            WordStacksGame.setFlag(8192);
        }
        
        if (GameSession.getSlotValue(14) != 0 || GameSession.getSlotValue(15) != 0)
        {
            WordStacksGame.setFlag(2048);
        }
        
        return 0;
    }

    /**
     * Stat 42 becomes LevelCatalog's count of levels before the current one, given the solved
     * count from getSolvedCount(-1); canPurchase, grantOffer and pickNextOffer key on stat 42.
     */
    static public int updateWordAttributes()
    {
        int levelId = WordStacksGame.progress.getCurrentLevelId();
        int nextId = WordStacksGame.progress.getSolvedCount(-1);
        
        int before = LevelCatalog.countLevelsBefore(levelId, nextId);

        WordStacksGame.setStat(42, before);

        return 0;
    }

    /**
     * Reads a JSON object that maps words to raw rank values; getRankIndex converts them, and a
     * result of 0 is skipped. Empty text and the literal "null" are treated as no data.
     */
    static public int loadWordRanks()
    {
        final String text = SessionState.getEncodedText("data/word_ranks.json");

        if (text.length() != 0 && text.compareTo("null") != 0)
        {
            final JsonObject root = new JsonObject().parse(text);
            
            final StringNodeCursor keys = root.keys().iterator();
            while (keys.hasNext() == true)
            {
                final String key = keys.next();
                final int value = root.getIntOrDefault(key, 0);
                final int actualValue = getRankIndex(value);
                
                if (actualValue != 0)
                {
                    WordTrie.checkWordAt(key, actualValue);
                }
            }
        }

        return 0;
    }

    /**
     * Mirror of loadState: writes every field under the same keys and asks progress, GameSession,
     * TournamentManager, Analytics and CacheManager for their parts. Version 23 marks the save as
     * needing none of indexOf's migrations.
     */
    static public JsonObject buildSaveState()
    {
        final JsonObject root = new JsonObject().clear();
        
        root.putInt("v", 23);

        // Stamping stat 32 with the server time before serializing lets the next loadState measure
        // the time away; this raw write dispatches no event.
        WordStacksGame.stats.set(32, GameSession.getServerTime());
        
        // Empty stat and flag lists are left out of the save.
        if (WordStacksGame.stats.isEmpty() == false)
        {
            JsonArray2 its = WordStacksGame.stats.toJsonArray();
            root.put("it", its);
        }

        if (WordStacksGame.flags.isEmpty() == false)
        {
            JsonArray2 fls = WordStacksGame.flags.toJsonArray();
            root.put("fl", fls);
        }
        
        if (WordStacksGame.tutorialFlags.isEmpty() == false)
        {
            JsonArray2 fls = WordStacksGame.tutorialFlags.toJsonArray();
            root.put("tu", fls);
        }

        root.putString("di", WordStacksGame.deviceId);
        root.putBoolean("wca", WordStacksGame.adWatchCompleted);
        root.putInt("wct", WordStacksGame.adWatchTime);
        root.putBoolean("wci", WordStacksGame.interstitialShown);
        root.putInt("lls", WordStacksGame.lastLevelStarted);
        root.putInt("ldls", WordStacksGame.lastDailyLevelStart);
        root.putString("dri", WordStacksGame.dailyRewardId);
        root.putString("pt", WordStacksGame.playerName);
        root.putInt("nwn", WordStacksGame.newWordNumber);
        root.putString("nwi", WordStacksGame.nextWordId);
        root.putString("nwa", WordStacksGame.nextWordAnswer);
        root.putString("nwd", WordStacksGame.newWordDefinition);
        root.putString("pdp", WordStacksGame.pendingRewardConfig);
        root.putString("lvc", WordStacksGame.lastVariant);
        root.putString("plc", WordStacksGame.pendingLocale);

        final JsonArray2 earned = new JsonArray2().reset();
        
        TokenIterator valuesIter = WordStacksGame.earnedAchievements.iterator();
        while (valuesIter.hasNext() == true)
        {
            final int achievementId = valuesIter.next();
            earned.addInt(achievementId);
        }
        
        root.put("eal", earned);
        
        final JsonArray2 earned2 = new JsonArray2().reset();
        TokenIterator valuesIter2 = WordStacksGame.hintAchievements.iterator();
        while (valuesIter2.hasNext() == true)
        {
            final int achievementId = valuesIter2.next();
            earned2.addInt(achievementId);
        }
        
        root.put("hal", earned2);

        final JsonArray2 prizeArrayPoints = new JsonArray2().reset();
        
        // Every entry of both prize arrays is written, whatever the array length.
        for (int val : WordStacksGame.dailyPrizePoints)
        {
            prizeArrayPoints.addInt(val);
        }
        
        root.put("dpp", prizeArrayPoints);

        final JsonArray2 prizeArrayCoins = new JsonArray2().reset();
        
        for (int val : WordStacksGame.dailyPrizeCoins)
        {
            prizeArrayCoins.addInt(val);
        }

        root.put("dpc", prizeArrayCoins);
        
        final JsonObject progressData = WordStacksGame.progress.save();
        root.put("pd", progressData);

        final JsonObject accountData = GameSession.saveState();
        root.put("ac", accountData);
        
        final JsonObject tournament = TournamentManager.save();
        root.put("tn", tournament);

        // offers and offerCodes are written only when they are not empty; loadState treats a
        // missing key as an empty map.
        if (WordStacksGame.offers.isEmpty() == false)
        {
            final JsonObject offersJson = new JsonObject().clear();
            
            final OfferKeyIterator valuesIter3 = WordStacksGame.offers.keys().iterator();
            while (valuesIter3.hasNext() == true)
            {
                final String key = valuesIter3.next();
                final ExpiringFlag offer = WordStacksGame.offers.get(key);
                
                offersJson.put(key, offer.save());
            }
            
            root.put("off", offersJson);
        }
        
        if (WordStacksGame.offerCodes.isEmpty() == false)
        {
            final JsonObject offerCodesJson = new JsonObject().clear();
            
            final OfferCodeKeyIterator valuesIter4 = WordStacksGame.offerCodes.keys().iterator();
            while (valuesIter4.hasNext() == true)
            {
                final String key = valuesIter4.next();
                final SkinEntry offerCode = WordStacksGame.offerCodes.get(key);
                
                offerCodesJson.put(key, offerCode.save());
            }
            
            root.put("ocd", offerCodesJson);
        }
        
        final JsonArray2 purchaseArray = new JsonArray2().reset();
        
        final SaveDataIterator purchasesIter = WordStacksGame.purchases.iterator();
        while (purchasesIter.hasNext() == true)
        {
            final SaveData purchase = purchasesIter.next();
            final JsonObject data = purchase.toSaveData();
            purchaseArray.addValue(data);   
        }  
        
        root.put("pur", purchaseArray);
        
        final JsonObject analyticsJson = Analytics.buildEngageHistory();
        root.put("ana", analyticsJson);
        
        root.put("lsv", WordStacksGame.lastSnapshot);
        
        root.putString("svid", WordStacksGame.saveVersionId);
        
        CacheManager.save(root);

        return root;
    }

    /**
     * Serializes the current state; with encoded true the text goes through encodeSave, which
     * indexOf spots by the missing leading '{' and reverses.
     */
    @Override
    public final String getLabel(final boolean encoded)
    {
        final JsonObject root = WordStacksGame.buildSaveState();

        final String saved = root.toText();

        if (encoded == true)
        {
            return WordStacksGame.encodeSave(saved);
        }

        return saved;
    }

    /**
     * Stores the encoded save as SessionState's title and returns 0 regardless.
     */
    @Override
    public final int getItemCount()
    {
        SessionState.setTitle(this.getLabel(true));

        return 0;
    }

    /**
     * Answers true while no GameSession upload is in flight.
     */
    @Override
    public final boolean isEmpty()
    {
        return GameSession.isUploadInFlight() == false;
    }

    /**
     * Serves the three events registered in initialize; any other id, and 10154 with an argument
     * other than 5, are ignored. Always returns 0.
     */
    @Override
    public final int handle(final int eventId, final Event arg1, final Event arg2, final Event arg3)
    {
        if (eventId == 10162)
        {
            // Reconciles the level between stat 13 and slot 2 by keeping the larger: slot 7 with
            // stat 5 raises the stat to 7, and setStat writes 7 back to slot 2; slot 3 with stat 5
            // pushes 5 into the slot.
            final int slotLevel = GameSession.getSlotValue(2);
            final int statLevel = WordStacksGame.getStat(13);

            if (slotLevel > statLevel)
            {
                WordStacksGame.setStat(13, slotLevel);
            }
            else if (slotLevel < statLevel)
            {
                GameSession.setSlotValue(2, statLevel, true, false);
            }

            // A nonzero slot 4 turns on subscription stat 1, which isSubscribed reads; nothing
            // here turns it off.
            if (GameSession.getSlotValue(4) != 0 && WordStacksGame.getStat(1) == 0)
            {
                WordStacksGame.setStat(1, 1);
            }
        }
        else if (eventId == 10163)
        {
            // For version-0 saves the game is reset and slot 9 is raised to slot 8, so
            // getPendingWordCount drops to 0.
            if (WordStacksGame.savedVersion < 1)
            {
                WordStacksGame.resetGame(true);

                final int total = GameSession.getSlotValue(8);
                final int claimed = GameSession.getSlotValue(9);

                if (total > 0 && claimed < total)
                {
                    GameSession.setSlotValue(9, total, true, false);
                }
            }
        }
        else if (eventId == 10154 && arg1.getInt() == 5)
        {
            // Slot 6 records the last slot 5 value already paid out, so each rise of slot 5 pays
            // once: slot 7 goes to stat 0, slots 26 to 28 go to stats 119, 98 and 115, and event
            // 10013 carries the reward amount.
            final int received = GameSession.getSlotValue(5);

            if (received > GameSession.getSlotValue(6))
            {
                GameSession.setSlotValue(6, received, true, false);

                final int reward = GameSession.getSlotValue(7);

                WordStacksGame.addStat(0, reward);
                WordStacksGame.addStat(119, GameSession.getSlotValue(26));
                WordStacksGame.addStat(98, GameSession.getSlotValue(27));
                WordStacksGame.addStat(115, GameSession.getSlotValue(28));

                EntityCommands.dispatchThree(10013, Event.ofString(""), Event.ofString("support"), Event.fromInt(reward));
            }
        }

        return 0;
    }

    /**
     * Null products are ignored; each call appends a record, so countPurchases counts repeat
     * purchases.
     */
    static public int addPurchase(final StoreProduct product)
    {
        if (product != null)
        {
            final SaveData purchase = new SaveData().fromState(product);
            WordStacksGame.purchases.add(purchase);
        }

        return 0;
    }

    /**
     * Logs acceptance, then resetOffer ends the timed offer and refreshes its offer code entry.
     */
    static public int acceptOffer(String offerId)
    {
        Analytics.logSpecialOffer("accepted", offerId);
        
        resetOffer(offerId);
        
        return 0;
    }

    /**
     * The snapshot is saved as "lsv" and merged into RemoteConfig's cache on the next loadState.
     */
    static public int onSettingsLoaded(final JsonObject snapshot)
    {
        WordStacksGame.lastSnapshot = snapshot;
        GameSession.bumpBackoff(false, false);
        
        return 0;
    }

    static public boolean isTutorialFlagSet(final int bit)
    {
        if (bit < 0)
        {
            return false;
        }

        final int slot = bit / 32;
        final int mask = 1 << (bit % 32);

        return (WordStacksGame.tutorialFlags.get(slot) & mask) == mask;
    }
    
    /**
     * Loads the theme on every call, but stat 123 and the urgent save change only when the value
     * differs.
     */
    static public int setSelectedIndex(final int value)
    {
        GameMain.loadTheme(value, true);
        
        if (WordStacksGame.getStat(123) != value)
        {
            WordStacksGame.setStat(123, value);
            
            WordStacksGame.requestSave(true);
        }

        return 0;
    }

    static public int scheduleTournamentFetch()
    {
        TournamentManager.scheduleFetch();
        
        return 0;
    }

    static public int getBoostStat119()
    {
        return WordStacksGame.getStat(119);
    }

    // halved while the timer in stat 54 is running
    static public int getTimedBoost120()
    {
        int value = WordStacksGame.getStat(120);
        final int expiry = WordStacksGame.getStat(54);

        // An expiry already passed is cleared on read, so this getter can change stat 54; while
        // the timer runs, integer halving turns 75 into 37.
        if (expiry != 0)
        {
            if (GameSession.getServerTime() > expiry)
            {
                WordStacksGame.setStat(54, 0);
            }
            else
            {
                value /= 2;
            }
        }

        return value;
    }

    /**
     * Unlike the timed getters, this leaves an expired stat 54 in place.
     */
    static public boolean isBoostTimerActive()
    {
        final int expiry = WordStacksGame.getStat(54);

        if (expiry != 0)
        {
            return GameSession.getServerTime() <= expiry;
        }

        return false;
    }

    static public int getBoostStat98()
    {
        return WordStacksGame.getStat(98);
    }

    /**
     * Same timer rule as getTimedBoost120, applied to stat 25, which defaults to 100 and so gives
     * 50 while the timer runs.
     */
    static public int getTimedBoost25()
    {
        int value = WordStacksGame.getStat(25);
        final int expiry = WordStacksGame.getStat(54);

        if (expiry != 0)
        {
            if (GameSession.getServerTime() > expiry)
            {
                WordStacksGame.setStat(54, 0);
            }
            else
            {
                value /= 2;
            }
        }

        return value;
    }

    static public int getBoostStat115()
    {
        return WordStacksGame.getStat(115);
    }

    /**
     * Same timer rule, applied to stat 114, which defaults to 50 and so gives 25 while the timer
     * runs.
     */
    static public int getTimedBoost114()
    {
        int value = WordStacksGame.getStat(114);
        final int expiry = WordStacksGame.getStat(54);

        if (expiry != 0)
        {
            if (GameSession.getServerTime() > expiry)
            {
                WordStacksGame.setStat(54, 0);
            }
            else
            {
                value /= 2;
            }
        }

        return value;
    }

    /**
     * The count includes the expiry second: with expiry 1000, server time 1000 gives 1 and 1001
     * gives 0.
     */
    static public int getBoostTimeRemaining()
    {
        final int expiry = WordStacksGame.getStat(54);

        if (expiry != 0 && GameSession.getServerTime() <= expiry)
        {
            return expiry - GameSession.getServerTime() + 1;
        }

        return 0;
    }

    /**
     * Due when stat 2 is 0, counter stat 10 has reached the threshold in stat 71 (20 while stat 71
     * is 0), and either no time is set in stat 3 or the current Unix time has reached it.
     */
    static public boolean isPromptDue()
    {
        if (WordStacksGame.getStat(2) != 0)
        {
            return false;
        }

        final int step = WordStacksGame.getStat(71);
        final int required = step == 0 ? 20 : step;

        if (WordStacksGame.getStat(10) < required)
        {
            return false;
        }

        final int nextTime = WordStacksGame.getStat(3);

        return nextTime <= 0 || Browser.currentUnixTime() >= nextTime;
    }

    /**
     * Each postponement raises the threshold by 20 and the wait by 3 more days: the first sets
     * stat 71 to 20 and waits 3 days, the second sets 40 and waits 6, and counter stat 10 starts
     * again at 0.
     */
    static public int postponePrompt()
    {
        WordStacksGame.setStat(71, WordStacksGame.getStat(71) + 20);

        final int days = WordStacksGame.getStat(72) + 3;
        WordStacksGame.setStat(72, days);
        WordStacksGame.setStat(3, Browser.currentUnixTime() + days * 24 * 60 * 60);
        WordStacksGame.setStat(10, 0);

        return 0;
    }

    static public ExpiringFlag getOffer(final String id)
    {
        return WordStacksGame.offers.get(id);
    }

    /**
     * Needs both stat 51 nonzero and the in-memory hintsEnabled.
     */
    static public boolean areHintsEnabled()
    {
        return WordStacksGame.getStat(51) != 0 && WordStacksGame.hintsEnabled;
    }

    static public int setHintsEnabled(final boolean value)
    {
        if (value != WordStacksGame.hintsEnabled)
        {
            WordStacksGame.hintsEnabled = value;

            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    static public boolean isStat79Set()
    {
        return WordStacksGame.getStat(79) != 0;
    }

    /**
     * True when stat 76 is positive or slot 24 is above slot 25.
     */
    static public boolean hasStat76OrSlot24Lead()
    {
        return WordStacksGame.getStat(76) > 0 || GameSession.getSlotValue(24) > GameSession.getSlotValue(25);
    }

    /**
     * Zeroing stat 33 restarts the longest-gap measure that isLevelRewardReady compares with stat
     * 34; loadState only ever raises it.
     */
    static public int resetStat33()
    {
        WordStacksGame.setStat(33, 0);

        return 0;
    }

    static public boolean isStat77Set()
    {
        return WordStacksGame.getStat(77) > 0;
    }

    static public int doNothing()
    {
        return 0;
    }

    static public int setCounter6(final int value)
    {
        WordStacksGame.setStat(6, value);
        
        return 0;
    }

    /**
     * requestSave runs even when the value is unchanged, whereas setStat alone requests an urgent
     * save only on a real change; the two methods below work the same way.
     */
    static public int setStat98AndSave(final int value)
    {
        WordStacksGame.setStat(98, value);
        WordStacksGame.requestSave(true);
        
        return 0;
    }

    static public int setStat119AndSave(final int value)
    {
        WordStacksGame.setStat(119, value);
        WordStacksGame.requestSave(true);
        
        return 0;
    }

    static public int setStat115AndSave(final int value)
    {
        WordStacksGame.setStat(115, value);
        WordStacksGame.requestSave(true);
        
        return 0;
    }

    static public boolean isAchievementEarned(final int id)
    {
        return WordStacksGame.earnedAchievements.contains(id);
    }

    static public boolean isHintAchievementEarned(final int id)
    {
        return WordStacksGame.hintAchievements.contains(id);
    }

    /**
     * Clamps at 0, so 2 plus -5 stores 0; only a change is written and reported, with
     * bumpBackoff(true, false).
     */
    static public int adjustCounter73(final int value)
    {
        final int old = WordStacksGame.getStat(73);
        
        int next = old + value;
        
        if (next < 0)
        {
            next = 0;
        }
        
        if (next != old)
        {
            WordStacksGame.setStat(73, next);
            GameSession.bumpBackoff(true, false);
        }
        
        return 0;
    }

    /**
     * Indices 0 to 3 only; any other index gives 0.
     */
    static public int getPrizeCoins(final int index)
    {
        if (index >= 0 && index <= 3)
        {
            return WordStacksGame.dailyPrizeCoins[index];
        }
        
        return 0;
    }

    /**
     * Covers days 0 to 3; the configured points are scaled by stat 133. Day 0 returns that even
     * when it is 0, while days 1 to 3 fall back to daysInMonth × stat 133 × day / 3 when it is not
     * positive. With stat 133 at 1 in a 31-day month, day 1 gives 10 and day 3 gives 31; a 29-day
     * month at day 2 gives 19. Year and month follow day in the arguments.
     */
    static public int getDailyPrize(final int day, final int year, final int month)
    {
        int amount = 0;
        
        if (day >= 0 && day <= 3)
        {
            amount = WordStacksGame.dailyPrizePoints[day];
            
            amount *= WordStacksGame.getStat(133); 
            
            if (day > 0)
            {
                if (amount > 0)
                {
                    return amount;
                }
                
                return (WordStacksGame.daysInMonth(year, month) * WordStacksGame.getStat(133) * day) / 3;
            }
        }
        
        return amount;
    }

    /**
     * Uses the same packing as isTutorialFlagSet; only a real change writes the word and calls
     * bumpBackoff.
     */
    static public int setTutorialFlag(final int bit)
    {
        if (bit < 0)
        {
            return 0;
        }

        final int slot = bit / 32;
        final int mask = 1 << (bit % 32);
        final int oldValue = WordStacksGame.tutorialFlags.get(slot);
        final int newValue = oldValue | mask;

        if (newValue != oldValue)
        {
            WordStacksGame.tutorialFlags.set(slot, newValue);

            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    static public int getStat73()
    {
        return WordStacksGame.getStat(73);
    }

    /**
     * Credits stat 57 to the tournament, keeps it as the previous value in stat 58, zeroes stat
     * 57, then calls bumpBackoff with both flags true.
     */
    static public int advanceLevelCounter()
    {
        TournamentManager.addPoints(WordStacksGame.getStat(57));
        
        WordStacksGame.setStat(58, WordStacksGame.getStat(57));
        WordStacksGame.setStat(57, 0);
        
        GameSession.bumpBackoff(true, true);
        
        return 0;
    }

    static public boolean isPromoEnabled()
    {
        return WordStacksGame.isBitSet(10);
    }

    /**
     * Every condition must hold. A failed check sets value to false without returning, so all
     * checks still run, including getTimedBoost120's clearing of stat 54. It needs bit 9 set, stat
     * 43 not positive, stat 119 at 0, stat 0 at least the timed stat 120 value, bit 8 clear or
     * stat 75 equal to 1, and stats 102 and 100 below stats 105 and 104.
     */
    static public boolean isAutoPlayReady()
    {
        boolean value = true;
        
        if (WordStacksGame.isBitSet(9) == false)
        {
            value = false;
        }
        
        if (WordStacksGame.getStat(43) > 0)
        {
            value = false;
        }
        
        if (WordStacksGame.getBoostStat119() != 0)
        {
            value = false;
        }
        
        if (WordStacksGame.getStat(0) < WordStacksGame.getTimedBoost120())
        {
            value = false;
        }
        
        if (WordStacksGame.isBitSet(8) == true && WordStacksGame.getStat(75) != 1)
        {
            value = false;
        }
        
        if (WordStacksGame.getStat(102) >= WordStacksGame.getStat(105))
        {
            value = false;
        }
        
        if (WordStacksGame.getStat(100) >= WordStacksGame.getStat(104))
        {
            value = false;
        }
        
        return value;
    }

    /**
     * Stat 52 holds the last acknowledged word number.
     */
    static public boolean hasNewWordPending()
    {
        return WordStacksGame.newWordNumber > WordStacksGame.getStat(52);
    }

    static public String getNextWordId()
    {
        return WordStacksGame.nextWordId;
    }

    static public String getNextWordAnswer()
    {
        return WordStacksGame.nextWordAnswer;
    }

    static public String getNewWordDefinition()
    {
        return WordStacksGame.newWordDefinition;
    }

    /**
     * Acknowledges the pending word by copying its number into stat 52, requests an urgent save
     * and closes any open dialog.
     */
    static public int clearNewWordPending()
    {
        WordStacksGame.setStat(52, WordStacksGame.newWordNumber);
        WordStacksGame.requestSave(true);
        
        if (WordStacksGame.pendingDialog != null)
        {
            WordStacksGame.pendingDialog.close();
            
            WordStacksGame.pendingDialog = null;
        }
        
        return 0;
    }

    /**
     * Slot 8 minus slot 9, never below 0.
     */
    static public int getPendingWordCount()
    {
        int count = GameSession.getSlotValue(8) - GameSession.getSlotValue(9);
        
        if (count > 0)
        {
            return count;
        }
        
        return 0;
    }

    /**
     * Count times stat 62, so 2 pending words with the default 300 give 600; a product that is not
     * positive returns 0.
     */
    static public int getPendingWordReward()
    {
        int count = WordStacksGame.getPendingWordCount();
        
        if (count > 0)
        {
            int reward = count * WordStacksGame.getStat(62);
            
            if (reward > 0)
            {
                return reward;
            }
        }
        
        return 0;
    }

    static public boolean hasPendingWordReward()
    {
        return WordStacksGame.getPendingWordReward() > 0;
    }

    /**
     * Needs isStreakAvailable and a longest time away in stat 33 of at least stat 34 seconds,
     * 259200 by default.
     */
    static public boolean isLevelRewardReady()
    {
        if (WordStacksGame.isStreakAvailable() == true)
        {
            if (WordStacksGame.getStat(33) >= WordStacksGame.getStat(34))
            {
                return true;
            }
        }
        
        return false;
    }

    static public int getStat35()
    {
        return WordStacksGame.getStat(35);
    }

    /**
     * Cycles stat 11 through 0 to 6, so day 6 wraps to 0, and moves the stat 12 deadline to 22
     * hours from now; getDailyPrize and getPrizeCoins return 0 for days above 3.
     */
    static public int advanceDailyDay()
    {
        int currDay = WordStacksGame.getStat(11);
        
        int nextDay = currDay + 1;
        if (nextDay >= 7)
        {
            nextDay = 0;
        }
                
        WordStacksGame.setStat(11, nextDay);
        WordStacksGame.setStat(12, GameSession.getServerTime() + 22 * 60 * 60);
        
        return 0;
    }

    static public String getDailyRewardId()
    {
        return WordStacksGame.dailyRewardId;
    }

    /**
     * XORs flag into stat 36 only when at least one of its bits is already set. A single bit is
     * simply cleared, but with a mask every bit flips, so stat 36 = 5 with flag 6 becomes 3.
     */
    static public int toggleFlag(final int flag)
    {
        if (WordStacksGame.isFlagClear(flag) == false)
        {
            final int flags = WordStacksGame.getStat(36);
            WordStacksGame.setStat(36, flags ^ flag);
        }
        
        return 0;
    }

    /**
     * A negative value lowers slot 9 and so raises getPendingWordCount.
     */
    static public int addToSlot9(int value)
    {
        GameSession.setSlotValue(9, GameSession.getSlotValue(9) + value, true, false);
        
        return 0;
    }

    /**
     * Starts the stat 54 timer that halves the timed boosts; 30 minutes ends 1800 seconds after
     * the current server time.
     */
    static public int setExpiryInMinutes(final int minutes)
    {
        WordStacksGame.setStat(54, GameSession.getServerTime() + minutes * 60);
        
        return 0;
    }

    /**
     * Applies the same rank mapping as loadWordRanks to query rows: each row key is a word, its
     * index is the raw rank value, and rows that map to 0 are skipped.
     */
    @Override
    public final int handleEvent(final EventQuery request, final int requestId, final String path, final EventNode rows)
    {
        final int count = rows.getEntryCount();

        for (int i = 0; i < count; i++)
        {
            final DataSnapshot row = rows.getEntry(i);
            final String word = row.getKey();
            final int rank = WordStacksGame.getRankIndex(row.getIndex());

            if (rank != 0)
            {
                WordTrie.checkWordAt(word, rank);
            }
        }

        return 0;
    }

    /**
     * Called once per finished write; failed writes are logged first but still counted down, and
     * the completion line is logged only when the count reaches exactly 0.
     */
    @Override
    public final int resolve(final DbRef write, final int code, final boolean failed)
    {
        if (failed)
        {
            // code packs the row as thousands and the field as the remainder
            final int row = code / 1000;
            // For code 12034 this logs row 12 and field 34.
            Utils.logVerbose("Firebase error writing row " + String.valueOf(row) + ", field " + String.valueOf(code - row * 1000));
        }

        WordStacksGame.pendingImports--;

        if (WordStacksGame.pendingImports == 0)
        {
            Utils.logVerbose("Import complete");
        }

        return 0;
    }

    /**
     * Does nothing when locale equals the pending one. Choosing the current variant, or "base"
     * while none is stored, only clears a non-empty pending locale; any other value is stored,
     * reported and passed to LevelCatalog.selectCatalog.
     */
    static public int setPendingLocale(final String locale)
    {
        if (locale.compareTo(WordStacksGame.pendingLocale) != 0)
        {
            if (locale.compareTo(WordStacksGame.getVariantOrBase()) == 0)
            {
                if (WordStacksGame.pendingLocale.length() != 0)
                {
                    WordStacksGame.pendingLocale = "";
                    GameSession.bumpBackoff(false, false);
                }
            }
            else
            {
                WordStacksGame.pendingLocale = locale;
                GameSession.bumpBackoff(false, false);
                LevelCatalog.selectCatalog(WordStacksGame.pendingLocale);
            }
        }

        return 0;
    }

    /**
     * Ignores numbers that are not above stat 52. A newer number closes any open dialog; non-empty
     * data is split into id, answer and definition, with "" for missing parts, and a dialog for
     * the id is shown. Empty data acknowledges the number at once through stat 52.
     */
    static public int setNewWord(final int number, final String data)
    {
        if (number > WordStacksGame.getStat(52))
        {
            WordStacksGame.newWordNumber = number;

            if (WordStacksGame.pendingDialog != null)
            {
                WordStacksGame.pendingDialog.close();

                WordStacksGame.pendingDialog = null;
            }

            if (data.length() != 0)
            {
                // The split breaks at every comma, so a definition that contains one keeps only
                // its text before that comma.
                final String[] parts = Utils.splitString(data, ",");

                if (Utils.arrayLength(parts) > 0)
                {
                    WordStacksGame.nextWordId = parts[0];
                }
                else
                {
                    WordStacksGame.nextWordId = "";
                }

                if (Utils.arrayLength(parts) > 1)
                {
                    WordStacksGame.nextWordAnswer = parts[1];
                }
                else
                {
                    WordStacksGame.nextWordAnswer = "";
                }

                if (Utils.arrayLength(parts) > 2)
                {
                    WordStacksGame.newWordDefinition = parts[2];
                }
                else
                {
                    WordStacksGame.newWordDefinition = "";
                }

                WordStacksGame.pendingDialog = DialogBuilder.build(WordStacksGame.nextWordId, true, true);
                WordStacksGame.pendingDialog.show();
            }
            else
            {
                WordStacksGame.setStat(52, WordStacksGame.newWordNumber);
            }

            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    /**
     * Accepts exactly eight comma-separated integers: the first four become prize points for days
     * 0 to 3 and the last four become coins, as in "2,0,0,0,50,100,200,300". Any other count
     * leaves both arrays unchanged. A piece that is not a number makes Integer.parseInt throw
     * NumberFormatException part way; otherwise the pending text is emptied.
     */
    static public int parseRewardConfig()
    {
        if (WordStacksGame.pendingRewardConfig.length() != 0)
        {
            String[] chunks = Utils.splitString(WordStacksGame.pendingRewardConfig, ",");
            int size = Utils.arrayLength(chunks);
            
            if (size == 8)
            {
                for (int i = 0; i < 4; i++)
                {
                    String prizeValue = chunks[i].trim();
                    WordStacksGame.dailyPrizePoints[i] = Integer.parseInt(prizeValue);
                    
                    String coinValue = chunks[i + 4].trim();
                    WordStacksGame.dailyPrizeCoins[i] = Integer.parseInt(coinValue);
                }
            }
            
            WordStacksGame.pendingRewardConfig = "";
            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    /**
     * Parses at once, which empties pendingRewardConfig, so setting the same pattern again later
     * counts as a change and parses again.
     */
    static public int setRewardConfig(final String pattern)
    {
        if (pattern.compareTo(WordStacksGame.pendingRewardConfig) != 0)
        {
            WordStacksGame.pendingRewardConfig = pattern;
            GameSession.bumpBackoff(false, false);
            
            WordStacksGame.parseRewardConfig();
        }

        return 0;
    }

    /**
     * Only "top" selects 1; any other text selects 0.
     */
    static public int setWordSource(String source)
    {
        if (source.compareTo("top") == 0)
        {
            WordStacksGame.setStat(96, 1);
        }
        else
        {
            WordStacksGame.setStat(96, 0);
        }
        
        return 0;
    }

    static public int getLastLevelStarted()
    {
        return WordStacksGame.lastLevelStarted;
    }

    /**
     * Calls bumpBackoff as urgent even when the id is unchanged.
     */
    static public int setLastLevelStarted(int levelId)
    {
        WordStacksGame.lastLevelStarted = levelId;
        GameSession.bumpBackoff(true, true);
        
        return 0;
    }

    /**
     * Maps a 1-based month to its English name, or to an upper-case three-letter form when
     * abbreviated; any other value gives "".
     */
    static public String getMonthName(final int month, final boolean abbreviated)
    {
        if (month == 1)
        {
            if (abbreviated == true)
            {
                return "JAN";
            }
            else
            {
                return "January";
            }
        }
        else if (month == 2)
        {
            if (abbreviated == true)
            {
                return "FEB";
            }
            else
            {
                return "February";
            }
        }
        else if (month == 3)
        {
            if (abbreviated == true)
            {
                return "MAR";
            }
            else
            {
                return "March";
            }
        }
        else if (month == 4)
        {
            if (abbreviated == true)
            {
                return "APR";
            }
            else
            {
                return "April";
            }
        }
        else if (month == 5)
        {
            if (abbreviated == true)
            {
                return "MAY";
            }
            else
            {
                return "May";
            }
        }
        else if (month == 6)
        {
            if (abbreviated == true)
            {
                return "JUN";
            }
            else
            {
                return "June";
            }
        }
        else if (month == 7)
        {
            if (abbreviated == true)
            {
                return "JUL";
            }
            else
            {
                return "July";
            }
        }
        else if (month == 8)
        {
            if (abbreviated == true)
            {
                return "AUG";
            }
            else
            {
                return "August";
            }
        }
        else if (month == 9)
        {
            if (abbreviated == true)
            {
                return "SEP";
            }
            else
            {
                return "September";
            }
        }
        else if (month == 10)
        {
            if (abbreviated == true)
            {
                return "OCT";
            }
            else
            {
                return "October";
            }
        }
        else if (month == 11)
        {
            if (abbreviated == true)
            {
                return "NOV";
            }
            else
            {
                return "November";
            }
        }
        else if (month == 12)
        {
            if (abbreviated == true)
            {
                return "DEC";
            }
            else
            {
                return "December";
            }
        }
        
        return "";
    }

    /**
     * Maps raw values 1 to 6 onto 1, 2, 5, 6, 98 and 99; anything else gives 0, which both
     * word-rank loaders skip.
     */
    static public int getRankIndex(int value)
    {
        int result = 6;

        if (value == 1)
        {
            result = 1;
        }
        else if (value == 2)
        {
            result = 2;
        }
        else if (value == 3)
        {
            result = 5;
        }
        else if (value == 4)
        {
            result = 6;
        }
        else if (value == 5)
        {
            result = 98;
        }
        else if (value == 6)
        {
            result = 99;
        }
        else
        {
            result = 0;
        }
        
        return result;
    }

    static public String getGdprVersion()
    {
        return "GDPRv1";
    }

    /**
     * Cumulative steps give 1 at level 3, 2 at 4, 4 at 5 and 6 at 6, then one more per level, so
     * level 9 gives 6 + 3 = 9; levels below 3 give 0.
     */
    static public int getLevelBonus(int level)
    {
        int levelBonus = 0;
        
        if (level >= 3)
        {
            levelBonus = 1;
        }
        
        if (level >= 4)
        {
            levelBonus++;
        }
        
        if (level >= 5)
        {
            levelBonus += 2;
        }
        
        if (level >= 6)
        {
            levelBonus += 2;
        }
            
        if (level >= 7)
        {
            levelBonus += (level - 6);
        }
        
        return levelBonus;
    }

    /**
     * 1 when GameSession's user version is above 115, otherwise 0.
     */
    static public int getEpochTier()
    {
        final int compareVersion = 115;
      
        if (GameSession.getUserVersion() > compareVersion)
        {
            return 1;
        }
  
        return 0;
    }

    /**
     * 1 once stat 125 has reached the user version.
     */
    static public int getEpochTierFlag()
    {
        final int tier = WordStacksGame.getStat(125);
      
        if (tier >= GameSession.getUserVersion())
        {
            return 1;
        }
  
        return 0;
    }

    /**
     * Needs an entry that is either not expired or permanent.
     */
    static public boolean isOfferCodeUsable(final String key)
    {
        final SkinEntry entry = WordStacksGame.offerCodes.get(key);

        return entry != null && (
            (entry.isExpired() == false) ||
            (entry.isPermanent() == true));
    }

    /**
     * True when any unexpired offer code has a grade equal to the given value; canPurchase passes
     * a product group here.
     */
    static public boolean hasGradeActive(final int grade)
    {
        final LinkedSkinEntryStack iter = WordStacksGame.offerCodes.values().iterator();
        while (iter.hasHead() == true)
        {
            final SkinEntry entry = iter.pop();
            if ((entry.grade == grade) && (entry.isExpired() == false))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first offer whose store product has the given group; an offer without a store
     * product never matches.
     */
    static public ExpiringFlag findOfferByGroup(final int group)
    {
        final LinkedExpiringFlagStack iter = WordStacksGame.offers.values().iterator();
        while (iter.hasHead() == true)
        {
            final ExpiringFlag entry = iter.pop();
            final StoreProduct product = StoreManager.findProductBySku(entry.id);

            if (product != null && product.group == group)
            {
                return entry;
            }
        }

        return null;
    }

    /**
     * Counts purchase records whose savedKey equals key; canPurchase passes a product id and
     * compares the count with product.limit.
     */
    static public int countPurchases(final String key)
    {
        int count = 0;

        final SaveDataIterator purchasesIter = WordStacksGame.purchases.iterator();
        while (purchasesIter.hasNext() == true)
        {
            final SaveData purchase = purchasesIter.next();

            if (purchase != null && purchase.savedKey.compareTo(key) == 0)
            {
                ++count;
            }
        }

        return count;
    }

    /**
     * Refuses, in order: null, category 0, a running offer for the sku, unmet product rules, an
     * ad-removal product for a subscriber, a usable offer code for the product id, a group
     * conflict, and a reached purchase limit.
     */
    static public boolean canPurchase(final StoreProduct product)
    {
        if (product == null)
        {
            return false;
        }

        final boolean isDoubleCoins = product.category == 0;

        if (isDoubleCoins == true)
        {
            return false;
        }
        
        if (WordStacksGame.offers.containsKey(product.sku) == true)
        {
            return false;
        }

        if (product.areRulesMet() == false)
        {
            return false;
        }

        if (product.removesAds == true && WordStacksGame.isSubscribed() == true)
        {
            return false;
        }

        if (WordStacksGame.isOfferCodeUsable(product.productId))
        {
            return false;
        }

        // The group check is skipped only when ignoreGroupWhenUnlocked is true, no offer code
        // exists for the product id and getRequiredValue equals stat 42; otherwise an active grade
        // or a running offer in the same group refuses the product.
        if (product.ignoreGroupWhenUnlocked == false || (product.ignoreGroupWhenUnlocked == true && 
            (WordStacksGame.offerCodes.containsKey(product.productId) == true || product.getRequiredValue() != WordStacksGame.getStat(42))))
        {
            if (WordStacksGame.hasGradeActive(product.group) || WordStacksGame.findOfferByGroup(product.group) != null)
            {
                return false;
            }
        }
        
        // A limit of 0 or less means no limit; with limit 2 and two recorded purchases the product
        // is refused.
        if (product.limit > 0 && WordStacksGame.countPurchases(product.productId) >= product.limit)
        {
            return false;
        }

        return true;
    }

    /**
     * Starts a timed offer only for a new sku whose product has a positive duration; the expiry is
     * now plus duration, and stat 110 records stat 42 so pickNextOffer skips new grants until stat
     * 42 changes.
     */
    static public int grantOffer(String sku)
    {
        if (WordStacksGame.offers.containsKey(sku) == false)
        {
            StoreProduct product = StoreManager.findProductBySku(sku);
            if (product != null)
            {
                if (product.duration > 0)
                {
                    ExpiringFlag offer = new ExpiringFlag().setValues(sku, Browser.currentUnixTime() + product.duration, false);
                    
                    WordStacksGame.offers.put(sku, offer);
                    WordStacksGame.setStat(110, WordStacksGame.getStat(42));
                    
                    GameSession.bumpBackoff(false, false);
                }
            }
        }
        
        return 0;
    }

    /**
     * Gathers new candidates only when stat 42 differs from stat 110, picks one with results.pick
     * and grants it. With no candidates it returns the id of the first offer whose active is
     * false, else the first offer, else "".
     */
    static public String pickNextOffer()
    {
        final ResettableObject results = new ResettableObject().reset35();

        if (WordStacksGame.getStat(42) != WordStacksGame.getStat(110))
        {
            int count = StoreManager.countProducts(1);

            for (int i = 0; i < count; i++)
            {
                StoreProduct product = StoreManager.findProduct(1, i);
                if (WordStacksGame.canPurchase(product) == true)
                {
                    results.add(product.productId);
                }
            }
        }

        if (results.size() > 0)
        {
            String oid = results.pick();
            WordStacksGame.grantOffer(oid);

            return oid;
        }

        final LinkedExpiringFlagStack iter = WordStacksGame.offers.values().iterator();
        while (iter.hasHead() == true)
        {
            ExpiringFlag offer = iter.pop();

            if (offer.active == false)
            {
                return offer.id;
            }
        }
        
        if (WordStacksGame.offers.size() > 0)
        {
            ExpiringFlag offer = WordStacksGame.offers.first();
            return offer.id;
        }

        return "";
    }

    /**
     * Refused once an interstitial has been shown, and for 432000 seconds after a completed ad
     * watch, including the last second; a completed watch with time 0 does not refuse.
     */
    static public boolean isInterstitialAllowed()
    {
        if (WordStacksGame.interstitialShown)
        {
            return false;  
        }
        
        if (WordStacksGame.adWatchCompleted && WordStacksGame.adWatchTime != 0)
        {
            // 5 days
            if (WordStacksGame.adWatchTime + 5 * 24 * 60 * 60 >= Browser.currentUnixTime())
            {
                return false;  
            }
        }
        
        return true;
    }

    /**
     * Only a change is stored: turning it on records the current Unix time that
     * isInterstitialAllowed uses, and turning it off zeroes that time.
     */
    static public int setAdWatchCompleted(boolean value)
    {
        if (value != WordStacksGame.adWatchCompleted)
        {
            WordStacksGame.adWatchCompleted = value;
            
            if (value == true)
            {
                WordStacksGame.adWatchTime = Browser.currentUnixTime();
            }
            else
            {
                WordStacksGame.adWatchTime = 0;
            }
            
            GameSession.bumpBackoff(false, false);
        }

        return 0;
    }

    /**
     * A WordTrie result of 99 becomes 97 when stat 55 is nonzero; all other results pass through
     * unchanged.
     */
    static public int scoreWord(final String word)
    {
        int result = WordTrie.matchWord(word);
  
        if (result == 99 && WordStacksGame.getStat(55) != 0) 
        {
            result = 97;
        }
        
        return result;
    }

    /**
     * Returns this; initialize calls it on the new instance.
     */
    public final WordStacksGame self()
    {
        return this;
    }
}
