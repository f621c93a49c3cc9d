/*
 * Keeps all tournament state in static fields shared by every caller. load reads saved JSON and
 * save writes it, while update is the periodic driver: it advances finished tournaments, refreshes
 * the round and runs pending fetches. onResponse turns the server's tournament list into the
 * current and next tournaments. refreshRound announces round changes with command 10063 only while
 * the feature is enabled and syncVersion is nonzero; update also sends that command when the
 * feature switches on or syncVersion changes. Fetches wait more than 900 seconds after the last
 * successful reply and can be held off by nested suspendFetch/resumeFetch calls.
 */
package com.solvelix.wordstacks;

class TournamentManager implements ResponseListener
{
  // Tracks the current and the next star tournament, fetches tournament
  // data from the server and dispatches round changes.
  static TournamentManager instance;

  /**
   * enabled together with a nonzero syncVersion gates eligibility, addPoints, getRoundIndex and
   * refreshRound's event.
   */
  static boolean enabled;
  static int syncVersion;
  static StarTournament currentTournament;
  static StarTournament nextTournament;
  /**
   * The last tournament state passed on by refreshRound; reaching 8 triggers advancement on the
   * next update.
   */
  static int roundIndex;
  static boolean fetchPending;
  static boolean finalRoundReached;
  static boolean roundDirty;
  /**
   * The one request whose reply onResponse accepts; null while nothing is in flight or after
   * suspendFetch dropped it.
   */
  static HttpRequest3 pendingRequest;
  /**
   * Nesting count of suspendFetch calls; fetches and moves to round 5 or above wait while it is
   * nonzero.
   */
  static int suspendDepth;
  /**
   * Unix seconds of the last successful reply; it starts at 0, so the first fetch is due.
   */
  static int lastFetchTime;
  static boolean fetchDeferred;
  static boolean allowPlay;

  public static int initialize()
  {
    instance = (new TournamentManager()).getInstance();
    return 0;
  }

  public static int load(JsonObject data)
  {
    if (data == null) {
      return 0;
    }

    // Data saved with a version below 9, the version save writes, is ignored and leaves all state
    // as it was.
    if (data.getInt("v", 0) < 9) {
      return 0;
    }

    enabled = data.getBoolean("en", false);
    syncVersion = data.getInt("sy", 0);

    // Missing keys leave the previous current or next tournament in place.
    if (data.has("tn")) {
      // "tn" contains the in-progress tournament.
      currentTournament = (new StarTournament()).register();
      currentTournament.loadJson(data.getObject("tn"));
    }

    if (data.has("ntn")) {
      // "ntn" contains the tournament that follows the current one.
      nextTournament = (new StarTournament()).register();
      nextTournament.loadJson(data.getObject("ntn"));
    }

    return 0;
  }

  public static int getCurrentCount()
  {
    if (currentTournament != null) {
      return currentTournament.getRemainingTime();
    } else {
      return 0;
    }
  }

  public static boolean isEligible()
  {
    if (enabled == false) {
      return false;
    } else if (syncVersion == 0) {
      return false;
    }

    // Eligible only in rounds 2, 3 and 4.
    if ((roundIndex >= 2) && (roundIndex <= 4)){
      return true;
    } else {
      return false;
    }
  }

  public static int getEntryCount()
  {
    if (currentTournament != null) {
      return currentTournament.getEntryCount();
    } else {
      return 0;
    }
  }

  public static PlayerEntry getEntry(int index)
  {
    if (currentTournament != null) {
      return currentTournament.getEntryByIndex(index);
    } else {
      return null;
    }
  }

  public static PlayerEntry findEntryByName()
  {
    String local_name;
    PlayerEntry local_entry;
    int entry_count;
    int i;

    local_name = GameSession.getUserName();
    entry_count = getEntryCount();

    for (i = 0; i < entry_count; i++) {
      local_entry = getEntry(i);

      if (local_entry != null) {
        // Exact, case-sensitive match of the player id against the session user name; the first
        // match wins, and null means none.
        if (local_entry.getPlayerId().compareTo(local_name) == 0) {
          return local_entry;
        }
      }
    }

    return null;
  }

