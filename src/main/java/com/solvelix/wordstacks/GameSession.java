/*
 * Keeps the player's account and sync state in static fields and moves it between local storage,
 * the running game and a remote server. start fills the slot catalogue and records the game view,
 * and loadState and saveState read and write the state as JSON, with each registered module
 * storing its own sub-object under its title. Slot edits through setSlotValue and addSlotValue
 * change the local profile, record pending deltas and arm the timers in scheduleSave and
 * bumpBackoff. update takes the elapsed time, counts those timers down and starts upload, load,
 * save or consent requests, whose replies come back through onResponse and loadRemoteState.
 */
package com.solvelix.wordstacks;

class GameSession implements ResponseListener {
    static boolean isGuest;
    static ItemSource gameView;
    /**
     * Added to Browser.currentUnixTime by getServerTime, in the same units; loadState restores it
     * and loadRemoteState derives it from the server's 'tm' value.
     */
    static int serverTimeOffset;
    static boolean hasAccount;
    static GameSession instance;
    static boolean syncRequested;
    static int userVersion;
    /**
     * While non-null, update starts no upload; onResponse merges its array reply into the profiles
     * and clears it.
     */
    static HttpRequest3 itemsRequest;
    static boolean adIdPending;
    static int version;
    static HttpRequest3 gdprRequest;
    static HttpRequest3 uploadRequest;
    static boolean hasAdIdFlag;
    static boolean hintCooldownActive;
    static HttpRequest3 loadRequest;
    static int maxPlayerLimit;
    static String country;
    /**
     * Countdown after which update sends startSaveRequest; bumpBackoff arms it only for accounts
     * with a non-empty user name, and it pauses while an upload is in flight.
     */
    static float hintCooldown;
    static String userName;
    static String adId;
    static boolean forceFlag;
    static boolean serverSynced;
    static boolean hasUserSegmentFlag;
    static boolean trackingAllowed;
    static int bestMonthlyLevel;
    static String purchaseData;
    static String userSegmentName;
    static boolean redeemed;
    static boolean offline;
    /**
     * Browser.getCount value at which update steps retryLevel; 0 turns the stepping off.
     */
    static int retryDeadline;
    static boolean gdprConsent;
    static boolean hasReferral;
    static boolean requestPending;
    static boolean savePending;
    static String urlSuffix;
    static int bestLevel;
    static int sessionPoints;
    /**
     * Unix time at which update raises syncRequested by itself; startUpload sets it from
     * retryLevel, and 0 disables it.
     */
    static int timedDeadline;
    static float gdprTimer;
    static String deviceId;
    static int retryLevel;
    /**
     * Countdown set by bumpBackoff; update calls retryLoad when it reaches zero or below.
     */
    static float retryTimer;
    static int userSegmentPercent;
    static int bestDailyLevel;
    static TrackedItemList moduleRegistry;
    /**
     * Local player profile; after loadState it is never null, and the slot methods return 0 while
     * it is still null.
     */
    static PeerProfile board;
    static int defaultRetryLevel;
    static String oldUserName;
    /**
     * Set when startUpload sent the referral code; loadRemoteState then clears it along with
     * hasReferral. setReferralCode clears it, so a reply to an older upload cannot unqueue a newer
     * code. The other pending flags work the same way for their identifiers.
     */
    static boolean referralPending;
    static boolean optedOut;
    static boolean userSegmentPending;
    /**
     * One IntPair per slot, indexed by slot number; its end value picks how addSlotValue and
     * setSlotValue treat the slot.
     */
    static BindingList itemCatalog;
    static boolean needsRefresh;
    static String referralCode;
    static boolean skipDelay;
    static boolean allModulesReady;
    /**
     * Seconds before a pending save may upload; scheduleSave sets it, update counts it down and
     * startUpload zeroes it.
     */
    static float delayTimer;
    static int remoteRevision;
    static boolean delayArmed;
    static boolean syncBlocked;
    static int classSerial;
    static boolean deviceIdPending;
    static boolean hasDeviceId = false;

    /**
     * Arms retryTimer and, for an account with a user name, hintCooldown, both on the same ladder.
     * A force flag latches a 0.001 wait (retryTimer only), and an urgent flag latches 1. Otherwise
     * a running timer grows by 1 up to a cap of 3, and an idle one starts at 3. Example:
     * retryTimer 1.5 with no flags becomes 2.5, then 3 on the next call. The latches keep later
     * calls on the short wait until retryLoad, onResponse or update clears them.
     */
    public static int bumpBackoff(final boolean allowTimeRemovalIfForce, final boolean forceReviveButtonMode) {
        if (forceReviveButtonMode || GameSession.forceFlag) {
            GameSession.forceFlag = true;
            // Not 0, so update's greater-than-zero test still sees the timer and fires retryLoad
            // on the next tick.
            GameSession.retryTimer = 0.001f;
        }
        else if (allowTimeRemovalIfForce || GameSession.requestPending) {
            GameSession.requestPending = true;
            GameSession.retryTimer = 1.0f;
        }
        else if (GameSession.retryTimer > 0.0f) {
            ++GameSession.retryTimer;
            if (GameSession.retryTimer > 3.0f) {
                GameSession.retryTimer = 3.0f;
            }
        }
        else {
            GameSession.retryTimer = 3.0f;
        }
        // The hint branch has no force case, so forceReviveButtonMode alone still gives it the
        // 3-second start.
        if (GameSession.hasAccount && GameSession.userName.length() != 0) {
            if (allowTimeRemovalIfForce || GameSession.hintCooldownActive) {
                GameSession.hintCooldownActive = true;
                GameSession.hintCooldown = 1.0f;
            }
            else if (GameSession.hintCooldown > 0.0f) {
                ++GameSession.hintCooldown;
                if (GameSession.hintCooldown > 3.0f) {
                    GameSession.hintCooldown = 3.0f;
                }
            }
            else {
                GameSession.hintCooldown = 3.0f;
            }
        }
        return 0;
    }

    /**
     * Slots must be added in order 0, 1, 2 and so on, because the catalogue is read by index; a
     * gap or a repeat is reported through Utils.throwRuntime. Example: adding slot 5 when 3
     * entries exist fails the check.
     */
    public static int addProtoItem(final int slot, final int maxValue) {
        if (slot != GameSession.itemCatalog.size()) {
            Utils.throwRuntime("Account.AddProtoItem id sequence error");
        }
        // start holds the slot, and end holds the mode read by addSlotValue and setSlotValue.
        final IntPair intPair = new IntPair().self();
        intPair.start = slot;
        intPair.end = maxValue;
        GameSession.itemCatalog.add(intPair);
        return 0;
    }

