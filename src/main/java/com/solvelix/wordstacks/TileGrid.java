/*
 * Holds a sparse grid of tile widgets, stored as rows indexed by y and cells indexed by x. Words
 * are laid out across it horizontally or vertically, in either reading direction. placeWord and
 * closeGap first open space by moving tiles up or sideways. gravityDrop, settleTiles and
 * collapseColumns pack tiles downward and close or center gaps in the bottom row. selectMoveQueue
 * scores each candidate placement for a word into static move queues that every grid shares, while
 * tryPlaceWord and findLongestWord scan existing tiles for letter runs. setTile and removeTile
 * keep each tile's view, x and y fields matched to the slot it occupies.
 */
package com.solvelix.wordstacks;

class TileGrid
{
 public final TileGrid self() { return this; }

 /**
  * Created lazily and cleared by selectMoveQueue on every call, so a returned list is only valid
  * until the next call on any grid; hiPriorityMoves exists only after some call with a positive
  * score.
  */
 static MoveList hiPriorityMoves, normalMoves, lowMoves, fallbackMoves;
 /**
  * Per horizontal candidate, holds the owner index of each overlapped word plus -1 for empty
  * cells; its size minus one drives the horizontal score.
  */
 static IntComparator2 usedCells;

 LineList rows;            // rows of tiles, indexed by y
 /**
  * Each dimension is one past the largest coordinate setTile has written; height never shrinks
  * here, and width shrinks only in collapseColumns.
  */
 int width = 0, height;
 boolean modified;

 TileGrid()
 {
  // Rows are created lazily by getRow, so a new grid starts with no rows and height 0.
  LineList r = (rows = new LineList());
  r.initialize();

  height = 0;
 }

 /**
  * Always returns 0. Frees cells first, then writes the letters; word.tiles.get(i) is the i-th
  * letter in reading order.
  */
 public final int placeWord(TileRow word, int uiX, int uiY, boolean bVertical, boolean bReverse, boolean bCloseGap)
 {
  if (!bVertical)
  {
   // fillRun with shift 1 lifts rows 1..uiY of each column up one row, emptying row uiY under the
   // word; the tile previously in row 0 is overwritten.
   for (int i = 0; i < word.length; ++i)
    fillRun(uiX + i, uiY, 1);

   if (bReverse)
   {
    // Reversed horizontal puts the first letter at the right end, e.g. length 4 at uiX 2 writes
    // letters 0..3 at x 5,4,3,2.
    int uiXEnd = (uiX + word.length - 1);

    for (int i = 0; i < word.length; ++i)
     setTile(word.tiles.get(i), uiXEnd - i, uiY);
   }
   else
   {
    for (int i = 0; i < word.length; ++i)
     setTile(word.tiles.get(i), uiX + i, uiY);
   }
  }
  else
  {
   // closeGap frees the whole column uiX by shifting neighbours sideways; otherwise rows
   // word.length..uiY slide up word.length rows, e.g. length 3 at uiY 7 moves rows 3..7 to 0..4
   // and frees rows 5..7.
   if (bCloseGap)
    closeGap(uiX);
   else
    fillRun(uiX, uiY, word.length);

   if (bReverse)
   {
    for (int i = 0; i < word.length; ++i)
     setTile(word.tiles.get(i), uiX, uiY-i);
   }
   else
   {
    // Forward vertical words read top-down ending at uiY; reversed ones start at uiY and read
    // upward.
    uiY -= (word.length - 1);

    for (int i = 0; i < word.length; ++i)
     setTile(word.tiles.get(i), uiX, uiY+i);
   }
  }

  // selectMoveQueue, fillRun and closeGap read these flags on each tile's owner to decide scoring
  // and marking.
  word.horizontal = !bVertical;
  word.reversed   = bReverse;
  return 0;
 }

 /**
  * Clears every tile's attached flag, lets tryPlaceWord set it again on tiles that spell any
  * unplaced word, then unhides the rest; always returns false.
  */
 public final boolean placeAllWords(TileRow[] mpWords)
 {
  for (LineIterator itRows = rows.iterator(); itRows.hasNext(); )
  {
   Line sqRow = itRows.next();

   if (sqRow != null)
   {
    for (Widget2Iterator itTiles = sqRow.iterator(); itTiles.hasNext(); )
    {
     Widget2 pTile = itTiles.next();

     if (pTile != null)
     {
      pTile.attached = false;
     }
    }
   }
  }

  for (int i = 0; i < Utils.arrayLength(mpWords); ++i)
  {
   TileRow pWord = mpWords[i];

   if (!pWord.placed)
    tryPlaceWord(pWord, null, null);
  }

  refreshTiles();

  return false;
 }

