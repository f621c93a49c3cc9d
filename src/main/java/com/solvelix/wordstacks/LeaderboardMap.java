package com.solvelix.wordstacks;

/**
 * A tournament's leaderboard entries by user name, in String.compareTo order.
 */
class LeaderboardMap extends RedBlackTree10 {
    @Override
    public final int compare(String a, String b) {
        // Case-sensitive, ordering by UTF-16 code units.
        return a.compareTo(b);
    }

    public final LeaderboardMap init() {
        super.self();
        return this;
    }
}
