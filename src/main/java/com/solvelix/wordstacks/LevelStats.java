/*
 * Holds per-team level statistics that are set directly, randomly generated or synced from a JSON
 * object. toJson and update use the same short keys (mc, br, lv, he, ht). getCapacity resolves a
 * count from an override, then the owning team's member count, then the stored match count. Each
 * update call clears the override.
 */
package com.solvelix.wordstacks;

class LevelStats
{
    Team owner;
    int matchCount;
    int brickCount;
    int level;
    int hearts;
    int hints;
    int overrideMatchCount;
    
    LevelStats() {
        this.owner = null;
        this.matchCount = 0;
        this.brickCount = 0;
        this.level = 0;
        this.hearts = 0;
        this.hints = 0;
        // -1 means no override, so getCapacity falls back to the owner or the stored value.
        this.overrideMatchCount = -1;
    }
    
    /**
     * Arguments map in order to match count, brick count, level, hearts and hints; the override is
     * left as it is.
     */
    public final LevelStats init(final Team owner, final int n, final int n2, final int n3, final int n4, final int n5) {
        this.owner = owner;
        this.matchCount = n;
        this.brickCount = n2;
        this.level = n3;
        this.hearts = n4;
        this.hints = n5;
        return this;
    }
    
    /**
     * When b is false only the owner changes. Otherwise values are random: matchCount 4 gives a
     * level drawn from 4 to 2000, 50 bricks per level and up to 12 hearts. hints is set to the
     * elapsed time only when hearts is non-zero.
     */
    public final LevelStats initFor(final Team owner, final boolean b) {
        this.owner = owner;
        if (b) {
            this.matchCount = (int)RandomUtil.randomRange(1.0f, 20.0f);
            this.level = (int)RandomUtil.randomRange((float)this.matchCount, (float)(this.matchCount * 500));
            this.brickCount = this.level * 50;
            this.hearts = (int)RandomUtil.randomRange(0.0f, (float)(this.matchCount * 3));
            if (this.hearts != 0) {
                this.hints = AccountState.getElapsedTime();
            }
        }
        return this;
    }
    
    public final JsonObject toJson() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.reset();
        jsonObject.putInt("mc", this.matchCount);
        jsonObject.putInt("br", this.brickCount);
        jsonObject.putInt("lv", this.level);
        jsonObject.putInt("he", this.hearts);
        jsonObject.putInt("ht", this.hints);
        return jsonObject;
    }
    
    /**
     * Hearts count only once Team.isTimeReached accepts the time stored in hints; before that the
     * result is 0.
     */
    public final int getHearts() {
        int hearts = 0;
        if (Team.isTimeReached(this.hints)) {
            hearts = this.hearts;
        }
        return hearts;
    }
    
    public final int getCapacity() {
        if (this.overrideMatchCount != -1) {
            return this.overrideMatchCount;
        }
        // Precedence is the override, then the owner's member count if it is non-zero, then the
        // stored count.
        if (this.owner != null && this.owner.members.size() != 0) {
            return this.owner.members.size();
        }
        return this.matchCount;
    }
    
    public final int setCapacity(final int overrideMatchCount) {
        this.overrideMatchCount = overrideMatchCount;
        return 0;
    }
    
    /**
     * Returns false for a null or empty object, and missing keys read as 0. Otherwise it returns
     * true if any field changed, because a changed hints leaves b at its initial true.
     */
    public final boolean update(final JsonObject jsonObject) {
        boolean b = true;
        if (jsonObject != null && !jsonObject.isEmpty()) {
            final int int1 = jsonObject.getInt("mc", 0);
            boolean b2 = false;
            if (this.matchCount != int1) {
                this.matchCount = int1;
                b2 = true;
            }
            final int int2 = jsonObject.getInt("br", 0);
            if (this.brickCount != int2) {
                this.brickCount = int2;
                b2 = true;
            }
            final int int3 = jsonObject.getInt("lv", 0);
            if (this.level != int3) {
                this.level = int3;
                b2 = true;
            }
            final int int4 = jsonObject.getInt("he", 0);
            if (this.hearts != int4) {
                this.hearts = int4;
                b2 = true;
            }
            final int int5 = jsonObject.getInt("ht", 0);
            if (this.hints != int5) {
                this.hints = int5;
            }
            else {
                b = b2;
            }
        }
        else {
            b = false;
        }
        // Runs even when nothing was read, so getCapacity goes back to the owner's count or the
        // stored count.
        this.overrideMatchCount = -1;
        return b;
    }
    
    public final LevelStats self() {
        return this;
    }
}