 /**
  * Uses only the bottom row: returns at once if it is empty, otherwise moves the whole grid toward
  * the center and optionally trims one empty edge column.
  */
 public final int collapseColumns(boolean bCollapseRight)
 {
  Line sqLastRow = getRow(height - 1);
  int uiEmpties = 0;

  while (sqLastRow.get(uiEmpties) == null)
  {
   if (++uiEmpties == width) return 0;
  }

  int uiLast = (width - 1);

  while (sqLastRow.get(uiLast) == null)
   --uiLast;

  // Counts empty cells to the right of the bottom row's last tile, matching uiEmpties on the left.
  int nRight         = (width - uiLast - 1);
  int uiStripToShift = MathUtil.absInt(uiEmpties - nRight);

  // Half the imbalance is shifted, e.g. 5 empty on the left and 1 on the right gives 2 left
  // shifts, leaving 3 and 3; an imbalance of 1 is left alone.
  if (uiStripToShift > 1)
  {
   uiStripToShift /= 2;

   boolean bDir = (uiEmpties > nRight);

   for (int i = 0; i < uiStripToShift; ++i)
    shiftRow(0, width - 1, bDir);
  }

  // The bottom row has a tile here, so both scans stop inside the row.
  if (bCollapseRight)
  {
   int uiEmptiesL=0;

   while (sqLastRow.get(uiEmptiesL) == null)
    ++uiEmptiesL;

   int uiEmptiesR = (width - 1);

   while (sqLastRow.get(uiEmptiesR) == null)
    --uiEmptiesR;

   uiEmptiesR = (width - uiEmptiesR - 1);

   // The last bottom cell is empty, so narrowing by one drops it; when the right side has fewer
   // empties the grid first moves left one column so the empty column ends up last.
   if (uiEmptiesL < uiEmptiesR)
   {
    --width;
   }
   else if (uiEmptiesR < uiEmptiesL)
   {
    shiftRow(0, width - 1, true);
    --width;
   }
  }

  return 0;
 }

 /**
  * Calls clear on each existing row instead of removeTile, so the tiles' view, x and y fields and
  * the grid size are not touched.
  */
 public final int clearRows()
 {
  for (LineIterator itRows = rows.iterator(); itRows.hasNext(); )
  {
   Line rowTiles = itRows.next();

   if (rowTiles != null)
    rowTiles.clear();
  }

  return 0;
 }

 public final int resetTiles()
 {
  for (LineIterator itRows = rows.iterator(); itRows.hasNext(); )
  {
   Line rowTiles = itRows.next();

   if (rowTiles != null)
   {
    for (Widget2Iterator itTiles = rowTiles.iterator(); itTiles.hasNext(); )
    {
     Widget2 tile = itTiles.next();

     if (tile != null)
     {
      tile.setHidden(false);
     }
    }
   }
  }

  return 0;
 }

 /**
  * Returns true as soon as any one cell in the span holds the matching letter, not only when the
  * whole word matches; the span follows placeWord's layout for the same flags.
  */
 public final boolean matchesAt(TileRow word, int uiX, int uiY, boolean bVertical, boolean bReverse)
 {
  if (bVertical)
  {
   if (bReverse)
   {
    for (int i = 0; i < word.length; ++i)
    {
     Widget2 tile = getTile(uiX, uiY - i);

     if (tile != null && tile.name.compareTo(word.tiles.get(i).name) == 0) return true;
    }
   }

   else
   {
    uiY -= (word.length - 1);

    for (int i = 0; i < word.length; ++i)
    {
     Widget2 tile = getTile(uiX, uiY + i);

     if (tile != null && tile.name.compareTo(word.tiles.get(i).name) == 0) return true;
    }
   }
  }

  else
  {
   if (bReverse)
   {
    uiX += (word.length - 1);

    for (int i = 0; i < word.length; ++i)
    {
     Widget2 tile = getTile(uiX - i, uiY);

     if (tile != null && tile.name.compareTo(word.tiles.get(i).name) == 0) return true;
    }
   }

   else
   {
    for (int i = 0; i < word.length; ++i)
    {
     Widget2 tile = getTile(uiX + i, uiY);

     if (tile != null && tile.name.compareTo(word.tiles.get(i).name) == 0) return true;
    }
   }
  }

  return false;
 }

