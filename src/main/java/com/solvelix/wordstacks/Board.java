/*
 * Keeps a grid of Tile references in row lists indexed by y, with cells indexed by x. placeTile
 * and clearTile are the only places that write cells, and they keep each tile's board, gridX and
 * gridY in step with the cell that holds it. slideRange, markSpan, closeGap, gravityFall,
 * compactAll and collapseColumns move tiles by calling them. computeMoves ranks candidate
 * positions for a WordSpec into static lists that every Board shares, and placeWord and
 * containsWord use the same coordinate rules for one chosen position. searchWord and solveWords
 * mark tiles that spell a word so that settleTiles can settle the other pending tiles, and
 * findBestWord scans straight runs of tiles for the lowest positive trie score.
 */
package com.solvelix.wordstacks;

class Board {
    /**
     * Shared by every Board and created lazily by computeMoves, which returns one of them; the
     * next computeMoves call on any board clears and refills the list a caller may still hold.
     */
    static PooledPointList bonusMoves;
    static PooledPointList sideMoves;
    static PooledPointList edgeMoves;
    static PooledPointList fallbackMoves;
    /**
     * Scratch set that computeMoves clears and refills for each horizontal candidate.
     */
    static IntComparator3 usedSlots;
    /**
     * Extents of the used grid; placeTile grows them to cover every cell it writes, even a null
     * write, and only collapseColumns ever lowers width.
     */
    int width = 0;
    /**
     * getColumn(y) and grid.get(y) both index this by row, so each inner list is one row and is
     * indexed by x.
     */
    TileListList grid = new TileListList().self();
    /**
     * Set by clearTile, removeTile and placeTile on every change; nothing in this class resets it.
     */
    boolean changed = false;
    int height = 0;

    /**
     * Detaches the occupant by nulling its board and zeroing its coordinates before emptying the
     * cell; a missing row or empty cell leaves changed untouched.
     */
    public final int clearTile(int x, int y) {
        TileList row = grid.get(y);
        if (row != null) {
            Tile tile = row.get(x);
            if (tile != null) {
                tile.board = null;
                tile.gridX = 0;
                tile.gridY = 0;
                row.set(x, null);
                changed = true;
            }
        }
        return 0;
    }

    /**
     * Moves rows startRow..endRow of one column toward row 0 by startRow rows, freeing the lowest
     * startRow rows of that span for a new word; flags are set before the move.
     */
    public final int markSpan(int column, int endRow, int startRow) {
        for (int y = startRow; y <= endRow; y++) {
            Tile tile = getTile(column, y);
            if (tile != null) {
                // A tile of a horizontal word always flags its word; a vertical word's tile flags
                // it only at endRow and only if its index is not 0 (forward) or length - 1
                // (reversed), the same test computeMoves uses to count attached tiles.
                if (tile.wordSpec.horizontal || (y == endRow && ((tile.wordSpec.reversed && tile.index < tile.wordSpec.length - 1) || (!tile.wordSpec.reversed && tile.index > 0)))) {
                    tile.wordSpec.flagged = true;
                }
                // placeTile clears whatever already sits at the destination, so a tile in rows
                // 0..startRow - 1 of this column is detached and dropped.
                placeTile(tile, column, y - startRow);
            }
        }
        return 0;
    }

    /**
     * For every row, direction true moves cells start+1..end one step toward x = 0, and false
     * moves cells start..end-1 one step toward higher x. The cell at the receiving end is
     * overwritten and the far end is left empty because placeTile takes each moved tile out of its
     * old cell. Example: start 1, end 3, true turns row "A B C D" into "A C D _".
     */
    public final int slideRange(int start, int end, boolean direction) {
        int x;
        int negDir = 0;
        if (direction) {
            while (negDir < height) {
                TileList insertedList = getColumn(negDir);
                x = start;
                while (x < end) {
                    // x is raised before use, so the source cell is x and the destination x - 1;
                    // null sources still clear their destination.
                    x = x + 1;
                    placeTile(insertedList.get(x), x - 1, negDir);
                }
                ++negDir;
            }
        } else {
            while (negDir < height) {
                TileList insertedListNeg = getColumn(negDir);
                x = end;
                while (x > start) {
                    // Walks from the high end downward so that every source is read before
                    // anything is written into it.
                    placeTile(insertedListNeg.get(x - 1), x, negDir);
                    --x;
                }
                ++negDir;
            }
        }
        return 0;
    }

    /**
     * Tiles that are unplaced or sit on another board are ignored, so a tile can only clear the
     * cell its own coordinates name on this board.
     */
    public final int removeTile(Tile tile) {
        if (tile.board == this) {
            clearTile(tile.gridX, tile.gridY);
            changed = true;
        }
        return 0;
    }

