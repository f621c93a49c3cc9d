/*
 * Renders a word as animated tiles, and boards are pooled in slot 19. obtain calls setup, which
 * calls setWordAndLabel and then setWord. setWord fetches the word's AnimationDef layout from
 * SharedCache, builds tileRoot and adds one WidgetNode per layout keyframe to tiles. updateScale
 * keeps tileRoot scaled from the layout size to the widget size whenever the width or height
 * changes. While active, onUpdate adds each delta to elapsed and passes it to every tile. finish
 * stops that, clears the selection and copies the tiles into finishedTiles. Multiline boards
 * finish right after setup.
 */
package com.solvelix.wordstacks;

//---------------------------------------------------------
class WordBoard extends Widget {

/**
 * Holds the sprite sheet name passed to setWordAndLabel.
 */
String	label = "";
boolean	multiline = false;
String	word = "";
boolean	fitToBounds = false;
/**
 * Multiline boards hold their own copy made with copyFrom; single-line boards hold the reference
 * getCachedEntry returns.
 */
AnimationDef	layout = null;
Widget tileRoot = null;
ItemBuffer	tiles;

/**
 * Cleared by finish, which stops the per-frame tile updates in onUpdate.
 */
boolean active;
/**
 * At most one tile is enabled at a time, and select swaps it.
 */
WidgetNode selected;
ItemBuffer finishedTiles;


/**
 * Accumulated time, passed to each tile as an absolute value rather than a per-frame delta.
 */
float	elapsed;


//--------------------------------------------------------------
WordBoard()
{
	ItemBuffer buffer = new ItemBuffer();
	buffer.self();
	this.tiles = buffer;
	this.active = true;
	this.selected = null;
	this.finishedTiles = null;
	this.elapsed = 0;
}


//--------------------------------------------------------------
public static WordBoard obtain(Widget parent, int slot, SceneNode2 tilesGroup, String word, String tilesSpriteSheet, boolean multiline)
{
WordBoard me;

	me = Utils.castOrNull(WordBoard.class, takeFromPool());
	me.setup(parent, slot, tilesGroup, word, tilesSpriteSheet, multiline);
	return me;
}


//--------------------------------------------------------------
public static Object takeFromPool()
{
	// reuse a pooled board when one is available
	Pool pool = SlotRegistry.slot(19);
	if(pool.size() > 0)
		return pool.pop();

	WordBoard me = new WordBoard();
	me.init(19);
	return me;
}


//--------------------------------------------------------------
@Override
public final float getWidth() { return super.getWidth(); }
@Override
public final int setWidth(float w)
{
	// A width change rescales only the X axis of tileRoot.
	super.setWidth(w);
	updateScale(true, false);
	return 0;
}


//--------------------------------------------------------------
@Override
public final int reset()
{
	// label and fitToBounds keep their values here; setup sets fitToBounds back to false.
	this.word = "";
	this.layout = null;
	this.tileRoot = null;
	this.elapsed = 0;
	this.tiles.clear();

	this.multiline = false;
	this.active = true;
	this.selected = null;
	this.finishedTiles = null;
	return 0;
}


//--------------------------------------------------------------
public final WordBoard init(int id)
{
	super.setupIndex(id);
	return this;
}


//--------------------------------------------------------------
public final int setFitToBounds(boolean fit)
{
	this.fitToBounds = fit;
	return 0;
}


//--------------------------------------------------------------
public final int updateScale(boolean adjustW, boolean adjustH)
{
	if(this.tileRoot != null)
	{
		if(adjustW == true)
		{
			// Example: a layout width of 480 on a 240-wide board gives scaleX 0.5. A missing
			// layout, a zero width or an equal width gives 1.
			if(this.layout != null && this.layout.width > 0 && (float)this.layout.width != this.getWidth())
			{
				this.tileRoot.setScaleX(this.getWidth()/(float)this.layout.width);
			}
			else
				this.tileRoot.setScaleX(1.0f);
		}

		if(adjustH == true)
		{
			if(this.layout != null && this.layout.height > 0 && (float)this.layout.height != this.getHeight())
			{
				this.tileRoot.setScaleY(this.getHeight()/(float)this.layout.height);
			}
			else
				this.tileRoot.setScaleY(1.0f);
		}
	}

	return 0;
}


//--------------------------------------------------------------
public final float measureLongest()
{
// Requires a non-null layout, which setWordAndLabel ensures before calling this.
float	longest=0;

	BufferCopy it = this.tiles.copy();

	while(it.hasNext())
	{
		float duration = it.next().getDuration();
		if(duration > longest)
			longest=duration;
	}

	// The layout duration can only grow here, never shrink.
	if(longest > this.layout.duration)
		this.layout.duration=longest;
	
	return longest;
}


//--------------------------------------------------------------
public final int setWord(String word)
{

	// An unchanged word returns at once, so there is no rebuild and no rescale.
	if(this.word.compareTo(word) != 0)
	{
		this.word = word;

		if(this.tileRoot != null)
			this.removeChild(this.tileRoot);

		this.tiles.clear();
		this.layout = null;

		if(this.word.compareTo("") != 0)
		{
			AnimationDef def;
			if(this.multiline == true)
			{
				// multiline boards work on their own copy of the cached layout
				def = new AnimationDef();
				def.copyFrom(SharedCache.getCachedEntry(this.word));
			}
			else
				def = SharedCache.getCachedEntry(this.word);
			layout = def;
			// The layout width is used when a layout exists, otherwise the current widget width.
			float width = (layout != null) ? layout.width : this.getWidth();
			if(layout != null)
			{
				this.tileRoot = createWidget(this, 0, 0, 0, width, layout.height, 0, 0, 1, 1, 0, 0, 1, 0xffffff);
				this.tileRoot.setFill(true, true);

				SceneNodeIterator iter = this.layout.keyframes.toList();
				
				while(iter.hasNext())
				{
					SceneNode bone = iter.next();

					WidgetNode tileController = new WidgetNode();
					tileController.build(this.tileRoot, this, bone);
					this.tiles.add(tileController);
				}
			}else this.tileRoot = createWidget(this, 0, 0, 0, width, this.getHeight(), 0, 0, 1, 1, 0, 0, 1, 0xffffff);
		}

		if(this.fitToBounds == true)
		{
			if(this.layout != null)
			{
				this.setSize(layout.width, layout.height);
			}
			else
				this.setSize(960, 640);
		}

		this.updateScale(true, true);
	}

	return 0;
}


//--------------------------------------------------------------
public final int setup(Widget parent, int id, SceneNode2 tilesGroup, String word, String tilesSpriteSheet, boolean multiline)
{
	super.initPooledWidget(parent, id, tilesGroup, 0, 0, 1, 1, 0, 0, 1, 0xffffff);
	// fitToBounds is forced off before the word is set, so a reused board keeps the size it is
	// given.
	this.setFitToBounds(false);
	this.multiline = multiline;
	this.setWordAndLabel(word, tilesSpriteSheet);
	
	if(multiline == true)
	{
		// Multiline boards finish right away, so their tiles are never updated by onUpdate.
		this.finish();
	}

	return 0;
}


//--------------------------------------------------------------
public final int setWordAndLabel(String word, String spriteSheet)
{
	this.label = spriteSheet;
	this.setWord(word);

	if(word.compareTo("") != 0)
	{
		// Without a cached layout, one sized to the widget (truncated to int) is created, so
		// measureLongest below has a layout to use.
		if(this.layout == null)
		{
			AnimationDef def = new AnimationDef();
			def.setSize((int)this.getWidth(), (int)this.getHeight());
			this.layout = def;
		}

		if(this.tileRoot == null)
		{
			this.tileRoot = Widget.createWidget(this, 0, 0, 0, this.layout.width, this.layout.height, 0, 0, 1, 1, 0, 0, 1, 0xffffff);
		}
		this.updateScale(true, true);
		measureLongest();
	}

	return 0;
}


//--------------------------------------------------------------
public final int select(WidgetNode tile)
{
	if(this.selected != null)
	{
		// Passing null only disables the previous selection.
		this.selected.setEnabled(false);
	}

	this.selected = tile;

	if(this.selected != null)
	{
		this.selected.setEnabled(true);
	}
	return 0;
}


//----------------------------------------------------------------
public final int finish()
{
	// Marking inactive first stops onUpdate. The buffer is created on the first finish and reused
	// afterwards.
	this.active = false;

	this.select(null);
	
	if(this.tileRoot != null)
		this.tileRoot.setFill(false, false);
	if(finishedTiles == null)
	{
		ItemBuffer buffer = new ItemBuffer();
		buffer.self();
		finishedTiles = buffer;
	}

	moveTilesToFinished();
	return 0;
}


//--------------------------------------------------------------
@Override
public final int onUpdate(float delta)
{
	if(this.active == true)
	{
		this.elapsed += delta * 1.0f;
		BufferCopy iter = this.tiles.copy();

		while(iter.hasNext())
		{
			iter.next().update(this.elapsed);
		}
	}

	return 0;
}


//--------------------------------------------------------------
public final int moveTilesToFinished()
{
	// finishedTiles must already exist, which finish ensures before calling this.
	finishedTiles.clear();
	BufferCopy iter = this.tiles.copy();

	while(iter.hasNext())
	{
		iter.next().addTo(finishedTiles, 0);
	}

	return 0;
}

@Override
public final float getHeight() { return super.getHeight(); }
@Override
public final int setHeight(float h)
{
	// A height change rescales only the Y axis of tileRoot.
	super.setHeight(h);
	updateScale(false, true);
	return 0;
}


};
