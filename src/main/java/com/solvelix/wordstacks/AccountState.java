/*
 * Holds the player's account as static fields, saves it locally, and syncs it with a server
 * through POST requests. Setters compare the new value, then call markDirty to arm the local-save
 * timers and markUrgent to arm the server-push timer and set needsSave. update(dt) runs every
 * frame, counts those timers down and fires tryFlush, requestStateSync, requestUpcl,
 * requestAdRefresh or requestGdprConsent. Every response reaches the single instance's onResponse,
 * which tells requests apart by their stored handles and applies the result. init must run first,
 * because it creates the instance and fills the item catalog in id order; saveState and loadState
 * map the fields to short JSON keys.
 */
package com.solvelix.wordstacks;

class AccountState implements ResponseListener {

    /**
     * The one listener passed to every sendRequest call; update does nothing while it is null.
     */
    static AccountState instance;

    /**
     * Sent as &sp only when sendRequest is called with x true; loadState resets it to -1 and a
     * server "sp" value overwrites it.
     */
    static int sp;
    static int fsp;
    /**
     * Seconds added to the local unix time by getElapsedTime; applyUpdate sets it from the server
     * "tm" and uses zero when the gap is small.
     */
    static int timeOffset;
    static String userId;
    /**
     * Receives the previous user id when setUserId changes it, but only if that previous id was
     * non-empty.
     */
    static String oldUserId;
    /**
     * loadState only ever raises this and the two levels below it; applyUpdate replaces all three
     * with server values, but only before the first upcl response.
     */
    static int blLevel;
    static int bdlLevel;
    static int bmlLevel;
    static String referrer;
    /**
     * True while the referrer has not yet been acknowledged by the server; applyUpdate clears it
     * only when the request carried it (referrerPending).
     */
    static boolean refFlag;
    static int plmLevel;
    static String deiId;
    /**
     * Same pattern as refFlag: true while deiId has a value the server has not confirmed.
     */
    static boolean deiDirty;
    static String aniId;
    static boolean aniDirty;
    static String countryCode;
    static String regionCode;
    static boolean danEnabled;
    static String purpose;
    static boolean veteran;
    static boolean redeEnabled;
    static boolean gdprEnabled;
    static boolean notifyBadgeEnabled;
    static boolean tmbEnabled;
    static boolean chbEnabled;
    static String userName;
    static int userPointCount;
    /**
     * Set when the user name or point count changes locally. While it is true, applyUpdate ignores
     * the server's usna and uspc, and requestUpcl sends both.
     */
    static boolean userIdDirty;
    static String userState;

    /**
     * One ItemEntry per item id, where the list index is the id; addProtoItem enforces that order.
     */
    static ItemEntryList itemCatalog;
    /**
     * Null until loadState runs, so the getters below return defaults; loadState always leaves it
     * non-null.
     */
    static PlayerProfile2 localProfile;
    /**
     * PuzzleSource objects registered through addItem; each one adds URL parameters to every
     * request and stores its data under its own title.
     */
    static TrackedItemList trackedItems;

    // Lifecycle, dirty, and request timing
    static boolean sessionStarted;
    /**
     * When true, saving and server pushes wait for the ldst load response, and the secondary svst
     * timer is used.
     */
    static boolean loggedIn;
    static boolean loaded;
    /**
     * Set after the first upcl response, whether it succeeded or failed.
     */
    static boolean synced;
    /**
     * Set by markUrgent and cleared by takePendingUpdate; while it is set, update sends upcl once
     * urgentDelay has run out.
     */
    static boolean needsSave;
    /**
     * Seconds left before tryFlush runs; zero means no local save is scheduled.
     */
    static float fastDelay;
    static boolean fastFlag;
    static boolean fastQueued;
    /**
     * Seconds left before requestStateSync posts the whole save text; it is used only when logged
     * in with a user id.
     */
    static float secondaryDelay;
    static boolean secondaryQueued;
    /**
     * Marks that the last upcl carried usna/uspc, so its response may clear userIdDirty.
     */
    static boolean userIdSyncPending;
    static boolean referrerPending;
    static boolean deiPending;
    static boolean aniSyncPending;
    /**
     * Forces a upcl on the next eligible frame even when needsSave is false; requestUpcl clears
     * it.
     */
    static boolean pendingReset;
    /**
     * A upcl triggered by needsSave waits until this falls to zero or below.
     */
    static float urgentDelay;
    static boolean urgentFlag;
    static boolean urgentQueued;
    /**
     * Started at 5 seconds when an update has "cu" equal to 1; when it expires it sets
     * pendingReset.
     */
    static float adCountdown;
    static boolean referralEnabled;
    /**
     * When true, sendRequest returns null and no request of any kind is made.
     */
    static boolean adsDisabled;

    // Tracker and pending HTTP handles
    static int initialRetry;
    /**
     * Seconds from a upcl until the next forced refresh; zero leaves refreshTime unchanged.
     */
    static int retryCount;
    /**
     * A Browser.getCount value at which update moves to the next backoff stage; zero means no
     * backoff is running.
     */
    static int timerDeadline;
    static int refreshTime;
    static TextSource saveHandler;
    static int trackerSeq;
    static boolean adsPaused;
    static String suffix;
    /**
     * Each of these handles is non-null while its request is in flight; onResponse matches by
     * reference and then sets the handle back to null.
     */
    static HttpRequest3 loadRequest;
    static HttpRequest3 upclRequest;
    static HttpRequest3 adRequest;
    static HttpRequest3 gdprRequest;
    static boolean allItemsLoaded;
    /**
     * Counts down only while positive and flag bit 4 is clear; on expiry it sends the consent
     * request and restarts at 90.
     */
    static float adTimer;

    static int userVersion;
    static int rvCount;

    // ---- Lifecycle ----

