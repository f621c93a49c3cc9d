/*
 * Tracks the local player's Facebook account as a PuzzleSource registered with AccountState. init
 * creates the static instance. getStatus runs one step of a state machine kept in static flags: it
 * waits for GameState2 to connect, starts a login or signs out, ends the attempt on completion or
 * timeout, and manages feed and friend loads. onLoginComplete copies the session key and profile
 * prefs. scheduleRetry throttles feed loads, and processDeferred removes the loaded feed stories.
 * toData and fromData persist the id, name, email and first name with version "v". Changes are
 * announced through command 10151.
 */
package com.solvelix.wordstacks;

class FacebookSession implements PuzzleSource {
    static boolean profileLoaded;
    /**
     * The oldest saved "v" that fromData accepts; toData always writes 3.
     */
    static int minVersion;
    static FacebookSession instance;
    /**
     * Set by fromData when the data is missing, too old or has no id. It blocks the automatic
     * login unless the login is forced or the account is linked.
     */
    static boolean outdated;
    static boolean syncRequested;
    static boolean cleanupPending;
    static boolean reloginPending;
    static String userId;
    static boolean resultReady;
    static int lastRequestTime;
    static boolean autoLogin;
    static boolean sessionStarted;
    static boolean linked;
    static boolean loginInProgress;
    static boolean deferredUpdate;
    static boolean loginRetry;
    static String email;
    static int lastAttemptTime;
    static boolean requestingUpdate;
    static boolean syncNeeded;
    static String fullName;
    /**
     * Reset to 2 after each feed load started. scheduleRetry lowers it when it is called too early
     * with a smaller level.
     */
    static int retryLevel;
    static boolean initRequested;
    static boolean pendingSyncCheck;
    static String firstName;
    
    public FacebookSession() {
        super();
    }
    
    public static int startSession(boolean retry, boolean updateNow) {
        // Ignored while a login is already running. Otherwise it flags a relogin for the next
        // getStatus step, and runs that step immediately when updateNow is true.
        if(!FacebookSession.loginInProgress) {
            FacebookSession.loginInProgress = true;
            FacebookSession.reloginPending = true;
            FacebookSession.loginRetry = retry;
            if(updateNow) {
                FacebookSession.instance.getStatus();
            }
        }
        
        return 0;
    }
    
    public static int init(boolean fetchUpdates, boolean forceLinked, int version) {
        FacebookSession session = new FacebookSession();
        session.init();
        FacebookSession.instance = session;
        FacebookSession.autoLogin = fetchUpdates;
        // linked comes from the argument when true, and otherwise from AccountState.isEnabled().
        if(forceLinked) {
            forceLinked = true;
        } else {
            forceLinked = AccountState.isEnabled();
        }
        
        FacebookSession.linked = forceLinked;
        FacebookSession.minVersion = version;
        AccountState.addItem(FacebookSession.instance);
        return 0;
    }
    
    public static int tryLogin() {
        if(!FacebookSession.linked && !FacebookSession.loginInProgress) {
            // Only when not linked and no login is running does this sign out of GameState2 and
            // clear the cached identity.
            GameState2.signOut();
            FacebookSession.instance.logout();
        }
        
        return 0;
    }
    
    public static boolean canLogin() {
        if(!FacebookSession.loginInProgress && FacebookSession.userId.length() != 0 && GameState2.isLoggedIn()) {
            return true;
        }
        
        return false;
    }
    
    public static boolean isLoggingIn() {
        return FacebookSession.loginInProgress;
    }
    
    /**
     * The account is linked to a Facebook login (set by init, or forced).
     */
    public static boolean isLinked() {
        return FacebookSession.linked;
    }
    
    /**
     * Logged in while a Facebook user id is known; logout clears it.
     */
    public static boolean isLoggedIn() {
        return FacebookSession.userId.length() != 0;
    }
    
    public static String getFirstName() {
        return FacebookSession.firstName;
    }
    
