/*
 * Describes a visual theme (background, particles, colors) and its unlock rules, and keeps a
 * static registry of the released themes that parseFrom loads. Static helpers scan the registry in
 * order to pick the first unlocked theme, count or find locked ones, or match a daily theme to the
 * player's progress. The active theme is saved as JSON to the "theme" preference via toData and
 * read back through loadFromPrefs, which getDefault calls once and then caches. isUnlocked depends
 * on GameSave flags, achievements and the player's saved stage.
 */
package com.solvelix.wordstacks;

class LevelTheme
{
	static boolean themeApplied;
	static LevelTheme defaultTheme;
	static ThemeList registry;
	int id;
	int bgColor;
	int tileBgColor;
	int tileBgColor2;
	int tileBgHintColor;
	int tileLetterColor;
	int shelfColor;
	int uiColor;
	int year;
	int daily;
	int orientation;
	int levelLock;
	int altLevelLock;
	int lockCost;
	int calloutTextColor;
	int calloutBgColor;
	int clueColor;
	int loadingColor;
	int congratsColor;
	String bgImage;
	String bgParticle;
	String fgParticle;
	String displayName;
	String bgSpine;
	boolean releaseReady;

	public LevelTheme()
	{
		id = 0;
		orientation = 0;
		bgImage = "";
		bgColor = 0;
		bgParticle = "";
		fgParticle = "";
		bgSpine = "";
		uiColor = 0;
		shelfColor = 0;
		tileLetterColor = 0;
		tileBgHintColor = 0;
		tileBgColor = 0;
		tileBgColor2 = 0;
		clueColor = 0;
		calloutTextColor = 0;
		calloutBgColor = 0;
		loadingColor = 0;
		congratsColor = 0;
		daily = 0;
		year = 0;
		displayName = "";
		releaseReady = false;
		levelLock = 0;
		altLevelLock = 0;
		lockCost = 0;
	}

	public static int clearAll()
	{
		registry.clear();
		return 0;
	}

	public static int size()
	{
		return registry.getSize();
	}

	/**
	 * Picks the first unlocked theme in registry order, records its id as the last seen level and
	 * saves it; if none is unlocked, it returns the cached default without saving.
	 */
	public static LevelTheme nextPlayable()
	{
		ThemeIterator it = registry.iterator();

		while(it.hasNext())
		{
			LevelTheme theme = it.next();
			if(theme != null && theme.isUnlocked())
			{
				GameSave.setLastSeenLevel(theme.id);
				saveTheme(theme);
				return theme;
			}
		}

		return getDefault();
	}

	public static LevelTheme getById(int id)
	{
		return registry.get(id);
	}

	public static ThemeList getRegistry()
	{
		return registry;
	}

	public static LevelTheme findById(int id)
	{
		ThemeIterator it = registry.iterator();

		while(it.hasNext())
		{
			LevelTheme theme = it.next();
			if(theme.id == id)
				return theme;
		}

		return null;
	}