 /**
  * Frees column nHole by sliding tiles toward the nearest empty bottom cell; nothing happens when
  * that cell is already empty or the bottom row has no empty cell.
  */
 public final int closeGap(int nHole)
 {
  Line sqLastRow = getRow(height - 1);

  if (sqLastRow.get(nHole) == null)
   return 0;

  int l;

  for (l = (nHole - 1); l >= 0; --l)
  {
   if (sqLastRow.get(l) == null)
    break;
  }

  if (l < 0)
   l = -1;

  int r;

  for (r = (nHole + 1); r < width; ++r)
   if (sqLastRow.get(r) == null)
    break;

  if (r >= width)
   r = -1;

  if (l == -1 && r == -1) return 0;

  // With empty cells on both sides the closer one wins; on a tie r is dropped, so the left side is
  // used.
  if (l>=0 && r>=0)
  {
   if (MathUtil.absInt(nHole - l) > MathUtil.absInt(nHole - r))
    l = -1;
   else
    r = -1;
  }

  if (l == -1 && r == -1)
   r = (width - 1);

  // Horizontal words crossing the column are marked because the sideways shift separates their
  // tiles.
  for (int i = 0; i < height; ++i)
  {
   Widget2 t = getTile(nHole, i);

   if (t != null && t.owner.horizontal)
   {
    t.owner.marked = true;
   }
  }

  // Left case moves columns l+1..nHole left one; right case moves nHole..r-1 right one, e.g.
  // bottom tiles at 0..4 with nHole 2 gives r 5 and shifts columns 2..4 to 3..5.
  if (l >= 0) shiftRow(l, nHole, true);
  else shiftRow(nHole, r, false);

  return 0;
 }