    /**
     * Puts t at (x, y), first taking it out of any cell it held, on this board or another; a null
     * t simply empties the cell. Writing a tile to the cell it already holds returns at once with
     * nothing changed.
     */
    public final int placeTile(Tile t, int x, int y) {
        if (t != null) {
            if (t.board != null) {
                if (t.board == this && t.gridX == x && t.gridY == y) {
                    return 0;
                }
                // The tile must leave its old cell before its coordinates are overwritten, because
                // removeTile clears by gridX/gridY and would otherwise empty the new cell.
                t.board.removeTile(t);
            }
            t.board = this;
            t.gridX = x;
            t.gridY = y;
        }
        // Any other tile already in the destination is detached here rather than left referring to
        // a cell it no longer holds.
        clearTile(x, y);
        getColumn(y).set(x, t);
        // Extents grow to the written cell; for example, placing at (5, 2) on an empty board gives
        // width 6 and height 3.
        if (x >= width) {
            width = x + 1;
        }
        if (y >= height) {
            height = y + 1;
        }
        changed = true;
        return 0;
    }

    /**
     * First frees space in the target cells and then places the word's tiles in order; reverse
     * decides whether tile 0 takes the high or the low end of the span. The horizontal and
     * reversed values stored at the end are read later by markSpan, computeMoves, closeGap and
     * searchWord-related scans of other words.
     */
    public final int placeWord(WordSpec wordSpec, int x, int y, boolean vertical, boolean reverse, boolean noToggle) {
        if (vertical) {
            if (noToggle) {
                // Empties column x by moving its tiles sideways toward the nearest free cell in
                // the last row, instead of lifting them within the column.
                closeGap(x);
            } else {
                // Lifts rows length..y by length rows, so rows y - length + 1..y become free; for
                // example, length 3 and y 7 move rows 3..7 to rows 0..4 and free rows 5..7.
                markSpan(x, y, wordSpec.length);
            }
            int row;
            if (reverse) {
                for (row = 0; row < wordSpec.length; row++) {
                    // Reversed vertical words run from row y toward row 0, so tile i lands at y -
                    // i.
                    placeTile(wordSpec.tiles.get(row), x, y - row);
                }
            } else {
                // Forward vertical words end at row y; length 4 with y 9 places tiles at rows 6,
                // 7, 8, 9.
                row = y - (wordSpec.length - 1);
                for (int col = 0; col < wordSpec.length; col++) {
                    placeTile(wordSpec.tiles.get(col), x, row + col);
                }
            }
        } else {
            for (int k = 0; k < wordSpec.length; k++) {
                // startRow 1 lifts rows 1..y of each column by one, freeing row y across the whole
                // span.
                markSpan(x + k, y, 1);
            }
            if (reverse) {
                // Reversed horizontal words fill right to left; x 2 with length 3 places tiles 0,
                // 1, 2 at columns 4, 3, 2.
                int endX = x + (wordSpec.length - 1);
                for (int k = 0; k < wordSpec.length; k++) {
                    placeTile(wordSpec.tiles.get(k), endX - k, y);
                }
            } else {
                for (int k = 0; k < wordSpec.length; k++) {
                    placeTile(wordSpec.tiles.get(k), x + k, y);
                }
            }
        }
        wordSpec.horizontal = !vertical;
        wordSpec.reversed = reverse;
        return 0;
    }

    /**
     * Uses the occupied span of the last row (height - 1) to centre the board: every row is
     * shifted until the empty margins on the two sides of that row differ by at most one. With
     * preserveOdd, a one-column difference is then removed by lowering width. An empty last row
     * returns at once.
     */
    public final int collapseColumns(boolean preserveOdd) {
        // This list is edited in place by slideRange through getColumn, so later reads of topRow
        // see the shifted cells.
        TileList topRow = getColumn(height - 1);
        int left = 0;
        while (topRow.get(left) == null) {
            left++;
            if (left == width) {
                return 0;
            }
        }
        int right;
        for (right = width - 1; topRow.get(right) == null; right--) {
        }
        int excess = width - right - 1;

        // Each slide moves one empty column from the larger margin to the smaller; for example,
        // left 4 and right 0 give two left slides and end with margins 2 and 2.
        int excessAbs = MathUtil.absInt(left - excess);
        if (excessAbs > 1) {
            int shifts = excessAbs / 2;
            boolean rightHeavy = left > excess;
            for (int k = 0; k < shifts; k++) {
                slideRange(0, width - 1, rightHeavy);
            }
        }

        if (preserveOdd) {
            // Recount both margins; drop a column when they differ.
            int spanStart = 0;
            while (topRow.get(spanStart) == null) {
                spanStart++;
            }
            int spanEnd = width - 1;
            while (topRow.get(spanEnd) == null) {
                spanEnd--;
            }

            // After balancing, the margins differ by at most one.
            int tail = width - spanEnd - 1;
            // Equal margins return unchanged; left larger slides once so that the extra empty
            // column is the last one, and right larger drops that column directly. Example:
            // margins 1 and 0 become 0 and 1, and then width falls by one.
            if (spanStart >= tail) {
                if (tail >= spanStart) {
                    return 0;
                }
                slideRange(0, width - 1, true);
            }
            // Only width changes; cells beyond the new width are not cleared.
            width--;
        }

        return 0;
    }

