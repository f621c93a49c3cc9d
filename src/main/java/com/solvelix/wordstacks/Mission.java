/*
 * Runs one word-stack puzzle session. init chooses the level's words and may randomly drop some,
 * depending on the word limit and hint mode. It then either restores saved progress or sizes and
 * generates a board, applies modifier flags and saves. During play, submitWord sorts each guess
 * into one of four outcomes: a new level word, an already-found word, an extra dictionary word or
 * a miss. Each outcome updates counters, the view and the listener. Hint, bomb and shuffle actions
 * raise counters that are stored through the progress object, and the elapsed time builds up from
 * Browser.getCount gaps, capped at 600. Any change sets dirty, and update then writes the board
 * and the remaining words back through saveState.
 */
package com.solvelix.wordstacks;

class Mission
{
	PuzzleScreen game = null;
	Level levelConfig = null;
	boolean restored = false;
	boolean sandbox = false;
	/**
	 * Modifier bit set. It starts from the group's modifiers in init and is replaced in
	 * applyModifiers. hasFlag needs every bit of its mask to be set.
	 */
	int flags = 0;
	/**
	 * At 0 or above, generateBoard places half the open words first. In init, values 0 and -1 drop
	 * extra words. A level with state 1 forces this to 1.
	 */
	int hintMode = 0;
	/**
	 * Level words keyed by text. After init trims it, words holds the same entries as an array,
	 * and each entry's index equals its position.
	 */
	WordFilter wordIndex = new WordFilter().init();
	WordSpec[] words = new WordSpec[0];
	int wordCount = 0;
	boolean daily = false;
	GameState3 progress = null;
	/**
	 * Count of level words marked found. It is compared with wordCount to detect completion and to
	 * trigger the final pause.
	 */
	int solvedCount = 0;
	/**
	 * Extra words accepted from the dictionary, plus saved words that are no longer level words.
	 * Submitting one of these again counts as already found.
	 */
	Dictionary invalidWords = new Dictionary().init();
	/**
	 * Whole units added by updateElapsed, capped there at 600. It is restored from the saved
	 * game-type value.
	 */
	int elapsedSeconds = 0;
	int shuffleCount = 0;
	int hintCount = 0;
	int bombCount = 0;
	int bestTime = 0;
	int bonusCount = 0;
	Board scorer = new Board().build();
	boolean restoredFromSave = false;
	String analyticsKey = "";
	/**
	 * Set by any change. update clears it and calls saveState, so there is at most one save per
	 * update.
	 */
	boolean dirty = false;
	/**
	 * Four bits, one for each orientation and direction among unfound required words. Only
	 * updateLockBits rebuilds it.
	 */
	int lockBits = 0;
	TileTray listener = null;
	/**
	 * Browser.getCount stamp of the last timer update. When it is 0, updateElapsed takes a fresh
	 * stamp without adding time.
	 */
	int lastTick = 0;
	WordBoard view = null;
	boolean paused = false;
	/**
	 * When non-empty, submitWord rejects any word that is not exactly equal to this string.
	 */
	String requiredPrefix = "";
	/**
	 * Owners of selected tiles collected by refreshSelection for extra or repeated words while
	 * flag 8 is set.
	 */
	TileList markedTiles = new TileList().self();
	/**
	 * When true, submitWord does not accept dictionary extra words.
	 */
	boolean blocked = false;
	int firstBonus = 0;
	int secondBonus = 0;
	int thirdBonus = 0;
	int fourthBonus = 0;

	public final Level getLevel()
	{
		return levelConfig;
	}

