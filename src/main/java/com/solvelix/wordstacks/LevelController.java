/*
 * Runs one word-puzzle level: loadLevel turns the level's word list into TileRow entries held in
 * wordGrid and tiles, then either restores progress from a PuzzleState2 slot or builds a fresh
 * TileGrid layout. It then applies the mode flags and saves once. During play, submitWord checks
 * each traced word against the puzzle rows and the bonus word bank, updates found marks and
 * counters, and dispatches an event with code 10009 describing the outcome. Most changes only set
 * needsRefresh, and the next onTick writes the whole state to the store. Play time accrues from
 * SessionState counts and is pushed to the store on each accrual, while revealTiles and
 * findHintWord change tile visibility for hints.
 */
package com.solvelix.wordstacks;

/**
 * Holds the state of a single level; tiles starts empty and levelInfo starts null, so loadLevel
 * has to run before the gameplay methods that read them.
 */
class LevelController
{
  PuzzleScreen host = null;
  PuzzleLevel levelInfo = null;
  boolean isPractice = false;
  boolean hasUi = false;
  /**
   * Bit mask of mode options; hasFlag needs every bit of its mask set, and the code tests bits 2,
   * 4, 8 and 16 here.
   */
  int flags = 0;
  /**
   * Passed to TileGrid.selectMoveQueue; loadLevel sets it to 1, and any value of 0 or more makes
   * generateLayout place half of the rows first through a priority queue.
   */
  int selectionMode = 0;
  WordFilter wordGrid;
  /**
   * Rows come from wordGrid's values, and loadLevel numbers each row's index by its position in
   * this array; tileCount is the array length.
   */
  TileRow[] tiles;
  int tileCount;
  boolean isDailyPuzzle;
  /**
   * Stays null in practice mode and for levels with neither a group nor the active flag, and every
   * report method skips the store write in that case.
   */
  PuzzleState2 progressStore;
  /**
   * Number of puzzle rows marked found, compared against tileCount by the end-of-level checks.
   */
  int solvedCount;
  /**
   * Bonus words accepted outside the puzzle, plus extra words restored from the saved word pile.
   */
  LengthComparator wordBank;
  /**
   * Seconds of play; accrueTime caps it at 600 whenever it adds elapsed time.
   */
  int playTime;
  int comboCount;
  int wordCount;
  int hintCount;
  /**
   * Copy of playTime taken by checkAchievements, stored through reportScore.
   */
  int scoreSnapshot;
  int streak;
  TileGrid layout;
  boolean restoredFromSave;
  /**
   * Five comma-joined fields built by loadLevel: level number, code, label, level id and short
   * code.
   */
  String puzzleKey;
  /**
   * Set after any change worth saving; onTick clears it and calls saveProgress, so several changes
   * in one frame lead to one write.
   */
  boolean needsRefresh;
  /**
   * Bits 1, 2, 4 and 8 set by updateTileFlags from the open ends of unfound active rows.
   */
  int tileFlagMask;
  LayoutGroup listener;
  /**
   * SessionState count at the last accrual; while it is 0, accrueTime adds nothing and only sets
   * the baseline.
   */
  int lastTickTime;
  WordBoard2 view;
  /**
   * Becomes true once solvedCount reaches tileCount, and submitWord rejects every word while it is
   * set.
   */
  boolean paused;
  /**
   * When non-empty, submitWord accepts only this exact word.
   */
  String lockedWord;
  Line selection;
  boolean hintsDisabled;
  int findCount;
  int extraCount;
  int errorCount;
  int pendingCount;

  /**
   * Only builds empty containers and zero counters, so loops over tiles do nothing until loadLevel
   * fills them.
   */
  LevelController()
  {
    WordFilter filter = new WordFilter();
    filter.init();
    this.wordGrid = filter;
    this.tiles = new TileRow[0];
    this.tileCount = 0;
    this.isDailyPuzzle = false;
    this.progressStore = null;
    this.solvedCount = 0;
    LengthComparator bank = new LengthComparator();
    bank.reinit();
    this.wordBank = bank;
    this.playTime = 0;
    this.comboCount = 0;
    this.wordCount = 0;
    this.hintCount = 0;
    this.scoreSnapshot = 0;
    this.streak = 0;
    TileGrid board = new TileGrid();
    board.self();
    this.layout = board;
    this.restoredFromSave = false;
    this.puzzleKey = "";
    this.needsRefresh = false;
    this.tileFlagMask = 0;
    this.listener = null;
    this.lastTickTime = 0;
    this.view = null;
    this.paused = false;
    this.lockedWord = "";
    Line line = new Line();
    line.init();
    this.selection = line;
    this.hintsDisabled = false;
    this.findCount = 0;
    this.extraCount = 0;
    this.errorCount = 0;
    this.pendingCount = 0;
  }

  /**
   * Rebuilds the grid size and row positions from the store's game data. Width and height default
   * to 6 and 10, which saveProgress leaves out, and the grid receives width-1 and height-1. With
   * no game data, the grid is set to the same 5 and 9 defaults and no row is loaded. With no
   * store, nothing happens. Always returns 0.
   */
  public final int applySavedLayout() {
    PuzzleState2 store;
    JsonObject data;
    int width;
    int height;
    TileRow row;
    TileRow[] list;
    int ptr;
    store = this.progressStore;
    if (store != null)
    {
      data = store.getGameData();
      if (data == null)
      {
        this.layout.setTile(null, 5, 9);
        return 0;
      }
      // Clears earlier rows before the saved ones are loaded, so no tiles from a previous layout
      // remain.
      this.layout.clearRows();
      width = data.getInt("w", 6);
      height = data.getInt("h", 10);
      this.layout.setTile(null, width - 1, height - 1);

      for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
      {
        row = list[ptr];
        // Each row reads its own entry from the saved data into the shared layout and records
        // whether it was loaded, which restoreFromSave checks afterwards.
        row.load(data, this.layout);
      }
    }
    return 0;
  }