 /**
  * Scores every reachable vertical and horizontal placement of word and returns the best non-empty
  * queue: high priority (positive score only), then normal, low and fallback. A higher score adds
  * the same Move more times.
  */
 public final MoveList selectMoveQueue(TileRow word, int score)
 {
  boolean bSoloStreak, bFillingHoles, bBottomHasGap, bEmptyBoard, bBottomRow;
  int i, c, t;
  Widget2 tile;
  Move newMove;
  Line row, sqRow;

  // Positive score routes overlapping moves to hiPriorityMoves; negative score drops the overlap
  // multiplier from both scores.
  bSoloStreak = (score >  0);
  bFillingHoles = (score <  0);

  /* Number of empty cells in each column */
  int[] colHeights = new int[width];

  if (bSoloStreak && hiPriorityMoves == null)
  {
   MoveList list = new MoveList();
   list.self();
   hiPriorityMoves = list;
   list.setCompact(true);
  }

  if (normalMoves == null)
  {
   MoveList list = new MoveList();
   list.self();
   normalMoves = list;
   list.setCompact(true);
  }

  if (lowMoves == null)
  {
   MoveList list = new MoveList();
   list.self();
   lowMoves = list;
   list.setCompact(true);
  }

  if (fallbackMoves == null)
  {
   MoveList list = new MoveList();
   list.self();
   fallbackMoves = list;
   list.setCompact(true);
  }

  if (usedCells == null)
  {
   usedCells = new IntComparator2();
   usedCells.init();
  }

  if (hiPriorityMoves != null)
   hiPriorityMoves.clear();

  normalMoves.clear();
  lowMoves.clear();
  fallbackMoves.clear();

  sqRow = getRow(height-1);

  bBottomHasGap = false;

  for (i=0; i<width; ++i)
  {
   if (sqRow.get(i) == null)
   {
    bBottomHasGap = true;
    break;
   }
  }

  bEmptyBoard = true;

  for (i=0; i<height; ++i)
  {
   row = getRow(i);

   for (t=0; t<width; ++t)
   {
    Widget2 tile2 = row.get(t);

    if (tile2 == null)
     colHeights[t]++;

    else 
     bEmptyBoard = false;
   }
  }

  bBottomRow = true;

  // Rows are visited bottom-up, so bBottomRow holds only for i == height-1.
  for (i=(height - 1); i>=0; --i)
  {
   row = getRow(i);

   for (t=0; t<width; ++t)
   {
    // Skips cells above row colHeights[t]-1, e.g. a column with 3 empty cells is only tried at row
    // 2 and below.
    if (colHeights[t] > (i + 1))
     continue;

    /* Score vertical move */
    if (colHeights[t] >= word.length)
    {
     /* Skip this move if all adjacent columns are empty */
     boolean bHasNeighbor = (t > 0 && colHeights[t-1] < height);

     // A vertical move needs a tile in column t or one beside it, unless the whole board is empty.
     if (colHeights[t] < height) bHasNeighbor = true;
     if (t < (width-1) && colHeights[t+1] < height) bHasNeighbor = true;

     if (bHasNeighbor || bEmptyBoard)
     {
      int yTop = (i - (word.length - 1));
      int sumBeside=0, sumAbove=0, filledPerp=0, uiScore;

      // sumBeside counts filled neighbours in columns t-1 and t+1 at or above the word's top row;
      // sumAbove counts word tiles in column t down to row i.
      for (c=0; c<=i; ++c)
      {
       sqRow = getRow(c);

       if (c <= yTop)
       {
        if (sqRow.get(t-1) != null)
         ++sumBeside;

        if (sqRow.get(t+1) != null)
         ++sumBeside;
       }

       tile = sqRow.get(t);

       if (tile == null)
       {
        continue;
       }
       // Unmarked horizontal owners also count as filledPerp; vertical owners count only at row i
       // and only when the tile's kind is not 0 (forward) or length-1 (reversed), the same test
       // fillRun uses for marking.
       if (tile.owner.horizontal)
       {
        ++sumAbove;
        if (tile.owner.marked)
         continue;
       }
       else
       {
        if (c == i && ((tile.owner.reversed && tile.kind < (tile.owner.length-1)) || (!tile.owner.reversed && tile.kind > 0)))
        {
         ++sumAbove;

         if (tile.owner.marked)
          continue;
        }
        else continue;
       }

       ++filledPerp;
      }

      // Example: sumAbove 2, filledPerp 1, not filling holes gives 4 times 2 = 8, doubled to 16 on
      // a gapped bottom row; if sumBeside is below 80 percent of the word length the score drops
      // to 2.
      uiScore = (sumAbove * sumAbove);

      if (!bFillingHoles)
       uiScore *= (filledPerp + 1);

      boolean bBottomGap = (bBottomRow && bBottomHasGap);

      if (bBottomGap)
       uiScore *= 2;

      if (sumBeside < (word.length * 0.80f) && uiScore > 2)
       uiScore = 2;

      newMove = Move.create(t, i, true, bBottomGap);

      // Scores 1 to 3 go to lowMoves; above 3 the move is added uiScore-3 times, so 16 adds it 13
      // times.
      if (uiScore < 1)
      {
       fallbackMoves.add(newMove);
      }
      else if (uiScore > 3)
      {
       if (bSoloStreak && filledPerp > 0)
       {
        for (c = 3; c < uiScore; ++c) hiPriorityMoves.add(newMove);
       }
       else
       {
        for (c = 3; c < uiScore; ++c) normalMoves.add(newMove);
       }
      }
      else
      {
       lowMoves.add(newMove);
      }
     }
    }

    /* Score horizontal move */
    if (word.length <= width && (word.length + t - 1) < width)
    {
     // Every column in the span must have at least one empty cell and be reachable at row i by the
     // same colHeights test as above.
     int uiScore, contHorzPlace = 0, xRight = (word.length + t - 1);
     boolean bFits = true;

     usedCells.clear();

     for (c=t; c<=xRight; ++c)
     {
      if (colHeights[c] > (i + 1) || colHeights[c] < 1)
      {
       bFits = false;
       break;
      }

      tile = row.get(c);

      if (tile != null)
      {
       // Records each overlapped word once, and counts only unmarked ones in contHorzPlace.
       if ((tile.owner.horizontal || (tile.owner.reversed && tile.kind < (tile.owner.length-1)) || (!tile.owner.reversed && tile.kind > 0))
        && !usedCells.contains(tile.owner.index))
       {
        usedCells.insert(tile.owner.index,true);

        if (!tile.owner.marked)
         ++contHorzPlace;
       }
      }
      else
      {
       usedCells.insert(-1,true);
      }
     }

     if (bFits)
     {
      // Example: a span with empty cells and two distinct words, one unmarked, gives size 3, score
      // (3-1) squared = 4, times 2 = 8, so the move is added 7 times.
      uiScore = (usedCells.size() - 1);

      if (uiScore < 0)
       uiScore = 0;

      uiScore *= uiScore;

      if (!bFillingHoles)
       uiScore *= (contHorzPlace + 1);

      newMove = Move.create(t, i, false, false);

      if (uiScore < 1)
      {
       fallbackMoves.add(newMove);
      }
      else if (uiScore > 1 && i != (height - 1))
      {
       if (bSoloStreak && contHorzPlace > 0)
       {
        for (c = 1; c < uiScore; ++c) hiPriorityMoves.add(newMove);
       }
       else
       {
        for (c = 1; c < uiScore; ++c) normalMoves.add(newMove);
       }
      }
      else
      {
       lowMoves.add(newMove);
      }
     }
    }
   }

   bBottomRow = false;
  }

  if (bSoloStreak && hiPriorityMoves.hasItems())
   return hiPriorityMoves;

  if (normalMoves.hasItems())
   return normalMoves;

  if (lowMoves.hasItems())
   return lowMoves;

  return fallbackMoves;
 }

