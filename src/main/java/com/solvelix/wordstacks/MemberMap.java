package com.solvelix.wordstacks;

import java.util.HashMap;

/**
 * A team's members by user id (the member index, and the members renamed since the last pass).
 */
class MemberMap {
	HashMap<String, PlayerProfile> map;

	public MemberMap() {
		this.map = new HashMap<String, PlayerProfile>();
	}

	public final MemberMap reset() {
		this.map.clear();
		return this;
	}

	public final void clear() {
		this.map.clear();
	}

	/**
	 * Null when the id is not held.
	 */
	public final PlayerProfile get(String key) {
		return this.map.get(key);
	}

	public final void put(String key, PlayerProfile value) {
		this.map.put(key, value);
	}

	public final boolean remove(String key) {
		return this.map.remove(key) != null;
	}

	public final boolean containsKey(String key) {
		return this.map.containsKey(key);
	}
}
