/*
 * Runs a polled cycle over TapjoyAds calls, with all state static and shared by poll and the
 * helpers. Each poll first logs and clears a requested placement once its state leaves 0. It then
 * does one of three things: waits for a shown placement to leave state 2, reads the reply to an
 * outstanding currency balance request, or, when nextCheckTime is due and a connection exists,
 * sends a new balance request. initialize stores the listener, registers a new instance with
 * AsyncRunner and connects.
 */
package com.solvelix.wordstacks;

class PlacementManager implements Pollable2
{
  static boolean wantsShow;
  static String pendingPlacement;
  static String shownPlacement;
  static CountListener listener;
  static int nextCheckTime;
  static int retryDelay;
  static int lastState;
  static PlacementManager instance;

  public final PlacementManager getInstance()
  {
    return this;
  }

  // Retry delay starts at 15 and doubles; it is set to 60 after the status changes.
  @Override
  public final void poll()
  {
    // Both placement strings are read with length(), so each must hold a string, empty for none,
    // before the first poll.
    if (pendingPlacement.length() != 0)
    {
      // The log line ends in 1 only when the state is exactly 1, and in 0 otherwise.
      boolean ready = isPlacementNotReady(pendingPlacement);
      if (!ready)
      {
        String text = "";
        text = "Tapjoy.RequestedPlacement ";
        String id = pendingPlacement;
        boolean ready2 = isPlacementReady(pendingPlacement);
        String readyStr = "0";
        if (ready2)
        {
          readyStr = "1";
        }
        TextStubs.resolveText(text + id + " " + readyStr);
        pendingPlacement = "";
      }
    }
    // While a placement is shown (state 2) nothing else runs; when it closes, the next balance
    // check is scheduled at Browser.currentUnixTime() + 5 with the backoff reset.
    if (shownPlacement.length() != 0)
    {
      boolean loading = isPlacementShowing(shownPlacement);
      if (!loading)
      {
        String text = "";
        text = "Tapjoy.ClosePlacement ";
        TextStubs.resolveText(text + shownPlacement);
        shownPlacement = "";
        nextCheckTime = Browser.currentUnixTime() + 5;
        retryDelay = 0;
      }
    }
    else if (wantsShow)
    {
      boolean loading = isShowing();
      if (loading)
      {
        // wantsShow stays set, so the reply is read on a later poll.
        return;
      }
      wantsShow = false;
      int code = getStatusCode();
      // lastState starts at 0, so a first balance of 0 never reaches the listener.
      if (code != lastState)
      {
        lastState = code;
        if (listener != null)
        {
          CountListener cb = listener;
          cb.onCount(code);
        }
        retryDelay = 60;
      }
      else if (retryDelay != 0)
      {
        // After resetTimer, unchanged balances wait 15, 30, 60, then 120 past the current time.
        retryDelay = retryDelay * 2;
      }
      else
      {
        retryDelay = 15;
      }
      nextCheckTime = Browser.currentUnixTime() + retryDelay;
    }
    else
    {
      boolean loading = Browser.currentUnixTime() < nextCheckTime;
      if (loading)
      {
        return;
      }
      // Without a connection the check repeats on every later poll, with no backoff.
      boolean ready = isAdReady();
      if (ready)
      {
        int n = 0;
        boolean loading1 = prepareShow();
        // A failed send backs off in the same way as an unchanged balance.
        if (loading1)
        {
          wantsShow = true;
          return;
        }
        else if (retryDelay != 0)
        {
          n = retryDelay;
          retryDelay = n * 2;
        }
        else
        {
          retryDelay = 15;
        }
        nextCheckTime = Browser.currentUnixTime() + retryDelay;
      }
    }
  }

  /**
   * Puts the cycle in the same state as after a placement closes: check at Browser.currentUnixTime() + 5,
   * backoff reset.
   */
  public static int resetTimer()
  {
    nextCheckTime = Browser.currentUnixTime() + 5;
    retryDelay = 0;
    return 0;
  }

  public static boolean isShowing()
  {
    return TapjoyAds.isBalanceRequested();
  }

  public static boolean isPlacementNotReady(String eventName)
  {
    return TapjoyAds.getPlacementState(eventName) == 0;
  }

  public static boolean showPlacement(String eventName)
  {
    String text = "";
    text = "Tapjoy.ShowPlacement ";
    TextStubs.resolveText(text + eventName);
    boolean result = TapjoyAds.showContent(eventName);
    if (result)
    {
      // Recorded only when showContent returns true, so poll watches only those placements.
      shownPlacement = eventName;
      return true;
    }
    return false;
  }

  public static void requestPlacement(String eventName)
  {
    String text = "";
    text = "Tapjoy.RequestPlacement ";
    TextStubs.resolveText(text + eventName);
    // Set before the request, so the next poll already checks its state.
    pendingPlacement = eventName;
    TapjoyAds.requestContent(pendingPlacement);
  }

  public static boolean isPlacementReady(String eventName)
  {
    return TapjoyAds.getPlacementState(eventName) == 1;
  }

  public static boolean prepareShow()
  {
    boolean requestResult = TapjoyAds.requestCurrencyBalance();
    if (requestResult)
    {
      wantsShow = true;
      return true;
    }
    return false;
  }

  public static boolean isAdReady()
  {
    return TapjoyAds.isConnected();
  }

  public static boolean isPlacementShowing(String eventName)
  {
    return TapjoyAds.getPlacementState(eventName) == 2;
  }

  public static int setUserId(String eventName)
  {
    TapjoyAds.setUserId(eventName);
    return 0;
  }

  public static int getStatusCode()
  {
    return TapjoyAds.getCurrencyBalance();
  }

  public static int initialize(String eventName, boolean isDebug, CountListener callback)
  {
    listener = callback;
    PlacementManager instance2 = new PlacementManager().getInstance();
    instance = instance2;
    AsyncRunner.register(instance2);
    TapjoyAds.connect(eventName, isDebug);
    return 0;
  }
}