    public static int tryFetchUpdates() {
        if(!FacebookSession.syncRequested && GameState2.isLoggedIn()) {
            // syncRequested stays set until getStatus sees the friends load end.
            FacebookSession.syncRequested = true;
            Browser.currentUnixTime();
            GameState2.startFriendsLoad(500);
        }
        
        return 0;
    }
    
    /**
     * Level 0 starts a feed load at once if the guards pass. Level 1 needs 15 seconds and level 2
     * needs 180 seconds since the last attempt. For example, level 1 called 10 seconds after an
     * attempt only lowers retryLevel to 1, so a later getStatus step retries once 15 seconds have
     * passed.
     */
    public static int scheduleRetry(int level) {
        if(FacebookSession.requestingUpdate) {
            return 0;
        }
        
        if(!GameState2.isLoggedIn()) {
            return 0;
        }
        
        if(!AccountState.allItemsLoaded()) {
            return 0;
        }
        
        if(level > 0) {
            int interval = 15;
            if(level == 2) {
                interval = 180;
            }
            
            // Too soon since the last attempt: only keep the lower retry level
            if(Browser.currentUnixTime() - FacebookSession.lastAttemptTime < interval) {
                if(level < FacebookSession.retryLevel) {
                    FacebookSession.retryLevel = level;
                }
                
                return 0;
            }
        }
        
        // Each load started resets retryLevel to 2, so the next automatic attempt waits 180
        // seconds.
        FacebookSession.requestingUpdate = true;
        FacebookSession.lastAttemptTime = Browser.currentUnixTime();
        FacebookSession.retryLevel = 2;
        GameState2.startFeedLoad();
        return 0;
    }
    
    @Override
    public final JsonObject toData() {
        // Without a user id nothing is saved. Name, email and first name are escaped here and
        // unescaped in fromData.
        if(FacebookSession.userId.length() != 0) {
            JsonObject data = new JsonObject();
            data.reset();
            data.putInt("v", 3);
            data.putString("id", FacebookSession.userId);
            data.putString("nm", Browser.escape(FacebookSession.fullName));
            data.putString("em", Browser.escape(FacebookSession.email));
            data.putString("pn", Browser.escape(FacebookSession.firstName));
            return data;
        }
        
        return null;
    }
    
