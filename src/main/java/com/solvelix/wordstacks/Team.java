/*
 * Keeps one team's state (settings, aggregate stats, a member list with an id index, and a
 * timestamp-ordered activity log of chat, help, join and removal entries) and, in static fields,
 * the client's team session: the current team, cached team lists, queued server requests and the
 * chat channel. JSON from server replies, saved state and channel messages goes through
 * applyTeamData, mergeChatEntry and mergeRemovalEntry into these collections, which then mark the
 * account dirty and dispatch numbered events. enqueueRequest builds a DataRequest per request
 * kind. Each tick, updateRequests routes finished requests by kind to their on* handlers, and
 * updateRefreshTimer queues periodic kind-7 refreshes. switchTeam changes currentTeam while
 * clearing the old team and restarting chat; loadState and restoreCurrentTeam set it directly from
 * saved JSON.
 */
package com.solvelix.wordstacks;

/**
 * Implements ActionHandler so the startupTeam instance registered in initialize receives eleven
 * event ids through handle; handle reads only static state, so it does not depend on which
 * instance receives the call.
 */
class Team implements ActionHandler
{
    /**
     * Aggregate numbers for the team; recomputeTeamStats overwrites brickCount, level, hearts,
     * hints and matchCount from the members, and bindSelf points stats.owner back at this team.
     */
    LevelStats stats;
    String teamId;
    TeamSettings profile;
    String leaderId;
    int totalStars;
    int weeklyStars;
    int currentStars;
    /**
     * Kept in step with memberIndex: addMember, removeMember, seedTeamStats and clearTeamState
     * update both, while findMember reads only the index, so a member added to one but not the
     * other is invisible to lookups or to iteration.
     */
    RankedPlayerList members;
    /**
     * Ordered by ascending timestamp through insertEntrySorted; the finders scan from the end, so
     * the newest matching entry wins, and refreshOnlineCount relies on the order to stop early.
     */
    EntryListBase activityLog;
    /**
     * Removal records already seen; findRemoval uses them to skip repeats, and toSaveData keeps
     * only those whose rating is newer than elapsed time minus 360.
     */
    UserProfile2List removedEntries;
    /**
     * Join offers received while leader; findJoinOffer matches on timestamp and userId, and
     * toSaveData keeps an offer only if it is newer than elapsed time minus 28800 (premium ones
     * only if newer than minus 360).
     */
    PlayerSaveList joinOffers;
    /**
     * Set when membership, leader or member scores change; applyTeamData (for the current team) or
     * processPendingEvents then recomputes stats, dispatches 10418 and clears it.
     */
    boolean dirty;
    MemberMap memberIndex;
    /**
     * User ids whose kind-0 entries addEntry rejects and applyTeamData purges; markBlocked fills
     * it for flagged members who are not the local player.
     */
    StringOrderB blockedUsers;
    /**
     * Members whose log entries still carry an old id; applyTeamData rewrites those entries from
     * m_friendsData to m_userId and then empties the list.
     */
    SortableList2 pendingRenames;
    /**
     * Together with renameIndex, makes applyTeamData copy current member fields into the chat and
     * help entries of the listed users, after which both are reset.
     */
    boolean renamePending;
    MemberMap renameIndex;
    /**
     * Entries waiting to settle; processPendingEvents removes each one once isSettled returns
     * true, and a removal counts as a log change.
     */
    EntryListBase outbox;
    /**
     * The local player's kind-1 entries that isFulfilled reports done, held without duplicates by
     * updateInviteQueue.
     */
    EntryListBase inviteQueue;
    /**
     * Set the first time applyTeamData runs with its sync flag on.
     */
    boolean synced;
    /**
     * Pending join attempts, one per team tag with the time they were made; added on join status
     * 5, pruned after 28800, cleared when a team is entered, and saved under jr.
     */
    static PersistedPairStack joinRequests;
    static DataRequestList requests;
    static DataRequestList expiredRequests;
    /**
     * Live request count per kind: enqueueRequest increments the slot for its kind and
     * updateRequests decrements it when the request finishes, so hasRequestsOfKind reflects
     * in-flight work; the kind must be a valid index.
     */
    static int[] requestCounts;
    /**
     * Teams shown in the joinable list; onTeamsListLoaded rebuilds it, and every team added here
     * is also added to joinedTeams.
     */
    static TeamList teamList;
    static Team currentTeam;
    /**
     * Every team object the client keeps; findTeam searches it right after the current team, and
     * removeTeam drops the first entry with a matching id.
     */
    static TeamList joinedTeams;
    static TeamList searchResults;
    /**
     * Browser.getCount value before which refreshOnlineCount does nothing; it is moved 3000 ahead
     * after each count and reset to 0 to force the next one.
     */
    static int nextRefreshTime;
    /**
     * Whether the current team's log holds an entry needing the player's action, as last computed
     * by updateActionableState.
     */
    static boolean hasActionable;
    /**
     * Set at the end of loadState; until then updateActionableState computes the flag but does not
     * send event 10431.
     */
    static boolean stateLoaded;
    static EventTracker2 chatChannel;
    static boolean chatOpen;
    /**
     * Set when startChat joined the channel itself, so stopChat knows to leave it before closing.
     */
    static boolean chatNeedsSend;
    static String chatTeamName;
    /**
     * Members counted as online; refreshOnlineCount or event 513 changes it, and each change
     * dispatches 10428.
     */
    static int onlineCount;
    /**
     * Seconds accumulated toward the next refresh in updateRefreshTimer; handle sets it to the
     * full interval to make the next check fire.
     */
    static float sessionTime;
    /**
     * Countdown that can trigger an early refresh; tickStage counts attempts, and onOfferAction
     * grows the countdown to stage times 3 after each failed reply.
     */
    static float tickRate;
    static int tickStage;
    static int chatMode;
    /**
     * Drained on every updateRequests pass, newest first, through processResponse.
     */
    static DataRequestList deferredRequests;
    static Team startupTeam;
    static TextListener eventRegistry;
    /**
     * Holds the user id recorded at the last switchTeam; event 10150 with a different string drops
     * the current team.
     */
    static String musicTrack;
    /**
     * Helper count at or above which an older open help request survives a new one in addEntry;
     * loadState sets it to 5 for saves before version 4.
     */
    static int rankLevel;
    static int heartCount;
    
    
    /**
     * Returns the current team's settings JSON, or a freshly reset object when there is no team,
     * so callers get an object instead of null in that case.
     */
    public static JsonObject getCurrentProfile() {
        if (Team.currentTeam != null) {
            return Team.currentTeam.profile.details;
        }
        final JsonObject jsonObject = new JsonObject();
        jsonObject.reset();
        return jsonObject;
    }
    
    /**
     * Scans from the newest join request and removes only the first one whose tag matches; the
     * result is 0 whether or not anything was removed.
     */
    public static int removePendingJoin(final String teamId) {
        for (int i = Team.joinRequests.size() - 1; i >= 0; --i) {
            if (Team.joinRequests.get(i).tag.compareTo(teamId) == 0) {
                Team.joinRequests.removeAt(i);
                return 0;
            }
        }
        return 0;
    }
    