    public static int init(TextSource saveHandler, boolean loggedIn, boolean adsDisabled, String suffix, int retryCount) {
        AccountState.saveHandler = saveHandler;
        if (loggedIn) {
            AccountState.loggedIn = true;
        } else {
            loaded = true;
        }
        AccountState.adsDisabled = adsDisabled;
        AccountState.suffix = suffix;
        AccountState.retryCount = retryCount;
        initialRetry = retryCount;
        AccountState account = new AccountState().asAccountState();
        instance = account;
        // Item type configuration: id, type
        addProtoItem(0x0, 0x1);
        addProtoItem(0x1, 0x1);
        addProtoItem(0x2, 0x1);
        addProtoItem(0x3, 0x2);
        addProtoItem(0x4, 0x2);
        addProtoItem(0x5, 0x3);
        addProtoItem(0x6, 0x1);
        addProtoItem(0x7, 0x3);
        addProtoItem(0x8, 0x3);
        addProtoItem(0x9, 0x2);
        addProtoItem(0xa, 0x1);
        addProtoItem(0xb, 0x1);
        addProtoItem(0xc, 0x1);
        addProtoItem(0xd, 0x1);
        addProtoItem(0xe, 0x2);
        addProtoItem(0xf, 0x2);
        addProtoItem(0x10, 0x1);
        addProtoItem(0x11, 0x2);
        addProtoItem(0x12, 0x1);
        addProtoItem(0x13, 0x2);
        addProtoItem(0x14, 0x1);
        addProtoItem(0x15, 0x1);
        addProtoItem(0x16, 0x1);
        addProtoItem(0x17, 0x1);
        addProtoItem(0x18, 0x3);
        addProtoItem(0x19, 0x1);
        addProtoItem(0x1a, 0x3);
        addProtoItem(0x1b, 0x3);
        addProtoItem(0x1c, 0x3);
        addProtoItem(0x1d, 0x3);
        addProtoItem(0x1e, 0x1);
        addProtoItem(0x1f, 0x1);
        addProtoItem(0x20, 0x2);
        addProtoItem(0x21, 0x2);
        addProtoItem(0x22, 0x2);
        addProtoItem(0x23, 0x2);
        addProtoItem(0x24, 0x2);
        addProtoItem(0x25, 0x2);
        addProtoItem(0x26, 0x2);
        addProtoItem(0x27, 0x2);
        addProtoItem(0x28, 0x2);
        addProtoItem(0x29, 0x1);
        addProtoItem(0x2a, 0x1);
        addProtoItem(0x2b, 0x1);
        addProtoItem(0x2c, 0x1);
        addProtoItem(0x2d, 0x1);
        addProtoItem(0x2e, 0x1);
        addProtoItem(0x2f, 0x2);
        addProtoItem(0x30, 0x2);
        addProtoItem(0x31, 0x2);
        // Called only after the catalog is complete.
        Team.initialize();
        return 0;
    }

