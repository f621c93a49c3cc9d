/*
 * Forwards audio commands to the AudioPlayer set by setTarget, under generic names: setCount
 * pauses a sound, clearAll pauses music, getStringValue plays music, setMode stops a sound, and
 * setFlag and resetFlags resume. Methods that only act return a constant 0, while value-returning
 * ones pass through the player's status or result.
 */
package com.solvelix.wordstacks;

/**
 * Static pass-through to one AudioPlayer. setTarget must run first, because every other call
 * dereferences target.
 */
class NativeBridge {
	static AudioPlayer target;

	public static int getTargetValue(int key) {
		return target.soundStatus(key);
	}

	public static AudioPlayer getTarget() {
		return target;
	}

	/**
	 * Keys are made data paths (PlatformUtils.resolvePath) before loading. Returns null when no track loads.
	 */
	public static ResultPayload makeTrack(String key) {
		String hashKey = PlatformUtils.resolvePath(key);
		SoundIdTracker track = target.loadSound(hashKey);
		if (track != null) {
			ResultPayload result = new ResultPayload();
			result.setTracker(track);
			return result;
		}
		return null;
	}

	public static int getCount() {
		return target.getMusicState();
	}

	public static int setCount(int value) {
		target.pauseSound(value);
		return 0;
	}

	public static int clearAll() {
		target.pauseMusic();
		return 0;
	}

	/**
	 * The key is resolved to a data path and played as music; defaultValue goes to playMusic as
	 * its second argument, and the player's return value comes back unchanged.
	 */
	public static int getStringValue(String key, int defaultValue) {
		String hashedKey = PlatformUtils.resolvePath(key);
		return target.playMusic(hashedKey, defaultValue);
	}

	/**
	 * Returns 0 without touching the player when there is no payload or it holds no tracker, so a
	 * failed makeTrack can be passed in directly.
	 */
	public static int getPairValue(ResultPayload entry, int slot, int fallback) {
		if (entry == null)
			return 0;
		if (entry.tracker == null)
			return 0;
		return target.playSound(entry.tracker, slot, fallback);
	}

	public static int setFlag(int flag) {

		target.resumeSound(flag);
		return 0;
	}

	public static int resetFlags() {

		target.resumeMusic();
		return 0;
	}

	/**
	 * Replaces the shared target for all callers; passing null makes every later forwarding call
	 * throw NullPointerException.
	 */
	public static int setTarget(AudioPlayer candidate) {

		target = candidate;
		return 0;
	}

	public static int setFloatValue(int index, float value) {

		target.setSoundPan(index, value);
		return 0;
	}

	public static int setFloatPair(int index, float value) {
		target.setSoundVolume(index, value);
		return 0;
	}

	public static int setScale(float scale) {
		target.setMusicVolume(scale);
		return 0;
	}

	public static int setMode(int mode) {
		target.stopSound(mode);
		return 0;
	}

	public static int resetMode() {
		target.stopMusic();
		return 0;
	}

}
