/*
 * Loads a skeleton for a named asset through a small state machine. load registers the sprite
 * sheet, creates the atlas loader and enters state 2, which requests the binary skeleton. onDone
 * parses that skeleton or, when no data came back, moves to state 3 to request the JSON form, and
 * a second miss ends in state 1. playEvents requests made before loading finishes are queued in
 * commands and replayed when state 4 is reached. setDataRoot must run before load, since both
 * paths are built from its static fields.
 */
package com.solvelix.wordstacks;

class SkeletonLoader implements DoneListener
{
	String name = "";
	TextureAtlas animationState = null;
	static String dataRoot;
	static String dataUrl;
	int loadState = 0;
	SettingEntryStack commands = new SettingEntryStack(); { commands.clear(); }
	SkeletonData skeletonData = null;
	static SkeletonBinary binaryParser;
	static SkeletonJson jsonParser;
	
	public final SkeletonLoader load(String path, boolean force)
	{
		name = path;
		
		AssetLoader.loadSheet("spritesheet/", name + ".json", dataRoot + name + "/", force, true);
		
		animationState = AttachmentLoaderFactory.instance.createLoader(dataRoot + name + "/", LoaderOptions.DEFAULT);
		setState(2);
		return this;
	}
	
	public static int setDataRoot(String root)
	{
		dataRoot = root;
		dataUrl = "monkey://data/" + root;
		return 0;
	}
	
	@Override
	public final void onDone(DataBuffer data, String requestedUrl)
	{
		// Callbacks arriving in any other state, such as after a failure, are ignored.
		if (loadState == 2)
		{
			if (data != null)
				parseBinary(data);
			else
				setState(3);
		}
		else if (loadState == 3)
		{
			if (data != null)
				parseJson(data);
			else
				setState(1);
		}
	}

	public final int parseJson(DataBuffer data)
	{
		// The atlas is held open while the static parser, which must be set, reads the skeleton,
		// then closed; a null result means failure.
		animationState.beginLoad();
		SkeletonLoader.jsonParser.configure(animationState, LoaderOptions.DEFAULT);
		skeletonData = SkeletonLoader.jsonParser.read(data, name);
		animationState.endLoad();
		if (skeletonData != null) 
			setState(4);
		else 
			setState(1);
		return 0;
	}

	public final int parseBinary(DataBuffer data)
	{
		animationState.beginLoad();
		SkeletonLoader.binaryParser.configure(animationState, LoaderOptions.DEFAULT);
		skeletonData = SkeletonLoader.binaryParser.read(data, name);
		animationState.endLoad();
		// Same flow as parseJson, using the static binary parser, which must likewise be set.
		if (skeletonData != null)
			setState(4);
		else
			setState(1);
		return 0;
	}

	public final boolean isReady()
	{
		return loadState == 1;
	}

	public final boolean isLoading()
	{
		return loadState == 2 || loadState == 3;
	}

	public final boolean isDone()
	{
		// True for either end state, success or failure.
		return loadState == 4 || loadState == 1;
	}


	public final int playEvents(SortedStringLookup eventSet, String basePath, boolean looped)
	{
		if (loadState == 4)
		{
			if (skeletonData != null && skeletonData.animations.length != 0)
			{
				EventRefList pool = new EventRefList();
				
				pool.self();
				skeletonData.collectEvents(pool, eventSet);
				
				EventRefIterator iter = pool.snapshot();
				while (iter.hasNext())
				{
					EventRef current = iter.next();
					// "charSound" clips get basePath prepended; "sound" clips are preloaded as named.
					if (current.event.name.startsWith("sound"))
						SoundManager.preloadSound(current.name, current.count, looped);
					else if (current.event.name.startsWith("charSound"))
						SoundManager.preloadSound(basePath + current.name, current.count, looped);
				}
			}
		}
		else if (loadState != 1)
		{
			// Any state other than loaded or failed, including before load, queues the request; in
			// the failed state the request is dropped.
			SettingEntry entry = new SettingEntry();
			entry.set(eventSet, basePath, looped);
			commands.push(entry);
		}
		return 0;
	}


	// states: 1 = failed, 2 = loading binary, 3 = loading json, 4 = loaded
	public final int setState(int newState)
	{
		// Setting the current state again does nothing, so no second request is sent.
		if (loadState != newState)
		{
			// loadState is set before draining, so each replayed playEvents runs at once instead
			// of queuing itself again.
			loadState = newState;
			if (newState == 4)
			{
				while (!commands.isEmpty())
				{
					SettingEntry entry = commands.pop();
					playEvents(entry.source, entry.name, entry.enabled);
				}
			}
			else if (newState == 1)
			{
				// Failure releases the atlas loader and any parsed data.
				animationState = null;
				skeletonData = null;
			}
			else if (newState == 2)
			{
				//load skeleton... binary
				DataBuffer.writeTo(dataUrl + name + "/skeleton.skel", this);
			}
			else if (newState == 3)
			{
				//json
				DataBuffer.writeTo(dataUrl + name + "/skeleton.json", this);
			}
		}
		return 0;
	}

	public final SkeletonData getSkeletonData()
	{
		return skeletonData;
	}

	public final TextureAtlas getAnimationState()
	{
		return animationState;
	}
}
