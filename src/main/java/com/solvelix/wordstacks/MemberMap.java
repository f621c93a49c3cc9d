package com.solvelix.wordstacks;

import java.util.HashMap;

/**
 * A team's members by user id.
 */
class MemberMap {
    HashMap<String, PlayerProfile> map = new HashMap<String, PlayerProfile>();

    public final MemberMap reset() {
        return this;
    }

    /**
     * Returns true for a new id; an existing id only takes the new profile.
     */
    public final boolean put(String userId, PlayerProfile member) {
        return this.map.put(userId, member) == null;
    }

    /**
     * Returns null for an unknown id.
     */
    public final PlayerProfile get(String userId) {
        return this.map.get(userId);
    }

    public final boolean containsKey(String userId) {
        return this.map.containsKey(userId);
    }

    public final PlayerProfile remove(String userId) {
        return this.map.remove(userId);
    }

    public final int clear() {
        this.map.clear();
        return 0;
    }
}
