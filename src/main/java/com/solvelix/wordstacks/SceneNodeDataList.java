/*
 * Growable list of SceneNodeData references with append, size, and a NodeIterator set up over this
 * list.
 */
package com.solvelix.wordstacks;

class SceneNodeDataList
{
	SceneNodeData[] items;
	int count;
	static SceneNodeData blank;

	public SceneNodeDataList()
	{
		items = new SceneNodeData[0];
		count = 0;
	}

	public final SceneNodeDataList self()
	{
		return this;
	}

	public final void add(SceneNodeData data)
	{
		if (count == Utils.arrayLength(items))
			items = (SceneNodeData[])Utils.resizeArray(items, count * 2 + 10, SceneNodeData.class);
		items[count] = data;
		count++;
	}

	public final NodeIterator snapshot()
	{
		return new NodeIterator().setItems(this);
	}

	public final int size()
	{
		return count;
	}
}
