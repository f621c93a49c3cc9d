/*
 * Keeps a coin meter whose state lives entirely in GameSave. Setting 14 holds the current value
 * and setting 90 the maximum, while flag bits 35, 36 and 38 decide whether the meter is enabled,
 * active and blocked. collectCoins is the path for adding coins: it does nothing unless isActive
 * holds, clamps the addition at the maximum and saves. activate, activateAtHalf and claimPayout
 * set the value directly. refreshBlocked recomputes flag 38 from the score and block mode, and
 * that flag feeds isAvailable, isActive and canActivate.
 */
package com.solvelix.wordstacks;

class BonusMeter {

	/**
	 * Returns the coins actually credited. When the meter is inactive it returns 0. When the meter
	 * is already full, setting 14 is left unchanged, but coinsAdded is still written to setting
	 * 144 and returned. Example: with max 100, current 90 and 25 added, the method returns 10 and
	 * sets the value to 100.
	 */
	public static int collectCoins(int coinsAdded) {
	    if (!isActive()) {
	        return 0;
	    }
	
	    int added = coinsAdded;
	    if (isFull()) {
	        GameSave.setSetting(144, added);
	        Analytics.logPiggyBank("full", 0, "");
	    } else {
	        // The test uses >= so that an addition landing exactly on the max also takes the fill
	        // branch and sets flag 39.
	        boolean isFilling = (getCurrentValue() + added >= getMaxValue());
	        if (isFilling) {
	            // The remainder must be computed before fillToMax, because fillToMax overwrites
	            // the current value it reads.
	            added = getMaxValue() - getCurrentValue();
	            fillToMax();
	            GameSave.setFlagBit(39, true);
	        } else {
	            GameSave.addToSetting(14, added);
	        }
	        GameSave.setSetting(144, added);
	        EntityCommands.sendInt(10066, added);
	        Analytics.logPiggyBank("coinsAdded", added, "");
	    }
	    // Flag 37 is cleared and state is saved on every call that gets past the inactive check.
	    GameSave.setFlagBit(37, false);
	    GameSave.saveState(true);
	    return added;
	}

	/**
	 * Returns the first non-null product of type 1, or null if there is none. isAvailable calls
	 * this, so every availability check walks that store group.
	 */
	public static StoreItem getFirstEntry() {
	    ProductGroupIterator it = StoreManager.getProductsByType(1).iterator();
	    while (it.hasNext()) {
	        StoreItem entry = it.next();
	        if (entry != null) {
	            return entry;
	        }
	    }
	    return null;
	}

	public static int getBonusLimit() {
	    return GameSave.getSetting(149);
	}

	public static int getMaxValue() {
	    return GameSave.getSetting(90);
	}

	public static int getHalfMax() {
	    // Uses integer division, so a max of 7 gives 3, and a max of 0 or 1 gives 0.
	    return getMaxValue() / 2;
	}

	public static int getCurrentValue() {
	    return GameSave.getSetting(14);
	}

	/**
	 * The context argument is not read.
	 */
	public static int getStoredCount(GameContext context) {
	    return GameSave.getSetting(9);
	}

	/**
	 * activate(false) may decline when canActivate fails, but the value is still set to half the
	 * max either way.
	 */
	public static int activateAtHalf() {
	    activate(false);
	    setCurrentValue(getHalfMax());
	    return 0;
	}

	public static boolean isActive() {
	    return isAvailable() && GameSave.isFlagBitSet(36);
	}

	public static boolean isHalfReached() {
	    // The half > 0 guard keeps a max of 0 or 1, whose half is 0, from reporting half reached
	    // on an empty meter.
	    return isActive() && getHalfMax() > 0 && getCurrentValue() >= getHalfMax();
	}

	// Enabled, not blocked, and an entry exists in the registry group
	public static boolean isAvailable() {
	    boolean enabled = GameSave.isFlagBitSet(35);
	    boolean notBlocked = !GameSave.isFlagBitSet(38);
	    boolean hasEntry = getFirstEntry() != null;
	    return enabled && notBlocked && hasEntry;
	}

	public static boolean isFull() {
	    // Requiring max > 0 stops a zero max from making any value count as full.
	    return isActive() && getMaxValue() > 0 && getCurrentValue() >= getMaxValue();
	}

	public static int hasBlockMode() {
	    return GameSave.getSetting(150) != 0 ? 1 : 0;
	}

	/**
	 * Zeroes the meter and increments setting 94. refreshBlocked reads any positive setting 94 as
	 * "claimed".
	 */
	public static int claimPayout() {
	    setCurrentValue(0);
	    GameSave.addToSetting(94, 1);
	    return 0;
	}

	public static int resetValues() {
	    GameSave.setSetting(14, 0);
	    GameSave.setSetting(144, 0);
	    return 0;
	}

	/**
	 * force bypasses canActivate. The flag is set before resetValues, so the analytics call below
	 * always logs 0.
	 */
	public static int activate(boolean force) {
	    if (!canActivate() && !force) {
	        return 0;
	    }
	    GameSave.setFlagBit(36, true);
	    resetValues();
	    Analytics.logPiggyBank("enabled", getCurrentValue(), "");
	    GameSave.saveState(true);
	    return 0;
	}

	public static int fillToMax() {
	    GameSave.setSetting(14, getMaxValue());
	    return 0;
	}

	public static int setCurrentValue(int value) {
	    GameSave.setSetting(14, value);
	    return 0;
	}

	public static int setBlocked(boolean blocked) {
	    GameSave.setFlagBit(38, blocked);
	    return 0;
	}

	/**
	 * Needs the meter available, not yet active, and setting 89 between 0 and the current score
	 * inclusive. Example: with a score of 50, a setting of 50 passes and 51 fails.
	 */
	public static boolean canActivate() {
	    int limit = GameSave.getCurrentScore();
	    boolean unavailable = !isAvailable();
	    boolean active = isActive();
	    boolean belowRange = GameSave.getSetting(89) < 0;
	    boolean aboveRange = GameSave.getSetting(89) > limit;
	    return !unavailable && !active && !belowRange && !aboveRange;
	}

	public static int checkSystem() {
	    refreshBlocked();
	    return 0;
	}

	// Mode 1 applies only before the first payout, mode 2 only after it
	public static int refreshBlocked() {
	    if (hasBlockMode() == 0) {
	        setBlocked(false);
	        return 0;
	    }
	    int mode = GameSave.getSetting(150);
	    boolean claimed = GameSave.getSetting(94) > 0;
	    // Mode values other than 1 and 2 pass this test whether or not a payout was claimed.
	    // Example: mode 1, nothing claimed, score 200 and limit 150 results in blocked.
	    if (mode != 0 && (mode != 1 || !claimed) && (mode != 2 || claimed)) {
	        if (GameSave.getCurrentScore() >= getBonusLimit()) {
	            setBlocked(true);
	        } else {
	            setBlocked(false);
	        }
	        return 0;
	    }
	    setBlocked(false);
	    return 0;
	}
}