  public static Prize getDetail(int index)
  {
    if (currentTournament != null) {
      return currentTournament.getPrizeSet(index);
    } else {
      return null;
    }
  }

  public static String getTournamentName()
  {
    if (currentTournament != null) {
      return currentTournament.getTitle();
    } else {
      return "STAR TOURNAMENT";
    }
  }

  public static StarTournament getActiveTournament()
  {
    if (enabled == false) {
      return null;
    } else if (syncVersion == 0) {
      return null;
    }

    // Prefers a current tournament that has not started, then a next one that has not; a started
    // current tournament does not block the next.
    if (currentTournament != null) {
      if (currentTournament.started == false) {
        return currentTournament;
      }
    }

    if (nextTournament != null) {
      if (nextTournament.started == false) {
        return nextTournament;
      }
    }

    return null;
  }

  public static int markFetchPending()
  {
    fetchPending = true;
    return 0;
  }

  public static int fetchIfDue()
  {
    if (pendingRequest != null)
      return 0;

    if (suspendDepth != 0) {
      return 0;
    }

    // The pending flag is cleared even when the check below sends nothing, so a skipped fetch is
    // not retried until something marks it again.
    fetchPending = false;

    int currentTime = Browser.currentUnixTime();
    int elapsedTime = currentTime - lastFetchTime;

    // Due after more than 900 seconds, or when the clock has moved back. Example: last success at
    // 1000 and now 1500 gives 500 and no request; now 2000 gives 1000 and a request.
    if ((elapsedTime > 900) || (elapsedTime < 0)) {
      String tournamentId = "";

      if (currentTournament != null) {
        tournamentId = "&ti=" + String.valueOf(currentTournament.getId());
      }

      pendingRequest = GameSession.startRequest("getms", tournamentId, "", instance, true, true);
    }

    return 0;
  }

  public static int refreshRound()
  {
    int new_round = 0;

    if (currentTournament != null) {
      new_round = currentTournament.getState();
    }

    if ((new_round != roundIndex) || (roundDirty != false)) {
      // While fetching is suspended, a move to round 5 or higher is held back: roundIndex and
      // roundDirty stay as they are, so a later call applies it.
      if ((suspendDepth != 0) && (new_round >= 5)) {
        return 0;
      }

      roundIndex = new_round;
      roundDirty = false;

      if (enabled != false) {
        if (syncVersion != 0) {
          EntityCommands.dispatchThree(10063, Event.of(roundIndex), null, null);
        }
      }

      // Round 8 only sets a flag; the next update calls advanceTournament.
      if (roundIndex == 8) {
        finalRoundReached = true;
      }
    }

    return 0;
  }

  public static int advanceTournament()
  {
    finalRoundReached = false;

    GameSave.resetPendingRewards();

    // Any current tournament is dropped and the next one promoted; roundDirty makes refreshRound
    // announce even an unchanged round number.
    if (currentTournament != null) {
      currentTournament = null;
      roundDirty = true;
    }

    if (nextTournament != null) {
      currentTournament = nextTournament;
      roundDirty = true;
      nextTournament = null;
    }

    GameSession.bumpBackoff(true, true);

    // With nothing to promote, a fetch is tried, subject to the throttle and suspension.
    if (currentTournament == null) {
      fetchIfDue();
    }

    if (roundDirty != false) {
      refreshRound();
    }

    return 0;
  }

  public static int getRoundIndex()
  {
    if (enabled == false) {
      return 0;
    } else if (syncVersion == 0) {
      return 0;
    }

    return roundIndex;
  }

