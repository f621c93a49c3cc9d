package com.solvelix.wordstacks;

class EntryPool
{
	Element[] items = new Element[0];
	int size = 0;
	static Element emptyValue = null;
	
	public final boolean isEmpty()
	{
		return size == 0;
	}
	
	public final Element pop()
	{
		// The caller must ensure size > 0; pop does not check.
		int newSize = size - 1;
		size = newSize;
		Element e = items[size];
		// Overwrites the vacated slot with emptyValue so the array no longer holds the popped
		// element.
		items[size] = emptyValue;
		return e;
	}
	
	public final void push(Element item)
	{
		// Grows to size*2+10 when full, e.g. 0 to 10, then 10 to 30.
		if (size == Utils.arrayLength(items)) 
			items = Utils.resizeArray(items, (size * 2) + 10, Element.class);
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
