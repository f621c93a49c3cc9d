/*
 * Contract for a puzzle entry: status and lock queries, words, JSON save and restore, and text
 * acceptance.
 */
package com.solvelix.wordstacks;

interface PuzzleSource {
	
	boolean isReady();
	
	boolean isPlayable();
	
	JsonArray2 getWords();
	
	boolean isActive();
	
	int getStatus();
	
	JsonObject toData();
	
	int fromData(JsonObject data);
	
	String getName();
	
	boolean isLocked();
	
	boolean isComplete();
	
	String getTitle();
	
	boolean accept(PlayerProfile2 profile, String text);
	
	String getKey();
}
