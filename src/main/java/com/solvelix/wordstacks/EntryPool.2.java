package com.solvelix.wordstacks;

class EntryPool
{
	SceneNode2[] items = new SceneNode2[0];
	int size = 0;
	static SceneNode2 emptyValue = null;
	
	public final boolean isEmpty()
	{
		return size == 0;
	}
	
	public final SceneNode2 pop()
	{
		// The caller must ensure size > 0; pop does not check.
		int newSize = size - 1;
		size = newSize;
		SceneNode2 e = items[size];
		// Overwrites the vacated slot with emptyValue so the array no longer holds the popped
		// element.
		items[size] = emptyValue;
		return e;
	}
	
	public final void push(SceneNode2 item)
	{
		// Grows to size*2+10 when full, e.g. 0 to 10, then 10 to 30.
		if (size == ArrayUtil.arrayLength(items)) 
			items = ArrayUtil.resizeArray(items, (size * 2) + 10, SceneNode2.class);
		items[size] = item;
		++size;
	}
	
	EntryPool() 
	{
		
	}
	
	public final EntryPool self() 
	{
		return this;
	}
}