 /**
  * Unlike getRow this creates no row, returning null for a missing row.
  */
 public final Widget2 getTile(int x, int y)
 {
  Line row = rows.get(y);

  if (row != null)
   return row.get(x);

  return null;
 }

 /**
  * Creates and stores an empty row on first access, so reading any row index grows rows.
  */
 public final Line getRow(int uiY) 
 {
  Line row = rows.get(uiY);

  if (row == null)
  {
   row = new Line();
   row.init();
   rows.set(uiY, row);
  }

  return row;
 }

 /**
  * Despite the name, keeps the run with the lowest positive WordDictionary score below 1000 that
  * passes both filters and includes an attached tile; returns null if none qualifies.
  */
 public final Line findLongestWord(WordFilter filter1, LengthComparator filter2)
 {
  Line sqInUseWord = new Line();
  Line sqUseWord;

  sqInUseWord.init();
  sqInUseWord.clear();

  int bestScore, wordScore;
  Line sqBestTiles    = null;

  Widget2    thisTile, otherTile;

  String bestWord2;
  boolean bAttached;

  // Starting at 1000 means only scores 1..999 are accepted, and strict comparison keeps the first
  // run found on ties.
  bestScore = 1000;

  for (int y=0; y<height; ++y)
  {
   Line row = getRow(y);

   for (int x=0; x<width; ++x)
   {
    thisTile = row.get(x);

    if (thisTile == null)
     continue;

    /* Test words to left */
    if (x > 1)
    {
     // Runs grow outward from thisTile, so the string reads from the start tile, e.g. tiles C A T
     // at x 0..2 scanned left from x 2 give TAC.
     sqInUseWord.clear();
     sqInUseWord.add(thisTile);

     bestWord2 = thisTile.name;
     bAttached = thisTile.attached;

     for (int l=(x - 1); l>=0; --l)
     {
      otherTile = row.get(l);

      if (otherTile == null)
       break;

      sqInUseWord.add(otherTile);
      bestWord2 = (bestWord2 + otherTile.name);

      if (!filter1.containsKey(bestWord2) && !filter2.contains(bestWord2))
      {
       wordScore = WordDictionary.scoreWord(bestWord2);

       if (wordScore > 0 && wordScore < bestScore)
       {
        // An attached middle tile is only noticed when its prefix itself improved the score.
        if (otherTile.attached) bAttached = true;

        if (bAttached)
        {
         sqUseWord = new Line();
         sqUseWord.init();
         sqUseWord.copyFrom(sqInUseWord);

         // The current buffer becomes the best result and growth continues in a copy, so later
         // additions cannot alter the saved tiles.
         sqBestTiles = sqInUseWord;
         sqInUseWord = sqUseWord;
         bestScore = wordScore;
        }
       }
      }
     }
    }

    /* Test words to right */
    if (x < (width - 2))
    {
     sqInUseWord.clear();
     sqInUseWord.add(thisTile);

     bestWord2 = thisTile.name;
     bAttached = thisTile.attached;

     for (int r=(x + 1); r<width; ++r)
     {
      otherTile = row.get(r);

      if (otherTile == null)
       break;

      sqInUseWord.add(otherTile);
      bestWord2 = (bestWord2 + otherTile.name);

      if (!filter1.containsKey(bestWord2) && !filter2.contains(bestWord2))
      {
       wordScore = WordDictionary.scoreWord(bestWord2);

       if (wordScore > 0 && wordScore < bestScore)
       {
        if (otherTile.attached) bAttached = true;

        if (bAttached)
        {
         sqUseWord = new Line();
         sqUseWord.init();
         sqUseWord.copyFrom(sqInUseWord);

         sqBestTiles = sqInUseWord;
         sqInUseWord = sqUseWord;
         bestScore = wordScore;
        }
       }
      }
     }
    }

    /* Test words upward */
    if (y > 1)
    {
     sqInUseWord.clear();
     sqInUseWord.add(thisTile);

     bestWord2 = thisTile.name;
     bAttached = thisTile.attached;

     for (int u=(y - 1); u>=0; --u)
     {
      otherTile = getTile(x, u);

      if (otherTile == null)
       break;

      sqInUseWord.add(otherTile);
      bestWord2 = (bestWord2 + otherTile.name);

      if (!filter1.containsKey(bestWord2) && !filter2.contains(bestWord2))
      {
       wordScore = WordDictionary.scoreWord(bestWord2);

       if (wordScore > 0 && wordScore < bestScore)
       {
        if (otherTile.attached) bAttached = true;

        if (bAttached)
        {
         sqUseWord = new Line();
         sqUseWord.init();
         sqUseWord.copyFrom(sqInUseWord);

         sqBestTiles = sqInUseWord;
         sqInUseWord = sqUseWord;
         bestScore = wordScore;
        }
       }
      }
     }
    }

    /* Test words downward */
    if (y < (height - 2))
    {
     sqInUseWord.clear();
     sqInUseWord.add(thisTile);

     bestWord2 = thisTile.name;
     bAttached = thisTile.attached;

     for (int d=(y + 1); d<height; ++d)
     {
      otherTile = getTile(x, d);

      if (otherTile == null)
       break;

      sqInUseWord.add(otherTile);
      bestWord2 = (bestWord2 + otherTile.name);

      if (!filter1.containsKey(bestWord2) && !filter2.contains(bestWord2))
      {
       wordScore = WordDictionary.scoreWord(bestWord2);

       if (wordScore > 0 && wordScore < bestScore)
       {
        if (otherTile.attached) bAttached = true;

        if (bAttached)
        {
         sqUseWord = new Line();
         sqUseWord.init();
         sqUseWord.copyFrom(sqInUseWord);

         sqBestTiles = sqInUseWord;
         sqInUseWord = sqUseWord;
         bestScore = wordScore;
        }
       }
      }
     }
    }
   }
  }

  return sqBestTiles;
 }

