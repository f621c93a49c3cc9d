/*
 * Keeps one tournament feed, main or sandbox, in step with the server and reports its state. tick,
 * called repeatedly, applies a deferred reset, updates the current tournament, dispatches state
 * changes and marks a refresh when the poll interval has passed. fetchServerState then sends a
 * getms request, and onResponse parses the returned JSON array, picks the current and next
 * tournaments and asks for the leaderboard. pause and resume nest to hold requests back, start and
 * stop gate them, and save and restoreState move both tournaments to and from JSON.
 */
package com.solvelix.wordstacks;

class HostSession implements ResponseListener {
    boolean sandbox;
    /**
     * The single request in flight, or null; fetchServerState sends only while it is null.
     */
    HttpRequest3 pendingRequest;
    StarTournament current;
    StarTournament nextEntry;
    /**
     * Unix seconds of the last reply on pendingRequest, good or bad; tick measures the poll
     * interval from it, and resetRequest zeroes it.
     */
    int lastUpdateTime;
    boolean deferredRefresh;
    /**
     * Last state taken from current.getState(), 0 with no current tournament; state 8 sets
     * deferredRefresh.
     */
    int lastState;
    /**
     * Nesting depth of pause calls; while it is above zero nothing is sent and tick skips its
     * interval check.
     */
    int busyCount;
    boolean refreshPending;
    /**
     * Gate set by start and cleared by stop.
     */
    boolean readyFlag;
    /**
     * Set by the first good reply; it moves the poll interval from 30 to 14400 seconds.
     */
    boolean hasLoaded;
    /**
     * Starts true so the first refreshDisplayState sends its event even when the state is still 0.
     */
    boolean stateDirty;
    /**
     * Set when pause drops a request, so the resume that ends the pause fetches again.
     */
    boolean needsReset;

    HostSession() {
        this.sandbox = false;
        this.pendingRequest = null;
        this.current = null;
        this.nextEntry = null;
        this.lastUpdateTime = 0;
        this.deferredRefresh = false;
        this.lastState = 0;
        this.busyCount = 0;
        this.refreshPending = false;
        this.readyFlag = false;
        this.hasLoaded = false;
        this.stateDirty = true;
        this.needsReset = false;
    }

    /**
     * The current tournament goes under "tn" and the next under "ntn". A null tournament leaves
     * its key out, and load then leaves that field untouched.
     */
    public final JsonObject save() {
        final JsonObject out = new JsonObject();
        out.reset();
        if (this.current != null) {
            out.put("tn", this.current.toJson());
        }
        if (this.nextEntry != null) {
            out.put("ntn", this.nextEntry.toJson());
        }
        return out;
    }

    /**
     * Calls nest. Each pause needs a matching resume, and fetchServerState sends
     * nothing while busyCount is above zero.
     */
    public final int pause() {
        ++this.busyCount;
        // A request still in flight is dropped and sent again once the session is no longer busy.
        if (this.busyCount == 1 && this.pendingRequest != null) {
            this.pendingRequest = null;
            this.needsReset = true;
        }
        return 0;
    }

    public final int start() {
        this.readyFlag = true;
        // refreshPending makes the next tick fetch at once instead of waiting for the poll
        // interval.
        this.refreshPending = true;
        return 0;
    }

    /**
     * The inverse of start: no server request is sent until start is called again.
     */
    public final int stop() {
        this.readyFlag = false;
        return 0;
    }

    /**
     * 0 for the main session, 1 for the sandbox (team) session.
     */
    public final int getType() {
        return this.sandbox ? 1 : 0;
    }

    public final int markRefresh() {
        this.refreshPending = true;
        return 0;
    }

    public final int closeTournament() {
        if (this.current != null) {
            this.current.finishTournament();
        }
        return 0;
    }

    public final int addScore(final int points) {
        // Zero points are not forwarded.
        if (this.isUsable() && this.getSyncState() != 0 && this.current != null && points != 0) {
            this.current.addScore(points);
        }
        return 0;
    }

    public final int refreshStatus() {
        if (this.isUsable() && this.getSyncState() != 0 && this.current != null) {
            this.current.refreshStatus();
        }
        return 0;
    }

    public final boolean requestBoard() {
        if (this.current != null) {
            return this.current.requestLeaderboard(false);
        }
        return false;
    }