  /**
   * Returns 1 when at most count words remain. For example, tileCount 8, solvedCount 6 and count 2
   * give 6 >= 6, so the result is 1.
   */
  public final int isNearEnd(int count) {
    int cnt1;
    cnt1 = count;
    if (this.solvedCount >= (this.tileCount - cnt1))
    {
      return 1;
    }
    return 0;
  }

  public final boolean isPausedWithUi() {
    if (this.paused)
    {
      if (this.hasUi)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * True when exactly one puzzle word is still unfound.
   */
  public final boolean isOnLastWord() {
    if (this.solvedCount == (this.tileCount - 1))
    {
      return true;
    }
    return false;
  }

  /**
   * Saving is deferred to here, so the store is written at most once per tick however many changes
   * set needsRefresh.
   */
  public final int onTick(float delta) {
    float dt1;
    dt1 = delta;
    this.advanceTimers(dt1);
    if (this.needsRefresh)
    {
      this.needsRefresh = false;
      this.saveProgress();
    }
    return 0;
  }

  public final LengthComparator getWordBank() {
    return this.wordBank;
  }

  public final int getPlayTime() {
    return this.playTime;
  }

  /**
   * Returns true only for a newly found puzzle word. The event type sent with code 10009 encodes
   * the outcome: 1 for a new puzzle word, 2 for a repeated preset word, 4 for any other repeat, 3
   * for a new bonus word and 6 for a rejected word. The delay goes out with each event, and the
   * view's tiles are moved or bounced to match.
   */
  public final boolean submitWord(String word, float delay, boolean skipTile) {
    if (this.paused)
    {
      return false;
    }
    // With a locked word set, any other word snaps the selected tiles back with zero timings and
    // is rejected without an event.
    if (this.lockedWord.length() != 0)
    {
      if (word.compareTo(this.lockedWord) != 0)
      {
        if (this.view != null)
        {
          this.view.moveSelectedTiles(0.0f, 0.0f);
        }
        return false;
      }
    }
    // Accrues elapsed time first, so the stored play time covers everything up to this move.
    this.accrueTime();
    TileRow row = this.wordGrid.findTile(word);
    if (row != null)
    {
      if (row.found)
      {
        this.view.bounceSelectedTiles();
        // A repeat of a preset word sends type 2 and refreshes as (false, true). Other repeats
        // send type 4 with (true, true), which in refreshAfterWord also plays the word sound.
        if (row.preset)
        {
          EntityCommands.dispatchThree(10009, Event.fromInt(2), Event.ofString(word), Event.ofFloat(delay));
          this.refreshAfterWord(word, false, true);
          if (this.view == null)
          {
            return false;
          }
        }
        else
        {
          EntityCommands.dispatchThree(10009, Event.fromInt(4), Event.ofString(word), Event.ofFloat(delay));
          this.refreshAfterWord(word, true, true);
          if (this.view == null)
          {
            return false;
          }
        }
        this.view.moveSelectedTiles(0.3f, 0.4f);
        return false;
      }
      // The row is marked found before the word is reported, so the store's word pile and the
      // found marks agree.
      row.found = true;
      this.reportWord(word);
      // When the billing flag is set and the daily reward is available, setting 57 goes up by one
      // and sound effect 1 plays.
      if (BillingManager.getActiveFlag() != 0)
      {
        if (GameSave.canGetDailyReward())
        {
          GameSave.addToSetting(57, 1);
          GameController.getSfxPlayer().playEffect(1);
        }
      }
      this.solvedCount += 1;
      if (this.listener != null)
      {
        // Hands the found row and the currently selected view tiles to the listener, then the
        // layout removes marked tiles and settles the rest.
        this.listener.childValue(row, this.view.getSelectedTiles(), skipTile);
      }
      this.layout.removeMarked();
      this.layout.settleTiles();
      if (this.view != null)
      {
        this.view.refreshTiles(0.5f, 2);
      }
      // Pauses exactly when the last word is found; setPaused then accrues time and may dispatch
      // the completion event.
      this.setPaused(this.solvedCount >= this.tileCount);
      EntityCommands.dispatchThree(10009, Event.fromInt(1), Event.ofString(word), Event.ofFloat(delay));
      this.needsRefresh = true;
      this.refreshAfterWord(word, false, false);
      return true;
    }
    // Words outside the puzzle may still count as bonus words
    if (GameSave.isFlagBitSet(12))
    {
      if (word.length() > 2)
      {
        if (word.length() <= 10)
        {
          if (WordDictionary.scoreWord(word) != 0)
          {
            if (!this.hintsDisabled)
            {
              // A bonus word already in the bank counts as a repeat: type 4, no new bank entry and
              // no store write.
              if (this.wordBank.contains(word))
              {
                if (this.view != null)
                {
                  if (this.isDailyPuzzle == false)
                  {
                    this.view.bounceSelectedTiles();
                  }
                }
                EntityCommands.dispatchThree(10009, Event.fromInt(4), Event.ofString(word), Event.ofFloat(delay));
                this.refreshAfterWord(word, true, true);
                if (this.view != null)
                {
                  this.view.moveSelectedTiles(0.3f, 0.4f);
                }
                return false;
              }
              // New bonus word: added to the bank and reported to the store like a puzzle word,
              // but solvedCount is not touched.
              this.wordBank.add(word, true);
              this.reportWord(word);
              // Unlike the puzzle-word path, the reward here also requires a nonzero sync state.
              if (BillingManager.getActiveFlag() != 0)
              {
                if (BillingManager.getSyncState() != 0)
                {
                  if (GameSave.canGetDailyReward())
                  {
                    GameSave.addToSetting(57, 1);
                    GameController.getSfxPlayer().playEffect(1);
                  }
                }
              }
              GameController.playWordSound(this.view.getSelectedTiles(), false);
              // A word rank of exactly 97 increments streak, which is stored as the undo count.
              if (GameSave.getWordRank(word) == 97)
              {
                this.reportStreak(this.streak += 1);
              }
              EntityCommands.dispatchThree(10009, Event.fromInt(3), Event.ofString(word), Event.ofFloat(delay));
              this.needsRefresh = true;
              this.refreshAfterWord(word, true, false);
              if (this.view != null)
              {
                this.view.moveSelectedTiles(0.3f, 0.5f);
              }
              return false;
            }
          }
        }
      }
    }
    // Reached for any word that is neither a puzzle word nor an accepted bonus word.
    this.view.wiggleSelectedTiles();
    EntityCommands.dispatchThree(10009, Event.fromInt(6), Event.ofString(word), Event.ofFloat(delay));
    if (this.view != null)
    {
      this.view.moveSelectedTiles(0.3f, 0.33f);
    }
    return false;
  }

  /**
   * Resets the baseline so time before this call is never added to playTime.
   */
  public final int stampTickTime() {
    this.lastTickTime = SessionState.getCount();
    return 0;
  }

  /**
   * Serialises the layout and the remaining words. placeAllWords runs first so each row saves its
   * current position. Width and height are written only when they differ from 6 and 10, which
   * matches the defaults applySavedLayout reads back. Active unfound words are joined with commas,
   * for example "CAT,DOG", and stored as the password. Without a store, the JSON is built and then
   * dropped.
   */
  public final int saveProgress() {
    JsonObject jo1;
    TileRow[] list;
    int pending1;
    String unfound;
    this.layout.placeAllWords(this.tiles);
    jo1 = new JsonObject();
    jo1.reset();
    int width = this.layout.width;
    if (width != 6)
    {
      jo1.putInt("w", width);
    }
    int height = this.layout.height;
    if (height != 10)
    {
      jo1.putInt("h", height);
    }
    list = this.tiles;
    unfound = "";
    for (pending1 = 0; pending1 < Utils.arrayLength(list); pending1 += 1)
    {
      TileRow l1 = list[pending1];
      l1.save(jo1);
      if (l1.active)
      {
        if (!l1.found)
        {
          if (unfound.length() != 0)
          {
            unfound = unfound + ",";
          }
          unfound = unfound + l1.word;
        }
      }
    }
    PuzzleState2 store = this.progressStore;
    if (store != null)
    {
      store.setPassword(unfound, this.levelInfo);
      this.progressStore.setGameData(jo1, this.levelInfo);
    }
    return 0;
  }

  public final int addFlag(int flag) {
    this.flags |= flag;
    return 0;
  }

  /**
   * Only when the combo, word and hint counts are each exactly 1 does it take the current play
   * time as the score snapshot; each bump method calls this right after its increment.
   */
  public final int checkAchievements() {
    if (this.comboCount == 1)
    {
      if (this.wordCount == 1)
      {
        if (this.hintCount == 1)
        {
          accrueTime();
          this.reportScore(this.scoreSnapshot = this.playTime);
        }
      }
    }
    return 0;
  }

  /**
   * Replays the saved word pile onto this level. Words that match a puzzle row mark it found once,
   * so duplicates in the pile do not raise solvedCount twice, and all other words go to the bonus
   * bank. Counters are then loaded from store fields whose getter names differ from the fields
   * they fill. Returns true only when the data passes canRestoreSave and every row ends up found
   * or loaded.
   */
  public final boolean restoreFromSave() {
    TileRow found_2;
    int ptr_14;
    if (this.progressStore == null)
    {
      return false;
    }
    if (this.canRestoreSave() == false)
    {
      return false;
    }
    for (StringCursor wordIter = this.progressStore.getWordPile().createIterator(); wordIter.hasNext();)
    {
      String hv = wordIter.next();
      found_2 = this.wordGrid.findTile(hv);
      if (found_2 != null)
      {
        if (!found_2.found)
        {
          found_2.found = true;
          this.solvedCount += 1;
        }
      }
      else
      {
        this.wordBank.add(hv, true);
      }
    }
    this.playTime = this.progressStore.getGameTime();
    this.comboCount = this.progressStore.getWordHintsUsed();
    this.wordCount = this.progressStore.getTimeHintsUsed();
    this.hintCount = this.progressStore.getShuffleUses();
    this.scoreSnapshot = this.progressStore.getHintTokens();
    this.streak = this.progressStore.getUndoCount();
    // Rows must be loaded before the loop below, which reads each row's loaded mark.
    this.applySavedLayout();
    TileRow[] arrRef = this.tiles;
    for (ptr_14 = 0; ptr_14 < Utils.arrayLength(arrRef); ptr_14 += 1)
    {
      TileRow slot = arrRef[ptr_14];
      // Returns false unless every row is found or has its saved layout loaded; counters and found
      // marks set above stay in place even then.
      if ((!slot.found) && (!slot.loaded))
      {
        return false;
      }
    }
    this.layout.placeAllWords(this.tiles);
    return true;
  }

  /**
   * Builds flags from setting 121 ORed with the level's specialMode, replacing the value loadLevel
   * took from testMode. A negative result is cleared and replaced by one flag chosen from
   * savedStage modulo 6: 0 gives 1, 1 gives none, 2 gives 2, 3 gives 4, 4 gives 8 and 5 gives 16.
   * For example, stage 9 gives 3 and so flag 4. Flag 2 then marks every row revealed, and flag 16
   * recomputes tileFlagMask.
   */
  public final int applyDifficultyFlags() {
    int fReq1;
    int m6;
    fReq1 = 2;
    this.flags = GameSave.getSetting(121);
    this.addFlag(this.levelInfo.specialMode);
    if (this.flags < 0)
    {
      this.flags = 0;
      m6 = this.levelInfo.savedStage % 6;
      if (m6 == 0)
      {
        this.addFlag(1);
      }
      else if (m6 != 1)
      {
        if (m6 == fReq1)
        {
          this.addFlag(fReq1);
        }
        else if (m6 == 3)
        {
          this.addFlag(4);
        }
        else if (m6 == 4)
        {
          this.addFlag(8);
        }
        else if (m6 == 5)
        {
          this.addFlag(16);
        }
      }
    }
    if (this.hasFlag(fReq1))
    {
      TileRow[] liRet_11 = this.tiles;
      int ptr_13 = 0;
      while (ptr_13 < Utils.arrayLength(liRet_11))
      {
        TileRow slot1 = liRet_11[ptr_13];
        slot1.revealed = true;
        ptr_13 += 1;
      }
    }
    if (this.hasFlag(16))
    {
      this.updateTileFlags();
    }
    return 0;
  }

  /**
   * Places every unfound row on the grid, repeating whole attempts until one succeeds. Each
   * attempt resets the rows, detaches all tiles and queues the unfound rows. Each row asks the
   * layout for candidate moves and tries them in random order. A row with no candidates, or with
   * none accepted, fails the attempt. When retrying is false the height is never reduced, so later
   * retries repeat the forced placement.
   */
  public final int generateLayout(boolean retrying, boolean resetMagnets) {
    boolean failed;
    boolean forcePlace;
    TileRow[] list;
    int ptr;
    Move.beginBatch();
    failed = false;
    forcePlace = false;
    do
    {
      // After a failed attempt, the first retry places words without the match check;
      // later retries shrink the board height
      if (failed)
      {
        if (!forcePlace)
        {
          forcePlace = true;
        }
        else if (retrying)
        {
          this.layout.setTile(null, this.layout.width, this.layout.height - 1);
        }
        failed = false;
      }
      for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
      {
        list[ptr].reset();
      }
      this.layout.detachAllTiles();
      TileRowQueue pending = new TileRowQueue();
      pending.init();
      pending.setCompact(true);
      for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
      {
        TileRow row = list[ptr];
        if (!row.found)
        {
          pending.add(row);
        }
      }
      TileRowQueue priority = new TileRowQueue();
      priority.init();
      if (this.selectionMode >= 0)
      {
        priority.setCompact(true);
        // For example, 5 pending rows move 2 rows into the priority queue, and those are placed
        // before the rest.
        int half = pending.size() / 2;
        for (int n = 0; n < half; n += 1)
        {
          priority.add(pending.take());
        }
      }
      while ((pending.hasItems() || priority.hasItems()) && !failed)
      {
        TileRow row;
        if (priority.hasItems())
        {
          row = priority.poll();
        }
        else
        {
          row = pending.poll();
        }
        MoveList moves = this.layout.selectMoveQueue(row, this.selectionMode);
        if (moves.isEmpty())
        {
          failed = true;
          continue;
        }
        boolean placed = false;
        while (true)
        {
          Move move = moves.removeRandom();
          // The chance of a flipped placement equals levelInfo.difficulty; 0.3 flips about three
          // placements in ten.
          boolean flipped = RandomUtil.nextFloat() < this.levelInfo.difficulty;
          if (this.levelInfo.savedStage == 1)
          {
            // On stage 1, the current row has already been dequeued, so only a row placed while
            // exactly one other row is still queued is flipped; every other row is placed
            // unflipped.
            if (pending.size() + priority.size() == 1)
            {
              flipped = true;
            }
            else
            {
              flipped = false;
            }
          }
          // A move is accepted when matchesAt reports no match there, or unconditionally once
          // forcePlace is on.
          if (forcePlace || !this.layout.matchesAt(row, move.startX, move.startY, move.vertical, flipped))
          {
            this.layout.placeWord(row, move.startX, move.startY, move.vertical, flipped, move.flip);
            placed = true;
          }
          if (!placed && moves.isEmpty())
          {
            failed = true;
          }
          else if (!placed)
          {
            continue;
          }
          // Reached once the row's move search ends, whether the row was placed or the candidates
          // ran out.
          Move.endBatch();
          break;
        }
      }
    }
    while (failed);
    // Runs once after the successful attempt; resetMagnets is passed straight to collapseColumns.
    this.layout.collapseColumns(resetMagnets);
    this.layout.resetTiles();
    this.needsRefresh = true;
    if (this.hasFlag(16))
    {
      this.updateTileFlags();
    }
    if (this.hasFlag(4))
    {
      if (this.listener != null)
      {
        this.listener.finishAll();
      }
    }
    return 0;
  }

  public final int getHintCount() {
    return this.hintCount;
  }

  public final WordBoard2 getView() {
    return this.view;
  }

  public final int setView(WordBoard2 view) {
    this.view = view;
    return 0;
  }

  public final int setTutorialMode(boolean req) {
    this.hintsDisabled = req;
    return 0;
  }

  public final boolean isPractice() {
    return this.isPractice;
  }

  /**
   * Hint that flips one tile of an unfound active word to hidden, returning true when a tile
   * changed. path is reused and cleared before each tryPlaceWord call. If no row in the first pass
   * yields a candidate, the second pass picks from the first row that tryPlaceWord accepts.
   */
  public final boolean findHintWord() {
    Line path;
    Line candidates;
    Widget2 picked;
    TileRow[] list;
    int ptr;
    boolean anyHidden;
    path = new Line();
    path.init();
    // First try to extend a word that already shows some tiles
    for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
    {
      TileRow slot = list[ptr];
      if (!slot.found)
      {
        path.clear();
        if ((slot.active) && (this.layout.tryPlaceWord(slot, path, null)))
        {
          candidates = new Line();
          candidates.init();
          anyHidden = false;
          for (Widget2Iterator tileIter = path.iterator(); tileIter.hasNext();)
          {
            if (tileIter.next().isHidden())
            {
              anyHidden = true;
              break;
            }
          }
          if (anyHidden)
          {
            // Candidates are non-hidden tiles next to a hidden one. For a 4-tile path with only
            // position 2 hidden, positions 1 and 3 qualify.
            int last = path.size() - 1;
            for (int pos = 0; pos <= last; pos += 1)
            {
              Widget2 tile = path.get(pos);
              if (!tile.isHidden() && ((pos > 0 && path.get(pos - 1).isHidden()) || (pos < last && path.get(pos + 1).isHidden())))
              {
                candidates.add(tile);
              }
            }
            if (candidates.size() > 0)
            {
              picked = candidates.pop();
              picked.setHidden(true);
              this.needsRefresh = true;
              return true;
            }
          }
        }
      }
    }
    for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
    {
      TileRow l3 = list[ptr];
      if (!l3.found)
      {
        path.clear();
        if ((l3.active) && (this.layout.tryPlaceWord(l3, path, null)))
        {
          candidates = new Line();
          candidates.init();
          for (Widget2Iterator tileIter = path.iterator(); tileIter.hasNext();)
          {
            Widget2 tile = tileIter.next();
            if (tile.isHidden())
            {
              continue;
            }
            candidates.add(tile);
            // Without flag bit 13, only the first non-hidden tile of the path becomes a candidate.
            if (GameSave.isFlagBitSet(13) == false)
            {
              break;
            }
          }
          // Returns false at the first placeable row with no candidate instead of trying later
          // rows.
          if (candidates.size() <= 0)
          {
            return false;
          }
          picked = candidates.pop();
          picked.setHidden(true);
          this.needsRefresh = true;
          return true;
        }
      }
    }
    return false;
  }

  public final int getWordCount() {
    return this.wordCount;
  }

  /**
   * Each report method writes one counter to the store, under field names that differ from the
   * counters: the score goes to hint tokens, hint count to shuffle uses, word count to time hints
   * used, combo count to word hints used and streak to undo count.
   */
  public final int reportScore(int score) {
    if (this.progressStore != null)
    {
      this.progressStore.setHintTokens(score, this.levelInfo);
    }
    return 0;
  }

  public final int reportPlayTime(int total) {
    if (this.progressStore != null)
    {
      this.progressStore.setGameTime(total, this.levelInfo);
    }
    return 0;
  }

  public final int reportHintCount(int count) {
    if (this.progressStore != null)
    {
      this.progressStore.setShuffleUses(count, this.levelInfo);
    }
    return 0;
  }

  public final int reportWordCount(int count) {
    if (this.progressStore != null)
    {
      this.progressStore.setTimeHintsUsed(count, this.levelInfo);
    }
    return 0;
  }

  /**
   * Sets up the level and returns this. The steps are: build rows from the word list, pick and
   * validate a progress slot, try to restore, build puzzleKey and dispatch it, generate a layout
   * when nothing was restored, apply flags, save once and start the time baseline.
   */
  public final LevelController loadLevel(PuzzleScreen host, PuzzleLevel levelInfo, boolean practice, boolean hasUi) {
    TileRow[] list;
    TileRow tile1;
    int ptr;
    int maxLen1;
    this.host = host;
    this.levelInfo = levelInfo;
    this.isPractice = practice;
    this.hasUi = hasUi;
    LevelGroup info = levelInfo.info;
    if (info != null)
    {
      this.flags = info.testMode;
    }
    this.selectionMode = 1;
    for (StringCursor wordIter = levelInfo.words.createIterator(); wordIter.hasNext();)
    {
      String words1 = wordIter.next();
      tile1 = new TileRow();
      tile1.setText(words1);
      tile1.preset = true;
      this.wordGrid.insert(tile1.word, tile1);
    }
    this.wordGrid.size();
    // Rows are numbered in the order wordGrid returns its values, and that order also sets the
    // array order used by every later loop.
    this.tiles = this.wordGrid.getValues(0);
    this.tileCount = Utils.arrayLength(this.tiles);
    for (list = this.tiles, maxLen1 = 0, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
    {
      tile1 = list[ptr];
      tile1.index = maxLen1;
      maxLen1 += 1;
    }
    // Only non-practice levels that have a group or are active get a store; active levels use the
    // secondary slot and count as daily puzzles.
    if (!practice && (levelInfo.info != null || levelInfo.active))
    {
      if (levelInfo.active)
      {
        this.isDailyPuzzle = true;
        this.progressStore = GameSave.getPlayerData().secondarySlot;
        GameSave.getPlayerData().setOverridePosition(levelInfo.worldId, levelInfo.stageId, levelInfo.levelNum);
      }
      else
      {
        this.progressStore = GameSave.getPlayerData().getActiveSlot();
      }
      // A dirty slot, or one whose record does not match this level, is wiped, so progress from
      // another level is never restored.
      if (this.progressStore.isDirty())
      {
        this.progressStore.reset();
      }
      if (this.progressStore.matchesRecord(this.getLevelInfo()))
      {
        this.restoredFromSave = this.restoreFromSave();
      }
      if (this.restoredFromSave == false)
      {
        this.progressStore.reset();
      }
      String levelNumber = "0";
      String shortCode;
      String code;
      String levelId;
      String label;
      if (this.isDailyPuzzle)
      {
        // Daily short code example: stageId 3, levelNum 12 and subLevel 1 give "03-121" and code
        // "DAILY 03-121". With worldId 2, levelId is 20000+300+120+1 = 20421.
        shortCode = Utils.pick(levelInfo.stageId < 10, "0" + String.valueOf(levelInfo.stageId), String.valueOf(levelInfo.stageId))
            + "-" + Utils.pick(levelInfo.levelNum < 10, "0" + String.valueOf(levelInfo.levelNum), String.valueOf(levelInfo.levelNum))
            + String.valueOf(levelInfo.subLevel);
        code = "DAILY " + shortCode;
        levelId = String.valueOf(levelInfo.worldId * 10000 + levelInfo.stageId * 100 + levelInfo.levelNum * 10 + levelInfo.subLevel);
        label = code;
      }
      else
      {
        levelNumber = String.valueOf(levelInfo.savedStage);
        LevelGroup group = levelInfo.info;
        int packIndex = group.groupConfig.selectedIndex;
        int groupIndex = group.index;
        int levelPos = levelInfo.levelIndex + 1;
        // Regular code example: pack index 2, group index 11 and level position 5 give "02-11-05",
        // with the position 1-based.
        code = Utils.pick(packIndex < 10, "0" + String.valueOf(packIndex), String.valueOf(packIndex))
            + "-" + Utils.pick(groupIndex < 10, "0" + String.valueOf(groupIndex), String.valueOf(groupIndex))
            + "-" + Utils.pick(levelPos < 10, "0" + String.valueOf(levelPos), String.valueOf(levelPos));
        label = levelInfo.info.groupConfig.displayName + " " + levelInfo.info.displayName + " " + String.valueOf(levelPos);
        levelId = String.valueOf(levelInfo.getSavedStage());
        LevelGroup current = levelInfo.info;
        SetCollection pack = current.groupConfig;
        // In the short code, the group number is counted from the first set's group number. For
        // example, setCount 0, groupNumber 7 and a first-set groupNumber of 5 give "01-03-" plus
        // the level position.
        int setNumber = pack.setCount + 1;
        int offset = current.groupNumber + 1;
        LevelGroup yr1 = pack.getSetAt(0);
        if (yr1 != null)
        {
          offset -= yr1.groupNumber;
        }
        shortCode = Utils.pick(setNumber < 10, "0" + String.valueOf(setNumber), String.valueOf(setNumber))
            + "-" + Utils.pick(offset < 10, "0" + String.valueOf(offset), String.valueOf(offset))
            + "-" + Utils.pick(levelPos < 10, "0" + String.valueOf(levelPos), String.valueOf(levelPos));
      }
      this.puzzleKey = levelNumber + "," + code + "," + label + "," + levelId + "," + shortCode;
      EntityCommands.dispatchThree(10007, Event.ofString(this.puzzleKey), null, null);
    }
    if (this.restoredFromSave == false)
    {
      if (this.progressStore != null)
      {
        this.progressStore.reset();
      }
      // RandomUtil.seed is saved and put back after generation, so the level seed applied for UI
      // or daily play only shapes this layout.
      int savedSeed = RandomUtil.seed;
      if (hasUi || this.isDailyPuzzle)
      {
        this.getLevelInfo().applySeed();
      }
      int longest;
      if (Utils.arrayLength(this.tiles) > 0)
      {
        int sum1 = 0;
        longest = 0;
        for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
        {
          tile1 = list[ptr];
          int len = tile1.length;
          sum1 += len;
          if (len > longest)
          {
            longest = len;
          }
        }
        int avg1 = sum1 / Utils.arrayLength(this.tiles);
      }
      else
      {
        longest = 0;
      }
      int cols1;
      int rows1;
      LevelGroup group = levelInfo.info;
      // Without a group, the size comes from the total letter count. For example, 30 letters give
      // a root of 5.477, so 5 columns and 6 rows (6.846 truncated).
      if (group != null)
      {
        cols1 = group.width;
        rows1 = group.height;
      }
      else
      {
        int sum1 = 0;
        for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
        {
          tile1 = list[ptr];
          sum1 += tile1.length;
        }
        float root = (float) Math.sqrt((float) sum1);
        cols1 = (int) root;
        rows1 = (int) (root * 1.25f);
      }
      // Adds rows when words are long or numerous. Continuing the example with a longest word of 7
      // and 6 words: 7-6+3-2 = 2, so 8 rows. Rows are capped at 15, columns are raised to
      // longest+1 (8) and capped at 10.
      int size1 = longest - rows1 + Utils.arrayLength(this.tiles) / 2 - 2;
      if (size1 > 0)
      {
        rows1 += size1;
      }
      if (rows1 > 15)
      {
        rows1 = 15;
      }
      int minCols = longest + 1;
      if (cols1 < minCols)
      {
        cols1 = minCols;
      }
      int width = cols1 > 10 ? 10 : cols1;
      this.layout.setTile(null, width - 1, rows1 - 1);
      this.generateLayout(true, true);
      RandomUtil.seed = savedSeed;
    }
    this.applyDifficultyFlags();
    // Clears the flag because the save right after already covers every change made during
    // loading.
    this.needsRefresh = false;
    this.saveProgress();
    this.lastTickTime = SessionState.getCount();
    return this;
  }

  public final int reportStreak(int streak) {
    if (this.progressStore != null)
    {
      this.progressStore.setUndoCount(streak, this.levelInfo);
    }
    return 0;
  }

  /**
   * Adjusts play time by a signed amount and clamps it at 0. Accruing before the adjustment counts
   * pending elapsed time first; accruing after it reports the new total. The 600 cap is applied
   * only when elapsed time is added.
   */
  public final int addPlayTime(int mode) {
    int mode1;
    mode1 = mode;
    this.accrueTime();
    this.playTime += mode1;
    if (this.playTime < 0)
    {
      this.playTime = 0;
    }
    this.accrueTime();
    return 0;
  }

  public final int reportComboCount(int combo) {
    if (this.progressStore != null)
    {
      this.progressStore.setWordHintsUsed(combo, this.levelInfo);
    }
    return 0;
  }

  public final boolean hasFoundWords() {
    if (this.solvedCount > 0)
    {
      return true;
    }
    return false;
  }

  public final int reportWord(String word) {
    if (this.progressStore != null)
    {
      this.progressStore.addWord(word, this.levelInfo);
    }
    return 0;
  }

  public final int markDirty() {
    this.needsRefresh = true;
    return 0;
  }

  public final int setLockedWord(String word) {
    this.lockedWord = word;
    return 0;
  }

  /**
   * Ignores inactive rows, unlike the solvedCount checks, which compare against every row.
   */
  public final boolean allWordsFound() {
    TileRow[] arrRef;
    int __scopevar_4_4;
    TileRow tl1;
    for (arrRef = this.tiles, __scopevar_4_4 = 0; __scopevar_4_4 < Utils.arrayLength(arrRef); __scopevar_4_4 += 1)
    {
      tl1 = arrRef[__scopevar_4_4];
      if ((!tl1.found) && (tl1.active))
      {
        return false;
      }
    }
    return true;
  }

  public final int getStreak() {
    return this.streak;
  }

  /**
   * Rebuilds the layout for the remaining unfound words, without shrinking the height or resetting
   * magnets, and counts as one hint use.
   */
  public final int finishLevel() {
    this.generateLayout(false, false);
    this.bumpHintCount();
    if (this.view != null)
    {
      this.view.refreshTiles(0.5f, 3);
    }
    return 0;
  }

  /**
   * Recomputes the mask from scratch. An unfound active row open at both ends sets bit 1, open at
   * the start only sets 2, open at the end only sets 4 and closed at both sets 8; for example, two
   * rows, one open at both ends and one closed at both, give 9.
   */
  public final int updateTileFlags() {
    TileRow[] li;
    int ptr_5;
    this.tileFlagMask = 0;
    li = this.tiles;
    for (ptr_5 = 0; ptr_5 < Utils.arrayLength(li); ptr_5 += 1)
    {
      TileRow row = li[ptr_5];
      if ((!row.found) && (row.active))
      {
        boolean openStart = row.openStart;
        boolean openEnd = row.openEnd;
        if (openStart)
        {
          this.tileFlagMask |= openEnd ? 1 : 2;
        }
        else
        {
          this.tileFlagMask |= openEnd ? 4 : 8;
        }
      }
    }
    return 0;
  }

  public final int getExtraCount() {
    return this.extraCount;
  }

  public final int advanceTimers(float delta) {
    if (this.isPaused())
    {
      return 0;
    }
    return 0;
  }

  public final int getFindCount() {
    return this.findCount;
  }

  /**
   * Called from submitWord as (false, false) for a new puzzle word, (false, true) for a preset
   * repeat, (true, true) for other repeats and (true, false) for a new bonus word. Flag 8 handles
   * the selected tiles for every case except a new puzzle word. Flags 4 and 16 act only on a new
   * puzzle word.
   */
  public final int refreshAfterWord(String word, boolean active, boolean refreshBoard) {
    WordTile tile1;
    Layout2 dispComp1_3;
    PieceIterator iter2;
    if ((active) || (refreshBoard))
    {
      if (this.hasFlag(8))
      {
        dispComp1_3 = this.view.getSelectedTiles();
        this.selection.clear();
        for (iter2 = dispComp1_3.iterator(); iter2.hasNext();)
        {
          tile1 = iter2.next();
          this.view.showHint(tile1);
          // selection is rebuilt from the draggers of the currently selected tiles, and focused
          // ones have their pressed state cleared.
          this.selection.add(tile1.getDragger());
          if (tile1.getDragger().focused)
          {
            tile1.clearPressed();
          }
        }
        if ((active) && (refreshBoard))
        {
          GameController.playWordSound(this.view.getSelectedTiles(), true);
        }
        if (this.view != null)
        {
          this.view.finishSelection();
        }
      }
    }
    if (this.hasFlag(4))
    {
      if ((!active) && (!refreshBoard))
      {
        if (this.listener != null)
        {
          this.listener.finishAll();
        }
      }
    }
    if (this.hasFlag(16))
    {
      if ((!active) && (!refreshBoard))
      {
        this.updateTileFlags();
      }
    }
    return 0;
  }

  /**
   * Adds whole units of the SessionState count divided by 1000, rounding down. The baseline is
   * reset on every call, so remainders are dropped: 2500 elapsed adds 2 and loses 500. The total
   * is reported to the store on every call, even when nothing was added.
   */
  public final int accrueTime() {
    int count1;
    if (this.lastTickTime != 0)
    {
      count1 = (SessionState.getCount() - this.lastTickTime) / 1000;
      if (count1 > 0)
      {
        this.playTime += count1;
        if (this.playTime > 600)
        {
          this.playTime = 600;
        }
      }
    }
    this.lastTickTime = SessionState.getCount();
    this.reportPlayTime(this.playTime);
    return 0;
  }

  public final Line computeSolutions() {
    return this.layout.findLongestWord(this.wordGrid, this.wordBank);
  }

  /**
   * Returns the path of the first unfound active row, in wordGrid iteration order, that has an
   * active tile and that tryPlaceWord can lay out with the given keep line, or null when none can.
   */
  public final Line findHintPath(Line keep) {
    Line oeDe1;
    TileRow tile1;
    for (TileRowIterator2 rowIterator = this.wordGrid.createIterator().iterator(); rowIterator.hasNext();)
    {
      tile1 = rowIterator.next();
      if (tile1.found)
      {
      }
      else
      {
        if (tile1.hasActiveTile())
        {
          if (tile1.active != false)
          {
            oeDe1 = new Line();
            oeDe1.init();
            if (this.layout.tryPlaceWord(tile1, oeDe1, keep))
            {
              return oeDe1;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Accepts saved data only when each key is "w", "h" or a word of this level's puzzle, so data
   * saved for a different word list is refused.
   */
  public final boolean canRestoreSave() {
    JsonObject f2;
    String val1;
    if (this.progressStore == null)
    {
      return false;
    }
    f2 = this.progressStore.getGameData();
    if (f2 == null)
    {
      return false;
    }
    for (StringNodeCursor keyIter = f2.keys().iterator(); keyIter.hasNext();)
    {
      val1 = keyIter.next();
      if (val1.compareTo("w") != 0 && val1.compareTo("h") != 0 && !this.wordGrid.containsKey(val1))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Does nothing when the state is unchanged. Pausing accrues time and, for non-practice levels
   * with a group or the active flag, dispatches code 10004 with the puzzle key, play time and
   * combo count. Unpausing only clears the flag. Always returns 0.
   */
  public final int setPaused(boolean mode) {
    int __scopevar_2_2;
    boolean __scopevar_1_1;
    __scopevar_1_1 = mode;
    __scopevar_2_2 = 0;
    if (__scopevar_1_1 == this.paused)
    {
      return 0;
    }
    this.paused = __scopevar_1_1;
    if (__scopevar_1_1)
    {
      this.accrueTime();
    }
    if (this.paused)
    {
      if ((this.levelInfo.info != null) || (this.levelInfo.active))
      {
        if (!this.isPractice)
        {
          EntityCommands.dispatchThree(10004, Event.ofString(this.puzzleKey), Event.fromInt(this.playTime), Event.fromInt(this.comboCount));
        }
      }
    }
    return __scopevar_2_2;
  }

  /**
   * Gives one reveal step per call, since remaining starts at 1. With flag bit 14, a row gains one
   * letter of progress and becomes revealed when progress reaches its tile count; for example, a
   * 4-tile row at progress 3 goes to 4 and is revealed. Otherwise a whole row is revealed at once.
   * Returns whether anything changed.
   */
  public final boolean revealTiles() {
    TileRow[] list;
    TileRow tile1;
    int ptr;
    int remaining;
    boolean changed;
    if (GameSave.isFlagBitSet(14))
    {
      // Reveal letters one at a time, preferring words already partly revealed
      TileRowQueue started = new TileRowQueue();
      started.init();
      TileRowQueue fresh = new TileRowQueue();
      fresh.init();
      for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
      {
        tile1 = list[ptr];
        // Unfound, unrevealed rows with progress go first even when inactive; active rows with no
        // progress come next; any remaining unfound, unrevealed row is used only when both queues
        // are empty.
        if (!tile1.found && !tile1.revealed)
        {
          if (tile1.progress != 0)
          {
            started.add(tile1);
            continue;
          }
          if (tile1.active)
          {
            fresh.add(tile1);
          }
        }
      }
      remaining = 1;
      changed = false;
      while (started.hasItems() && remaining > 0)
      {
        tile1 = started.take();
        while (remaining > 0)
        {
          int progress = ++tile1.progress;
          remaining--;
          if (progress == tile1.tiles.size())
          {
            tile1.revealed = true;
            changed = true;
            break;
          }
          changed = true;
        }
      }
      while (fresh.hasItems() && remaining > 0)
      {
        tile1 = fresh.poll();
        while (remaining > 0)
        {
          int progress = ++tile1.progress;
          remaining--;
          if (progress == tile1.tiles.size())
          {
            tile1.revealed = true;
            changed = true;
            break;
          }
          changed = true;
        }
      }
      if (remaining > 0)
      {
        for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
        {
          tile1 = list[ptr];
          if (!tile1.found && !tile1.revealed)
          {
            fresh.add(tile1);
          }
        }
        while (fresh.hasItems() && remaining > 0)
        {
          tile1 = fresh.poll();
          while (remaining > 0)
          {
            int progress = ++tile1.progress;
            remaining--;
            if (progress == tile1.tiles.size())
            {
              tile1.revealed = true;
              changed = true;
              break;
            }
            changed = true;
          }
        }
      }
      if (changed)
      {
        if (this.listener != null)
        {
          this.listener.spreadChildren(false);
        }
        this.needsRefresh = true;
      }
      return changed;
    }
    TileRowQueue queue = new TileRowQueue();
    queue.init();
    // Without flag bit 14, active unfound unrevealed rows are preferred; inactive ones are
    // revealed only when no active candidate exists.
    for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
    {
      tile1 = list[ptr];
      if (tile1.found)
      {
      }
      else if (tile1.revealed)
      {
      }
      else if (tile1.active)
      {
        queue.add(tile1);
      }
    }
    remaining = 1;
    changed = false;
    while (queue.hasItems() && remaining > 0)
    {
      queue.poll().revealed = true;
      remaining--;
      changed = true;
    }
    if (remaining > 0)
    {
      for (list = this.tiles, ptr = 0; ptr < Utils.arrayLength(list); ptr += 1)
      {
        tile1 = list[ptr];
        if (!tile1.found && !tile1.revealed)
        {
          queue.add(tile1);
        }
      }
      while (queue.hasItems() && remaining > 0)
      {
        queue.poll().revealed = true;
        remaining--;
        changed = true;
      }
    }
    if (changed)
    {
      if (this.listener != null)
      {
        this.listener.spreadChildren(true);
      }
      this.needsRefresh = true;
    }
    return changed;
  }

  public final boolean isPaused() {
    return this.paused;
  }

  public final int getComboCount() {
    return this.comboCount;
  }

  public final Line getSelection() {
    return this.selection;
  }

  public final int getSolvedCount() {
    return this.solvedCount;
  }

  public final WordFilter getWordGrid() {
    return this.wordGrid;
  }

  public final LayoutGroup getListener() {
    return this.listener;
  }

  public final int getScoreSnapshot() {
    return this.scoreSnapshot;
  }

  public final int setListener(LayoutGroup listener) {
    this.listener = listener;
    return 0;
  }

  public final String getPuzzleKey() {
    return this.puzzleKey;
  }

  public final int incrementExtra() {
    this.extraCount += 1;
    return 0;
  }

  public final int incrementFindCount() {
    this.findCount += 1;
    return 0;
  }

  public final int incrementErrors() {
    this.errorCount += 1;
    return 0;
  }

  /**
   * Each bump method increments its counter inside the report call, so the store receives the new
   * value, and then runs the achievement check.
   */
  public final int bumpHintCount() {
    this.reportHintCount(this.hintCount += 1);
    this.checkAchievements();
    return 0;
  }

  public final int bumpWordCount() {
    this.reportWordCount(this.wordCount += 1);
    this.checkAchievements();
    return 0;
  }

  public final int bumpComboCount() {
    this.reportComboCount(this.comboCount += 1);
    this.checkAchievements();
    return 0;
  }

  public final int getPendingCount() {
    return this.pendingCount;
  }

  public final int getErrorCount() {
    return this.errorCount;
  }

  /**
   * True only when every bit of mask is set, so a multi-bit mask needs all its bits and a mask of
   * 0 is always true.
   */
  public final boolean hasFlag(int mask) {
    if ((this.flags & mask) == mask)
    {
      return true;
    }
    return false;
  }

  public final PuzzleLevel getLevelInfo() {
    return this.levelInfo;
  }
}