    /**
     * Records the game view and mode flags, keeps retryLevel as the default that update falls back
     * to, creates the listener instance and registers slots 0 through 50. A false hasAccount sets
     * isGuest instead, and neither flag is cleared here. Run it before update, which does nothing
     * while instance is null, and before any slot call. A second call would fail addProtoItem's
     * sequence check, since the catalogue already holds 51 entries.
     */
    public static int start(final ItemSource wordStacksGame, final boolean hasAccount, final boolean offline, final String urlSuffix, final int retryLevel) {
        GameSession.gameView = wordStacksGame;
        if (hasAccount) {
            GameSession.hasAccount = true;
        }
        else {
            GameSession.isGuest = true;
        }
        GameSession.offline = offline;
        GameSession.urlSuffix = urlSuffix;
        GameSession.retryLevel = retryLevel;
        GameSession.defaultRetryLevel = retryLevel;
        GameSession.instance = new GameSession().asGameSession();
        // Every slot here gets mode 1, 2 or 3. Modes 1 and 2 take absolute values, mode 2 never
        // decreases without force, and mode 3 changes only through a forced setSlotValue. The mode
        // 0 delta path in addSlotValue is therefore not taken for these slots.
        addProtoItem(0, 1);
        addProtoItem(1, 1);
        addProtoItem(2, 1);
        addProtoItem(3, 2);
        addProtoItem(4, 2);
        addProtoItem(5, 3);
        addProtoItem(6, 1);
        addProtoItem(7, 3);
        addProtoItem(8, 3);
        addProtoItem(9, 2);
        addProtoItem(10, 1);
        addProtoItem(11, 1);
        addProtoItem(12, 1);
        addProtoItem(13, 1);
        addProtoItem(14, 2);
        addProtoItem(15, 2);
        addProtoItem(16, 1);
        addProtoItem(17, 2);
        addProtoItem(18, 1);
        addProtoItem(19, 2);
        addProtoItem(20, 1);
        addProtoItem(21, 1);
        addProtoItem(22, 1);
        addProtoItem(23, 1);
        addProtoItem(24, 3);
        addProtoItem(25, 1);
        addProtoItem(26, 3);
        addProtoItem(27, 3);
        addProtoItem(28, 3);
        addProtoItem(29, 3);
        addProtoItem(30, 1);
        addProtoItem(31, 1);
        addProtoItem(32, 2);
        addProtoItem(33, 2);
        addProtoItem(34, 2);
        addProtoItem(35, 2);
        addProtoItem(36, 2);
        addProtoItem(37, 2);
        addProtoItem(38, 1);
        addProtoItem(39, 1);
        addProtoItem(40, 1);
        addProtoItem(41, 1);
        addProtoItem(42, 1);
        addProtoItem(43, 1);
        addProtoItem(44, 1);
        addProtoItem(45, 1);
        addProtoItem(46, 1);
        addProtoItem(47, 1);
        addProtoItem(48, 1);
        addProtoItem(49, 1);
        addProtoItem(50, 1);
        return 0;
    }

    public static boolean isAccountSet() {
        return GameSession.hasAccount;
    }

    /**
     * Modules are iterated in push order by loadState, saveState, startRequest, update and
     * allModulesReady. Only modules registered before loadState receive their saved data.
     */
    public static int registerModule(final PuzzleSource widget2) {
        GameSession.moduleRegistry.push(widget2);
        return 0;
    }

    public static int getServerTime() {
        return Browser.currentUnixTime() + GameSession.serverTimeOffset;
    }

    /**
     * Restores the JSON written by saveState. Best levels only rise here, so an older save cannot
     * lower them. Referral, device id, ad id, user segment, opt-out and a non-empty country keep
     * their in-memory values once they are set. With null input, only the local profile is created
     * and every module gets fromData(null). A non-empty user name is then announced as event
     * 10150.
     */
    public static int loadState(final JsonObject jsonObject) {
        if (jsonObject != null) {
            GameSession.version = jsonObject.getInt("v", 1);
            GameSession.sessionPoints = jsonObject.getInt("sp", -1);
            GameSession.serverTimeOffset = jsonObject.getInt("tm", 0);
            GameSession.userName = jsonObject.getString("us", "");
            GameSession.oldUserName = jsonObject.getString("ou", "");
            // The current value is the default, so a missing key changes nothing. Example:
            // bestLevel 12 with a saved 9 stays 12, while a saved 15 raises it.
            final int loadedBest = jsonObject.getInt("bl", GameSession.bestLevel);
            if (loadedBest > GameSession.bestLevel) {
                GameSession.bestLevel = loadedBest;
            }
            final int loadedDaily = jsonObject.getInt("bdl", GameSession.bestDailyLevel);
            if (loadedDaily > GameSession.bestDailyLevel) {
                GameSession.bestDailyLevel = loadedDaily;
            }
            final int loadedMonthly = jsonObject.getInt("bml", GameSession.bestMonthlyLevel);
            if (loadedMonthly > GameSession.bestMonthlyLevel) {
                GameSession.bestMonthlyLevel = loadedMonthly;
            }
            if (!GameSession.hasReferral) {
                GameSession.referralCode = jsonObject.getString("ref", "");
                GameSession.hasReferral = jsonObject.getBoolean("rfd", false);
            }
            GameSession.maxPlayerLimit = jsonObject.getInt("plm", 0);
            if (!GameSession.hasDeviceId) {
                GameSession.deviceId = jsonObject.getString("dei", "");
                GameSession.hasDeviceId = jsonObject.getBoolean("deid", false);
            }
            if (!GameSession.hasAdIdFlag) {
                GameSession.adId = jsonObject.getString("ani", "");
                GameSession.hasAdIdFlag = jsonObject.getBoolean("anid", false);
            }
            if (GameSession.country.length() == 0) {
                GameSession.country = jsonObject.getString("cny", "");
            }
            GameSession.gdprConsent = jsonObject.getBoolean("gdpr", false);
            GameSession.purchaseData = jsonObject.getString("pur", "");
            GameSession.redeemed = jsonObject.getBoolean("rede", false);
            if (!GameSession.hasUserSegmentFlag) {
                GameSession.userSegmentName = jsonObject.getString("usna", "");
                GameSession.userSegmentPercent = jsonObject.getInt("uspc", 0);
                GameSession.hasUserSegmentFlag = jsonObject.getBoolean("usid", false);
            }
            if (!GameSession.optedOut) {
                GameSession.optedOut = jsonObject.getBoolean("dan", false);
            }
            final JsonObject profiles = jsonObject.getObject("pl");
            if (profiles != null) {
                PeerProfile.loadProfiles(profiles);
            }
            GameSession.board = PeerProfile.findLocal();
            if (GameSession.board == null) {
                GameSession.board = new PeerProfile().init();
                PeerProfile.addProfile(GameSession.board);
            }
            final int size = GameSession.moduleRegistry.size();
            if (size != 0) {
                // Each module reads the sub-object stored under its getTitle; when there is no
                // 'pr' object at all, every module is reset with null.
                final JsonObject moduleStates = jsonObject.getObject("pr");
                if (moduleStates != null) {
                    for (int length = size, i = 0; i < length; ++i) {
                        final PuzzleSource widget2 = GameSession.moduleRegistry.get(i);
                        widget2.fromData(moduleStates.getObject(widget2.getTitle()));
                    }
                }
                else {
                    for (int count = size, j = 0; j < count; ++j) {
                        GameSession.moduleRegistry.get(j).fromData(null);
                    }
                }
            }
        }
        // Repeated outside the null check so that a null save also gets a local profile; after a
        // non-null save this finds the profile set up above.
        GameSession.board = PeerProfile.findLocal();
        if (GameSession.board == null) {
            GameSession.board = new PeerProfile().init();
            PeerProfile.addProfile(GameSession.board);
        }
        if (jsonObject == null) {
            final int moduleCount = GameSession.moduleRegistry.size();
            if (moduleCount != 0) {
                for (int k = 0; k < moduleCount; ++k) {
                    GameSession.moduleRegistry.get(k).fromData(null);
                }
            }
        }
        if (GameSession.userName.length() != 0) {
            EntityCommands.dispatchThree(10150, Event.ofString(GameSession.userName), null, null);
        }
        return 0;
    }

