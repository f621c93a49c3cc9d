package com.solvelix.wordstacks;

/**
 * Saved under the word's text, with each placed tile stored as "t" plus its position, for example
 * "t0" or "t2".
 */
class WordSpec extends Word
{
    TileList tiles = new TileList().self();
    boolean dirty = false;
    int priority = 0;
    boolean flagged = false;
    boolean reversed = false;
    int repeatCount = 0;
    boolean horizontal = false; // orientation
    boolean ascending = false; // true when the first tile is further right or lower than the second
    boolean loaded = false;
    
    boolean hasTop = false;
    boolean hasBottom = false;

    // play state: found on the board, all letters hinted, needed to finish the level, a bonus
    // word, part of the level's own word list, the count of hinted letters and the word's place
    // in the level
    boolean found = false;
    boolean hinted = false;
    boolean required = false;
    boolean optional = false;
    boolean preset = false;
    int fill = 0;
    int index = 0;
    
	//
	// Instance construction
	//
	public int reset()
    {
		horizontal = false;
		hasTop = false;
		hasBottom = false;
		ascending = false;
    	
    	return 0;
    }

    //
    // State accessor
    //
    public int save(JsonObject store)
    {
        JsonObject data = new JsonObject().clear();

        // select only the tiles placed on a board
        int count = tiles.getSize();
        for (int index = 0; index < count; ++index)
        {
            Tile next = tiles.get(index);

            if (next.board != null)
                data.put("t" + String.valueOf(index), next.save());
        }

        if (reversed)
            data.putBoolean("r", true);

        if (repeatCount != 0)
            data.putInt("rc", repeatCount);

        store.put(text, data);
        return 0;
    }

    public int load(JsonObject store, Board board)
    {
        JsonObject wordContext = store.getObject(text);

        // Try to load saved tile data for the entry.
        if (wordContext != null && !(wordContext.isEmpty()))
        {
            // load the tile data
            int count = tiles.getSize();
            for (int index = 0; index < count; ++index)
            {
                Tile next = tiles.get(index);

                // load only tiles with stored data
                JsonObject data = wordContext.getObject("t" + String.valueOf(index));
                if (data != null && !data.isEmpty())
                    next.load(data, board);
            }

            // Restore the word flags.
            reversed = wordContext.getBoolean("r", false);
            repeatCount = wordContext.getInt("rc", 0);

            // pre-compute the orientation and placement direction for later usage
            Tile start = tiles.get(0);
            Tile end = tiles.get(1);

            // The first two tiles fix the direction. For example, x values 5 then 4 give a
            // horizontal, ascending word. Equal x values compare y instead.
            if (start != null && end != null)
            {
                // compute the horizontal direction
                if (start.gridX != end.gridX)
                {
                    horizontal = true;
                    ascending = start.gridX > end.gridX;
                }
                else
                {
                    horizontal = false;
                    ascending = start.gridY > end.gridY;
                }
            }

            // flag the word as placed if it was restored
            loaded = true;
        }

        return 0;
    }

	//
	// Accessors
	public WordSpec parseTiles(String word)
	{
        super.setText(word);

		// create one tile per letter
        String character;
        int index;
        Tile tile;
		// One tile per character, with its position as the index. For example, "CAT" gives C at 0,
		// A at 1 and T at 2.
		for (index = 0; index < this.length; ++index)
		{
			tile = new Tile();
			character = this.text; 
			tile = tile.init(Utils.substringRange(character, index, index + 1), index, this);
			tiles.push(tile);
		}
		
		return this;
	}


	public boolean hasSelected()
    {
        boolean result = false;
        for (TileIterator iterator = tiles.createView(); iterator.hasNext();)
        {
            Tile next = iterator.next();
            if (next.isSelected())
            {
                result = true;
                break;
            }

        }


        return result;
    }
    
}
