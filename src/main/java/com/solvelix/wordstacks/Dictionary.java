package com.solvelix.wordstacks;

class Dictionary extends SortedStringTable
{
	@Override
	public int compare(String lhs, String rhs)
	{
		// Same ordering as WordFilter: by length first, then alphabetically.
		int result = 1;
		if (lhs.length() < rhs.length())
			result = -1;

		else if (lhs.length() > rhs.length())
			result = 1;
		
		// use lexicographical comparison when the length is the same
		else 
			result = lhs.compareTo(rhs);
		
		return result;
	}

	public Dictionary init()
	{
		super.reset();
		
		return this;
	}
}