    public static boolean isRefreshNeeded() {
        return GameSession.needsRefresh;
    }

    public static String getUserName() {
        return GameSession.userName;
    }

    public static String getUserSegmentName() {
        return GameSession.userSegmentName;
    }

    public static int getUserSegmentPercent() {
        return GameSession.userSegmentPercent;
    }

    public static String getBoardName() {
        if (GameSession.board != null) {
            return GameSession.board.fbId;
        }
        return "";
    }

    /**
     * For slots 13, 16, 18, 20 and 21, copies the current values of slots 10 to 12 into
     * pendingDeltas and marks them in pendingAssists, so changing one of those slots also queues
     * slots 10 to 12. Any other slot is ignored. It needs a non-null board, which every caller
     * checks first.
     */
    public static int resetBoostCounters(final int slot) {
        if (slot == 13 || slot == 16 || slot == 18 || slot == 20 || slot == 21) {
            GameSession.board.pendingDeltas.set(10, GameSession.board.board.get(10));
            GameSession.board.pendingDeltas.set(11, GameSession.board.board.get(11));
            GameSession.board.pendingDeltas.set(12, GameSession.board.board.get(12));
            GameSession.board.pendingAssists.set(10, 1);
            GameSession.board.pendingAssists.set(11, 1);
            GameSession.board.pendingAssists.set(12, 1);
        }
        return 0;
    }

    /**
     * Marks savePending and arms delayTimer on the same ladder as bumpBackoff. skipDelay latches
     * 0, so the next eligible update uploads. immediate latches 1 second. Otherwise a running
     * timer grows by 1 up to 3 and an idle one starts at 3. Example: 1.4 becomes 2.4, and 2.5
     * becomes 3. startUpload clears both latches.
     */
    public static int scheduleSave(final boolean immediate, final boolean skipDelay) {
        GameSession.savePending = true;
        if (skipDelay || GameSession.skipDelay) {
            GameSession.skipDelay = true;
            GameSession.delayTimer = 0.0f;
        }
        else if (immediate || GameSession.delayArmed) {
            GameSession.delayArmed = true;
            GameSession.delayTimer = 1.0f;
        }
        else if (GameSession.delayTimer > 0.0f) {
            ++GameSession.delayTimer;
            if (GameSession.delayTimer > 3.0f) {
                GameSession.delayTimer = 3.0f;
            }
        }
        else {
            GameSession.delayTimer = 3.0f;
        }
        return 0;
    }

    /**
     * Adds delta to a slot of the local profile. Mode 1 and 2 slots become an absolute
     * setSlotValue call. Mode 0 slots add the delta to the value, and on commit also to
     * pendingDeltas, then queue linked slots and schedule a save. Any other mode, a zero delta, a
     * missing board or an out-of-range slot does nothing. A change arms bumpBackoff and sends
     * event 10154 with the slot and its new value.
     */
    public static int addSlotValue(final int slot, final int delta, final boolean commit) {
        if (delta == 0) {
            return 0;
        }
        if (GameSession.board == null) {
            return 0;
        }
        if (slot < 0 || slot >= GameSession.board.board.size()) {
            return 0;
        }
        final int total = GameSession.itemCatalog.get(slot).end;
        if (total == 1 || total == 2) {
            setSlotValue(slot, GameSession.board.board.get(slot) + delta, commit, false);
            return 0;
        }
        if (total != 0) {
            return 0;
        }
        GameSession.board.board.set(slot, GameSession.board.board.get(slot) + delta);
        if (commit) {
            // For mode 0, pending deltas accumulate. Example: commits of +2 and then +3 leave 5
            // pending, whereas setSlotValue stores the absolute value.
            GameSession.board.pendingDeltas.set(slot, GameSession.board.pendingDeltas.get(slot) + delta);
            resetBoostCounters(slot);
            scheduleSave(false, false);
        }
        bumpBackoff(false, false);
        EntityCommands.dispatchThree(10154, Event.fromInt(slot), Event.fromInt(GameSession.board.board.get(slot)), null);
        return 0;
    }

