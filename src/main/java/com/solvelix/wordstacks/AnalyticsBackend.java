/*
 * Abstract base for analytics senders that holds shared settings: user id, versions, language,
 * region, level and several boolean switches. Subclasses supply logEvent and sendRequest, and may
 * override getVersion, setVersion and setEnabled to add side effects around the stored values.
 * Setters store their argument and return 0, so callers get no status back from them.
 */
package com.solvelix.wordstacks;

abstract class AnalyticsBackend {
    String userId = "";
    String version = "";
    String gameVersion = "";
    boolean debug = false;
    boolean testMode = false;
    boolean offline = false;
    String language = "";
    int level = 0;
    boolean ready = false;
    boolean enabled = false;
    String region = "";
    boolean paused = false;

    public final int setUserId(String newUserId) {
        userId = newUserId;
        return 0;
    }

    /**
     * Overridable, so a subclass can return something other than the stored field when it is
     * empty.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Receives a fully built event; the subclass decides whether and how it is forwarded.
     */
    public abstract int logEvent(EventBuilder event);

    public final String getGameVersion() {
        return gameVersion;
    }

    /**
     * The base version stores nothing and returns 0, so enabled keeps its initial false unless a
     * subclass or code in the package writes the field directly.
     */
    public int setEnabled(boolean value) {
        return 0;
    }

    /**
     * Implementations are expected to answer the request named name by calling find on listener
     * with a result object, possibly later.
     */
    public abstract int sendRequest(String name, JsonObject params, Lookup listener);

    public final boolean isDebug() {
        return debug;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final int setDebug(boolean value) {
        debug = value;
        return 0;
    }

    public final int setOffline(boolean value) {
        offline = value;
        return 0;
    }

    public final boolean isOffline() {
        return offline;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getRegion() {
        return region;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Overridable, so a subclass can forward the new value elsewhere after storing it.
     */
    public int setVersion(String value) {
        version = value;
        return 0;
    }

    public final int setGameVersion(String value) {
        gameVersion = value;
        return 0;
    }

    public final int setTestMode(boolean value) {
        testMode = value;
        return 0;
    }

    public final int getLevel() {
        return level;
    }

    public final int setLevel(int value) {
        level = value;
        return 0;
    }

    public final int setLanguage(String value) {
        language = value;
        return 0;
    }

    public final AnalyticsBackend self() {
        return this;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isPaused() {
        return paused;
    }

}
