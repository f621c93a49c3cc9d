package com.solvelix.wordstacks;

/**
 * SoundManager's queue of sounds waiting to be opened: update polls the head. A sound that is
 * asked to play while still loading moves to the place given by the count of such sounds, ahead
 * of the preloads queued behind them.
 */
class SoundQueue
{
	AssetLoader2[] items = new AssetLoader2[0];
	int count = 0;

	public final SoundQueue self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final int size()
	{
		return this.count;
	}

	public final void push(AssetLoader2 sound)
	{
		this.insert(this.count, sound);
	}

	/**
	 * Removes and returns the head, or null when empty.
	 */
	public final AssetLoader2 poll()
	{
		if (this.count == 0)
		{
			return null;
		}
		AssetLoader2 head = this.items[0];
		this.removeAt(0);
		return head;
	}

	/**
	 * Takes sound out of the queue if it is there, then puts it at index (the end when index is
	 * past it).
	 */
	public final int moveTo(AssetLoader2 sound, int index)
	{
		for (int i = 0; i < this.count; ++i)
		{
			if (this.items[i] == sound)
			{
				this.removeAt(i);
				break;
			}
		}
		this.insert(index < 0 ? 0 : (index > this.count ? this.count : index), sound);
		return 0;
	}

	private void insert(int index, AssetLoader2 sound)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (AssetLoader2[])Utils.resizeArray(this.items, this.count * 2 + 10, AssetLoader2.class);
		}
		for (int i = this.count; i > index; --i)
		{
			this.items[i] = this.items[i - 1];
		}
		this.items[index] = sound;
		++this.count;
	}

	private void removeAt(int index)
	{
		for (int i = index; i < this.count - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		--this.count;
		this.items[this.count] = null;
	}
}