    /**
     * Finds the newest kind-1 entry from user s and sets expired on it; the account is marked
     * dirty only when the flag actually changes, and the scan stops at that entry even if it was
     * already expired.
     */
    public final int markInviteRead(final String s) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile f = this.activityLog.get(i);
            if (f.kind == 1) {
                if (f.userId.compareTo(s) == 0) {
                    if (!f.expired) {
                        f.expired = true;
                        AccountState.markDirty(true, false);
                    }
                    return 0;
                }
            }
        }
        return 0;
    }
    
    /**
     * Fills an empty log with n entries built from random members, n being randomRange(5, 10)
     * truncated. Timestamps start a random span before now and step forward by randomRange(60,
     * n3), n3 being that span divided by n; with a span of 200000 and n = 8, n3 is 25000, so the
     * entries spread toward the present.
     */
    public final int seedMembers() {
        // A log that already holds anything is left alone, so seeding happens only once per team.
        if (this.activityLog.size() != 0) {
            return 0;
        }
        final int n = (int)RandomUtil.randomRange(5.0f, 10.0f);
        int n2 = (int)(AccountState.getElapsedTime() - RandomUtil.randomRange(432000.0f, 172800.0f));
        final int n3 = (AccountState.getElapsedTime() - n2) / n;
        String s = "";
        String s2 = "";
        String s3 = "";
        String s4 = "";
        for (int i = 0; i < n; ++i) {
            // The index ranges up to getMaxMembers rather than members.size(); the null check
            // skips iterations where no member comes back.
            final PlayerProfile g = this.members.get((int)RandomUtil.randomRange(0.0f, this.getMaxMembers()));
            if (g != null) {
                final float nextFloat = RandomUtil.nextFloat();
                // Each special branch needs a roll below 0.12. The join entry (kind 4) is made
                // once and avoids the first chatter s3 and the first help requester s; a help
                // request (kind 1) is made once and remembered in s.
                if (s4.length() == 0 && nextFloat < 0.12f && g.m_userId.compareTo(s3) != 0 && g.m_userId.compareTo(s) != 0) {
                    s4 = g.m_userId;
                    final UserProfile f = new UserProfile();
                    f.init(4, n2, g.m_userId, g.getDisplayName(), g.getPoints(), 0, "", g.getFbid(), "", "");
                    this.addEntry(f, false);
                }
                else if (s.length() == 0 && nextFloat < 0.12f) {
                    s = g.m_userId;
                    final UserProfile d = new UserProfile();
                    d.init(1, n2, g.m_userId, g.getDisplayName(), g.getPoints(), 0, "", g.getFbid(), "", "");
                    this.addEntry(d, false);
                }
                else if (s.length() != 0 && nextFloat < 0.12f) {
                    final UserProfile d2 = new UserProfile();
                    d2.init(2, n2, g.m_userId, g.getDisplayName(), g.getPoints(), 0, "", g.getFbid(), s, "");
                    this.addEntry(d2, false);
                }
                else if (s2.length() == 0 && nextFloat < 0.12f) {
                    // A random id from 1 to 10000 stands for an outside user; if it collides with
                    // a member, no entry is made, but s2 stays set so this branch does not run
                    // again.
                    s2 = String.valueOf((int)RandomUtil.randomRange(1.0f, 10000.0f));
                    if (!this.hasMember(s2)) {
                        final String nameForString = NameGenerator.nameForString(s2);
                        final int n4 = (int)RandomUtil.randomUpTo(25.0f) + 1;
                        if (nextFloat < 0.5f) {
                            final UserProfile d3 = new UserProfile();
                            d3.init(5, n2, s2, nameForString, n4, 0, "", "", "", "");
                            this.addEntry(d3, false);
                        }
                        else {
                            final UserProfile d4 = new UserProfile();
                            d4.init(6, n2, s2, nameForString, n4, 0, "", "", "", "");
                            this.addEntry(d4, false);
                        }
                    }
                }
                else {
                    // The first chatter is remembered so the later kind-4 branch skips that user.
                    if (s3.length() == 0) {
                        s3 = g.m_userId;
                    }
                    final int n5 = (int)RandomUtil.randomRange(0.0f, 9.0f);
                    // n5 from randomRange(0, 9) truncated picks one of nine fixed texts; any other
                    // value gives empty text.
                    final String s5 = (n5 == 0) ? "Hello" : ((n5 == 1) ? "hey!" : ((n5 == 2) ? Browser.urlDecode("%F0%9F%98%80") : ((n5 == 3) ? "What's up?" : ((n5 == 4) ? "This is a test of the emergency broadcasting system." : ((n5 == 5) ? "Play more!" : ((n5 == 6) ? "Please help your teammates!" : ((n5 == 7) ? "okay, let's get the most stars this weekend" : ((n5 == 8) ? "hi" : ""))))))));
                    final UserProfile d5 = new UserProfile();
                    d5.init(0, n2, g.m_userId, g.getDisplayName(), g.getPoints(), 0, "", g.getFbid(), "", s5);
                    this.addEntry(d5, false);
                }
            }
            // Advances the timestamp even when no entry was made, keeping the spacing independent
            // of which branch ran.
            n2 = (int)(n2 + RandomUtil.randomRange(60.0f, n3));
        }
        // Only the current team's log is shown, so only it dispatches 10419.
        if (this == Team.currentTeam) {
            EntityCommands.dispatchThree(10419, null, null, null);
        }
        return 0;
    }
    
    /**
     * For a team without members, creates stats.matchCount random members and sums their brick and
     * level scores into stats while adding each to both the list and the index; a team that
     * already has members is untouched.
     */
    public final int seedTeamStats() {
        if (this.members.size() != 0) {
            return 0;
        }
        final LevelStats stats = this.stats;
        // The totals restart at zero because the loop adds each new member's scores to them.
        stats.brickCount = 0;
        stats.level = 0;
        for (int matchCount = stats.matchCount, i = 0; i < matchCount; ++i) {
            final int n = (int)RandomUtil.randomRange(1.0f, 10000.0f);
            final float randomRange = RandomUtil.randomRange(20.0f, 2000.0f);
            final PlayerProfile g = new PlayerProfile();
            g.init(this, String.valueOf(n), NameGenerator.nameForString(String.valueOf(n)), (int)RandomUtil.randomUpTo(25.0f) + 1, 0, "", "", (int)(50.0f * randomRange), (int)randomRange, false);
            this.stats.brickCount += g.getBrickScore();
            this.stats.level += g.getLevelScore();
            this.members.add(g);
            this.memberIndex.put(g.m_userId, g);
        }
        // With no leader recorded, the first created member becomes leader before sorting reorders
        // the list.
        if (this.leaderId.length() == 0 && this.members.size() != 0) {
            this.leaderId = this.members.get(0).m_userId;
        }
        this.members.sort(true);
        AccountState.markDirty(true, false);
        return 0;
    }
    
    /**
     * Returns the newest entry whose localId matches, or null.
     */
    public final UserProfile findEntryById(final int localId) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile f = this.activityLog.get(i);
            if (f.localId == localId) {
                return f;
            }
        }
        return null;
    }
    
    /**
     * Matches on chatId, not on a display name; an empty s matches any entry whose chatId is
     * empty.
     */
    public final UserProfile findEntryByName(final String s) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile f = this.activityLog.get(i);
            if (f.chatId.compareTo(s) == 0) {
                return f;
            }
        }
        return null;
    }
    
    /**
     * A maxTimestamp of 0 means no bound; otherwise only entries at or before it qualify. With
     * kind 1 and max 500, a matching entry at 600 is skipped and one at 400 is returned.
     */
    public final UserProfile findEntryByKind(final int kind, final String userId, final int maxTimestamp) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile entry = this.activityLog.get(i);
            if (entry.kind == kind && entry.userId.compareTo(userId) == 0) {
                if (maxTimestamp == 0 || entry.timestamp <= maxTimestamp) {
                    return entry;
                }
            }
        }
        return null;
    }
    
    /**
     * When either entry lacks a chatId, a duplicate must match in kind, timestamp, userId, refId
     * and text; when both have one, chatId alone decides, so equal content with different chatIds
     * is not a duplicate.
     */
    public final UserProfile findDuplicateEntry(final UserProfile userProfile) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile f = this.activityLog.get(i);
            if (userProfile.chatId.length() == 0 || f.chatId.length() == 0) {
                if (userProfile.kind == f.kind && userProfile.timestamp == f.timestamp && userProfile.userId.compareTo(f.userId) == 0 && userProfile.refId.compareTo(f.refId) == 0) {
                    if (userProfile.text.compareTo(f.text) == 0) {
                        return f;
                    }
                }
            }
            else if (userProfile.chatId.compareTo(f.chatId) == 0) {
                return f;
            }
        }
        return null;
    }
    
    /**
     * Identity of a join offer is its timestamp plus userId; the first match in insertion order is
     * returned.
     */
    public final PlayerSave findJoinOffer(final PlayerSave playerSave) {
        for (int n = this.joinOffers.size(), i = 0; i < n; ++i) {
            final PlayerSave b = this.joinOffers.get(i);
            if (b.timestamp == playerSave.timestamp) {
                if (b.userId.compareTo(playerSave.userId) == 0) {
                    return b;
                }
            }
        }
        return null;
    }
    
    /**
     * Identity of a removal record is its rating plus userId, the same pair mergeRemovalEntry
     * checks before acting.
     */
    public final UserProfile2 findRemoval(final UserProfile2 removalEntry) {
        for (int c = this.removedEntries.size(), i = 0; i < c; ++i) {
            final UserProfile2 b = this.removedEntries.get(i);
            if (b.rating == removalEntry.rating) {
                if (b.userId.compareTo(removalEntry.userId) == 0) {
                    return b;
                }
            }
        }
        return null;
    }
    
    /**
     * Looks up by id in memberIndex only; returns null for unknown ids.
     */
    public final PlayerProfile findMember(final String s) {
        return this.memberIndex.get(s);
    }
    
    public final PlayerProfile getCurrentPlayerMember() {
        return this.findMember(AccountState.getUserId());
    }
    
    public final boolean hasMember(final String s) {
        return this.findMember(s) != null;
    }
    
    /**
     * True only when leaderId equals the account's user id exactly; an empty leaderId with an
     * empty user id also counts.
     */
    public final boolean isLeader() {
        return this.leaderId.compareTo(AccountState.getUserId()) == 0;
    }
    
    /**
     * Capacity comes from stats; onJoinTeam raises it to 50 for status 4 and sets it to 0 for
     * status 9.
     */
    public final int getMaxMembers() {
        return this.stats.getCapacity();
    }
    
    /**
     * Gives up leadership if the local player leads, lowers matchCount by one for the local
     * player's departure without going below zero, then empties the member list, index and log and
     * zeroes totalStars. getCurrentPlayerMember must run before memberIndex is cleared, or the
     * decrement would never happen.
     */
    public final int clearTeamState() {
        if (this.isLeader()) {
            this.leaderId = "";
        }
        if (this.getCurrentPlayerMember() != null) {
            final LevelStats stats = this.stats;
            final int matchCount = stats.matchCount;
            if (matchCount != 0) {
                stats.matchCount = matchCount - 1;
            }
        }
        this.members.clear();
        this.memberIndex.clear();
        this.activityLog.clear();
        this.totalStars = 0;
        return 0;
    }
    
    /**
     * Drops settled outbox entries, then refreshes actionable state and dispatches 10419 if any
     * were dropped; separately, a dirty team has its stats recomputed, 10417 and 10418 dispatched,
     * and the flag cleared. The elapsed time argument is not read.
     */
    public final int processPendingEvents(final float n) {
        boolean changed = false;
        {
            final int h;
            if ((h = this.outbox.size()) != 0) {
                // Scans from the end so removeAt does not shift entries that are still to be
                // visited.
                for (int i = h - 1; i >= 0; --i) {
                    if (this.outbox.get(i).isSettled()) {
                        this.outbox.removeAt(i);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            updateActionableState(false);
            EntityCommands.dispatchThree(10419, null, null, null);
        }
        if (this.dirty) {
            this.recomputeTeamStats();
            EntityCommands.dispatchThree(10417, null, null, null);
            EntityCommands.dispatchThree(10418, null, null, null);
            this.dirty = false;
        }
        return 0;
    }
    
    /**
     * Builds an entry from JSON and either merges it into an existing duplicate or logs it;
     * returns true when the log changed. b marks a server sync and b2 a channel message.
     */
    public final boolean mergeChatEntry(final JsonObject jsonObject, final boolean b, final boolean b2) {
        final UserProfile userProfile = new UserProfile();
        userProfile.readFrom(jsonObject);
        boolean b4 = false;
        final UserProfile duplicateEntry;
        // With both flags off, which is how loadState replays saved data into a fresh team,
        // entries at or before elapsed time minus 864000 are dropped and no duplicate search runs.
        if (!b && !b2) {
            if (userProfile.timestamp <= AccountState.getElapsedTime() - 864000) {
                return false;
            }
            duplicateEntry = null;
        }
        else {
            duplicateEntry = this.findDuplicateEntry(userProfile);
        }
        if (duplicateEntry != null) {
            // Only a duplicate help request (kind 1) takes anything from the incoming copy: new
            // helper ids and a completed flag that can turn on but never off. Duplicates of other
            // kinds leave the result false.
            if (duplicateEntry.kind == 1) {
                b4 = duplicateEntry.mergeHelpers(userProfile.helpedIds);
                if (userProfile.completed && !duplicateEntry.completed) {
                    duplicateEntry.completed = true;
                    b4 = true;
                }
                this.updateInviteQueue(duplicateEntry);
            }
        }
        else {
            // A channel message for chat or help from another user refreshes that member's points,
            // name, fbid, crt and crs when any differs, dispatching 10418.
            if (b2 && (userProfile.kind == 0 || userProfile.kind == 1) && !userProfile.isMine()) {
                final PlayerProfile member = this.findMember(userProfile.userId);
                if (member != null) {
                    if (member.m_points != userProfile.points || member.m_name.compareTo(userProfile.name) != 0 || member.m_facebookId.compareTo(userProfile.fbid) != 0 || member.m_creditCount != userProfile.crt || member.m_sessionToken.compareTo(userProfile.crs) != 0) {
                        member.m_points = userProfile.points;
                        member.m_name = userProfile.name;
                        member.m_facebookId = userProfile.fbid;
                        member.m_creditCount = userProfile.crt;
                        member.m_sessionToken = userProfile.crs;
                        AccountState.markDirty(true, false);
                        EntityCommands.dispatchThree(10418, null, null, null);
                    }
                }
            }
            // The result is true only if addEntry accepted the entry; a rejected one, such as a
            // blocked chat line, leaves the log unchanged.
            if (this.addEntry(userProfile, false)) {
                b4 = true;
            }
        }
        return b4;
    }
    
    /**
     * Applies a removal record and returns true when a member was actually removed. Unless the
     * method returns early, the record is appended to removedEntries at the end, including when it
     * was ignored.
     */
    public final boolean mergeRemovalEntry(final JsonObject jsonObject, final boolean b, final boolean b2) {
        final UserProfile2 removalEntry = new UserProfile2();
        removalEntry.load(jsonObject);
        boolean b3 = true;
        // With neither flag set, as in loadState, the record is only stored and nothing is
        // removed.
        if (b || b2) {
            if (this.findRemoval(removalEntry) != null) {
                return false;
            }
            final PlayerProfile member = this.findMember(removalEntry.userId);
            // Ignored when the user is not a member or the rating is not greater than the member's
            // m_jokerCount.
            if (member == null || removalEntry.rating <= member.m_jokerCount) {
                b3 = false;
            }
            else {
                // When the record removes the local player with keyInput set, the client leaves
                // the team via switchTeam(null, rating), sets flag 52, dispatches 10420 and
                // returns before the record is stored.
                if (member.isLocalPlayer() && removalEntry.keyInput) {
                    switchTeam(null, removalEntry.rating);
                    GameSave.setFlagBit(52, true);
                    AccountState.markDirty(true, false);
                    EntityCommands.dispatchThree(10420, null, null, null);
                    return false;
                }
                // The second argument is true, skipping markInviteRead, only when keyInput is off
                // and tutorialState is non-empty.
                this.removeMember(removalEntry.userId, !removalEntry.keyInput && removalEntry.tutorialState.length() != 0);
                final UserProfile d = new UserProfile();
                // The log entry's kind comes from Utils.pick on keyInput with 6 and 5, and its
                // timestamp is the record's rating.
                d.init(Utils.pick(removalEntry.keyInput, 6, 5), removalEntry.rating, removalEntry.userId, removalEntry.userName, removalEntry.pointCount, removalEntry.coinCount, removalEntry.sessionToken, removalEntry.facebookId, "", "");
                this.addEntry(d, false);
            }
        }
        else {
            b3 = false;
        }
        this.removedEntries.add(removalEntry);
        return b3;
    }
    
    /**
     * Returns false for unknown ids. Unless b is true, the user's newest help request is expired
     * first through markInviteRead; dirty is set so stats are recomputed on the next
     * processPendingEvents.
     */
    public final boolean removeMember(final String s, final boolean b) {
        final PlayerProfile member = this.findMember(s);
        if (member != null) {
            if (!b) {
                this.markInviteRead(s);
            }
            this.memberIndex.remove(s);
            this.members.remove(member);
            this.dirty = true;
            AccountState.markDirty(true, false);
            return true;
        }
        return false;
    }
    
    public final boolean isFull(final int n) {
        return this.getMaxMembers() >= 10;
    }
    
    /**
     * Merges a team JSON object into this team, updating only the keys present, and dispatches
     * change events for the current team when b is true. b also decides whether duplicates are
     * checked, new members get a join entry and join offers are logged.
     */
    public final int applyTeamData(final JsonObject jsonObject, final boolean b) {
        // A null or empty object is a no-op, so an absent mt object in restoreCurrentTeam changes
        // nothing.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return 0;
        }
        // The old team id and leader are kept so the end of the method can tell a leadership
        // handover inside the same team.
        final String previousTeamId = this.teamId;
        final String leaderId = this.leaderId;
        // Each scalar is overwritten only when its key is present, so a partial refresh keeps the
        // other values; only a real leader change sets dirty.
        if (jsonObject.containsKey("te")) {
            this.teamId = jsonObject.getString("te", "");
        }
        if (jsonObject.containsKey("le")) {
            final String string = jsonObject.getString("le", "");
            if (this.leaderId.compareTo(string) != 0) {
                this.leaderId = string;
                this.dirty = true;
            }
        }
        if (jsonObject.containsKey("tsp")) {
            this.totalStars = jsonObject.getInt("tsp", 0);
        }
        if (jsonObject.containsKey("msp")) {
            this.weeklyStars = jsonObject.getInt("msp", 0);
        }
        if (jsonObject.containsKey("csp")) {
            this.currentStars = jsonObject.getInt("csp", 0);
        }
        // f records a settings change (event 10416) and h a stats change (event 10417); each
        // update call receives the object fetched for its key, which may be absent.
        final boolean f = this.profile.update(jsonObject.getObject("se"));
        boolean h = this.stats.update(jsonObject.getObject("st"));
        final JsonArray2 array = jsonObject.getArray("mbs");
        int n3;
        int becameFlagged;
        int membersChanged;
        int entriesChanged;
        // Known members are updated in place; the code notes whether any non-local member just
        // became flagged and whether any brick score changed. Unknown members are loaded and
        // added, and b decides whether addMember logs a join entry.
        if (array != null && (n3 = array.size()) != 0) {
            becameFlagged = 0;
            membersChanged = 0;
            entriesChanged = 0;
            for (int i = 0; i < n3; ++i) {
                final JsonObject item = array.getNumber(i);
                final PlayerProfile member = this.findMember(item.getString("us", ""));
                if (member != null) {
                    final int c = member.getBrickScore();
                    final boolean d = member.isFlagged();
                    member.update(item);
                    if (becameFlagged == 0 && member.isFlagged() && !d && !member.isLocalPlayer()) {
                        becameFlagged = 1;
                    }
                    if (membersChanged == 0 && member.getBrickScore() != c) {
                        membersChanged = 1;
                    }
                }
                else {
                    final PlayerProfile member2 = new PlayerProfile();
                    member2.load(this, item);
                    this.addMember(member2, b);
                    membersChanged = 1;
                    entriesChanged = 1;
                }
            }
        }
        else {
            becameFlagged = 0;
            membersChanged = 0;
            entriesChanged = 0;
        }
        // Sorting happens once after all member updates rather than per member, and dirty makes
        // the stats follow.
        if (membersChanged != 0) {
            this.members.sort(true);
            this.dirty = true;
        }
        // A newly flagged member triggers a purge of kind-0 entries from users already in
        // blockedUsers; nothing happens when that set is empty.
        if (becameFlagged != 0 && !this.blockedUsers.isEmpty()) {
            for (int j = this.activityLog.size() - 1; j >= 0; --j) {
                final UserProfile f2 = this.activityLog.get(j);
                if (f2.kind == 0) {
                    if (this.blockedUsers.contains(f2.userId)) {
                        this.activityLog.removeAt(j);
                    }
                }
            }
            entriesChanged = 1;
        }
        // Chat and removal arrays are merged with b as the sync flag and the channel flag off, so
        // their duplicate checks run only for server syncs.
        final JsonArray2 array2 = jsonObject.getArray("ch");
        if (array2 != null) {
            for (int size = array2.size(), k = 0; k < size; ++k) {
                if (this.mergeChatEntry(array2.getNumber(k), b, false)) {
                    entriesChanged = 1;
                }
            }
        }
        final JsonArray2 array3 = jsonObject.getArray("rm");
        if (array3 != null) {
            for (int size2 = array3.size(), l = 0; l < size2; ++l) {
                if (this.mergeRemovalEntry(array3.getNumber(l), b, false)) {
                    entriesChanged = 1;
                }
            }
        }
        // Join offers are read only for the leader. With b, an offer already seen is skipped
        // entirely and a new one is logged as a kind-7 entry; without b, every offer is appended
        // with no duplicate check.
        if (this.isLeader()) {
            final JsonArray2 array4 = jsonObject.getArray("jo");
            if (array4 != null) {
                for (int size3 = array4.size(), n8 = 0; n8 < size3; ++n8) {
                    final JsonObject number2 = array4.getNumber(n8);
                    final PlayerSave f3 = new PlayerSave();
                    f3.restoreFrom(number2);
                    if (b) {
                        if (this.findJoinOffer(f3) != null) {
                            continue;
                        }
                        final UserProfile g = new UserProfile();
                        g.init(7, f3.timestamp, f3.userId, f3.displayName, f3.pieceCount, f3.crateCount, f3.credits, f3.facebookId, "", "");
                        if (this.addEntry(g, false)) {
                            entriesChanged = 1;
                        }
                    }
                    this.joinOffers.add(f3);
                }
            }
        }
        // h is forced true after a recompute so that event 10417 is dispatched whenever stats may
        // have moved.
        if (this.dirty || h) {
            this.recomputeTeamStats();
            h = true;
        }
        // Copies current member fields into the chat and help entries of every user in
        // renameIndex, then resets the flag and the index so the pass runs once.
        if (this.renamePending) {
            for (int n9 = this.activityLog.size(), n10 = 0; n10 < n9; ++n10) {
                final UserProfile f4 = this.activityLog.get(n10);
                if (f4.kind == 0 || f4.kind == 1) {
                    if (this.renameIndex.containsKey(f4.userId)) {
                        final PlayerProfile member3 = this.findMember(f4.userId);
                        if (member3 != null) {
                            f4.name = member3.m_name;
                            f4.points = member3.m_points;
                            f4.fbid = member3.m_facebookId;
                            f4.crt = member3.m_creditCount;
                            f4.crs = member3.m_sessionToken;
                            entriesChanged = 1;
                        }
                    }
                }
            }
            this.renamePending = false;
            this.renameIndex.clear();
        }
        if (entriesChanged != 0) {
            AccountState.markDirty(true, false);
        }
        // Rewrites log entries from each pending member's m_friendsData id to its m_userId, then
        // clears the list.
        if (this.pendingRenames.size() != 0) {
            for (int n11 = this.pendingRenames.size(), n12 = 0; n12 < n11; ++n12) {
                final PlayerProfile f5 = this.pendingRenames.get(n12);
                this.renameEntries(f5.m_friendsData, f5.m_userId);
            }
            this.pendingRenames.clear();
        }
        if (b && !this.synced) {
            this.synced = true;
        }
        // Events go out only for the current team during a sync. dirty is cleared here only in
        // that case; otherwise processPendingEvents clears it later.
        if (b && this == Team.currentTeam) {
            if (f) {
                EntityCommands.dispatchThree(10416, null, null, null);
            }
            if (h) {
                EntityCommands.dispatchThree(10417, null, null, null);
            }
            if (entriesChanged != 0) {
                updateActionableState(false);
                EntityCommands.dispatchThree(10419, null, null, null);
            }
            if (this.dirty) {
                EntityCommands.dispatchThree(10418, null, null, null);
                this.dirty = false;
            }
            // Flag 54 and event 10432 mark the local player taking over from a previous leader of
            // the same team; a first load with no leader or a change of team id does not count.
            if (this.leaderId.compareTo(leaderId) != 0 && this.isLeader()) {
                if (leaderId.length() != 0) {
                    if (this.teamId.compareTo(previousTeamId) == 0) {
                        GameSave.setFlagBit(54, true);
                        AccountState.markDirty(true, false);
                        EntityCommands.dispatchThree(10432, null, null, null);
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * Replaces userId s with s2 on chat and help entries only; entries of other kinds keep the old
     * id.
     */
    public final int renameEntries(final String s, final String s2) {
        for (int i = 0, h = this.activityLog.size(); i < h; ++i) {
            final UserProfile f = this.activityLog.get(i);
            if (f.kind == 0 || f.kind == 1) {
                if (f.userId.compareTo(s) == 0) {
                    f.userId = s2;
                }
            }
        }
        return 0;
    }
    
    /**
     * Touches only the local player's kind-1 entries: a fulfilled one is added once, any other is
     * removed, so repeated calls keep the queue matching each entry's current state.
     */
    public final int updateInviteQueue(final UserProfile userProfile) {
        if (userProfile.kind != 1 || !userProfile.isMine()) {
            return 0;
        }
        if (userProfile.isFulfilled()) {
            if (!this.inviteQueue.contains(userProfile)) {
                this.inviteQueue.add(userProfile);
            }
        }
        else {
            this.inviteQueue.remove(userProfile);
        }
        return 0;
    }
    
    /**
     * Rebuilds the team totals from the member list. Help counts are summed only for the latest
     * day seen: n is the newest help time so far, same-day entries add their counts, and an entry
     * from a different, later day replaces the sum. With no members the stats keep their old
     * values.
     */
    public final int recomputeTeamStats() {
        final int g = this.members.size();
        if (g != 0) {
            int c = 0;
            int l = 0;
            int k = 0;
            int n = 0;
            for (int i = 0; i < g; ++i) {
                final PlayerProfile f = this.members.get(i);
                c += f.getBrickScore();
                l += f.getLevelScore();
                if (f.getHelpCount() != 0) {
                    // For helps of 3 and 2 on one day followed by 4 on a later day, the sum goes
                    // 3, 5, then resets to 4 with n moved to that later time.
                    if (Browser.isSameDay(n, f.getHelpTime(), true)) {
                        k += f.getHelpCount();
                        if (f.getHelpTime() > n) {
                            n = f.getHelpTime();
                        }
                    }
                    else if (f.getHelpTime() > n) {
                        k = f.getHelpCount();
                        n = f.getHelpTime();
                    }
                }
            }
            final LevelStats stats = this.stats;
            stats.brickCount = c;
            stats.level = l;
            stats.hearts = k;
            stats.hints = n;
            stats.matchCount = g;
        }
        return 0;
    }
    
    /**
     * Adds an entry to the log according to its kind and returns whether it was logged; b
     * additionally notifies when this is the current team.
     */
    public final boolean addEntry(final UserProfile userProfile, final boolean b) {
        final int c = userProfile.kind;
        // Chat lines (kind 0) from blocked users are rejected.
        if (c == 0) {
            if (this.blockedUsers.contains(userProfile.userId)) {
                return false;
            }
        }
        else if (c == 1) {
            // A help request (kind 1) needs a known member and a timestamp greater than
            // m_coinCount and not below m_jokerCount. With m_coinCount 100 and m_jokerCount 150, a
            // timestamp of 120 is rejected and 200 accepted.
            final PlayerProfile member = this.findMember(userProfile.userId);
            if (member == null) {
                return false;
            }
            final int helpResetTime = member.m_coinCount;
            final int timestamp = userProfile.timestamp;
            if (helpResetTime >= timestamp || timestamp < member.m_jokerCount) {
                return false;
            }
            // A user's newest older request is expired if it is still open, not completed and has
            // fewer helpers than rankLevel, so that user keeps a single open request.
            final UserProfile entryByKind = this.findEntryByKind(1, userProfile.userId, 0);
            if (entryByKind != null && !entryByKind.expired && !entryByKind.completed && entryByKind.getHelperCount() < Team.rankLevel) {
                entryByKind.expired = true;
            }
            // Unsettled, uncompleted requests also go to the outbox so processPendingEvents can
            // notice when they settle.
            if (!userProfile.isSettled() && !userProfile.completed) {
                this.outbox.add(userProfile);
            }
        }
        else {
            // Kind 2 is never logged: it adds the sender as helper to the entry whose chatId
            // equals refId and always returns false.
            if (c == 2) {
                final UserProfile entryByName = this.findEntryByName(userProfile.refId);
                if (entryByName != null && entryByName.addHelper(userProfile.userId)) {
                    this.updateInviteQueue(entryByName);
                }
                return false;
            }
            // Only kind 7 gets extra checks here: the local player must lead, the sender must not
            // be a member yet, and the offer must be open. Kinds 4, 5, 6 and any others are logged
            // without checks.
            if (c != 4 && c != 5 && c != 6 && c == 7) {
                if (!this.isLeader() || this.findMember(userProfile.userId) != null || userProfile.isSettled() || userProfile.completed) {
                    return false;
                }
                this.outbox.add(userProfile);
            }
        }
        // Resetting nextRefreshTime makes refreshOnlineCount recount on its next call, since a new
        // entry can mark its author as active.
        this.insertEntrySorted(userProfile);
        Team.nextRefreshTime = 0;
        AccountState.markDirty(true, false);
        if (b && this == Team.currentTeam) {
            EntityCommands.dispatchThree(10419, null, null, null);
            updateActionableState(false);
        }
        return true;
    }
    
    /**
     * The local player is never blocked, and an id already present is not put again.
     */
    public final int markBlocked(final PlayerProfile playerProfile) {
        if (!playerProfile.isLocalPlayer()) {
            if (!this.blockedUsers.contains(playerProfile.m_userId)) {
                this.blockedUsers.put(playerProfile.m_userId, true);
            }
        }
        return 0;
    }
    
    /**
     * Appends when the entry is not older than the last one; otherwise walks back and inserts
     * after the last entry whose timestamp is not greater, so equal timestamps keep arrival order.
     * For [10, 20, 30] and 15: 30 and 20 fail, 10 passes, so it goes in at index 1, giving [10,
     * 15, 20, 30].
     */
    public final int insertEntrySorted(final UserProfile obj) {
        int h = this.activityLog.size();
        if (h == 0) {
            this.activityLog.add(obj);
        }
        else {
            final EntryListBase log = this.activityLog;
            --h;
            if (obj.timestamp >= log.get(h).timestamp) {
                this.activityLog.add(obj);
            }
            else {
                for (; h >= 0; --h) {
                    if (obj.timestamp >= this.activityLog.get(h).timestamp) {
                        this.activityLog.insert(h + 1, obj);
                        return 0;
                    }
                }
                this.activityLog.insert(0, obj);
            }
        }
        return 0;
    }
    
    /**
     * Rejects ids already present. A new member updates the list and index together, sets dirty,
     * and is blocked if flagged.
     */
    public final boolean addMember(final PlayerProfile playerProfile, final boolean b) {
        if (!this.hasMember(playerProfile.m_userId)) {
            this.members.add(playerProfile);
            this.memberIndex.put(playerProfile.m_userId, playerProfile);
            this.dirty = true;
            AccountState.markDirty(true, false);
            if (playerProfile.isFlagged()) {
                this.markBlocked(playerProfile);
            }
            if (b) {
                // With b, a join entry is logged only if the member's m_jokerCount is within
                // 864000 of now and the log holds fewer than 100 entries; that value becomes the
                // entry's timestamp.
                if (playerProfile.m_jokerCount > AccountState.getElapsedTime() - 864000 && this.activityLog.size() < 100) {
                    final UserProfile e = new UserProfile();
                    e.init(4, playerProfile.m_jokerCount, playerProfile.m_userId, playerProfile.getDisplayName(), playerProfile.getPoints(), playerProfile.getCrt(), playerProfile.getCrs(), playerProfile.getFbid(), "", "");
                    this.addEntry(e, false);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Removes only the newest kind-1 entry from user s whose timestamp is below n; newer requests
     * from that user are kept.
     */
    public final int removeStaleInvite(final String s, final int n) {
        for (int i = this.activityLog.size() - 1; i >= 0; --i) {
            final UserProfile f = this.activityLog.get(i);
            if (f.kind == 1) {
                if (f.timestamp < n) {
                    if (f.userId.compareTo(s) == 0) {
                        this.activityLog.removeAt(i);
                        AccountState.markDirty(true, false);
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * Serializes the team. With b true only the header fields are written, as saveCurrentTeam
     * needs; otherwise members and trimmed lists follow.
     */
    public final JsonObject toSaveData(final boolean b) {
        final JsonObject jsonObjectNew = new JsonObject();
        jsonObjectNew.reset();
        jsonObjectNew.putString("te", this.teamId);
        jsonObjectNew.putString("le", this.leaderId);
        jsonObjectNew.put("se", this.profile.toJson());
        jsonObjectNew.put("st", this.stats.toJson());
        jsonObjectNew.putInt("tsp", this.totalStars);
        jsonObjectNew.putInt("msp", this.weeklyStars);
        jsonObjectNew.putInt("csp", this.currentStars);
        if (!b) {
            final JsonArray2 jsonArrayNew = new JsonArray2();
            jsonArrayNew.reset();
            for (int g = this.members.size(), i = 0; i < g; ++i) {
                jsonArrayNew.addValue(this.members.get(i).toJson());
            }
            jsonObjectNew.put("mbs", jsonArrayNew);
            final int n = AccountState.getElapsedTime() - 864000;
            final JsonArray2 jsonArrayNew2 = new JsonArray2();
            jsonArrayNew2.reset();
            // Only the last 100 log entries are considered, and of those only ones newer than now
            // minus 864000; with 130 entries the loop starts at index 30.
            for (int h = this.activityLog.size(), int1 = Utils.pick(h > 100, h - 100, 0); int1 < h; ++int1) {
                final UserProfile f = this.activityLog.get(int1);
                if (f.timestamp > n) {
                    jsonArrayNew2.addValue(f.toJson());
                }
            }
            jsonObjectNew.put("ch", jsonArrayNew2);
            // Removal records survive only while their rating is within 360 of now.
            final int n2 = AccountState.getElapsedTime() - 360;
            final JsonArray2 jsonArrayNew3 = new JsonArray2();
            jsonArrayNew3.reset();
            for (int c = this.removedEntries.size(), int2 = 0; int2 < c; ++int2) {
                final UserProfile2 b2 = this.removedEntries.get(int2);
                if (b2.rating > n2) {
                    jsonArrayNew3.addValue(b2.toJsonObject());
                }
            }
            jsonObjectNew.put("rm", jsonArrayNew3);
            final int n3 = AccountState.getElapsedTime() - 28800;
            final int n4 = AccountState.getElapsedTime() - 360;
            final JsonArray2 jsonArrayNew4 = new JsonArray2();
            jsonArrayNew4.reset();
            for (int c2 = this.joinOffers.size(), int3 = 0; int3 < c2; ++int3) {
                final PlayerSave b3 = this.joinOffers.get(int3);
                // Offers older than now minus 28800 are dropped; premium offers already once older
                // than now minus 360.
                if (b3.timestamp > n3 && (!b3.premium || b3.timestamp > n4)) {
                    jsonArrayNew4.addValue(b3.save());
                }
            }
            jsonObjectNew.put("jo", jsonArrayNew4);
        }
        return jsonObjectNew;
    }
    
    /**
     * Only chat lines (kind 0) can be marked reported; other kinds and unknown ids change nothing.
     * The result is false in every case.
     */
    public final boolean reportEntry(final int localId) {
        final UserProfile entry = this.findEntryById(localId);
        if (entry != null && entry.kind == 0) {
            entry.reported = true;
            AccountState.markDirty(true, false);
            Analytics.logTeamEvent("report", this.teamId, entry.userId, "");
            EntityCommands.dispatchThree(10419, null, null, null);
        }
        return false;
    }
    
    /**
     * Marks a kind-7 join offer entry completed and redraws the log; other kinds are ignored, and
     * the result is false in every case.
     */
    public final boolean markJoinOfferHandled(final int localId) {
        final UserProfile entry = this.findEntryById(localId);
        if (entry != null && entry.kind == 7) {
            entry.completed = true;
            AccountState.markDirty(true, false);
            EntityCommands.dispatchThree(10419, null, null, null);
        }
        return false;
    }
    
    // Hook invoked after a local entry is added; does nothing.
    public final int afterEntryAdded() {
        return 0;
    }
    
    /**
     * Points the stats object back at this team; callers run it right after construction, before
     * applyTeamData.
     */
    public final Team bindSelf() {
        this.stats.owner = this;
        return this;
    }
    
    /**
     * Also binds stats, then sets the team id and settings, as processRequest does when building
     * teams locally.
     */
    public final Team bindProfile(final String teamId, final TeamSettings profile) {
        this.stats.owner = this;
        this.teamId = teamId;
        this.profile = profile;
        return this;
    }
    
    /**
     * Makes team the current one, or clears it when team is null. Flags 52 and 54 are cleared even
     * when team is already current, and the method returns early in that case.
     */
    public static int switchTeam(final Team team, final int leaveTime) {
        GameSave.setFlagBit(52, false);
        GameSave.setFlagBit(54, false);
        if (team == Team.currentTeam) {
            return 0;
        }
        // The chat link is closed before currentTeam changes, since stopChat reads the channel
        // state of the old team.
        stopChat();
        final Team previousTeam = Team.currentTeam;
        // currentTeam is nulled before clearTeamState runs on the old team. The item level 48 is
        // raised to leaveTime but never lowered.
        if (previousTeam != null) {
            Team.currentTeam = null;
            previousTeam.clearTeamState();
            if (leaveTime > AccountState.getItemLevel(48)) {
                AccountState.setItemLevel(48, leaveTime, true, false);
            }
        }
        // A team the local player is not yet in gets a member built from current account and save
        // values before it becomes current.
        if (team != null && !team.hasMember(AccountState.getUserId())) {
            final PlayerProfile g = new PlayerProfile();
            g.init(team, AccountState.getUserId(), AccountState.getUserName(false), AccountState.getUserPointCount(false), ServiceHolder.instance.getRegionType(), ServiceHolder.instance.getRegionCode(), AccountState.getProfileName(), GameSave.getNoopZero(), GameSave.getScoreTotal(), AccountState.isChbEnabled());
            team.addMember(g, false);
            team.members.sort(true);
        }
        Team.currentTeam = team;
        // The stored user id lets handle drop the team when event 10150 reports a different
        // account.
        Team.musicTrack = AccountState.getUserId();
        Team.sessionTime = 0.0f;
        resetTimers();
        // Joining a team ends all pending join attempts; leaving keeps them.
        if (team != null) {
            Team.joinRequests.clear();
        }
        AccountState.markDirty(true, false);
        Team.nextRefreshTime = 0;
        // With flag 57 set, chat starts only when chatMode is nonzero; without it, chat starts for
        // any non-null team.
        if (isTeamFeatureEnabled()) {
            if (team != null && Team.chatMode != 0) {
                startChat();
            }
        }
        else if (team != null) {
            startChat();
        }
        EntityCommands.dispatchThree(10415, null, null, null);
        return 0;
    }
    
    /**
     * Creates a request of kind n, registers it, and sends a server call when the kind has an
     * endpoint. The return value is the request's id, taken from DataRequest.instanceCount, which
     * it then advances.
     */
    public static int enqueueRequest(final int n, final String s, final String s2, final String s3, final TeamSettings listener, final int n2, final String message, final int endIndex) {
        final DataRequest create = new DataRequest();
        create.self();
        create.errorCode = DataRequest.instanceCount;
        DataRequest.instanceCount = create.errorCode + 1;
        create.retryCount = n;
        create.listener = listener;
        create.label = s;
        create.prefix = s2;
        create.suffix = s3;
        create.offset = n2;
        create.message = message;
        create.endIndex = endIndex;
        // The request records its start time and the current team id as key; handlers compare that
        // key with currentTeam and ignore the reply if the team changed meanwhile.
        create.startIndex = AccountState.getElapsedTime();
        final Team currentTeam = Team.currentTeam;
        if (currentTeam != null) {
            create.key = currentTeam.teamId;
        }
        // The count is raised before the kind is checked, so an n outside the count array throws
        // here.
        Team.requestCounts[n]++;
        Team.requests.add(create);
        String d = "";
        String string;
        String url;
        if (n == 0) {
            // Kind 0 sends only the save's brick and level values to retetj.
            string = ("&br=" + String.valueOf(GameSave.getNoopZero())) + "&lv=" + String.valueOf(GameSave.getScoreTotal());
            url = "retetj";
        }
        else if (n == 1) {
            // Kind 1 sends the serialized settings as body to crte. If the account has 0 points,
            // it first gets a random value from 1 to 25, so the sent uspc is never 0.
            d = listener.serialize();
            final String s4 = ("&ti=" + String.valueOf(AccountState.getElapsedTime())) + "&lt=" + String.valueOf(AccountState.getItemLevel(48));
            final String highAccuracyLocation = s4 + "&usna=" + Browser.urlEncode(getPlayerName());
            if (AccountState.getUserPointCount(false) == 0) {
                AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
            }
            String tmq = highAccuracyLocation + ("&uspc=" + String.valueOf(AccountState.getUserPointCount(false)));
            if (ServiceHolder.instance.isAvailable()) {
                tmq = tmq + ("&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode());
            }
            string = (tmq + "&fbid=" + AccountState.getProfileName() + "&br=" + String.valueOf(GameSave.getNoopZero()) + "&lv=" + String.valueOf(GameSave.getScoreTotal()));
            url = "crte";
        }
        else if (n == 2) {
            // Kind 2 builds the same player fields as kind 1 plus the target team in te, sent to
            // jote.
            final String s5 = ("&te=" + create.label + "&ti=" + String.valueOf(AccountState.getElapsedTime())) + "&lt=" + String.valueOf(AccountState.getItemLevel(48));
            final String highAccuracyLocation2 = s5 + "&usna=" + Browser.urlEncode(getPlayerName());
            if (AccountState.getUserPointCount(false) == 0) {
                AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
            }
            String tmq2 = highAccuracyLocation2 + ("&uspc=" + String.valueOf(AccountState.getUserPointCount(false)));
            if (ServiceHolder.instance.isAvailable()) {
                tmq2 = tmq2 + ("&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode());
            }
            string = (tmq2 + "&fbid=" + AccountState.getProfileName() + "&br=" + String.valueOf(GameSave.getNoopZero()) + "&lv=" + String.valueOf(GameSave.getScoreTotal()));
            url = "jote";
        }
        else if (n == 3) {
            // Kind 3 appends team totals that leave out the local player, the member who is
            // leaving.
            string = "&te=" + create.label + findMemberTag(create.label, AccountState.getUserId(), false);
            url = "lete";
        }
        else if (n == 4) {
            string = "&te=" + create.label + findMemberTag(create.label, "", false);
            d = listener.serialize();
            url = "edte";
        }
        else if (n == 5) {
            // Kind 5 names the target user in kus and computes totals without that user.
            string = "&te=" + create.label + "&kus=" + create.prefix + findMemberTag(create.label, create.prefix, false);
            url = "kime";
        }
        else if (n == 6) {
            string = "&te=" + create.label;
            url = "retei";
        }
        else if (n == 7) {
            // Kind 7 always sends the star fields but appends player fields only when they differ
            // from the local member's stored copy, so an unchanged player sends a short refresh.
            String refreshTeamParams = "";
            if (Team.currentTeam != null) {
                refreshTeamParams = "&te=" + Team.currentTeam.teamId + "&tsp=" + String.valueOf(Team.currentTeam.totalStars) + "&msp=" + String.valueOf(Team.currentTeam.weeklyStars) + "&csp=" + String.valueOf(Team.currentTeam.currentStars);
                if (Team.currentTeam.isLeader()) {
                    refreshTeamParams += "&il=1";
                }
                final PlayerProfile currentPlayerMember = getCurrentMember();
                if (currentPlayerMember != null) {
                    if (currentPlayerMember.m_name.compareTo(AccountState.getUserName(false)) != 0 && currentPlayerMember.m_name.compareTo(FacebookSession.getFirstName()) != 0) {
                        refreshTeamParams += "&usna=" + Browser.urlEncode(getPlayerName());
                    }
                    if (currentPlayerMember.m_points != AccountState.getUserPointCount(false)) {
                        if (AccountState.getUserPointCount(false) == 0) {
                            AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
                        }
                        refreshTeamParams += "&uspc=" + String.valueOf(AccountState.getUserPointCount(false));
                    }
                    if (hasProfileChanged()) {
                        refreshTeamParams = refreshTeamParams + "&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode();
                    }
                    if (currentPlayerMember.m_facebookId.compareTo(AccountState.getProfileName()) != 0) {
                        refreshTeamParams = refreshTeamParams + "&fbid=" + AccountState.getProfileName();
                    }
                    final int bricks = GameSave.getNoopZero();
                    boolean progressed = false;
                    if (currentPlayerMember.m_brand < bricks) {
                        refreshTeamParams = refreshTeamParams + "&br=" + String.valueOf(bricks);
                        progressed = true;
                    }
                    final int level = GameSave.getScoreTotal();
                    if (currentPlayerMember.m_level < level) {
                        refreshTeamParams = refreshTeamParams + "&lv=" + String.valueOf(level);
                        progressed = true;
                    }
                    // Team totals are appended only when brick or level progress was sent.
                    if (progressed) {
                        refreshTeamParams += findMemberTag(Team.currentTeam.teamId, "", false);
                    }
                }
            }
            string = refreshTeamParams;
            url = "reteu";
        }
        else if (n == 8) {
            // Kinds 8 to 11, 13 and 14 have no endpoint here; a 0.01 timer lets updateRequests
            // finish them, and their processRequest handlers send the network call.
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 9) {
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 10) {
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 11) {
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 12) {
            string = "&tx=" + Browser.urlEncode(create.suffix);
            url = "sfte";
        }
        else if (n == 13) {
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 14) {
            create.timer = 0.01f;
            string = (url = "");
        }
        else if (n == 15) {
            string = "&te=" + create.label;
            url = "cajote";
        }
        else {
            string = "";
            url = "";
        }
        // ready is set only when a call was actually sent; processRequest uses ready false with
        // status 0 to build a response locally.
        if (url.length() != 0) {
            create.pendingRequest = AccountState.sendRequest(url, string, d, create, true, true);
            create.ready = true;
        }
        // A request that sent nothing gets at least a 0.01 timer, so kinds without an endpoint,
        // including unknown ones, still finish.
        if (!create.ready) {
            if (create.timer == 0.0f) {
                create.timer = 0.01f;
            }
        }
        return create.errorCode;
    }
    
    /**
     * Routes a finished request by kind to its handler. For several kinds, status 0 with ready
     * false means no call was sent, and the response is then built locally from random or current
     * data.
     */
    public static int processRequest(final DataRequest dataRequest) {
        final int retryCount = dataRequest.retryCount;
        if (retryCount == 0) {
            JsonObject response = dataRequest.response;
            final int status = dataRequest.status;
            if (status == 0 && !dataRequest.ready) {
                response = new JsonObject();
                response.reset();
                final JsonArray2 jsonArray2 = new JsonArray2();
                jsonArray2.reset();
                // Ten teams get ids from randomRange(100, 199) truncated; two may share an id, and
                // the later one then replaces the earlier in onTeamsListLoaded.
                for (int i = 0; i < 10; ++i) {
                    final int n = (int)RandomUtil.randomRange(100.0f, 199.0f);
                    final Team team = new Team();
                    final String value = String.valueOf(n);
                    final TeamSettings settings = new TeamSettings();
                    settings.init("Team" + String.valueOf(n), "Description" + String.valueOf(n), false, 0, FlagPanel.buildColorSettings());
                    team.bindProfile(value, settings);
                    final LevelStats stats = new LevelStats();
                    stats.initFor(team, true);
                    team.stats = stats;
                    jsonArray2.addValue(team.toSaveData(false));
                }
                response.put("te", jsonArray2);
            }
            onTeamsListLoaded(dataRequest, status, response);
        }
        else if (retryCount == 1) {
            JsonObject response2 = dataRequest.response;
            final int status2 = dataRequest.status;
            // The created team gets an id from 200 to 298 or so, the account as leader and the
            // account as its only member.
            if (status2 == 0 && !dataRequest.ready) {
                final Team team2 = new Team();
                team2.bindProfile(String.valueOf((int)RandomUtil.randomRange(200.0f, 299.0f)), dataRequest.listener);
                final LevelStats stats2 = new LevelStats();
                stats2.init(team2, 1, GameSave.getNoopZero(), GameSave.getScoreTotal(), 0, 0);
                team2.stats = stats2;
                team2.leaderId = AccountState.getUserId();
                if (AccountState.getUserPointCount(false) == 0) {
                    AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, true);
                }
                final PlayerProfile g = new PlayerProfile();
                g.init(team2, AccountState.getUserId(), AccountState.getUserName(false), AccountState.getUserPointCount(false), ServiceHolder.instance.getRegionType(), ServiceHolder.instance.getRegionCode(), AccountState.getProfileName(), GameSave.getNoopZero(), GameSave.getScoreTotal(), AccountState.isChbEnabled());
                team2.addMember(g, false);
                response2 = team2.toSaveData(false);
            }
            onCreateTeam(dataRequest, status2, response2);
        }
        else if (retryCount == 2) {
            JsonObject response3 = dataRequest.response;
            final int status = dataRequest.status;
            int success = 1;
            // The local join works only for a team the client already knows; it is given members,
            // a log and the local player. For an unknown team the status passed on stays 1.
            if (status == 0 && !dataRequest.ready) {
                final Team find = findTeam(dataRequest.label, false, false);
                if (find != null) {
                    find.seedTeamStats();
                    find.seedMembers();
                    if (AccountState.getUserPointCount(false) == 0) {
                        AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, true);
                    }
                    final PlayerProfile g2 = new PlayerProfile();
                    g2.init(find, AccountState.getUserId(), AccountState.getUserName(false), AccountState.getUserPointCount(false), ServiceHolder.instance.getRegionType(), ServiceHolder.instance.getRegionCode(), AccountState.getProfileName(), GameSave.getNoopZero(), GameSave.getScoreTotal(), AccountState.isChbEnabled());
                    find.addMember(g2, false);
                    response3 = find.toSaveData(false);
                    success = status;
                }
            }
            else {
                success = status;
            }
            onJoinTeam(dataRequest, success, response3);
        }
        else if (retryCount == 3) {
            JsonObject response4 = dataRequest.response;
            final int status3 = dataRequest.status;
            if (status3 == 0 && !dataRequest.ready) {
                (response4 = new JsonObject()).reset();
            }
            onLeaveTeam(dataRequest, status3, response4);
        }
        else if (retryCount == 4) {
            // The settings echo uses the request's own listener, so the edit applies as sent.
            JsonObject response5 = dataRequest.response;
            final int status4 = dataRequest.status;
            if (status4 == 0 && !dataRequest.ready) {
                response5 = new JsonObject();
                response5.reset();
                response5.put("se", dataRequest.listener.toJson());
            }
            onUpdateSettings(dataRequest, status4, response5);
        }
        else if (retryCount == 5) {
            JsonObject response6 = dataRequest.response;
            final int status5 = dataRequest.status;
            if (status5 == 0 && !dataRequest.ready) {
                response6 = new JsonObject();
                response6.reset();
            }
            onReportResult(dataRequest, status5, response6);
        }
        else if (retryCount == 6) {
            JsonObject response7 = dataRequest.response;
            final int status6 = dataRequest.status;
            if (status6 == 0 && !dataRequest.ready) {
                // An unknown team is created locally under the requested id, then seeded with
                // members before being serialized.
                Team team3 = findTeam(dataRequest.label, false, false);
                if (team3 == null) {
                    team3 = new Team();
                    team3.bindSelf();
                    team3.teamId = dataRequest.label;
                    final TeamSettings profile = new TeamSettings();
                    profile.init("Name" + dataRequest.label, "Description" + dataRequest.label, false, 0, null);
                    team3.profile = profile;
                    final LevelStats stats3 = new LevelStats();
                    stats3.initFor(team3, true);
                    team3.stats = stats3;
                }
                team3.seedTeamStats();
                response7 = team3.toSaveData(false);
            }
            onTeamUpdate(dataRequest, status6, response7);
        }
        else if (retryCount == 7) {
            JsonObject response8 = dataRequest.response;
            final int status7 = dataRequest.status;
            if (status7 == 0 && !dataRequest.ready) {
                (response8 = new JsonObject()).reset();
            }
            onOfferAction(dataRequest, status7, response8);
        }
        else if (retryCount == 8) {
            onSendMessage(dataRequest);
        }
        else if (retryCount == 9) {
            onSearchHelp(dataRequest);
        }
        else if (retryCount == 10) {
            onSendHelp(dataRequest);
        }
        else if (retryCount == 11) {
            onConfirmHelp(dataRequest);
        }
        else if (retryCount == 12) {
            JsonObject response9 = dataRequest.response;
            final int status8 = dataRequest.status;
            if (status8 == 0 && !dataRequest.ready) {
                response9 = new JsonObject();
                response9.reset();
                final JsonArray2 jsonArray3 = new JsonArray2();
                jsonArray3.reset();
                // Three teams come back; the first is named exactly as the search text and the
                // others append their number to it.
                for (int j = 0; j < 3; ++j) {
                    final int n2 = (int)RandomUtil.randomRange(300.0f, 399.0f);
                    String string;
                    if (j == 0) {
                        string = dataRequest.suffix;
                    }
                    else {
                        string = dataRequest.suffix + String.valueOf(n2);
                    }
                    final Team team4 = new Team();
                    final String value2 = String.valueOf(n2);
                    final TeamSettings settings2 = new TeamSettings();
                    settings2.init(string, "Description" + String.valueOf(n2), false, 0, FlagPanel.buildColorSettings());
                    team4.bindProfile(value2, settings2);
                    final LevelStats stats4 = new LevelStats();
                    stats4.initFor(team4, true);
                    team4.stats = stats4;
                    jsonArray3.addValue(team4.toSaveData(false));
                }
                response9.put("te", jsonArray3);
            }
            onSearchTeams(dataRequest, status8, response9);
        }
        else if (retryCount == 13) {
            onRestoreJoinOffer(dataRequest);
        }
        else if (retryCount == 14) {
            onResendHelp(dataRequest);
        }
        else if (retryCount == 15) {
            final JsonObject response10 = dataRequest.response;
            onCancelJoinRequest(dataRequest, dataRequest.status, response10);
        }
        return 0;
    }
    
    /**
     * Second stage for deferred requests: kinds 8, 9, 10, 11, 13 and 14 reach their reply
     * handlers, and any other kind is ignored.
     */
    public static int processResponse(final DataRequest dataRequest) {
        final int retryCount = dataRequest.retryCount;
        if (retryCount == 8) {
            onChatMessage(dataRequest);
        }
        else if (retryCount == 9) {
            onHelpRequest(dataRequest);
        }
        else if (retryCount == 10) {
            onHelpSent(dataRequest);
        }
        else if (retryCount == 11) {
            onHelpCollect(dataRequest);
        }
        else if (retryCount == 13) {
            onHelpRecorded(dataRequest);
        }
        else if (retryCount == 14) {
            onUpdateTeamData(dataRequest);
        }
        return 0;
    }
    
    /**
     * A successful cancel drops the pending join for that team; 10434 is dispatched in every case
     * with id, status and team.
     */
    public static int onCancelJoinRequest(final DataRequest request, final int status, final JsonObject response) {
        if (status == 0) {
            removePendingJoin(request.label);
        }
        EntityCommands.dispatchThree(10434, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        return 0;
    }
    
    /**
     * Sends the cohe confirmation for the help entry at request.offset, only while the current
     * team still matches the request's key.
     */
    public static int onConfirmHelp(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile entry = Team.currentTeam.findEntryById(request.offset);
                if (entry != null) {
                    request.entryId = entry.localId;
                    request.pendingRequest = AccountState.sendRequest("cohe", "&te=" + request.label + "&ci=" + request.message, "", request, true, true);
                    request.ready = true;
                    request.awaitingReply = true;
                    // The entry is completed and expired locally before the reply arrives;
                    // pendingUntil, 1000 counts ahead, also keeps updateActionableState from
                    // counting it.
                    entry.completed = true;
                    entry.expired = true;
                    entry.pendingUntil = Browser.getCount() + 1000;
                    Team.currentTeam.outbox.add(entry);
                    Team.currentTeam.updateInviteQueue(entry);
                    AccountState.markDirty(true, false);
                    EntityCommands.dispatchThree(10419, null, null, null);
                    status = 0;
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10413, Event.fromInt(request.errorCode), Event.fromInt(status), Event.fromInt(request.offset));
        return 0;
    }
    
    /**
     * A new team is built from the reply; removeTeam first drops any stale copy with that id, so
     * joinedTeams holds one entry per id.
     */
    public static int onCreateTeam(final DataRequest request, final int status, final JsonObject response) {
        String teamId = "";
        if (status == 0 && response != null) {
            final Team team = new Team();
            team.bindSelf();
            team.applyTeamData(response, true);
            teamId = team.teamId;
            removeTeam(teamId);
            Team.joinedTeams.add(team);
            switchTeam(team, response.getInt("left", 0));
            Analytics.logTeamEvent("create", team.teamId, "", "");
        }
        EntityCommands.dispatchThree(10403, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(teamId));
        return 0;
    }
    
    /**
     * Replaces the current team's settings with a new object loaded from se and publishes them on
     * the channel; a reply without se turns success into status 1. A team mismatch leaves status 0
     * and changes nothing.
     */
    public static int onUpdateSettings(final DataRequest request, int status, final JsonObject response) {
        if (status == 0 && response != null) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final JsonObject settings = response.getObject("se");
                if (settings != null) {
                    final Team current = Team.currentTeam;
                    final TeamSettings profile = new TeamSettings();
                    profile.load(settings);
                    current.profile = profile;
                    AccountState.markDirty(true, false);
                    EntityCommands.dispatchThree(10416, null, null, null);
                    CloudSync.publish(getCurrentTeamKey(), "se", settings.toText());
                }
                else {
                    status = 1;
                }
            }
        }
        EntityCommands.dispatchThree(10406, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        return 0;
    }
    
    /**
     * Status 0 joins the team; 5 remembers a pending join once per team; 4 raises capacity to 50
     * and 9 sets it to 0 and clears the members, both only for teams other than the current one.
     * 10404 is dispatched for every status.
     */
    public static int onJoinTeam(final DataRequest request, final int status, final JsonObject response) {
        if (status == 0 && response != null) {
            final Team team = new Team();
            team.bindSelf();
            team.applyTeamData(response, true);
            removeTeam(request.label);
            Team.joinedTeams.add(team);
            switchTeam(team, response.getInt("left", 0));
            Analytics.logTeamEvent("join", team.teamId, "", "");
            final PlayerProfile member = getCurrentMember();
            if (member != null) {
                final TextWritable json = member.toJson();
                CloudSync.publish(getCurrentTeamKey(), "j", json.toText());
            }
        }
        else if (status == 5) {
            if (!hasPendingJoinFor(request.label)) {
                final PersistedPairStack list = Team.joinRequests;
                final PersistedPair pair = new PersistedPair();
                pair.init(request.label, AccountState.getElapsedTime());
                list.add(pair);
            }
        }
        else if (status == 4) {
            final Team team = findTeam(request.label, false, false);
            if (team != null && team.teamId.compareTo(getCurrentTeamId()) != 0 && team.stats.getCapacity() < 50) {
                team.stats.setCapacity(50);
            }
            // The list and search events are dispatched again with status 0 so views redraw the
            // changed capacity.
            EntityCommands.dispatchThree(10402, Event.fromInt(request.errorCode), Event.fromInt(0), Event.fromInt(Team.teamList.size()));
            EntityCommands.dispatchThree(10414, Event.fromInt(request.errorCode), Event.fromInt(0), Event.fromInt(Team.searchResults.size()));
        }
        else if (status == 9) {
            final Team team = findTeam(request.label, false, false);
            if (team != null && team != Team.currentTeam) {
                team.stats.setCapacity(0);
                team.members.clear();
                team.memberIndex.clear();
            }
            EntityCommands.dispatchThree(10402, Event.fromInt(request.errorCode), Event.fromInt(0), Event.fromInt(Team.teamList.size()));
            EntityCommands.dispatchThree(10414, Event.fromInt(request.errorCode), Event.fromInt(0), Event.fromInt(Team.searchResults.size()));
        }
        EntityCommands.dispatchThree(10404, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        return 0;
    }
    
    /**
     * The reply is merged as a synced removal; only when it removed someone is it published as r
     * and the member, stats and log events dispatched.
     */
    public static int onReportResult(final DataRequest request, final int status, final JsonObject response) {
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0 && response != null && Team.currentTeam.mergeRemovalEntry(response, true, false)) {
                final UserProfile2 entry = new UserProfile2();
                entry.load(response);
                CloudSync.publish(getCurrentTeamKey(), "r", entry.toJsonString());
                EntityCommands.dispatchThree(10418, null, null, null);
                EntityCommands.dispatchThree(10417, null, null, null);
                EntityCommands.dispatchThree(10419, null, null, null);
            }
        }
        EntityCommands.dispatchThree(10407, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.prefix));
        return 0;
    }
    
    /**
     * The leave time comes from the reply's removal record, which is also published so other
     * clients drop the player; without a reply it is 0.
     */
    public static int onLeaveTeam(final DataRequest request, final int status, final JsonObject response) {
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                int leaveTime;
                if (response != null) {
                    final UserProfile2 entry = new UserProfile2();
                    entry.load(response);
                    CloudSync.publish(getCurrentTeamKey(), "r", entry.toJsonString());
                    leaveTime = entry.rating;
                }
                else {
                    leaveTime = 0;
                }
                switchTeam(null, leaveTime);
                Analytics.logTeamEvent("leave", request.key, "", "");
            }
        }
        EntityCommands.dispatchThree(10405, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        return 0;
    }
    
    /**
     * Second stage for kind 11; it only logs and dispatches 10433.
     */
    public static int onHelpCollect(final DataRequest request) {
        Analytics.logTeamEvent("helpCollect", request.key, "", request.message);
        EntityCommands.dispatchThree(10433, Event.fromInt(request.errorCode), Event.fromInt(request.status), Event.fromInt(request.offset));
        return 0;
    }
    
    public static int onHelpRecorded(final DataRequest request) {
        EntityCommands.dispatchThree(10426, Event.fromInt(request.errorCode), Event.fromInt(request.status), Event.fromInt(request.offset));
        return 0;
    }
    
    /**
     * Second stage for kind 9: stores the server chatId on the local help entry once, then
     * publishes the entry as c.
     */
    public static int onHelpRequest(final DataRequest request) {
        int status = request.status;
        if (status == 0 && request.response != null) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile entry = Team.currentTeam.findEntryById(request.entryId);
                if (entry != null) {
                    if (entry.chatId.length() == 0) {
                        entry.chatId = request.response.getString("ci", "");
                        AccountState.markDirty(true, false);
                    }
                    Analytics.logTeamEvent("helpRequest", request.key, "", entry.chatId);
                    CloudSync.publish(getCurrentTeamKey(), "c", entry.toJsonString());
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10424, Event.fromInt(request.errorCode), Event.fromInt(status), null);
        return 0;
    }
    
    /**
     * Second stage for kind 14: applies the reply as a sync only for the team the request was made
     * for.
     */
    public static int onUpdateTeamData(final DataRequest request) {
        if (request.status == 0 && request.response != null) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                Team.currentTeam.applyTeamData(request.response, true);
            }
        }
        EntityCommands.dispatchThree(10427, Event.fromInt(request.errorCode), Event.fromInt(request.status), Event.ofString(request.prefix));
        return 0;
    }
    
    /**
     * Second stage for kind 10. The local member's m_hearts counts helps given today: on the same
     * day as the last help it grows by one, otherwise it restarts at 1, and the help time moves to
     * the request's start.
     */
    public static int onHelpSent(final DataRequest request) {
        int status = request.status;
        boolean membersChanged;
        if (status == 0 && request.response != null) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final PlayerProfile member = getCurrentMember();
                if (member != null) {
                    if (Browser.isSameDay(request.startIndex, member.getHelpTime(), true)) {
                        member.m_hearts++;
                    }
                    else {
                        member.m_hearts = 1;
                    }
                    member.setHelpTime(request.startIndex);
                    membersChanged = true;
                }
                else {
                    membersChanged = false;
                }
                // The reply is also merged as a chat entry and published as c.
                Team.currentTeam.mergeChatEntry(request.response, true, false);
                Analytics.logTeamEvent("helpSent", request.key, request.prefix, request.message);
                final UserProfile entry = new UserProfile();
                entry.readFrom(request.response);
                CloudSync.publish(getCurrentTeamKey(), "c", entry.toJsonString());
            }
            else {
                status = 1;
                membersChanged = false;
            }
        }
        else {
            membersChanged = false;
        }
        EntityCommands.dispatchThree(10425, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.prefix));
        if (membersChanged) {
            EntityCommands.dispatchThree(10418, null, null, null);
        }
        return 0;
    }
    
    /**
     * Second stage for kind 8: stores the server chatId on the local chat entry once and publishes
     * it as c.
     */
    public static int onChatMessage(final DataRequest request) {
        int status = request.status;
        if (status == 0 && request.response != null) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile entry = Team.currentTeam.findEntryById(request.entryId);
                if (entry != null) {
                    if (entry.chatId.length() == 0) {
                        entry.chatId = request.response.getString("ci", "");
                        AccountState.markDirty(true, false);
                    }
                    Analytics.logTeamEvent("chat", request.key, "", "");
                    CloudSync.publish(getCurrentTeamKey(), "c", entry.toJsonString());
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10423, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.suffix));
        return 0;
    }
    
    /**
     * Marks the entry at request.offset as reported, then sends rpch with the chat id and user.
     */
    public static int onRestoreJoinOffer(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                Team.currentTeam.reportEntry(request.offset);
                request.pendingRequest = AccountState.sendRequest("rpch", "&te=" + request.label + "&ci=" + request.message + "&cus=" + request.prefix, "", request, true, true);
                request.ready = true;
                request.awaitingReply = true;
                status = 0;
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10421, Event.fromInt(request.errorCode), Event.fromInt(status), Event.fromInt(request.offset));
        return 0;
    }
    
    /**
     * Creates a new help request for the local player. A previous one with helpers is expired, and
     * its helper count is carried over by adding ids 1 to k to the new entry.
     */
    public static int onSearchHelp(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile previous = Team.currentTeam.findEntryByKind(1, AccountState.getUserId(), 0);
                int helperCount;
                if (previous != null && previous.hasHelpers()) {
                    final ReusableView helpers = previous.helpedIds;
                    if (helpers != null) {
                        helperCount = helpers.size();
                    }
                    else {
                        helperCount = 0;
                    }
                    previous.expired = true;
                }
                else {
                    helperCount = 0;
                }
                final UserProfile entry = new UserProfile();
                entry.create(1, "", "");
                if (helperCount != 0) {
                    for (int i = 1; i <= helperCount; ++i) {
                        entry.addHelper(String.valueOf(i));
                    }
                }
                // Only after addEntry accepts the entry is its timestamp saved as item level 49
                // and rehe sent; a rejected entry yields status 1.
                if (Team.currentTeam.addEntry(entry, true)) {
                    request.entryId = entry.localId;
                    AccountState.setItemLevel(49, entry.timestamp, true, false);
                    AccountState.markDirty(true, false);
                    Team.currentTeam.afterEntryAdded();
                    String params = "&te=" + request.label + "&ti=" + String.valueOf(entry.timestamp);
                    if (previous != null) {
                        params = params + "&pci=" + previous.chatId;
                    }
                    if (helperCount != 0) {
                        params = params + "&ph=" + String.valueOf(helperCount);
                    }
                    params = params + "&usna=" + Browser.urlEncode(getPlayerName());
                    if (AccountState.getUserPointCount(false) == 0) {
                        AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
                    }
                    params = params + "&uspc=" + String.valueOf(AccountState.getUserPointCount(false));
                    if (ServiceHolder.instance.isAvailable()) {
                        params = params + "&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode();
                    }
                    request.pendingRequest = AccountState.sendRequest("rehe", params + "&fbid=" + AccountState.getProfileName(), "", request, true, true);
                    request.ready = true;
                    request.awaitingReply = true;
                    status = 0;
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10411, Event.fromInt(request.errorCode), Event.fromInt(status), null);
        return 0;
    }
    
    /**
     * Applies a team reply to the known copy or stores it as a new team in joinedTeams.
     */
    public static int onTeamUpdate(final DataRequest request, final int status, final JsonObject response) {
        if (status == 0 && response != null) {
            final Team team = findTeam(request.label, false, false);
            if (team != null) {
                team.applyTeamData(response, true);
            }
            else {
                final Team created = new Team();
                created.bindSelf();
                created.applyTeamData(response, true);
                Team.joinedTeams.add(created);
            }
        }
        EntityCommands.dispatchThree(10408, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        return 0;
    }
    
    /**
     * Handles a refresh reply. Replies for another team are ignored, except that with no current
     * team a reply with an empty key still counts.
     */
    public static int onOfferAction(final DataRequest request, final int status, final JsonObject response) {
        final Team team = Team.currentTeam;
        String offlineType = "";
        int leaveTime;
        if ((team != null && team.teamId.compareTo(request.key) == 0) || (Team.currentTeam == null && request.key.compareTo("") == 0)) {
            // tickStage is nonzero only after setTickRate. A failure sets the countdown to stage
            // times 3 and moves up a stage (3, then 6, then 9); a success while counting resets to
            // 1 second at stage 1, and otherwise the retry state ends.
            final int stage = Team.tickStage;
            if (stage != 0) {
                if (status != 0) {
                    Team.tickRate = stage * 3.0f;
                    Team.tickStage = stage + 1;
                }
                else if (Team.tickRate > 0.0f) {
                    Team.tickRate = 1.0f;
                    Team.tickStage = 1;
                }
                else {
                    Team.tickStage = 0;
                }
            }
            if (status == 0 && response != null) {
                // An offt key means the player is no longer in the team in the usual way; its
                // value chooses the action below and left gives the leave time. Without it, the
                // reply is applied as a sync.
                if (response.containsKey("offt")) {
                    offlineType = response.getString("offt", "");
                    leaveTime = response.getInt("left", 0);
                }
                else {
                    final Team current = Team.currentTeam;
                    if (current != null) {
                        current.applyTeamData(response, true);
                    }
                    leaveTime = 0;
                }
            }
            else {
                leaveTime = 0;
            }
        }
        else {
            leaveTime = 0;
        }
        EntityCommands.dispatchThree(10409, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.label));
        // The switch runs after 10409 is dispatched. K, L and B all leave the team; K also sets
        // flag 52 and dispatches 10420, B also calls AccountState.onBlocked, and C enters the team
        // in the reply and marks it actionable.
        if (offlineType.length() != 0) {
            if (offlineType.compareTo("K") == 0) {
                switchTeam(null, leaveTime);
                GameSave.setFlagBit(52, true);
                AccountState.markDirty(true, false);
                EntityCommands.dispatchThree(10420, null, null, null);
            }
            else if (offlineType.compareTo("L") == 0) {
                switchTeam(null, leaveTime);
            }
            else if (offlineType.compareTo("B") == 0) {
                switchTeam(null, leaveTime);
                AccountState.onBlocked();
            }
            else if (offlineType.compareTo("C") == 0) {
                final Team created = new Team();
                created.bindSelf();
                created.applyTeamData(response, true);
                removeTeam(created.teamId);
                Team.joinedTeams.add(created);
                switchTeam(created, leaveTime);
                Team.hasActionable = true;
                EntityCommands.sendBool(10431, true);
            }
        }
        return 0;
    }
    
    /**
     * Rebuilds teamList from the reply; a team matching the current one is left out, and an empty
     * result becomes status 2.
     */
    public static int onTeamsListLoaded(final DataRequest request, int status, final JsonObject response) {
        Browser.noOp();
        if (status == 0 && response != null) {
            Team.teamList.clear();
            final JsonArray2 array = response.getArray("te");
            if (array != null) {
                for (int size = array.size(), i = 0; i < size; ++i) {
                    final JsonObject item = array.getNumber(i);
                    // teamList was just cleared, so the search skips it but may reuse a copy from
                    // joinedTeams or searchResults.
                    Team team = findTeam(item.getString("te", ""), true, false);
                    if (team == null) {
                        team = new Team();
                        team.bindSelf();
                    }
                    team.applyTeamData(item, true);
                    final Team current = Team.currentTeam;
                    if (current == null || team.teamId.compareTo(current.teamId) != 0) {
                        removeTeam(team.teamId);
                        Team.teamList.add(team);
                        Team.joinedTeams.add(team);
                    }
                }
            }
            if (Team.teamList.size() == 0) {
                status = 2;
            }
        }
        EntityCommands.dispatchThree(10402, Event.fromInt(request.errorCode), Event.fromInt(status), Event.fromInt(Team.teamList.size()));
        return 0;
    }
    
    /**
     * Needs the entry at request.offset; marks it handled and sends rstjo with the user and
     * endIndex as ac.
     */
    public static int onResendHelp(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0 && Team.currentTeam.findEntryById(request.offset) != null) {
                Team.currentTeam.markJoinOfferHandled(request.offset);
                request.pendingRequest = AccountState.sendRequest("rstjo", "&te=" + request.label + "&ci=" + request.message + "&rus=" + request.prefix + "&ac=" + String.valueOf(request.endIndex), "", request, true, true);
                request.ready = true;
                request.awaitingReply = true;
                status = 0;
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10422, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.prefix));
        return 0;
    }
    
    /**
     * Rebuilds searchResults from the reply, reusing known copies but not previous search results;
     * zero hits become status 2.
     */
    public static int onSearchTeams(final DataRequest request, int status, final JsonObject response) {
        Analytics.logTeamEvent("search", "", "", "");
        int count;
        if (status == 0 && response != null) {
            Team.searchResults.clear();
            final JsonArray2 array = response.getArray("te");
            if (array != null) {
                for (int size = array.size(), i = 0; i < size; ++i) {
                    final JsonObject item = array.getNumber(i);
                    Team team = findTeam(item.getString("te", ""), false, true);
                    if (team == null) {
                        team = new Team();
                        team.bindSelf();
                    }
                    team.applyTeamData(item, true);
                    Team.searchResults.add(team);
                }
            }
            count = Team.searchResults.size();
            if (count == 0) {
                status = 2;
            }
        }
        else {
            count = 0;
        }
        EntityCommands.dispatchThree(10414, Event.fromInt(request.errorCode), Event.fromInt(status), Event.fromInt(count));
        return 0;
    }
    
    /**
     * Adds the local player as helper to the entry at request.offset; if addHelper returns false,
     * no call is sent and status becomes 1.
     */
    public static int onSendHelp(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile entry = Team.currentTeam.findEntryById(request.offset);
                if (entry != null && entry.addHelper(AccountState.getUserId())) {
                    request.entryId = entry.localId;
                    Team.currentTeam.afterEntryAdded();
                    String params = "&te=" + request.label + "&tus=" + request.prefix + "&tci=" + request.message + "&ti=" + String.valueOf(request.startIndex);
                    params = params + "&usna=" + Browser.urlEncode(getPlayerName());
                    if (AccountState.getUserPointCount(false) == 0) {
                        AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
                    }
                    params = params + "&uspc=" + String.valueOf(AccountState.getUserPointCount(false));
                    if (ServiceHolder.instance.isAvailable()) {
                        params = params + "&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode();
                    }
                    params = params + "&fbid=" + AccountState.getProfileName();
                    // Totals sent with includeSelf true count one more help than the members hold,
                    // covering this help.
                    request.pendingRequest = AccountState.sendRequest("sehe", params + findMemberTag(request.label, "", true), "", request, true, true);
                    request.ready = true;
                    request.awaitingReply = true;
                    // The entry is expired and held back for 1000 counts until the outbox sees it
                    // settle.
                    entry.expired = true;
                    entry.pendingUntil = Browser.getCount() + 1000;
                    Team.currentTeam.outbox.add(entry);
                    AccountState.markDirty(true, false);
                    EntityCommands.dispatchThree(10419, null, null, null);
                    status = 0;
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10412, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.prefix));
        return 0;
    }
    
    /**
     * Logs a chat line locally first. With chb enabled no call is sent, and 10423 is dispatched at
     * once as if the send had finished.
     */
    public static int onSendMessage(final DataRequest request) {
        int status = request.status;
        if (status == 0) {
            final Team team = Team.currentTeam;
            if (team != null && team.teamId.compareTo(request.key) == 0) {
                final UserProfile entry = new UserProfile();
                entry.create(0, "", request.suffix);
                if (Team.currentTeam.addEntry(entry, true)) {
                    request.entryId = entry.localId;
                    Team.currentTeam.afterEntryAdded();
                    if (!AccountState.isChbEnabled()) {
                        String params = "&te=" + request.label + "&ti=" + String.valueOf(entry.timestamp);
                        params = params + "&usna=" + Browser.urlEncode(getPlayerName());
                        if (AccountState.getUserPointCount(false) == 0) {
                            AccountState.setUserPoints((int)RandomUtil.randomUpTo(25.0f) + 1, false);
                        }
                        params = params + "&uspc=" + String.valueOf(AccountState.getUserPointCount(false));
                        if (ServiceHolder.instance.isAvailable()) {
                            params = params + "&crt=" + String.valueOf(ServiceHolder.instance.getRegionType()) + "&crs=" + ServiceHolder.instance.getRegionCode();
                        }
                        request.pendingRequest = AccountState.sendRequest("seme", params + "&fbid=" + AccountState.getProfileName(), Browser.urlEncode(request.suffix), request, true, true);
                        request.ready = true;
                        request.awaitingReply = true;
                    }
                    status = 0;
                }
                else {
                    status = 1;
                }
            }
            else {
                status = 1;
            }
        }
        EntityCommands.dispatchThree(10410, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.suffix));
        if (AccountState.isChbEnabled() && status == 0) {
            EntityCommands.dispatchThree(10423, Event.fromInt(request.errorCode), Event.fromInt(status), Event.ofString(request.suffix));
        }
        return 0;
    }
    
    /**
     * Dropping the current team goes through switchTeam first; then the first match is removed
     * from joinedTeams and from teamList, but searchResults keeps its copy.
     */
    public static int removeTeam(final String teamId) {
        final Team team = Team.currentTeam;
        if (team != null && team.teamId.compareTo(teamId) == 0) {
            switchTeam(null, 0);
        }
        for (int size = Team.joinedTeams.size(), i = 0; i < size; ++i) {
            if (Team.joinedTeams.get(i).teamId.compareTo(teamId) == 0) {
                Team.joinedTeams.removeAt(i);
                break;
            }
        }
        for (int size = Team.teamList.size(), i = 0; i < size; ++i) {
            if (Team.teamList.get(i).teamId.compareTo(teamId) == 0) {
                Team.teamList.removeAt(i);
                break;
            }
        }
        return 0;
    }
    
    public static int resetTimers() {
        Team.tickRate = 0.0f;
        Team.tickStage = 0;
        return 0;
    }
    
    /**
     * Starts the retry countdown at stage 1 unless one is running; fast means 0.01 seconds,
     * otherwise 0.1.
     */
    public static int setTickRate(final boolean fast) {
        if (Team.tickStage == 0) {
            Team.tickStage = 1;
        }
        if (fast) {
            Team.tickRate = 0.01f;
        }
        else {
            Team.tickRate = 0.1f;
        }
        return 0;
    }
    
    /**
     * Opens the chat link for the current team. An open link for another team is closed first, and
     * nothing opens without a team id.
     */
    public static int startChat() {
        if (Team.chatOpen && getCurrentTeamId().compareTo(Team.chatTeamName) != 0) {
            stopChat();
        }
        Team.nextRefreshTime = 0;
        if (!Team.chatOpen && getCurrentTeamId().length() != 0) {
            final String url = ServerRequests.buildUrl("geabto", "&us=" + AccountState.getUserId() + "&te=" + getCurrentTeamId(), "", AccountState.getFullId(), false);
            Team.chatOpen = true;
            CloudSync.connect("examplestudio", "", "", url, "");
            Team.chatTeamName = getCurrentTeamId();
            Team.chatChannel = CloudSync.openChannel(getCurrentTeamKey());
            Team.onlineCount = 0;
            EntityCommands.dispatchThree(10428, null, null, null);
            // Without flag 58 the client joins the channel itself and remembers to leave it in
            // stopChat.
            if (!isPresenceEnabled()) {
                Team.chatChannel.join("");
                Team.chatNeedsSend = true;
            }
            Team.chatChannel.setInterval(1000);
        }
        return 0;
    }
    
    public static boolean isPresenceEnabled() {
        return GameSave.isFlagBitSet(58);
    }
    
    /**
     * Closes the channel and the connection if open; onlineCount is reset and 10428 dispatched
     * only when it was nonzero.
     */
    public static int stopChat() {
        if (Team.chatOpen) {
            final EventTracker2 channel = Team.chatChannel;
            if (channel != null) {
                if (Team.chatNeedsSend) {
                    channel.leave("");
                    Team.chatNeedsSend = false;
                }
                Team.chatChannel.close();
                Team.chatChannel = null;
            }
            Team.chatOpen = false;
            CloudSync.disconnect();
            Team.chatTeamName = "";
            if (Team.onlineCount != 0) {
                Team.onlineCount = 0;
                EntityCommands.dispatchThree(10428, null, null, null);
            }
        }
        return 0;
    }
    
    /**
     * Refreshes come every 30 seconds for a leader or while join attempts are pending, otherwise
     * every 120.
     */
    public static int getUpdateInterval() {
        final Team team = Team.currentTeam;
        if (team != null && team.isLeader()) {
            return 30;
        }
        if (Team.joinRequests.size() != 0) {
            return 30;
        }
        return 120;
    }
    
    /**
     * Advances every request; finished ones move to expiredRequests and leave the per-kind count.
     * They are handled only after the scan, newest first, so handler side effects cannot shift the
     * list being scanned.
     */
    public static int updateRequests(final float elapsed) {
        for (int i = Team.requests.size() - 1; i >= 0; --i) {
            final DataRequest request = Team.requests.get(i);
            if (request.update(elapsed)) {
                Team.expiredRequests.add(request);
                Team.requestCounts[request.retryCount]--;
                Team.requests.removeAt(i);
            }
        }
        for (int i = Team.expiredRequests.size() - 1; i >= 0; --i) {
            processRequest(Team.expiredRequests.get(i));
            Team.expiredRequests.removeAt(i);
        }
        for (int i = Team.deferredRequests.size() - 1; i >= 0; --i) {
            processResponse(Team.deferredRequests.get(i));
            Team.deferredRequests.removeAt(i);
        }
        return 0;
    }
    
    /**
     * Scans the log from newest to oldest for an entry needing action: a chat line, an open join
     * offer for the leader, or a help request that is the player's own and fulfilled or that the
     * player can help. Dismissed, expired and held entries are skipped.
     */
    public static int updateActionableState(final boolean dismiss) {
        boolean actionable;
        if (Team.currentTeam != null) {
            final String userId = AccountState.getUserId();
            final boolean leader = Team.currentTeam.isLeader();
            final EntryListBase log = Team.currentTeam.activityLog;
            actionable = false;
            boolean changed = false;
            for (int i = log.size() - 1; i >= 0; --i) {
                final UserProfile entry = log.get(i);
                if (!entry.dismissed && !entry.expired && entry.pendingUntil == 0) {
                    final int kind = entry.kind;
                    boolean needsAction;
                    if (kind == 0) {
                        needsAction = true;
                    }
                    else if (kind == 7) {
                        needsAction = leader && !entry.completed;
                    }
                    else if (kind == 1) {
                        needsAction = entry.isMine() ? entry.isFulfilled() : entry.canBeHelpedBy(userId);
                    }
                    else {
                        needsAction = false;
                    }
                    if (needsAction) {
                        // With dismiss true, all such entries are marked dismissed instead of
                        // stopping at the first, and the result stays false.
                        if (!dismiss) {
                            actionable = true;
                            break;
                        }
                        entry.dismissed = true;
                        changed = true;
                    }
                }
            }
            if (changed) {
                AccountState.markDirty(false, false);
            }
        }
        else {
            actionable = false;
        }
        Team.hasActionable = actionable;
        if (Team.stateLoaded) {
            EntityCommands.sendBool(10431, actionable);
        }
        return 0;
    }
    
    /**
     * Counts online members when flag 58 is set, at most once per 3000 counts. A member is online
     * if seen within 150 of now, is the local player, or wrote a log entry since then.
     */
    public static int refreshOnlineCount() {
        if (isPresenceEnabled()) {
            int count;
            if (Team.currentTeam != null) {
                if (Browser.getCount() < Team.nextRefreshTime) {
                    return 0;
                }
                final int cutoff = AccountState.getElapsedTime() - 150;
                final PlayerProfile self = Team.currentTeam.getCurrentPlayerMember();
                final int size = Team.currentTeam.members.size();
                for (int i = 0; i < size; ++i) {
                    final PlayerProfile member = Team.currentTeam.members.get(i);
                    member.m_active = member.m_lifetimeCount >= cutoff || member == self;
                }
                for (int i = Team.currentTeam.activityLog.size() - 1; i >= 0; --i) {
                    final UserProfile entry = Team.currentTeam.activityLog.get(i);
                    // The log is sorted by time, so the backward scan stops at the first entry
                    // older than the cutoff.
                    if (entry.timestamp < cutoff) {
                        break;
                    }
                    final PlayerProfile member = Team.currentTeam.findMember(entry.userId);
                    if (member != null) {
                        member.m_active = true;
                    }
                }
                count = 0;
                for (int i = 0; i < size; ++i) {
                    if (Team.currentTeam.members.get(i).m_active) {
                        ++count;
                    }
                }
                Team.nextRefreshTime = Browser.getCount() + 3000;
            }
            else {
                count = 0;
            }
            if (Team.onlineCount != count) {
                Team.onlineCount = count;
                EntityCommands.dispatchThree(10428, null, null, null);
            }
        }
        return 0;
    }
    
    /**
     * Drops join attempts 28800 or more old; one made exactly 28800 ago is removed.
     */
    public static int pruneJoinRequests() {
        for (int i = Team.joinRequests.size() - 1; i >= 0; --i) {
            final PersistedPair pair = Team.joinRequests.get(i);
            if (AccountState.getElapsedTime() - pair.time >= 28800) {
                Team.joinRequests.removeAt(i);
            }
        }
        return 0;
    }
    
    /**
     * Searches the current team, joinedTeams, then teamList and searchResults unless skipped; the
     * first match wins.
     */
    public static Team findTeam(final String teamId, final boolean skipList, final boolean skipSearch) {
        final Team current = Team.currentTeam;
        if (current != null && current.teamId.compareTo(teamId) == 0) {
            return Team.currentTeam;
        }
        for (int size = Team.joinedTeams.size(), i = 0; i < size; ++i) {
            final Team team = Team.joinedTeams.get(i);
            if (team.teamId.compareTo(teamId) == 0) {
                return team;
            }
        }
        if (!skipList) {
            for (int size = Team.teamList.size(), i = 0; i < size; ++i) {
                final Team team = Team.teamList.get(i);
                if (team.teamId.compareTo(teamId) == 0) {
                    return team;
                }
            }
        }
        if (!skipSearch) {
            for (int size = Team.searchResults.size(), i = 0; i < size; ++i) {
                final Team team = Team.searchResults.get(i);
                if (team.teamId.compareTo(teamId) == 0) {
                    return team;
                }
            }
        }
        return null;
    }
    
    /**
     * Paused while create, join, leave or refresh work is in flight or the game has not started. A
     * refresh fires when sessionTime reaches the interval or the countdown hits zero; at 0.016 per
     * tick a 0.1 countdown fires on the seventh.
     */
    public static int updateRefreshTimer(final float elapsed) {
        if (!hasPendingTeamOps() && !hasPendingRefresh() && GameSave.isGameStarted()) {
            final float total = Team.sessionTime += elapsed;
            final float interval = getRefreshInterval();
            boolean due = total >= interval;
            final float retry = Team.tickRate;
            if (retry > 0.0f && (Team.tickRate = retry - elapsed) <= 0.0f) {
                Team.tickRate = 0.0f;
                due = true;
            }
            if (due) {
                Team.sessionTime = 0.0f;
                Team.tickRate = 0.0f;
                // No refresh is queued without a user id, but the timers are still reset.
                if (AccountState.getUserId().length() != 0) {
                    enqueueRequest(7, "", "", "", null, 0, "", 0);
                }
            }
        }
        return 0;
    }
    
    /**
     * Builds the totals query for a team, leaving out excludedUserId, with the same latest-day
     * help sum as recomputeTeamStats; includeSelf adds one help. An unknown team gives an empty
     * string.
     */
    public static String findMemberTag(final String teamId, final String excludedUserId, final boolean includeSelf) {
        int helpCount = 0;
        final Team team = findTeam(teamId, false, false);
        String tag = "";
        if (team != null) {
            final int size = team.members.size();
            int bricks = 0;
            int levels = 0;
            int helpTime;
            int memberCount;
            if (size != 0) {
                int total = 0;
                helpTime = 0;
                memberCount = 0;
                for (int i = 0; i < size; ++i) {
                    final PlayerProfile member = team.members.get(i);
                    if (member.m_userId.compareTo(excludedUserId) != 0) {
                        bricks += member.getBrickScore();
                        levels += member.getLevelScore();
                        ++memberCount;
                        if (member.getHelpCount() != 0) {
                            if (Browser.isSameDay(helpTime, member.getHelpTime(), true)) {
                                total += member.getHelpCount();
                                if (member.getHelpTime() > helpTime) {
                                    helpTime = member.getHelpTime();
                                }
                            }
                            else if (member.getHelpTime() > helpTime) {
                                total = member.getHelpCount();
                                helpTime = member.getHelpTime();
                            }
                        }
                    }
                }
                helpCount = total;
            }
            else {
                helpTime = 0;
                memberCount = 0;
            }
            final int helps = includeSelf ? helpCount + 1 : helpCount;
            tag = "&tbr=" + String.valueOf(bricks) + "&tlv=" + String.valueOf(levels) + "&the=" + String.valueOf(helps) + "&tht=" + String.valueOf(helpTime) + "&mc=" + String.valueOf(memberCount);
        }
        return tag;
    }
    
    public static int getRefreshInterval() {
        return getUpdateInterval();
    }
    
    public static boolean hasRequestsOfKind(final int n) {
        return Team.requestCounts[n] > 0;
    }
    
    public static boolean hasPendingJoinFor(final String s) {
        for (int d = Team.joinRequests.size(), i = 0; i < d; ++i) {
            if (Team.joinRequests.get(i).tag.compareTo(s) == 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Every collection starts empty and every id string empty, so the other methods can compare
     * them without null checks.
     */
    Team() {
        (this.stats = new LevelStats()).self();
        this.teamId = "";
        (this.profile = new TeamSettings()).reset();
        this.leaderId = "";
        this.totalStars = 0;
        this.weeklyStars = 0;
        this.currentStars = 0;
        (this.members = new RankedPlayerList()).init();
        (this.activityLog = new EntryListBase()).reset();
        (this.removedEntries = new UserProfile2List()).self();
        (this.joinOffers = new PlayerSaveList()).self();
        this.dirty = false;
        (this.memberIndex = new MemberMap()).reset();
        (this.blockedUsers = new StringOrderB()).reset();
        (this.pendingRenames = new SortableList2()).self();
        this.renamePending = false;
        (this.renameIndex = new MemberMap()).reset();
        (this.outbox = new EntryListBase()).reset();
        (this.inviteQueue = new EntryListBase()).reset();
        this.synced = false;
    }
    
    /**
     * Restores the static session. Saves of version 2 or more load tuning values, join attempts
     * and the current team, which is applied without sync so no events fire.
     */
    public static int loadState(final JsonObject jsonObject) {
        int int1;
        if (jsonObject != null) {
            int1 = jsonObject.getInt("v", 0);
            if (int1 >= 2) {
                Team.musicTrack = jsonObject.getString("mus", "");
                Team.rankLevel = jsonObject.getInt("rh", Team.rankLevel);
                Team.heartCount = jsonObject.getInt("hc", Team.heartCount);
                final JsonArray2 array = jsonObject.getArray("jr");
                if (array != null) {
                    for (int size = array.size(), i = 0; i < size; ++i) {
                        final PersistedPairStack list = Team.joinRequests;
                        final PersistedPair e = new PersistedPair();
                        e.load(array.getNumber(i));
                        list.add(e);
                    }
                }
                pruneJoinRequests();
                final JsonObject object = jsonObject.getObject("mt");
                if (object != null) {
                    final Team currentTeam = new Team();
                    currentTeam.bindSelf();
                    currentTeam.applyTeamData(object, false);
                    Team.currentTeam = currentTeam;
                    final PlayerProfile currentMember = getCurrentMember();
                    if (currentMember != null) {
                        final int noopZero = GameSave.getNoopZero();
                        final int scoreTotal = GameSave.getScoreTotal();
                        // Any difference between the saved member and the live account queues a
                        // refresh soon through setTickRate.
                        if (currentMember.m_brand < noopZero || currentMember.m_level < scoreTotal || currentMember.m_name.compareTo(AccountState.getUserName(false)) != 0 || currentMember.m_points != AccountState.getUserPointCount(false) || currentMember.m_facebookId.compareTo(AccountState.getProfileName()) != 0 || hasProfileChanged() || currentMember.m_chatBlocked != AccountState.isChbEnabled()) {
                            setTickRate(false);
                        }
                    }
                    if (!isTeamFeatureEnabled()) {
                        startChat();
                    }
                }
            }
        }
        else {
            int1 = 0;
        }
        // A missing or pre-4 save resets the rank threshold to 5 and the heart count to 1.
        if (int1 < 4) {
            Team.rankLevel = 5;
            Team.heartCount = 1;
        }
        updateActionableState(false);
        Team.stateLoaded = true;
        return 0;
    }
    
    /**
     * Writes version 4 with pruned join attempts and the full current team.
     */
    public static JsonObject saveState() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.reset();
        jsonObject.putInt("v", 4);
        jsonObject.putString("mus", Team.musicTrack);
        jsonObject.putInt("rh", Team.rankLevel);
        jsonObject.putInt("hc", Team.heartCount);
        pruneJoinRequests();
        final JsonArray2 array = new JsonArray2();
        array.reset();
        for (int size = Team.joinRequests.size(), i = 0; i < size; ++i) {
            array.addValue(Team.joinRequests.get(i).toJson());
        }
        jsonObject.put("jr", array);
        final Team team = Team.currentTeam;
        if (team != null) {
            jsonObject.put("mt", team.toSaveData(false));
        }
        return jsonObject;
    }
    
    public static int stopSession() {
        CloudSync.pause();
        return 0;
    }
    
    /**
     * Writes only the current team's header fields; with no team the result is null.
     */
    public static JsonObject saveCurrentTeam() {
        JsonObject jsonObject = null;
        if (Team.currentTeam != null) {
            jsonObject = new JsonObject();
            jsonObject.reset();
            jsonObject.put("mt", Team.currentTeam.toSaveData(true));
        }
        return jsonObject;
    }
    
    /**
     * Applies saved header fields as a sync, creating the current team if none exists.
     */
    public static int restoreCurrentTeam(final JsonObject jsonObject) {
        if (jsonObject != null) {
            final JsonObject object = jsonObject.getObject("mt");
            if (Team.currentTeam != null) {
                Team.currentTeam.applyTeamData(object, true);
            }
            else {
                final Team currentTeam = new Team();
                currentTeam.bindSelf();
                currentTeam.applyTeamData(object, true);
                Team.currentTeam = currentTeam;
            }
        }
        return 0;
    }
    
    public static PlayerProfile getCurrentMember() {
        if (Team.currentTeam != null) {
            return Team.currentTeam.getCurrentPlayerMember();
        }
        return null;
    }
    
    /**
     * Channel key for the current team: t plus its id, or empty without a team.
     */
    public static String getCurrentTeamKey() {
        String string = "";
        if (Team.currentTeam != null) {
            string = "t" + Team.currentTeam.teamId;
        }
        return string;
    }
    
    public static String getCurrentTeamId() {
        String teamId = "";
        if (Team.currentTeam != null) {
            teamId = Team.currentTeam.teamId;
        }
        return teamId;
    }
    
    public static String getCurrentTeamName() {
        String s = "";
        if (Team.currentTeam != null) {
            s = Team.currentTeam.profile.name;
        }
        return s;
    }
    
    /**
     * Falls back from the account name to the session first name, then to a name generated from
     * the user id.
     */
    public static String getPlayerName() {
        String s = AccountState.getUserName(false);
        if (s.length() == 0) {
            s = FacebookSession.getFirstName();
            if (s.length() == 0) {
                s = NameGenerator.nameForString(AccountState.getUserId());
            }
        }
        return s;
    }
    
    /**
     * True when n falls on the same day as the current elapsed time; 0 never counts.
     */
    public static boolean isTimeReached(final int n) {
        return n != 0 && Browser.isSameDay(n, AccountState.getElapsedTime(), true);
    }
    
    /**
     * Connects the sync layer and registers startupTeam for the events handle processes.
     */
    public static int initialize() {
        CloudSync.initialize();
        Team.startupTeam = new Team();
        Team.startupTeam.bindSelf();
        (Team.eventRegistry = TextListener.create(Team.startupTeam)).listen(10171);
        Team.eventRegistry.listen(10169);
        Team.eventRegistry.listen(10170);
        Team.eventRegistry.listen(10154);
        Team.eventRegistry.listen(10150);
        Team.eventRegistry.listen(10400);
        Team.eventRegistry.listen(10401);
        Team.eventRegistry.listen(10032);
        Team.eventRegistry.listen(510);
        Team.eventRegistry.listen(511);
        Team.eventRegistry.listen(513);
        return 0;
    }
    
    public static int startSession() {
        CloudSync.resume();
        return 0;
    }
    
    /**
     * Finishes requests before the refresh timer, so requests that just ended are not counted as
     * pending.
     */
    public static int tick(final float n) {
        updateRequests(n);
        updateRefreshTimer(n);
        if (Team.currentTeam != null) {
            Team.currentTeam.processPendingEvents(n);
            refreshOnlineCount();
        }
        return 0;
    }
    
    public static boolean hasPendingCreate() {
        return hasRequestsOfKind(1);
    }
    
    public static boolean hasPendingJoin() {
        return hasRequestsOfKind(2);
    }
    
    public static boolean hasPendingLeave() {
        return hasRequestsOfKind(3);
    }
    
    public static boolean hasPendingRefresh() {
        return hasRequestsOfKind(7);
    }
    
    public static boolean hasPendingTeamOps() {
        return hasPendingCreate() || hasPendingJoin() || hasPendingLeave();
    }
    
    /**
     * Compares the stored crt and crs with the service's region values; false without a team or
     * member.
     */
    public static boolean hasProfileChanged() {
        if (Team.currentTeam == null) {
            return false;
        }
        final PlayerProfile currentMember = getCurrentMember();
        return currentMember != null && (currentMember.m_creditCount != ServiceHolder.instance.getRegionType() || currentMember.m_sessionToken.compareTo(ServiceHolder.instance.getRegionCode()) != 0);
    }
    
    public static boolean isTeamFeatureEnabled() {
        return GameSave.isFlagBitSet(57);
    }
    
    /**
     * Reacts to registered events using static state only; events 510 and others not listed do
     * nothing.
     */
    @Override
    public final int handle(final int n, final Event event, final Event event2, final Event event3) {
        // A different account string drops the team and forces the next refresh check.
        if (n == 10150) {
            if (event.getString().compareTo(Team.musicTrack) != 0) {
                switchTeam(null, 0);
                Team.sessionTime = getUpdateInterval();
            }
        }
        else if (n == 10400) {
            if (event.getString().compareTo(getCurrentTeamId()) != 0) {
                Team.sessionTime = getUpdateInterval();
            }
        }
        else if (n == 10171 || n == 10169 || n == 10170) {
            if (Team.currentTeam != null) {
                setTickRate(false);
                EntityCommands.dispatchThree(10418, null, null, null);
            }
        }
        else if (n == 10032) {
            if (hasProfileChanged()) {
                setTickRate(false);
                EntityCommands.dispatchThree(10418, null, null, null);
            }
        }
        else if (n == 10154) {
            if (event.getInt() == 2 && Team.currentTeam != null) {
                Team.currentTeam.recomputeTeamStats();
                Team.currentTeam.members.sort(true);
                setTickRate(false);
                EntityCommands.dispatchThree(10418, null, null, null);
                EntityCommands.dispatchThree(10417, null, null, null);
            }
        }
        else if (n == 10401) {
            if (Team.currentTeam != null) {
                switchTeam(null, 0);
            }
        }
        else if (n == 510) {}
        else if (n == 511) {
            if (event.getString().compareTo(getCurrentTeamKey()) == 0) {
                if (Team.currentTeam != null) {
                    if (Utils.substringRange(event3.getString(), 0, 1).compareTo("{") == 0) {
                        final JsonObject jsonObject = new JsonObject();
                        jsonObject.parse(event3.getString());
                        final String string = event2.getString();
                        // c merges a chat entry, r a removal, j adds a new member with a join
                        // entry, and se updates settings; each dispatches only when something
                        // changed.
                        if (string.compareTo("c") == 0) {
                            if (Team.currentTeam.mergeChatEntry(jsonObject, false, true)) {
                                AccountState.markDirty(true, false);
                                updateActionableState(false);
                                EntityCommands.dispatchThree(10419, null, null, null);
                            }
                        }
                        else if (string.compareTo("r") == 0) {
                            if (Team.currentTeam.mergeRemovalEntry(jsonObject, false, true)) {
                                AccountState.markDirty(true, false);
                                EntityCommands.dispatchThree(10418, null, null, null);
                                EntityCommands.dispatchThree(10417, null, null, null);
                                EntityCommands.dispatchThree(10419, null, null, null);
                            }
                        }
                        else if (string.compareTo("j") == 0) {
                            if (Team.currentTeam.findMember(jsonObject.getString("us", "")) == null) {
                                final Team currentTeam = Team.currentTeam;
                                final PlayerProfile playerProfile = new PlayerProfile();
                                playerProfile.load(Team.currentTeam, jsonObject);
                                currentTeam.addMember(playerProfile, true);
                                Team.currentTeam.members.sort(true);
                                Team.currentTeam.recomputeTeamStats();
                                EntityCommands.dispatchThree(10418, null, null, null);
                                EntityCommands.dispatchThree(10417, null, null, null);
                                EntityCommands.dispatchThree(10419, null, null, null);
                            }
                        }
                        else if (string.compareTo("se") == 0) {
                            if (Team.currentTeam.profile.update(jsonObject)) {
                                EntityCommands.dispatchThree(10416, null, null, null);
                                AccountState.markDirty(true, false);
                            }
                        }
                    }
                }
            }
        }
        else if (n == 513) {
            if (event.getString().compareTo(getCurrentTeamKey()) == 0) {
                final int e = Team.chatChannel.getCount();
                if (Team.onlineCount != e) {
                    Team.onlineCount = e;
                    EntityCommands.dispatchThree(10428, null, null, null);
                }
            }
        }
        return 0;
    }
   
}
