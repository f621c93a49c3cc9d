/*
 * Keeps the player's save as static state, reads it from and writes it to one JSON save text, and
 * derives game rules from it. Most values live in the `settings` int table, the `flags` and
 * `tutorialFlags` bit words, and a few named fields. `setSetting` and `addToSetting` write to
 * `settings`, mark the account dirty, send event 10005 and pass the change to `onStatChanged` for
 * its side effects. `createInstance` must run first: it registers the screen and listeners, then
 * `loadAndStart` feeds the stored text to `matchesText`. `matchesText` restores the fields with
 * `applySavedState` and runs the version migrations. `buildSaveState` and `getText` write the same
 * keys back out.
 */
package com.solvelix.wordstacks;

class GameSave extends Screen implements TextSource, ActionHandler, Marker
{

	/**
	 * Image name of the latest new-words announcement, the first comma field that `applyNewWords`
	 * takes; `getNetworkIdentity` returns it.
	 */
	static String newWordsImage;

	static String newWordsAction;

	static String newWordsDetail;

	/**
	 * Raw "amounts,costs" prize spec; `parseDataPackSpec` applies it and then empties it, so it is
	 * only non-empty while a spec is still unapplied.
	 */
	static String dataPackSpec;

	/**
	 * Empty means the default variant; `getCurrentVariant` reports it as "base".
	 */
	static String currentVariant;

	/**
	 * Variant requested but not yet current; `setPendingVariant` empties it when the request
	 * equals the current variant.
	 */
	static String pendingVariant;

	/**
	 * Ids filled by `setFreeItems` or the "eal" save array; zero ids are never inserted.
	 */
	static IntComparator3 unlockedIds;

	static IntComparator3 earnedIds;

	/**
	 * Four per-tier prize amounts, indexed by rank tier 0 to 3 in `computeBonus`; saved as "dpp".
	 */
	static int prizeAmounts[];

	/**
	 * Four per-tier costs read by `getDataPackCost`; saved as "dpc".
	 */
	static int prizeCosts[];

	static JsonObject skuActivity;

	static String adjustPayload;

	static boolean newGame;
	static boolean sessionActive;

	static int reservedInt0;

	static int reservedInt1;

	static int reservedInt2;

	static Texture newWordsTexture;

	static boolean eventAvailable;

	/**
	 * Set by `createInstance`; while it is null, `setPlayerName` only queues the name.
	 */
	static GameSave instance;

	static boolean hasPendingPlayerName;

	static String pendingPlayerName;

	static String playerName;

	/**
	 * Main int table keyed by setting number; a key never written reads back through `IntSet.get`,
	 * and many rules below treat 0 as unset.
	 */
	static IntSet settings;

	/**
	 * Becomes true near the end of `matchesText`; `isOfferActive` and `canShowOffer` return false
	 * until then.
	 */
	static boolean loaded;

	/**
	 * Copy of setting 96 taken at load time; `setTopRankFlag` changes setting 96 but not this
	 * copy.
	 */
	static int topPlacement;

	// Shuffles, hints and spyglasses a gacha reward has granted but still holds back from display
	// while its fly-in plays (GachaRewardDialog adds and clears them).
	static int pendingGems;

	static int pendingStars;

	static int pendingCoins;

	static TextListener subscriber;

	static int dateYear;

	static int dateMonth;

	static int dateDay;

	static GameState gameState;

	/**
	 * Version of the loaded save: "v" from the save, defaulting to 1 when that key is absent, and
	 * left at 0 for a new game, so a new game runs every migration block in `matchesText`.
	 */
	static int saveVersion;

	/**
	 * Bit array stored as 32-bit words: bit n lives in word n/32 at position n%32.
	 */
	static IntSet flags;

	static IntSet tutorialFlags;

	static JsonObject levelData;

	static JsonObject userLevelData;

	static String deviceId;

	static boolean consentDeferred;

	/**
	 * Unix time when the consent prompt was deferred, or 0 when no deferral is recorded.
	 */
	static int consentDeferredTime;

	static boolean consentGiven;

	static int lastLaunchSession;

	static int lastDailyLaunchSession;

	/**
	 * Dash-separated rule list; an empty value is replaced with the default list the first time
	 * `getScoringRules` reads it.
	 */
	static String scoringRules;

	/**
	 * Number of the latest announced new-words batch; setting 52 holds the number already seen.
	 */
	static int newWordsNumber;

	// The last server settings response, saved under "lsv" and merged back into the cache on load.
	static JsonObject lastSnapshot;

	public static int getTopPlacement()
	{
		return topPlacement;
	}

	/**
	 * Tiers outside 0 to 3 cost 0 rather than indexing past the four-entry array.
	 */
	public static int getDataPackCost(int tier)
	{
		if ((tier >= 0) && (tier <= 3))
		{
			return prizeCosts[tier];
		}
		return 0;
	}

	/**
	 * Returns the tier's amount times the multiplier in setting 133. A tier above 0 whose product
	 * is not positive falls back to a share of the month's days instead. With amounts [2,0,0,0]
	 * and multiplier 1, tier 0 gives 2, while tier 2 in a 29-day February gives 29*1*2/3 = 19.
	 */
	public static int computeBonus(int rankTier, int year, int month)
	{
		if ((rankTier < 0) || (rankTier > 3))
		{
			return 0;
		}
		int base = (prizeAmounts[rankTier] * getSetting(133));
		if (rankTier > 0)
		{
			if (base > 0)
			{
				return base;
			}
			// `year` and `month` only matter on this fallback path; `month` is 1-based as
			// `getDaysInMonth` expects.
			int dayCount = getDaysInMonth(year, month);
			return (((dayCount * getSetting(133)) * rankTier) / 3);
		}
		return base;

	}

	public static int getSetting(int key)
	{
		return settings.get(key);
	}

	public static boolean hasCompletedIntro()
	{
		return (getSetting(77) > 0);
	}

	public static boolean isNewGame()
	{
		return newGame;
	}

	public static int getLastLaunchSession()
	{
		return lastLaunchSession;
	}

	/**
	 * Item level 8 minus item level 9, floored at 0, so a count of 5 against 7 gives 0 rather than
	 * -2.
	 */
	public static int getPendingCount()
	{
		int count = (AccountState.getItemLevel(8) - AccountState
				.getItemLevel(9));
		if (count > 0)
		{
			return count;
		}
		return 0;
	}

	public static boolean isSetting79Enabled()
	{
		return (getSetting(79) != 0);
	}

	/**
	 * Setting 54 holds the deadline of a timed event in elapsed-time units. While the deadline has
	 * not passed, the base value is halved with integer division, so 75 becomes 37. Once it has
	 * passed, the deadline is cleared to 0 as a side effect and the full value returns.
	 */
	public static int getBonusTime()
	{
		int base = getSetting(25);
		int timedDaysLeft = getSetting(54);
		if (timedDaysLeft != 0)
		{
			if (AccountState.getElapsedTime() > timedDaysLeft)
			{
				setSetting(54, 0);
			}
			else
			{
				base /= 2;
			}
		}
		return base;
	}

	public static int getBonusTimeLeftUnused()
	{
		return 0;
	}

	/**
	 * Reads the same deadline as `getBonusTime` but never clears it.
	 */
	public static boolean isTimedEventActive()
	{
		int timedDaysLeft = getSetting(54);
		return ((timedDaysLeft != 0) && (AccountState.getElapsedTime() <= timedDaysLeft));
	}

	public static int getRemainingTimedDays()
	{
		int timedDaysLeft = getSetting(54);
		if ((timedDaysLeft != 0) && (AccountState.getElapsedTime() <= timedDaysLeft))
		{
			// Counts the deadline itself: deadline 1000 and elapsed 990 give 11, and elapsed 1000
			// gives 1.
			return ((timedDaysLeft - AccountState.getElapsedTime()) + 1);
		}
		return 0;
	}

	/**
	 * Deadline = current elapsed time + minutes*60; for 30 minutes at elapsed 500 that stores
	 * 2300.
	 */
	public static int startTimedEvent(int minutes)
	{
		setSetting(54, AccountState.getElapsedTime() + (minutes * 60));
		return 0;
	}

	/**
	 * A game in progress reports its saved stage. Otherwise, when flag 31 is set and a bonus value
	 * exists, it reports bonus+5000, so bonus 3 gives 5003. Any other case gives 0.
	 */
	public static int getCurrentScore()
	{
		PuzzleLevel position = gameState.getPositionIfGame();
		if (position != null)
		{
			return position.savedStage;
		}
		if (isFlagBitSet(31))
		{
			int bonus = gameState.getBonusValue();
			if (bonus > 0)
			{
				return (bonus + 5000);
			}
		}
		return 0;
	}

	public static int getSecondsSinceStart()
	{
		int setting = getSetting(78);
		return (Browser.currentUnixTime() - setting);
	}

	/**
	 * Setting 78 holds the unix time of the first start (set for a new game in `matchesText`);
	 * 86400 seconds per day.
	 */
	public static int getDaysSinceStart()
	{
		int setting = getSetting(78);
		return ((Browser.currentUnixTime() - setting) / 86400);
	}

	public static int setNewGame(boolean value)
	{
		newGame = value;
		return 0;
	}