    @Override
    public final boolean isComplete() {
        // True after a friends load has ended and before getWords clears syncNeeded.
        if(syncNeeded && !FacebookSession.syncRequested) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean accept(PlayerProfile2 profile, String id) {
        // Matches a profile by its Facebook id through exact string equality.
        if(profile.fbId.compareTo(id) == 0) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final String getName() {
        return FacebookSession.userId;
    }
    
    @Override
    public final boolean isLocked() {
        return FacebookSession.syncRequested;
    }
    
    @Override
    public final boolean isActive() {
        return FacebookSession.canLogin();
    }
    
    @Override
    public final boolean isReady() {
        // Ready unless the account is linked and onLoginComplete has not yet loaded the profile.
        if(!FacebookSession.profileLoaded && FacebookSession.linked) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public final boolean isPlayable() {
        if(!FacebookSession.linked) {
            return true;
        }
        
        // A linked account is playable only when canLogin holds and, if AccountState is enabled,
        // once AccountState has loaded.
        if(!FacebookSession.canLogin() || AccountState.isEnabled() && !AccountState.isLoaded()) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public final int fromData(JsonObject data) {
        int version;
        if(data != null) {
            version = data.getInt("v", 0);
            // Older data leaves the current static values unchanged. For example, minVersion 3 and
            // "v" 2 means nothing is read and outdated becomes true.
            if(version >= FacebookSession.minVersion) {
                FacebookSession.userId = data.getString("id", "");
                FacebookSession.fullName = Browser.unescape(data.getString("nm", ""));
                FacebookSession.email = Browser.unescape(data.getString("em", ""));
                FacebookSession.firstName = Browser.unescape(data.getString("pn", ""));
            }
        } else {
            version = 0;
        }
        
        // outdated is also true when the stored id is empty, even if the version is new enough.
        boolean isOutdated = version < FacebookSession.minVersion || FacebookSession.userId.length() == 0 ? true : false;
        FacebookSession.outdated = isOutdated;
        if(FacebookSession.userId.length() != 0) {
            AccountState.setProfileName(FacebookSession.userId);
        }
        
        return 0;
    }
    
    @Override
    public final int getStatus() {
        int changed;
        // The first time GameState2 is busy it is cancelled once, and initRequested keeps this
        // from repeating.
        if(!FacebookSession.initRequested && GameState2.isBusy()) {
            FacebookSession.initRequested = true;
            GameState2.cancel();
            changed = 1;
        } else {
            changed = 0;
        }
        
        // resultReady latches to true once GameState2 reports a connection, and nothing shown here
        // clears it.
        if(!FacebookSession.resultReady && GameState2.isConnected()) {
            FacebookSession.resultReady = true;
            changed = 1;
        }
        
        // Runs once after the connection, and again whenever startSession has set reloginPending.
        if(!FacebookSession.sessionStarted || FacebookSession.reloginPending) {
            if(FacebookSession.resultReady) {
                // forced is true only for a relogin requested with retry set.
                boolean forced = !FacebookSession.reloginPending || !FacebookSession.loginRetry ? false : true;
                FacebookSession.sessionStarted = true;
                FacebookSession.reloginPending = false;
                FacebookSession.loginRetry = false;
                // Logs in when forced, when not outdated and GameState2.isAuthenticated(), or whenever linked.
                if(forced || !FacebookSession.outdated && GameState2.isAuthenticated() || FacebookSession.linked) {
                    FacebookSession.loginInProgress = true;
                    FacebookSession.lastRequestTime = Browser.currentUnixTime();
                    GameState2.login(forced);
                } else {
                    // When none of the login conditions hold, tryLogin signs out if the account is
                    // not linked.
                    FacebookSession.tryLogin();
                }
            }
        }
        
        // A login attempt ends when it is no longer pending or after 30 seconds
        if(FacebookSession.loginInProgress) {
            // For example, with lastRequestTime 100 and the current time 131, the gap of 31
            // exceeds 30 and the attempt ends.
            if(!GameState2.isPendingLogin() || Browser.currentUnixTime() - FacebookSession.lastRequestTime > 30) {
                FacebookSession.loginInProgress = false;
                if(GameState2.isLoggedIn()) {
                    this.onLoginComplete();
                } else {
                    // The login ended without a logged-in state, so later steps call
                    // onLoginComplete once GameState2 reports a login.
                    FacebookSession.deferredUpdate = true;
                }
                
                changed = 1;
            }
        } else if(FacebookSession.deferredUpdate && GameState2.isLoggedIn()) {
            this.onLoginComplete();
            changed = 1;
        }
        
        if(FacebookSession.pendingSyncCheck && FacebookSession.canLogin() && !FacebookSession.isLoggingIn()) {
            FacebookSession.pendingSyncCheck = false;
            FacebookSession.tryLogin();
            new LoginScreen().open();
        }
        
        // A feed request ends when GameState2.isFeedLoaded() returns false, and its stories are
        // then removed in this same step. While no request or cleanup is pending, scheduleRetry is
        // tried on every step with the current retryLevel.
        if(FacebookSession.requestingUpdate) {
            if(!GameState2.isFeedLoaded()) {
                FacebookSession.requestingUpdate = false;
                FacebookSession.cleanupPending = true;
            }
        } else if(!FacebookSession.cleanupPending) {
            FacebookSession.scheduleRetry(FacebookSession.retryLevel);
        }
        
        if(FacebookSession.cleanupPending) {
            this.processDeferred();
        }
        
        // A friends load ends when isFriendsLoaded returns false, which sets syncNeeded so that
        // isComplete reports true.
        if(FacebookSession.syncRequested && !GameState2.isFriendsLoaded()) {
            FacebookSession.syncRequested = false;
            FacebookSession.syncNeeded = true;
        }
        
        // Command 10151 is dispatched only when this step changed something.
        if(changed != 0) {
            EntityCommands.dispatchThree(10151, null, null, null);
        }
        
        return 0;
    }
    
    @Override
    public final JsonArray2 getWords() {
        // Clearing syncNeeded makes isComplete false until the next friends load ends.
        FacebookSession.syncNeeded = false;
        JsonArray2 words = new JsonArray2();
        words.reset();
        
        int count = GameState2.getFriendCount();
        int i;
        for(i = 0; i < count; ++i) {
            UserInfo group = GameState2.getFriend(i);
            // Friends who already have a profile under the "fb" source are skipped. An empty
            // result comes back as null rather than an empty array.
            if(PlayerProfile2.findProfileByName(this.getTitle(), group.getUserId()) != null) {
                continue;
            }
            
            words.addString(group.getUserId());
        }
        
        if(words.size() > 0) {
            return words;
        }
        
        return null;
    }
    
    public final int onLoginComplete() {
        FacebookSession.deferredUpdate = false;
        int changed = 0;
        // Each field is refreshed from GameState2 and counts as a change only if it differs. Any
        // change marks AccountState dirty and urgent.
        if(GameState2.getSessionKey().compareTo(FacebookSession.userId) != 0) {
            FacebookSession.userId = GameState2.getSessionKey();
            changed = 1;
        }
        
        if(GameState2.loadPref("name").compareTo(FacebookSession.fullName) != 0) {
            FacebookSession.fullName = GameState2.loadPref("name");
            changed = 1;
        }
        
        if(GameState2.loadPref("email").compareTo(FacebookSession.email) != 0) {
            FacebookSession.email = GameState2.loadPref("email");
            changed = 1;
        }
        
        if(GameState2.loadPref("first_name").compareTo(FacebookSession.firstName) != 0) {
            FacebookSession.firstName = GameState2.loadPref("first_name");
            changed = 1;
        }
        
        AccountState.setProfileName(FacebookSession.userId);
        if(FacebookSession.autoLogin) {
            FacebookSession.tryFetchUpdates();
        }
        
        // profileLoaded lets isReady return true for linked accounts.
        FacebookSession.profileLoaded = true;
        if(changed != 0) {
            AccountState.markDirty(true, true);
            AccountState.markUrgent(true, true);
        }
        
        // This dispatch happens even when no field changed.
        EntityCommands.dispatchThree(10151, null, null, null);
        return 0;
    }
    
    public final int logout() {
        // Does nothing when already logged out. Otherwise it also clears fbId on the local profile
        // and dispatches 10151.
        if(FacebookSession.userId.length() != 0) {
            FacebookSession.userId = "";
            FacebookSession.fullName = "";
            FacebookSession.email = "";
            FacebookSession.firstName = "";
            PlayerProfile2 profile = AccountState.getLocalProfile();
            if(profile != null) {
                profile.fbId = "";
            }
            
            AccountState.markUrgent(false, false);
            AccountState.markDirty(false, false);
            EntityCommands.dispatchThree(10151, null, null, null);
        }
        
        return 0;
    }
    
    public final int processDeferred() {
        FacebookSession.cleanupPending = false;
        int i;
        // Walking from the last index down keeps the remaining indices valid if a removal shifts
        // later stories.
        for(i = GameState2.getFeedCount() - 1; i >= 0; --i) {
            GameState2.removeFeedStory(GameState2.getFeedStory(i).getRecordId());
        }
        
        return 0;
    }
    
    @Override
    public final String getKey() {
        return "";
    }
    
    public final FacebookSession init() {
        return this;
    }
    
    @Override
    public final String getTitle() {
        // "fb" is the source title that getWords uses to look up existing profiles.
        return "fb";
    }
}