    /**
     * Sets a slot to an absolute value. Without force, mode 0 goes to addSlotValue with the
     * difference, mode 2 only rises and mode 3 is left alone; force writes any mode. The two
     * methods call each other only for different modes, so they cannot loop. An equal value
     * returns before any side effect. On commit, the value goes to pendingDeltas with
     * pendingAssists 1, linked slots are queued and a save is scheduled.
     */
    public static int setSlotValue(final int slot, final int value, final boolean commit, final boolean force) {
        if (GameSession.board == null) {
            return 0;
        }
        if (slot < 0 || slot >= GameSession.board.board.size()) {
            return 0;
        }
        final int total = GameSession.itemCatalog.get(slot).end;
        if (!force && total == 0) {
            addSlotValue(slot, value - GameSession.board.board.get(slot), commit);
            return 0;
        }
        if (force || total == 1 || total == 2) {
            if (GameSession.board.board.get(slot) == value) {
                return 0;
            }
            // Example: a mode 2 slot holding 7 ignores the value 5 and stores the value 9.
            if (!force && total == 2 && value < GameSession.board.board.get(slot)) {
                return 0;
            }
            GameSession.board.board.set(slot, value);
            if (commit) {
                GameSession.board.pendingDeltas.set(slot, value);
                GameSession.board.pendingAssists.set(slot, 1);
                resetBoostCounters(slot);
                scheduleSave(false, false);
            }
            bumpBackoff(false, false);
            EntityCommands.dispatchThree(10154, Event.fromInt(slot), Event.fromInt(GameSession.board.board.get(slot)), null);
            return 0;
        }
        return 0;
    }

    /**
     * Returns null when offline, so a caller that stores the result sees no request in flight.
     * Appends &us= when there is a user name. For each module it then appends &<title>i=<name> and
     * &<title>a=<key> when those are non-empty, and &sp= when asked. Example: user bob and a
     * module titled fb with name 42 and an empty key give query plus &us=bob&fbi=42. The user name
     * plus urlSuffix goes to ApiClient.post as another argument.
     */
    public static HttpRequest3 startRequest(final String action, final String query, final String body, final ResponseListener responseListener, final boolean withSessionPoints, final boolean flag) {
        if (GameSession.offline) {
            return null;
        }
        String withUser = query;
        if (GameSession.userName.length() != 0) {
            withUser = query + "&us=" + GameSession.userName;
        }
        final int size = GameSession.moduleRegistry.size();
        String params = withUser;
        for (int i = 0; i < size; ++i) {
            final PuzzleSource widget2 = GameSession.moduleRegistry.get(i);
            String next = params;
            if (widget2.getName().length() != 0) {
                next = params + "&" + widget2.getTitle() + "i=" + widget2.getName();
            }
            params = next;
            if (widget2.getKey().length() != 0) {
                params = next + "&" + widget2.getTitle() + "a=" + widget2.getKey();
            }
        }
        String finalParams = params;
        if (withSessionPoints) {
            finalParams = params + "&sp=" + GameSession.sessionPoints;
        }
        return ApiClient.post(action, finalParams, body, GameSession.userName + GameSession.urlSuffix, responseListener, flag);
    }

    /**
     * A changed id is stored and flagged for the next startUpload. adIdPending is cleared so a
     * reply to an earlier upload cannot unflag it, then bumpBackoff and a save are armed. An
     * identical id does nothing. setDeviceId, setReferralCode and the two user segment setters
     * follow the same pattern.
     */
    public static int setAdId(final String newAdId) {
        if (newAdId.compareTo(GameSession.adId) != 0) {
            GameSession.adId = newAdId;
            GameSession.hasAdIdFlag = true;
            GameSession.adIdPending = false;
            bumpBackoff(false, false);
            scheduleSave(false, false);
        }
        return 0;
    }

    /**
     * The flag decides whether startUpload sends the referral code, so a change only schedules a
     * save when there is a referral to send.
     */
    public static int setTrackingAllowed(final boolean trackingAllowed) {
        if (trackingAllowed != GameSession.trackingAllowed) {
            GameSession.trackingAllowed = trackingAllowed;
            if (GameSession.hasReferral) {
                scheduleSave(false, false);
            }
        }
        return 0;
    }

    /**
     * Returns 0 for a missing board or an out-of-range slot, which callers cannot tell apart from
     * a stored 0.
     */
    public static int getSlotValue(final int slot) {
        if (GameSession.board == null || slot < 0 || slot >= GameSession.board.board.size()) {
            return 0;
        }
        return GameSession.board.board.get(slot);
    }

    public static boolean hasGdprConsent() {
        return GameSession.gdprConsent;
    }

    public static int flushPending() {
        GameState2.refresh();
        return 0;
    }

    /**
     * Runs when retryTimer expires in update. With no game view, no instance, or a signed-in
     * non-guest account, it latches the 0.001 forced wait through bumpBackoff, so the check
     * repeats on the next tick. Otherwise it clears the retry latches and timer and calls
     * gameView.getItemCount.
     */
    public static int retryLoad() {
        if (GameSession.gameView == null || GameSession.instance == null || (GameSession.hasAccount && !GameSession.isGuest)) {
            bumpBackoff(true, true);
            return 0;
        }
        GameSession.retryTimer = 0.0f;
        GameSession.forceFlag = false;
        GameSession.requestPending = false;
        GameSession.gameView.getItemCount();
        return 0;
    }

    public static int requestSync() {
        GameSession.syncRequested = true;
        return 0;
    }

    /**
     * Stops GameState2, keeps needsRefresh true until loadRemoteState clears it, and asks for an
     * upload on the next eligible update.
     */
    public static int beginSession() {
        GameState2.stop();
        GameSession.needsRefresh = true;
        requestSync();
        return 0;
    }

    /**
     * onResponse recognises the reply by comparing it with loadRequest, so the returned request
     * must be stored. Offline it is null, and update calls again later.
     */
    public static int startLoadRequest() {
        GameSession.loadRequest = startRequest("ldst", "", "", GameSession.instance, false, true);
        return 0;
    }

    /**
     * Consumes savePending. It returns null when nothing is pending; otherwise it clears the flag
     * and returns the local profile data under 'pl' if serializeLocal gives any. A second call
     * without a new scheduleSave returns null.
     */
    public static JsonObject buildSavePayload() {
        if (!GameSession.savePending) {
            return null;
        }
        GameSession.savePending = false;
        final JsonObject payload = new JsonObject().clear();
        final JsonObject profiles = PeerProfile.serializeLocal();
        if (profiles != null) {
            payload.put("pl", profiles);
        }
        return payload;
    }

