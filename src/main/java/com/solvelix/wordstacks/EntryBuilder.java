package com.solvelix.wordstacks;

/**
 * The setters return 0 rather than the builder, so calls to them cannot be chained.
 */
class EntryBuilder
{
	// Instance fields
	int id;
	String label;
	int count;

	// Return builder self for method chaining
	public final EntryBuilder self()
	{
		return this;
	}

	// Set count
	public final int setCount(int count)
	{
		this.count = count;
		return 0;
	}

	// Set display label
	public final int setLabel(String str)
	{
		label = str;
		return 0;
	}

	// Set id
	public final int setId(int id)
	{
		this.id = id;
		return 0;
	}

	// Creates a new builder with default id (-1), empty label, and zero count
	EntryBuilder()
	{
		id = -1;
		label = "";
		count = 0;
	}

}
