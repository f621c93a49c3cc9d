/*
 * Keeps a counter from 0 to 3 for each day, packed two bits per day into int lists, plus one extra
 * int per month, and saves both lists to and loads them from a JSON node. Rows count from baseRow:
 * each row takes 24 ints of stateBits (12 months × 2 ints, 16 days per int) and 12 ints of
 * extraBits. The setters call ensureBaseRow first, so a row older than baseRow gets zero-filled
 * space added in front. load and save use the same five keys.
 */
package com.solvelix.wordstacks;

///////////////////////////////////////////////////////////
// Game state, values up to 3.
///////////////////////////////////////////////////////////
class TileStateMap
{
	int baseRow = 0;
	ReusableJsonIntList stateBits;
	ReusableJsonIntList extraBits;
	int timestampYear;
	int timestampMonth;

	//================================================================
	TileStateMap()
	{		
		ReusableJsonIntList c = new ReusableJsonIntList();
		c.reuse();
		this.stateBits = c;
		ReusableJsonIntList d = new ReusableJsonIntList();
		d.reuse();
		extraBits = d;
		timestampYear = 0;
		timestampMonth = 0;
	}

	//================================================================
	public final TileStateMap reset()
	{
		this.baseRow = GameSave.dateDay;
		return this;
	}

	//================================================================
	public final int set(int year, int month, int day, int value)
	{
		// The lists must grow before index is computed, because adding rows in front lowers
		// baseRow and so changes every index.
		this.ensureBaseRow(year);
		int myIndex = index(year, month, day);
		int offset = shift(day);
		int oldValue = this.getBits(myIndex, offset);
		// value is added to the stored count, not written over it; setBits clamps the sum, so
		// adding 2 to a stored 3 still stores 3 and a negative delta stops at 0.
		int newValue = oldValue + value;
		setBits(myIndex, offset, newValue);
		return 0;
	}
	
	//================================================================
	public final int index(int year, int month, int day)
	{
		// Example: month 3, day 20 in the base row gives 0*24 + 2*2 + 38/32 = 5, so days 1-16 sit
		// in a month's first int and days 17-31 in its second.
		return (year - this.baseRow) * 24 + (month-1) * 2 + ((day-1) * 2) / 32;
	}

	//================================================================
	public final int shift(int day)
	{
		// For day 20, (19*2) % 32 = 6, so that day uses bits 6 and 7.
		return ((day-1) * 2) % 32;
	}

	//================================================================
	public final int getLevel()
	{
		int i = 0;
		// Scans the first row's 24 ints for the first one holding any nonzero day; at two ints per
		// month, that position gives a month number.
		for (; i < 24 && this.stateBits.get(i) == 0; i++)
		{
		}
		// Example: ints 0-3 are zero and int 4 is not, so i = 4 and level is 3; if all 24 are
		// zero, i = 24 and level is 13.
		int level = i / 2 + 1;
		// The cap applies only when the base row equals GameSave.dateDay.
		if (this.baseRow == GameSave.dateDay && level > GameSave.dateMonth)
			level = GameSave.dateMonth;
		return level;
	}

	//================================================================
	public final int getBaseRow()
	{
		return this.baseRow;
	}

	//================================================================
	public final int get(int year, int month, int day)
	{
		return this.getBits(index(year, month, day), shift(day));
	}

	//================================================================
	public final int getBits(int index, int offset)
	{
		return (this.stateBits.get(index) >> offset) & 3;
	}

	//================================================================
	public final int getExtra(int year, int month)
	{
		// One unpacked int per month, so row r, month m sits at r*12 + m - 1.
		int eIndex = (year - this.baseRow) * 12 + (month - 1);
		return this.extraBits.get(eIndex);
	}

	//================================================================
	public final boolean isEmpty()
	{
		return this.stateBits.isEmpty();
	}

	//================================================================
	public final int load(JsonObject node)
	{
		this.baseRow = node.getInt("sdy", GameSave.dateDay);
		// Both arrays are cleared before reading so that stale entries cannot survive a load.
		// Missing keys fall back to the GameSave date values.
		this.stateBits.clear();
		this.extraBits.clear();
		this.stateBits.appendFrom(node.getArray("sds"));
		this.extraBits.appendFrom(node.getArray("spa"));
		this.timestampYear = node.getInt("tsy", GameSave.dateDay);
		this.timestampMonth = node.getInt("tsm", GameSave.dateMonth);
		return 0;
	}

	//================================================================
	public final int getTimestampMonth()
	{
		return this.timestampMonth;
	}

	//================================================================
	public final int getTimestampYear()
	{
		return this.timestampYear;
	}

	//================================================================
	public final int save(JsonObject node)
	{
		node.putInt("sdy", baseRow);
		node.put("sds", this.stateBits.toArray());
		node.put("spa", this.extraBits.toArray());
		node.putInt("tsy", this.timestampYear);
		node.putInt("tsm", this.timestampMonth);
		return 0;
	}

	//================================================================
	public final int setBits(int index, int offset, int newValue)
	{
		if (newValue < 0) newValue = 0;
		if (newValue > 3) newValue = 3;
		int fullNumber = this.stateBits.get(index);
		// Clearing only the two target bits before the OR keeps the neighbouring days; with offset
		// 6 the mask zeroes bits 6 and 7 alone.
		int clearedNumber = fullNumber & ~(3 << offset);
		newValue = (newValue << offset) | clearedNumber;
		this.stateBits.setAt(index, newValue);
		return 0;
	}

	//================================================================
	public final int setExtra(int year, int month, int value)
	{
		this.ensureBaseRow(year);
		int idx = (year - this.baseRow) * 12 + (month - 1);
		this.extraBits.setAt(idx, value);
		return 0;
	}

	//================================================================
	public final int setTimestampMonth(int month)
	{
		this.timestampMonth = month;
		return 0;
	}

	//================================================================
	public final int setTimestampYear(int year)
	{
		this.timestampYear = year;
		return 0;
	}

	//================================================================
	public final int ensureBaseRow(int year)
	{
		int oldYear = this.baseRow;

		if (year < oldYear)
		{
			// Putting 24 zero ints in front for each missing row shifts every stored int up, which
			// matches index once baseRow becomes year.
			int stateSpace = (oldYear - year) * 24;
			ReusableJsonIntList newBits = new ReusableJsonIntList();
			newBits.reuse();
			for (int i = 0; i < stateSpace; i++)
				newBits.add(0);
			newBits.addAll(this.stateBits);
			this.stateBits = newBits;
			// baseRow is still the old value here, because it is assigned below, so this equals
			// (oldYear - year) * 12.
			int extraSpace = (this.baseRow - year) * 12;
			ReusableJsonIntList newExtra = new ReusableJsonIntList();
			newExtra.reuse();
			for (int i = 0; i < extraSpace; i++)
				newExtra.add(0);
			newExtra.addAll(this.extraBits);
			this.extraBits = newExtra;
			this.baseRow = year;
		}
		return 0;
	}
}
