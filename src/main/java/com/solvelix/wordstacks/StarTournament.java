/*
 * Keeps one tournament's state for the current player, or for their team when the session's
 * sandbox flag is set. That state covers the time window, score, level, points, award, group id
 * and a leaderboard built from server rows. loadJson and initFromJson restore saved state and
 * parse the metadata. addScore and submitScore change the local score. saveLocal mirrors that
 * score into leaderboardMap, and rebuildRanks then sorts and numbers the leaderboard.
 * updateServerState is polled: it posts the score once refreshTime has passed and moves the
 * started, ended and expired flags forward. onResponse tells its three requests apart by identity
 * and merges only higher scores and awards, so a late reply never lowers local progress.
 */
package com.solvelix.wordstacks;

/**
 * Two callbacks come in from outside. handle receives the listened event codes, and onResponse
 * receives the replies to every request this object sends with itself as listener.
 */
class StarTournament implements ActionHandler, ResponseListener {
    int startTime = 0;
    HostSession session = null;
    TextListener eventHandle = null;
    int id = 0;
    int avatarVersion = 0;
    int endTime = 0;
    /**
     * The group id "0" means the server has not placed this tournament in a group yet. While it is
     * "0", ranks stay at -1, the leaderboard is never fetched, and posts keep retrying.
     */
    String groupId = "0";
    String targetUser = "";
    String previousTargetUser = "";
    int score = 0;
    int level = 0;
    /**
     * Holds the score that submitScore already credited for the first result, so addScore can
     * subtract it and avoid counting it twice.
     */
    int pendingScore = 0;
    /**
     * Holds the elapsed-time stamp of the last scoring change, not a total. It is copied into
     * PlayerEntry.position, and rebuildRanks uses it to break ties.
     */
    int points = 0;
    int award = 0;
    String mainDataId = "event1";
    String metadata = "";
    String title = "STAR TOURNAMENT";
    String description = "";
    String bannerImage = "star_banner";
    String resultsBannerImage = "";
    String iconImage = "";
    /**
     * The default prize, taken from the metadata's defaultPrize and defaultAmount. getPrizeSet
     * returns it when the index falls outside prizeList.
     */
    Prize prize;
    PrizeList prizeList;
    /**
     * crownIndices gives the direct per-rank values used by getPrizeForRank. crownRanges and
     * crownPoints are parallel lists: setMetadata always adds to both together, so index j of one
     * matches index j of the other.
     */
    IntList2 crownIndices;
    IntList2 crownRanges;
    IntList2 crownPoints;
    RewardTableList rewardTables;
    MemberList members;
    /**
     * Maps a member user id to its SaveSlot. It always holds the same objects as members, because
     * every add puts into both.
     */
    StringComparator8 memberMap;
    /**
     * The authoritative set of leaderboard rows, keyed by player id. leaderboard is only a sorted
     * view that rebuildRanks rebuilds from this map.
     */
    LeaderboardMap leaderboardMap;
    LeaderboardList leaderboard;
    boolean started = false;
    boolean ended = false;
    boolean expired = false;
    boolean timed = false;
    /**
     * The star points value from the last leaderboard reply. It is echoed back to the server on
     * later requests.
     */
    int starPoints = 0;
    /**
     * Once set, requestLeaderboard refuses to fetch, and checkResults may finish the tournament.
     * It is set only by loadLeaderboard after the join deadline, and cleared by resetTournament.
     */
    boolean joined = false;
    boolean resultsShown = false;
    /**
     * A value of 0 means no post is scheduled. Any other value is a unix time, and
     * updateServerState posts once the current time is strictly greater than it.
     */
    int refreshTime = 0;
    /**
     * The in-flight "potmda" score post. pendingRequest2 is the "chtui" user-change request and
     * pendingRequest3 is the "getmlb" leaderboard fetch. onResponse matches replies against these
     * by reference.
     */
    HttpRequest3 pendingRequest = null;
    /**
     * True when the tournament has ended with an unawarded score past the join deadline. The next
     * potmda reply then passes it to loadLeaderboard so that the reply can mark the tournament
     * joined.
     */
    boolean showPrompt = false;
    /**
     * Seconds added to now for the next post after a failure or while still ungrouped. It is
     * always capped at 30.
     */
    int retryDelay = 0;
    boolean retryActive = false;
    HttpRequest3 pendingRequest2 = null;
    /**
     * The earliest unix time for the next post-deadline leaderboard check. checkBackoff grows by 5
     * up to 60 between those checks.
     */
    int nextCheck = 0;
    int checkBackoff = 0;
    HttpRequest3 pendingRequest3 = null;
    /**
     * Recorded when a getmlb request is sent, with the same conditions as showPrompt. The reply
     * passes it to loadLeaderboard so the fetched board can mark the tournament joined.
     */
    boolean topRequestPending = false;
    /**
     * The unix time of the last leaderboard load. requestLeaderboard skips fetches made within 30
     * seconds of it unless forced.
     */
    int lastFetchTime = 0;
    RewardInfoList rewards = null;
    int minStarPoints = 0;

    public final PlayerEntry getEntryByIndex(int index) {
        // Out-of-range indexes, including -1 from the index lookups, return null instead of
        // throwing.
        if (index >= 0 && index < this.leaderboard.size()) {
            return this.leaderboard.get(index);
        }
        return null;
    }

    public final PlayerEntry getEntry(String userName) {
        return this.leaderboardMap.get(userName);
    }

    public final int getOwnRankIndex() {
        return indexOfName(this.session.getCurrentUser());
    }