 /**
  * Looks for word spelled in straight runs starting at any tile with its first letter, in the
  * order up, down, left, right. Matching tiles are flagged attached even when the match is later
  * rejected.
  */
 public final boolean tryPlaceWord(TileRow word, Line sqTilesUsed, Line sqMustUse)
 {
  boolean bVFits, bHFits, bVFits2, bHFits2;
  String  currentLetter;
  int     x, y, i;
  Widget2    tile;
  boolean bFoundSelectedTile;
  Line sqRow;

  if (sqTilesUsed != null)
   sqTilesUsed.clear();

  word.active = false;

  for (y = 0; y < height; ++y)
  {
   sqRow = getRow(y);

   for (x = 0; x < width; ++x)
   {
    tile = sqRow.get(x);

    if (tile == null || tile.name.compareTo(Utils.substringRange(word.text, 0, 1)) != 0)
     continue;

    bVFits = true;
    bHFits = true;
    bVFits2 = true;
    bHFits2 = true;

    // All four directions are checked in one pass, each dropping out at its first mismatch.
    for (i = 1; i < word.length; ++i)
    {
     currentLetter = Utils.substringRange(word.text, i, i + 1);

     if (bVFits)
     {
      tile = getTile(x, y - i);
      bVFits = (tile != null && tile.name.compareTo(currentLetter) == 0);
     }

     if (bVFits2)
     {
      tile = getTile(x, y + i);
      bVFits2 = (tile != null && tile.name.compareTo(currentLetter) == 0);
     }

     if (bHFits)
     {
      tile = getTile(x - i, y);
      bHFits = (tile != null && tile.name.compareTo(currentLetter) == 0);
     }

     if (bHFits2)
     {
      tile = getTile(x + i, y);
      bHFits2 = (tile != null && tile.name.compareTo(currentLetter) == 0);
     }
    }

    if (bVFits || bVFits2 || bHFits || bHFits2)
    {
     bFoundSelectedTile = false;

     if (bVFits)
     {
      for (i = 0; i < word.length; ++i)
      {
       tile = getTile(x, y - i);
       tile.attached = true;

       if (sqTilesUsed != null)
        sqTilesUsed.add(tile);

       if (sqMustUse != null && sqMustUse.contains(tile))
        bFoundSelectedTile = true;
      }
     }

     else if (bVFits2)
     {
      for (i = 0; i < word.length; ++i)
      {
       tile = getTile(x, y + i);
       tile.attached = true;

       if (sqTilesUsed != null) sqTilesUsed.add(tile);
       if (sqMustUse != null && sqMustUse.contains(tile)) bFoundSelectedTile = true;
      }
     }

     else if (bHFits)
     {
      for (i = 0; i < word.length; ++i)
      {
       tile = getTile(x - i, y);
       tile.attached = true;

       if (sqTilesUsed != null) sqTilesUsed.add(tile);
       if (sqMustUse != null && sqMustUse.contains(tile)) bFoundSelectedTile = true;
      }
     }

     else if (bHFits2)
     {
      for (i = 0; i < word.length; ++i)
      {
       tile = getTile(x + i, y);
       tile.attached = true;

       if (sqTilesUsed != null) sqTilesUsed.add(tile);
       if (sqMustUse != null && sqMustUse.contains(tile)) bFoundSelectedTile = true;
      }
     }

     // With sqMustUse, a match that uses none of its tiles is discarded from sqTilesUsed and does
     // not set active.
     if (sqMustUse != null && !bFoundSelectedTile)
     {
      if (sqTilesUsed != null)
       sqTilesUsed.clear();
     }
     else
     {
      word.active = true;
      // Dropping the local reference makes later matches stop writing into the caller's list, so
      // it keeps the first accepted match.
      sqTilesUsed = null;
     }
    }
   }
  }

  return (word.active);
 }