	/**
	 * Runs side effects after a setting has changed; `setSetting` and `addToSetting` call it with
	 * the new value and the difference from the old one. It is not called when a value is
	 * unchanged, which is why `matchesText` applies sound and music settings directly after
	 * loading.
	 */
	public static int onStatChanged(int statKey, int newValue, int delta)
	{
		if (statKey == 13)
		{
			AccountState.setItemLevel(2, newValue, true, false);
			PuzzleState.setAllFlags(delta, newValue, false);
		}
		else if (statKey == 7)
		{
			// Settings 7 and 8 store "on" values (a new game sets both to 1): sound is disabled when the setting is 0.
			SoundManager.setDisabled(newValue == 0);
		}
		else if (statKey == 8)
		{
			SoundManager.setPaused(newValue == 0);
		}
		else if (statKey == 170)
		{
			GameMain.musicTrack.setVolume(newValue);
		}
		else if ((statKey == 130) || (statKey == 142))
		{
			BillingManager.startAll();
		}
		else if (statKey == 1)
		{
			GameMain.updateViewport(true);
		}
		// Forces an urgent save when setting 0 falls or rises by 10 or more, or when setting 119,
		// 98 or 115 changes; a rise of 9 in setting 0 only marks the account dirty.
		if (((statKey == 0) && ((delta < 0) || (delta >= 10))) || (statKey == 119)
				|| (statKey == 98) || (statKey == 115))
		{
			saveState(true);
		}
		return 0;
	}

	/**
	 * Setting 36 is a bit mask; the bits are OR-ed in only when none of them is set yet, so a
	 * repeat call writes nothing and sends no event.
	 */
	public static int enableUnlockFlag(int flagValue)
	{
		if (isFlagClear(flagValue))
		{
			setSetting(36, (flagValue | getSetting(36)));
		}
		return 0;
	}

	/**
	 * Toggles the mask bits off with XOR when at least one is set; for a single-bit mask this
	 * clears exactly that bit.
	 */
	public static int clearItemFlag(int flagValue)
	{
		if (!isFlagClear(flagValue))
		{
			setSetting(36, (flagValue ^ getSetting(36)));
		}
		return 0;
	}

