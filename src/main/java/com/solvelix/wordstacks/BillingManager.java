/*
 * Holds two HostSession objects, created by initialize and stored in SharedRefs.first and
 * SharedRefs.second, and routes score, status and lifecycle calls to them. primaryEnabled,
 * secondaryEnabled and syncState decide which sessions receive score events: a session receives
 * one only while its flag is set and syncState is nonzero. sync updates those three values from
 * GameSave, dispatches event 10063 whenever one changes, and then ticks both sessions. load and
 * save persist the values together with each session's own state, and every other method reads the
 * sessions that initialize stored.
 */
package com.solvelix.wordstacks;

class BillingManager {
    /**
     * Gates the first session; set by load and by sync.
     */
    static boolean primaryEnabled;
    static boolean secondaryEnabled;
    /**
     * Copy of GameSave setting 130, refreshed by sync; zero blocks forwarding in onEvent,
     * onPrimaryEvent and flushPending.
     */
    static int syncState;
    /**
     * Read only by getActiveFlag.
     */
    static boolean debugMode;

    /**
     * The first session is initialized with false and the second with true; getStatus, getSession
     * and the flag sent in sync's events use the same false/true pairing.
     */
    public static int initialize() {
        HostSession session = new HostSession();
        session.init(false);
        SharedRefs.first = session;

        HostSession session2 = new HostSession();
        session2.init(true);
        SharedRefs.second = session2;

        return 0;
    }

    /**
     * Both sessions can receive the same event when both are enabled.
     */
    public static int onPrimaryEvent(int event) {
        if (primaryEnabled && syncState != 0) {
            SharedRefs.first.submitScore(event);
        }
        if (secondaryEnabled && syncState != 0) {
            SharedRefs.second.submitScore(event);
        }
        return 0;
    }

    /**
     * Checks the first session before the second, and returns the first tournament that is
     * non-null, belongs to a session with status 4 and matches the filter (-1 accepts any type);
     * otherwise returns null.
     */
    public static StarTournament findActive(int filter) {
        if (SharedRefs.first.getStatus() == 4) {
            StarTournament session = SharedRefs.first.getSession();
            if (session != null && (filter == -1 || SharedRefs.first.getType() == filter)) {
                return session;
            }
        }
        if (SharedRefs.second.getStatus() == 4) {
            StarTournament session = SharedRefs.second.getSession();
            if (session != null && (filter == -1 || SharedRefs.second.getType() == filter)) {
                return session;
            }
        }
        return null;
    }

    public static int getLimit() {
        return GameSave.getSetting(156);
    }

    public static boolean isActive() {
        return SharedRefs.first.isReady(true) || SharedRefs.second.isReady(true);
    }

    /**
     * Gives 1 only when a session reports isReady(true) and debugMode is set.
     */
    public static int getActiveFlag() {
        return isActive() && debugMode ? 1 : 0;
    }

    public static boolean hasReady() {
        return SharedRefs.first.isReady(false) || SharedRefs.second.isReady(false);
    }

    /**
     * Falls back to the second session only when the first returns null.
     */
    public static PlayerEntry getCurrent() {
        PlayerEntry entry = SharedRefs.first.getCurrent();
        return entry == null ? SharedRefs.second.getCurrent() : entry;
    }

    public static int getStatus(boolean secondary) {
        return secondary ? SharedRefs.second.getStatus() : SharedRefs.first.getStatus();
    }

    public static int getSyncState() {
        return syncState;
    }

    public static StarTournament getSession(boolean secondary) {
        return secondary ? SharedRefs.second.getSession() : SharedRefs.first.getSession();
    }

    /**
     * Returns 0 in every case; null input or a version below 9 leaves all state unchanged.
     */
    public static int load(JsonObject json) {
        if (json == null) {
            return 0;
        }
        if (json.getInt("v", 0) < 9) {
            return 0;
        }

        primaryEnabled = json.getBoolean("en", false);
        secondaryEnabled = json.getBoolean("ten", false);
        syncState = json.getInt("sy", 0);

        // Saves written by save hold each session under tev and ttev; a save without tev is
        // restored wholly into the first session, and the second session keeps its current state.
        if (json.containsKey("tev")) {
            SharedRefs.first.restoreState(json.getObject("tev"));
            SharedRefs.second.restoreState(json.getObject("ttev"));
        } else {
            SharedRefs.first.restoreState(json);
        }
        return 0;
    }

