/*
 * Ranks player profiles by brick score from highest to lowest.
 */
package com.solvelix.wordstacks;

class RankedPlayerList extends SortableList2 {
    @Override
    public final int compare(PlayerProfile profileA, PlayerProfile profileB) {
        if (profileA.getBrickScore() > profileB.getBrickScore()) {
            return -1;
        } else if (profileB.getBrickScore() > profileA.getBrickScore()) {
            return 1;
        } else if (profileA.isLocalPlayer()) {
            return -1;
        } else {
            return profileB.isLocalPlayer() ? 1 : 0;
        }
    }

    public final RankedPlayerList init() {
        super.self();
        return this;
    }
}
