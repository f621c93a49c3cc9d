package com.solvelix.wordstacks;

/**
 * SoundManager's open sound streams, oldest first: a circular list of the sounds' list entries
 * around a ListTailNode. add appends (or moves to the end) an entry, remove detaches it, and poll
 * takes the oldest for closing.
 */
class StreamCache
{
	ListTailNode tail = new ListTailNode().resetLinks();
	int count = 0;

	public final StreamCache self()
	{
		return this;
	}

	public final int size()
	{
		return this.count;
	}

	public final int add(LinkedAssetLoaderEntry entry)
	{
		// A listed entry is moved to the end without counting it twice.
		if (entry.isLinked())
		{
			this.count++;
		}
		entry.insertBetween(this.tail, null);
		return 0;
	}

	public final int remove(LinkedAssetLoaderEntry entry)
	{
		if (!entry.isLinked())
		{
			entry.removeFromList();
			this.count--;
		}
		return 0;
	}

	/**
	 * Detaches the oldest entry and returns its sound, or null when empty.
	 */
	public final AssetLoader2 poll()
	{
		LinkedAssetLoaderEntry first = this.tail.next;
		if (first == this.tail)
		{
			return null;
		}
		AssetLoader2 sound = first.item;
		this.remove(first);
		return sound;
	}
}
