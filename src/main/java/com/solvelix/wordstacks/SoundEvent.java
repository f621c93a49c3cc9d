/*
 * Holds a sound's name, priority, volume and a tracker source set through a chainable setter.
 */
package com.solvelix.wordstacks;

class SoundEvent {

	public final SoundEvent setSource(SoundIdTracker snd) {
		source = snd;
		return this;
	}

	SoundIdTracker source = null;

	String name = "";

	int priority = 0;

	float volume = 0.000000f;
}