    /**
     * Sends the 'upcl' upload with pending local changes and the queued identifiers, one upload at
     * a time. It clears syncRequested and the save delay latches, and sets timedDeadline so update
     * asks for another sync retryLevel later. Each identifier whose has-flag is set is appended
     * and gets its pending flag, so loadRemoteState can clear the has-flag once the server
     * answers. The referral code also needs trackingAllowed.
     */
    public static int startUpload() {
        if (GameSession.uploadRequest != null) {
            return 0;
        }
        GameSession.syncRequested = false;
        // Example: retryLevel 15 at Unix time 1000 sets the deadline to 1015.
        if (GameSession.retryLevel != 0) {
            GameSession.timedDeadline = Browser.currentUnixTime() + GameSession.retryLevel;
        }
        else {
            GameSession.timedDeadline = 0;
        }
        GameSession.skipDelay = false;
        GameSession.delayArmed = false;
        GameSession.delayTimer = 0.0f;
        final JsonObject payload = buildSavePayload();
        String body;
        // The body is empty when no save is pending, so syncs triggered only by syncRequested or
        // the deadline still go out and return server state.
        if (payload != null && payload.size() != 0) {
            body = payload.toText();
        }
        else {
            body = "";
        }
        String params = "";
        if (GameSession.hasReferral && GameSession.trackingAllowed) {
            params = "&ref=" + GameSession.referralCode;
            GameSession.referralPending = true;
        }
        String withDevice = params;
        if (GameSession.hasDeviceId) {
            withDevice = params + "&dei=" + GameSession.deviceId;
            GameSession.deviceIdPending = true;
        }
        String withAd = withDevice;
        if (GameSession.hasAdIdFlag) {
            withAd = withDevice + "&ani=" + GameSession.adId;
            GameSession.adIdPending = true;
        }
        String withSegment = withAd;
        if (GameSession.hasUserSegmentFlag) {
            withSegment = withAd + "&usna=" + Clock.urlEncode(GameSession.userSegmentName) + "&uspc=" + GameSession.userSegmentPercent;
            GameSession.userSegmentPending = true;
        }
        GameSession.uploadRequest = startRequest("upcl", withSegment, body, GameSession.instance, true, true);
        return 0;
    }

    public static int startSaveRequest() {
        // The returned request is not stored, so onResponse matches none of its branches and
        // ignores the reply. update calls this when hintCooldown runs out.
        startRequest("svst", "", Browser.packState(GameSession.gameView.getLabel(false)), GameSession.instance, false, true);
        return 0;
    }

    /**
     * Sends the flag 0 bit as 1 or 0 and the consent version, with session points. Flag bit 4 is
     * cleared at once and set again only by a successful reply. update resends the request every
     * 90 seconds while the bit is clear and gdprTimer is positive.
     */
    public static int startGdprRequest() {
        final String action = "gdpr";
        final StringBuilder sb = new StringBuilder();
        sb.append("&track=");
        sb.append(GameSave.isFlagBitSet(0) ? 1 : 0);
        sb.append("&gdpr=");
        sb.append(GameSave.getConsentVersion());
        GameSession.gdprRequest = startRequest(action, sb.toString(), "", GameSession.instance, true, true);
        GameSave.setFlagBit(4, false);
        return 0;
    }

    /**
     * Does nothing before start. It first polls every module to learn whether any is active and
     * whether all are ready. A signed-in non-guest account only starts a load request, when a
     * module is active and none is in flight, and then returns. Otherwise it counts down the save
     * delay, steps the retry level, turns an expired timed deadline into a sync request and starts
     * an upload when one is wanted and allowed. Last it runs the retry, hint and consent timers.
     */
    public static int update(final float elapsed) {
        if (GameSession.instance == null) {
            return 0;
        }
        final int size = GameSession.moduleRegistry.size();
        int anyVisible = 0;
        int j = 0;
        int allEnabled = 1;
        // anyVisible becomes 1 once any module is active. allEnabled drops to 0 at the first
        // module that is not ready and stays there. Example: ready flags true, false, true end at
        // 0.
        while (j < size) {
            final PuzzleSource widget2 = GameSession.moduleRegistry.get(j);
            widget2.getStatus();
            int visibleNow;
            if (widget2.isActive()) {
                visibleNow = 1;
            }
            else {
                visibleNow = anyVisible;
            }
            int enabledNow;
            if (widget2.isReady()) {
                enabledNow = allEnabled;
            }
            else {
                enabledNow = 0;
            }
            widget2.isComplete();
            ++j;
            anyVisible = visibleNow;
            allEnabled = enabledNow;
        }
        if (GameSession.hasAccount && !GameSession.isGuest) {
            if (anyVisible != 0 && GameSession.loadRequest == null) {
                startLoadRequest();
            }
            return 0;
        }
        if (GameSession.delayTimer > 0.0f) {
            GameSession.delayTimer -= elapsed;
        }
        // Step the retry interval up from 15 to 30 to 60, then back to the default
        if (GameSession.retryDeadline != 0 && Browser.getCount() >= GameSession.retryDeadline) {
            // Windows are measured in Browser.getCount: 15 holds for 60000 from scheduleRetry,
            // 30 for 180000 and 60 for 360000. A zero deadline then stops the stepping.
            if (GameSession.retryLevel == 15) {
                GameSession.retryLevel = 30;
                GameSession.retryDeadline = Browser.getCount() + 180000;
            }
            else if (GameSession.retryLevel == 30) {
                GameSession.retryLevel = 60;
                GameSession.retryDeadline = Browser.getCount() + 360000;
            }
            else {
                GameSession.retryLevel = GameSession.defaultRetryLevel;
                GameSession.retryDeadline = 0;
            }
        }
        if (!GameSession.syncRequested && GameSession.timedDeadline != 0 && Browser.currentUnixTime() >= GameSession.timedDeadline) {
            GameSession.syncRequested = true;
        }
        // An upload needs an explicit sync request or a pending save whose delay is over. It also
        // needs all modules ready, no block, no upload or items request in flight, a network
        // connection and gameView.isEmpty() true. If any of these fails, the upload waits for a
        // later update.
        if ((GameSession.syncRequested || (GameSession.savePending && GameSession.delayTimer <= 0.0f)) && allEnabled != 0 && !GameSession.syncBlocked && GameSession.uploadRequest == null && GameSession.itemsRequest == null && NetworkUtil2.isOnline() && GameSession.gameView.isEmpty()) {
            startUpload();
        }
        // retryLoad runs on the tick that takes the positive timer to zero or below.
        if (GameSession.retryTimer > 0.0f) {
            GameSession.retryTimer -= elapsed;
            if (GameSession.retryTimer <= 0.0f) {
                retryLoad();
            }
        }
        // Skipped while an upload is in flight, so the hint countdown resumes once that upload is
        // answered.
        if (GameSession.hasAccount && GameSession.hintCooldown > 0.0f && GameSession.uploadRequest == null) {
            GameSession.hintCooldown -= elapsed;
            if (GameSession.hintCooldown <= 0.0f) {
                GameSession.hintCooldown = 0.0f;
                GameSession.hintCooldownActive = false;
                startSaveRequest();
            }
        }
        if (!GameSave.isFlagBitSet(4) && GameSession.gdprTimer > 0.0f) {
            GameSession.gdprTimer -= elapsed;
            if (GameSession.gdprTimer <= 0.0f) {
                startGdprRequest();
                GameSession.gdprTimer = 90.0f;
            }
        }
        return 0;
    }