    /**
     * Creates and stores the row on first access, so callers can write into any row index without
     * a null check; the name notwithstanding, index is a y value.
     */
    public final TileList getColumn(int index) {
        TileList column = grid.get(index);
        if (column == null) {
            column = new TileList().self();
            grid.set(index, column);
        }
        return column;
    }

    /**
     * From every tile, reads straight runs in four directions and stops each run at the first
     * empty cell. It scores each prefix of two or more letters that the filter does not block and
     * the dictionary does not know, using WordTrie.matchWord. The lowest positive score below 1000
     * wins, but only if the run so far includes an inWord tile. Ties keep the earliest run in row,
     * column and direction order, and null is returned when no prefix qualifies.
     */
    public final TileList findBestWord(WordFilter filter, Dictionary dictionary) {
        TileList scanTiles = new TileList().self();
        if (scanTiles != null) {
            scanTiles.clear();
        }

        TileList best = null;
        int bestScore = 1000;

        for (int y = 0; y < this.height; y++) {
            TileList row = getColumn(y);

            for (int x = 0; x < this.width; x++) {
                Tile start = row.get(x);
                if (start != null) {
                    // A scan runs only when at least two cells lie in its direction; the same rule
                    // is applied to the right scan with width - 2 and to the vertical scans with
                    // y.
                    if (x > 1) {
                        String word;
                        boolean hasMarkedVal;
                        scanTiles.clear();
                        scanTiles.push(start);
                        // The word is built outward from the start tile, so a leftward scan yields
                        // the letters in reverse reading order.
                        word = start.letter;
                        hasMarkedVal = start.inWord;

                        int dist = x - 1;
                        while (dist >= 0) {
                            Tile next = row.get(dist);
                            if (next == null) {
                                break;
                            }
                            scanTiles.push(next);
                            word = word + next.letter;
                            if (!filter.isBlocked(word) && !dictionary.isKnown(word)) {
                                int score = WordTrie.matchWord(word);
                                if (score > 0 && score < bestScore) {
                                    // An inWord flag on an appended tile is only noticed on a
                                    // prefix that passes the score test, and once set it stays set
                                    // for the longer prefixes.
                                    if (next.inWord) {
                                        hasMarkedVal = true;
                                    }
                                    if (hasMarkedVal) {
                                        // Hands the current list over as best and continues on a
                                        // copy, so the later pushes and clears on scanTiles do not
                                        // alter the stored result.
                                        TileList previousBest = scanTiles;
                                        scanTiles = new TileList().self();
                                        scanTiles.addAll(previousBest);
                                        best = previousBest;
                                        bestScore = score;
                                    }
                                }
                            }
                            --dist;
                        }
                    }

                    if (x < this.width - 2) {
                        scanTiles.clear();
                        scanTiles.push(start);
                        String word = start.letter;
                        boolean hasMarkedValPos = start.inWord;

                        int dist = x + 1;
                        while (dist < this.width) {
                            Tile next = row.get(dist);
                            if (next == null) {
                                break;
                            }
                            scanTiles.push(next);
                            word = word + next.letter;
                            if (!filter.isBlocked(word) && !dictionary.isKnown(word)) {
                                int score = WordTrie.matchWord(word);
                                if (score > 0 && score < bestScore) {
                                    if (next.inWord) {
                                        hasMarkedValPos = true;
                                    }
                                    if (hasMarkedValPos) {
                                        TileList previousBest = scanTiles;
                                        scanTiles = new TileList().self();
                                        scanTiles.addAll(previousBest);
                                        best = previousBest;
                                        bestScore = score;
                                    }
                                }
                            }
                            ++dist;
                        }
                    }

                    // The vertical scans use getTile because they cross rows; getColumn would
                    // create empty rows.
                    if (y > 1) {
                        scanTiles.clear();
                        scanTiles.push(start);
                        String word = start.letter;
                        boolean hasMarkedValVert = start.inWord;

                        int dist = y - 1;
                        while (dist >= 0) {
                            Tile next = getTile(x, dist);
                            if (next == null) {
                                break;
                            }
                            scanTiles.push(next);
                            word = word + next.letter;
                            if (!filter.isBlocked(word) && !dictionary.isKnown(word)) {
                                int score = WordTrie.matchWord(word);
                                if (score > 0 && score < bestScore) {
                                    if (next.inWord) {
                                        hasMarkedValVert = true;
                                    }
                                    if (hasMarkedValVert) {
                                        TileList previousBest = scanTiles;
                                        scanTiles = new TileList().self();
                                        scanTiles.addAll(previousBest);
                                        best = previousBest;
                                        bestScore = score;
                                    }
                                }
                            }
                            --dist;
                        }
                    }

                    if (y < this.height - 2) {
                        scanTiles.clear();
                        scanTiles.push(start);
                        String word = start.letter;
                        boolean hasMarkedValVertNeg = start.inWord;

                        int dist = y + 1;
                        while (dist < this.height) {
                            Tile next = getTile(x, dist);
                            if (next == null) {
                                break;
                            }
                            scanTiles.push(next);
                            word = word + next.letter;
                            if (!filter.isBlocked(word) && !dictionary.isKnown(word)) {
                                int score = WordTrie.matchWord(word);
                                if (score > 0 && score < bestScore) {
                                    if (next.inWord) {
                                        hasMarkedValVertNeg = true;
                                    }
                                    if (hasMarkedValVertNeg) {
                                        TileList previousBest = scanTiles;
                                        scanTiles = new TileList().self();
                                        scanTiles.addAll(previousBest);
                                        best = previousBest;
                                        bestScore = score;
                                    }
                                }
                            }
                            ++dist;
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * Scores every position where wordSpec could be placed vertically ending at row y, or
     * horizontally starting at (x, y). Each candidate point goes into one of four shared lists. A
     * positive tilesRemaining enables the bonus list, and a negative one stops unflagged words
     * from multiplying scores. The first non-empty list in the order bonus, side, edge, fallback
     * is returned, and fallback is returned even when empty.
     */
    public final PooledPointList computeMoves(WordSpec wordSpec, int tilesRemaining) {
        boolean hasBonus = tilesRemaining > 0;
        boolean shouldAvoid = tilesRemaining < 0;

        // Number of empty cells in each column
        int topRowGaps[] = new int[width];

        // bonusMoves is only created once some call passes a positive tilesRemaining, hence the
        // null guard on its clear below.
        if (hasBonus && bonusMoves == null) {
            bonusMoves = new PooledPointList().self();
            bonusMoves.setCompactRemoval(true);
        }

        if (sideMoves == null) {
            sideMoves = new PooledPointList().self();
            sideMoves.setCompactRemoval(true);
        }

        if (edgeMoves == null) {
            edgeMoves = new PooledPointList().self();
            edgeMoves.setCompactRemoval(true);
        }

        if (fallbackMoves == null) {
            fallbackMoves = new PooledPointList().self();
            fallbackMoves.setCompactRemoval(true);
        }

        if (usedSlots == null) {
            usedSlots = new IntComparator3().self();
        }

        if (bonusMoves != null) {
            bonusMoves.clear();
        }

        sideMoves.clear();
        edgeMoves.clear();
        fallbackMoves.clear();

        TileList topRow = getColumn(height - 1);
        int idx = 0;
        boolean topRowHasGap = false;

        // True when any cell of the last row within width is empty; that row's candidates are then
        // doubled and tagged.
        while (idx < width) {
            if (topRow.get(idx) == null) {
                topRowHasGap = true;
                break;
            }
            idx++;
        }

        // Stays true only if no cell within width by height holds a tile, which lets a vertical
        // word be placed without any neighbour.
        boolean boardEmpty = true;
        int rowIdx = 0;
        while (rowIdx < height) {
            TileList cells = getColumn(rowIdx);
            int col = 0;
            while (col < width) {
                if (cells.get(col) == null) {
                    topRowGaps[col]++;
                } else {
                    boardEmpty = false;
                }
                col++;
            }
            rowIdx++;
        }

        // Rows are walked from height - 1 down to 0, and isTopRow is true only during the first
        // pass.
        int y = height - 1;
        boolean isTopRow = true;

        while (0 <= y) {
            TileList insertList = getColumn(y);
            int x = 0;
            while (x < width) {
                // The cell qualifies only if column x has no more than y + 1 empty cells; when
                // gravityFall has left the empties at the low rows, this admits the lowest empty
                // cell and the occupied cells below it.
                if (topRowGaps[x] <= y + 1) {
                    // Vertical placement ending at this cell
                    if (topRowGaps[x] >= wordSpec.length &&
                            (x > 0 && topRowGaps[x - 1] < height ||
                                    topRowGaps[x] < height ||
                                    x < width - 1 && topRowGaps[x + 1] < height ||
                                    boardEmpty)) {
                        int startY = y - (wordSpec.length - 1);
                        int scanY = 0;
                        int forcedCount = 0;
                        int attachedCount = 0;
                        int unmarkedCount = 0;

                        while (scanY <= y) {
                            TileList scanRow = getColumn(scanY);
                            if (scanY <= startY) {
                                // forcedCount counts tiles beside rows 0..startY in the two
                                // neighbouring columns.
                                if (scanRow.get(x - 1) != null) {
                                    forcedCount = forcedCount + 1;
                                }
                                if (scanRow.get(x + 1) != null) {
                                    forcedCount = forcedCount + 1;
                                }
                            }
                            Tile neighbor = scanRow.get(x);
                            if (neighbor != null) {
                                // attachedCount counts tiles in rows 0..y of this column that pass
                                // markSpan's flag test, and unmarkedCount counts those whose word
                                // is not flagged yet.
                                if (neighbor.wordSpec.horizontal) {
                                    ++attachedCount;
                                    if (!neighbor.wordSpec.flagged) {
                                        ++unmarkedCount;
                                    }
                                } else if (scanY == y &&
                                        (neighbor.wordSpec.reversed && neighbor.index < neighbor.wordSpec.length - 1 ||
                                                !neighbor.wordSpec.reversed && neighbor.index > 0)) {
                                    ++attachedCount;
                                    if (!neighbor.wordSpec.flagged) {
                                        ++unmarkedCount;
                                    }
                                }
                            }

                            ++scanY;
                        }

                        // Example: attached 2 and unmarked 1 give 4 * 2 = 8, doubled to 16 on a
                        // last row with a gap. With forcedCount 1 and length 4, 1 < 3.2 caps the
                        // score at 2, which sends it to edgeMoves.
                        int score = attachedCount * attachedCount;
                        if (!shouldAvoid) {
                            score = score * (unmarkedCount + 1);
                        }
                        if (isTopRow && topRowHasGap) {
                            score *= 2;
                        }
                        if ((float) forcedCount < (float) wordSpec.length * 0.8F &&
                                score > 2) {
                            score = 2;
                        }
                        // The third argument is true for vertical candidates and false for
                        // horizontal ones.
                        PooledPoint move = PooledPoint.obtain(x, y, true, isTopRow && topRowHasGap);
                        if (score < 1) {
                            fallbackMoves.push(move);
                        } else if (score > 3) {
                            // A score above 3 pushes the same point score - 3 times, so higher
                            // scores fill more entries; score 8 adds it five times.
                            int i = 3;
                            if (!hasBonus || unmarkedCount <= 0) {
                                while (i < score) {
                                    sideMoves.push(move);
                                    i = i + 1;
                                }
                            } else {
                                while (i < score) {
                                    bonusMoves.push(move);
                                    i = i + 1;
                                }
                            }
                        } else {
                            edgeMoves.push(move);
                        }
                    }

                    // Horizontal placement starting at this cell
                    if (wordSpec.length <= width &&
                            x + wordSpec.length - 1 < width) {
                        usedSlots.clear();
                        boolean complete = true;
                        int j = x;
                        int blocked = 0;
                        while (j <= x + wordSpec.length - 1) {
                            // Each column in the span needs at least one empty cell for markSpan
                            // to lift into, and no more than y + 1 of them.
                            if (topRowGaps[j] > y + 1 || topRowGaps[j] < 1) {
                                complete = false;
                                break;
                            }

                            Tile hit = insertList.get(j);
                            if (hit != null) {
                                // Each distinct word hit in row y that passes the flag test is
                                // recorded once, and blocked counts those not yet flagged; an
                                // empty cell adds the key -1.
                                if ((hit.wordSpec.horizontal ||
                                        hit.wordSpec.reversed && hit.index < hit.wordSpec.length - 1 ||
                                        !hit.wordSpec.reversed && hit.index > 0)
                                        && !usedSlots.contains(hit.wordSpec.text)) {
                                    usedSlots.insert(hit.wordSpec.text, true);
                                    if (!hit.wordSpec.flagged) {
                                        blocked = blocked + 1;
                                    }
                                }
                            } else {
                                usedSlots.insert(-1, true);
                            }
                            ++j;
                        }
                        if (complete) {
                            // The count is size minus one, floored at zero; for example, 3 entries
                            // give slotCount 2 and hint 4, and then 4 * (blocked + 1) unless
                            // shouldAvoid.
                            int slotCount = usedSlots.size() - 1;
                            if (slotCount < 0) {
                                slotCount = 0;
                            }
                            int hint = slotCount * slotCount;
                            if (!shouldAvoid) {
                                hint = hint * (blocked + 1);
                            }
                            PooledPoint move = PooledPoint.obtain(x, y, false, false);
                            if (hint < 1) {
                                fallbackMoves.push(move);
                            } else if (hint > 1 && y != height - 1) {
                                int k = 1;
                                if (!hasBonus || blocked <= 0) {
                                    while (k < hint) {
                                        sideMoves.push(move);
                                        k = k + 1;
                                    }
                                } else {
                                    while (k < hint) {
                                        bonusMoves.push(move);
                                        k = k + 1;
                                    }
                                }
                            } else {
                                edgeMoves.push(move);
                            }
                        }
                    }
                }
                x = x + 1;
            }
            --y;
            isTopRow = false;
        }
        // Earlier lists win outright; a lower list is returned only when every list before it is
        // empty.
        if (hasBonus && bonusMoves.hasItems()) {
            return bonusMoves;
        }
        if (sideMoves.hasItems()) {
            return sideMoves;
        }
        if (edgeMoves.hasItems()) {
            return edgeMoves;
        }

        return fallbackMoves;
    }

    /**
     * Returns the same instance so that construction calls can be chained.
     */
    public final Board build() {
        return this;
    }

    /**
     * Walks the cells that placeWord would fill for the same x, y and vertical, with noToggle in
     * the role of reverse. It returns true as soon as one cell already holds a tile whose letter
     * equals the word tile meant for that cell. A match on any single letter is enough, and
     * out-of-span tiles are never read.
     */
    public final boolean containsWord(WordSpec wordSpec, int x, int y, boolean vertical, boolean noToggle) {
        if (vertical) {
            if (noToggle) {
                int row = y;
                int i = 0;
                while (i < wordSpec.length) {
                    Tile tile = getTile(x, row);
                    // Walks from row y toward row 0, pairing tile i with row y - i.
                    if (tile != null && tile.letter.compareTo(wordSpec.tiles.get(i).letter) == 0) {
                        return true;
                    } else {
                        row = row - 1;
                        ++i;
                    }
                }
            } else {
                // Starts at the top of the span so that tile i pairs with row y - length + 1 + i.
                int row = y - (wordSpec.length - 1);
                int i = 0;
                while (i < wordSpec.length) {
                    Tile tile = getTile(x, row);
                    if (tile != null && tile.letter.compareTo(wordSpec.tiles.get(i).letter) == 0) {
                        return true;
                    }
                    row = row + 1;
                    ++i;
                }
            }
        } else if (noToggle) {
            // Pairs tile i with column x + length - 1 - i, which is the reversed horizontal order.
            int col = x + (wordSpec.length - 1);
            int i = 0;
            while (i < wordSpec.length) {
                Tile tile = getTile(col, y);
                if (tile != null && tile.letter.compareTo(wordSpec.tiles.get(i).letter) == 0) {
                    return true;
                }
                col = col - 1;
                ++i;
            }
        } else {
            int col = x;
            int i = 0;
            while (i < wordSpec.length) {
                Tile tile = getTile(col, y);
                if (tile != null && tile.letter.compareTo(wordSpec.tiles.get(i).letter) == 0) {
                    return true;
                }
                ++col;
                ++i;
            }
        }
        return false;
    }

    /**
     * For each tile whose letter is the first character of text, tests four straight directions at
     * once and then takes the first that spelled the whole word. The order is rows toward 0, rows
     * upward, columns toward 0, then columns upward. Every tile of every such occurrence is marked
     * inWord. Only the first occurrence that passes the filter is copied into out and sets found.
     */
    public final boolean searchWord(WordSpec wordSpec, TileList out, TileList filter) {
        if (out != null) {
            out.clear();
        }
        wordSpec.found = false;
        for (int column = 0; column < this.height; column++) {
            TileList row = getColumn(column);
            for (int currX = 0; currX < this.width; currX++) {
                Tile tile = row.get(currX);
                if (tile == null || tile.letter.compareTo(Utils.substringRange(wordSpec.text, 0, 1)) != 0) {
                    continue;
                }

                int rightMatch = 1;
                int up = 1;
                int down = 1;
                boolean left = true;
                int wordI = 1;
                // Each direction flag drops to false at its first mismatch or empty cell and is
                // not checked again; a one-letter word leaves all four true.
                while (wordI < wordSpec.length) {
                    String piece = Utils.substringRange(wordSpec.text, wordI, 1 + wordI);

                    if (left) {
                        Tile t = getTile(currX, column - wordI);
                        left = t != null && t.letter.compareTo(piece) == 0;
                    }
                    if (rightMatch == 1) {
                        Tile t = getTile(currX, column + wordI);
                        rightMatch = t != null && t.letter.compareTo(piece) == 0 ? 1 : 0;
                    }
                    if (up == 1) {
                        Tile t = getTile(currX - wordI, column);
                        up = t != null && t.letter.compareTo(piece) == 0 ? 1 : 0;
                    }
                    if (down == 1) {
                        Tile t = getTile(currX + wordI, column);
                        down = t != null && t.letter.compareTo(piece) == 0 ? 1 : 0;
                    }
                    ++wordI;
                }

                // No direction matched, so nothing is marked for this start tile.
                if (!left && rightMatch != 1 && up != 1 && down != 1) {
                    continue;
                }

                boolean filterMatch = false;
                if (left) {
                    int step = 0;
                    while (step < wordSpec.length) {
                        Tile t = getTile(currX, column - step);
                        // The direction flag proved every cell on this path holds a tile, so t is
                        // never null here.
                        t.inWord = true;
                        if (out != null) {
                            out.push(t);
                        }
                        if (filter != null && filter.contains(t)) {
                            filterMatch = true;
                        }
                        ++step;
                    }
                } else if (rightMatch == 1) {
                    int step = 0;
                    while (step < wordSpec.length) {
                        Tile t = getTile(currX, column + step);
                        t.inWord = true;
                        if (out != null) {
                            out.push(t);
                        }
                        if (filter != null && filter.contains(t)) {
                            filterMatch = true;
                        }
                        ++step;
                    }
                } else if (up == 1) {
                    int step = 0;
                    while (step < wordSpec.length) {
                        Tile t = getTile(currX - step, column);
                        t.inWord = true;
                        if (out != null) {
                            out.push(t);
                        }
                        if (filter != null && filter.contains(t)) {
                            filterMatch = true;
                        }
                        ++step;
                    }
                } else if (down == 1) {
                    int step = 0;
                    while (step < wordSpec.length) {
                        Tile t = getTile(currX + step, column);
                        t.inWord = true;
                        if (out != null) {
                            out.push(t);
                        }
                        if (filter != null && filter.contains(t)) {
                            filterMatch = true;
                        }
                        ++step;
                    }
                }

                // A filter that shares no tile with the match rejects it and empties out, but the
                // inWord marks already set remain.
                if (filter != null && !filterMatch) {
                    if (out != null) {
                        out.clear();
                    }
                } else {
                    wordSpec.found = true;
                    // Only the first accepted match is collected
                    out = null;
                }
            }
        }
        return wordSpec.found;
    }

    /**
     * Clears inWord on every stored tile, including any outside width and height, and then
     * searches each word not yet found so that its tiles are marked again. Finally it settles the
     * pending tiles that no word claimed. It always returns false.
     */
    public final boolean solveWords(WordSpec[] words) {
        TileList column;

        ZoneIterator columnIter = grid.createView();

        while (columnIter.hasNext()) {
            column = columnIter.next();
            if (column != null) {
                TileIterator cellIter = column.createView();
                while (cellIter.hasNext()) {
                    Tile tile = cellIter.next();
                    if (tile != null) {
                        tile.inWord = false;
                    }
                }
            }
        }

        int i = 0;
        while (i < Utils.arrayLength(words)) {
            WordSpec word = words[i];
            i++;
            // Words already found are skipped, so their tiles keep the inWord false set above when
            // settleTiles runs.
            if (!word.found) {
                searchWord(word, null, null);
            }
        }
        settleTiles();
        return false;
    }

    /**
     * Empties every row list directly instead of going through clearTile, so removed tiles keep
     * their board and coordinates, and width, height and changed are left as they were.
     */
    public final int clearAllMarks() {
        TileList atomList;

        ZoneIterator iterator = grid.createView();
        while (iterator.hasNext()) {
            atomList = iterator.next();
            if (atomList != null) {
                atomList.clear();
            }
        }
        return 0;
    }

    /**
     * When the last-row cell at gapIdx holds a tile, moves the whole column gapIdx one step toward
     * the nearest empty last-row cell on either side, so that column gapIdx ends up empty in every
     * row. A tie goes to the left side, and with no empty cell on either side nothing moves.
     * Example: last row "A B _ C D" with gapIdx 3 shifts column 3 into column 2.
     */
    public final int closeGap(int gapIdx) {
        TileList gridAtomlist;
        Tile tile;
        int i;
        int downIdx = -1;
        int upIdx = -1;

        gridAtomlist = getColumn(height - 1);
        tile = gridAtomlist.get(gapIdx);

        if (tile != null) {
            // If the left scan finds no empty cell, the loop ends with i at -1, so downIdx stays
            // -1.
            for (i = gapIdx - 1; i >= 0; i--) {
                tile = gridAtomlist.get(i);
                if (tile == null) {
                    break;
                }
            }
            downIdx = i;

            // Reaching width means no empty cell lies to the right, and upIdx stays -1.
            for (i = gapIdx + 1; i < width; i++) {
                tile = gridAtomlist.get(i);
                if (tile == null) {
                    break;
                }
            }
            if (i < width) {
                upIdx = i;
            }

            if (downIdx != -1 || upIdx != -1) {
                // With free cells on both sides, keep only the nearer one
                if (downIdx >= 0 && upIdx >= 0) {
                    int downDistance = MathUtil.absInt(gapIdx - downIdx);
                    int upDistance = MathUtil.absInt(gapIdx - upIdx);
                    if (downDistance > upDistance) {
                        downIdx = -1;
                    } else {
                        upIdx = -1;
                    }
                }
                if (downIdx == -1 && upIdx == -1) {
                    upIdx = width - 1;
                }

                // Every horizontal word crossing the moved column is flagged before the slide.
                for (i = 0; i < height; i++) {
                    tile = getTile(gapIdx, i);
                    if (tile != null && tile.wordSpec.horizontal) {
                        tile.wordSpec.flagged = true;
                    }
                }
                // A left slide overwrites column downIdx in every row, not only in the last row; a
                // right slide likewise overwrites column upIdx.
                if (downIdx >= 0) {
                    slideRange(downIdx, gapIdx, true);
                } else {
                    slideRange(gapIdx, upIdx, false);
                }
            }
        }

        return 0;
    }

    /**
     * Returns null for a row that was never created, without creating it as getColumn would.
     */
    public final Tile getTile(int x, int y) {
        TileList row = grid.get(y);
        return row != null ? row.get(x) : null;
    }

    /**
     * Settles only pending tiles that no word search marked with inWord, so it depends on
     * solveWords having refreshed those marks first.
     */
    public final int settleTiles() {
        TileList atomList;
        Tile tile;

        ZoneIterator column = grid.createView();
        while (column.hasNext()) {
            atomList = column.next();
            if (atomList != null) {
                TileIterator iterator = atomList.createView();
                while (iterator.hasNext()) {
                    tile = iterator.next();
                    if (tile != null && tile.pending && !tile.inWord) {
                        tile.settle(false);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Detaches every stored tile through removeTile, leaving null cells; width and height are
     * kept.
     */
    public final int recallTiles() {
        TileList atomList;
        Tile tile;

        ZoneIterator column = grid.createView();

        while (column.hasNext()) {
            atomList = column.next();
            if (atomList != null) {
                TileIterator iterator = atomList.createView();
                while (iterator.hasNext()) {
                    tile = iterator.next();
                    if (tile != null) {
                        removeTile(tile);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Calls settle(false) on every stored tile, whatever its pending or inWord state.
     */
    public final int settleAll() {
        TileList atomList;
        Tile tile;

        ZoneIterator column = grid.createView();
        while (column.hasNext()) {
            atomList = column.next();
            if (atomList != null) {
                TileIterator iterator = atomList.createView();
                while (iterator.hasNext()) {
                    tile = iterator.next();
                    if (tile != null) {
                        tile.settle(false);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Empties every cell within width and height that holds a pending tile; tiles outside those
     * bounds are not read.
     */
    public final int dropFlagged() {
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                Tile tile = getTile(x, y);
                if (tile != null && tile.pending) {
                    clearTile(x, y);
                }
            }
        }
        return 0;
    }

    /**
     * Packs each column's tiles toward row height - 1 and keeps their order from row 0 downward.
     * For example, a four-row column A, _, B, _ becomes _, _, A, B, with pop taking the last
     * pushed tile. The atoms list is emptied by the pop loop, so it can be reused for the next
     * column.
     */
    public final int gravityFall() {
        TileList atoms = new TileList().self();
        for (int x = 0; x < this.width; x++) {
            int y = height - 1;
            // Skips occupied cells from the bottom up; a full column ends with y at -1 and is left
            // unchanged.
            while (y >= 0) {
                if (getTile(x, y) != null) {
                    y = y - 1;
                    continue;
                }
                // Lift every tile above the lowest hole and drop them back in order
                for (int scanY = 0; scanY <= y; scanY++) {
                    Tile tileValue = getTile(x, scanY);
                    if (tileValue != null) {
                        atoms.push(tileValue);
                        clearTile(x, scanY);
                    }
                }
                while (atoms.isNotEmpty()) {
                    placeTile(atoms.pop(), x, y);
                    y = y - 1;
                }
                // One pass is enough because every tile above the first hole has been repacked
                // below it.
                break;
            }
        }
        return 0;
    }

    /**
     * First applies gravity, then removes interior holes from the last row one at a time, shifting
     * every row along with it, until that row's tiles form one contiguous run. An empty last row,
     * or one with no hole between its end tiles, returns at once.
     */
    public final int compactAll() {
        gravityFall();
        TileList topRow = getColumn(height - 1);
        while (true) {
            int right = width - 1;
            int left = 0;
            while (topRow.get(left) == null) {
                left++;
                if (left == width) {
                    return 0;
                }
            }
            for (; topRow.get(right) == null; right--) {
            }
            // Finds the first empty cell strictly between the outermost tiles; none means the run
            // is already contiguous.
            int gap = left + 1;
            while (gap <= right - 1 && topRow.get(gap) != null) {
                gap++;
            }
            if (gap > right - 1) {
                return 0;
            }
            // Close the gap from the side with the larger margin
            if (left > (width - 1) - right) {
                // Example: last row "_ A _ B C _" with width 6 has margins 1 and 1, so the else
                // branch moves A into cell 2, giving "_ _ A B C _", and the next loop returns.
                slideRange(gap, right, true);
            } else {
                slideRange(left, gap, false);
            }
        }
    }
}