	/**
	 * No recorded deferral time counts as expired, so a deferral with time 0 still shows the
	 * prompt.
	 */
	public static boolean shouldShowConsent()
	{
		if (!consentGiven)
		{
			if (consentDeferred)
			{
				// a deferred consent prompt stays hidden for five days
				if ((consentDeferredTime != 0) && ((consentDeferredTime + 432000) >= Browser.currentUnixTime()))
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Deferring records the current unix time that `shouldShowConsent` measures its five days
	 * from; un-deferring clears that time.
	 */
	public static int setConsentPending(boolean value)
	{
		if (value != consentDeferred)
		{
			consentDeferred = value;
			if (value)
			{
				consentDeferredTime = Browser.currentUnixTime();
			}
			else
			{
				consentDeferredTime = 0;
			}
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	public static int setConsentGiven(boolean value)
	{
		if (value != consentGiven)
		{
			consentGiven = value;
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	/**
	 * Lazily installs the default rule list through `setScoringRules`, which also marks the
	 * account dirty.
	 */
	public static String getScoringRules()
	{
		if (scoringRules.compareTo("") == 0)
		{
			setScoringRules("CP,50,1-CP,60,1-CP,70,1-CP,80,1-CM,15,2-CM,25,3-CM,30,2-CM,40,2-CR,10,2-CR,15,3-CR,25,2-CR,30,2-CR,40,1-T,1,2-W,1,2-S,1,2");
		}
		return scoringRules;
	}

	public static String getConsentVersion()
	{
		return "GDPRv1";
	}

	/**
	 * True when settings 34 and 35 are both positive and setting 0 is still below the limit in
	 * setting 41.
	 */
	public static boolean isReadyForEvent()
	{
		if (((getSetting(34) > 0) && (getSetting(35) > 0) && (getSetting(0) < getSetting(41))))
		{
			return true;
		}
		return false;
	}

	/**
	 * Setting 33 holds the longest gap between saves recorded by `applySavedState`; this is true
	 * once that gap reaches the threshold in setting 34 (259200 by default).
	 */
	public static boolean isWinning()
	{
		if ((isReadyForEvent()) && (getSetting(33) >= getSetting(34)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * True once loaded when setting 1 is non-zero or the shared state has an active entry.
	 */
	public static boolean isOfferActive()
	{
		if (!loaded)
		{
			return false;
		}
		if ((settings.get(1) != 0) || SharedStateHolder.sharedState.hasActive())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static int getLevelLimit()
	{
		return getSetting(35);
	}

	/**
	 * Same halving and expiry rule as `getBonusTime`, applied to setting 120.
	 */
	public static int getDiscountedPrice()
	{
		int base = getSetting(120);
		int timedDaysLeft = getSetting(54);
		if (timedDaysLeft != 0)
		{
			if (AccountState.getElapsedTime() > timedDaysLeft)
			{
				setSetting(54, 0);
			}
			else
			{
				base /= 2;
			}
		}
		return base;

	}

	/**
	 * Same halving and expiry rule as `getBonusTime`, applied to setting 114.
	 */
	public static int getReducedPrice()
	{
		int base = getSetting(114);
		int timedDaysLeft = getSetting(54);
		if (timedDaysLeft != 0)
		{
			if (AccountState.getElapsedTime() > timedDaysLeft)
			{
				setSetting(54, 0);
			}
			else
			{
				base /= 2;
			}
		}
		return base;
	}

	public static boolean isDebugMode()
	{
		return false;
	}

	public static int getStoryCount()
	{
		return getSetting(122);
	}

	public static int getGemRewardCount()
	{
		return getSetting(93);
	}

	public static int getDoubleRewardCount()
	{
		return getSetting(92);
	}

	public static int getRerollCount()
	{
		return getSetting(119);
	}

	public static int getHintCount()
	{
		return getSetting(115);
	}

	public static int getSessionCount()
	{
		return getSetting(98);
	}

	/**
	 * True only when no bit of `flagMask` is set in setting 36; a multi-bit mask with any one bit
	 * set gives false.
	 */
	public static boolean isFlagClear(int flagMask)
	{
		return ((flagMask & getSetting(36)) == 0);
	}

	/**
	 * Negative bits read as clear. For bit 35, word 1 is tested with mask 1<<3 = 8.
	 */
	public static boolean isFlagBitSet(int bit)
	{
		if (bit < 0)
		{
			return false;
		}
		int word = bit / 32;
		int mask = 1 << (bit % 32);
		return ((flags.get(word) & mask) == mask);
	}

	/**
	 * Writes only when the word really changes, and then sends event 10034 with the bit and its
	 * new state and marks the account dirty; setting a bit that is already set does nothing.
	 */
	public static int setFlagBit(int bit, boolean set)
	{
		if (bit < 0)
		{
			return 0;
		}
		int word = bit / 32;
		int mask = 1 << (bit % 32);
		int word2 = flags.get(word);
		int newWordValue = 0;
		if (set)
		{
			newWordValue = (mask | word2);
		}
		else
		{
			newWordValue = (word2 & (~mask));
		}
		if (newWordValue != word2)
		{
			flags.setAt(word, newWordValue);
			EntityCommands.dispatchThree(10034, Event.fromInt(bit), Event.ofFlag(set), null);
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	public static boolean isFeatureUnlocked()
	{
		return isFlagBitSet(10);
	}

	/**
	 * Returns 1 when setting 125 is at least the user version, otherwise 0.
	 */
	public static int isRequiredVersionReached()
	{
		return ((getSetting(125) >= AccountState.getUserVersion()) ? 1 : 0);
	}

	public static int isBeyondVersion808()
	{
		return ((AccountState.getUserVersion() > 808) ? 1 : 0);
	}

	public static boolean isIntroSeen()
	{
		return isFlagBitSet(11);
	}

	public static boolean isConsentGiven()
	{
		return consentGiven;
	}

	/**
	 * Checked in order: a non-zero setting 2 blocks ads outright. Setting 10 must then reach the
	 * threshold in setting 71, where 0 means 20. Finally the unix time in setting 3, if positive,
	 * must have arrived. For example, threshold 0, counter 19 gives false and counter 20 gives
	 * true when setting 3 is 0.
	 */
	public static boolean isAdEligible()
	{
		if (getSetting(2) != 0)
		{
			return false;
		}
		int setting71 = getSetting(71);
		if (setting71 == 0)
		{
			setting71 = 20;
		}
		if (getSetting(10) < setting71)
		{
			return false;
		}
		int setting3 = getSetting(3);
		if (setting3 <= 0)
		{
			return true;
		}
		int now = Browser.currentUnixTime();
		if (now < setting3)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100) and 2000 is (divisible
	 * by 400).
	 */
	public static boolean isLeapYear(int year)
	{
		if ((year % 4) != 0)
		{
			return false;
		}
		if ((year % 100) != 0)
		{
			return true;
		}
		return ((year % 400) == 0);
	}

	/**
	 * A batch is pending while its number is above the last seen number in setting 52.
	 */
	public static boolean isNewWordsPending()
	{
		return (newWordsNumber > getSetting(52));
	}

	/**
	 * Records the batch as seen, forces a save and frees the announcement texture so the next
	 * batch loads its own image.
	 */
	public static int resetAfterEvent()
	{
		setSetting(52, newWordsNumber);
		saveState(true);
		if (newWordsTexture != null)
		{
			newWordsTexture.release();
			newWordsTexture = null;
		}
		return 0;
	}

	public static int getNoopZero()
	{
		return 0;
	}

	/**
	 * Level 0 clears flags 15 to 17. A positive level sets them and unlocks mask bits 1, 2, 4 and
	 * 8, then more bits at levels above 1, 2 and 7. A negative level touches none of these. Unlock
	 * bits in setting 36 are only added here, never removed, and item levels 18, 14 and 15 add
	 * further bits whatever the level.
	 */
	public static int refreshUnlocks()
	{
		int levelNumber = gameState.getLevelNumber();
		if (levelNumber == 0)
		{
			setFlagBit(16, false);
			setFlagBit(15, false);
			setFlagBit(17, false);
		}
		else if (levelNumber > 0)
		{
			enableUnlockFlag(1);
			enableUnlockFlag(2);
			enableUnlockFlag(4);
			enableUnlockFlag(8);
			setFlagBit(16, true);
			setFlagBit(15, true);
			setFlagBit(17, true);
		}
		if (levelNumber > 1)
		{
			enableUnlockFlag(16);
			enableUnlockFlag(32);
			enableUnlockFlag(64);
		}
		if (levelNumber > 2)
		{
			enableUnlockFlag(256);
		}
		if (levelNumber > 7)
		{
			enableUnlockFlag(128);
		}
		if (AccountState.getItemLevel(18) != 0)
		{
			enableUnlockFlag(1024);
			enableUnlockFlag(512);
			enableUnlockFlag(8192);
		}
		if ((AccountState.getItemLevel(14) != 0)
				|| (AccountState.getItemLevel(15) != 0))
		{
			enableUnlockFlag(2048);
		}
		return 0;
	}

	public static boolean isAchievementEarned(int id)
	{
		return earnedIds.contains(id);
	}

	public static boolean isAchievementUnlocked(int id)
	{
		return unlockedIds.contains(id);
	}

	public static boolean hasActiveWeek()
	{
		return (AdManager.getDaysActive() >= 7);
	}

	public static int endSession()
	{
		AccountState.resetSession();
		BillingManager.stopAll();
		return 0;
	}

	public static int setLevelCount(int value)
	{
		setSetting(6, value);
		return 0;
	}

	public static boolean hasOneWeekStreak()
	{
		return (getDaysPlayed() >= 7);
	}

	public static int getDaysPlayed()
	{
		int setting = getSetting(78);
		int days = ((Browser.currentUnixTime() - setting) / 86400);
		if (getSetting(43) > 0)
		{
			return 0;
		}
		return days;
	}

	public static boolean hasReward()
	{
		return (computeStreakReward() > 0);
	}

	public static int computeStreakReward()
	{
		int streak = getPendingCount();
		if (streak > 0)
		{
			int baseReward = (streak * getSetting(62));
			if (baseReward > 0)
			{
				return baseReward;
			}
		}
		return 0;
	}

	/**
	 * Recomputes flag 55 on every call: it is set only when setting 159 is 1, the account has that
	 * option off, and setting 42 has reached setting 158.
	 */
	public static boolean updateRewardState()
	{
		if (((getSetting(159) == 1) && (!AccountState.isTmbEnabled()))
				&& (getSetting(42) >= getSetting(158)))
		{
			setFlagBit(55, true);
		}
		else
		{
			setFlagBit(55, false);
		}
		return isFlagBitSet(55);
	}

	/**
	 * Flag 56 is cleared as soon as any enabling condition fails. While they hold, it is set once
	 * the level manager is ready and the player is out of a game or past the stage in setting 59,
	 * with setting 42 non-zero. Once set, it stays set without rechecking the game position.
	 */
	public static boolean updateAdAvailable()
	{
		if (((getSetting(160) == 0) || (!updateRewardState()))
				|| (AccountState.isChbEnabled()))
		{
			if (isFlagBitSet(56))
			{
				setFlagBit(56, false);
			}
			return false;
		}
		if (!isFlagBitSet(56) && LevelManager.isReady())
		{
			PuzzleLevel gamePosition = gameState.getPositionIfGame();

			if (((gamePosition == null) || (gamePosition.savedStage > getSetting(59)))
					&& (getSetting(42) != 0))
			{
				setFlagBit(56, true);
			}
		}
		return isFlagBitSet(56);
	}

	/**
	 * Same latch pattern as `updateAdAvailable`, on flag 24, gated only by the account option.
	 */
	public static boolean updateNoAdsFlag()
	{
		if (AccountState.isChbEnabled())
		{
			if (isFlagBitSet(24))
			{
				setFlagBit(24, false);
			}
			return false;
		}
		if (!isFlagBitSet(24) && LevelManager.isReady())
		{
			PuzzleLevel gamePosition = gameState.getPositionIfGame();

			if (((gamePosition == null) || (gamePosition.savedStage > getSetting(59)))
					&& (getSetting(42) != 0))
			{
				setFlagBit(24, true);
			}
		}
		return isFlagBitSet(24);
	}

	/**
	 * Setting 12 holds the elapsed time at which the next daily bonus falls due; `resetRewards`
	 * and `advanceDailyRotation` set it.
	 */
	public static boolean isDailyBonusDue()
	{
		return (getSetting(12) < AccountState.getElapsedTime());
	}

	public static boolean isEventRunning()
	{
		return ((getSetting(51) != 0) && eventAvailable);
	}

	public static int setEventAvailable(boolean value)
	{
		if (value != eventAvailable)
		{
			eventAvailable = value;
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	public static boolean isGameStarted()
	{
		return (loaded);
	}

	public static int setLastLaunchSession(int value)
	{
		lastLaunchSession = value;
		AccountState.markDirty(true, true);
		return 0;
	}

	public static boolean shouldRunDailyCheck()
	{
		// every condition is evaluated, as getDiscountedPrice may reset the timed event
		boolean dailyFlag = isFlagBitSet(9);
		boolean noOrbs = (getSetting(43) <= 0);
		boolean noRerolls = (getRerollCount() == 0);
		boolean belowPrice = (getSetting(0) < getDiscountedPrice());
		boolean rankingReady = ((isFlagBitSet(8) && (getSetting(75) == 1)) || (!isFlagBitSet(8)));
		boolean belowLevelTrigger = (getSetting(102) < getSetting(105));
		boolean belowTimeTrigger = (getSetting(100) < getSetting(104));
		if (dailyFlag && noOrbs && noRerolls && belowPrice && rankingReady && belowLevelTrigger
				&& belowTimeTrigger)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Asking for the variant already current cancels any pending request instead of storing it.
	 * Asking for the pending one again does nothing. Any other value becomes pending and is handed
	 * to the level manager.
	 */
	public static int setPendingVariant(String value)
	{
		if (value.compareTo(pendingVariant) != 0)
		{
			if (value.compareTo(getCurrentVariant()) == 0)
			{
				if (pendingVariant.length() != 0)
				{
					pendingVariant = "";
					AccountState.markDirty(false, false);
				}
			}
			else
			{
				pendingVariant = value;
				AccountState.markDirty(false, false);
				LevelManager.setVariant(pendingVariant);
			}
		}
		return 0;
	}

	/**
	 * Adds to setting 73, floored at 0: 2 plus -5 stores 0. The extra `markDirty(true, false)`
	 * runs only when the stored value changes.
	 */
	public static int addToCounter(int delta)
	{
		int current = getSetting(73);
		int newValue = (current + delta);
		if (newValue < 0)
		{
			newValue = 0;
		}
		if (newValue != current)
		{
			setSetting(73, newValue);
			AccountState.markDirty(true, false);
		}
		return 0;
	}

	public static int getCounterValue()
	{
		return getSetting(73);
	}

	/**
	 * A name queued before the instance existed is reported until `createInstance` applies it.
	 */
	public static String getPlayerName()
	{
		if (hasPendingPlayerName)
		{
			return pendingPlayerName;
		}
		return playerName;
	}

	/**
	 * Before `createInstance` has set `instance`, the name is only queued. `createInstance` calls
	 * this again after loading, so the loaded name is compared and replaced rather than
	 * overwritten by the load.
	 */
	public static int setPlayerName(String name)
	{
		if (instance != null)
		{
			hasPendingPlayerName = false;
			pendingPlayerName = "";
			if (name.compareTo(playerName) != 0)
			{
				playerName = name;
				AccountState.markDirty(false, false);
				Analytics.setPlayerTag(playerName);
			}
		}
		else
		{
			hasPendingPlayerName = true;
			pendingPlayerName = name;
		}
		return 0;
	}

	public static int getScoreTotal()
	{
		return getCurrentScore();
	}

	public static String getPreviousName()
	{
		return newWordsAction;
	}

	public static String getNetworkIdentity()
	{
		return newWordsImage;
	}

	public static String getNetworkData()
	{
		return newWordsDetail;
	}

	public static String getDeviceIdentity()
	{
		return deviceId;
	}

	/**
	 * Replaces the whole set from a comma list; empty entries and entries that parse to 0 are
	 * skipped, so "12,,0,7" keeps 12 and 7.
	 */
	public static int setFreeItems(String val)
	{
		unlockedIds.clear();
		String[] arr = Utils.splitString(val, ",");
		for (int i = 0; i < Utils.arrayLength(arr); i++)
		{
			String item = arr[i];
			if (item.length() != 0)
			{
				int id = Browser.parseIntSafe(item);
				if (id != 0)
				{
					unlockedIds.insert(id, true);
				}
			}
		}
		AccountState.markDirty(false, false);
		return 0;
	}

	public static int claimDailyReward()
	{
		if (!canGetDailyReward())
		{
			return 0;
		}
		BillingManager.onEvent(getSetting(57));
		// Moves the pending amount in 57 into 58 and zeroes 57, so a second claim passes 0 to
		// BillingManager.onEvent.
		setSetting(58, getSetting(57));
		setSetting(57, 0);
		AccountState.markDirty(true, true);
		return 0;
	}

	public static int clearDailyBonus()
	{
		setSetting(57, 0);
		setSetting(58, 0);
		return 0;
	}

	/**
	 * Blocked while flag 49 is set or the device is offline.
	 */
	public static boolean canGetDailyReward()
	{
		return ((!isFlagBitSet(49)) && (NetworkUtil2.isOnline()));
	}

	/**
	 * Reads a JSON object of word to rank code; an empty or "null" text loads nothing. Each code
	 * is mapped by `mapRankCode`, and codes that map to 0 are not passed to the dictionary.
	 */
	public static int loadWordRanks()
	{
		String text = (SessionState.getEncodedText("data/word_ranks.json"));
		if ((text.length() == 0) || (text.compareTo("null") == 0))
		{
			return 0;
		}
		JsonObject bundle2Temp = new JsonObject();
		bundle2Temp.parse(text);
		StringNodeCursor iterTemp = bundle2Temp.keys().iterator();
		while (iterTemp.hasNext())
		{
			String keyTemp = iterTemp.next();
			int rankTemp = bundle2Temp.readInt(keyTemp, 0);
			rankTemp = mapRankCode(rankTemp);
			if (rankTemp != 0)
			{
				WordDictionary.checkWord(keyTemp, rankTemp);
			}
		}
		return 0;
	}

	/**
	 * Converts a stored rank code to the rank the dictionary uses: 1 and 2 stay as they are, 3
	 * becomes 5, 4 becomes 6, 5 becomes 98 and 6 becomes 99. Anything else gives 0, which callers
	 * treat as "no rank".
	 */
	public static int mapRankCode(int code)
	{
		int mapped = 0;
		switch (code)
		{
		case 1:
			mapped = 1;
			break;
		case 2:
			mapped = 2;
			break;
		case 3:
			mapped = 5;
			break;
		case 4:
			mapped = 6;
			break;
		case 5:
			mapped = 98;
			break;
		case 6:
			mapped = 99;
			break;
		default:
			mapped = 0;
			break;
		}
		return mapped;
	}

	public static int setTopRankFlag(String s)
	{
		if (s.compareTo("top") == 0)
		{
			setSetting(96, 1);
		}
		else
		{
			setSetting(96, 0);
		}
		return 0;
	}

	/**
	 * Rank 99 is reported as 97 while setting 55 is non-zero; every other rank passes through.
	 */
	public static int getWordRank(String word)
	{
		int rank = WordDictionary.scoreWord(word);
		if ((rank == 99) && (getSetting(55) != 0))
		{
			rank = 97;
		}
		return rank;
	}

	/**
	 * Rejects long words that are only a suffixed form of a known shorter word. Words of three
	 * letters or fewer always pass. The "s" check always runs, so "cats" fails when "cat" scores
	 * above 0. The other suffix checks run only when `basicCheck` is false and the word has more
	 * than five letters.
	 */
	public static boolean isValidWord(String word, boolean basicCheck)
	{
		int len = word.length();
		if (len <= 3)
		{
			return true;
		}
		String lower = word.toLowerCase();
		// words that are only an inflection of a shorter known word are rejected
		if ((Utils.substringFrom(lower, -1).compareTo("s") == 0)
				&& (WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 1))) > 0))
		{
			return false;
		}
		if (!basicCheck)
		{
			if ((len > 5)
					&& (Utils.substringFrom(lower, -2).compareTo("es") == 0)
					&& (WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 2))) > 0))
			{
				return false;
			}
			// Tries three stems: "running" checks "runn" and then "run" (one more letter dropped),
			// and "making" checks "mak" and then "make" (an "e" added back).
			if ((len > 5) && (Utils.substringFrom(lower, -3).compareTo("ing") == 0))
			{
				if ((WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 3))) > 0)
						|| (WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 4))) > 0)
						|| (WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 3)) + "e") > 0))
				{
					return false;
				}
			}
			if ((len > 5)
					&& (Utils.substringFrom(lower, -3).compareTo("ish") == 0)
					&& (WordDictionary.scoreWord(Utils.substringRange(lower, 0, (len - 3))) > 0))
			{
				return false;
			}
		}
		return true;
	}

	public static String getCurrentVariant()
	{
		if (currentVariant.length() == 0)
		{
			return "base";
		}
		return currentVariant;
	}

	/**
	 * Same parsing rules as `setFreeItems`, filling `earnedIds` instead.
	 */
	public static int setItemList(String val)
	{
		earnedIds.clear();
		String[] arr = Utils.splitString(val, ",");
		for (int i = 0; i < Utils.arrayLength(arr); i++)
		{
			String item = arr[i];
			if (item.length() != 0)
			{
				int id = Browser.parseIntSafe(item);
				if (id != 0)
				{
					earnedIds.insert(id, true);
				}
			}
		}
		AccountState.markDirty(false, false);
		return 0;
	}

	/**
	 * True when setting 76 is positive or item level 24 exceeds item level 25.
	 */
	public static boolean hasPendingBoost()
	{
		return ((getSetting(76) > 0) || (AccountState.getItemLevel(24) > AccountState.getItemLevel(25)));
	}

	public static int checkVeteranStatus()
	{
		if (gameState.getDisplayScore() > 12)
		{
			AccountState.setVeteran(true);
		}
		return 0;
	}

	/**
	 * Allowed only when flag 31 is clear, no game is in progress and setting 42 is above 10.
	 */
	public static boolean canStartBonusLevel()
	{
		if (isFlagBitSet(31))
		{
			return false;
		}
		return ((gameState.getPositionIfGame() == null) && (getSetting(42) > 10));
	}

	/**
	 * The override passes before the other checks, so it can show an offer even while another is
	 * active or setting 68 is 0.
	 */
	public static boolean canShowOffer()
	{
		if (!loaded)
		{
			return false;
		}
		if (AdManager.isOverride())
		{
			return true;
		}
		if (isOfferActive())
		{
			return false;
		}
		if (getSetting(68) == 0)
		{
			return false;
		}
		if (!AdManager.isReadyToShow())
		{
			return false;
		}
		return true;
	}

	/**
	 * With `reset`, setting 0 returns to 200, the listed counters and masks are zeroed, tutorials
	 * are reapplied and the daily reward cycle restarts. Every call, with or without `reset`,
	 * zeroes setting 13, resets any running game and raises item level 3 by one.
	 */
	public static int resetSettingsOnStart(boolean reset)
	{
		if (reset)
		{
			setSetting(0, 200);
			setSetting(76, 0);
			setSetting(77, 0);
			setSetting(6, 0);
			setSetting(36, 0);
			setSetting(38, 0);
			setSetting(42, 0);
			setSetting(119, 0);
			setSetting(98, 0);
			setSetting(115, 0);
			setSetting(119, 0);
			PuzzleState.applyAllTutorial();
			resetRewards();
		}
		setSetting(13, 0);
		gameState.resetIfGame();
		AccountState.setItemLevel(3, (AccountState.getItemLevel(3) + 1), true, false);
		PuzzleState.setAllPaused(reset);
		return 0;
	}

	/**
	 * `month` is 1-based; values outside 1 to 12 return 0. February follows `isLeapYear`: 29 in
	 * 2024 and 28 in 2023.
	 */
	public static int getDaysInMonth(int year, int month)
	{
		int daysInMonth = 0;

		if (month == 1)
		{
			daysInMonth = 31;
		}
		else if (month == 2)
		{
			daysInMonth = Utils.pick(isLeapYear(year), 29, 28);
		}
		else if (month == 3)
		{
			daysInMonth = 31;
		}
		else if (month == 4)
		{
			daysInMonth = 30;
		}
		else if (month == 5)
		{
			daysInMonth = 31;
		}
		else if (month == 6)
		{
			daysInMonth = 30;
		}
		else if (month == 7)
		{
			daysInMonth = 31;
		}
		else if (month == 8)
		{
			daysInMonth = 31;
		}
		else if (month == 9)
		{
			daysInMonth = 30;
		}
		else if (month == 10)
		{
			daysInMonth = 31;
		}
		else if (month == 11)
		{
			daysInMonth = 30;
		}
		else if (month == 12)
		{
			daysInMonth = 31;
		}

		return daysInMonth;
	}

	/**
	 * `month` is 1-based; values outside 1 to 12 return an empty string.
	 */
	public static String getMonthName(int month, boolean shortform)
	{
		String monthName = "";

		if (month == 1)
		{
			monthName = (shortform ? "JAN" : "January");
		}
		else if (month == 2)
		{
			monthName = (shortform ? "FEB" : "February");
		}
		else if (month == 3)
		{
			monthName = (shortform ? "MAR" : "March");
		}
		else if (month == 4)
		{
			monthName = (shortform ? "APR" : "April");
		}
		else if (month == 5)
		{
			monthName = (shortform ? "MAY" : "May");
		}
		else if (month == 6)
		{
			monthName = (shortform ? "JUN" : "June");
		}
		else if (month == 7)
		{
			monthName = (shortform ? "JUL" : "July");
		}
		else if (month == 8)
		{
			monthName = (shortform ? "AUG" : "August");
		}
		else if (month == 9)
		{
			monthName = (shortform ? "SEP" : "September");
		}
		else if (month == 10)
		{
			monthName = (shortform ? "OCT" : "October");
		}
		else if (month == 11)
		{
			monthName = (shortform ? "NOV" : "November");
		}
		else if (month == 12)
		{
			monthName = (shortform ? "DEC" : "December");
		}

		return monthName;
	}

	/**
	 * Sums fixed steps: years below 3 give 0, 3 gives 1, 4 gives 2, 5 gives 4 and 6 gives 6. From
	 * 7 on, each further year adds one, so 7 gives 7 and 10 gives 10.
	 */
	public static int getDayOfWeekOffset(int year)
	{
		int offset = 0;

		if (year >= 3)
		{
			offset = 1;
		}

		if (year >= 4)
		{
			offset++;
		}

		if (year >= 5)
		{
			offset += 2;
		}

		if (year >= 6)
		{
			offset += 2;
		}

		if (year >= 7)
		{
			offset += (year - 6);
		}

		return offset;
	}

	public static int resetForNewUser()
	{
		AccountState.update(ScreenManager.getScale2());
		BillingManager.sync();
		BonusMeter.fillToMax();
		return 0;
	}

	public static void loadDateParts()
	{
		int[] dateParts = Browser.toDateFields(AccountState.getElapsedTime());
		// Named as every reader takes them: dateDay holds the year and dateYear the day of the month.
		dateDay = dateParts[0];
		dateMonth = dateParts[1];
		dateYear = dateParts[2];
	}

	/**
	 * Builds the single instance and registers it as the current screen. It then subscribes to
	 * events 10162, 10163 and 10154, which `handle` serves, and sets up the account and login
	 * state. Finally it loads the save. Call it once at startup, before anything reads the loaded
	 * values.
	 */
	public static int createInstance()
	{
		GameSave created = new GameSave();
		created.setupInstance();
		instance = created;
		subscriber = TextListener.create(created);
		subscriber.listen(10162);
		subscriber.listen(10163);
		subscriber.listen(10154);
		// The instance is handed to the account state here, which later calls back into
		// `handleDown`, `handleUp`, `update`, `getText` and `isEmpty` on it.
		AccountState.init(instance, false, false, "bjYPVoFTaujavSLChEFOMMyBClvCxyv375967816", 240);
		FacebookSession.init(false, false, 3);
		// The tournament state must be initialised before loading. Loading calls BillingManager.load, and migrations
		// set 130 and 142, whose onStatChanged handling calls BillingManager.startAll.
		BillingManager.initialize();
		// Loading runs with `init` false, so puzzle state is started at the end of `matchesText`.
		instance.loadAndStart();
		// Applies a name set before the instance existed; after loading, so the saved name does
		// not replace it.
		if (hasPendingPlayerName)
		{
			setPlayerName(pendingPlayerName);
		}
		return 0;
	}

	public final GameSave setupInstance()
	{
		super.setAsCurrent();
		return this;
	}

	/**
	 * Loads the game from save text and returns 0; an empty text starts a new game. Plain JSON is
	 * parsed directly, and any text not starting with "{" is first passed through
	 * `wrapSaveString`, which turns wrapped text back into JSON. Migrations follow, then the
	 * loaded sound, music, banner and placement values are applied.
	 */
	@Override
	public final int matchesText(String saveText, boolean init)
	{
		// Date fields and a game state must exist before the save is applied, because
		// `applySavedState` loads into `gameState`.
		loadDateParts();
		if (gameState == null)
		{
			GameState newGameState = new GameState();
			newGameState.initialize();
			gameState = newGameState;
		}
		PuzzleState.clearAllTransient();
		if (saveText.length() != 0)
		{
			String json;

			if (!saveText.startsWith("{"))
			{
				json = wrapSaveString(saveText);
			}
			else
			{
				json = saveText;
			}

			JsonObject save = new JsonObject();
			save.parse(json);
			applySavedState(save);

			// Flag 18 marks a one-time profile clear: the first load of an existing save clears
			// the profile and sets the flag, so later loads skip it.
			if (!isFlagBitSet(18))
			{
				ProfileStore.clearProfile();
				setFlagBit(18, true);
			}
		}
		else
		{
			// A new game leaves `saveVersion` at its initial 0, so every migration block below
			// runs and sets the defaults.
			newGame = true;
			PuzzleState.hideAll();
			PuzzleState.restoreAllState(null);
			resetRewards();
			setSetting(78, Browser.currentUnixTime());
			AccountState.markDirty(false, false);
		}
		// A save without a device id takes the profile key; once stored, it is kept by later
		// saves.
		if (deviceId.length() == 0)
		{
			deviceId = (ProfileStore.getProfileKey());
		}
		// defaults and migrations for saves written by older versions
		if (saveVersion < 1)
		{
			// Each block below runs for saves older than its version number. A new block must use
			// the next number, and the "v" value written by `buildSaveState` must be raised to
			// match, or the block runs on every load.
			AccountState.loadState(null);
			setSetting(7, 1);
			setSetting(8, 1);
			setSetting(4, 1);
			setSetting(23, 2);
			setSetting(142, 5);
			setSetting(18, 25);
			setSetting(19, 1);
			setSetting(20, 5);
			setSetting(21, 10);
			setSetting(17, 120);
			setSetting(16, 1);
			setSetting(31, 1);
			setSetting(34, 259200);
			setSetting(35, 200);
			resetSettingsOnStart(true);
			setSetting(37, 40);
			setSetting(39, 5);
			setSetting(40, 5);
			setSetting(41, 50);
			setFreeItems("18351,18525,18531,18578,25295,25308,25325,25441,25503,25513,26165,909,911,916,918");
			setItemList("18528,25326,25526,25515");
			setSetting(50, 1);
			setSetting(62, 300);
			setSetting(63, 1);
			setSetting(64, 0);
			setSetting(65, 12);
			setSetting(23, 8);
			setSetting(74, 3);
			setSetting(26, 1000);
			setSetting(80, 25);
			setSetting(82, 50);
			setSetting(86, 900);
			setSetting(91, 1);
			setSetting(95, 0);
			setFlagBit(4, true);
			setFlagBit(0, true);
			setFlagBit(35, true);
			setSetting(119, 0);
			setSetting(98, 0);
			setSetting(115, 0);
			setSetting(103, 20);
			setSetting(104, 1);
			setSetting(105, 1);
			setSetting(113, 3);
			setSetting(112, 3);
			setSetting(100, 0);
			setSetting(106, 30);
			setSetting(107, 0);
			setSetting(108, 43200);
			setSetting(109, 0);
		}
		if (saveVersion < 2)
		{
			setSetting(116, 25);
			setSetting(118, 60);
		}
		if (saveVersion < 3)
		{
			setSetting(96, 0);
		}
		if (saveVersion < 4)
		{
			setFlagBit(12, true);
		}
		if (saveVersion < 8)
		{
			setSetting(119, 0);
			setFlagBit(13, false);
			setFlagBit(14, true);
		}
		if (saveVersion < 9)
		{
			setScoringRules("CP,50,1-CP,60,1-CP,70,1-CP,80,1-CM,15,2-CM,25,3-CM,30,2-CM,40,2-CR,10,2-CR,15,3-CR,25,2-CR,30,2-CR,40,1-T,1,2-W,1,2-S,1,2");
		}
		if (saveVersion < 11)
		{
			setSetting(15, 13);
		}
		if (saveVersion < 12)
		{
			setSetting(22, 25);
			setSetting(30, 1);
		}
		if (saveVersion < 15)
		{
			setSetting(25, 100);
			setSetting(114, 50);
			setSetting(120, 75);
		}
		if (saveVersion < 18)
		{
			prizeCosts[0] = 50;
			prizeCosts[1] = 100;
			prizeCosts[2] = 200;
			prizeCosts[3] = 300;
		}
		if (saveVersion < 19)
		{
			setSetting(59, 48);
			setSetting(69, 0);
			setSetting(70, 0);
			setSetting(57, 0);
			setSetting(58, 0);
			setSetting(60, 0);
		}
		if (saveVersion < 20)
		{
			clearTutorialFlag(26);
			clearTutorialFlag(27);
			clearTutorialFlag(28);
			clearTutorialFlag(29);
			clearTutorialFlag(30);
			clearTutorialFlag(31);
			clearTutorialFlag(32);
			clearTutorialFlag(33);
			clearTutorialFlag(34);
			clearTutorialFlag(35);
			clearTutorialFlag(36);
			clearTutorialFlag(37);
			prizeAmounts[0] = 2;
			prizeAmounts[1] = 0;
			prizeAmounts[2] = 0;
			prizeAmounts[3] = 0;
			setSetting(133, 1);
		}
		if (saveVersion < 23)
		{
			setSetting(56, 25);
		}
		if (saveVersion < 25)
		{
			setSetting(61, 1);
		}
		if (saveVersion < 26)
		{
			setSetting(136, 100);
		}
		if (saveVersion < 27)
		{
			setSetting(137, Browser.currentUnixTime());
		}
		if (saveVersion < 28)
		{
			setFlagBit(31, true);
		}
		if (saveVersion < 30)
		{
			setSetting(121, 0);
		}
		if (saveVersion < 31)
		{
			setSetting(130, 5);
		}
		if (saveVersion < 32)
		{
			setSetting(143, 960);
			setSetting(90, 1920);
			setSetting(9, 25);
			setSetting(14, 0);
			setSetting(89, 12);
			setSetting(94, 0);
			setSetting(149, 14);
		}
		if (saveVersion < 33)
		{
			setSetting(152, 720);
			setSetting(151, 8);
			setSetting(89, 12);
		}
		// Excludes new games (version 0), so the flag 35 set by the first block stays set for
		// them.
		if ((saveVersion < 34) && (saveVersion > 0))
		{
			setFlagBit(35, false);
		}
		if (saveVersion < 35)
		{
			setSetting(66, 0);
		}
		if (saveVersion < 36)
		{
			setSetting(145, 0);
		}
		if (saveVersion < 37)
		{
			setSetting(156, 1);
			setSetting(158, 50);
		}
		if (saveVersion < 38)
		{
			setSetting(122, 3);
			setSetting(92, 6);
			setSetting(93, 9);
		}
		if (saveVersion < 39)
		{
			setSetting(170, 0);
			setSetting(171, 0);
			setSetting(53, 0);
		}
		if (saveVersion < 40)
		{
			setFlagBit(19, false);
		}
		if (saveVersion < 41)
		{
			setFlagBit(20, false);
		}
		// Setting 68 gates `canShowOffer`, so offers are only enabled from the start for new
		// games.
		if (newGame)
		{
			setSetting(68, 1);
		}
		LevelManager.applyLevel(getSetting(23));
		// Applied directly because `onStatChanged` does not run for values that load unchanged.
		SoundManager.setDisabled(getSetting(7) == 0);
		SoundManager.setPaused(getSetting(8) == 0);
		GameMain.musicTrack.setVolume(getSetting(170));
		// Set after migrations so `isOfferActive` and `canShowOffer` only report once the settings
		// are final.
		loaded = true;
		if (gameState.getDisplayScore() > getSetting(65))
		{
			AdManager.setBannerVisible(true);
		}
		if (getSetting(28) > 0)
		{
			setSetting(28, 0);
		}
		getSetting(42);
		topPlacement = getSetting(96);
		// `init` true skips starting the puzzle state; `loadAndStart` passes false.
		if (!init)
		{
			PuzzleState.startAll();
		}
		return 0;
	}

	/**
	 * Replaces the current in-memory state with the contents of a parsed save object and returns
	 * 0. Settings, flags and tutorial flags are cleared before the arrays are added, so nothing
	 * from an earlier state survives. Missing level objects clear the current ones rather than
	 * keeping them. The keys read here must match those written by `buildSaveState`.
	 */
	public static int applySavedState(JsonObject save)
	{
		// A save without "v" counts as version 1, so it skips the first migration block that a new
		// game runs.
		saveVersion = save.getInt("v", 1);
		settings.clear();
		settings.addAll(save.getArray("it"));
		flags.clear();
		flags.addAll(save.getArray("fl"));
		PuzzleState.restoreAllState(save);
		tutorialFlags.clear();
		tutorialFlags.addAll(save.getArray("tu"));
		JsonObject bundle2Temp = save.getObject("led");
		if (bundle2Temp != null)
		{
			levelData = bundle2Temp;
		}
		else
		{
			levelData.clear();
		}
		bundle2Temp = save.getObject("leu");
		if (bundle2Temp != null)
		{
			userLevelData = bundle2Temp;
		}
		else
		{
			userLevelData.clear();
		}
		// Setting 32 holds the elapsed time of the last save, and setting 33 keeps the longest gap
		// seen. Saved at 1000 and loaded at 4600 gives a gap of 3600, which replaces a stored 1200
		// but not a stored 5000.
		int at6Temp = AccountState.getElapsedTime()
				- settings.get(32);
		if (at6Temp > settings.get(33))
		{
			settings.setAt(33, at6Temp);
		}
		deviceId = save.getString("di", "");
		consentDeferred = save.getBoolean("wca", false);
		consentDeferredTime = save.getInt("wct", 0);
		consentGiven = save.getBoolean("wci", false);
		lastLaunchSession = save.getInt("lls", 0);
		lastDailyLaunchSession = save.getInt("ldls", 0);
		scoringRules = save.getString("dri", "");
		playerName = save.getString("pt", "");
		newWordsNumber = save.getInt("nwn", 0);
		newWordsImage = save.getString("nwi", "");
		newWordsAction = save.getString("nwa", "");
		newWordsDetail = save.getString("nwd", "");
		dataPackSpec = save.getString("pdp", "");
		// Saves below version 1 have no variant keys, so both variants start empty and the account
		// is marked dirty so the new keys get written.
		if (saveVersion < 1)
		{
			currentVariant = "";
			pendingVariant = "";
			AccountState.markDirty(false, false);
		}
		else
		{
			currentVariant = save.getString("lvc", "");
			pendingVariant = save.getString("plc", "");
		}
		unlockedIds.clear();
		JsonArray2 jsonTemp = save.getArray("eal");
		if (jsonTemp != null)
		{
			for (int i = 0; i < jsonTemp.size(); i++)
			{
				int id = jsonTemp.getIntOrDefault(i, 0);
				if (id != 0)
				{
					unlockedIds.insert(id, true);
				}
			}
		}
		earnedIds.clear();
		jsonTemp = save.getArray("hal");
		if (jsonTemp != null)
		{
			for (int i = 0; i < jsonTemp.size(); i++)
			{
				int id = jsonTemp.getIntOrDefault(i, 0);
				if (id != 0)
				{
					earnedIds.insert(id, true);
				}
			}
		}
		jsonTemp = save.getArray("dpp");
		if (jsonTemp != null)
		{
			for (int i = 0; i < jsonTemp.size(); i++)
			{
				int amount = jsonTemp.getIntOrDefault(i, 0);
				prizeAmounts[i] = amount;
			}
		}
		jsonTemp = save.getArray("dpc");
		if (jsonTemp != null)
		{
			for (int i = 0; i < jsonTemp.size(); i++)
			{
				int cost = jsonTemp.getIntOrDefault(i, 0);
				prizeCosts[i] = cost;
			}
		}
		// Game, account and billing state load in this order; billing loading can trigger the
		// tournament handling that `createInstance` initialises first.
		gameState.load(save.getObject("pd"));
		AccountState.loadState(
				save.getObject("ac"));
		BillingManager.load(
				save.getObject("tn"));
		// Only saves below version 1 carry "aui". Without it, the account's own user id is reused
		// when that id is non-empty.
		if (saveVersion < 1)
		{
			String val = save.getString("aui", "");
			if (val.length() != 0)
			{
				AccountState.setAniIdIfChanged(val);
			}
			else if (AccountState.getUserId().length() != 0)
			{
				AccountState.setAniIdIfChanged(AccountState.getUserId());
			}
		}
		Analytics.restoreEngageState(save.getObject("ana"));
		// Kept as well as merged, so `buildSaveState` writes it back as "lsv".
		lastSnapshot = save.getObject("lsv");
		RemoteConfig.mergeIntoCache(lastSnapshot);
		JsonObject bundle2Temp2 = save.getObject("skuact");
		if (bundle2Temp2 != null)
		{
			skuActivity = bundle2Temp2;
		}
		else
		{
			skuActivity.clear();
		}
		BonusWordStore.loadFromBundle(save);
		adjustPayload = save.optString("adjmp", "");
		TrackingInfo.loadFrom(save
				.getObject("adjdt"));
		return 0;
	}

	/**
	 * Builds the save object that `applySavedState` reads, tagged with version 41. Setting 32 is
	 * stamped with the current elapsed time before the settings are copied, so the next load can
	 * measure the gap. Empty sets and objects, a null snapshot, an empty payload and null tracking
	 * data are left out rather than written empty.
	 */
	public static JsonObject buildSaveState()
	{
		JsonObject save = new JsonObject();
		save.reset();
		save.putInt("v", 41);
		PuzzleState.saveAllState(save);
		settings.setAt(32, AccountState.getElapsedTime());
		if (!settings.isEmpty())
		{
			save.put("it", settings.copy());
		}
		if (!flags.isEmpty())
		{
			save.put("fl", flags.copy());
		}
		if (!tutorialFlags.isEmpty())
		{
			save.put("tu", tutorialFlags.copy());
		}
		if (levelData.isNotEmpty())
		{
			save.put("led", levelData);
		}
		if (userLevelData.isNotEmpty())
		{
			save.put("leu", userLevelData);
		}
		save.putString("di", deviceId);
		save.putBoolean("wca", consentDeferred);
		save.putInt("wct", consentDeferredTime);
		save.putBoolean("wci", consentGiven);
		save.putInt("lls", lastLaunchSession);
		save.putInt("ldls", lastDailyLaunchSession);
		save.putString("dri", scoringRules);
		save.putString("pt", playerName);
		save.putInt("nwn", newWordsNumber);
		save.putString("nwi", newWordsImage);
		save.putString("nwa", newWordsAction);
		save.putString("nwd", newWordsDetail);
		save.putString("pdp", dataPackSpec);
		save.putString("lvc", currentVariant);
		save.putString("plc", pendingVariant);
		JsonArray2 unlockedArray = new JsonArray2();
		unlockedArray.reset();
		IntTreeIterator unlockedKeys = unlockedIds.iterator();
		while (unlockedKeys.hasNext())
		{
			unlockedArray.addInt(unlockedKeys.next());
		}
		save.put("eal", unlockedArray);
		JsonArray2 earnedArray = new JsonArray2();
		earnedArray.reset();
		IntTreeIterator earnedKeys = earnedIds.iterator();
		while (earnedKeys.hasNext())
		{
			earnedArray.addInt(earnedKeys.next());
		}
		save.put("hal", earnedArray);
		JsonArray2 amountArray = new JsonArray2();
		amountArray.reset();
		for (int i = 0; i < Utils.arrayLength(prizeAmounts); i++)
		{
			amountArray.addInt(prizeAmounts[i]);
		}
		save.put("dpp", amountArray);
		JsonArray2 costArray = new JsonArray2();
		costArray.reset();
		for (int i = 0; i < Utils.arrayLength(prizeCosts); i++)
		{
			costArray.addInt(prizeCosts[i]);
		}
		save.put("dpc", costArray);
		save.put("pd", gameState.save());
		save.put("ac", AccountState.saveState());
		save.put("tn", BillingManager.save());
		save.put("ana", Analytics.buildEngageHistory());
		if (lastSnapshot != null)
		{
			save.put("lsv", lastSnapshot);
		}
		if (skuActivity.isNotEmpty())
		{
			save.put("skuact", skuActivity);
		}
		BonusWordStore.saveToBundle(save);
		if (adjustPayload.length() != 0)
		{
			save.putString("adjmp", adjustPayload);
		}
		JsonObject tracking = TrackingInfo.save();
		if (tracking != null)
		{
			save.put("adjdt", tracking);
		}
		return save;
	}

	/**
	 * Accepts only batch numbers above the seen number in setting 52; older or repeated numbers
	 * change nothing. A comma value "image,action,detail" fills the three fields, with missing
	 * fields set empty, and starts loading the image. An empty value marks the batch as seen at
	 * once, so no announcement is pending.
	 */
	public static int applyNewWords(int newValue, String val)
	{
		if (newValue > getSetting(52))
		{
			newWordsNumber = newValue;
			if (newWordsTexture != null)
			{
				newWordsTexture.release();
				newWordsTexture = null;
			}
			if (val.length() != 0)
			{
				String[] arr = Utils.splitString(val, ",");
				if (Utils.arrayLength(arr) > 0)
				{
					newWordsImage = arr[0];
				}
				else
				{
					newWordsImage = "";
				}
				if (Utils.arrayLength(arr) > 1)
				{
					newWordsAction = arr[1];
				}
				else
				{
					newWordsAction = "";
				}
				if (Utils.arrayLength(arr) > 2)
				{
					newWordsDetail = arr[2];
				}
				else
				{
					newWordsDetail = "";
				}
				newWordsTexture = AssetLoader.load(newWordsImage, true, true);
				newWordsTexture.loadImage();
			}
			else
			{
				setSetting(52, newWordsNumber);
			}
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	public static int resetSetting33()
	{
		setSetting(33, 0);
		return 0;
	}

	/**
	 * Returns the SHA-1 hex digest of the device id joined with the current unix time and the
	 * random seed, so each call at a different time gives a different 40-character key.
	 */
	public static String buildSaveKey()
	{
		String deviceKey = getDeviceIdentity();
		deviceKey += String.valueOf(Browser.currentUnixTime());
		deviceKey += String.valueOf(RandomUtil.seed);
		return (PlatformHelper.sha1Hex(deviceKey));
	}

	// Obfuscates plain save text, or restores obfuscated text, with a position-dependent XOR
	public static String wrapSaveString(String rawSaveString)
	{
		int res[] = Utils.stringToCodes(rawSaveString);
		int size = Utils.arrayLength(res);
		if (size == 0)
		{
			return "";
		}
		else
		{
			// Plain JSON starts with "{" (code 123), so a base of 0 means the text is plain and is
			// being wrapped. Any other first character means wrapped text, whose base is that
			// character's offset from 123.
			int base = res[0] - 123;
			if (base == 0)
			{
				// Picks a key between 40 and 80 and stores it in the first character, so wrapped
				// text starts at code 163 or above and can never begin with "{".
				base = (int) RandomUtil.randomRange(40f, 80f);
				res[0] += base;
			}
			else
			{
				// Restores the first character to "{" for unwrapped output.
				res[0] -= base;
			}
			for (int i = 1; i < size; i++)
			{
				// Each later character is XOR-ed with a value that depends on its position and
				// always has bit 128 set. With base 50, position 1 uses (50+33)|128 = 211. XOR-ing
				// twice with the same value gives the original character, so wrapping and
				// unwrapping use this one loop.
				res[i] = ((base + ((i * 33) % 152)) | 128) ^ res[i];
			}
			return Utils.charsToString(res);
		}
	}

	/**
	 * Raises the ad threshold in setting 71 by 20 and the pause length in setting 72 by 3 days. It
	 * then blocks ads until now plus that many days and restarts the counter in setting 10. From 0
	 * and 0, that gives threshold 20 and a block of 3*86400 = 259200 seconds.
	 */
	public static int advanceDailyStreak()
	{
		setSetting(71, getSetting(71) + 20);
		int streakBase = getSetting(72) + 3;
		setSetting(72, streakBase);
		setSetting(3, Browser.currentUnixTime() + (streakBase * 24 * 60 * 60));
		setSetting(10, 0);
		return 0;
	}

	/**
	 * Zeroes the pending amounts in settings 57 and 58 (claimDailyReward's), as
	 * WordStacksGame.resetDailyCounters does for its stats 57 and 58.
	 */
	public static int resetPendingRewards()
	{
		setSetting(57, 0);
		setSetting(58, 0);
		return 0;
	}

	/**
	 * Restarts the daily reward cycle at day 0, with the next bonus due 79200 elapsed-time units
	 * from now.
	 */
	public static int resetRewards()
	{
		setSetting(11, 0);
		setSetting(12, AccountState.getElapsedTime() + 79200);
		return 0;
	}

	/**
	 * Cycles the day index through 0 to 6 (day 6 wraps to 0) and pushes the next due time 79200
	 * units ahead.
	 */
	public static int advanceDailyRotation()
	{
		int nextDay = getSetting(11) + 1;
		setSetting(11, (nextDay >= 7) ? 0 : nextDay);
		setSetting(12, AccountState.getElapsedTime() + 79200);
		return 0;
	}

	/**
	 * Writes and marks the account dirty only when the rules text differs.
	 */
	public static int setScoringRules(String newValue)
	{
		if (newValue.compareTo(scoringRules) != 0)
		{
			scoringRules = newValue;
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	/**
	 * Clears one bit of the tutorial word. A flag that was already clear does nothing. Negative
	 * flags are ignored, as in `isTutorialFlagSet`.
	 */
	public static int clearTutorialFlag(int flag)
	{
		if (flag < 0)
		{
			return 0;
		}
		int wordIdx = flag / 32;
		int intValue = ~(1 << (flag % 32));
		int existingValue = tutorialFlags.get(wordIdx);
		int newValue = (intValue & existingValue);
		if (newValue != existingValue)
		{
			tutorialFlags.setAt(wordIdx, newValue);
			AccountState.markDirty(false, false);
			CloudDataScreen.flushPending();
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	/**
	 * The single path for changing a setting by value: the table is updated, the account marked
	 * dirty, event 10005 sent, and `onStatChanged` given the difference. Writing the current value
	 * does none of this, so a change from 3 to 8 passes delta 5, while 8 to 8 produces no event.
	 */
	public static int setSetting(int key, int value)
	{
		int existing = settings.get(key);
		if (existing != value)
		{
			settings.setAt(key, value);
			AccountState.markDirty(false, false);
			EntityCommands.dispatchThree(10005, Event.fromInt(key), Event.fromInt(value), null);
			onStatChanged(key, value, value - existing);
		}
		return 0;
	}

	/**
	 * Applies a changed spec right away; `parseDataPackSpec` then empties it.
	 */
	public static int setDataPackSpec(String val)
	{
		if (val.compareTo(dataPackSpec) != 0)
		{
			dataPackSpec = val;
			AccountState.markDirty(false, false);
			parseDataPackSpec();
		}
		return 0;
	}

	// Spec holds four prize amounts followed by four prize costs
	public static int parseDataPackSpec()
	{
		// The spec must have exactly eight comma parts, four amounts then four costs, for example
		// "2,0,0,0,50,100,200,300". Any other count leaves both arrays unchanged. Each part is
		// trimmed and parsed with `Integer.parseInt`, which throws on non-numeric text.
		if (dataPackSpec.length() != 0)
		{
			String[] parts = Utils.splitString(dataPackSpec, ",");
			if (Utils.arrayLength(parts) == 8)
			{
				for (int i = 0; i < 4; i++)
				{
					prizeAmounts[i] = (Integer.parseInt(parts[i].trim()));
					int tempIndex = i + 4;
					prizeCosts[i] = (Integer.parseInt(parts[tempIndex].trim()));
				}
			}
			// Emptied even when the part count was wrong, so a bad spec is dropped rather than
			// retried.
			dataPackSpec = "";
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	/**
	 * The theme loads on every call, but setting 123 is written and an urgent save forced only
	 * when the level changes.
	 */
	public static int setLastSeenLevel(int newValue)
	{
		GameMain.loadTheme(newValue, true);
		if (getSetting(123) != newValue)
		{
			setSetting(123, newValue);
			saveState(true);
		}
		return 0;
	}

	public static int flushPendingEvents()
	{
		BillingManager.flushPending();
		return 0;
	}

	/**
	 * Setting 42 becomes the level manager's slot estimate for the current level and stars, plus
	 * the bonus value minus one when there is a bonus, so estimate 10 with bonus 3 stores 12.
	 */
	public static int updateStreakCounter()
	{
		int curLvl = gameState.getCurrentLevel();
		int curScore = gameState.getStarsFor(-1);
		int estimate = LevelManager.estimateSlots(curLvl, curScore);
		int bonusValue = gameState.getBonusValue();
		if (bonusValue != 0)
		{
			estimate += (bonusValue - 1);
		}
		setSetting(42, estimate);
		return 0;
	}

	/**
	 * Always sets the bit; `enable` only decides whether the change is marked dirty and flushed. A
	 * bit that is already set does nothing either way.
	 */
	public static int setTutorialFlag(int flag, boolean enable)
	{
		if (flag < 0)
		{
			return 0;
		}
		int wordIdx = flag / 32;
		int bitMask = 1 << (flag % 32);
		int existingValue = tutorialFlags.get(wordIdx);
		int newValue = (bitMask | existingValue);
		if (newValue != existingValue)
		{
			tutorialFlags.setAt(wordIdx, newValue);
			if (enable)
			{
				AccountState.markDirty(false, false);
				CloudDataScreen.flushPending();
				AccountState.markDirty(false, false);
			}
		}
		return 0;
	}

	/**
	 * With `notify` false, clearing leaves the account unmarked, so the change is written only
	 * with the next save.
	 */
	public static int clearTutorialFlags(boolean notify)
	{
		tutorialFlags.clear();
		if (notify)
		{
			AccountState.markDirty(false, false);
			AccountState.markDirty(false, false);
		}
		return 0;
	}

	public static int setAdjustPayload(String val)
	{
		adjustPayload = val;
		return 0;
	}

	public static String getAdjustPayload()
	{
		return adjustPayload;
	}

	/**
	 * Stores the latest server settings for the next save under "lsv".
	 */
	public static int onSettingsLoaded(JsonObject snapshot)
	{
		lastSnapshot = snapshot;
		AccountState.markDirty(false, false);
		return 0;
	}

	/**
	 * Serves the three events subscribed in `createInstance`. Event 10162 reconciles item level 2
	 * and setting 13 by raising the lower one to the higher. Event 10163 resets saves older than
	 * version 1 and raises item level 9 up to item level 8, which brings `getPendingCount` to 0.
	 * Event 10154 with code 5 grants reward counts when item level 5 passes item level 6, and
	 * codes 0 and 1 clear puzzle state at the current score.
	 */
	@Override
	public final int handle(int eventCode, Event eventO1, Event eventO2,
			Event eventO3)
	{
		if (eventCode == 10162)
		{
			int level = AccountState.getItemLevel(2);
			int settingLevel = getSetting(13);
			if (level > settingLevel)
			{
				setSetting(13, level);
			}
			else if (level < settingLevel)
			{
				AccountState.setItemLevel(2, settingLevel,
						true, false);
			}
			if ((AccountState.getItemLevel(4) != 0)
					&& (getSetting(1) == 0))
			{
				setSetting(1, 1);
			}
		}
		else if (eventCode == 10163)
		{
			if (saveVersion < 1)
			{
				resetSettingsOnStart(true);
				int newItems = AccountState.getItemLevel(8);
				int coinLevel = AccountState
						.getItemLevel(9);
				if (newItems > 0)
				{
					if (coinLevel < newItems)
					{
						AccountState.setItemLevel(
								9,
								newItems,
								true, false);
					}
				}
			}
		}
		else if (eventCode == 10154)
		{
			if (eventO1.getInt() == 5)
			{
				int newLevel = AccountState
						.getItemLevel(5);
				int oldLevel = AccountState
						.getItemLevel(6);
				// Item level 6 keeps the last handled level 5, so the grant below runs once per
				// increase, not once per event.
				if (newLevel > oldLevel)
				{
					AccountState.setItemLevel(
							6, newLevel, true, false);
					int current = AccountState
							.getItemLevel(7);
					addToSetting(119, AccountState.getItemLevel(26));
					addToSetting(98, AccountState.getItemLevel(27));
					addToSetting(115, AccountState.getItemLevel(28));
					logRewardEvent(current, "support", "");
				}
			}
			if ((eventO1.getInt() == 0) || (eventO1.getInt() == 1))
			{
				PuzzleState.removeAllAt(getCurrentScore());
			}
		}
		return 0;
	}

	/**
	 * Adds straight to item level 9; a negative amount lowers it with no floor here.
	 */
	public static int addCoins(int amount)
	{
		AccountState.setItemLevel(9, AccountState
				.getItemLevel(9) + amount, true, false);
		return 0;
	}

	public static int setRerollSetting(int value)
	{
		setSetting(119, value);
		saveState(true);
		return 0;
	}

	public static int setHintSetting(int value)
	{
		setSetting(115, value);
		saveState(true);
		return 0;
	}

	public static int setSessionTime(int value)
	{
		setSetting(98, value);
		saveState(true);
		return 0;
	}

	/**
	 * Marks whether the current session is still running (Analytics clears it when a session
	 * times out).
	 */
	public static int setSessionState(boolean value)
	{
		sessionActive = value;
		return 0;
	}

	public static int resetCurrentGame()
	{
		setSetting(2, 808);
		return 0;
	}

	/**
	 * Unlike `setSetting`, this writes and notifies for any non-zero delta, even when the 0 floor
	 * leaves the value unchanged. For example, 3 plus -5 stores 0 but still passes delta -5 to
	 * `onStatChanged`.
	 */
	public static int addToSetting(int key, int delta)
	{
		if (delta != 0)
		{
			int newValue = (settings.get(key) + delta);
			if (newValue < 0)
			{
				newValue = 0;
			}
			settings.setAt(key, newValue);
			AccountState.markDirty(false, false);
			EntityCommands.dispatchThree(10005, Event.fromInt(key), Event.fromInt(
					newValue), null);
			onStatChanged(key, newValue, delta);
		}
		return 0;
	}

	/**
	 * Forwards the account's dirty marks from the screen callback.
	 */
	@Override
	public final int handleDown(boolean local, boolean remote)
	{
		AccountState.markDirty(local, remote);
		return 0;
	}

	/**
	 * Forwards an urgent mark from the screen callback.
	 */
	@Override
	public final int handleUp(boolean local, boolean remote)
	{
		AccountState.markUrgent(local, remote);
		return 0;
	}

	@Override
	public final int update()
	{
		CloudDataScreen.flushPending();
		return 0;
	}

	/**
	 * Returns 0 after storing the wrapped save text through `SessionState.setTitle` as a side
	 * effect.
	 */
	@Override
	public final int getSize()
	{
		SessionState.setTitle(getText(true));
		return 0;
	}

	/**
	 * Serialises the current state; `wrap` true returns the text in the same wrapped form that
	 * `matchesText` can read back.
	 */
	@Override
	public final String getText(boolean wrap)
	{
		JsonObject bundle2Temp = buildSaveState();
		String jsonTemp = bundle2Temp.toText();
		if (wrap)
		{
			jsonTemp = wrapSaveString(jsonTemp);
		}
		return jsonTemp;
	}

	/**
	 * Reports empty when the account has no pending request.
	 */
	@Override
	public final boolean isEmpty()
	{
		return (!AccountState.hasPendingRequest());
	}

	public final int loadAndStart()
	{
		matchesText(SessionState.getSavedText(), false);
		return 0;
	}

	/**
	 * A missing key yields a new empty object that is not stored in `levelData`, so changes to it
	 * are not saved.
	 */
	public static JsonObject getLevelData(String key)
	{
		JsonObject jsonTemp = levelData.getObject(key);
		if (jsonTemp == null)
		{
			jsonTemp = new JsonObject();
			jsonTemp.reset();
		}
		return jsonTemp;
	}

	/**
	 * A missing key yields a new empty object that is not stored; callers pass their changes back
	 * through `saveUserLevelData` to keep them.
	 */
	public static JsonObject getUserLevelData(String key)
	{
		JsonObject jsonTemp = userLevelData.getObject(key);
		if (jsonTemp == null)
		{
			jsonTemp = new JsonObject();
			jsonTemp.reset();
		}
		return jsonTemp;
	}

	/**
	 * Replaces the entry for `key` and marks the account dirty without the urgent flag.
	 */
	public static int saveUserLevelData(String key, JsonObject data)
	{
		userLevelData.put(key, data);
		saveState(false);
		return 0;
	}

	// Remote settings come from the analytics service once it can send events; that service is not
	// rebuilt here, so the local settings stand.
	public static int applyRemoteConfig()
	{
		return 0;
	}

	// Merges the cloud save into the local save once CloudSync is ready. CloudSync holds no snapshot
	// (the sign-in service is never signed in), so nothing is merged.
	public static int mergeCloudSave()
	{
		return 0;
	}

	public static GameState getPlayerData()
	{
		return gameState;
	}

	/**
	 * Marks the account dirty, passing `urgent` as both dirty flags.
	 */
	public static int saveState(boolean urgent)
	{
		AccountState.markDirty(urgent, urgent);
		return 0;
	}

	/**
	 * Negative flags read as clear. Flag 33 tests word 1 with mask 1<<1 = 2.
	 */
	public static boolean isTutorialFlagSet(int flag)
	{
		if (flag < 0)
		{
			return false;
		}
		int wordIdx = flag / 32;
		int intValue = 1 << (flag % 32);
		return ((tutorialFlags.get(wordIdx) & intValue) == intValue);
	}

	public static IntSet getTutorialFlags()
	{
		return tutorialFlags;
	}

	/**
	 * Adds `amount` to setting 0 (floored at 0), sends event 10013 with the detail, source and
	 * amount, and forces an urgent save. A change of 10 or more in setting 0 also requests a save
	 * through `onStatChanged`.
	 */
	public static int logRewardEvent(int amount, String source, String detail)
	{
		addToSetting(0, amount);
		EntityCommands.dispatchThree(10013, Event.ofString(detail), Event.ofString(source), Event.fromInt(amount));
		saveState(true);
		return 0;
	}

};