  public static int update()
  {
    // Advancing comes first, so the state refresh and round check below act on the promoted
    // tournament.
    if (finalRoundReached != false) {
      advanceTournament();
    }

    if (currentTournament != null) {
      currentTournament.updateServerState();
    }

    refreshRound();

    // This is the only place in this class that switches the feature on: it needs updateNoAdsFlag
    // true and setting 130 nonzero.
    if (enabled == false) {
      if (GameSave.updateNoAdsFlag() != false) {
        if (GameSave.getSetting(130) != 0) {
          enabled = true;

          EntityCommands.dispatchThree(10063, Event.of(getRoundIndex()), null, null);
        }
      }
    }

    // syncVersion mirrors setting 130, and each change is announced with the current round.
    if (syncVersion != GameSave.getSetting(130)) {
      syncVersion = GameSave.getSetting(130);

      EntityCommands.dispatchThree(10063, Event.of(getRoundIndex()), null, null);
    }

    if (fetchPending != false) {
      fetchIfDue();
    }

    return 0;
  }

  public static JsonObject save()
  {
    JsonObject data;

    data = (new JsonObject()).clear();

    data.putInt("v", 9);
    data.putBoolean("en", enabled);
    data.putInt("sy", syncVersion);

    if (currentTournament != null) {
      data.put("tn", currentTournament.toJson());
    }

    if (nextTournament != null) {
      data.put("ntn", nextTournament.toJson());
    }

    return data;
  }

  public static int scheduleFetch()
  {
    fetchPending = true;
    return 0;
  }

  public static int suspendFetch()
  {
    suspendDepth++;

    // Dropping the in-flight request makes onResponse ignore its reply; fetchDeferred tells
    // resumeFetch to fetch again.
    if (pendingRequest != null) {
      pendingRequest = null;
      fetchDeferred = true;
    }

    return 0;
  }

  public static int setAllowPlay(boolean allowed)
  {
    allowPlay = allowed;
    return 0;
  }

  public static String getBannerName()
  {
    if (currentTournament != null) {
      return currentTournament.getBannerImage();
    } else {
      return "star_banner";
    }
  }

  /**
   * The results banner of the current tournament, shown once it has finished (as getBannerName
   * gives the running one's).
   */
  public static String getFinishedBannerName()
  {
    if (currentTournament != null) {
      return currentTournament.getResultsBanner();
    } else {
      return "star_banner";
    }
  }

  public static StarTournament getCurrentTournament()
  {
    return currentTournament;
  }

  public static int refreshCurrent()
  {
    if (currentTournament != null) {
      currentTournament.refreshStatus();
    }

    return 0;
  }

  public static boolean isCurrentActive()
  {
    if (currentTournament != null) {
      return currentTournament.requestLeaderboard(false);
    }

    return false;
  }

  public static String getCurrentKey()
  {
    if (currentTournament != null) {
      return currentTournament.getResultsBanner();
    }

    return "";
  }

  public static int getSyncState()
  {
    return syncVersion;
  }

  public static int getPlayFlag()
  {
    if (isEligible() != false) {
      if (allowPlay != false) {
        return 1;
      }
    }

    return 0;
  }

  public static int resumeFetch()
  {
    // Extra resumes at depth 0 do nothing, and only the call that brings the depth back to 0 runs
    // a deferred fetch. Example: two suspends and one resume leave depth 1 and fetch nothing.
    if (suspendDepth == 0)
      return 0;

    suspendDepth--;

    if (suspendDepth == 0) {
      if (fetchDeferred != false) {
        fetchDeferred = false;
        fetchIfDue();
      }
    }

    return 0;
  }

  public static boolean isFinalRoundActive()
  {
    if (getRoundIndex() != 6) {
      return false;
    }

    if (currentTournament == null) {
      return false;
    }

    return currentTournament.hasPendingReward();
  }

  public static int addPoints(int points)
  {
    if (enabled == false)
      return 0;

    if (syncVersion == 0)
      return 0;

    if (currentTournament == null)
      return 0;

    if (points != 0) {
      currentTournament.addScore(points);
    }

    return 0;
  }