	/**
	 * True only when saved data exists and every key except the "w" and "h" size entries names a
	 * word still in wordIndex. A single unknown key makes the save unusable. Returns false when
	 * there is no progress or no data.
	 */
	public final boolean allWordsKnown()
	{
		if (progress != null)
		{
			JsonObject data = progress.getGameData();
			if (data == null)
				return false;
			StringNodeCursor iterator = data.keys().iterator();
			while (iterator.hasNext())
			{
				String word = iterator.next();
				if (word.compareTo("w") != 0 && word.compareTo("h") != 0 && !wordIndex.contains(word))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sizes the board from the saved "w" and "h" values. It falls back to 6 by 10, which are the
	 * defaults that saveState leaves out, and then lets each word load its own placement against
	 * scorer. With no data it only sizes the board to 6 by 10. Always returns 0.
	 */
	public final int loadWordStates()
	{
		if (progress != null)
		{
			JsonObject data = progress.getGameData();
			if (data == null)
			{
				scorer.placeTile(null, 5, 9);
				return 0;
			}
			scorer.clearAllMarks();
			int startWidth = data.getInt("w", 6);
			int startHeight = data.getInt("h", 10);
			// placeTile with a null tile takes the last column and row index, so the defaults 6
			// and 10 are passed as 5 and 9.
			scorer.placeTile(null, startWidth - 1, startHeight - 1);
			WordSpec[] wordList = words;
			int wordPos = 0;
			while (wordPos < Utils.arrayLength(wordList))
			{
				WordSpec word = wordList[wordPos];
				wordPos++;
				word.load(data, scorer);
			}
		}
		return 0;
	}

	/**
	 * Replays a save. Each stored word either marks its level word found, counting it once even if
	 * it is stored twice, or goes into invalidWords as an extra word. The counters are then copied
	 * and the tiles reloaded. Returns false when the save is unknown or a word cannot be rebuilt,
	 * and init then resets progress and generates a fresh board. Counters copied before that
	 * failure are kept.
	 */
	public final boolean restoreProgress()
	{
		if (progress == null)
			return false;
		if (!allWordsKnown())
			return false;
		StringIterator iterator = progress.getWordPack().iterator();
		while (iterator.hasNext())
		{
			String word = iterator.next();
			WordSpec spec = wordIndex.find(word);
			if (spec != null)
			{
				if (!spec.found)
				{
					spec.found = true;
					solvedCount++;
				}
			}
			else
			{
				invalidWords.put(word, true);
			}
		}
		// Reads back the time written by saveTimeSpent through setGameType.
		elapsedSeconds = progress.getGameTypeValue();
		shuffleCount = progress.getShuffleCount();
		hintCount = progress.getHintCount();
		bombCount = progress.getBombCount();
		bestTime = progress.getBestTime();
		bonusCount = progress.getBonusCount();
		loadWordStates();
		WordSpec[] wordList = words;
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			// Every word must be either found or reloaded onto the board, otherwise the saved
			// layout is incomplete.
			if (!word.found && !word.loaded)
				return false;
		}
		scorer.solveWords(words);
		return true;
	}

	public final boolean hasFlag(int mask)
	{
		// True only when all mask bits are set, so a mask of 0 always passes.
		return (flags & mask) == mask;
	}

	/**
	 * Rebuilds lockBits from unfound required words. Non-horizontal reversed sets 1,
	 * non-horizontal forward sets 2, horizontal reversed sets 4 and horizontal forward sets 8. For
	 * example, one unfound horizontal forward word and one vertical reversed word give 9. Found or
	 * optional words add nothing.
	 */
	public final int updateLockBits()
	{
		lockBits = 0;
		WordSpec[] wordList = words;
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			if (!word.found && word.required)
			{
				if (!word.horizontal)
				{
					if (word.reversed)
						lockBits |= 1;
					else
						lockBits |= 2;
					continue;
				}
				if (word.reversed)
					lockBits |= 4;
				else
					lockBits |= 8;
			}
		}
		return 0;
	}

	/**
	 * Lays every unfound word on the board, restarting the whole layout whenever a word has no
	 * usable move. Each attempt resets the words and recalls tiles before drawing words at random.
	 * When hintMode is 0 or above, it draws first from a priority list holding half of the open
	 * words. For each word, random candidate points are tried until one is placed. Success is
	 * followed by collapse, settle and a dirty mark.
	 */
	public final int generateBoard(boolean restart, boolean allowRetry)
	{
		// The pools are prepared once here, and releaseAll returns the points after each word's
		// placement loop.
		PooledPoint.initPools();
		int retry = 0;
		int restartCount = 0;
		do
		{
			// The first retry only sets restartCount, which turns off the containsWord test. Later
			// retries with restart true widen the board by one column because the current width is
			// passed as the last index, so 6 columns become 7.
			if (retry != 0)
			{
				if (restartCount == 0)
					restartCount = 1;
				else if (restart)
					scorer.placeTile(null, scorer.width, scorer.height - 1);
				retry = 0;
			}
			WordSpec[] wordList = words;
			int wordPos = 0;
			while (wordPos < Utils.arrayLength(wordList))
			{
				WordSpec word = wordList[wordPos];
				wordPos++;
				word.reset();
			}
			scorer.recallTiles();
			WordSpecList openList = new WordSpecList().init();
			openList.setCompactRemoval(true);
			WordSpec[] wordList2 = words;
			int wordPos2 = 0;
			while (wordPos2 < Utils.arrayLength(wordList2))
			{
				WordSpec word = wordList2[wordPos2];
				wordPos2++;
				if (!word.found)
					openList.push(word);
			}
			WordSpecList priorityList = new WordSpecList().init();
			if (hintMode >= 0)
			{
				priorityList.setCompactRemoval(true);
				// Integer half. For example, 5 open words move 2 into the priority list, and those
				// 2 are placed before the other 3.
				int half = openList.size() / 2;
				for (int k = 0; k < half; k++)
					priorityList.push(openList.pop());
			}
			// Ends early once retry is set, and the outer do-while then starts a new attempt.
			while ((openList.hasItems() || priorityList.hasItems()) && retry == 0)
			{
				WordSpec word;
				if (priorityList.hasItems())
					word = priorityList.removeRandom();
				else
					word = openList.removeRandom();
				PooledPointList moves = scorer.computeMoves(word, hintMode);
				// A word with no candidate points at all forces a full retry.
				if (moves.isEmpty())
				{
					retry = 1;
					continue;
				}
				int placed = 0;
				while (true)
				{
					PooledPoint point = moves.removeRandom();
					// The flag is true with probability rampValue. For level state 1 it is true
					// only when exactly one other word is still waiting in the lists.
					boolean selected = RandomUtil.nextFloat() < levelConfig.rampValue;
					if (levelConfig.state == 1)
					{
						if (openList.size() + priorityList.size() == 1)
							selected = true;
						else
							selected = false;
					}
					// Before any retry, a point for which containsWord reports true is skipped.
					// After the first retry every point is accepted.
					if (restartCount != 0 || !scorer.containsWord(word, point.cellX, point.cellY, point.selected, selected))
					{
						scorer.placeWord(word, point.cellX, point.cellY, point.selected, selected, point.locked);
						placed = 1;
					}
					// If nothing was placed and no points remain, the layout is retried. If
					// nothing was placed and points remain, another point is drawn.
					if (placed == 0 && moves.isEmpty())
						retry = 1;
					else if (placed == 0)
						continue;
					PooledPoint.releaseAll();
					break;
				}
			}
		} while (retry != 0);
		// Finishing steps run only after every open word has been placed in a single attempt.
		scorer.collapseColumns(allowRetry);
		scorer.settleAll();
		dirty = true;
		if (hasFlag(16))
			updateLockBits();
		if (hasFlag(4) && listener != null)
			listener.resetTiles();
		return 0;
	}

	public final int addFlag(int mask)
	{
		flags = mask | flags;
		return 0;
	}

	/**
	 * Replaces flags with the stat value ORed with the level's specialMode, so the group modifiers
	 * copied in init are overwritten. If the result is negative, a single flag is chosen from the
	 * level state modulo 6. Remainder 0 gives 1, remainder 1 gives none, and remainders 2 to 5
	 * give 2, 4, 8 and 16. For example, state 9 gives remainder 3 and flag 4.
	 */
	public final int applyModifiers()
	{
		flags = WordStacksGame.getStat(121);
		addFlag(levelConfig.specialMode);
		if (flags < 0)
		{
			flags = 0;
			int kind = levelConfig.state % 6;
			if (kind == 0)
				addFlag(1);
			else if (kind != 1)
			{
				if (kind == 2)
					addFlag(2);
				else if (kind == 3)
					addFlag(4);
				else if (kind == 4)
					addFlag(8);
				else if (kind == 5)
					addFlag(16);
			}
		}
		// Flag 2 marks every word as hinted from the start.
		if (hasFlag(2))
		{
			WordSpec[] wordList = words;
			int wordPos = 0;
			while (wordPos < Utils.arrayLength(wordList))
			{
				WordSpec word = wordList[wordPos];
				wordPos++;
				word.hinted = true;
			}
		}
		if (hasFlag(16))
			updateLockBits();
		return 0;
	}

	/**
	 * Serializes the board. Width and height are written only when they differ from 6 and 10, and
	 * each word writes its own state. The comma-joined texts of unfound required words go to
	 * setPassword, so unfound CAT and DOG give "CAT,DOG". Nothing is stored when progress is null.
	 */
	public final int saveState()
	{
		scorer.solveWords(words);
		JsonObject data = new JsonObject().clear();
		if (scorer.width != 6)
			data.putInt("w", scorer.width);
		if (scorer.height != 10)
			data.putInt("h", scorer.height);
		WordSpec[] wordList = words;
		String joined = "";
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			word.save(data);
			if (word.required && !word.found)
			{
				if (joined.length() != 0)
					joined = joined + ",";
				joined = joined + word.text;
			}
		}
		if (progress != null)
		{
			progress.setPassword(joined, levelConfig);
			progress.setGameData(data, levelConfig);
		}
		return 0;
	}

