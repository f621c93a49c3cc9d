/*
 * Draw-order timeline in which each key time pairs with an array of slot indices, and paintBounds
 * copies the slots those indices name into the skeleton's drawOrder for the key in effect.
 * withCapacity must size both arrays before setKey fills them; paint and release do nothing.
 */
package com.solvelix.wordstacks;

class KeyframeIndexTable implements Painter
{
	float[]   keyTimes;
	int[][] keyIndices;

	KeyframeIndexTable()
	{
		keyTimes = Utils.EMPTY_FLOATS;
		keyIndices = new int[0][];
	}

	@Override
	public final void paint(Skeleton context, float time, EventList workspace)
	{
	}

	@Override
	public final void paintBounds(Skeleton context, float lastTime, float time, float deltaTime, EventList workspace, boolean looping)
	{
		if (time < keyTimes[0] || looping)
		{
			return;
		}
		// At or past the last key, frame equals the key count, so frame - 1 picks the last
		// keyframe; otherwise the search result minus one selects it.
		int frame = time >= keyTimes[Utils.arrayLength(keyTimes) - 1]
			? Utils.arrayLength(keyTimes) : Animation.binarySearch(keyTimes, time, 1);
		for (int i = 0; i < Utils.arrayLength(keyIndices[frame - 1]); i++)
		{
			context.drawOrder[i] = context.slots[keyIndices[frame - 1][i]];
		}
	}

	@Override
	public final void release(EventList workspace)
	{
	}

	public final KeyframeIndexTable withCapacity(int capacity)
	{
		keyTimes = new float[capacity];
		keyIndices = new int[capacity][];
		return this;
	}

	public final int size()
	{
		return Utils.arrayLength(keyTimes);
	}

	public final float[] getKeys()
	{
		return keyTimes;
	}

	public final void setKey(int frameIndex, float time, int[] valueCoords)
	{
		keyTimes[frameIndex] = time;
		keyIndices[frameIndex] = valueCoords;
	}
}