    public static int setUserSegmentName(final String name) {
        if (name.compareTo(GameSession.userSegmentName) != 0) {
            GameSession.userSegmentName = name;
            GameSession.hasUserSegmentFlag = true;
            GameSession.userSegmentPending = false;
            bumpBackoff(false, false);
            scheduleSave(false, false);
        }
        return 0;
    }

    /**
     * Starts the stepped schedule at level 15; update moves it to 30, then 60, then back to the
     * default as the deadlines pass.
     */
    public static int scheduleRetry() {
        GameSession.retryLevel = 15;
        GameSession.retryDeadline = Browser.getCount() + 60000;
        return 0;
    }

    public static int setDeviceId(final String newDeviceId) {
        if (newDeviceId.compareTo(GameSession.deviceId) != 0) {
            GameSession.deviceId = newDeviceId;
            GameSession.hasDeviceId = true;
            GameSession.deviceIdPending = false;
            bumpBackoff(false, false);
            scheduleSave(false, false);
        }
        return 0;
    }

    public static String getCountry() {
        return GameSession.country;
    }

    public static boolean isUploadInFlight() {
        return GameSession.uploadRequest != null;
    }

    public static boolean hasPendingSave() {
        return GameSession.savePending;
    }

    /**
     * Writes the keys that loadState reads back, always with version 8. It stores all profiles
     * under 'pl' and each module's non-null toData result under its title in 'pr'. The 'pr' object
     * is written, possibly empty, whenever modules are registered.
     */
    public static JsonObject saveState() {
        final JsonObject state = new JsonObject().clear();
        state.putInt("v", 8);
        state.putInt("sp", GameSession.sessionPoints);
        state.putInt("tm", GameSession.serverTimeOffset);
        state.putString("us", GameSession.userName);
        state.putString("ou", GameSession.oldUserName);
        state.putInt("bl", GameSession.bestLevel);
        state.putInt("bdl", GameSession.bestDailyLevel);
        state.putInt("bml", GameSession.bestMonthlyLevel);
        state.putString("ref", GameSession.referralCode);
        state.putBoolean("rfd", GameSession.hasReferral);
        state.putInt("plm", GameSession.maxPlayerLimit);
        state.putString("dei", GameSession.deviceId);
        state.putBoolean("deid", GameSession.hasDeviceId);
        state.putString("ani", GameSession.adId);
        state.putBoolean("anid", GameSession.hasAdIdFlag);
        state.putString("cny", GameSession.country);
        state.putBoolean("dan", GameSession.optedOut);
        state.putString("pur", GameSession.purchaseData);
        state.putBoolean("rede", GameSession.redeemed);
        state.putBoolean("gdpr", GameSession.gdprConsent);
        state.putString("usna", GameSession.userSegmentName);
        state.putInt("uspc", GameSession.userSegmentPercent);
        state.putBoolean("usid", GameSession.hasUserSegmentFlag);
        // serializeAll covers every stored profile, while buildSavePayload uploads only the local
        // one.
        final JsonObject profiles = PeerProfile.serializeAll();
        if (profiles != null) {
            state.put("pl", profiles);
        }
        final int size = GameSession.moduleRegistry.size();
        if (size != 0) {
            final JsonObject moduleStates = new JsonObject().clear();
            for (int i = 0; i < size; ++i) {
                final PuzzleSource widget2 = GameSession.moduleRegistry.get(i);
                final JsonObject moduleState = widget2.toData();
                if (moduleState != null) {
                    moduleStates.put(widget2.getTitle(), moduleState);
                }
            }
            state.put("pr", moduleStates);
        }
        return state;
    }

    public static int setReferralCode(final String code) {
        if (GameSession.referralCode.compareTo(code) != 0) {
            GameSession.referralCode = code;
            GameSession.hasReferral = true;
            GameSession.referralPending = false;
            bumpBackoff(false, false);
            scheduleSave(false, false);
        }
        return 0;
    }

    public static int getBestLevel() {
        return GameSession.bestLevel;
    }

    /**
     * Returns the ad id only when force is true or flag bit 0 is set, the bit startGdprRequest
     * sends as track; otherwise it returns an empty string.
     */
    public static String getAdId(final boolean force) {
        if (force || GameSave.isFlagBitSet(0)) {
            return GameSession.adId;
        }
        return "";
    }

    /**
     * Changes fbId on the local profile and latches the 1-second retry and hint wait. Returns true
     * only when a board exists and the name differs.
     */
    public static boolean setBoardName(final String name) {
        if (GameSession.board != null && GameSession.board.fbId.compareTo(name) != 0) {
            GameSession.board.fbId = name;
            bumpBackoff(true, false);
            return true;
        }
        return false;
    }

    public static PeerProfile getBoard() {
        return GameSession.board;
    }

    /**
     * Success is cached, so once every module has reported isPlayable, later calls return true
     * without checking again. With no modules registered it returns true at once.
     */
    public static boolean allModulesReady() {
        if (GameSession.allModulesReady) {
            return true;
        }
        for (int size = GameSession.moduleRegistry.size(), i = 0; i < size; ++i) {
            if (!GameSession.moduleRegistry.get(i).isPlayable()) {
                return false;
            }
        }
        GameSession.allModulesReady = true;
        return true;
    }

    /**
     * Writes the profile slot directly, with no mode check, pending delta or save. Only event
     * 10154 and bumpBackoff follow, and the bestLevel field is not touched.
     */
    public static int setBestLevelValue(final int slot, final int value) {
        if (GameSession.board == null || slot < 0 || slot >= GameSession.board.board.size()) {
            return 0;
        }
        if (GameSession.board.board.get(slot) == value) {
            return 0;
        }
        GameSession.board.board.set(slot, value);
        EntityCommands.dispatchThree(10154, Event.fromInt(slot), Event.fromInt(value), null);
        bumpBackoff(false, false);
        return 0;
    }

