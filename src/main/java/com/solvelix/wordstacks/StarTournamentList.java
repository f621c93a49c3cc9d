package com.solvelix.wordstacks;

/**
 * Growable list of StarTournament values with add, size and bounds-checked get.
 */
class StarTournamentList
{
	static StarTournament blank;
	StarTournament[] items;
	int count;

	StarTournamentList()
	{
		this.items = new StarTournament[0];
		this.count = 0;
	}

	public final StarTournamentList self()
	{
		return this;
	}

	public final void add(final StarTournament starTournament)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The capacity grows only when full, to count * 2 + 10, so the 11th add moves from 10
			// slots to 30.
			this.items = (StarTournament[])Utils.resizeArray(this.items, this.count * 2 + 10, StarTournament.class);
		}
		this.items[this.count] = starTournament;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final StarTournament get(final int index)
	{
		// Any index outside 0..count-1 returns null instead of throwing.
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}
}
