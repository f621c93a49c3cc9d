/*
 * Static wrapper over TapResearchManager whose poll hands a pending reward to the stored
 * CodeListener. init sets the initialized flag, registers a new instance with AsyncRunner, then
 * passes on the user id and version before storing the listener. Any poll that runs before the
 * listener is stored does nothing.
 */
package com.solvelix.wordstacks;

class TrackingService implements Pollable2
{
  static boolean initialized;
  static TrackingService instance;
  static CodeListener listener;

  public final TrackingService getInstance()
  {
    return this;
  }

  @Override
  public final void poll()
  {
    if (listener != null)
    {
      // getLevel takes the reward through takePendingReward, and it is called only when
      // hasPendingReward reports one.
      boolean loading = isLoading();
      if (loading)
      {
        int code = getLevel();
        listener.onCode(code);
      }
    }
  }

  public static int trackEvent(String eventName)
  {
    TapResearchManager.configure(eventName, "", "");
    return 0;
  }

  public static boolean isEnabled()
  {
    return TapResearchManager.isPlacementRequested();
  }

  public static boolean isConnected()
  {
    return TapResearchManager.isSurveyWallOpen();
  }

  public static int stopSession()
  {
    TapResearchManager.requestPlacement();
    return 0;
  }

  public static boolean isLoading()
  {
    return TapResearchManager.hasPendingReward();
  }

  public static boolean isVisible()
  {
    return TapResearchManager.showSurveyWall();
  }

  public static int setUserId(String id)
  {
    TapResearchManager.setUserId(id);
    return 0;
  }

  public static int init(String apiKey, String userId, String version, CodeListener listenerInstance)
  {
    // Set first and never cleared in this class, so isInitialized stays true after the first init.
    initialized = true;
    TrackingService instance2 = new TrackingService().getInstance();
    instance = instance2;
    AsyncRunner.register(instance2);
    setUserId(userId);
    setAppVersion(version);
    listener = listenerInstance;
    return 0;
  }

  public static int setAppVersion(String version)
  {
    TapResearchManager.setPlacementId(version);
    return 0;
  }

  public static boolean isReady()
  {
    return TapResearchManager.isSurveyWallAvailable();
  }

  public static boolean isInitialized()
  {
    return initialized;
  }

  public static int getLevel()
  {
    return TapResearchManager.takePendingReward();
  }
}