    /**
     * Always writes version 9 and both session keys, so load takes its tev branch on this output.
     */
    public static JsonObject save() {
        JsonObject json = new JsonObject();
        json.reset();
        json.putInt("v", 9);
        json.putBoolean("en", primaryEnabled);
        json.putBoolean("ten", secondaryEnabled);
        json.putInt("sy", syncState);
        json.put("tev", SharedRefs.first.save());
        json.put("ttev", SharedRefs.second.save());
        return json;
    }

    public static int pauseAll() {
        SharedRefs.first.pause();
        SharedRefs.second.pause();
        return 0;
    }

    public static int resumeAll() {
        SharedRefs.first.resume();
        SharedRefs.second.resume();
        return 0;
    }

    public static int stopAll() {
        SharedRefs.first.stop();
        SharedRefs.second.stop();
        return 0;
    }

    /**
     * Same gating as onPrimaryEvent, but calls addScore instead of submitScore.
     */
    public static int onEvent(int event) {
        if (primaryEnabled && syncState != 0) {
            SharedRefs.first.addScore(event);
        }
        if (secondaryEnabled && syncState != 0) {
            SharedRefs.second.addScore(event);
        }
        return 0;
    }

    public static int flushPending() {
        if (primaryEnabled && syncState != 0) {
            SharedRefs.first.refreshStatus();
        }
        if (secondaryEnabled && syncState != 0) {
            SharedRefs.second.refreshStatus();
        }
        return 0;
    }

    public static int setDebugMode(boolean debug) {
        debugMode = debug;
        return 0;
    }

    public static int startAll() {
        SharedRefs.first.start();
        SharedRefs.second.start();
        return 0;
    }

    /**
     * Calls resume on both sessions, as resumeAll does.
     */
    public static int flushAll() {
        SharedRefs.first.resume();
        SharedRefs.second.resume();
        return 0;
    }

    /**
     * The first session follows updateNoAdsFlag and the second updateAdAvailable, and each also
     * needs setting 130 to be nonzero. An event goes out only when a flag actually flips: for
     * example, with primaryEnabled false, updateNoAdsFlag true and setting 130 equal to 1,
     * primaryEnabled becomes true and one 10063 event is sent, carrying the first session's status
     * and the flag false.
     */
    public static int sync() {
        if (!primaryEnabled) {
            if (GameSave.updateNoAdsFlag() && GameSave.getSetting(130) != 0) {
                primaryEnabled = true;
                EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.first.getStatus()), Event.ofFlag(false), null);
            }
        } else if (!GameSave.updateNoAdsFlag() || GameSave.getSetting(130) == 0) {
            primaryEnabled = false;
            EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.first.getStatus()), Event.ofFlag(false), null);
        }

        if (!secondaryEnabled) {
            if (GameSave.updateAdAvailable() && GameSave.getSetting(130) != 0) {
                secondaryEnabled = true;
                EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.second.getStatus()), Event.ofFlag(true), null);
            }
        } else if (!GameSave.updateAdAvailable() || GameSave.getSetting(130) == 0) {
            secondaryEnabled = false;
            EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.second.getStatus()), Event.ofFlag(true), null);
        }

        // The flag checks above already read the new setting 130 while syncState still held the
        // old value; when it differs, one event is sent for each session.
        if (syncState != GameSave.getSetting(130)) {
            syncState = GameSave.getSetting(130);
            EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.first.getStatus()), Event.ofFlag(false), null);
            EntityCommands.dispatchThree(10063, Event.fromInt(SharedRefs.second.getStatus()), Event.ofFlag(true), null);
        }
        // Both sessions tick on every call, whether or not anything changed.
        SharedRefs.first.tick();
        SharedRefs.second.tick();
        return 0;
    }
}