	/**
	 * Finds the released daily theme for day and year, judged against the completed and played
	 * progress in GameSave, or returns null. Years before the completed year, and days before the
	 * completed day in that year, return null. targetYear is 0 for the completed year, and also
	 * for the next year when day is before the completed day. Otherwise it is year minus the
	 * played year plus 1, less 1 when day is before the completed day. For example, completed year
	 * 2 day 10 with year 2 day 15 gives targetYear 0 and the first theme with daily 15 and year 0.
	 */
	public static LevelTheme findByProgress(int day, int year)
	{
		int maxYearCompleted = GameSave.getPlayerData().getCompletedYear();
		int maxDayCompleted = GameSave.getPlayerData().getCompletedDay();
		int yearPlayed = GameSave.getPlayerData().getPlayedYear();
		int dayPlayed = GameSave.getPlayerData().getPlayedDay();

		// A played value of zero is filled in from GameSave and read again below.
		if(yearPlayed == 0)
			GameSave.getPlayerData().setPlayedYear(GameSave.dateDay);

		if(dayPlayed == 0)
			GameSave.getPlayerData().setPlayedDay(GameSave.dateYear);

		yearPlayed = GameSave.getPlayerData().getPlayedYear();
		dayPlayed = GameSave.getPlayerData().getPlayedDay();
		if(year < maxYearCompleted)
			return null;

		if(year != maxYearCompleted || day >= maxDayCompleted)
		{
			if(year <= maxYearCompleted || day < maxDayCompleted || year >= yearPlayed && (year != yearPlayed || day > dayPlayed))
			{
				int targetYear = 0;
				if(year != maxYearCompleted && (year != maxYearCompleted + 1 || day >= maxDayCompleted))
				{
					int yearsSincePlayed = year - yearPlayed;
					int yearOffset = yearsSincePlayed + 1;
					if(yearOffset > 1 && day < maxDayCompleted)
						--yearOffset;

					targetYear = yearOffset;
				}

				ThemeIterator it = registry.iterator();

				while(it.hasNext())
				{
					LevelTheme theme = it.next();
					if(theme.releaseReady && theme.daily == day && theme.year == targetYear)
						return theme;
				}

				return null;
			}
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Built once from the saved preference, or from built-in values, and reused after that.
	 */
	public static LevelTheme getDefault()
	{
		if(defaultTheme == null)
		{
			LevelTheme ret = new LevelTheme();
			ret.loadFromPrefs();
			defaultTheme = ret;
		}
		return defaultTheme;
	}

	public static LevelTheme findAvailable()
	{
		ThemeIterator it = registry.iterator();

		while(it.hasNext())
		{
			LevelTheme theme = it.next();
			if(theme.releaseReady && !theme.isDaily() && !theme.isUnlocked())
				return theme;
		}

		return null;
	}

	public static boolean isThemeApplied()
	{
		return themeApplied;
	}

	/**
	 * Counts released, non-daily themes that are still locked, using the same test as
	 * findAvailable.
	 */
	public static int countAvailable()
	{
		int count = 0;
		ThemeIterator it = registry.iterator();

		while(it.hasNext())
		{
			LevelTheme theme = it.next();
			if(theme.releaseReady && !theme.isDaily() && !theme.isUnlocked())
				++count;
		}

		return count;
	}

	public static int applyPreferred()
	{
		// Setting 123 holds the preferred theme id; if no registered theme has that id, the first
		// unlocked one is used.
		LevelTheme theme = findById(GameSave.getSetting(123));
		if(theme == null)
			theme = nextPlayable();

		themeApplied = true;
		saveTheme(theme);
		Dialog.setSharedInstance(theme);
		return 0;
	}

	public static int saveTheme(LevelTheme theme)
	{
		// Only the fields that toData writes are stored, so the name, lock values and releaseReady
		// are not kept in the preference.
		Browser.writePreference("theme", theme.toData().toText());
		return 0;
	}

	public static int selectById(int id)
	{
		LevelTheme theme = findById(id);
		if(theme != null && theme.isUnlocked())
		{
			GameSave.setLastSeenLevel(theme.id);
			saveTheme(theme);
			Dialog.setSharedInstance(theme);
		}

		return 0;
	}

	public static int countPlayable()
	{
		ThemeIterator it = registry.iterator();

		int count;
		for(count = 0; it.hasNext(); count += it.next().isUnlocked() ? 1 : 0)
		{
		}

		return count;
	}

	public final LevelTheme loadFromPrefs()
	{
		String data = Browser.readPreference("theme");
		// An empty preference means nothing has been saved yet, so a fixed built-in theme with id
		// 1 is used.
		if(data.length() != 0)
		{
			JsonObject obj = new JsonObject();
			obj.parse(data);
			readFields(obj);
		}
		else
		{
			id = 1;
			bgImage = "bg_coast";
			bgColor = 16777215;
			bgParticle = "stackfx_coast";
			bgSpine = "beach_palm";
			fgParticle = "";
			uiColor = 48271;
			shelfColor = 16770768;
			tileLetterColor = 16777215;
			tileBgHintColor = 16757504;
			tileBgColor = 49105;
			tileBgColor2 = 16729599;
			clueColor = 16777215;
			calloutTextColor = 1140109;
			calloutBgColor = 15474619;
			loadingColor = 6280191;
			congratsColor = 16729599;
			orientation = 0;
			daily = 0;
			year = 0;
		}

		return this;
	}

	public final LevelTheme parseFrom(JsonObject obj)
	{
		if(obj != null)
		{
			displayName = obj.getString("displayName", "");
			// A missing releaseReady counts as true, so themes are registered unless they opt out;
			// lockCost defaults to 500.
			releaseReady = obj.getBoolean("releaseReady", true);
			levelLock = obj.getInt("levelLock", 0);
			lockCost = obj.getInt("lockCost", 500);
			altLevelLock = obj.getInt("altLevelLock", 0);
			readFields(obj);
			if(releaseReady)
				registry.add(this);
		}

		return this;
	}

	public final int getAltLevelLock()
	{
		return altLevelLock;
	}

	public final int setAltLevelLock(int lock)
	{
		altLevelLock = lock;
		return 0;
	}

	/**
	 * Compares only bgImage, bgColor, the particle and spine names, and uiColor; id, tile colors
	 * and lock values are ignored.
	 */
	public final boolean sameAs(LevelTheme other)
	{
		if(bgImage.compareTo(other.bgImage) != 0)
			return false;
		
		if(bgColor != other.bgColor)
			return false;
		
		if(bgParticle.compareTo(other.bgParticle) != 0)
			return false;
		
		if(bgSpine.compareTo(other.bgSpine) != 0)
			return false;

		if(fgParticle.compareTo(other.fgParticle) != 0)
			return false;

		return uiColor == other.uiColor;
	}

	public final boolean isDaily()
	{
		return daily > 0;
	}

	public final int getLevelLock()
	{
		// Without flag bit 27 the alternate lock is used, shifted up by one, so altLevelLock 0
		// gives 1.
		return !GameSave.isFlagBitSet(27) ? altLevelLock + 1 : levelLock;
	}

	public final int readFields(JsonObject obj)
	{
		id = obj.getInt("id", 0);
		orientation = obj.getInt("orientation", 0);
		bgImage = obj.getString("bgImage", "");
		// Drops a trailing .jpg, so "bg_coast.jpg" becomes "bg_coast".
		if(bgImage.endsWith(".jpg"))
			bgImage = Utils.substringRange(bgImage, 0, bgImage.length() - 4);

		bgColor = obj.getInt("bgColor", 16777215);
		bgParticle = obj.getString("bgParticle", "");
		fgParticle = obj.getString("fgParticle", "");
		bgSpine = obj.getString("bgSpine", "");
		uiColor = obj.getInt("uiColor", 16731990);
		shelfColor = obj.getInt("shelfColor", 16777215);
		tileLetterColor = obj.getInt("tileLetterColor", 16777215);
		tileBgHintColor = obj.getInt("tileBgHintColor", 12597547);
		tileBgColor = obj.getInt("tileBgColor", 16731989);
		tileBgColor2 = obj.getInt("tileBgColor2", 7733076);
		clueColor = obj.getInt("clueColor", 16777215);
		calloutTextColor = obj.getInt("calloutTextColor", 16777215);
		calloutBgColor = obj.getInt("calloutBgColor", 15474619);
		loadingColor = obj.getInt("loadingColor", 12047339);
		congratsColor = obj.getInt("congratsColor", 16731990);
		daily = obj.getInt("daily", 0);
		year = obj.getInt("year", 0);
		return 0;
	}

	public final int noop()
	{
		return 0;
	}

	public final JsonObject toData()
	{
		JsonObject data = new JsonObject();
		data.reset();
		data.putInt("id", id);
		data.putInt("orientation", orientation);
		data.putString("bgImage", bgImage);
		data.putInt("bgColor", bgColor);
		data.putString("bgParticle", bgParticle);
		data.putString("fgParticle", fgParticle);
		data.putString("bgSpine", bgSpine);
		data.putInt("uiColor", uiColor);
		data.putInt("shelfColor", shelfColor);
		data.putInt("tileLetterColor", tileLetterColor);
		data.putInt("tileBgHintColor", tileBgHintColor);
		data.putInt("tileBgColor", tileBgColor);
		data.putInt("tileBgColor2", tileBgColor2);
		data.putInt("clueColor", clueColor);
		data.putInt("calloutTextColor", calloutTextColor);
		data.putInt("calloutBgColor", calloutBgColor);
		data.putInt("loadingColor", loadingColor);
		data.putInt("congratsColor", congratsColor);
		data.putInt("daily", daily);
		data.putInt("year", year);
		return data;
	}

	public final boolean isUnlocked()
	{
		// A daily theme unlocks only through its achievement id.
		if(daily > 0)
			return GameSave.isAchievementEarned(id);

		if(GameSave.isFlagBitSet(27))
			return getLevelLock() <= 0 || GameSave.isAchievementEarned(id);

		int lock = getLevelLock();
		PuzzleLevel level = GameSave.getPlayerData().getCurrentPosition();
		// Unlocked when the lock is 0 or less, when the saved stage has reached it (lock 5 with
		// stage 7 passes), or when the achievement is earned; with no current position it counts
		// as unlocked.
		return level != null ? (lock <= 0 || lock <= level.savedStage || GameSave.isAchievementEarned(id)) : true;
	}

	/**
	 * The coins BuyThemeDialog asks for this theme: lockCost, or 0 while bit 25 makes every theme
	 * free.
	 */
	public final int getPrice()
	{
		if(GameSave.isFlagBitSet(25))
			return 0;

		return lockCost;
	}
}
