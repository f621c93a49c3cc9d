package com.solvelix.wordstacks;

class Tile
{
	String letter = "";
	int index = 0; // position in the word
	WordSpec wordSpec = null; // owning word
	Board board = null; // board the tile is placed on
	int gridX = 0;
	int gridY = 0;
	boolean selected = false;
	boolean inWord = false; // part of a word placed on the board
	LetterTile view = null;
    boolean pending = false;

	//
	// Instance construction
	//
	public Tile init(String letter, int index, WordSpec owner)
    {
		this.letter = letter;
		this.index = index;
		wordSpec = owner;
    	
    	return this;
    }

	public boolean isSelected()
	{
		return selected;
	}
	
	public int setSelected(boolean selected)
	{
		// The view is updated only on an actual change.
		if (this.selected != selected)
        {
            this.selected = selected;
            if (view != null)
                view.setSelected(this.selected, true, null, 0);
        }

		return 0;
	}

    public JsonObject save()
    {
        JsonObject result = new JsonObject().clear();

        // store the location only if the tile is on a board
        if (board != null)
        {
            result.putInt("x", gridX);
            result.putInt("y", gridY);
        }

        // Store a flag indicating if the letter was selected.
        if (selected)
            result.putInt("h", 1);

        return result;
	}


	public int load(JsonObject data, Board store)
	{
		// Store initial location.
		gridX = data.getInt("x", -1);
		gridY = data.getInt("y", -1);
		selected = data.getInt("h", 0) != 0;

        // place the tile to the specified location
        if (gridX >= 0 && gridY >= 0)
            store.placeTile(this, gridX, gridY);

		return 0;
	}

	public LetterTile getView()
	{
		return view;
	}

    // copy the pending flag from the view
	public int refreshPending()
    {
        if (view != null)
            pending = view.isPending();

        return 0;

	}

	// set the view to the tile display
	public int setView(LetterTile view)
	{
		this.view = view;

		// make sure the tile data is flowing into the view
		if (this.view != null)
        {
            this.view.setOwner(this);
            refreshPending();
        }
		
		return 0;
	}
	
}
