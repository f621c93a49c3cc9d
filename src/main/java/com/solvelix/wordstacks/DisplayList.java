/*
 * Keeps a growable list of named ImageSprite items with a nesting counter for pause. The first
 * pause stops every item, and each setMuted call undoes one pause, playing all items when muted is
 * true or the count reaches zero. getClip returns the item with a matching name; after stopAll it
 * instead loads a new item until resume clears that flag and trims the array to size.
 */
package com.solvelix.wordstacks;

class DisplayList implements AudioControl
{
	String name = "";
	int refCount = 0;
	ImageSprite[] items = new ImageSprite[0];
	boolean disposed = false;
	int size = 0;

	
	@Override
	public final void setMuted(boolean muted)
	{
		// With no pause outstanding the call does nothing; e.g. after two pauses, setMuted(false)
		// twice plays the items only on the second call.
		if (refCount != 0)
		{
			--refCount;
			if (muted || refCount <= 0) 
			{
				for (int i = 0; i < Utils.arrayLength(items); ++i) 
					items[i].play();
			}
		}
	}
	
	@Override
	public final void stopAll()
	{
		disposed = true;
	}
	
	@Override
	public final AtlasRegion getClip(String clip)
	{
		AtlasRegion existing;
		if (disposed)
			existing = addItem(null, clip, 0, 0, 0, 0, 0, 0, 0, 0);
		else
		{
			existing = null;
			for (int i = 0; i < Utils.arrayLength(items); ++i) 
			{
				if (items[i].name.compareTo(clip) == 0)
				{
					existing = items[i];
					break;
				}
			}
		}
		return existing;
	}
	
	@Override
	public final void pause()
	{
		++refCount;
		if (refCount == 1) 
		{
			for (int i = 0; i < Utils.arrayLength(items); ++i) 
				items[i].stop();
		}
	}
	
	@Override
	public final void resume()
	{
		if (size < Utils.arrayLength(items)) 
			items = Utils.resizeArray(items, size, ImageSprite.class);
		disposed = false;
	}
	
	public final DisplayList self()
	{
		return this;
	}
	
	public final AtlasRegion addItem(Slot targetNode, String name, int width, int height, int align, int zoom, int drawOrder, int offsetX, int offsetY, int packVariant)
	{
		String fullPath = GeometryUtils.joinPath(this.name, name);
		ImageSprite img = new ImageSprite();
		img.load(name, fullPath);
		if (size >= Utils.arrayLength(items)) 
			items = Utils.resizeArray(items, (Utils.arrayLength(items) * 2) + 10, ImageSprite.class);
		items[size] = img;
		++size;
		return img;
	}
	
}