 /**
  * Moves each tile of column x in rows ySourceStart..yEnd up by ySourceStart rows, so ySourceStart
  * is both the first row moved and the distance; tiles already in the destination rows are
  * overwritten.
  */
 public final int fillRun(int x, int yEnd, int ySourceStart)
 {
  int     sy;
  Widget2    pTile;
  TileRow pWord;

  for (sy=ySourceStart; sy<=yEnd; ++sy)
  {
   pTile = getTile(x, sy);

   if (pTile == null)
    continue;

   pWord = pTile.owner;

   // Horizontal owners are always marked; vertical ones only when the tile at yEnd fails the kind
   // test used in selectMoveQueue.
   if (!pWord.horizontal)
   {
    if (sy == yEnd && ((pWord.reversed && pTile.kind < (pWord.length-1)) || (!pWord.reversed && pTile.kind > 0)))
    {
     pWord = pTile.owner;
     pWord.marked = true;
    }
   }
   else
   {
    pWord.marked = true;
   }

   setTile(pTile, x, sy - ySourceStart);
  }

  return 0;
 }

 /**
  * Drops tiles down, then repeatedly closes the leftmost interior gap of the bottom row until none
  * remains; returns at once if the bottom row is empty.
  */
 public final int settleTiles()
 {
  Widget2    curTile;
  int          l, r;

  this.gravityDrop();
  Line sqLastRow = this.getRow(height - 1);

  for (;;)
  {
   l = 0;

   while (sqLastRow.get(l) == null)
    if (++l == width) return 0;

   r = (width - 1);

   while (sqLastRow.get(r) == null)
    --r;

   boolean bShift=true, bReverse;

   for (int i = (l + 1); i < r; ++i)
   {
    curTile = sqLastRow.get(i);

    if (curTile != null)
     continue;

    // The side with the wider outer margin receives the shift. Example: width 7, bottom _AB_C__
    // has l 1, r 4 and right margin 2, so columns 1..2 move right, giving __ABC__.
    bReverse = (l > (width - 1 - r));

    if (bReverse)
     this.shiftRow(i, r, true);
    else
     this.shiftRow(l, i, false);

    bShift = false;
    break;
   }

   if (bShift)
    break;
  }

  return 0;
 }

