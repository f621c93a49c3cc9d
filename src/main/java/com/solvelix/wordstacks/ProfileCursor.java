/*
 * Forward cursor over a ProfileList; index starts at 0 and is not reset by from.
 */
package com.solvelix.wordstacks;

class ProfileCursor {
    ProfileList source = null;
    int index = 0;

    public final ProfileCursor from(ProfileList list) {
        this.source = list;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    public final PlayerProfile2 next() {
        this.index++;
        return this.source.items[this.index - 1];
    }
}