    public final AccountState asAccountState() {
        return this;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Always returns "". If the old id was empty, oldUserId keeps its earlier value. The change
     * schedules only a local save, with no server push.
     */
    public static String setUserId(String sValue) {
        if (sValue.compareTo(userId) != 0) {
            if (!(userId.length() == 0)) {
                oldUserId = userId;
            }
            userId = sValue;
            EntityCommands.dispatchThree(10150, Event.ofString(userId), null, null);
            markDirty(false, false);
        }
        return "";
    }

    /**
     * For example, index 3 gives "_3" followed by the SHA-1 hex of userId; returns an empty string
     * when there is no user id.
     */
    public static String userKey(int index) {
        if (userId.length() != 0) {
            return "_" + String.valueOf(index) + PlatformHelper.sha1Hex(userId);
        }
        return "";
    }

    /**
     * A push is scheduled only while the referrer is still unsent, because requestUpcl adds &ref
     * only when refFlag and referralEnabled are both true.
     */
    public static int setReferralFlag(boolean x) {
        if (x != referralEnabled) {
            referralEnabled = x;
            if (refFlag) {
                markUrgent(false, false);
            }
        }
        return 0;
    }

    /**
     * Clearing deiPending stops the response to a upcl already in flight from clearing deiDirty,
     * so the new value is still sent next time.
     */
    public static int setDeiIdIfChanged(String sValue) {
        if (sValue.compareTo(deiId) != 0) {
            deiId = sValue;
            deiDirty = true;
            deiPending = false;
            markDirty(false, false);
            markUrgent(false, false);
        }
        return 0;
    }

    /**
     * Returns true only when the value changed. Clearing aniSyncPending protects the new value
     * from an in-flight response, just as in setDeiIdIfChanged.
     */
    public static boolean setAniIdIfChanged(String sValue) {
        boolean changed = false;
        if (sValue.compareTo(aniId) != 0) {
            aniId = sValue;
            aniDirty = true;
            aniSyncPending = false;
            markDirty(false, false);
            markUrgent(false, false);
            changed = true;
        }
        return changed;
    }

    /**
     * The parameter sp shadows the static field. comboPower only decides whether a server push is
     * also scheduled; a local save is always scheduled.
     */
    public static int setUserPoints(int sp, boolean comboPower) {
        if (sp != userPointCount) {
            userPointCount = sp;
            userIdDirty = true;
            userIdSyncPending = false;
            markDirty(false, false);
            if (comboPower) {
                markUrgent(false, false);
            }
            EntityCommands.sendInt(10169, userPointCount);
        }
        return 0;
    }

    /**
     * Shares userIdDirty with the point count, so a name change also causes uspc to be sent again.
     */
    public static int setUserName(String sValue) {
        if (sValue.compareTo(userName) != 0) {
            userName = sValue;
            userIdDirty = true;
            userIdSyncPending = false;
            markDirty(false, false);
            markUrgent(false, false);
            EntityCommands.sendString(10171, userName);
        }
        return 0;
    }

    /**
     * Clearing referrerPending keeps an in-flight response from clearing refFlag for this newer
     * referrer.
     */
    public static int setReferrer(String sValue) {
        if (referrer.compareTo(sValue) != 0) {
            referrer = sValue;
            refFlag = true;
            referrerPending = false;
            markDirty(false, false);
            markUrgent(false, false);
        }
        return 0;
    }

    /**
     * Returns true only when a local profile exists and the name differs; markDirty(true, …)
     * queues the local save about 1 second out.
     */
    public static boolean setProfileName(String name) {
        boolean changed = true;
        if (localProfile != null && localProfile.fbId.compareTo(name) != 0) {
            localProfile.fbId = name;
            markDirty(true, false);
            EntityCommands.dispatchThree(10170, null, null, null);
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Returns 0 in every case. Unless comboMult forces it, only catalog types 1 and 2 are
     * accepted. For example, a type-2 item at 5 set to 3 without force is rejected, while 7 is
     * stored. When level is true, the item's count takes PlayerProfile2.getLevel() and a server
     * push is scheduled.
     */
    public static int setItemLevel(int x, int value, boolean level, boolean comboMult) {
        if (localProfile != null) {
            if (x >= 0) {
                if (!(x >= localProfile.itemIds.size())) {
                    int type = itemCatalog.get(x).type;
                    if (comboMult || (type == 1) || (type == 2)) {
                        if (!(localProfile.itemIds.get(x) == value)) {
                            // Type 2 items only go up unless forced
                            if (comboMult || !(type == 2) || !(value < localProfile.itemIds.get(x))) {
                                localProfile.itemIds.set(x, value);
                                if (level) {
                                    localProfile.itemCounts.set(x, PlayerProfile2.getLevel());
                                    markUrgent(false, false);
                                }
                                markDirty(false, false);
                                EntityCommands.dispatchThree(10154, Event.fromInt(x), Event.fromInt(localProfile.itemIds.get(x)), null);
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Adds a delta through the unforced path, so a type-2 item at 4 with level -1 (target 3) is
     * rejected; a zero delta does nothing.
     */
    public static int addItemCount(int type, int level, boolean sp) {
        if (!(level == 0)) {
            setItemLevel(type, getItemLevel(type) + level, sp, false);
        }
        return 0;
    }

    /**
     * Skips the catalog type rules and the server push; it only schedules a local save.
     */
    public static int setItemLevelFast(int type, int value) {
        if (localProfile != null) {
            if (type >= 0) {
                if (!(type >= localProfile.itemIds.size())) {
                    if (!(localProfile.itemIds.get(type) == value)) {
                        localProfile.itemIds.set(type, value);
                        EntityCommands.dispatchThree(10154, Event.fromInt(type), Event.fromInt(value), null);
                        markDirty(false, false);
                    }
                }
            }
        }
        return 0;
    }

    public static String getProfileName() {
        String out = "";
        if (localProfile != null) {
            out = localProfile.fbId;
        }
        return out;
    }

    /**
     * When x is true and no points are set yet, it stores one more than the truncated
     * RandomUtil.randomUpTo(25f) and schedules a push.
     */
    public static int getUserPointCount(boolean x) {
        if (x) {
            if (userPointCount == 0) {
                setUserPoints(((int) RandomUtil.randomUpTo(25f)) + 1, true);
            }
        }
        return userPointCount;
    }

    /**
     * When z is true and no name is set: if the session first name is empty, a name generated from
     * userId is returned without being stored; otherwise the first name is stored through
     * setUserName.
     */
    public static String getUserName(boolean z) {
        if (z) {
            if (userName.length() == 0) {
                if ((FacebookSession.getFirstName().length() == 0)) {
                    return NameGenerator.nameForString(userId);
                }
                setUserName(FacebookSession.getFirstName());
            }
        }
        return userName;
    }

    /**
     * Returns an empty string unless byteAsBool is true or save flag bit 0 is set.
     */
    public static String getAniId(boolean byteAsBool) {
        String out = "";
        if (!(byteAsBool)) {
            if (!GameSave.isFlagBitSet(0)) {
                return out;
            }
        }
        return aniId;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * Acts only on the first call; markDirty(true, true) asks for an immediate local save.
     */
    public static int onBlocked() {
        if (!tmbEnabled) {
            tmbEnabled = true;
            markDirty(true, true);
            EntityCommands.dispatchThree(10401, null, null, null);
        }
        return 0;
    }

    public static boolean isNotifyBadgeEnabled() {
        return notifyBadgeEnabled;
    }

    public static boolean isTmbEnabled() {
        return tmbEnabled;
    }

    public static boolean isDanEnabled() {
        return danEnabled;
    }

    public static boolean isRedeEnabled() {
        return redeEnabled;
    }

    public static int setRedeEnabled(boolean enabled) {
        redeEnabled = enabled;
        return 0;
    }

    public static boolean isChbEnabled() {
        return chbEnabled;
    }

    /**
     * Always false in debug mode, whatever the server sent.
     */
    public static boolean isGdprRequired() {
        if (GameSave.isDebugMode()) {
            return false;
        }
        return gdprEnabled;
    }

    public static String getPurpose() {
        return purpose;
    }

    public static int setPurpose(String sValue) {
        purpose = sValue;
        return 0;
    }

    /**
     * Marks the player a veteran (GameSave.checkVeteranStatus sets it past a display score of 12).
     */
    public static int setVeteran(boolean value) {
        veteran = value;
        return 0;
    }

    public static int getBlLevel() {
        return blLevel;
    }

    public static boolean hasProfileName() {
        boolean hasName = false;
        if (localProfile != null) {
            if (!(localProfile.fbId.length() == 0)) {
                hasName = true;
            }
        }
        return hasName;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isEnabled() {
        return loggedIn;
    }

    public static boolean isSynced() {
        return synced;
    }

    public static boolean isNeedsSave() {
        return needsSave;
    }

    public static boolean hasPendingRequest() {
        return upclRequest != null;
    }

    public static boolean isSessionStarted() {
        return sessionStarted;
    }

    /**
     * markPending makes the next eligible update send upcl; applyUpdate clears sessionStarted
     * again.
     */
    public static int resetSession() {
        NativeBridge2.endSession();
        Team.stopSession();
        sessionStarted = true;
        markPending();
        return 0;
    }

    public static int resetData() {
        NativeBridge2.reset();
        Team.startSession();
        return 0;
    }

    public static int getUserVersion() {
        return userVersion;
    }

    public static boolean isPendingReset() {
        return pendingReset;
    }

    public static PlayerProfile2 getLocalProfile() {
        return localProfile;
    }

    /**
     * The same string sendRequest passes as the request target.
     */
    public static String getFullId() {
        return userId + suffix;
    }

    public static int getRvCount() {
        return rvCount;
    }

    /**
     * For example, a local time of 1000 with an offset of 40 gives 1040.
     */
    public static int getElapsedTime() {
        return Browser.currentUnixTime() + timeOffset;
    }

    /**
     * Returns 0 when there is no profile or the id is out of range.
     */
    public static int getItemLevel(int type) {
        int tmp = 0;
        if (localProfile != null) {
            if (type >= 0) {
                if (!(type >= localProfile.itemIds.size())) {
                    tmp = localProfile.itemIds.get(type);
                }
            }
        }
        return tmp;
    }

    public static int markPending() {
        pendingReset = true;
        return 0;
    }

    /**
     * The fourth argument is a fixed prefix followed by trackerSeq and "_".
     */
    public static HttpRequest2 createTracker(int type, String seqStr, int param, boolean bit) {
        HttpRequest2 h = new HttpRequest2();
        h.configure(type, seqStr, param, "_pdaus1563v1340841672v297v63cls" + Integer.toString(trackerSeq) + "_", bit);
        return h;
    }

    public static int requestLoadState() {
        // Stored so that onResponse can recognize the reply and set loaded.
        loadRequest = sendRequest("ldst", "", "", instance, false, true);
        return 0;
    }

    /**
     * Its handle is not stored, so its response matches no branch in onResponse.
     */
    public static int requestStateSync() {
        String stateString = saveHandler.getText(false);
        Browser.logRequest(stateString);
        sendRequest("svst", "", stateString, instance, false, true);
        return 0;
    }

    /**
     * Does nothing while a upcl is in flight. The urgent timers are reset first, so changes made
     * after this point arm a fresh delay. Each pending flag records which dirty value went into
     * this request, so the response clears only those values.
     */
    public static int requestUpcl() {
        if (upclRequest == null) {
            pendingReset = false;
            if (retryCount != 0) {
                // For example, retryCount 15 at time T sets the next forced refresh to T+15.
                refreshTime = Browser.currentUnixTime() + retryCount;
            }
            urgentFlag = false;
            urgentQueued = false;
            urgentDelay = 0f;
            JsonObject reqState = takePendingUpdate();
            String bodyData = "";
            if (!(reqState == null)) {
                if (!(reqState.size() == 0)) {
                    bodyData = reqState.toText();
                }
            }
            String urlBuild = "";
            if (refFlag) {
                if (referralEnabled) {
                    urlBuild = "&ref=" + referrer;
                    referrerPending = true;
                }
            }
            if (deiDirty) {
                urlBuild = urlBuild + "&dei=" + deiId;
                deiPending = true;
            }
            if (aniDirty) {
                urlBuild = urlBuild + "&ani=" + aniId;
                aniSyncPending = true;
            }
            if (userIdDirty) {
                // The name is URL-encoded; the point count is sent as plain digits.
                urlBuild = urlBuild + "&usna=" + Browser.urlEncode(userName) + "&uspc=" + Integer.toString(userPointCount);
                userIdSyncPending = true;
            }
            upclRequest = sendRequest("upcl", urlBuild, bodyData, instance, true, true);
        }
        return 0;
    }

    /**
     * The body is a JSON object keyed by tracker title holding that tracker's word array. Nothing
     * is sent when no tracker has words; the reply is expected to be a JSON array.
     */
    public static int requestAdRefresh() {
        PlayerProfile2.refreshNames();
        if (adRequest == null) {
            JsonObject state = new JsonObject();
            state.reset();
            int count = trackedItems.size();
            for (int i = 0; i < count; i++) {
                PuzzleSource tracker = trackedItems.get(i);
                JsonArray2 words = tracker.getWords();
                if (!(words == null)) {
                    if (!(words.size() == 0)) {
                        String trackerKey = tracker.getTitle();
                        state.put(trackerKey, words);
                    }
                }
            }
            int trackerCount = state.size();
            String urlStr = "";
            if (trackerCount > 0) {
                adRequest = sendRequest("adfr", urlStr, state.toText(), instance, true, true);
            }
        }
        return 0;
    }

    /**
     * Returns null without sending when adsDisabled is true. For each tracker it appends a name
     * and key parameter: for example, title "x" with name "n1" adds "&xi=n1". When x is true it
     * adds sp and fsp. The listener receives the response.
     */
    public static HttpRequest3 sendRequest(String act, String urlParams, String bodyData, ResponseListener listener, boolean x, boolean text) {
        HttpRequest3 reqEvent = null;
        if (!adsDisabled) {
            int i;
            if (userId.length() != 0) {
                urlParams = urlParams + "&us=" + userId;
            }
            int count = trackedItems.size();
            for (i = 0; i < count; i++) {
                PuzzleSource tracker = trackedItems.get(i);
                if (tracker.getName().length() != 0) {
                    urlParams = urlParams + "&" + tracker.getTitle() + "i=" + tracker.getName();
                }
                if (tracker.getKey().length() != 0) {
                    urlParams = urlParams + "&" + tracker.getTitle() + "a=" + tracker.getKey();
                }
            }
            if (x) {
                urlParams = urlParams + "&sp=" + Integer.toString(sp) + "&fsp=" + Integer.toString(fsp);
            }
            String urlBuild = userId + suffix;
            reqEvent = ServerRequests.buildPostRequest(act, urlParams, bodyData, urlBuild, listener, text);
        }
        return reqEvent;
    }

    /**
     * Picks the delay in this order: z or an earlier immediate request gives 0.001 s; y or an
     * earlier queued request gives 1 s; otherwise 1 s is added to a pending delay, capped at 3,
     * and an idle timer starts at 3. For example, 1.5 becomes 2.5, and 2.5 becomes 3. fastFlag and
     * fastQueued stay set until tryFlush or a load response clears them.
     */
    public static int markDirty(boolean y, boolean z) {
        if (z || fastFlag) {
            fastFlag = true;
            fastDelay = 0.001f;
        } else {
            if (y || fastQueued) {
                fastQueued = true;
                fastDelay = 1f;
            } else {
                float t2 = fastDelay;
                if (t2 > 0f) {
                    fastDelay = t2 + 1f;
                    if (fastDelay > 3f) {
                        fastDelay = 3f;
                    }
                } else {
                    fastDelay = 3f;
                }
            }
        }
        // The secondary timer follows the same steps with no immediate level, and is armed only
        // when logged in and a user id is known.
        if (loggedIn) {
            if (userId.length() != 0) {
                if (y || secondaryQueued) {
                    secondaryQueued = true;
                    secondaryDelay = 1f;
                } else {
                    float t3 = secondaryDelay;
                    if (t3 > 0f) {
                        secondaryDelay = t3 + 1f;
                        if (secondaryDelay > 3f) {
                            secondaryDelay = 3f;
                        }
                    } else {
                        secondaryDelay = 3f;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Always sets needsSave. Uses the same scheme as markDirty, except that immediate means 0 s;
     * requestUpcl clears urgentFlag and urgentQueued.
     */
    public static int markUrgent(boolean x, boolean y) {
        needsSave = true;
        if (y || urgentFlag) {
            urgentFlag = true;
            urgentDelay = 0f;
        } else {
            if (x || urgentQueued) {
                urgentQueued = true;
                urgentDelay = 1f;
            } else {
                float t1 = urgentDelay;
                if (t1 > 0f) {
                    urgentDelay = t1 + 1f;
                    if (urgentDelay > 3f) {
                        urgentDelay = 3f;
                    }
                } else {
                    urgentDelay = 3f;
                }
            }
        }
        return 0;
    }

    /**
     * Starts the backoff at its first stage; update then moves the stages on as each deadline is
     * reached.
     */
    public static int scheduleTimer() {
        retryCount = 15;
        timerDeadline = Browser.getCount() + 60000;
        return 0;
    }

    /**
     * Saves only when the handler and instance exist and, if logged in, the server state has
     * loaded. Otherwise it re-arms an immediate flush, so update tries again on the next frame.
     */
    public static int tryFlush() {
        if (saveHandler != null && instance != null && (!loggedIn || loaded)) {
            fastDelay = 0f;
            fastFlag = false;
            fastQueued = false;
            saveHandler.getSize();
            return 0;
        }
        markDirty(true, true);
        return 0;
    }

    /**
     * Returns 0. Levels only rise: a saved bl of 2 leaves a current 4 in place. Values with unsent
     * local changes (refFlag, deiDirty, aniDirty, userIdDirty) keep their in-memory values.
     * Country and region are filled only when empty.
     */
    public static int loadState(JsonObject state) {
        if (state != null) {
            state.getInt("v", 1);
            sp = -1;
            fsp = state.getInt("fsp", -1);
            timeOffset = state.getInt("tm", 0);
            userId = state.getString("us", "");
            oldUserId = state.getString("ou", "");
            int level = state.getInt("bl", blLevel);
            if (level > blLevel) {
                blLevel = level;
            }
            level = state.getInt("bdl", bdlLevel);
            if (level > bdlLevel) {
                bdlLevel = level;
            }
            level = state.getInt("bml", bmlLevel);
            if (level > bmlLevel) {
                bmlLevel = level;
            }
            if (!refFlag) {
                referrer = state.getString("ref", "");
                refFlag = state.getBoolean("rfd", false);
            }
            plmLevel = state.getInt("plm", 0);
            if (!deiDirty) {
                deiId = state.getString("dei", "");
                deiDirty = state.getBoolean("deid", false);
            }
            if (!aniDirty) {
                aniId = state.getString("ani", "");
                aniDirty = state.getBoolean("anid", false);
            }
            if (countryCode.length() == 0) {
                countryCode = state.getString("cny", "");
            }
            if (regionCode.length() == 0) {
                regionCode = state.getString("rgn", "");
            }
            gdprEnabled = state.getBoolean("gdpr", false);
            notifyBadgeEnabled = state.getBoolean("tnb", false);
            tmbEnabled = state.getBoolean("tmb", false);
            chbEnabled = state.getBoolean("chb", false);
            purpose = state.getString("pur", "");
            redeEnabled = state.getBoolean("rede", false);
            if (!userIdDirty) {
                userName = state.getString("usna", "");
                userPointCount = state.getInt("uspc", 0);
                userIdDirty = state.getBoolean("usid", false);
            }
            userState = state.getString("uste", "");
            if (!danEnabled) {
                danEnabled = state.getBoolean("dan", false);
            }
            JsonObject profiles = state.getObject("pl");
            if (profiles != null) {
                PlayerProfile2.loadProfiles(profiles);
            }
            // Makes sure a local profile exists after profiles are loaded from the saved data.
            if ((localProfile = PlayerProfile2.findLocalProfile()) == null) {
                PlayerProfile2 profile = new PlayerProfile2();
                profile.markLocal();
                localProfile = profile;
                PlayerProfile2.addProfile(profile);
            }
            JsonObject teamState = state.getObject("te");
            if (teamState != null) {
                Team.loadState(teamState);
            }
            int count = trackedItems.size();
            if (count != 0) {
                // Each tracker reads the object stored under its title; a missing "pr" gives every
                // tracker null.
                JsonObject items = state.getObject("pr");
                if (items != null) {
                    for (int i = 0; i < count; i++) {
                        PuzzleSource tracker = trackedItems.get(i);
                        tracker.fromData(items.getObject(tracker.getTitle()));
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        trackedItems.get(i).fromData(null);
                    }
                }
            }
        }
        // Also covers a null state, so localProfile is always set on return.
        if ((localProfile = PlayerProfile2.findLocalProfile()) == null) {
            PlayerProfile2 profile = new PlayerProfile2();
            profile.markLocal();
            localProfile = profile;
            PlayerProfile2.addProfile(profile);
        }
        // With no saved data, trackers and the team are reset with null.
        if (state == null) {
            int count = trackedItems.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    trackedItems.get(i).fromData(null);
                }
            }
            Team.loadState(null);
        }
        if (userId.length() != 0) {
            EntityCommands.dispatchThree(10150, Event.ofString(userId), null, null);
        }
        if (userState.length() != 0) {
            EntityCommands.dispatchThree(10400, Event.ofString(userState), null, null);
        }
        return 0;
    }

    /**
     * Keys are read only when present, so an absent key leaves the current value. For example,
     * server tm 1010 against a local 1000 gives 10, which is treated as 0; 1030 gives an offset of
     * 30.
     */
    public static int applyUpdate(JsonObject state) {
        if (!(state == null)) {
            int serverTime = state.getInt("tm", 0);
            int offset = 0;
            if (!(serverTime == 0)) {
                offset = serverTime - Browser.currentUnixTime();
                // Ignore small clock differences
                if ((offset > -15) && (offset < 15)) {
                    offset = 0;
                }
            }
            if (offset != timeOffset) {
                timeOffset = offset;
                markDirty(false, false);
            }
            sessionStarted = false;
            rvCount = state.getInt("rv", 0);
            userVersion = state.getInt("uv", 0);
            // Server levels are accepted only before the first sync has finished.
            if (!synced) {
                int level = state.getInt("bl", blLevel);
                if (!(level == blLevel)) {
                    blLevel = level;
                    markDirty(false, false);
                }
                level = state.getInt("bdl", bdlLevel);
                if (!(level == bdlLevel)) {
                    bdlLevel = level;
                    markDirty(false, false);
                }
                level = state.getInt("bml", bmlLevel);
                if (!(level == bmlLevel)) {
                    bmlLevel = level;
                    markDirty(false, false);
                }
            }
            int limit = state.getInt("lm", 0);
            if (!(limit == plmLevel)) {
                plmLevel = limit;
                markDirty(false, false);
            }
            if (state.containsKey("cny")) {
                String str = state.getString("cny", "");
                if (str.compareTo(countryCode) != 0) {
                    countryCode = str;
                    markDirty(false, false);
                }
            }
            if (state.containsKey("rgn")) {
                String str = state.getString("rgn", "");
                if (str.compareTo(regionCode) != 0) {
                    regionCode = str;
                    markDirty(false, false);
                }
            }
            if (state.containsKey("gdpr")) {
                boolean gdpr = state.getBoolean("gdpr", false);
                if (gdpr != gdprEnabled) {
                    gdprEnabled = gdpr;
                    markDirty(false, false);
                }
            }
            if (state.containsKey("tnb")) {
                boolean enabled = state.getBoolean("tnb", false);
                if (enabled != notifyBadgeEnabled) {
                    notifyBadgeEnabled = enabled;
                    if (notifyBadgeEnabled) {
                        EntityCommands.dispatchThree(10175, null, null, null);
                    }
                    markDirty(false, false);
                }
            }
            if (state.containsKey("tmb")) {
                boolean enabled = state.getBoolean("tmb", false);
                if (enabled != tmbEnabled) {
                    tmbEnabled = enabled;
                    if (tmbEnabled) {
                        EntityCommands.dispatchThree(10401, null, null, null);
                    }
                    markDirty(false, false);
                }
            }
            if (state.containsKey("chb")) {
                boolean enabled = state.getBoolean("chb", false);
                if (enabled != chbEnabled) {
                    chbEnabled = enabled;
                    markDirty(false, false);
                }
            }
            if (state.containsKey("pur")) {
                String str = state.getString("pur", "");
                if (str.compareTo(purpose) != 0) {
                    purpose = str;
                    markDirty(false, false);
                }
            }
            // Server name and points are taken only when there is no unsent local change; an empty
            // name or zero points is ignored.
            if (!userIdDirty) {
                if (state.containsKey("usna")) {
                    String str = state.getString("usna", "");
                    if (!(str.length() == 0)) {
                        if (!(str.compareTo(userName) == 0)) {
                            userName = str;
                            userIdDirty = false;
                            markDirty(false, false);
                            EntityCommands.sendString(10171, userName);
                        }
                    }
                }
                if (state.containsKey("uspc")) {
                    int points = state.getInt("uspc", 0);
                    if (!(points == 0)) {
                        if (!(points == userPointCount)) {
                            userPointCount = points;
                            userIdDirty = false;
                            markDirty(false, false);
                            EntityCommands.sendInt(10169, userPointCount);
                        }
                    }
                }
            }
            if (state.containsKey("uste")) {
                String str = state.getString("uste", "");
                if (!(userState.compareTo(str) == 0)) {
                    userState = str;
                    EntityCommands.dispatchThree(10400, Event.ofString(userState), null, null);
                }
            }
            if (state.containsKey("dan")) {
                boolean dan = false;
                // The server sends this as an integer, and only 1 means enabled.
                if (state.getInt("dan", 0) == 1) {
                    dan = true;
                }
                if (dan != danEnabled) {
                    danEnabled = dan;
                    markDirty(false, false);
                }
            }
            if (state.containsKey("ani")) {
                String str = state.getString("ani", "");
                if (!(str.length() == 0)) {
                    if (!(str.compareTo(aniId) == 0)) {
                        aniId = str;
                        aniDirty = false;
                        markDirty(false, false);
                        EntityCommands.dispatchThree(10164, Event.ofString(aniId), null, null);
                    }
                }
            }
            int spValue = state.getInt("sp", sp);
            if (!(spValue == sp)) {
                sp = spValue;
                markDirty(false, false);
            }
            int fspValue = state.getInt("fsp", fsp);
            if (!(fspValue == fsp)) {
                fsp = fspValue;
                markDirty(false, false);
            }
            boolean bool = false;
            // A "cu" of 1 is passed to the profile and puzzle loaders, and it also starts
            // adCountdown.
            if (state.getInt("cu", 0) == 1) {
                bool = true;
            }
            JsonArray2 profiles = state.getArray("pl");
            if (!(profiles == null)) {
                PlayerProfile2.syncProfiles(profiles, bool);
            }
            JsonObject teamState = state.getObject("te");
            if (!(teamState == null)) {
                Team.restoreCurrentTeam(teamState);
            }
            JsonObject items = state.getObject("md");
            if (!(items == null)) {
                PuzzleState.loadAllState(items, bool);
            }
            if (bool) {
                adCountdown = 5f;
            }
            // Clears a dirty flag only if its value was included in the request this response
            // answers.
            if (referrerPending) {
                referrerPending = false;
                if (refFlag) {
                    refFlag = false;
                    markDirty(false, false);
                }
            }
            if (deiPending) {
                deiPending = false;
                if (deiDirty) {
                    deiDirty = false;
                    markDirty(false, false);
                }
            }
            if (aniSyncPending) {
                aniSyncPending = false;
                if (aniDirty) {
                    aniDirty = false;
                    markDirty(false, false);
                }
            }
            if (userIdSyncPending) {
                userIdSyncPending = false;
                if (userIdDirty) {
                    userIdDirty = false;
                    markDirty(false, false);
                }
            }
            EntityCommands.dispatchThree(10162, Event.ofFlag(true), null, null);
            // Fires before the first sync only, because onResponse sets synced after this method
            // returns.
            if (!synced) {
                EntityCommands.dispatchThree(10163, null, null, null);
            }
        }
        return 0;
    }

    /**
     * Returns null when nothing needs saving. needsSave is cleared before the delta is built. The
     * result may be empty, in which case requestUpcl sends an empty body.
     */
    public static JsonObject takePendingUpdate() {
        JsonObject state = null;
        if (needsSave) {
            needsSave = false;
            state = new JsonObject();
            state.reset();
            JsonObject profiles = PlayerProfile2.buildDelta();
            if (!(profiles == null)) {
                state.put("pl", profiles);
            }
            if (!(FacebookSession.getFirstName().length() == 0)) {
                String name = Browser.urlEncode(FacebookSession.getFirstName());
                state.putString("pn", name);
            }
            JsonObject currentTeam = Team.saveCurrentTeam();
            if (!(currentTeam == null)) {
                state.put("te", currentTeam);
            }
            JsonObject items = new JsonObject();
            items.reset();
            PuzzleState.saveAllState(items);
            if (!items.isEmpty()) {
                state.put("md", items);
            }
        }
        return state;
    }

    public static JsonObject saveState() {
        JsonObject state = new JsonObject();
        state.reset();
        // The keys mirror those read by loadState; a tracker whose toData returns null is left out
        // of "pr".
        state.putInt("v", 8);
        state.putInt("sp", sp);
        state.putInt("fsp", fsp);
        state.putInt("tm", timeOffset);
        state.putString("us", userId);
        state.putString("ou", oldUserId);
        state.putInt("bl", blLevel);
        state.putInt("bdl", bdlLevel);
        state.putInt("bml", bmlLevel);
        state.putString("ref", referrer);
        state.putBoolean("rfd", refFlag);
        state.putInt("plm", plmLevel);
        state.putString("dei", deiId);
        state.putBoolean("deid", deiDirty);
        state.putString("ani", aniId);
        state.putBoolean("anid", aniDirty);
        state.putString("cny", countryCode);
        state.putString("rgn", regionCode);
        state.putBoolean("dan", danEnabled);
        state.putString("pur", purpose);
        state.putBoolean("rede", redeEnabled);
        state.putBoolean("gdpr", gdprEnabled);
        state.putBoolean("tnb", notifyBadgeEnabled);
        state.putBoolean("tmb", tmbEnabled);
        state.putBoolean("chb", chbEnabled);
        state.putString("usna", userName);
        state.putInt("uspc", userPointCount);
        state.putBoolean("usid", userIdDirty);
        state.putString("uste", userState);
        JsonObject profiles = PlayerProfile2.saveProfiles();
        if (!(profiles == null)) {
            state.put("pl", profiles);
        }
        JsonObject currentTeam = Team.saveState();
        if (!(currentTeam == null)) {
            state.put("te", currentTeam);
        }
        int count = trackedItems.size();
        if (!(count == 0)) {
            JsonObject items = new JsonObject();
            items.reset();
            for (int i = 0; i < count; i++) {
                PuzzleSource tracker = trackedItems.get(i);
                JsonObject itemState = tracker.toData();
                if (!(itemState == null)) {
                    items.put(tracker.getTitle(), itemState);
                }
            }
            state.put("pr", items);
        }
        return state;
    }

    /**
     * The first loop collects three things: whether any tracker is active, whether all are ready,
     * and whether any is complete.
     */
    public static int update(float dt) {
        if (instance == null) {
            return 0;
        }
        int count = trackedItems.size();
        boolean hasPending = false;
        boolean havePremium = true;
        boolean premiumActive = false;
        for (int i = 0; i < count; i++) {
            PuzzleSource tracker = trackedItems.get(i);
            tracker.getStatus();
            if (tracker.isActive()) {
                hasPending = true;
            }
            if (!(tracker.isReady())) {
                havePremium = false;
            }
            tracker.isLocked();
            if (tracker.isComplete()) {
                premiumActive = true;
            }
        }
        // While logged in but not yet loaded, ldst is requested only once some tracker is active,
        // and nothing else runs.
        if (loggedIn && !loaded) {
            if (hasPending && loadRequest == null) {
                requestLoadState();
            }
            return 0;
        }
        Team.tick(dt);
        if (urgentDelay > 0f) {
            urgentDelay -= dt;
        }
        if (adCountdown > 0f) {
            adCountdown -= dt;
            if (adCountdown <= 0f) {
                pendingReset = true;
            }
        }
        // Back off the refresh interval: 15 -> 30 -> 60 -> initial
        if (!(timerDeadline == 0)) {
            if (Browser.getCount() >= timerDeadline) {
                int current = retryCount;
                if (current == 15) {
                    retryCount = 30;
                    timerDeadline = Browser.getCount() + 180000;
                } else {
                    if (current == 30) {
                        retryCount = 60;
                        timerDeadline = Browser.getCount() + 360000;
                    } else {
                        retryCount = initialRetry;
                        timerDeadline = 0;
                    }
                }
            }
        }
        // refreshTime is set by requestUpcl in Browser.currentUnixTime time. Reaching it forces a
        // upcl even when nothing needs saving.
        if (!pendingReset) {
            if (!(refreshTime == 0)) {
                if (Browser.currentUnixTime() >= refreshTime) {
                    pendingReset = true;
                }
            }
        }
        // Since && binds tighter than ||, this reads as pendingReset OR (needsSave with the urgent
        // timer expired). It also requires all trackers ready, no upcl or ad request in flight,
        // the network online, and saveHandler.isEmpty().
        if ((pendingReset || needsSave && urgentDelay <= 0f) && havePremium && !adsPaused && upclRequest == null && adRequest == null && NetworkUtil2.isOnline() && saveHandler.isEmpty()) {
            requestUpcl();
        }
        // Ad refresh runs only when a tracker is complete, nothing is left to push, and a user id
        // is known.
        if (premiumActive) {
            if (upclRequest == null) {
                if (!needsSave) {
                    if (adRequest == null && AccountState.userId.length() != 0) {
                        requestAdRefresh();
                    }
                }
            }
        }
        if (fastDelay > 0f) {
            fastDelay -= dt;
            if (fastDelay <= 0f) {
                tryFlush();
            }
        }
        if (loggedIn) {
            if (secondaryDelay > 0f) {
                // The countdown pauses while a upcl is in flight.
                if (upclRequest == null) {
                    secondaryDelay -= dt;
                    if (secondaryDelay <= 0f) {
                        secondaryDelay = 0f;
                        secondaryQueued = false;
                        requestStateSync();
                    }
                }
            }
        }
        if (!GameSave.isFlagBitSet(4)) {
            if (adTimer > 0f) {
                adTimer -= dt;
                if (adTimer <= 0f) {
                    requestGdprConsent();
                    adTimer = 90f;
                }
            }
        }
        return 0;
    }

    /**
     * For example, with three entries already present only id 3 is accepted; flags becomes the
     * entry's type.
     */
    public static int addProtoItem(int type, int flags) {
        if (!(type == itemCatalog.size())) {
            Utils.throwRuntime("Account.AddProtoItem id sequence error");
            throw null;
        }
        ItemEntry entry = new ItemEntry();
        entry.asItemEntry();
        entry.type = flags;
        itemCatalog.add(entry);
        return 0;
    }

    public static int addItem(PuzzleSource item) {
        trackedItems.push(item);
        return 0;
    }

    /**
     * track is 1 when save flag bit 0 is set. Bit 4 is cleared here and set again only on a
     * successful reply; until then update retries every 90 seconds.
     */
    public static int requestGdprConsent() {
        int trackState = 0;
        if (GameSave.isFlagBitSet(0)) {
            trackState = 1;
        }
        gdprRequest = sendRequest("gdpr", "&track=" + Integer.toString(trackState) + "&gdpr=" + GameSave.getConsentVersion(), "", instance, true, true);
        GameSave.setFlagBit(4, false);
        return 0;
    }

    /**
     * Once every tracker is playable, the result is cached and later calls return true without
     * checking.
     */
    public static boolean allItemsLoaded() {
        if (allItemsLoaded) {
            return true;
        }
        int len = trackedItems.size();
        for (int i = 0; i < len; i++) {
            if (!(trackedItems.get(i).isPlayable())) {
                return false;
            }
        }
        allItemsLoaded = true;
        return true;
    }

    @Override
    public final void onResponse(HttpRequest3 evt) {
        // Requests are told apart by reference. For a load, loaded becomes true even when the
        // request fails, so the game goes on.
        if (evt == loadRequest) {
            loadRequest = null;
            fastDelay = 0f;
            fastQueued = false;
            boolean failed = evt.getStatus() == -1 || evt.getBody().compareTo("error") == 0;
            if (!failed) {
                String rspStr = "";
                if (!(evt.getBody().length() == 0)) {
                    rspStr = evt.getBody();
                    Browser.logResponse(rspStr);
                }
                saveHandler.matchesText(rspStr, false);
            }
            loaded = true;
        } else if (evt == upclRequest) {
            upclRequest = null;
            // A reply counts as valid only if it starts with "{"; a failure dispatches the sync
            // result as false. Either way, synced becomes true.
            boolean failed = evt.getStatus() == -1 || evt.getBody().length() == 0 || evt.getBody().compareTo("error") == 0
                    || Utils.substringRange(evt.getBody(), 0, 1).compareTo("{") != 0;
            if (!failed) {
                JsonObject result = new JsonObject();
                result.parse(evt.getBody());
                applyUpdate(result);
            } else {
                EntityCommands.dispatchThree(10162, Event.ofFlag(false), null, null);
            }
            synced = true;
        } else if (evt == adRequest) {
            adRequest = null;
            // The ad reply must start with "[", because it is parsed as a profile array.
            boolean failed = evt.getStatus() == -1 || evt.getBody().length() == 0 || evt.getBody().compareTo("error") == 0
                    || Utils.substringRange(evt.getBody(), 0, 1).compareTo("[") != 0;
            if (!failed) {
                JsonArray2 result = new JsonArray2();
                result.parse(evt.getBody());
                PlayerProfile2.syncProfiles(result, false);
                EntityCommands.dispatchThree(10153, null, null, null);
            }
        } else if (evt == gdprRequest) {
            gdprRequest = null;
            // Success sets flag bit 4, which stops update's periodic consent requests.
            boolean failed = evt.getStatus() == -1 || evt.getBody().length() == 0 || evt.getBody().compareTo("error") == 0;
            if (!failed) {
                GameSave.setFlagBit(4, true);
            }
        }
    }
}