    /**
     * At most one request is in flight, and only after start and while not busy. When a
     * condition fails, refreshPending stays set and tick retries on every frame.
     */
    public final int fetchServerState() {
        if (this.pendingRequest == null && this.busyCount == 0 && this.readyFlag) {
            this.refreshPending = false;
            // Example: a main session with setting 142 at 3 and an untimed current tournament with
            // id 7 sends &tv=0&uav=2&tp=3&ti=7.
            String query = "&tv=" + String.valueOf((this.sandbox ? 1 : 0)) + "&uav=2";
            if (this.sandbox) {
                query = query + "&tp=" + String.valueOf(GameSave.getSetting(161));
            }
            else {
                query = query + "&tp=" + String.valueOf(GameSave.getSetting(142));
            }
            // The team id is appended only for the sandbox session and only when it is non-empty.
            if (this.sandbox && Team.getCurrentTeamId().length() != 0) {
                query = query + "&te=" + Team.getCurrentTeamId();
            }
            // The tournament id is left off when there is no current tournament or the current one
            // is timed.
            this.pendingRequest = AccountState.sendRequest("getms", (this.current == null || this.current.timed) ? query : (query + "&ti=" + String.valueOf(this.current.getId())), "", this, false, true);
        }
        return 0;
    }

    public final int resetRequest() {
        this.refreshPending = true;
        this.lastUpdateTime = 0;
        return 0;
    }

    /**
     * Extra calls at zero are ignored, so busyCount never goes negative. Only the call that brings
     * it to zero resends, and only after pause dropped a request.
     */
    public final int resume() {
        if (this.busyCount != 0 && --this.busyCount == 0 && this.needsReset) {
            this.needsReset = false;
            this.fetchServerState();
        }
        return 0;
    }

    public final int tick() {
        if (this.deferredRefresh) {
            this.reset();
        }
        if (this.current != null) {
            this.current.updateServerState();
        }
        this.refreshDisplayState();
        // The interval check runs only when nothing is pending, in flight or paused. elapsed is in
        // Unix seconds, so 30 means half a minute before the first load and 14400 means four hours
        // after it.
        if (!this.refreshPending && this.pendingRequest == null && this.busyCount == 0) {
            final int elapsed = Browser.currentUnixTime() - this.lastUpdateTime;
            // Poll often until the first list has loaded, then much less often.
            if ((!this.hasLoaded && elapsed >= 30) || (this.hasLoaded && elapsed >= 14400)) {
                this.refreshPending = true;
            }
        }
        if (this.refreshPending) {
            this.fetchServerState();
        }
        return 0;
    }

    public final int refreshDisplayState() {
        int state = 0;
        if (this.current != null) {
            state = this.current.getState();
        }
        // lastState and stateDirty are updated even when the event is not sent, so a change seen
        // while unusable or with syncState 0 is not reported later unless the state changes again.
        if (state != this.lastState || this.stateDirty) {
            this.lastState = state;
            this.stateDirty = false;
            if (this.isUsable() && this.getSyncState() != 0) {
                // Event 10063 carries the state and whether this is the sandbox session.
                EntityCommands.dispatchThree(10063, Event.fromInt(this.lastState), Event.ofFlag(this.sandbox), null);
            }
            if (this.lastState == 8) {
                // The reset waits for the next tick because reset itself calls back into
                // this method.
                this.deferredRefresh = true;
            }
        }
        return 0;
    }

    public final boolean isUsable() {
        // addScore, refreshStatus, submitScore, isReady, isInRange, getStatus, getActiveEntry and
        // the event in refreshDisplayState all need this to be true and getSyncState to be
        // non-zero.
        if (this.sandbox) {
            return BillingManager.secondaryEnabled;
        }
        return BillingManager.primaryEnabled;
    }

    public final int getSyncState() {
        return BillingManager.syncState;
    }

    public final HostSession init(final boolean sandbox) {
        this.sandbox = sandbox;
        return this;
    }

