/*
 * Token stack: pop requires getSize() > 0, returns the top item and overwrites its slot with
 * emptyValue.
 */
package com.solvelix.wordstacks;

class DataPool
{
	Token[] items = new Token[0];
	int size = 0;
	static Token emptyValue = null;
	
	public final int getSize()
	{
		return size;
	}
	
	public final Token pop()
	{
		int newSize = size - 1;
		size = newSize;
		Token t = items[size];
		items[size] = emptyValue;
		return t;
	}
	
	public final DataPool self()
	{
		return this;
	}
	
	DataPool() 
	{
		
	}
	
}
