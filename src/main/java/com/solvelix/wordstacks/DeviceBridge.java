package com.solvelix.wordstacks;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * The device calls ScreenManager makes on the host: the frame count, the screen's dots per inch and
 * size in inches, the safe-area margins, the service settings kept for the platform, the start and
 * quit of the app, the random seed's sources and the trace log.
 */
class DeviceBridge {
  static String serviceUrl = "";
  static String serviceUser = "";
  static String servicePassword = "";
  static String serviceToken = "";
  static String serviceChannel = "";
  static boolean serviceEnabled = false;
  static StringBuilder traceBuffer = new StringBuilder();

  static DisplayMetrics metrics() {
    BBAndroidGame game = BBAndroidGame.getGame();
    if (game == null || game.getActivity() == null) return null;
    return game.getActivity().getResources().getDisplayMetrics();
  }

  /**
   * Frames updated so far (ScreenManager counts one a frame).
   */
  public static int getFrameCount() {
    return ScreenManager.frameCount;
  }

  /**
   * The screen height in pixels.
   */
  public static float getScaleY2() {
    return (float)SessionState.getCachedHeight();
  }

  /**
   * Safe-area margins the device reports beside the insets; the host reports none.
   */
  public static float getMarginX() {
    return 0.0f;
  }

  public static float getMarginY() {
    return 0.0f;
  }

  public static int configureService(String url, String user, String pass, String token, String channel, boolean flag) {
    serviceUrl = url;
    serviceUser = user;
    servicePassword = pass;
    serviceToken = token;
    serviceChannel = channel;
    serviceEnabled = flag;
    return 0;
  }

  public static int setServiceValue(String key, String value) {
    Browser.writePreference(key, value);
    return 0;
  }

  /**
   * The density across: dots per inch over Android's baseline 160 (1 mdpi, 1.5 hdpi, 2 xhdpi,
   * 3 xxhdpi, 4 xxxhdpi; the splash picks its art by it). 1 when no display is known.
   */
  public static float getCellWidth() {
    DisplayMetrics m = metrics();
    return m == null ? 1.0f : m.xdpi / 160.0f;
  }

  /**
   * Dots per inch down.
   */
  public static float getCellSpacingX() {
    DisplayMetrics m = metrics();
    return m == null ? 160.0f : m.ydpi;
  }

  /**
   * The screen width in inches (follows the orientation).
   */
  public static float getCellSpacingY() {
    return ((float)SessionState.getCachedWidth()) / (DeviceBridge.getCellWidth() * 160.0f);
  }

  /**
   * The screen height in inches (follows the orientation).
   */
  public static float getCellHeight() {
    return ((float)SessionState.getCachedHeight()) / DeviceBridge.getCellSpacingX();
  }

  public static int onStartup() {
    return 0;
  }

  /**
   * Ends the activity, as the platform's quit does.
   */
  public static int onQuit() {
    BBAndroidGame game = BBAndroidGame.getGame();
    if (game != null) {
      Activity activity = game.getActivity();
      if (activity != null) activity.finish();
    }
    return 0;
  }

  public static int onResume() {
    return 0;
  }

  public static int onSuspend() {
    return 0;
  }

  /**
   * The seed's two sources: the wall clock in seconds and its milliseconds.
   */
  public static int getSeedBase() {
    return (int)(System.currentTimeMillis() / 1000L);
  }

  public static int getSeedOffset() {
    return (int)(System.currentTimeMillis() % 1000L);
  }

  /**
   * Collects a trace line; flushTrace writes what was collected to the log.
   */
  public static int trace(String line) {
    traceBuffer.append(line).append('\n');
    return 0;
  }

  public static int flushTrace() {
    if (traceBuffer.length() > 0) {
      Log.d("trace", traceBuffer.toString());
      traceBuffer.setLength(0);
    }
    return 0;
  }
}
