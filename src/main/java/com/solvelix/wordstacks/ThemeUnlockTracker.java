package com.solvelix.wordstacks;

/**
 * Save module "MonthlyBackgrounds", version 1. It mirrors theme flags in GameSave into the bundle
 * array under unlockKey and back again.
 */
class ThemeUnlockTracker extends com.solvelix.wordstacks.PuzzleState
{
	// Instance fields
	String unlockKey;

	// Registers under the name "MonthlyBackgrounds" and publishes this instance globally
	public final com.solvelix.wordstacks.ThemeUnlockTracker register()
	{
		super.register("MonthlyBackgrounds", 1);
		// The most recently registered instance replaces any earlier one in this global.
		Globals.sharedRenderer = this;
		return this;
	}

	// Sets the flag of every collected theme id in the game save after clearing the existing flags
	// Return: 0; only processes if the flags and the theme registry are initialized
	public final int applyUnlocks(JsonObject dataBundle)
	{
		if(GameSave.getTutorialFlags() != null && LevelTheme.isThemeApplied())
		{
			IntSet unlocked = collectUnlocked(dataBundle);
			// An empty result leaves the existing flags untouched instead of clearing them.
			if(unlocked.isEmpty())
			{
				return 0;
			}
			// Ids that were already flagged are part of unlocked, so clearing and setting again
			// keeps them and adds the persisted ones.
			GameSave.clearTutorialFlags(false);
			TokenIterator iterator = unlocked.iterator();
			while(iterator.hasNext())
			{
				int themeId = iterator.next();
				GameSave.setTutorialFlag(themeId, false);
			}
		}
		return 0;
	}

	// Gathers unlocked theme IDs from the theme registry and persisted theme data
	// Return: IntSet of unlocked theme IDs from theme registry and persisted theme objects
	public final IntSet collectUnlocked(JsonObject dataBundle)
	{
		IntSet unlocked = new IntSet();
		unlocked.reset();
		ThemeIterator iterator = LevelTheme.getRegistry().iterator();
		while(iterator.hasNext())
		{
			LevelTheme theme = iterator.next();
			if(GameSave.isTutorialFlagSet(theme.id))
			{
				unlocked.add(theme.id);
			}
		}
		JsonArray2 persisted = dataBundle.getArray(unlockKey);
		if(persisted != null)
		{
			for(int index = 0; index < persisted.size(); index++)
			{
				// Entries that cannot be read as an int become theme id 0.
				int themeId = persisted.getIntOrDefault(index, 0);
				// Duplicates are skipped so each id appears once.
				if(unlocked.contains(themeId) == false)
				{
					unlocked.add(themeId);
				}
			}
		}
		return unlocked;
	}

	// Writes the currently unlocked themes into the data bundle
	// Return: 0; only writes if the flags exist and unlocked themes are available
	public final int saveUnlocked(JsonObject dataBundle)
	{
		if(GameSave.getTutorialFlags() != null && LevelTheme.isThemeApplied())
		{
			IntSet unlocked = collectUnlocked(dataBundle);
			if(unlocked.isEmpty())
			{
				return 0;
			}
			// Only written when non-empty, so an existing array is never replaced by an empty one.
			dataBundle.put(unlockKey, unlocked.copy());
		}
		return 0;
	}

	// Restores unlocked theme IDs from the saved state bundle
	// Return: 0
	@Override
	public final int onApplyState(JsonObject dataBundle, boolean p_merge)
	{
		applyUnlocks(dataBundle);
		return 0;
	}

	// Return: 0; the version is not used
	@Override
	public final int onVersionLoaded(int version)
	{
		return 0;
	}

	// Stores the unlocked themes in the bundle
	// Return: 0
	@Override
	public final int onLoad(JsonObject bundle)
	{
		// This fills the bundle, which is the reverse of onApplyState.
		saveUnlocked(bundle);
		return 0;
	}

	// Creates a new ThemeUnlockTracker initialized with the "dailyThemesUnlocked" key
	ThemeUnlockTracker()
	{
		unlockKey = "dailyThemesUnlocked";
	}

}
