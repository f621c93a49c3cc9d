/*
 * Builds one puzzle level through a small state machine held in static fields. start stores the
 * parameters and enters state 1, which creates a fresh level; waitForLevel then moves to state 2,
 * where placeCandidates makes a weighted random pick of a candidate. State 3 builds the level from
 * a weighted draw of that candidate's words and ends in state 5 (ready) or 4 (failed). takeLevel
 * hands the level out in state 5 or 6 and marks it 6. wordBank, scoreBoard and wordList are
 * scratch buffers shared by both draws and cleared after each one.
 */
package com.solvelix.wordstacks;

class LevelController2 {
	/**
	 * 0 initial, 1 fresh level, 2 candidate pick, 3 build, 4 failed, 5 ready, 6 taken.
	 */
	static int state = 0;
	/**
	 * Set to targetSize + 2 by start; it is both the minimum candidate score and the number of
	 * words drawn.
	 */
	static int minSize = 0;
	static String log;
	static LetterSet levelParams = null;
	static LevelGroup context;
	static LevelCandidateList wordBank;
	static IntList2 scoreBoard;
	static ReusableView wordList;
	static LevelCandidate sourceLevel = null;
	static PuzzleLevel currentLevel = null;

	public static int appendLog(String str) {
		if (str.length() != 0) {
			// Lines are joined with a newline and empty strings are ignored; log must be non-null,
			// which clearLog in state 1 ensures.
			log = log.length() != 0 ? log + "\n" + str : str;
		}
		return 0;
	}

	public static int clearLog() {
		log = "";
		return 0;
	}

	public static int placeCandidates() {
		LevelCandidateCursor cursor = CategoryRepository.getCache().init();
		int total = 0;
		while (cursor.hasNext()) {
			LevelCandidate item = cursor.next();
			int count = item.owner.getScore();
			// Candidates scoring below minSize, or already contained in levelParams, are skipped.
			if (count >= minSize && !levelParams.contains(item)) {
				int kind = item.kind;
				int weight = 0;
				// Example with minSize 5 and count 7: kind 0 gives 2*4+20=28, kind 1 gives
				// 3*2+1=7, kind 2 gives 2*2+1=5 and any other kind gives 2+1=3; since count >=
				// minSize, every weight is at least 1.
				if (kind == 0) {
					weight = (count - minSize) * 4 + 20;
				} else {
					if (kind == 1) {
						weight = 3 * (count - minSize);
					} else if (kind == 2) {
						weight = 2 * (count - minSize);
					} else {
						weight = 1 * (count - minSize);
					}
					weight += 1;
				}
				if (weight > 0) {
					total += weight;
					scoreBoard.add(weight);
					wordBank.push(item);
				}
			}
		}
		// Weighted random pick among the collected candidates
		int chosenPoints = (int) RandomUtil.randomUpTo(total);
		// Pops from the end and subtracts weights until the draw is used up; the last item popped
		// becomes sourceLevel. Example: weights 28, 7, 5 (total 40) and a draw of 10: 10-5=5
		// continues, 5-7=-2 stops, so the weight-7 candidate wins.
		do {
			sourceLevel = wordBank.pop();
			chosenPoints -= scoreBoard.pop();
		} while (chosenPoints > 0 && !scoreBoard.isEmpty());
		wordBank.clear();
		scoreBoard.clear();
		return 0;
	}

	public static int buildLevel() {
		currentLevel.reset();
		PooledIterator iterator = sourceLevel.owner.getWords();
		int total = 0;
		while (iterator.hasNext()) {
			Token token = iterator.next();
			String word = token.getText();
			int len = token.getLength();
			// Shorter words score more: with kind 6, a length-4 word gets 2*2+1=5 points, and any
			// word of length >= kind gets 1.
			int points = 2 * (sourceLevel.kind - len);
			if (points < 0) {
				points = 0;
			}
			points += 1;
			wordList.add(word);
			scoreBoard.add(points);
			total += points;
		}
		// Weighted random pick of words, each taken at most once
		for (int i = minSize; i > 0; --i) {
			int chosenPoints = (int) RandomUtil.randomUpTo(total);
			int idx = scoreBoard.size();
			String chosenWord;
			do {
				--idx;
				chosenWord = wordList.get(idx);
				chosenPoints -= scoreBoard.get(idx);
			} while (chosenPoints > 0 && idx != 0);
			total -= scoreBoard.get(idx);
			scoreBoard.removeAt(idx);
			wordList.removeAt(idx);
			currentLevel.words.addWord(chosenWord);
		}
		PuzzleLevel level = currentLevel;
		level.clue = sourceLevel.text;
		level.rampDelta = level.words.getSize() - 2;
		scoreBoard.clear();
		wordList.clear();
		return 0;
	}

	public static PuzzleLevel takeLevel() {
		// States 5 and 6 both return the level and mark it playing; any other state returns null.
		if (state == 5) {
			setState(6);
			currentLevel.setPlaying(true);
			return currentLevel;
		}
		if (state == 6) {
			setState(6);
			currentLevel.setPlaying(true);
			return currentLevel;
		}
		return null;
	}

	public static String getLog() {
		return log;
	}

	public static int initializeSubsystems() {
		if (wordBank == null) {
			LevelCandidateList list = new LevelCandidateList();
			list.self();
			wordBank = list;
			list.setUnordered(true);
		}
		if (scoreBoard == null) {
			IntList2 palette = new IntList2();
			palette.self();
			scoreBoard = palette;
			palette.setEnabled(true);
		}
		if (wordList == null) {
			ReusableView view = new ReusableView();
			view.resetSelf();
			wordList = view;
			view.setEnabled(true);
		}
		return 0;
	}

	public static int start(LevelGroup context, LetterSet params, int targetSize) {
		// For example, targetSize 3 gives minSize 5.
		minSize = targetSize + 2;
		levelParams = params;
		LevelController2.context = context;
		initializeSubsystems();
		setState(1);
		return 0;
	}

	public static int setState(int newState) {
		int oldState = state;
		// Re-entering the current state does nothing, so calling setState(1) while already in 1
		// does not create another level.
		if (oldState == newState) {
			return 0;
		}
		state = newState;
		if (newState == 1) {
			clearLog();
			PuzzleLevel level = currentLevel;
			// The previous level is cleared unless it had been handed out (state 6).
			if (level != null && oldState != 6) {
				level.clearAndReset();
			}
			PuzzleLevel newLevel = new PuzzleLevel();
			newLevel.setup("", context, false);
			currentLevel = newLevel;
		} else if (newState == 2) {
			// States 2 and 3 run synchronously and chain, so one setState(2) ends in state 4 or 5.
			placeCandidates();
			if (sourceLevel != null) {
				setState(3);
				return 0;
			}
			setState(4);
			return 0;
		} else if (newState == 3) {
			buildLevel();
			if (currentLevel.words.getSize() > 0) {
				appendLog("... New level created");
				setState(5);
			} else {
				appendLog("... failed level creation");
				setState(4);
			}
			return 0;
		}
		return 0;
	}

	public static boolean waitForLevel() {
		// Keeps looping until SessionState's count passes start + 10; returns true once state is
		// 4, 5 or 6, and false if the count runs out in any other state.
		int timeout = SessionState.getCount() + 10;
		do {
			if (state == 1) {
				setState(2);
			} else if (state == 5 || state == 4 || state == 6) {
				return true;
			}
		} while (SessionState.getCount() <= timeout);
		return false;
	}
}