    public static boolean isServerSynced() {
        return GameSession.serverSynced;
    }

    public static int getRemoteRevision() {
        return GameSession.remoteRevision;
    }

    public static boolean isOptedOut() {
        return GameSession.optedOut;
    }

    public static boolean isSyncRequested() {
        return GameSession.syncRequested;
    }

    public static int getUserVersion() {
        return GameSession.userVersion;
    }

    public static HttpRequest2 createStoreEntry(final int id, final String name, final int count, final boolean flag) {
        // Passes id, name, count and flag to HttpRequest2.configure with a fixed string that ends
        // in classSerial and an underscore.
        return new HttpRequest2().configure(id, name, count, "_pdaus1563v1340841672v297v63cls" + String.valueOf(GameSession.classSerial) + "_", flag);
    }

    public static String getPurchaseData() {
        return GameSession.purchaseData;
    }

    public static int setPurchaseData(final String purchaseData) {
        // Unlike the identifier setters, this arms no save or backoff; the value is persisted only
        // by a later saveState.
        GameSession.purchaseData = purchaseData;
        return 0;
    }

    public static int setRedeemed(final boolean redeemed) {
        GameSession.redeemed = redeemed;
        return 0;
    }

    public static boolean isRedeemed() {
        return GameSession.redeemed;
    }

    public static boolean hasBoard() {
        return GameSession.board != null && GameSession.board.fbId.length() != 0;
    }

    public static int setUserSegmentPercent(final int userSegmentPercent) {
        if (userSegmentPercent != GameSession.userSegmentPercent) {
            GameSession.userSegmentPercent = userSegmentPercent;
            GameSession.hasUserSegmentFlag = true;
            GameSession.userSegmentPending = false;
            bumpBackoff(false, false);
            scheduleSave(false, false);
        }
        return 0;
    }

    /**
     * Example: id 3 with a user name gives "_3" followed by the sha1Hex of that name; without a
     * user name it gives an empty string.
     */
    public static String buildUserKey(final int id) {
        if (GameSession.userName.length() != 0) {
            return "_" + String.valueOf(id) + PlatformHelper.sha1Hex(GameSession.userName);
        }
        return "";
    }

    /**
     * On a new name, keeps the previous non-empty name in oldUserName, announces the new one as
     * event 10150 and arms bumpBackoff. Switching to an empty name leaves oldUserName as the last
     * real name. It returns an empty string either way.
     */
    public static String swapUserName(final String name) {
        if (name.compareTo(GameSession.userName) != 0) {
            if (GameSession.userName.length() != 0) {
                GameSession.oldUserName = GameSession.userName;
            }
            GameSession.userName = name;
            EntityCommands.dispatchThree(10150, Event.ofString(name), null, null);
            bumpBackoff(false, false);
            return "";
        }
        return "";
    }

    /**
     * Applies the server's reply to an upload, arming bumpBackoff whenever a stored value changes.
     * Keys checked with has are left alone when missing; others fall back to 0 or to the current
     * value. Best levels are taken as sent, even when lower, but only while serverSynced is false.
     * onResponse sets serverSynced after this returns, so the first reply still counts. Profiles
     * are merged, identifiers sent by the last upload are unflagged, and event 10162 reports
     * success, with 10163 on the first sync.
     */
    public static int loadRemoteState(final JsonObject jsonObject) {
        if (jsonObject != null) {
            final int serverTime = jsonObject.getInt("tm", 0);
            int offset;
            if (serverTime != 0) {
                // Example: server 1000 against local 990 gives 10, which is then reset to 0;
                // against local 960 it gives 40.
                offset = serverTime - Browser.currentUnixTime();
                // Ignore clock differences under 15 seconds
                if (offset > -15 && offset < 15) {
                    offset = 0;
                }
            }
            else {
                offset = 0;
            }
            if (offset != GameSession.serverTimeOffset) {
                GameSession.serverTimeOffset = offset;
                bumpBackoff(false, false);
            }
            GameSession.needsRefresh = false;
            GameSession.remoteRevision = jsonObject.getInt("rv", 0);
            GameSession.userVersion = jsonObject.getInt("uv", 0);
            if (!GameSession.serverSynced) {
                final int remoteBest = jsonObject.getInt("bl", GameSession.bestLevel);
                if (remoteBest != GameSession.bestLevel) {
                    GameSession.bestLevel = remoteBest;
                    bumpBackoff(false, false);
                }
                final int remoteDaily = jsonObject.getInt("bdl", GameSession.bestDailyLevel);
                if (remoteDaily != GameSession.bestDailyLevel) {
                    GameSession.bestDailyLevel = remoteDaily;
                    bumpBackoff(false, false);
                }
                final int remoteMonthly = jsonObject.getInt("bml", GameSession.bestMonthlyLevel);
                if (remoteMonthly != GameSession.bestMonthlyLevel) {
                    GameSession.bestMonthlyLevel = remoteMonthly;
                    bumpBackoff(false, false);
                }
            }
            final int remoteLimit = jsonObject.getInt("lm", 0);
            if (remoteLimit != GameSession.maxPlayerLimit) {
                GameSession.maxPlayerLimit = remoteLimit;
                bumpBackoff(false, false);
            }
            if (jsonObject.has("cny")) {
                final String remoteCountry = jsonObject.getString("cny", "");
                if (remoteCountry.compareTo(GameSession.country) != 0) {
                    GameSession.country = remoteCountry;
                    bumpBackoff(false, false);
                }
            }
            if (jsonObject.has("gdpr")) {
                final boolean remoteGdpr = jsonObject.getBoolean("gdpr", false);
                if (remoteGdpr != GameSession.gdprConsent) {
                    GameSession.gdprConsent = remoteGdpr;
                    bumpBackoff(false, false);
                }
            }
            if (jsonObject.has("pur")) {
                final String remotePurchase = jsonObject.getString("pur", "");
                if (remotePurchase.compareTo(GameSession.purchaseData) != 0) {
                    GameSession.purchaseData = remotePurchase;
                    bumpBackoff(false, false);
                }
            }
            // Remote segment values are adopted only when no local change is queued, and only
            // non-empty or non-zero ones.
            if (!GameSession.hasUserSegmentFlag) {
                if (jsonObject.has("usna")) {
                    final String remoteSegmentName = jsonObject.getString("usna", "");
                    if (remoteSegmentName.length() != 0) {
                        GameSession.userSegmentName = remoteSegmentName;
                        GameSession.hasUserSegmentFlag = false;
                        bumpBackoff(false, false);
                    }
                }
                if (jsonObject.has("uspc")) {
                    final int remoteSegmentPercent = jsonObject.getInt("uspc", 0);
                    if (remoteSegmentPercent != 0) {
                        GameSession.userSegmentPercent = remoteSegmentPercent;
                        GameSession.hasUserSegmentFlag = false;
                        bumpBackoff(false, false);
                    }
                }
            }
            if (jsonObject.has("dan")) {
                // Only an int value of 1 counts as opted out; any other value clears the flag.
                final boolean remoteOptedOut = jsonObject.getInt("dan", 0) == 1;
                if (remoteOptedOut != GameSession.optedOut) {
                    GameSession.optedOut = remoteOptedOut;
                    bumpBackoff(false, false);
                }
            }
            if (jsonObject.has("ani")) {
                final String remoteAdId = jsonObject.getString("ani", "");
                // An empty remote id never clears the local one. A new id is kept unflagged, so it
                // is not sent back, and event 10164 passes it on.
                if (remoteAdId.length() != 0 && remoteAdId.compareTo(GameSession.adId) != 0) {
                    GameSession.adId = remoteAdId;
                    GameSession.hasAdIdFlag = false;
                    bumpBackoff(false, false);
                    EntityCommands.dispatchThree(10164, Event.ofString(GameSession.adId), null, null);
                }
            }
            final int remotePoints = jsonObject.getInt("sp", GameSession.sessionPoints);
            if (remotePoints != GameSession.sessionPoints) {
                GameSession.sessionPoints = remotePoints;
                bumpBackoff(false, false);
            }
            // A 'cu' value of 1 becomes syncProfiles' second argument; the items reply always
            // passes false.
            final boolean current = jsonObject.getInt("cu", 0) == 1;
            final JsonArray2 profiles = jsonObject.getArray("pl");
            if (profiles != null) {
                PeerProfile.syncProfiles(profiles, current);
            }
            // Pending flags mark values that went out with the upload this reply answers, and
            // clearing their has-flags stops them being resent. A setter called in the meantime
            // reset its pending flag, so its new value stays queued.
            if (GameSession.referralPending) {
                GameSession.referralPending = false;
                if (GameSession.hasReferral) {
                    GameSession.hasReferral = false;
                    bumpBackoff(false, false);
                }
            }
            if (GameSession.deviceIdPending) {
                GameSession.deviceIdPending = false;
                if (GameSession.hasDeviceId) {
                    GameSession.hasDeviceId = false;
                    bumpBackoff(false, false);
                }
            }
            if (GameSession.adIdPending) {
                GameSession.adIdPending = false;
                if (GameSession.hasAdIdFlag) {
                    GameSession.hasAdIdFlag = false;
                    bumpBackoff(false, false);
                }
            }
            if (GameSession.userSegmentPending) {
                GameSession.userSegmentPending = false;
                if (GameSession.hasUserSegmentFlag) {
                    GameSession.hasUserSegmentFlag = false;
                    bumpBackoff(false, false);
                }
            }
            EntityCommands.dispatchThree(10162, Event.ofFlag(true), null, null);
            if (!GameSession.serverSynced) {
                EntityCommands.dispatchThree(10163, null, null, null);
            }
        }
        return 0;
    }

