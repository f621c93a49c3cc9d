package com.solvelix.wordstacks;

class RankedPlayerList extends SortableList2 {
    @Override
    public final int compare(PlayerProfile profileA, PlayerProfile profileB) {
        // Higher getBrand values sort first. On a tie, the local user comes before the others.
        if (profileA.getBrand() > profileB.getBrand()) {
            return -1;
        } else if (profileB.getBrand() > profileA.getBrand()) {
            return 1;
        } else if (profileA.isLocalUser()) {
            return -1;
        } else {
            return profileB.isLocalUser() ? 1 : 0;
        }
    }

    public final RankedPlayerList init() {
        super.self();
        return this;
    }
}
