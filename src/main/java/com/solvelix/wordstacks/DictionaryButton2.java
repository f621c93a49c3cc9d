/*
 * Level button that gathers the text of the level's active grid rows into a StringFormatter and,
 * when pressed, pulses and passes that word list to SavedListSync. setLevel clears the list, sets
 * the enabled state from the level's solved and found counts, then feeds each active row through
 * addWord, which can switch the button on but never off.
 */
package com.solvelix.wordstacks;

class DictionaryButton2 extends Widget3
{
	/**
	 * Words collected from the current level; clearWords empties it and a press hands it to
	 * SavedListSync.
	 */
	StringFormatter dictionary;
	LevelController currentLevel;

	DictionaryButton2()
	{
		StringFormatter formatter = new StringFormatter();
		formatter.reset();
		dictionary = formatter;
		currentLevel = null;
	}

	@Override
	public SceneNode2 applyTransform(SceneNode2 parent, boolean animated)
	{
		SceneNode2 box = SceneNode2.createBox(parent, 92.0f, 5.0f, 72.0f, 72.0f, 746, 15, "button", "click", false, 0.0f, false);
		box.setPivot(0.5f, 0.5f);
		box.setDisabled(false);
		SceneNode2.createTextureNode(box, 0.0f, 0.0f, 30.0f, 36.0f, 30, 0, "button_dictionary", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		SceneNode2.createTextureNode(box, 0.0f, 0.0f, 72.0f, 72.0f, 30, 1, "button_gloss_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		return box;
	}

	@Override
	public int onSpriteAttached(Widget sprite)
	{
		Utils.castOrNull(ToggleButton.class, sprite).setInsetLeft(0.2f);
		Utils.castOrNull(ToggleButton.class, sprite).setInsetBottom(0.2f);
		ColorTintNode.createTinted(sprite, true);
		return 0;
	}

	@Override
	public int onDraw(int nodeId, Event data0, Event data1)
	{
		// 15 is both the index set in init and the id given to the box in applyTransform, so only
		// presses on this button react.
		if (nodeId==15)
		{
			getSprite().pulse(0.25f, 1.25f, 0);
			SavedListSync.syncList(dictionary, false);
		}
		return 0;
	}

	public DictionaryButton2 init(Scene scene, int a, String name)
	{
		super.attachTo(scene, a, name);
		setAnimType(1);
		setIndex(15);
		setEnabled(false);
		return this;
	}

	public int addWord(String v)
	{
		if (v.compareTo("") != 0)
		{
			PuzzleLevel level = GameSave.getPlayerData().getCurrentPosition();
			// With no current position, or a saved stage above 1, a word enables the button;
			// otherwise the word is still stored and the enabled state is left as it was.
			if (level == null || level.savedStage > 1)
			{
				setEnabled(true);
			}
			dictionary.push(v);
		}
		return 0;
	}

	@Override
	public int handle(int handle, Event data0, Event data1, Event data2)
	{
		return 0;
	}

	public int clearWords()
	{
		dictionary.clear();
		SavedListSync.setSavedList(null);
		return 0;
	}

	public int setLevel(LevelController level)
	{
		clearWords();
		currentLevel = level;
		setEnabled(level.getSolvedCount() > 0 || currentLevel.getFindCount()>0);
		TileRowIterator2 rows = currentLevel.getWordGrid().createIterator().iterator();
		while (rows.hasNext())
		{
			TileRow ti = rows.next();
			if (ti.active)
			{
				addWord(ti.text);
			}
		}
		return 0;
	}

	@Override
	public int onActivate()
	{
		// Fading in is skipped while the button is disabled, whereas onDeactivate fades out either
		// way.
		if (sprite != null && isEnabled())
		{
			sprite.fadeIn(0.25f, false);
		}
		return 0;
	}

	@Override
	public int onDeactivate()
	{
		if (sprite!=null)
		{
			sprite.fadeOut(0.25f, false, false, 0);
		}
		return 0;
	}
}