    @Override
    public final void onResponse(final HttpRequest3 httpConnection) {
        // Replies on any other connection are ignored, including requests that pause
        // dropped.
        if (httpConnection == this.pendingRequest) {
            this.pendingRequest = null;
            this.lastUpdateTime = Browser.currentUnixTime();
            // A reply is good only with a status other than -1 and a body starting with '['; an
            // empty body or the text error fails. A failed reply still clears pendingRequest and
            // stamps lastUpdateTime, so tick waits a full poll interval before trying again unless
            // a refresh is requested.
            boolean serverError = httpConnection.getStatus() == -1 || httpConnection.getBody().length() == 0 || httpConnection.getBody().compareTo("error") == 0 || Utils.substringRange(httpConnection.getBody(), 0, 1).compareTo("[") != 0;
            if (!serverError) {
                this.hasLoaded = true;
                final StarTournamentList serverList = new StarTournamentList();
                serverList.self();
                final JsonArray2 jsonArray = new JsonArray2();
                jsonArray.parse(httpConnection.getBody());
                final int count = jsonArray.size();
                for (int i = 0; i < count; ++i) {
                    final JsonObject item = jsonArray.getNumber(i);
                    // Entries for which getNumber returns null are skipped.
                    if (item != null) {
                        final StarTournament entry = new StarTournament();
                        entry.initFromJson(this, item);
                        serverList.add(entry);
                    }
                }
                // eligible only gates choosing a new current or next tournament; an existing
                // current one is refreshed from its server copy either way.
                boolean eligible;
                if (this.sandbox) {
                    eligible = GameSave.updateAdAvailable();
                }
                else {
                    eligible = GameSave.updateNoAdsFlag();
                }
                if (this.current == null) {
                    if (eligible) {
                        // Pick the earliest-starting tournament that is still open.
                        for (int size = serverList.size(), j = 0; j < size; ++j) {
                            final StarTournament candidate = serverList.get(j);
                            // Because each test compares against the best so far, the smallest
                            // startTime wins, and ties keep the earlier entry in the list.
                            if (candidate.hasFlag() && !candidate.ended && !candidate.expired && (this.current == null || candidate.startTime < this.current.startTime)) {
                                this.current = candidate;
                                this.stateDirty = true;
                            }
                        }
                    }
                }
                else {
                    for (int size = serverList.size(), k = 0; k < size; ++k) {
                        final StarTournament candidate = serverList.get(k);
                        // The current tournament is matched by id and updated in place with
                        // copyFrom, keeping the same object.
                        if (candidate.id == this.current.id) {
                            this.current.copyFrom(candidate);
                        }
                        else if (eligible && !this.current.started && candidate.hasFlag() && !candidate.ended && !candidate.expired && candidate.startTime < this.current.startTime) {
                            this.current = candidate;
                            this.stateDirty = true;
                        }
                    }
                }
                // nextEntry is rebuilt on every good reply and stays null without a current
                // tournament or when eligible is false.
                this.nextEntry = null;
                if (this.current != null && eligible) {
                    // The next tournament is the earliest open one that ends after the current one.
                    for (int size = serverList.size(), l = 0; l < size; ++l) {
                        final StarTournament candidate = serverList.get(l);
                        if (candidate.hasFlag() && !candidate.ended && !candidate.expired && candidate.endTime > this.current.endTime && (this.nextEntry == null || candidate.startTime < this.nextEntry.startTime)) {
                            this.nextEntry = candidate;
                        }
                    }
                }
                if (!this.sandbox) {
                    // Only the main session records the server list size, in setting 155.
                    GameSave.setSetting(155, serverList.size());
                }
                // The leaderboard is requested after every good reply, even when nothing changed.
                this.requestBoard();
                if (this.stateDirty) {
                    // Reported now rather than on the next tick, so a newly picked tournament
                    // shows at once.
                    this.refreshDisplayState();
                }
            }
        }
    }

    public final int reset() {
        // The flag is cleared first, since refreshDisplayState at the end can set it again when
        // the new state is also 8.
        this.deferredRefresh = false;
        GameSave.resetPendingRewards();
        if (this.current != null) {
            this.current = null;
            this.stateDirty = true;
        }
        // nextEntry is promoted only when hasFlag holds; either way it is cleared.
        if (this.nextEntry != null) {
            if (this.nextEntry.hasFlag()) {
                this.current = this.nextEntry;
                this.stateDirty = true;
            }
            this.nextEntry = null;
        }
        AccountState.markDirty(true, true);
        // With nothing promoted, a fetch is tried at once; it sends only if not busy, started and
        // with no request in flight.
        if (this.current == null) {
            this.fetchServerState();
        }
        // stateDirty makes refreshDisplayState report the new state even if it equals the old one.
        if (this.stateDirty) {
            this.refreshDisplayState();
        }
        return 0;
    }