	/**
	 * Builds the session and returns this. It parses and trims the word set, assigns indexes and
	 * links persistent progress. For fresh, unrestored level runs it also sends an analytics
	 * event. It then restores or generates the board, applies modifiers, saves once and starts the
	 * timer.
	 */
	public final Mission init(PuzzleScreen game, Level levelConfig, boolean restored, boolean sandbox)
	{
		this.game = game;
		this.levelConfig = levelConfig;
		this.restored = restored;
		this.sandbox = sandbox;
		if (levelConfig.group != null)
			flags = levelConfig.group.modifiers;
		this.hintMode = WordStacksGame.getStat(122);
		if (levelConfig.state == 1)
			this.hintMode = 1;
		StringIterator iterator = levelConfig.words.acquire();
		while (iterator.hasNext())
		{
			String text = iterator.next();
			WordSpec spec = new WordSpec().parseTiles(text);
			// All words coming from the level are marked preset. submitWord treats non-preset
			// entries as extra words.
			spec.preset = true;
			this.wordIndex.put(spec.text, spec);
		}
		int available = this.wordIndex.size();
		int removeCount;
		// Unless bit 22 is set, the word count is capped at maxWords. For example, 12 words with
		// maxWords 9 removes 3 and leaves 9 available.
		if (!WordStacksGame.isBitSet(22) && levelConfig.maxWords > 0)
		{
			removeCount = MathUtil.maxInt(available - levelConfig.maxWords, 0);
			if (removeCount > 0)
				available -= removeCount;
		}
		else
			removeCount = 0;
		int maxColumns = 10;
		// Depending on the hint mode, drop some extra words from larger levels
		if (hintMode == 0 && available > 7)
			removeCount++;
		else if (hintMode == -1)
		{
			// Removes up to 3 more words, and odd level states lose one extra at 9, 7 and 5 words.
			// For example, 9 words at an odd state removes 3 and leaves 6.
			if (available >= 10)
				removeCount += 3;
			else if (available == 9)
			{
				if (levelConfig.state % 2 == 1)
					removeCount += 3;
				else
					removeCount += 2;
			}
			else if (available == 8)
				removeCount += 2;
			else if (available == 7)
			{
				if (levelConfig.state % 2 == 1)
					removeCount += 2;
				else
					removeCount++;
			}
			else if (available == 6)
				removeCount++;
			else if (available == 5 && levelConfig.state % 2 == 1)
				removeCount++;
		}
		if (removeCount > 0)
		{
			// Draws random keys from a bag so that the removed words differ between runs. The
			// do-while runs exactly removeCount times because removeCount is known to be positive
			// here.
			RandomBag bag = new RandomBag().fill(this.wordIndex.getKeys(false));
			do
			{
				this.wordIndex.remove(bag.draw());
			} while (--removeCount > 0);
		}
		this.words = this.wordIndex.toArray(0);
		this.wordCount = Utils.arrayLength(this.words);
		WordSpec[] wordList = words;
		int wordPos = 0;
		int index = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			word.index = index;
			index++;
		}
		// Only unrestored pack or generated levels connect to stored progress. In every other case
		// progress stays null, and the save and saveX methods do nothing.
		if (!restored && (levelConfig.group != null || levelConfig.generated))
		{
			if (levelConfig.generated)
			{
				daily = true;
				progress = WordStacksGame.getProgress().dailyProgress;
				WordStacksGame.getProgress().selectDay(levelConfig.world, levelConfig.stage, levelConfig.round);
			}
			else
				progress = WordStacksGame.getProgress().getLevelProgress();
			// When load succeeds, restoreProgress decides whether the save is used. Any failure
			// resets progress so that the board is generated fresh below.
			if (progress.needsReset())
				progress.reset();
			if (progress.load(getLevel()))
				this.restoredFromSave = restoreProgress();
			if (!this.restoredFromSave)
				progress.reset();
			String levelState;
			String levelCode;
			String levelId;
			String levelPath;
			String levelLabel;
			if (daily)
			{
				levelState = "";
				// Stage and round are zero-padded and the difficulty is appended with no
				// separator. Stage 3, round 4 and difficulty 2 give "03-042". Together with world
				// 1, the id is 10000+300+40+2 = 10342.
				levelPath = new StringBuilder().append(Utils.pick(levelConfig.stage < 10, "0" + String.valueOf(levelConfig.stage), String.valueOf(levelConfig.stage)))
					.append("-").append(Utils.pick(levelConfig.round < 10, "0" + String.valueOf(levelConfig.round), String.valueOf(levelConfig.round)))
					.append(String.valueOf(levelConfig.difficulty)).toString();
				levelCode = "DAILY " + levelPath;
				levelId = String.valueOf(levelConfig.world * 10000 + levelConfig.stage * 100 + levelConfig.round * 10 + levelConfig.difficulty);
				levelLabel = levelCode;
			}
			else
			{
				// Pack, group and 1-based level number are each padded to two digits, so pack 2,
				// group 5, index 0 gives "02-05-01". levelPath instead uses pack order and the
				// group's catalog position relative to the pack's first section.
				levelState = String.valueOf(levelConfig.state);
				int packNumber = levelConfig.group.pack.number;
				int groupIndex = levelConfig.group.groupIndex;
				int levelNumber = levelConfig.index + 1;
				levelCode = new StringBuilder().append(Utils.pick(packNumber < 10, "0" + String.valueOf(packNumber), String.valueOf(packNumber))).append("-")
					.append(Utils.pick(groupIndex < 10, "0" + String.valueOf(groupIndex), String.valueOf(groupIndex))).append("-")
					.append(Utils.pick(levelNumber < 10, "0" + String.valueOf(levelNumber), String.valueOf(levelNumber))).toString();
				levelLabel = levelConfig.group.pack.name + " " + levelConfig.group.displayName + " " + String.valueOf(levelNumber);
				levelId = String.valueOf(levelConfig.getLevelId());
				int packOrder = levelConfig.group.pack.order + 1;
				int groupPosition = levelConfig.group.catalogIndex + 1;
				LevelSet section = levelConfig.group.pack.getSection(0);
				if (section != null)
					groupPosition -= section.catalogIndex;
				levelPath = new StringBuilder().append(Utils.pick(packOrder < 10, "0" + String.valueOf(packOrder), String.valueOf(packOrder))).append("-")
					.append(Utils.pick(groupPosition < 10, "0" + String.valueOf(groupPosition), String.valueOf(groupPosition))).append("-")
					.append(Utils.pick(levelNumber < 10, "0" + String.valueOf(levelNumber), String.valueOf(levelNumber))).toString();
			}
			// Five comma-separated fields. For daily levels the first field is empty. The same key
			// is sent again with each pause event.
			this.analyticsKey = levelState + "," + levelCode + "," + levelLabel + "," + levelId + "," + levelPath;
			EntityCommands.dispatchThree(10007, Event.of(this.analyticsKey), null, null);
		}
		if (!this.restoredFromSave)
		{
			if (progress != null)
				progress.reset();
			// The global seed is saved so that sandbox or daily levels can generate from the
			// level's own seed. It is restored after generation so later random draws are not
			// affected.
			int savedSeed = RandomUtil.seed;
			if (sandbox || daily)
				getLevel().seedRandom();
			int longest;
			if (Utils.arrayLength(this.words) > 0)
			{
				WordSpec[] wordList2 = this.words;
				int wordPos2 = 0;
				int total = 0;
				longest = 0;
				while (wordPos2 < Utils.arrayLength(wordList2))
				{
					WordSpec word = wordList2[wordPos2];
					wordPos2++;
					total += word.length;
					if (word.length > longest)
						longest = word.length;
				}
				int average = total / Utils.arrayLength(this.words);
			}
			else
				longest = 0;
			int columns;
			int rows;
			if (levelConfig.group != null)
			{
				columns = levelConfig.group.columns;
				rows = levelConfig.group.rows;
			}
			else
			{
				WordSpec[] wordList2 = this.words;
				int wordPos2 = 0;
				int total = 0;
				while (wordPos2 < Utils.arrayLength(wordList2))
				{
					WordSpec word = wordList2[wordPos2];
					wordPos2++;
					total += word.length;
				}
				// Without a group the board is sized from the total letter count. A total of 30
				// gives a root of about 5.48, so 5 columns and 6 rows.
				float root = (float) Math.sqrt((float) total);
				columns = (int) root;
				rows = (int) (root * 1.25F);
			}
			// Adds rows for long words and large word sets. Longest 6, 6 rows and 6 words give
			// 6-6+3-2 = 1, so 7 rows. Rows are capped at 15, and columns are raised to at least
			// longest+1 and capped at maxColumns.
			int extra = longest - rows + Utils.arrayLength(this.words) / 2 - 2;
			if (extra > 0)
				rows += extra;
			if (rows > 15)
				rows = 15;
			int minColumns = longest + 1;
			if (columns < minColumns)
				columns = minColumns;
			int width = columns <= 10 ? columns : maxColumns;
			scorer.placeTile(null, width - 1, rows - 1);
			// Passing restart true allows generateBoard to widen the board if placement keeps
			// failing.
			generateBoard(true, true);
			RandomUtil.seed = savedSeed;
		}
		// Runs on both paths. dirty is cleared so that the direct saveState that follows is the
		// only initial write.
		applyModifiers();
		dirty = false;
		saveState();
		lastTick = Browser.getCount();
		return this;
	}

	public final WordBoard getView()
	{
		return view;
	}

	public final int setView(WordBoard view)
	{
		this.view = view;
		return 0;
	}

	public final TileTray getListener()
	{
		return listener;
	}

	public final int setListener(TileTray listener)
	{
		this.listener = listener;
		return 0;
	}

	public final Dictionary getInvalidWords()
	{
		return invalidWords;
	}

	public final int markDirty()
	{
		dirty = true;
		return 0;
	}

	public final int saveTimeSpent(int seconds)
	{
		if (progress != null)
			progress.setGameType(seconds, levelConfig);
		return 0;
	}

	/**
	 * Adds whole elapsed units only. A gap of 2500 adds 2, and the remainder is dropped because
	 * lastTick is reset on every call. The total is capped at 600, and the time is always saved.
	 */
	public final int updateElapsed()
	{
		if (lastTick != 0)
		{
			int delta = (Browser.getCount() - lastTick) / 1000;
			if (delta > 0)
			{
				elapsedSeconds += delta;
				if (elapsedSeconds > 600)
					elapsedSeconds = 600;
			}
		}
		lastTick = Browser.getCount();
		saveTimeSpent(elapsedSeconds);
		return 0;
	}

	/**
	 * Acts only on a change. Pausing first folds in the running time. For tracked, unrestored
	 * levels it also sends event 10004 with the key, the seconds and the shuffle count.
	 */
	public final int setPaused(boolean value)
	{
		if (value == paused)
			return 0;
		paused = value;
		if (paused)
			updateElapsed();
		if (paused && (levelConfig.group != null || levelConfig.generated) && !restored)
			EntityCommands.dispatchThree(10004, Event.of(analyticsKey), Event.of(elapsedSeconds), Event.of(shuffleCount));
		return 0;
	}

	public final boolean isPaused()
	{
		return paused;
	}

	public final int onTick(float delta)
	{
		if (isPaused())
			return 0;
		return 0;
	}

	/**
	 * With flag 8, an extra or repeated word starts a hint on each selected tile and records each
	 * tile's owner in markedTiles. It clears the tile's pending state when the owner has one, and
	 * then empties the selection. A word that is both extra and already found also plays the word
	 * sound. Flags 4 and 16 act only after a new level word.
	 */
	public final int refreshSelection(String word, boolean extraWord, boolean alreadyFound)
	{
		if ((extraWord || alreadyFound) && hasFlag(8))
		{
			ChoiceList selectedTiles = view.getSelectedTiles();
			markedTiles.clear();
			LetterTileIterator iterator = selectedTiles.createHandle();
			while (iterator.hasNext())
			{
				LetterTile tile = iterator.next();
				view.beginTileHint(tile);
				markedTiles.push(tile.getOwner());
				if (tile.getOwner().pending)
					tile.clearPending();
			}
			if (extraWord && alreadyFound)
				GameController.playWordSound(view.getSelectedTiles(), true);
			if (view != null)
				view.clearSelectedTiles();
		}
		if (hasFlag(4) && !extraWord && !alreadyFound && listener != null)
			listener.resetTiles();
		if (hasFlag(16) && !extraWord && !alreadyFound)
			updateLockBits();
		return 0;
	}

	public final int saveWord(String word)
	{
		if (progress != null)
			progress.setWordPack(word, levelConfig);
		return 0;
	}

	public final int saveScore(int score)
	{
		if (progress != null)
			progress.setBonusCount(score, levelConfig);
		return 0;
	}

	/**
	 * Returns true only for a newly found level word. Event 10009 codes are 1 for a new level word
	 * and 2 for a repeated preset word. Code 3 is a new extra word, 4 a repeated extra or
	 * non-preset word, and 6 a rejected guess.
	 */
	public final boolean submitWord(String word, float time)
	{
		if (paused)
			return false;
		if (requiredPrefix.length() != 0 && word.compareTo(requiredPrefix) != 0)
		{
			if (view != null)
				view.resetWordPath(0.0F, 0.0F);
			return false;
		}
		// Time is folded in before judging, so that the completion pause below sees up-to-date
		// seconds.
		updateElapsed();
		WordSpec spec = wordIndex.find(word);
		if (spec != null)
		{
			if (spec.found)
			{
				view.pulseSelectedTiles();
				if (spec.preset)
				{
					EntityCommands.dispatchThree(10009, Event.of(2), Event.of(word), Event.of(time));
					refreshSelection(word, false, true);
					if (view != null)
						view.resetWordPath(0.3F, 0.4F);
				}
				else
				{
					EntityCommands.dispatchThree(10009, Event.of(4), Event.of(word), Event.of(time));
					refreshSelection(word, true, true);
					if (view != null)
						view.resetWordPath(0.3F, 0.4F);
				}
				return false;
			}
			spec.found = true;
			saveWord(word);
			if (TournamentManager.getPlayFlag() != 0)
			{
				WordStacksGame.addStat(57, 1);
				GameController.getSfxPlayer().addPoints(1);
			}
			solvedCount++;
			if (listener != null)
				listener.getTileValue(spec, view.getSelectedTiles());
			scorer.applyModifiers();
			scorer.checkBonus();
			if (view != null)
				view.layoutTiles(0.5F, 2);
			// Finding the last word pauses the session, which stops the timer and sends the pause
			// event.
			setPaused(solvedCount >= wordCount);
			EntityCommands.dispatchThree(10009, Event.of(1), Event.of(word), Event.of(time));
			dirty = true;
			refreshSelection(word, false, false);
			return true;
		}
		// Dictionary words count only when bit 12 is set, the word has 3 to 10 characters,
		// WordTrie matches it and scoring is not blocked.
		if (WordStacksGame.isBitSet(12) && word.length() > 2 && word.length() <= 10 && WordTrie.matchWord(word) != 0 && !blocked)
		{
			if (invalidWords.contains(word))
			{
				if (view != null && !daily)
					view.pulseSelectedTiles();
				EntityCommands.dispatchThree(10009, Event.of(4), Event.of(word), Event.of(time));
				refreshSelection(word, true, true);
				if (view != null)
					view.resetWordPath(0.3F, 0.4F);
			}
			else
			{
				invalidWords.put(word, true);
				saveWord(word);
				if (TournamentManager.getPlayFlag() != 0 && TournamentManager.getSyncState() == 1)
				{
					WordStacksGame.addStat(57, 1);
					GameController.getSfxPlayer().addPoints(1);
				}
				GameController.playWordSound(view.getSelectedTiles(), false);
				// Only extra words whose first character code is 97 raise bonusCount.
				if (WordStacksGame.getFirstChar(word) == 97)
				{
					bonusCount++;
					saveScore(bonusCount);
				}
				EntityCommands.dispatchThree(10009, Event.of(3), Event.of(word), Event.of(time));
				dirty = true;
				refreshSelection(word, true, false);
				if (view != null)
					view.resetWordPath(0.3F, 0.5F);
			}
			return false;
		}
		view.shakeSelectedTiles();
		EntityCommands.dispatchThree(10009, Event.of(6), Event.of(word), Event.of(time));
		if (view != null)
			view.resetWordPath(0.3F, 0.33F);
		return false;
	}

	public final int setNoScoring(boolean value)
	{
		blocked = value;
		return 0;
	}

	public final int setRequiredPrefix(String prefix)
	{
		requiredPrefix = prefix;
		return 0;
	}

	/**
	 * Shifts elapsedSeconds by delta, flooring the result at 0. The first updateElapsed folds in
	 * running time before the shift, and the second saves the new value.
	 */
	public final int addScore(int delta)
	{
		updateElapsed();
		elapsedSeconds += delta;
		if (elapsedSeconds < 0)
			elapsedSeconds = 0;
		updateElapsed();
		return 0;
	}

	public final int resetTimer()
	{
		lastTick = Browser.getCount();
		return 0;
	}

	public final boolean isRestored()
	{
		return restored;
	}

	public final String getAnalyticsKey()
	{
		return analyticsKey;
	}

	public final TileList buildLetterSet()
	{
		return scorer.settleTiles(wordIndex, invalidWords);
	}

	public final TileList getMarkedTiles()
	{
		return markedTiles;
	}

	/**
	 * Returns a tile path for the first unfound, required, on-board word that searchWord can match
	 * with the given hint. Returns null when none matches. The order follows wordIndex.values().
	 */
	public final TileList findHint(TileList hint)
	{
		TileRowIterator2 iterator = wordIndex.values().iterator();
		while (iterator.hasNext())
		{
			WordSpec word = iterator.next();
			if (!word.found && word.isOnBoard() && word.required)
			{
				TileList candidate = new TileList().self();
				if (scorer.searchWord(word, candidate, hint))
					return candidate;
			}
		}
		return null;
	}

	public final int update(float delta)
	{
		onTick(delta);
		if (dirty)
		{
			dirty = false;
			saveState();
		}
		return 0;
	}

	/**
	 * Only required words matter, so an empty word list counts as solved.
	 */
	public final boolean isSolved()
	{
		WordSpec[] wordList = words;
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			if (!word.found && word.required)
				return false;
		}
		return true;
	}

	public final int saveBombCount(int count)
	{
		if (progress != null)
			progress.setBombCount(count, levelConfig);
		return 0;
	}

	public final int saveBestTime(int time)
	{
		if (progress != null)
			progress.setBestTime(time, levelConfig);
		return 0;
	}

	public final int saveHintCount(int count)
	{
		if (progress != null)
			progress.setHintCount(count, levelConfig);
		return 0;
	}

	public final int saveShuffleCount(int count)
	{
		if (progress != null)
			progress.setShuffleCount(count, levelConfig);
		return 0;
	}

	/**
	 * Returns 1 when at most limit words remain. For example, wordCount 10, limit 2 and solved 8
	 * give 1.
	 */
	public final int hasRemaining(int limit)
	{
		return solvedCount >= wordCount - limit ? 1 : 0;
	}

	public final int checkBonus()
	{
		// Record the time once each of shuffle, hint and bomb has been used exactly once
		if (shuffleCount == 1 && hintCount == 1 && bombCount == 1)
		{
			// Runs again each time any counter changes while all three are still 1.
			updateElapsed();
			bestTime = elapsedSeconds;
			saveBestTime(bestTime);
		}
		return 0;
	}

	public final int useBomb()
	{
		bombCount++;
		saveBombCount(bombCount);
		checkBonus();
		return 0;
	}

	/**
	 * Regenerates without widening and with the containsWord test kept until the first retry, and
	 * counts the regeneration as a bomb use.
	 */
	public final int shuffleBoard()
	{
		generateBoard(false, false);
		useBomb();
		if (view != null)
			view.layoutTiles(0.5F, 3);
		return 0;
	}

	/**
	 * Selects one more tile of an unfound required word and returns true when a tile is selected.
	 * The first pass extends a partly selected word by a random unselected tile next to a selected
	 * one in word order. With C-A-T and A selected, C and T are candidates. If no word qualifies,
	 * the second pass selects an unselected tile of the first matchable word. Without bit 13 this
	 * is its first unselected tile.
	 */
	public final boolean findValidWord()
	{
		TileList letters = new TileList().self();
		WordSpec[] wordList = words;
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			if (!word.found)
			{
				letters.clear();
				if (word.required && scorer.searchWord(word, letters, null))
				{
					TileList result = new TileList().self();
					TileIterator iterator = letters.createView();
					while (true)
					{
						int ok;
						if (iterator.hasNext())
						{
							// Skips unselected tiles until one selected tile is seen. If none is
							// seen, ok stays 0 and this word is left to the second pass.
							if (!iterator.next().isSelected())
								continue;
							ok = 1;
						}
						else
							ok = 0;
						if (ok != 0)
						{
							int last = letters.getSize() - 1;
							for (int pos = 0; pos <= last; pos++)
							{
								Tile tile = letters.get(pos);
								if (!tile.isSelected() && (pos > 0 && letters.get(pos - 1).isSelected() || pos < last && letters.get(pos + 1).isSelected()))
									result.push(tile);
							}
							if (result.getSize() > 0)
							{
								result.removeRandom().setSelected(true);
								dirty = true;
								return true;
							}
						}
						break;
					}
				}
			}
		}
		WordSpec[] wordList2 = words;
		int wordPos2 = 0;
		while (wordPos2 < Utils.arrayLength(wordList2))
		{
			WordSpec word = wordList2[wordPos2];
			wordPos2++;
			if (!word.found)
			{
				letters.clear();
				if (word.required && scorer.searchWord(word, letters, null))
				{
					TileList result = new TileList().self();
					TileIterator iterator = letters.createView();
					while (iterator.hasNext())
					{
						Tile tile = iterator.next();
						if (tile.isSelected())
							continue;
						result.push(tile);
						if (!WordStacksGame.isBitSet(13))
							break;
					}
					if (result.getSize() > 0)
					{
						result.removeRandom().setSelected(true);
						dirty = true;
						return true;
					}
					// Stops at the first matchable word even when all of its tiles are already
					// selected.
					return false;
				}
			}
		}
		return false;
	}

	public final int useHint()
	{
		hintCount++;
		saveHintCount(hintCount);
		checkBonus();
		return 0;
	}

	/**
	 * Spends a budget of one hint step. With bit 14, a letter is added to a word that already has
	 * some fill, then to a random required word, then to any unhinted word. A word whose fill
	 * reaches its tile count becomes hinted. Without bit 14, one random unfound required word is
	 * marked hinted, otherwise any unhinted word. The listener rearranges the tiles only when
	 * something changed.
	 */
	public final boolean spreadLetters()
	{
		if (WordStacksGame.isBitSet(14))
		{
			WordSpecList first = new WordSpecList().init();
			WordSpecList second = new WordSpecList().init();
			WordSpec[] wordList = words;
			int wordPos = 0;
			while (wordPos < Utils.arrayLength(wordList))
			{
				WordSpec word = wordList[wordPos];
				wordPos++;
				if (!word.found && !word.hinted)
				{
					if (word.fill != 0)
						first.push(word);
					else if (word.required)
						second.push(word);
				}
			}
			int budget = 1;
			boolean changed = false;
			while (first.hasItems() && budget > 0)
			{
				WordSpec word = first.pop();
				while (budget > 0)
				{
					word.fill++;
					budget--;
					if (word.fill == word.tiles.getSize())
					{
						word.hinted = true;
						changed = true;
						break;
					}
					changed = true;
				}
			}
			while (second.hasItems() && budget > 0)
			{
				WordSpec word = second.removeRandom();
				while (budget > 0)
				{
					word.fill++;
					budget--;
					if (word.fill == word.tiles.getSize())
					{
						word.hinted = true;
						changed = true;
						break;
					}
					changed = true;
				}
			}
			if (budget > 0)
			{
				WordSpec[] wordList2 = words;
				int wordPos2 = 0;
				while (wordPos2 < Utils.arrayLength(wordList2))
				{
					WordSpec word = wordList2[wordPos2];
					wordPos2++;
					if (!word.found && !word.hinted)
						second.push(word);
				}
				while (second.hasItems() && budget > 0)
				{
					WordSpec word = second.removeRandom();
					while (budget > 0)
					{
						word.fill++;
						budget--;
						if (word.fill == word.tiles.getSize())
						{
							word.hinted = true;
							changed = true;
							break;
						}
						changed = true;
					}
				}
			}
			if (changed)
			{
				if (listener != null)
					listener.arrangeTiles(false);
				dirty = true;
			}
			return changed;
		}
		WordSpecList open = new WordSpecList().init();
		WordSpec[] wordList = words;
		int wordPos = 0;
		while (wordPos < Utils.arrayLength(wordList))
		{
			WordSpec word = wordList[wordPos];
			wordPos++;
			if (!word.found && !word.hinted && word.required)
				open.push(word);
		}
		int budget = 1;
		boolean changed = false;
		while (open.hasItems() && budget > 0)
		{
			open.removeRandom().hinted = true;
			budget--;
			changed = true;
		}
		if (budget > 0)
		{
			WordSpec[] wordList2 = words;
			int wordPos2 = 0;
			while (wordPos2 < Utils.arrayLength(wordList2))
			{
				WordSpec word = wordList2[wordPos2];
				wordPos2++;
				if (!word.found && !word.hinted)
					open.push(word);
			}
			while (open.hasItems() && budget > 0)
			{
				open.removeRandom().hinted = true;
				budget--;
				changed = true;
			}
		}
		if (changed)
		{
			if (listener != null)
				listener.arrangeTiles(true);
			dirty = true;
		}
		return changed;
	}

	public final int useShuffle()
	{
		shuffleCount++;
		saveShuffleCount(shuffleCount);
		checkBonus();
		return 0;
	}

	public final int getTimeSpent()
	{
		return elapsedSeconds;
	}

	public final int getShuffleCount()
	{
		return shuffleCount;
	}

	public final int getHintCount()
	{
		return hintCount;
	}

	public final int getBombCount()
	{
		return bombCount;
	}

	public final int getBestTime()
	{
		return bestTime;
	}

	public final int getSolvedCount()
	{
		return solvedCount;
	}

	public final int getFirstBonus()
	{
		return firstBonus;
	}

	public final int getSecondBonus()
	{
		return secondBonus;
	}

	public final int getThirdBonus()
	{
		return thirdBonus;
	}

	public final int getFourthBonus()
	{
		return fourthBonus;
	}

	public final int getBonusCount()
	{
		return bonusCount;
	}

	/**
	 * True when exactly one word remains. For example, wordCount 8 and solvedCount 7 give true.
	 */
	public final boolean isOneLeft()
	{
		return solvedCount == wordCount - 1;
	}

	public final int addSecondBonus()
	{
		secondBonus++;
		return 0;
	}

	public final int addFirstBonus()
	{
		firstBonus++;
		return 0;
	}

	public final int addThirdBonus()
	{
		thirdBonus++;
		return 0;
	}

	public final boolean hasSolved()
	{
		return solvedCount > 0;
	}

	public final WordFilter getWordIndex()
	{
		return wordIndex;
	}
}
