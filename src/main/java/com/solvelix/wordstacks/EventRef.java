package com.solvelix.wordstacks;

/**
 * An event an animation fires, as the sound preloads read it (SkeletonResource, SkeletonLoader):
 * the EventData that names it ("sound..." or "charSound..."), its string value (the sound's name)
 * and its int value (the count of numbered variants SoundManager.preloadSound loads).
 */
class EventRef {
	EventData event = null;
	String name = "";
	int count = 0;
}