    public final int checkExpiry() {
        if (this.current != null && this.current.tryExpire()) {
            this.reset();
        }
        return 0;
    }

    public final int submitScore(final int score) {
        if (this.isUsable() && this.getSyncState() != 0 && this.current != null) {
            this.current.submitScore(score);
        }
        return 0;
    }

    public final boolean checkFlag() {
        if (this.sandbox) {}
        return false;
    }

    public final boolean isReady(final boolean requireEntry) {
        // Ready means states 2 to 4; with requireEntry the current tournament must also allow
        // canJoin, and no current tournament gives false.
        if (this.isUsable() && this.getSyncState() != 0 && this.lastState >= 2 && this.lastState <= 4) {
            if (!requireEntry) {
                return true;
            }
            if (this.current != null) {
                return this.current.canJoin();
            }
        }
        return false;
    }

    public final String getBannerImage() {
        if (this.current != null) {
            return this.current.getBannerImage();
        }
        return "star_banner";
    }

    public final int getRewardAmount(final int rank) {
        if (this.current != null) {
            return this.current.getPrizeForRank(rank);
        }
        return 0;
    }

    /**
     * Wider than isReady: it covers states 2 to 6.
     */
    public final boolean isInRange() {
        if (this.isUsable() && this.getSyncState() != 0 && this.lastState >= 2 && this.lastState <= 6) {
            return true;
        }
        return false;
    }

    public final String getTitle() {
        if (this.current != null) {
            return this.current.getTitle();
        }
        return "STAR TOURNAMENT";
    }

    public final PlayerEntry getCurrent() {
        if (this.current != null) {
            return this.current.getSelf();
        }
        return null;
    }

    public final PlayerEntry getEntryByIndex(final int index) {
        if (this.current != null) {
            return this.current.getEntryByIndex(index);
        }
        return null;
    }

    public final int getEntryCount() {
        if (this.current != null) {
            return this.current.getEntryCount();
        }
        return 0;
    }

    public final String getCurrentUser() {
        if (this.sandbox) {
            return Team.getCurrentTeamId();
        }
        return AccountState.getUserId();
    }

    public final int getOwnRankIndex() {
        if (this.current != null) {
            return this.current.getOwnRankIndex();
        }
        return -1;
    }

    public final Prize getPrize(final int index) {
        if (this.current != null) {
            return this.current.getPrizeSet(index);
        }
        return null;
    }

    public final boolean hasTournamentResult() {
        // getStatus returns 0 while unusable, so this also needs billing enabled and a non-zero
        // syncState.
        return this.getStatus() == 6 && this.current != null && this.current.hasPendingReward();
    }

    public final String getResultsBanner() {
        if (this.current != null) {
            return this.current.getResultsBanner();
        }
        return "";
    }

    public final int getStatus() {
        if (this.isUsable() && this.getSyncState() != 0) {
            return this.lastState;
        }
        return 0;
    }

    public final boolean isExtended() {
        // True while at least one pause is not yet matched by resume.
        return this.busyCount > 0;
    }

    public final int getRemainingTime() {
        if (this.current != null) {
            return this.current.getRemainingTime();
        }
        return 0;
    }

    public final StarTournament getSession() {
        return this.current;
    }

    public final int getId() {
        if (this.current != null) {
            return this.current.getId();
        }
        return 0;
    }

    public final StarTournament getActiveEntry() {
        if (this.isUsable() && this.getSyncState() != 0) {
            // Falls back to nextEntry when the current tournament is missing or has ended; an
            // ended tournament is never returned.
            if (this.current != null && !this.current.ended) {
                return this.current;
            }
            if (this.nextEntry != null && !this.nextEntry.ended) {
                return this.nextEntry;
            }
        }
        return null;
    }

    public final int restoreState(final JsonObject state) {
        // A null state changes nothing. Each key present builds a fresh StarTournament, attaches
        // this session before loading, and replaces whatever was held.
        if (state == null) {
            return 0;
        }
        if (state.containsKey("tn")) {
            final StarTournament tournament = new StarTournament();
            tournament.attachSession(this);
            this.current = tournament;
            tournament.loadJson(state.getObject("tn"));
        }
        if (state.containsKey("ntn")) {
            final StarTournament tournament = new StarTournament();
            tournament.attachSession(this);
            this.nextEntry = tournament;
            tournament.loadJson(state.getObject("ntn"));
        }
        return 0;
    }
}
