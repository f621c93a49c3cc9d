/*
 * Static state behind the dictionary dialog. showWords copies the word list, decides whether the
 * earlier source and selection still apply, and opens a DictionaryDialog with them.
 */
package com.solvelix.wordstacks;

class WordListView {
	static int selectedIndex;
	static KeyedStringHolder cachedWords;
	static JsonArray2 source;


	public static int setSource ( JsonArray2 json ) {
		source = json;
		return 0;
	}
	
	
	public static int showWords ( KeyedStringHolder words, boolean skipAnimation ) {
		int i, listsEqual;
		
		// An empty list shows nothing and leaves the cache, source and selection unchanged.
		if ( words.size() == 0 )
			return 0;
		
		if ( source != null ) {
			// The source is kept only if the previous copy has the same length and matches
			// case-insensitively; "Cat" and "cat" count as equal.
			if ( cachedWords != null && words.size() == source.size() ) {
				for ( listsEqual = 1, i = 0; i < source.size(); i++ ) {
					if ( words.get ( i ).toLowerCase().compareTo ( cachedWords.get ( i ).toLowerCase() ) != 0 ) {
						listsEqual = 0;
						break;
					}
				}
				if ( listsEqual == 0 )
					source = null;
			} else
				source = null;
		}
		// A dropped source or an out-of-range index selects the last word, so a list of 4 words
		// gives index 3.
		if ( source == null ||
				selectedIndex >= words.size() )
			selectedIndex = words.size() - 1;
		
		// Using a new holder means a later clear of the caller's list doesn't empty the cache used
		// for the next comparison.
		cachedWords = new KeyedStringHolder().reinit();
		int count = words.size();
		for ( i = 0; i < count; i++ ) {
			cachedWords.add ( words.get ( i ) );
		}
		
		new DictionaryDialog().show ( cachedWords, skipAnimation, source, selectedIndex );
		return 0;
	}
	

	public static int setSelectedIndex ( int index ) {
		selectedIndex = index;
		return 0;
	}
	
	WordListView() {}
};