    /**
     * Matches the finished request against the stored load, upload, items and consent requests,
     * and clears that field first so a new request of that kind can start; any other reply is
     * ignored. Status -1 or the body "error" counts as failure for every kind. Uploads also need a
     * body starting with "{", and item lists one starting with "[".
     */
    @Override
    public final void onResponse(final HttpRequest3 request) {
        if (request == GameSession.loadRequest) {
            GameSession.loadRequest = null;
            GameSession.retryTimer = 0.0f;
            GameSession.requestPending = false;
            boolean failed;
            if (request.getStatus() == -1 || request.getBody().compareTo("error") == 0) {
                failed = true;
            }
            else {
                failed = false;
            }
            if (!failed) {
                String state;
                if (request.getBody().length() != 0) {
                    state = Browser.unpackState(request.getBody());
                }
                else {
                    state = "";
                }
                // A successful load passes the unpacked state to the game view, or an empty string
                // for an empty body. isGuest is set whether or not the load worked, so update
                // stops starting load requests after any reply.
                GameSession.gameView.indexOf(state);
            }
            GameSession.isGuest = true;
        }
        else if (request == GameSession.uploadRequest) {
            GameSession.uploadRequest = null;
            boolean failed = true;
            if (request.getStatus() != -1 && request.getBody().length() != 0 && request.getBody().compareTo("error") != 0
                    && Utils.substringRange(request.getBody(), 0, 1).compareTo("{") == 0) {
                failed = false;
            }
            if (!failed) {
                loadRemoteState(new JsonObject().parse(request.getBody()));
            }
            else {
                EntityCommands.dispatchThree(10162, Event.ofFlag(false), null, null);
            }
            // Set on failure too, so later replies no longer overwrite best levels and 10163 is
            // not sent again. A failure is reported as 10162 with false.
            GameSession.serverSynced = true;
        }
        else if (request == GameSession.itemsRequest) {
            GameSession.itemsRequest = null;
            boolean failed = true;
            if (request.getStatus() != -1 && request.getBody().length() != 0 && request.getBody().compareTo("error") != 0
                    && Utils.substringRange(request.getBody(), 0, 1).compareTo("[") == 0) {
                failed = false;
            }
            if (!failed) {
                final JsonArray2 parsed = new JsonArray2().parse(request.getBody());
                if (parsed != null) {
                    PeerProfile.syncProfiles(parsed, false);
                    EntityCommands.dispatchThree(10153, null, null, null);
                }
            }
        }
        else if (request == GameSession.gdprRequest) {
            GameSession.gdprRequest = null;
            boolean failed;
            if (request.getStatus() == -1 || request.getBody().length() == 0 || request.getBody().compareTo("error") == 0) {
                failed = true;
            }
            else {
                failed = false;
            }
            if (!failed) {
                // Setting bit 4 stops update from resending the consent request.
                GameSave.setFlagBit(4, true);
            }
        }
    }

    public static boolean isGuest() {
        return GameSession.isGuest;
    }

    public final GameSession asGameSession() {
        return this;
    }
}