    /**
     * A linear scan of the sorted leaderboard by player id. It returns -1 when the name has no
     * visible row, for example when the row's score is negative.
     */
    public final int indexOfName(String userName) {
        int count = this.leaderboard.size();
        for (int i = 0; i < count; i++) {
            if (this.leaderboard.get(i).getPlayerId().compareTo(userName) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares by reference, so only the exact PlayerEntry object held in leaderboard matches, not
     * a different object with the same id.
     */
    public final int indexOfEntry(PlayerEntry entry) {
        int count = this.leaderboard.size();
        for (int i = 0; i < count; i++) {
            if (this.leaderboard.get(i) == entry) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the entry's stored rank. That rank is itself -1 while the group is "0", so -1 means
     * either the player is not found or the player is unranked.
     */
    public final int getRankByName(String userName) {
        int count = this.leaderboard.size();
        for (int i = 0; i < count; i++) {
            PlayerEntry entry = this.leaderboard.get(i);
            if (entry.playerId.compareTo(userName) == 0) {
                return entry.getRank();
            }
        }
        return -1;
    }

    public final int getSelfRank() {
        return getRankByName(this.session.getCurrentUser());
    }

    public final Prize getPrizeSet(int index) {
        if (index >= 0 && index < this.prizeList.size()) {
            return this.prizeList.get(index);
        }
        // Falls back to the default prize for any negative or too-large index, so callers never
        // get null from this method.
        return this.prize;
    }

    public final RewardTable getRewardTable(int index) {
        if (index >= 0 && index < this.rewardTables.size()) {
            return this.rewardTables.get(index);
        }
        // A missing table becomes a new empty one after init, so callers can use the result
        // without a null check.
        RewardTable table = new RewardTable();
        table.init();
        return table;
    }

    /**
     * Takes a zero-based rank, as finishTournament passes rank - 1. Index 0 maps to table 0, 1 to
     * table 1, 2 to table 2, and 3 through 9 all share table 3. Negative indexes also get table 0,
     * and 10 or more get an empty table.
     */
    public final RewardTable getRewardForRank(int rank) {
        if (rank < 1) {
            return getRewardTable(0);
        }
        if (rank < 2) {
            return getRewardTable(1);
        }
        if (rank < 3) {
            return getRewardTable(2);
        }
        if (rank < 10) {
            return getRewardTable(3);
        }
        RewardTable table = new RewardTable();
        table.init();
        return table;
    }

    public final int getEndTimeWithBonus() {
        // When the host session is extended, the end moves 300 later. updateServerState uses this
        // for ending and no-score expiry, while the other checks use the plain endTime.
        if (this.session.isExtended()) {
            return this.endTime + 300;
        }
        return this.endTime;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final int getAward() {
        // In team mode the getters read the current user's own member slot, which getOwnMember
        // creates if it is absent. The plain fields hold the team totals set by recalcTotals.
        if (isTeamEvent()) {
            return getOwnMember().awards;
        }
        return this.award;
    }

    public final int getLevel() {
        if (isTeamEvent()) {
            return getOwnMember().level;
        }
        return this.level;
    }

    public final int getPoints() {
        if (isTeamEvent()) {
            return getOwnMember().points;
        }
        return this.points;
    }

    public final int getScore() {
        if (isTeamEvent()) {
            return getOwnMember().score;
        }
        return this.score;
    }

    /**
     * An empty string only stores itself and leaves every parsed field as it was. Otherwise the
     * text is unescaped, parsed, and each list is cleared before it is refilled, so repeated calls
     * replace the lists rather than add to them. The return value is always 0.
     */
    public final int setMetadata(String md) {
        this.metadata = md;
        if (md.length() != 0) {
            JsonObject j = new JsonObject();
            j.parse(Browser.unescape(md));
            this.title = j.optString("name", "STAR TOURNAMENT");
            this.description = j.optString("description", "Collect Stars to get amazing rewards!");
            this.bannerImage = j.optString("bannerImage", "star_banner");
            this.resultsBannerImage = j.optString("resultsBannerImage", "star_banner_empty");
            this.iconImage = j.optString("iconImage", "button_star");
            int defaultItem = j.readInt("defaultPrize", 0);
            int defaultCount = j.readInt("defaultAmount", 0);
            Prize p = new Prize();
            p.init(defaultItem, defaultCount);
            this.prize = p;
            this.prizeList.clear();
            // prizes is an object whose values are the prize entries. They are added in the key
            // iterator's order, and that order is the index used by getPrizeSet.
            JsonObject prizes = j.getObject("prizes");
            if (prizes != null) {
                StringNodeCursor keys = prizes.keys().iterator();
                while (keys.hasNext()) {
                    JsonObject prize = prizes.getObject(keys.next());
                    if (prize != null) {
                        int item = prize.readInt("item", 0);
                        int count = prize.readInt("amount", 0);
                        PrizeList list = this.prizeList;
                        Prize p2 = new Prize();
                        p2.init(item, count);
                        list.add(p2);
                    }
                }
            }
            this.crownIndices.clear();
            this.crownRanges.clear();
            this.crownPoints.clear();
            JsonObject crownPoints = j.getObject("crownPoints");
            if (crownPoints != null) {
                JsonArray2 indices = crownPoints.getArray("indices");
                if (indices != null) {
                    for (int i = 0; i < indices.size(); i++) {
                        this.crownIndices.add(indices.getIntValue(i, 0));
                    }
                }
                JsonArray2 ranges = crownPoints.getArray("ranges");
                if (ranges != null) {
                    for (int i2 = 0; i2 < ranges.size(); i2++) {
                        // Each range entry gives a percentile and its points. Both are added only
                        // when the entry object exists, which keeps crownRanges and crownPoints
                        // the same length.
                        JsonObject range = ranges.getNumber(i2);
                        if (range != null) {
                            this.crownRanges.add(range.readInt("percentile", 0));
                            this.crownPoints.add(range.readInt("points", 0));
                        }
                    }
                }
            }
            this.rewardTables.clear();
            JsonArray2 tables = j.getArray("rewardTables");
            if (tables != null) {
                for (int i3 = 0; i3 < tables.size(); i3++) {
                    RewardTableList rewardTableList = this.rewardTables;
                    RewardTable table = new RewardTable();
                    // Each table comes from its string form through RewardTable.load. A missing
                    // string loads "" instead.
                    table.load(tables.getString(i3, ""));
                    rewardTableList.add(table);
                }
            }
        }
        return 0;
    }

    /**
     * Restores from the short-key save format, where a null object is a no-op. Unlike initFromJson
     * it does not read tu or otu and does not register for events. Members are read whenever "mb"
     * is present, whatever the mode.
     */
    public final int loadJson(JsonObject data) {
        if (data == null) {
            return 0;
        }
        this.id = data.getInt("id", 0);
        this.groupId = data.getString("gp", "0");
        this.avatarVersion = data.getInt("av", 0);
        this.startTime = data.getInt("st", 0);
        this.endTime = data.getInt("et", 0);
        this.started = data.getBoolean("sd", false);
        this.ended = data.getBoolean("ed", false);
        this.expired = data.getBoolean("ex", false);
        this.timed = data.getBoolean("tm", false);
        this.score = data.getInt("sc", 0);
        this.level = data.getInt("lv", 0);
        this.pendingScore = data.getInt("psc", 0);
        this.points = data.getInt("po", 0);
        this.award = data.getInt("aw", 0);
        this.mainDataId = data.getString("mdi", "");
        setMetadata(data.getString("mdt", ""));
        this.minStarPoints = data.getInt("msp", 0);
        if (data.has("mb")) {
            JsonArray2 mb = data.getArray("mb");
            if (mb != null) {
                int count = mb.size();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        JsonObject m = mb.getNumber(i);
                        if (m != null) {
                            SaveSlot member = new SaveSlot();
                            member.init();
                            member.load(m);
                            this.memberMap.put(member.userId, member);
                            this.members.add(member);
                        }
                    }
                }
            }
        }
        // Runs without forcing, so started and ended only flip here if the account session has not
        // started and the device is online.
        updateStatusFlags(false);
        // Clearing the map leaves only the own row, which saveLocal recreates from the restored
        // score until the next leaderboard reply.
        this.leaderboardMap.clear();
        saveLocal();
        // An ungrouped tournament with a score still needs a group from the server. A refreshTime
        // of 1 is already in the past, so the next updateServerState posts at once.
        if (this.score != 0 && this.groupId.compareTo("0") == 0) {
            this.refreshTime = 1;
        }
        return 0;
    }

    /**
     * Writes the same short keys that loadJson and initFromJson read, plus sy from the billing
     * sync state. The key "mb" is left out entirely when there are no members.
     */
    public final JsonObject toJson() {
        JsonObject data = new JsonObject();
        data.reset();
        data.putInt("id", this.id);
        data.putInt("sy", getSyncVersion());
        data.putInt("av", this.avatarVersion);
        data.putString("gp", this.groupId);
        data.putString("tu", this.targetUser);
        data.putString("otu", this.previousTargetUser);
        data.putInt("st", this.startTime);
        data.putInt("et", this.endTime);
        data.putBoolean("sd", this.started);
        data.putBoolean("ed", this.ended);
        data.putBoolean("ex", this.expired);
        data.putBoolean("tm", this.timed);
        data.putInt("sc", this.score);
        data.putInt("lv", this.level);
        data.putInt("psc", this.pendingScore);
        data.putInt("po", this.points);
        data.putInt("aw", this.award);
        data.putString("mdi", this.mainDataId);
        data.putString("mdt", this.metadata);
        data.putInt("msp", this.minStarPoints);
        JsonArray2 mb = new JsonArray2();
        mb.reset();
        int count = this.members.size();
        for (int i = 0; i < count; i++) {
            mb.addValue(this.members.get(i).toSaveRecord());
        }
        if (mb.size() != 0) {
            data.put("mb", mb);
        }
        return data;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getJoinDeadline() {
        // Results are only polled, and the tournament only marked joined, once elapsed time
        // reaches 900 past endTime.
        return this.endTime + 900;
    }

    public final int getEntryCount() {
        return this.leaderboard.size();
    }

    /**
     * A nonzero award doubles as a done flag, so a second call returns at once. The award is
     * stamped with the elapsed time. Nothing past the logging is granted when the own rank is not
     * positive, which includes the -1 of an ungrouped board.
     */
    public final int finishTournament() {
        if (this.award != 0) {
            return 0;
        }
        this.award = AccountState.getElapsedTime();
        if (isTeamEvent()) {
            getOwnMember().awards = this.award;
        }
        AccountState.markDirty(true, true);
        // Sets refreshTime to now, so the next poll posts the new award to the server.
        resetRound();
        int rank = getSelfRank();
        if (rank <= 0) {
            return 0;
        }
        // Prizes and reward amounts from the host session are indexed from zero, so rank 1 reads
        // index 0.
        Prize prize = this.session.getPrize(rank - 1);
        int amount = this.session.getRewardAmount(rank - 1);
        RewardInfoList queue = getTaskQueue();
        boolean showRewardPopup = ServiceHolder.instance.isAvailable() && this.session.checkFlag();
        if (showRewardPopup && queue != null && queue.size() > 0) {
            getRewardForRank(rank - 1).getName();
            GameSave.buildSaveKey();
            RewardInfoIterator it = queue.iterator();
            boolean firstItem = true;
            // One log is written per queued reward entry. Only the first carries the reward
            // amount, so the total is counted once; each log passes prize item and count as 0.
            while (it.hasNext()) {
                it.next();
                int items = 0;
                if (firstItem) {
                    items = amount;
                    firstItem = false;
                }
                Analytics.logTournamentAward(this.id, isTeamEvent(), this.groupId, getSyncVersion(), rank, 0, 0, items);
            }
        } else {
            int prizeAmount = 0;
            int prizeCount = 0;
            if (prize != null) {
                prizeAmount = prize.item;
                prizeCount = prize.amount;
                if (isTeamEvent()) {
                    // Team prize counts are logged as a fiftieth, in integer division: an amount
                    // of 500 logs 10, and 49 logs 0.
                    prizeCount /= 50;
                }
            }
            Analytics.logTournamentAward(this.id, isTeamEvent(), this.groupId, getSyncVersion(), rank, prizeAmount, prizeCount, amount);
        }
        if (!isTeamEvent()) {
            if (AccountState.getItemLevel(31) == 0) {
                AccountState.setItemLevel(31, this.id, true, false);
            }
            PlayerEntry self = getSelf();
            if (self != null && self.score > AccountState.getItemLevel(32)) {
                AccountState.setItemLevel(32, self.score, true, false);
            }
            // The first time item 39 is still 0, the previous round's score and rank stored in
            // settings 70 and 69 are folded into items 39, 40 and 38 before this round is added.
            if (AccountState.getItemLevel(39) == 0) {
                if (GameSave.getSetting(70) != 0) {
                    AccountState.addItemCount(39, GameSave.getSetting(70), true);
                    AccountState.addItemCount(40, GameSave.getSetting(69), true);
                    AccountState.addItemCount(38, 1, true);
                }
            }
            AccountState.addItemCount(39, this.score, true);
            AccountState.addItemCount(40, rank, true);
            AccountState.addItemCount(38, 1, true);
            // Settings 69 and 70 keep this round's rank and score. updateServerState also sends
            // them as ltr and lts.
            GameSave.setSetting(69, rank);
            GameSave.setSetting(70, this.score);
            // Picks the trophy item from the rank: 1 gives 33, 2 gives 34, 3 gives 35, 4 to 10
            // gives 36, and anything else gives 37. For example, rank 7 gives 36 and rank 12 gives
            // 37.
            int trophy = rank == 1 ? 33 : rank == 2 ? 34 : rank == 3 ? 35 : (rank < 4 || rank > 10) ? 37 : 36;
            AccountState.addItemCount(trophy, 1, true);
        }
        AccountState.markUrgent(true, true);
        return 0;
    }

    public final int resetRound() {
        // Schedules a post for the next poll and drops any reference to an in-flight one. A reply
        // to the dropped request then no longer matches pendingRequest in onResponse.
        this.refreshTime = Browser.currentUnixTime();
        this.pendingRequest = null;
        this.showPrompt = false;
        if (this.ended) {
            // Marks that the next potmda reply may mark the tournament joined: it must have ended
            // with an unawarded, unexpired score past the join deadline.
            this.showPrompt = hasAnyScore() && this.award == 0 && !this.expired && !this.joined && AccountState.getElapsedTime() >= getJoinDeadline();
        }
        this.retryDelay = 0;
        this.retryActive = false;
        return 0;
    }

    public final int addScore(int value) {
        // Ignores zero deltas and players who cannot join. Unlike submitScore it does not check
        // ended.
        if (!this.started || !canJoin() || value == 0) {
            return 0;
        }
        if (!isTeamEvent()) {
            ensureLoggedIn();
            if (AccountState.getUserPointCount(false) == 0) {
                // A player with no user point count gets a random value from about 1 to 26 before
                // the first score is sent.
                AccountState.setUserPoints(((int) RandomUtil.randomUpTo(25.0f)) + 1, true);
            }
        }
        // Both flags are computed before pendingScore is cleared. For example, after
        // submitScore(40) the fields are score 40, pendingScore 40 and level 1. Then addScore(100)
        // reduces value to 60, so score becomes 100, and adjustedLevel is true, so level stays 1
        // instead of counting the first result twice.
        boolean newEntry = this.level > 0 || this.score == this.pendingScore;
        boolean adjustedLevel = false;
        if (this.pendingScore != 0) {
            adjustedLevel = this.level != 0;
            value -= this.pendingScore;
            this.pendingScore = 0;
            AccountState.markDirty(true, true);
        }
        if (isTeamEvent()) {
            SaveSlot me = getOwnMember();
            me.score += value;
            if (newEntry && !adjustedLevel) {
                me.level++;
            }
            // The member's points and the field points get the current elapsed time, which
            // rebuildRanks later uses to break ties.
            me.points = AccountState.getElapsedTime();
        }
        this.score += value;
        if (newEntry && !adjustedLevel) {
            this.level++;
        }
        this.points = AccountState.getElapsedTime();
        AccountState.markDirty(true, true);
        resetRound();
        saveLocal();
        return 0;
    }

    /**
     * In individual mode with a score, re-stamps the time and schedules a post, without changing
     * the score.
     */
    public final int refreshStatus() {
        if (!isTeamEvent() && this.started && this.score != 0) {
            ensureLoggedIn();
            if (AccountState.getUserPointCount(false) == 0) {
                AccountState.setUserPoints(((int) RandomUtil.randomUpTo(25.0f)) + 1, true);
            }
            this.points = AccountState.getElapsedTime();
            resetRound();
        }
        return 0;
    }

    /**
     * Builds only empty containers and a zero default prize. session stays null until
     * attachSession or initFromJson sets it, and most methods read it.
     */
    StarTournament() {
        Prize p = new Prize();
        p.init(0, 0);
        this.prize = p;
        PrizeList list = new PrizeList();
        list.init();
        this.prizeList = list;
        IntList2 indices = new IntList2();
        indices.self();
        this.crownIndices = indices;
        IntList2 ranges = new IntList2();
        ranges.self();
        this.crownRanges = ranges;
        IntList2 crowns = new IntList2();
        crowns.self();
        this.crownPoints = crowns;
        RewardTableList tables = new RewardTableList();
        tables.init();
        this.rewardTables = tables;
        MemberList memberList = new MemberList();
        memberList.init();
        this.members = memberList;
        StringComparator8 map = new StringComparator8();
        map.init();
        this.memberMap = map;
        LeaderboardMap lbMap = new LeaderboardMap();
        lbMap.init();
        this.leaderboardMap = lbMap;
        LeaderboardList lbList = new LeaderboardList();
        lbList.init();
        this.leaderboard = lbList;
    }

    public final StarTournament attachSession(HostSession session) {
        // The session must be set before registerEvent, because registerEvent picks its event code
        // through isTeamEvent, which reads session.sandbox.
        this.session = session;
        registerEvent();
        return this;
    }

    // TournamentManager's tournaments have no HostSession: only the event listener is set up.
    public final StarTournament register() {
        registerEvent();
        return this;
    }

    // A tournament from TournamentManager's server list, read as HostSession reads its own.
    public final StarTournament loadState(JsonObject data) {
        return initFromJson(this.session, data);
    }

    public final int loadLeaderboard(JsonArray2 lb, boolean showPopup) {
        // Stamped even when lb is null, so an empty reply still starts the 30-second throttle in
        // requestLeaderboard.
        this.lastFetchTime = Browser.currentUnixTime();
        // showPopup comes from showPrompt or topRequestPending. After the join deadline this marks
        // the tournament joined, which stops further fetches and drops the pending getmlb
        // reference.
        if (showPopup && !this.joined && AccountState.getElapsedTime() >= getJoinDeadline()) {
            this.joined = true;
            this.pendingRequest3 = null;
        }
        if (lb != null) {
            int count = lb.size();
            boolean rankChanged = false;
            for (int i = 0; i < count; i++) {
                JsonObject e = lb.getNumber(i);
                if (e != null) {
                    // Rows are keyed by the "us" value. An unknown key creates a new PlayerEntry,
                    // and any new row or any row that update reports as changed triggers a
                    // rebuild.
                    String userName = e.getString("us", "0");
                    PlayerEntry value = this.leaderboardMap.get(userName);
                    if (value == null) {
                        value = new PlayerEntry();
                        value.init(this, userName);
                        this.leaderboardMap.put(userName, value);
                        if (!rankChanged) {
                            rankChanged = true;
                        }
                    }
                    int oldScore = value.score;
                    int oldLevel = value.level;
                    if (value.update(e) != 0 && !rankChanged) {
                        rankChanged = true;
                    }
                }
            }
            if (rankChanged) {
                // A local score of 0 adopts the own server row, for example after reinstalling.
                // The row's position becomes the points stamp.
                if (this.score == 0) {
                    PlayerEntry self = getSelf();
                    if (self != null) {
                        this.score = self.score;
                        this.level = self.level;
                        this.points = self.position;
                        AccountState.markDirty(true, true);
                    }
                }
                // Rebuilds the sorted leaderboard and ranks, and fires event 10055, only when
                // something changed.
                saveLocal();
            }
        }
        return 0;
    }

    @Override
    public final void onResponse(HttpRequest3 response) {
        if (response == this.pendingRequest) {
            this.pendingRequest = null;
            // A reply fails when its status is -1, its body is empty or "error", or the body does
            // not start with "{". Failures back off by 5 each time up to 30, giving delays of 5,
            // 10, 15 and so on, ending at 30.
            if (response.getStatus() == -1 || response.getBody().length() == 0 || response.getBody().compareTo("error") == 0 || Utils.substringRange(response.getBody(), 0, 1).compareTo("{") != 0) {
                this.retryDelay += 5;
                if (this.retryDelay > 30) {
                    this.retryDelay = 30;
                }
                this.refreshTime = Browser.currentUnixTime() + this.retryDelay;
            } else {
                JsonObject data = new JsonObject();
                data.parse(response.getBody());
                String newGroup = data.getString("gp", this.groupId);
                int newScore = data.getInt("sc", this.score);
                int newLevel = data.getInt("lv", this.level);
                int newPoints = data.getInt("po", this.points);
                int newAward = data.getInt("aw", this.award);
                data.getInt("sy", getSyncVersion());
                int newMinSp = data.getInt("msp", this.minStarPoints);
                String oldGroup = this.groupId;
                // A reply of "0", or the same group, leaves groupId alone. Unlike the chtui reply,
                // a new group here keeps the existing rows.
                if (newGroup.compareTo("0") != 0 && this.groupId.compareTo(newGroup) != 0) {
                    this.groupId = newGroup;
                    AccountState.markDirty(false, false);
                    // The rows ranked without a group (rank -1) are ranked in the new one, as
                    // copyFrom does on a group change.
                    saveLocal();
                }
                // Server values replace local ones only when higher, so a stale reply never lowers
                // the score or award. Level and points are taken only together with a higher
                // score.
                if (newScore > this.score) {
                    this.score = newScore;
                    this.level = newLevel;
                    this.points = newPoints;
                    AccountState.markDirty(true, true);
                }
                if (newAward > this.award) {
                    this.award = newAward;
                    AccountState.markDirty(true, true);
                }
                if (newMinSp != this.minStarPoints) {
                    this.minStarPoints = newMinSp;
                    AccountState.markDirty(true, true);
                }
                // While still ungrouped, the post repeats with delays of 1, 3, 5 and so on, capped
                // at 30. retryActive tells the first retry apart from later ones.
                if (this.groupId.compareTo("0") == 0) {
                    if (!this.retryActive) {
                        this.retryActive = true;
                        this.retryDelay = 1;
                    } else {
                        this.retryDelay += 2;
                        if (this.retryDelay > 30) {
                            this.retryDelay = 30;
                        }
                    }
                    this.refreshTime = Browser.currentUnixTime() + this.retryDelay;
                } else if (this.retryActive || oldGroup.compareTo("0") == 0) {
                    this.retryActive = false;
                    if (!data.has("lb")) {
                        requestLeaderboard(false);
                    }
                }
                if (isTeamEvent()) {
                    loadMembers(data.getArray("mb"), true);
                }
                if (data.has("lb")) {
                    loadLeaderboard(data.getArray("lb"), this.showPrompt);
                    this.starPoints = data.getInt("sp", this.starPoints);
                    AccountState.markDirty(false, false);
                }
            }
            // Cleared whether the reply succeeded or failed, so a showPrompt state reaches at most
            // one potmda reply.
            this.showPrompt = false;
        } else if (response == this.pendingRequest3) {
            this.pendingRequest3 = null;
            if (response.getStatus() != -1 && response.getBody().length() != 0 && response.getBody().compareTo("error") != 0 && Utils.substringRange(response.getBody(), 0, 1).compareTo("{") == 0) {
                JsonObject data2 = new JsonObject();
                data2.parse(response.getBody());
                this.starPoints = data2.getInt("sp", this.starPoints);
                this.minStarPoints = data2.getInt("msp", this.minStarPoints);
                if (isTeamEvent()) {
                    loadMembers(data2.getArray("mb"), true);
                }
                // topRequestPending was set when the fetch was sent. Passing it lets this fetched
                // board mark the tournament joined.
                loadLeaderboard(data2.getArray("lb"), this.topRequestPending);
                AccountState.markDirty(true, true);
            }
            this.topRequestPending = false;
            // Event 10054 fires even for a failed fetch, so listeners are told the request is done
            // either way.
            EntityCommands.dispatchThree(10054, null, null, null);
        } else if (response == this.pendingRequest2) {
            this.pendingRequest2 = null;
            if (response.getStatus() != -1 && response.getBody().length() != 0 && response.getBody().compareTo("error") != 0 && Utils.substringRange(response.getBody(), 0, 1).compareTo("{") == 0) {
                // The user change was accepted, so the remembered previous user is no longer
                // needed in later chtui requests.
                this.previousTargetUser = "";
                AccountState.markDirty(true, true);
                JsonObject data3 = new JsonObject();
                data3.parse(response.getBody());
                this.targetUser = data3.getString("us", "");
                int newScore2 = data3.getInt("sc", 0);
                int newLevel2 = data3.getInt("lv", 0);
                if (newScore2 > this.score) {
                    this.score = newScore2;
                    this.level = newLevel2;
                    this.points = data3.getInt("po", 0);
                    AccountState.markDirty(true, true);
                }
                int newAward2 = data3.getInt("aw", 0);
                if (newAward2 > this.award) {
                    this.award = newAward2;
                    AccountState.markDirty(true, true);
                }
                data3.getInt("sy", 0);
                String newGroup2 = data3.getString("gp", "0");
                // Unlike the potmda path, any differing group here, including "0", resets the star
                // points and empties both leaderboard collections before the reply's rows are
                // loaded.
                if (newGroup2.compareTo(this.groupId) != 0) {
                    this.groupId = newGroup2;
                    this.starPoints = 0;
                    this.leaderboardMap.clear();
                    this.leaderboard.clear();
                    AccountState.markDirty(false, false);
                }
                if (data3.has("lb")) {
                    loadLeaderboard(data3.getArray("lb"), false);
                    this.starPoints = data3.getInt("sp", this.starPoints);
                    AccountState.markDirty(false, false);
                } else {
                    saveLocal();
                }
                // Setting 131 in individual mode, or 163 in team mode, gets the target user's
                // rank, with -1 and other non-positive ranks stored as 0.
                int selfRank = 0;
                int selfRank2 = getRankByName(this.targetUser);
                if (selfRank2 > 0) {
                    selfRank = selfRank2;
                }
                if (!isTeamEvent()) {
                    GameSave.setSetting(131, selfRank);
                } else {
                    GameSave.setSetting(163, selfRank);
                }
                if (this.score != 0) {
                    clearFlags();
                }
            }
        }
    }

    public final int getWaitUntilStart() {
        // Returns the time left before startTime while the tournament has neither started nor
        // ended. Once the start time has passed but started is not yet set, it returns 0.
        if (!this.started && !this.ended) {
            int elapsed = AccountState.getElapsedTime();
            int start = this.startTime;
            if (elapsed < start) {
                return start - elapsed;
            }
        }
        return 0;
    }

    public final int getRemainingTime() {
        if (this.started && !this.ended) {
            int elapsed = AccountState.getElapsedTime();
            int end = this.endTime;
            if (elapsed < end) {
                return end - elapsed;
            }
        }
        return 0;
    }

    /**
     * Requires a positive own rank, a non-empty board, and a prize whose label and amount are both
     * non-empty.
     */
    public final boolean hasPendingReward() {
        int myRank = getSelfRank();
        Prize prize = this.session.getPrize(myRank - 1);
        String item = "";
        int amount = 0;
        if (prize != null) {
            item = prize.getLabel(myRank - 1);
            amount = prize.amount;
        }
        return myRank > 0 && getEntryCount() != 0 && item.length() != 0 && amount != 0;
    }

    public final boolean canJoin() {
        // Individual players can always join. A team player also needs a team, an item-48 value
        // outside this window, and canPlay.
        if (isTeamEvent()) {
            if (Team.currentTeam == null) {
                return false;
            }
            if (isCrownBlocked()) {
                return false;
            }
            if (!canPlay()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isCrownBlocked() {
        if (isTeamEvent()) {
            // Item level 48 is compared against this window with strict bounds, and only in team
            // mode.
            return isInCrownRange(AccountState.getItemLevel(48));
        }
        return false;
    }

    public final boolean isTeamEvent() {
        // Every mode-dependent branch in this class reads this flag, so it cannot be called before
        // a session is attached.
        return this.session.sandbox;
    }

    public final int getSyncVersion() {
        return BillingManager.syncState;
    }

    public final SaveSlot getOwnMember() {
        return getOrCreateMember(AccountState.getUserId());
    }

    /**
     * States run from 0 to 8. Expired gives 8 and awarded gives 7. While running, no score gives 0
     * or 2 depending on GameSave.canStartBonusLevel, and a score gives 3 when ungrouped or 4 when
     * grouped. Ended with a score gives 5 until resultsShown is set, then 6; anything else gives
     * 0.
     */
    public final int getState() {
        if (this.expired) {
            return 8;
        }
        if (this.award != 0) {
            return 7;
        }
        if (this.started && !this.ended) {
            // A crown-blocked team member with no score skips the 0/2 branch and reports 3 or 4
            // instead.
            if ((!isTeamEvent() && this.score == 0) || (isTeamEvent() && getSelfScore() == 0 && !isCrownBlocked())) {
                return GameSave.canStartBonusLevel() ? 0 : 2;
            }
            return this.groupId.compareTo("0") == 0 ? 3 : 4;
        }
        if (this.ended && hasAnyScore()) {
            return this.resultsShown ? 6 : 5;
        }
        return 0;
    }

    /**
     * The session is assigned first because isTeamEvent and saveLocal both read it. Members are
     * only loaded in team mode. Status flags are forced here, so the start and end times apply
     * even offline or mid-session.
     */
    public final StarTournament initFromJson(HostSession session, JsonObject data) {
        this.session = session;
        this.id = data.getInt("id", 0);
        this.avatarVersion = data.getInt("av", 0);
        this.startTime = data.getInt("st", 0);
        this.endTime = data.getInt("et", 0);
        this.groupId = data.getString("gp", "0");
        this.targetUser = data.getString("tu", "");
        this.previousTargetUser = data.getString("otu", "");
        this.score = data.getInt("sc", 0);
        this.level = data.getInt("lv", 0);
        this.pendingScore = data.getInt("psc", 0);
        this.points = data.getInt("po", 0);
        this.award = data.getInt("aw", 0);
        this.mainDataId = data.getString("mdi", "");
        setMetadata(data.getString("mdt", ""));
        if (isTeamEvent()) {
            loadMembers(data.getArray("mb"), false);
        }
        updateStatusFlags(true);
        saveLocal();
        registerEvent();
        // With no recorded target user, the current user is adopted once they have a score. A
        // recorded one is reconciled with the current user through a chtui request instead.
        if (this.targetUser.length() == 0) {
            if (hasAnyScore() && session.getCurrentUser().length() != 0) {
                this.targetUser = session.getCurrentUser();
                AccountState.markDirty(true, true);
            }
        } else {
            sendChangeUserRequest();
        }
        return this;
    }

    public final boolean canPlay() {
        if (isTeamEvent()) {
            if (Team.currentTeam == null) {
                return false;
            }
            // An ungrouped team can play only if Team.currentTeam.isFull(startTime) holds.
            if (this.groupId.compareTo("0") == 0 && !Team.currentTeam.isFull(this.startTime)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when a fetch is in flight or was just sent. It returns false when joined,
     * ungrouped, the sync version is 0, or the last load was 0 to 30 seconds ago. For example,
     * with lastFetchTime at 1000, a call at 1020 is skipped unless forced. A negative gap, meaning
     * the clock went back, fetches again.
     */
    public final boolean requestLeaderboard(boolean forceRefresh) {
        if (this.joined) {
            return false;
        }
        if (this.pendingRequest3 != null && !forceRefresh) {
            return true;
        }
        if (this.groupId.compareTo("0") != 0 && getSyncVersion() != 0) {
            int elapsed = Browser.currentUnixTime() - this.lastFetchTime;
            if (elapsed <= 30 && elapsed >= 0 && !forceRefresh) {
                return false;
            }
            String lbArgs = "&ti=" + String.valueOf(this.id) + "&gp=" + this.groupId + "&sp=" + String.valueOf(this.starPoints) + "&sy=" + String.valueOf(getSyncVersion()) + "&tv=" + String.valueOf(isTeamEvent() ? 1 : 0);
            if (isTeamEvent()) {
                if (Team.getCurrentTeamId().length() != 0) {
                    lbArgs = lbArgs + "&te=" + Team.getCurrentTeamId();
                }
                lbArgs = lbArgs + "&msp=" + String.valueOf(this.minStarPoints);
            }
            this.pendingRequest3 = AccountState.sendRequest("getmlb", lbArgs, "", this, false, true);
            // Same condition as showPrompt in resetRound, and it also requires that no post is
            // pending or prompted and that the session is not extended.
            this.topRequestPending = this.ended && hasAnyScore() && this.award == 0 && !this.expired && !this.joined && AccountState.getElapsedTime() >= getJoinDeadline() && this.pendingRequest == null && !this.showPrompt && !this.session.isExtended();
            return true;
        }
        return false;
    }

    public final boolean tryExpire() {
        // An awarded, ended tournament is marked expired once. The return value tells the caller
        // whether that happened on this call.
        if (this.ended && this.award != 0 && !this.expired) {
            this.expired = true;
            AccountState.markDirty(true, true);
            return true;
        }
        return false;
    }

    /**
     * Returns every progress field to its before-start value and empties members and the
     * leaderboard. Forced status flags then run again, so started or ended can be set again at
     * once if the window has already passed.
     */
    public final int resetTournament() {
        this.groupId = "0";
        this.timed = false;
        this.score = 0;
        this.level = 0;
        this.pendingScore = 0;
        this.points = 0;
        this.award = 0;
        this.expired = false;
        this.starPoints = 0;
        this.started = false;
        this.ended = false;
        this.joined = false;
        this.resultsShown = false;
        this.leaderboardMap.clear();
        this.leaderboard.clear();
        this.refreshTime = 0;
        this.pendingRequest = null;
        this.showPrompt = false;
        this.retryDelay = 0;
        this.retryActive = false;
        this.pendingRequest2 = null;
        this.nextCheck = 0;
        this.checkBackoff = 0;
        this.pendingRequest3 = null;
        this.topRequestPending = false;
        this.lastFetchTime = 0;
        this.rewards = null;
        this.minStarPoints = 0;
        this.memberMap.clear();
        this.members.clear();
        updateStatusFlags(true);
        saveLocal();
        this.session.resetRequest();
        EntityCommands.dispatchThree(10055, null, null, null);
        return 0;
    }

    public final boolean isInCrownRange(int crownTimer) {
        // Both bounds are strict, so a value equal to startTime or endTime is outside the range.
        return isTeamEvent() && crownTimer > this.startTime && crownTimer < this.endTime;
    }

    /**
     * Merges another instance of the same tournament into this one. When the other has no higher
     * score or award, a matching or zero sync version, and no new group, only the pending post is
     * dropped.
     */
    public final int copyFrom(StarTournament other) {
        if (other.getScore() <= getScore() && other.getAward() <= getAward() && (other.getSyncVersion() == 0 || other.getSyncVersion() == getSyncVersion())
                && (other.groupId.compareTo("0") == 0 || this.groupId.compareTo(other.groupId) == 0)) {
            this.pendingRequest = null;
            this.showPrompt = false;
            this.refreshTime = 0;
        } else {
            // In team mode the higher values go into the own member slot, because getScore reads
            // that slot. recalcTotals below then rebuilds the team totals.
            if (other.getScore() > getScore()) {
                if (isTeamEvent()) {
                    SaveSlot me = getOwnMember();
                    me.score = other.getScore();
                    me.level = other.getLevel();
                    me.points = other.getPoints();
                } else {
                    this.score = other.score;
                    this.level = other.level;
                    this.points = other.points;
                }
            }
            if (other.getAward() > getAward()) {
                if (isTeamEvent()) {
                    getOwnMember().awards = other.getAward();
                } else {
                    this.award = other.award;
                }
                HostSession hostSession = this.session;
                // stateDirty on the host session is only raised when this instance is the
                // session's current tournament.
                if (this == hostSession.current) {
                    hostSession.stateDirty = true;
                }
            }
            boolean groupChanged = false;
            if (other.groupId.compareTo("0") != 0 && this.groupId.compareTo(other.groupId) != 0) {
                this.groupId = other.groupId;
                HostSession hostSession2 = this.session;
                if (this == hostSession2.current) {
                    hostSession2.stateDirty = true;
                    groupChanged = true;
                }
            }
            recalcTotals();
            AccountState.markDirty(true, true);
            this.pendingRequest = null;
            this.showPrompt = false;
            this.refreshTime = 0;
            // If this side still has a higher raw score or award than the other, the server is
            // behind, so a post is scheduled 3 later.
            if (this.score > other.score || this.award > other.award) {
                this.refreshTime = Browser.currentUnixTime() + 3;
            }
            saveLocal();
            if (groupChanged) {
                requestLeaderboard(true);
            }
        }
        // An ungrouped tournament with a score always has a post scheduled, so the server can
        // assign a group.
        if (this.refreshTime == 0 && this.score != 0 && this.groupId.compareTo("0") == 0) {
            this.refreshTime = Browser.currentUnixTime() + 3;
        }
        if (this.startTime != other.startTime || this.endTime != other.endTime) {
            this.startTime = other.startTime;
            this.endTime = other.endTime;
            AccountState.markDirty(false, false);
        }
        if (other.mainDataId.compareTo(this.mainDataId) != 0) {
            this.mainDataId = other.mainDataId;
            AccountState.markDirty(false, false);
        }
        if (other.title.compareTo(this.title) != 0 || other.description.compareTo(this.description) != 0 || other.bannerImage.compareTo(this.bannerImage) != 0 || other.resultsBannerImage.compareTo(this.resultsBannerImage) != 0 || other.iconImage.compareTo(this.iconImage) != 0) {
            this.title = other.title;
            this.description = other.description;
            this.bannerImage = other.bannerImage;
            this.resultsBannerImage = other.resultsBannerImage;
            this.iconImage = other.iconImage;
            AccountState.markDirty(false, false);
        }
        if ((other.prize != null && this.prize != null && (other.prize.item != this.prize.item || other.prize.amount != this.prize.amount)) || (other.prize != null && this.prize == null)) {
            this.prize = other.prize;
            AccountState.markDirty(false, false);
        }
        // A metadata change shares the other instance's parsed lists by reference instead of
        // reparsing them, so both instances then use the same list objects.
        if (this.metadata.compareTo(other.metadata) != 0) {
            this.metadata = other.metadata;
            this.prizeList = other.prizeList;
            this.rewardTables = other.rewardTables;
            this.crownIndices = other.crownIndices;
            this.crownRanges = other.crownRanges;
            this.crownPoints = other.crownPoints;
            AccountState.markDirty(false, false);
        }
        return 0;
    }

    public final int updateStatusFlags(boolean forceUpdate) {
        // forceUpdate bypasses both the session-started and the online checks. Without it, a flag
        // only changes before the account session starts and while online.
        if (!this.started && ((!AccountState.isSessionStarted() || forceUpdate) && ((NetworkUtil2.isOnline() || forceUpdate) && canStart() != 0))) {
            this.started = true;
            AccountState.markDirty(true, true);
        }
        if (!this.ended && ((!AccountState.isSessionStarted() || forceUpdate) && ((NetworkUtil2.isOnline() || forceUpdate) && AccountState.getElapsedTime() >= this.endTime))) {
            this.ended = true;
            AccountState.markDirty(true, true);
        }
        // A started tournament with no score expires in its final sixth. For example, startTime 0
        // and endTime 600000 give a step of 100000, so it expires from elapsed 500000.
        if (this.started && !hasAnyScore() && !this.expired && AccountState.getElapsedTime() >= this.endTime - getStepDuration()) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        // An ended, scored tournament that is never awarded expires 604800 past endTime.
        if (this.ended && hasAnyScore() && this.award == 0 && !this.expired && AccountState.getElapsedTime() >= this.endTime + 604800) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        if (this.ended && this.award != 0 && !this.expired) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        return 0;
    }

    public final boolean hasFlag() {
        // True when every bit set in avatarVersion is also set in the billing limit. For example,
        // 5 against 7 is true and 5 against 4 is false. An avatarVersion of 0 is always true.
        return (this.avatarVersion & BillingManager.getLimit()) == this.avatarVersion;
    }

    public final int getStepDuration() {
        return (this.endTime - this.startTime) / 6;
    }

    public final int getId() {
        return this.id;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    /**
     * Team mode never needs a player name. Otherwise an empty name is filled from the profile
     * session's first name, and the method returns false when both are empty.
     */
    public final boolean ensureLoggedIn() {
        if (isTeamEvent()) {
            return true;
        }
        if (AccountState.getUserName(false).length() != 0) {
            return true;
        }
        if (FacebookSession.getFirstName().length() != 0) {
            AccountState.setUserName(FacebookSession.getFirstName());
            return true;
        }
        return false;
    }

    /**
     * Returns 1 or 0, not a boolean. Once startTime is reached, only a team member whose team
     * exists, has no group yet and is not synced is held back.
     */
    public final int canStart() {
        if (AccountState.getElapsedTime() >= this.startTime) {
            if (!isTeamEvent()) {
                return 1;
            }
            if (Team.currentTeam == null) {
                return 1;
            }
            if (this.groupId.compareTo("0") != 0) {
                return 1;
            }
            if (Team.currentTeam.synced) {
                return 1;
            }
        }
        return 0;
    }

    public final int registerEvent() {
        // A new listener is created on each call. It listens for 10415 in team mode and 10150
        // otherwise.
        this.eventHandle = TextListener.create(this);
        if (isTeamEvent()) {
            this.eventHandle.listen(10415);
        } else {
            this.eventHandle.listen(10150);
        }
        return 0;
    }

    @Override
    public final int handle(int eventCode, Event event, Event event2, Event event3) {
        // Code 10150 triggers only in individual mode, and 10415 only in team mode. Any other code
        // is ignored.
        if (eventCode != 10150 ? eventCode == 10415 && isTeamEvent() : !isTeamEvent()) {
            sendChangeUserRequest();
        }
        return 0;
    }

    public final void sendChangeUserRequest() {
        // The five unlock flags are enabled once a player name exists and flag 33554432 is still
        // clear.
        if (AccountState.getUserName(false).length() != 0 && GameSave.isFlagClear(33554432)) {
            clearFlags();
        }
        String selfName = this.session.getCurrentUser();
        if (isTeamEvent()) {
            // In team mode the user-change request is never sent. A running or upcoming grouped
            // tournament still held by a different user is reset before billing restarts. Outside
            // that window billing restarts without a reset.
            if ((this.started || this.startTime >= AccountState.getElapsedTime()) && !this.ended && this.groupId.compareTo("0") != 0) {
                if (this.targetUser.compareTo(selfName) != 0) {
                    resetTournament();
                    BillingManager.startAll();
                    return;
                }
                return;
            }
            BillingManager.startAll();
        } else if (this.started && !this.ended) {
            // With no target yet, the target is taken from the current user's leaderboard row, and
            // the local score is adopted from it.
            if (this.targetUser.length() == 0) {
                PlayerEntry self = getEntry(selfName);
                if (self != null) {
                    this.targetUser = selfName;
                    this.score = self.getScore();
                    this.level = self.getLevel();
                    this.points = self.getPosition();
                    AccountState.markDirty(true, true);
                    saveLocal();
                }
            } else {
                // On a user switch the old row's score moves to the new user. If both rows exist,
                // the higher score is kept and the old row gets score -1, which rebuildRanks then
                // skips. If only the old row exists, its playerId is rewritten to the new name.
                if (this.targetUser.compareTo(selfName) != 0 && selfName.length() != 0) {
                    this.previousTargetUser = this.targetUser;
                    this.targetUser = selfName;
                    PlayerEntry oldTarget = getEntry(this.previousTargetUser);
                    if (oldTarget != null) {
                        PlayerEntry newTarget = getEntry(this.targetUser);
                        if (newTarget != null) {
                            if (oldTarget.score > newTarget.score) {
                                newTarget.score = oldTarget.score;
                                newTarget.level = oldTarget.level;
                            }
                            oldTarget.score = -1;
                            oldTarget.level = 0;
                        } else {
                            oldTarget.playerId = this.targetUser;
                        }
                        saveLocal();
                    }
                }
            }
            // The server receives the new user, the previous one (empty when there was no switch),
            // the tournament id, the URL-encoded name and the profile name.
            StringBuilder sb = new StringBuilder();
            sb.append("&nu=").append(selfName);
            sb.append("&ou=").append(this.previousTargetUser);
            sb.append("&ti=").append(String.valueOf(this.id));
            sb.append("&nm=").append(Browser.urlEncode(AccountState.getUserName(false)));
            sb.append("&fb=").append(AccountState.getProfileName());
            this.pendingRequest2 = AccountState.sendRequest("chtui", sb.toString(), "", this, false, true);
        }
    }

    public final int clearFlags() {
        GameSave.enableUnlockFlag(67108864);
        GameSave.enableUnlockFlag(134217728);
        GameSave.enableUnlockFlag(8388608);
        GameSave.enableUnlockFlag(16777216);
        GameSave.enableUnlockFlag(33554432);
        return 0;
    }

    public final int checkResults() {
        // Runs once after the tournament is joined. finishTournament is called only when the own
        // row is unranked or missing, or the board is empty, and resultsShown is set either way.
        if (this.joined && !this.resultsShown) {
            if (getSelfRank() == -1 || getEntryCount() == 0) {
                finishTournament();
            }
            this.resultsShown = true;
        }
        return 0;
    }

    public final boolean hasAnyScore() {
        if (isTeamEvent()) {
            return getSelfScore() != 0;
        }
        return this.score != 0;
    }

    public final PlayerEntry getSelf() {
        return getEntry(this.session.getCurrentUser());
    }

    public final int getSelfScore() {
        // Reading the own score creates an empty member slot if none exists, so even a query can
        // grow members.
        return getOwnScore(AccountState.getUserId());
    }

    public final int getOwnScore(String userId) {
        return getOrCreateMember(userId).score;
    }

    /**
     * Each new slot is added to both memberMap and members, which keeps the two collections in
     * step.
     */
    public final SaveSlot getOrCreateMember(String userName) {
        SaveSlot member = this.memberMap.get(userName);
        if (member == null) {
            member = new SaveSlot();
            member.init();
            member.userId = userName;
            this.memberMap.put(userName, member);
            this.members.add(member);
        }
        return member;
    }

    /**
     * Projects a rank for myScore more points. It walks upward from the own row while the
     * projected total beats the row above. For example, own score 50 at rank 4, with rows above
     * scoring 55, 60 and 80 from nearest up, and myScore 10: 60 beats 55, giving rank 3, and 60
     * does not beat 60, so the result is 3. A missing own row gives -1.
     */
    public final int getRankForScore(int myScore) {
        PlayerEntry self = getSelf();
        if (self != null) {
            int selfIndex = indexOfEntry(self);
            if (selfIndex == 0) {
                return self.getRank();
            }
            if (selfIndex > 0) {
                int myScore2 = self.score + myScore;
                int rank = self.getRank();
                for (int i = selfIndex - 1; i >= 0; i--) {
                    PlayerEntry check = this.leaderboard.get(i);
                    if (myScore2 <= check.getScore()) {
                        break;
                    }
                    rank = check.getRank();
                }
                return rank;
            }
        }
        return -1;
    }

    /**
     * Rows are matched on "us" and created when new. A non-empty list always recalculates totals,
     * but saves only when a total changed and canAward is true.
     */
    public final int loadMembers(JsonArray2 members, boolean canAward) {
        if (members != null) {
            int count = members.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    JsonObject e = members.getNumber(i);
                    if (e != null) {
                        SaveSlot member = getOrCreateMember(e.getString("us", ""));
                        member.update(e, this);
                    }
                }
                boolean updated = recalcTotals();
                if (updated && canAward) {
                    saveLocal();
                }
            }
        }
        return 0;
    }

    public final int submitScore(int delta) {
        // Only the first result of a running, joinable tournament is applied locally here, with
        // pendingScore marking it for addScore. Later calls only fetch the leaderboard.
        if (!this.started || !canJoin() || this.ended || delta == 0) {
            return 0;
        }
        if (this.score == 0) {
            ensureLoggedIn();
            if (AccountState.getUserPointCount(false) == 0) {
                AccountState.setUserPoints(((int) RandomUtil.randomUpTo(25.0f)) + 1, true);
            }
            if (isTeamEvent()) {
                SaveSlot member = getOwnMember();
                member.score = delta;
                member.level = 1;
                member.points = AccountState.getElapsedTime();
            }
            this.pendingScore = delta;
            this.score = delta;
            this.level = 1;
            this.points = AccountState.getElapsedTime();
            AccountState.markDirty(true, true);
            resetRound();
            saveLocal();
        } else {
            requestLeaderboard(false);
        }
        return 0;
    }

    /**
     * Keeps the own leaderboard row equal to the local score, level and points. A score of 0
     * removes the row. A new row takes the name and picture from the team or the account and
     * starts at rank -1 until ranks are rebuilt.
     */
    public final int saveLocal() {
        String selfName = this.session.getCurrentUser();
        PlayerEntry self = this.leaderboardMap.get(selfName);
        int newScore = this.score;
        if (self != null) {
            if (newScore != self.score) {
                self.score = newScore;
                self.level = this.level;
                self.position = this.points;
            }
            if (this.score == 0) {
                this.leaderboardMap.remove(selfName);
            }
        } else if (newScore != 0) {
            self = new PlayerEntry();
            self.init(this, selfName);
            if (isTeamEvent()) {
                self.name = Team.getCurrentTeamName();
                self.setProfile(Team.getCurrentProfile());
            } else {
                self.name = AccountState.getUserName(false);
                self.pieces = AccountState.getUserPointCount(false);
                self.facebookId = AccountState.getProfileName();
            }
            self.score = this.score;
            self.level = this.level;
            self.position = this.points;
            self.rank = -1;
            this.leaderboardMap.put(selfName, self);
        }
        if (self != null) {
            // Stores the own row's rank as it was before this rebuild.
            GameSave.setSetting(isTeamEvent() ? 163 : 131, self.rank);
        }
        rebuildRanks();
        // Event 10055 fires on every save, whether or not anything changed.
        EntityCommands.dispatchThree(10055, null, null, null);
        return 0;
    }

    /**
     * An insertion sort over a snapshot of the map, taking quadratic time. A higher score comes
     * first, and an equal score with a smaller position, meaning an earlier stamp, comes first.
     * When score and position are both equal, the newcomer goes after the existing row. Rows with
     * a negative score are left out.
     */
    public final int rebuildRanks() {
        this.session.getCurrentUser();
        this.leaderboard.clear();
        LeaderboardIterator it = this.leaderboardMap.snapshot().iterator();
        while (it.hasNext()) {
            PlayerEntry item = it.next();
            if (item.score < 0) {
                continue;
            }
            int count = this.leaderboard.size();
            boolean inserted = false;
            for (int i = 0; i < count; i++) {
                PlayerEntry check = this.leaderboard.get(i);
                if (item.score > check.score || (item.score == check.score && item.position < check.position)) {
                    this.leaderboard.insert(i, item);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                this.leaderboard.add(item);
            }
        }
        resetRanks();
        return 0;
    }

    public final int resetRanks() {
        // While ungrouped, every row shows rank -1. Otherwise ranks run 1..n in sorted order, so
        // tied rows still get different ranks.
        if (this.groupId.compareTo("0") == 0) {
            int count = this.leaderboard.size();
            for (int i = 0; i < count; i++) {
                PlayerEntry lb = this.leaderboard.get(i);
                lb.rank = -1;
            }
            return 0;
        }
        int count2 = this.leaderboard.size();
        int j = 0;
        for (int i2 = 0; i2 < count2; i2++) {
            PlayerEntry lb2 = this.leaderboard.get(i2);
            j++;
            lb2.rank = j;
        }
        return 0;
    }

    /**
     * In team mode, score and level are the members' sums and points is the latest member stamp.
     * The return is true only when one of the three changed. The award is copied from the own
     * member only when none of them changed.
     */
    public final boolean recalcTotals() {
        if (isTeamEvent()) {
            int newScore = 0;
            int newLevel = 0;
            int newPoints = 0;
            int count = this.members.size();
            for (int i = 0; i < count; i++) {
                SaveSlot m = this.members.get(i);
                newScore += m.score;
                newLevel += m.level;
                if (m.points > newPoints) {
                    newPoints = m.points;
                }
            }
            if (newScore != this.score || newLevel != this.level || newPoints != this.points) {
                this.score = newScore;
                this.level = newLevel;
                this.points = newPoints;
                return true;
            }
            this.award = getOwnMember().awards;
        }
        return false;
    }

    public final int updateServerState() {
        String displayName;
        // A post needs a passed refreshTime and no potmda or chtui request in flight. refreshTime
        // is zeroed first, so a failed reply must schedule the next try itself.
        if (this.refreshTime != 0 && Browser.currentUnixTime() > this.refreshTime && this.pendingRequest == null && this.pendingRequest2 == null) {
            this.refreshTime = 0;
            ensureLoggedIn();
            String selfName = this.session.getCurrentUser();
            String displayName2 = AccountState.getUserName(false);
            if (!isTeamEvent() && displayName2.length() == 0) {
                // An individual player with no name is sent a name generated from the user id.
                displayName = NameGenerator.nameForString(AccountState.getUserId());
            } else {
                displayName = displayName2;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("&ti=").append(String.valueOf(this.id));
            sb.append("&tv=").append(String.valueOf(isTeamEvent() ? 1 : 0));
            sb.append("&sc=").append(String.valueOf(getScore()));
            sb.append("&lv=").append(String.valueOf(getLevel()));
            sb.append("&po=").append(String.valueOf(getPoints()));
            sb.append("&aw=").append(String.valueOf(getAward()));
            sb.append("&sy=").append(String.valueOf(getSyncVersion()));
            sb.append("&sp=").append(String.valueOf(this.starPoints));
            sb.append("&nm=").append(Browser.urlEncode(displayName));
            sb.append("&pc=").append(String.valueOf(AccountState.getUserPointCount(false)));
            sb.append("&fb=").append(AccountState.getProfileName());
            if (Team.currentTeam != null) {
                sb.append("&tnm=").append(Browser.urlEncode(Team.getCurrentTeamName()));
            }
            // data is taken from the builder again after each optional section, so the text
            // finally sent includes every section appended before it.
            String data = sb.toString();
            String teamPic = "";
            if (isTeamEvent()) {
                sb.append("&te=").append(selfName);
                sb.append("&msp=").append(String.valueOf(this.minStarPoints));
                teamPic = Browser.urlEncode(Team.getCurrentProfile().toText());
                data = sb.toString();
            }
            if (ServiceHolder.instance.isAvailable()) {
                sb.append("&crt=").append(String.valueOf(ServiceHolder.instance.getRegionType()));
                data = sb.toString();
            }
            // Extra profile and team statistics go only with ungrouped posts, where the server
            // still has to pick a group.
            if (this.groupId.compareTo("0") == 0) {
                if (isTeamEvent()) {
                    sb.append("&mm=").append(String.valueOf(GameSave.getSetting(162)));
                    Team t = Team.currentTeam;
                    if (t != null) {
                        sb.append("&tmc=").append(String.valueOf(t.stats.getCapacity()));
                        sb.append("&tbr=").append(String.valueOf(t.stats.brickCount));
                        sb.append("&tlv=").append(String.valueOf(t.stats.level));
                        sb.append("&thc=").append(String.valueOf(t.stats.getHearts()));
                    }
                    data = sb.toString();
                } else {
                    sb.append("&mm=").append(String.valueOf(GameSave.getSetting(157)));
                    sb.append("&ln=").append(String.valueOf(GameSave.getSetting(42)));
                    sb.append("&ttl=").append(String.valueOf(GameSave.getSetting(60)));
                    sb.append("&tsc=").append(String.valueOf(GameSave.getSetting(132)));
                    sb.append("&cco=").append(String.valueOf(GameSave.getSetting(0)));
                    // Combines three settings with weights 1, 1.5 (truncated) and 2. For example,
                    // 10, 3 and 2 give 10 + 4 + 4 = 18. The hu value is built from three other
                    // settings in the same way.
                    sb.append("&chi=").append(String.valueOf(GameSave.getSetting(115) + (int) (((float) GameSave.getSetting(119)) * 1.5f) + (GameSave.getSetting(98) * 2)));
                    sb.append("&hu=").append(String.valueOf(GameSave.getSetting(127) + (int) (((float) GameSave.getSetting(128)) * 1.5f) + (GameSave.getSetting(129) * 2)));
                    sb.append("&ltr=").append(String.valueOf(GameSave.getSetting(69)));
                    sb.append("&lts=").append(String.valueOf(GameSave.getSetting(70)));
                    sb.append("&puc=").append(String.valueOf(GameSave.getSetting(43)));
                    sb.append("&pud=").append(String.valueOf(GameSave.getSetting(44)));
                    sb.append("&noa=").append(String.valueOf(GameSave.getSetting(1)));
                    data = sb.toString();
                }
            }
            if (this.targetUser.length() == 0) {
                this.targetUser = selfName;
                AccountState.markDirty(true, true);
            }
            this.pendingRequest = AccountState.sendRequest("potmda", data, teamPic, this, false, true);
        }
        // The same start condition as the unforced updateStatusFlags. The end check below uses the
        // bonus end and skips the session and online checks.
        if (!this.started && !AccountState.isSessionStarted() && NetworkUtil2.isOnline() && AccountState.getElapsedTime() >= this.startTime && canStart() != 0) {
            this.started = true;
            AccountState.markDirty(true, true);
        }
        if (!this.ended && AccountState.getElapsedTime() >= getEndTimeWithBonus()) {
            this.ended = true;
            AccountState.markDirty(true, true);
        }
        if (this.started && !hasAnyScore() && !this.expired) {
            getEndTimeWithBonus();
            if (AccountState.getElapsedTime() >= getEndTimeWithBonus() - getStepDuration()) {
                this.expired = true;
                AccountState.markDirty(true, true);
            }
        }
        // An ended tournament that still has no group expires once no post is in flight, unless
        // the session is extended.
        if (this.ended && this.score != 0 && this.groupId.compareTo("0") == 0 && !this.expired && !this.session.isExtended() && this.pendingRequest == null) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        if (this.ended && !this.expired && isTeamEvent() && Team.getCurrentTeamId().length() == 0 && !this.session.isExtended() && this.pendingRequest == null) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        if (this.ended && hasAnyScore() && this.award == 0 && !this.expired && AccountState.getElapsedTime() >= this.endTime + 604800) {
            this.expired = true;
            AccountState.markDirty(true, true);
        }
        // After the join deadline, the result is polled with a forced leaderboard fetch when
        // nothing else is pending. The gap grows by 5 each time, giving 5, 10 and so on up to 60.
        if (this.ended && hasAnyScore() && this.award == 0 && !this.expired && !this.joined && AccountState.getElapsedTime() >= getJoinDeadline() && this.pendingRequest3 == null && this.pendingRequest == null && !this.topRequestPending && !this.showPrompt && Browser.currentUnixTime() > this.nextCheck && !this.session.isExtended()) {
            if (this.checkBackoff < 60) {
                this.checkBackoff += 5;
            }
            this.nextCheck = Browser.currentUnixTime() + this.checkBackoff;
            requestLeaderboard(true);
        }
        checkResults();
        return 0;
    }

    public final RewardInfoList getTaskQueue() {
        return this.rewards;
    }

    public final String getResultsBanner() {
        return this.resultsBannerImage;
    }

    public final String getBannerImage() {
        return this.bannerImage;
    }

    /**
     * Ranks below the size of crownIndices read it directly. Other ranks are compared as a
     * fraction of the entry count against each percentile in turn, and the first range it falls
     * under gives the points. For example, rank 30 of 200 is 0.15: with ranges 10, 25 and 50 it
     * fails 0.10, passes 0.25, and returns crownPoints[1]. The method returns 0 when nothing
     * matches.
     */
    public final int getPrizeForRank(int rank) {
        if (rank < this.crownIndices.size()) {
            return this.crownIndices.get(rank);
        }
        if (this.crownRanges.size() > 0 && getEntryCount() != 0) {
            for (int j = 0; j < this.crownRanges.size(); j++) {
                int pct = this.crownRanges.get(j);
                if ((float) rank / getEntryCount() < pct / 100.0f) {
                    return this.crownPoints.get(j);
                }
            }
        }
        return 0;
    }
}
