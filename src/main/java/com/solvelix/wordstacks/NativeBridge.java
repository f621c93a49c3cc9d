package com.solvelix.wordstacks;

/**
 * Static pass-through to one HudView. setTarget must run first, because every other call
 * dereferences target.
 */
class NativeBridge {
	static HudView target;

	public static int getTargetValue(int key) {
		return target.getTargetValue(key);
	}

	public static HudView getTarget() {
		return target;
	}

	/**
	 * Keys are hashed with KeyHasher before lookup. Returns null when no track matches.
	 */
	public static ResultPayload makeTrack(String key) {
		int hashKey = KeyHasher.hash(key);
		SoundIdTracker track = target.findTarget(hashKey);
		if (track != null) {
			ResultPayload result = new ResultPayload();
			result.setPayload(track);
			return result;
		}
		return null;
	}

	public static int getCount() {
		return target.getCount();
	}

	/**
	 * The setters always return 0; the value carries no status.
	 */
	public static int setCount(int value) {
		target.setCount(value);
		return 0;
	}

	public static int clearAll() {
		target.clearAll();
		return 0;
	}

	public static int getStringValue(String key, int defaultValue) {
		int hashedKey = KeyHasher.hash(key);
		return target.getKeyValue(hashedKey, defaultValue);
	}

	/**
	 * A null entry or payload returns 0, not fallback.
	 */
	public static int getPairValue(ResultPayload entry, int slot, int fallback) {
		if (entry == null)
			return 0;
		if (entry.payload == null)
			return 0;
		return target.getPairValue(entry.payload, slot, fallback);
	}

	public static int setFlag(int flag) {

		target.setFlag(flag);
		return 0;
	}

	public static int resetFlags() {

		target.resetFlags();
		return 0;
	}

	public static int setTarget(HudView candidate) {

		target = candidate;
		return 0;
	}

	public static int setFloatValue(int index, float value) {

		target.setFloatValue(index, value);
		return 0;
	}

	public static int setFloatPair(int index, float value) {
		target.setFloatPair(index, value);
		return 0;
	}

	public static int setScale(float scale) {
		target.setScale(scale);
		return 0;
	}

	public static int setMode(int mode) {
		target.setMode(mode);
		return 0;
	}

	public static int resetMode() {
		target.resetMode();
		return 0;
	}

}