  public static int notifyPlayed()
  {
    if (enabled == false)
      return 0;

    if (syncVersion == 0)
      return 0;

    if (currentTournament != null) {
      currentTournament.ensureLoggedIn();
    }

    return 0;
  }

  public static int checkAdvance()
  {
    if (currentTournament != null) {
      if (currentTournament.tryExpire() != false) {
        advanceTournament();
      }
    }

    return 0;
  }

  public static boolean isRequestSuspended()
  {
    if (suspendDepth > 0) {
      return true;
    } else {
      return false;
    }
  }

  public static int notifyComplete()
  {
    if (enabled == false)
      return 0;

    if (syncVersion == 0)
      return 0;

    if (currentTournament != null) {
      currentTournament.resetRound();
    }

    return 0;
  }

  @Override
  public final void onResponse(HttpRequest3 response)
  {
    boolean pending_error = true;
    int idx;
    int i_count;
    StarTournament i_entry;

    // Replies to a dropped or superseded request are ignored.
    if (response != pendingRequest)
      return;

    pendingRequest = null;

    // pending_error starts true, so only a body starting with '[' that passed the status, empty
    // and "error" checks is accepted.
    if (response.getStatus() == -1) {
      pending_error = true;
    } else if (response.getBody().length() == 0) {
      pending_error = true;
    } else if (response.getBody().compareTo("error") == 0) {
      pending_error = true;
    } else if (Utils.substringRange(response.getBody(), 0, 1).compareTo("[") == 0) {
      pending_error = false;
    }

    if (pending_error != false) {
      return;
    }

    // Only successful replies restart the 900-second wait, so a failed fetch can be retried at the
    // next due check.
    lastFetchTime = Browser.currentUnixTime();

    StarTournamentList local_list = (new StarTournamentList()).self();
    JsonArray2 data = (new JsonArray2()).parse(response.getBody());

    i_count = data.size();

    for (idx = 0; idx < i_count; idx++) {
      // Each JSON object from the server describes a tournament.
      JsonObject json;

      json = data.getNumber(idx);

      // Items that come back null are skipped.
      if (json == null)
        continue;

      local_list.add((new StarTournament()).loadState(json));
    }

    if (currentTournament != null) {
      i_count = local_list.size();

      for (idx = 0; idx < i_count; idx++) {
        i_entry = local_list.get(idx);

        // An existing current tournament keeps its object: server data with the same id is copied
        // into it, and it stays as is when that id is absent.
        if (i_entry.id == currentTournament.id) {
          currentTournament.copyFrom(i_entry);
          break;
        }
      }
    } else {
      i_count = local_list.size();

      for (idx = 0; idx < i_count; idx++) {
        i_entry = local_list.get(idx);

        if (i_entry.ended != false)
          continue;

        if (i_entry.expired != false) {
          continue;
        }

        // With no current tournament, the earliest-starting entry that is neither ended nor
        // expired becomes current.
        if ((currentTournament == null) || (i_entry.startTime < currentTournament.startTime)) {
          currentTournament = i_entry;
          roundDirty = true;
        }
      }
    }

    // Next is rebuilt on every accepted reply: the earliest-starting live entry that ends after
    // the current one, or none.
    nextTournament = null;

    if (currentTournament != null) {
      i_count = local_list.size();

      for (idx = 0; idx < i_count; idx++) {
        i_entry = local_list.get(idx);

        if (i_entry.ended != false) {
          continue;
        }

        if (i_entry.expired != false) {
          continue;
        }

        if (i_entry.endTime <= currentTournament.endTime)
          continue;

        if (nextTournament == null) {
          nextTournament = i_entry;
        } else if (i_entry.startTime < nextTournament.startTime) {
          nextTournament = i_entry;
        }
      }
    }

    // Called for its effect on the current tournament; the boolean result is discarded.
    isCurrentActive();

    if (roundDirty != false) {
      refreshRound();
    }

    return;
  }

  public final TournamentManager getInstance()
  {
    return this;
  }
}
