/*
 * Forwards a set of static calls to TapResearchManager and adapts its reward flow to an
 * AdResultListener. initialize sets the enabled flag and creates one AnalyticsFacade. It registers
 * that instance with ListenerRegistry as a Callback3, passes the session and user id on, and
 * stores the listener. When run() is later invoked and a reward is pending, it takes the reward
 * amount and hands it to the listener.
 */
package com.solvelix.wordstacks;

class AnalyticsFacade implements Callback3 {
  static boolean initialized;
  static AnalyticsFacade instance;
  static AdResultListener listener;

  public static int getState() {
    return TapResearchManager.takePendingReward();
  }

  public static int trackEvent(String name) {
    TapResearchManager.configure(name, "", "");
    return 0;
  }

  /**
   * Returns 0 on every call. Calling it again creates and registers another instance and replaces
   * the stored one.
   */
  public static int initialize(String name, String session, String userId, AdResultListener listener) {
    initialized = true;
    AnalyticsFacade facade = new AnalyticsFacade();
    facade.self();
    instance = facade;
    ListenerRegistry.register(facade);
    setSessionId(session);
    setUserId(userId);
    AnalyticsFacade.listener = listener;
    return 0;
  }

  public static boolean isEnabled() {
    return initialized;
  }

  public static int flush() {
    TapResearchManager.requestPlacement();
    return 0;
  }

  public static boolean isLoaded() {
    return TapResearchManager.isPlacementRequested();
  }

  public static boolean isConnected() {
    return TapResearchManager.isSurveyWallOpen();
  }

  public static boolean isReady() {
    return TapResearchManager.hasPendingReward();
  }

  /**
   * Passes the value to TapResearchManager.setPlacementId; it is setSessionId that reaches
   * TapResearchManager.setUserId.
   */
  public static int setUserId(String userId) {
    TapResearchManager.setPlacementId(userId);
    return 0;
  }

  public static int setSessionId(String value) {
    TapResearchManager.setUserId(value);
    return 0;
  }

  public static boolean isPaused() {
    return TapResearchManager.showSurveyWall();
  }

  public static boolean isMuted() {
    return TapResearchManager.isSurveyWallAvailable();
  }

  @Override
  public final void run() {
    // Acts only when a listener is stored and a reward is pending. getState then calls
    // takePendingReward, and the amount it returns goes to the listener.
    if (listener != null && isReady()) {
      int state = getState();
      listener.onRewardAmount(state);
    }
  }

  public final AnalyticsFacade self() {
    return this;
  }
}