 /**
  * For each column, finds the lowest empty cell, lifts every tile above it into buffer and writes
  * them back downward from that cell; one pass per column suffices because all cells below it are
  * filled.
  */
 public final int gravityDrop()
 {
  int     x, y, i;
  Line buffer = new Line();
  Widget2    pTile;

  buffer.init();

  for (x = 0; x < width; ++x)
  {
   for (y = (height - 1); y >= 0; --y)
   {
    pTile = getTile(x, y);

    if (pTile != null)
     continue;

    for (i = 0; i <= y; ++i)
    {
     pTile = getTile(x, i);

     if (pTile == null)
      continue;

     buffer.add(pTile);
     removeTile(x, i);
    }

    while (buffer.hasItems())
    {
     setTile(buffer.poll(), x, y);
     --y;
    }

    // Everything above the lowest empty cell has been repacked, so the rest of the column needs no
    // scan.
    break;
   }
  }

  return 0;
 }

 /**
  * Clears the tile's back-references before emptying the slot; a missing row or empty cell is a
  * no-op and no row is created.
  */
 public final int removeTile(int x, int y)
 {
  Line row = rows.get(y);

  if (row != null)
  {
   Widget2 t = row.get(x);

   if (t != null)
   {
    t.view = null;
    t.x    = 0;
    t.y    = 0;

    row.set(x, null);
   }
  }

  return 0;
 }

 /**
  * Uses the tile's stored coordinates and acts only if the tile belongs to this grid.
  */
 public final int detachTile(Widget2 t)
 {
  if (t.view == this)
   removeTile(t.x, t.y);

  return 0;
 }

 public final int detachAllTiles()
 {
  for (LineIterator itRows = rows.iterator(); itRows.hasNext(); )
  {
   Line rowTiles = itRows.next();

   if (rowTiles != null)
   {
    for (Widget2Iterator itTiles = rowTiles.iterator(); itTiles.hasNext(); )
    {
     Widget2 tile = itTiles.next();

     if (tile != null)
     {
      detachTile(tile);
     }
    }
   }
  }

  return 0;
 }

 /**
  * Removes tiles by their focused flag.
  */
 public final int removeMarked()
 {
  int x, y;
  Widget2 t;

  for (y = 0; y < height; ++y)
  {
   for (x = 0; x < width; ++x)
   {
    t = getTile(x, y);

    if (t != null && t.focused)
     removeTile(x, y);
   }
  }

  return 0;
 }

 /**
  * Places t at (x,y) after detaching it from whatever grid holds it, so a tile occupies one slot;
  * a null t just empties the cell, and the grid grows even then.
  */
 public final int setTile(Widget2 t, int x, int y)
 {
  if (t != null)
  {
   TileGrid view = t.view;

   if ((view != null))
   {
    // Without this return, the removeTile below would clear the fields of t itself and leave it
    // stored with a null view.
    if (view == this && t.x == x && t.y == y)
     return 0;

    view.detachTile(t);
   }

   t.view = this;
   t.x = x;
   t.y = y;
  }

  // Any other tile already in the target cell loses its back-references before being replaced.
  removeTile(x, y);

  Line row = getRow(y);
  row.set(x, t);

  if (x >= width)
   width = (x + 1);

  if (y >= height)
   height = (y + 1);

  return 0;
 }

 /**
  * True moves columns x1+1..x2 left one, emptying x2 and overwriting x1; false moves x1..x2-1
  * right one, emptying x1 and overwriting x2; applies to every row.
  */
 public final int shiftRow(int x1, int x2, boolean bHorizontal)
 {
  Line row;
  int   y, x;

  if (bHorizontal)
  {
   for (y = 0; y < height; ++y)
   {
    row = getRow(y);

    for (x = x1; x < x2; ++x)
    {
     // Ascending order reads each source cell before it is overwritten; the right shift below
     // descends for the same reason.
     setTile(row.get(x + 1), x, y);
    }
   }
  }

  else
  {
   for (y = 0; y < height; ++y)
   {
    row = getRow(y);

    for (x = x2; x > x1; --x)
    {
     setTile(row.get(x - 1), x, y);
    }
   }
  }

  return 0;
 }

 /**
  * Unhides hidden tiles that tryPlaceWord did not attach; attached tiles keep their hidden state.
  */
 public final int refreshTiles()
 {
  for (LineIterator itRows = rows.iterator(); itRows.hasNext(); )
  {
   Line rowTiles = itRows.next();

   if (rowTiles != null)
   {
    for (Widget2Iterator itTiles = rowTiles.iterator(); itTiles.hasNext(); )
    {
     Widget2 tile = itTiles.next();

     if (tile != null && tile.hidden && !tile.attached)
     {
      tile.setHidden(false);
     }
    }
   }
  }

  return 0;
 }

}
