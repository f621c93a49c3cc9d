/*
 * Holds a SoundIdTracker and sets it through a chainable setter.
 */
package com.solvelix.wordstacks;

class ResultPayload {

	public final ResultPayload setTracker(SoundIdTracker snd) {
		tracker = snd;
		return this;
	}

	SoundIdTracker tracker = null;
}
