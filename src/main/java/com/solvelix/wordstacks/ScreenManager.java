/*
 * Static screen and loop state for the app. It holds two ordered lists of scene nodes (bottomNodes
 * and topNodes), the layout size and scale taken from the screen size less the insets, touch and
 * tilt input, and frame timing. getDepth runs startup, getLocale is the update step (input, nodes,
 * queued removals, timers), and getScale is the draw step with an FPS sample. getOrientation,
 * getStatus and getResult handle resize, resume and suspend by passing them on to every node. Node
 * removal is deferred through removeQueue and carried out at the end of an update.
 */
package com.solvelix.wordstacks;

class ScreenManager extends AppBase {
  static boolean tiltEnabled;
  static float tiltLimitX;
  /**
   * Moving window of normalised X tilt, at most tiltFilterSize samples long; tiltAvgX is their
   * mean. The Y fields work the same way.
   */
  static FloatList tiltFilterX;
  static int tiltFilterSize;
  static float tiltAvgX;
  /**
   * Subtracted from the raw vertical reading before it is rounded and normalised.
   */
  static float tiltBaseY;
  static float tiltLimitY;
  static FloatList tiltFilterY;
  static float tiltAvgY;
  static int frameCount;
  /**
   * Fired once by getLocale while pendingKey is not -1, with pendingCallbackArg and the key; all
   * three are cleared afterwards.
   */
  static KeyResultCallback pendingCallback;
  static int pendingCallbackArg;
  static int lastRenderTicks;
  static int lastUpdateTicks;
  /**
   * Multiplies the wall-clock gap when getLocale computes deltaTime.
   */
  static float timeScale;
  /**
   * Seconds since the previous update times timeScale, capped at 0.1; getScale2 returns it.
   */
  static float deltaTime;
  static float elapsedTime;
  /**
   * Pointer position in layout units (logical pixels divided by unitWidth/unitHeight);
   * prevTouchPos holds the previous update's position.
   */
  static Vector2 touchPos;
  static Vector2 prevTouchPos;
  static boolean touchDown;
  /**
   * Widget that took the current press; it is cleared on release and by endDrag.
   */
  static Widget touchTarget;
  /**
   * When set, getWidth runs it instead of the quit check.
   */
  static Runnable pendingHandler;
  /**
   * Nodes to detach at the end of getLocale; removeFromQueue keeps it free of duplicates.
   */
  static TouchHandlerList removeQueue;
  static int lastFrameTicks;
  static float fps;
  static int fpsIndex;
  /**
   * Ring of 30 fps samples: fpsIndex is the slot last written and fpsSampleCount how many slots
   * hold data.
   */
  static float[] fpsHistory;
  static int fpsSampleCount;
  /**
   * While true, both sendMessage overloads drop their message; getDepth sets it around its startup
   * log call.
   */
  static boolean suppressEvents;
  static boolean traceEnabled;
  static ScreenManager instance;
  static float renderScale;
  static boolean lowMemoryPending;
  static float offsetX;
  /**
   * Cached device metrics, where 0 means not read yet. The Y spacing and the cell height are also
   * read again when the orientation flips.
   */
  static float cachedCellSpacingY;
  static float offsetY;
  /**
   * Where renderTree places each root view. applyInsets sets it to 0, 0: scene coordinates start at
   * the inset corner, as touches do (toLogicalX/Y take the insets off).
   */
  static float originX;
  static float originY;
  static float cachedCellHeight;
  static boolean cellSpacingYOrientation;
  static float cachedZoom;
  static boolean cellHeightOrientation;
  /**
   * Guards the one-time isLowResolution result; resetLayout clears it.
   */
  static boolean lowResolutionKnown;
  static boolean lowResolution;
  /**
   * Base scene nodes. Updates, renders and lifecycle calls reach them before topNodes, the
   * overlays stacked by addToTop.
   */
  static TouchHandlerList bottomNodes;
  static boolean cachedZoomOrientation;
  static int referenceWidth;
  /**
   * panelWidth minus panelHeight, refreshed by both setters.
   */
  static int panelDelta;
  /**
   * Screen size less the whole insets; getDepth and resetLayout set it.
   */
  static float layoutWidth;
  static float cachedCellWidth;
  static int panelWidth;
  static float cachedCellSpacingX;
  static float layoutHeight;
  static float touchScale;
  /**
   * Both are set from the layout size, so isLandscape compares layout width with height. unitWidth
   * is layoutWidth/scaleX, which is 1 when both come from the same value.
   */
  static float scaleX;
  static float scaleY;
  static float unitWidth;
  static float unitHeight;
  static int viewOffsetX;
  static int panelHeight;
  static TouchHandlerList topNodes;
  static float marginX;
  static float marginY;
  /**
   * Five zeroed touch slots, created by getDepth.
   */
  static Vector2[] touchStartPoints;
  static Vector2[] touchCurrentPoints;
  /**
   * getLocale treats -1 as no key and writes -1 back after delivering one.
   */
  static int pendingKey;
  /**
   * Set when getScale writes a trace line, so the next getScale flushes it first.
   */
  boolean started = false;

  /**
   * Cached screen height minus the whole vertical inset: 1920 minus 120 gives 1800.
   */
  public static int getScreenHeightDelta() {
    return SessionState.getCachedHeight() - panelWidth;
  }

  /**
   * Returns the whole vertical inset (panelWidth).
   */
  public static int getOffsetY() {
    return panelWidth;
  }

  public static int getPanelHeight() {
    return panelHeight;
  }

  public static int getScreenWidthDelta() {
    return SessionState.getCachedWidth() - referenceWidth;
  }

  /**
   * Returns deltaTime.
   */
  public static float getScale2() {
    return deltaTime;
  }

  public static boolean isLandscape() {
    return scaleX > scaleY;
  }

  public static float getBaseWidth() {
    return unitWidth;
  }

  public static float getBaseHeight() {
    return unitHeight;
  }

  public static float getViewHeight() {
    return layoutHeight;
  }

  public static float getViewWidth() {
    return layoutWidth;
  }

  public static int getFrameCount() {
    return DeviceBridge.getFrameCount();
  }

  public static float getTouchScale() {
    return touchScale;
  }

  /**
   * Raw axis reading for the pointer less the left inset, truncated toward zero.
   */
  public static int toLogicalX(int x) {
    return (int)(InputBridge.getAxisValue(x) - ((float)viewOffsetX));
  }

  public static int toLogicalY(int y) {
    return (int)(InputBridge.getAxisDelta(y) - ((float)panelHeight));
  }

  public static int getTickCount() {
    return frameCount;
  }

  /**
   * Worked out once per layout. It is true when the hypotenuse of Y spacing and cell height is at
   * least 6.5 and Y spacing is at least 3.1. For example, 4 and 5 give about 6.4, so false, while
   * 4 and 6 give about 7.2, so true.
   */
  public static boolean isLowResolution() {
    if(!(lowResolutionKnown)) {
      float cw = ScreenManager.getCellSpacingY();
      float ch = ScreenManager.getCellHeight();
      lowResolution = (float)Math.sqrt((cw * cw) + (ch * ch)) >= 6.5f && cw >= 3.1f;
      lowResolutionKnown = true;
    }
    return lowResolution;
  }

  /**
   * True when width/height exceeds 0.71: 1080x1800 gives 0.6, so false.
   */
  public static boolean isTall() {
    return ((layoutWidth) / (layoutHeight)) > (0.71f);
  }

  public static float getRelativeHeight() {
    return DeviceBridge.getScaleY2() / unitHeight;
  }

  /**
   * Null and already-queued nodes are ignored. changeSuspend(false) is called at once, before the
   * node is detached at the end of getLocale.
   */
  public static int removeFromQueue(SceneNode3 node) {
    if (!(node == null)) if (!(removeQueue.contains(node))) {
      removeQueue.add(node);
      node.changeSuspend(false);
    }
    return 0;
  }

  public static float getZoom() {
    // Yields 1.0 in every case. It is recomputed after resetLayout zeroes it or after the
    // orientation flips.
    if ((cachedZoom) == 0.0f || cachedZoomOrientation != ScreenManager.isLandscape()) {
      cachedZoom = 1.0f;
      cachedZoomOrientation = ScreenManager.isLandscape();
    }

    return cachedZoom;
  }

  public static int setPendingKey(int value) {
    pendingKey = value;
    return 0;
  }

  /**
   * The message is dropped while suppressEvents is set or when no instance exists.
   */
  public static int sendMessage(String value) {
    if (!(suppressEvents)) if (!(instance == null)) instance.onKeyText(value);
    return 0;
  }

  public static int sendMessage(String event, String data) {
    // Only event reaches onKeyText; sendMessageKeyed does not pass data on.
    if (!(suppressEvents)) if (!(instance == null)) instance.sendMessageKeyed(event, data);
    return 0;
  }

  /**
   * Does nothing unless the node is in topNodes. It takes the node out, then calls
   * changeSuspend(true) on every bottom node and on each top node that sat below its old index,
   * then queues it for removal if remove is set. For a node at index 2, top nodes 0 and 1 are
   * affected.
   */
  public static int moveToFront(SceneNode3 node, boolean remove) {
    int index = topNodes.indexOf(node);
    if (index > (-1)) {
      topNodes.remove(node);
      {
        TouchHandlerIterator iter = bottomNodes.iterator();
        while(iter.hasNext()) {
          iter.next().changeSuspend(true);
        }
      }
      {
        int g = 0;
        for(; g < index; ++g) {
          SceneNode3 below = topNodes.get(g);
          if (!(below == null)) below.changeSuspend(true);
        }
      }
      if (remove) ScreenManager.removeFromQueue(node);
    }
    return 0;
  }

  /**
   * Nodes with their flag set (addToTop sets it) leave topNodes through moveToFront; others leave
   * bottomNodes. getLocale calls this with remove false for each queued node.
   */
  public static int moveToBack(SceneNode3 node, boolean remove) {
    if (node.getFlag()) ScreenManager.moveToFront(node, remove);
    else         if (bottomNodes.contains(node)) {
      bottomNodes.remove(node);
      if (remove) ScreenManager.removeFromQueue(node);
    }

    return 0;
  }

  public static float getMarginX2() {
    return DeviceBridge.getMarginX();
  }

  public static float getMarginY2() {
    return DeviceBridge.getMarginY();
  }

  public static int configureService(String url, String user, String pass, String token, String channel, boolean flag) {
    DeviceBridge.configureService(url, user, pass, token, channel, flag);
    return 0;
  }

  public static int setServiceValue(String a, String b) {
    DeviceBridge.setServiceValue(a, b);
    return 0;
  }

  /**
   * Divides the layout size by the factors. getDepth and resetLayout pass the layout size itself,
   * which gives unit sizes of 1 and 1.
   */
  public static int setScaleFactors(float px, float py) {
    scaleX = px;
    scaleY = py;
    unitWidth = (layoutWidth) / (px);
    unitHeight = (layoutHeight) / (py);
    return 0;
  }

  public static int setOffsets(float px, float py) {
    marginX = px;
    marginY = py;
    return 0;
  }

  public static int setPanelWidth(int value) {
    // Only a changed value triggers resetLayout, so setting the same value again costs nothing.
    if (!(panelWidth == value)) {
      panelWidth = value;
      panelDelta = (value) - (panelHeight);
      ScreenManager.resetLayout(0.0f);
    }

    return 0;
  }

  public static int setPanelHeight(int arg) {
    if (!(panelHeight == arg)) {
      panelHeight = arg;
      panelDelta = (panelWidth) - (arg);
      ScreenManager.resetLayout(0.0f);
    }

    return 0;
  }

  /**
   * Hands the insets on to the fields the scenes read: viewOffsetX and panelHeight are the left and
   * top insets (toLogicalX/Y take them off touches), referenceWidth and panelWidth the whole inset
   * across and down (the layout size leaves them out). offsetX/offsetY are the same left and top.
   */
  public static int applyInsets() {
    GameScreen.touchOffsetX = viewOffsetX;
    GameScreen.touchOffsetY = panelHeight;
    GameScreen.windowMarginLeft = referenceWidth;
    GameScreen.windowMarginTop = panelWidth;
    offsetX = (float)viewOffsetX;
    offsetY = (float)panelHeight;
    originX = 0.0f;
    originY = 0.0f;
    return 0;
  }

  public static int setTouchScale(float scale) {
    touchScale = scale;
    return 0;
  }

  /**
   * Clears the cached metrics so they are read again for the new layout, then applies the insets.
   * It stops there while bottomNodes is null; otherwise instance must be set, because
   * onLayoutChanged is called on it. Every bottom node and then every top node is rendered with
   * delta, command 103 is dispatched, and updateAll runs on all nodes, bottom first.
   */
  public static int resetLayout(float delta) {
    cachedCellSpacingY = 0.0f;
    cachedCellHeight = 0.0f;
    cachedZoom = 0.0f;
    lowResolutionKnown = false;
    ScreenManager.applyInsets();
    if (bottomNodes == null) return 0;
    layoutWidth = ScreenManager.getScreenWidthDelta();
    layoutHeight = (float)(ScreenManager.getScreenHeightDelta());
    ScreenManager.setScaleFactors(layoutWidth, layoutHeight);
    instance.onLayoutChanged();
    {
      TouchHandlerIterator iter = bottomNodes.iterator();
      while(iter.hasNext()) {
        iter.next().renderTree(delta);
      }
    }
    {
      TouchHandlerIterator iter = topNodes.iterator();
      while(iter.hasNext()) {
        iter.next().renderTree(delta);
      }
    }
    EntityCommands.dispatchThree(103, null, null, null);
    {
      TouchHandlerIterator iter = bottomNodes.iterator();
      while(iter.hasNext()) {
        iter.next().updateAll();
      }
    }
    {
      TouchHandlerIterator iter = topNodes.iterator();
      while(iter.hasNext()) {
        iter.next().updateAll();
      }
    }
    return 0;
  }

  /**
   * New overlays get z order 1000, or the last top node's index plus 100, so later additions stack
   * higher: a last node at 1100 gives 1200. Every existing node gets changeSuspend(false) before
   * the add. setFlag(true) marks the node as a top node for moveToBack.
   */
  public static int addToTop(SceneNode3 w) {
    if (!(topNodes.contains(w))) {
      if (topNodes.size() > 0) {
        w.setZOrder((topNodes.get((topNodes.size()) - 1).getIndex2()) + 100);
      }
      else {
        w.setZOrder(1000);
      }
      {
        TouchHandlerIterator iter = bottomNodes.iterator();
        while(iter.hasNext()) {
          iter.next().changeSuspend(false);
        }
      }
      {
        TouchHandlerIterator iter = topNodes.iterator();
        while(iter.hasNext()) {
          iter.next().changeSuspend(false);
        }
      }
      topNodes.add(w);
      w.setFlag(true);
    }
    return 0;
  }

  public static int addToBottom(SceneNode3 w) {
    if (!(bottomNodes.contains(w))) {
      bottomNodes.add(w);
      // Only while overlays exist does an active new bottom node get changeSuspend(false).
      if (topNodes.size() > 0) if (w.isActive()) w.changeSuspend(false);
    }
    return 0;
  }

  /**
   * Runs the instance's quit check (getWidth).
   */
  public static int dispose() {
    if (!(instance == null)) instance.getWidth();
    return 0;
  }

  /**
   * Ends the current touch without a position; does nothing when nothing is pressed or there is no
   * target.
   */
  public static int endDrag() {
    if (!(touchDown)) return 0;
    if (touchTarget == null) return 0;
    touchTarget.endTouch();
    touchTarget = null;
    touchDown = false;
    return 0;
  }

  /**
   * A null argument creates and initialises a fresh ScreenManager; HpBridge is disabled either
   * way.
   */
  public static int setInstance(ScreenManager p) {
    if (p != null) ScreenManager.instance = p;
    else {
      ScreenManager.instance = new ScreenManager().create();
    }
    HpBridge.setEnabled(false);
    return 0;
  }

  /**
   * Cached after the first non-zero device value. Unlike the height and the Y spacing, it is not
   * read again on orientation change, and resetLayout does not clear it.
   */
  public static float getCellWidth() {
    if (!(!((cachedCellWidth) == 0.0f))) cachedCellWidth = DeviceBridge.getCellWidth();
    return cachedCellWidth;
  }

  public static float getCellHeight() {
    // Read again when the cache is 0 or the landscape flag differs from the one it was read under.
    if (!(!((cachedCellHeight) == 0.0f) && cellHeightOrientation == ScreenManager.isLandscape())) {
      cachedCellHeight = DeviceBridge.getCellHeight();
      cellHeightOrientation = ScreenManager.isLandscape();
    }

    return cachedCellHeight;
  }

  public static float getCellSpacingX() {
    if (!(!((cachedCellSpacingX) == 0.0f))) cachedCellSpacingX = DeviceBridge.getCellSpacingX();
    return cachedCellSpacingX;
  }

  public static float getCellSpacingY() {
    if (!(!((cachedCellSpacingY) == 0.0f) && cellSpacingYOrientation == ScreenManager.isLandscape())) {
      cachedCellSpacingY = DeviceBridge.getCellSpacingY();
      cellSpacingYOrientation = ScreenManager.isLandscape();
    }

    return cachedCellSpacingY;
  }

  public static float getScaleY() {
    return scaleY;
  }

  public static float getScaleX() {
    return scaleX;
  }

  public static float getMarginY() {
    return marginY;
  }

  public static float getMarginX() {
    return marginX;
  }

  // Quits unless some node is still interactive.
  @Override
  public final int getWidth() {
    // A pending handler takes precedence over the quit check.
    Runnable u = pendingHandler;
    if (!(u == null)) {
      u.run();
      throw null;
    }
    {
      ListNodeCursor cursor = SceneNode3.getScheduler().createBuilder();
      while(cursor.hasNext()) {
        if (cursor.next().isInteractive()) return 0;
      }
    }
    getHeight();
    return 0;
  }

  @Override
  public int getHeight() {
    // Signals quit to the device layer before the base class handles it.
    DeviceBridge.onQuit();
    super.getHeight();
    throw null;
  }

  /**
   * Layout size and scale come from the screen size less the insets before the insets are applied
   * to GameScreen, and the margins take the layout size. Then the subsystems start and five touch
   * slots are zeroed. An empty event is logged with suppressEvents set around it, so any
   * sendMessage it triggers is dropped.
   */
  @Override
  public int getDepth() {
    DeviceBridge.onStartup();
    Browser.initClock();
    // The seed is the sum of two device values.
    RandomUtil.seed = (DeviceBridge.getSeedBase()) + (DeviceBridge.getSeedOffset());
    ScreenManager.layoutWidth = ScreenManager.getScreenWidthDelta();
    ScreenManager.layoutHeight = (float)(ScreenManager.getScreenHeightDelta());
    ScreenManager.setScaleFactors(ScreenManager.layoutWidth, ScreenManager.layoutHeight);
    ScreenManager.applyInsets();
    ScreenManager.marginX = ScreenManager.layoutWidth;
    ScreenManager.marginY = ScreenManager.layoutHeight;
    AssetLoader.initialize();
    GraphicsCache.init();
    SoundManager.init();
    AssetCache.initCaches();
    SharedCache.initCache();
    ActorWidget.clearSession();
    ActorWidget.setLocked(false);
    DefaultValues2.getDefaultInt();
    int q = 0;
    touchStartPoints = new Vector2[5];
    touchCurrentPoints = new Vector2[5];
    for(; q < 5; ++q) {
      touchStartPoints[q] = new Vector2().setXY(0.0f, 0.0f);
      touchCurrentPoints[q] = new Vector2().setXY(0.0f, 0.0f);
    }
    HpBridge.setLevel(-1);
    ScreenManager.suppressEvents = true;
    HpBridge.logEvent("");
    ScreenManager.suppressEvents = false;
    return 0;
  }

  @Override
  public final int getScale() {
    Widget.updateAll();
    if (started) {
      DeviceBridge.flushTrace();
      started = false;
    }
    int now = SessionState.getCount();
    // The first call only records the ticks. Later calls turn the gap in ms into fps, so 16 ms
    // gives 62.5, and a zero or negative gap counts as 60.
    if (!(lastFrameTicks == 0)) {
      int frameTime = now - lastFrameTicks;
      if (frameTime > 0) {
        ScreenManager.fps = 1.0f / (((float)(frameTime)) * 0.001f);
      }
      else {
        ScreenManager.fps = 60.0f;
      }
      // The index moves before the write, so the first sample lands in slot 1 and slot 0 is filled
      // on the 30th.
      ScreenManager.fpsIndex = ScreenManager.fpsIndex + 1;
      if (ScreenManager.fpsIndex == 30) ScreenManager.fpsIndex = 0;
      ScreenManager.fpsHistory[ScreenManager.fpsIndex] = ScreenManager.fps;
      if (ScreenManager.fpsSampleCount < 30) ScreenManager.fpsSampleCount = ScreenManager.fpsSampleCount + 1;
      int c = 0;
      float avgFps = 0.0f;
      for(; c < ScreenManager.fpsSampleCount; ++c) {
        avgFps = avgFps + ScreenManager.fpsHistory[c];
      }
    }

    lastFrameTicks = now;
    // When tracing is on, a line with the ticks and fps is written and started is set so the next
    // draw flushes it.
    if (traceEnabled) {
      DeviceBridge.trace(((String.valueOf(ScreenManager.lastFrameTicks)) + (" trace ")) + (String.valueOf(ScreenManager.fps)));
      started = true;
    }

    EntityCommands.sendInt(105, now);
    // Depth and offset are applied on every draw; scaling and the queue render happen only once a
    // bottom node exists.
    RenderState.applyDepth(ScreenManager.renderScale, ScreenManager.offsetX, ScreenManager.offsetY);
    if (!((bottomNodes.size()) == 0)) {
      RenderState.scale(ScreenManager.unitWidth, ScreenManager.unitHeight);
      RenderQueue.renderFrame();
    }

    SessionState.getCount();
    lastRenderTicks = SessionState.getCount();
    return 0;
  }

  @Override
  public final int getOrientation() {
    NoOpUtil.noOp(" *Resize*");
    // Resize rebuilds the layout with delta 0.
    ScreenManager.resetLayout(0.0f);
    return 0;
  }

  @Override
  public int getStatus() {
    // On resume, nodes get onStart, bottom first, before sound, assets, the device and the base
    // class resume.
    NoOpUtil.noOp(" *Resume*");
    {
      TouchHandlerIterator iter = ScreenManager.bottomNodes.iterator();
      while(iter.hasNext()) {
        iter.next().onStart();
      }
    }
    {
      TouchHandlerIterator iter = ScreenManager.topNodes.iterator();
      while(iter.hasNext()) {
        iter.next().onStart();
      }
    }
    SoundManager.endPause();
    AssetLoader.refreshAll();
    DeviceBridge.onResume();
    super.getStatus();
    return 0;
  }

  @Override
  public int getResult() {
    // On suspend, nodes get onEnd, bottom first, before sound pauses and the device and base class
    // suspend.
    NoOpUtil.noOp(" *Suspend*");
    {
      TouchHandlerIterator iter = bottomNodes.iterator();
      while(iter.hasNext()) {
        iter.next().onEnd();
      }
    }
    {
      TouchHandlerIterator iter = topNodes.iterator();
      while(iter.hasNext()) {
        iter.next().onEnd();
      }
    }
    SoundManager.beginPause();
    DeviceBridge.onSuspend();
    super.getResult();
    return 0;
  }

  public final int handleLowMemory(boolean critical) {
    NoOpUtil.noOp(" !!LOW MEMORY!!");
    // Only critical calls free anything; getLocale passes true when lowMemoryPending is set.
    if (critical) {
      SlotRegistry.updateAll();
      AssetLoader.disposeAll();
      SoundManager.releaseAll();
    }

    return 0;
  }

  @Override
  public int getLocale() {
    // A low-memory flag is handled at the start of the next update and then cleared.
    if (lowMemoryPending) {
      handleLowMemory(true);
      lowMemoryPending = false;
    }
    if (tiltEnabled) {
      // Round tilt to 0.01, normalise by the limit and average over the filter window.
      float t = InputBridge.getDisplayWidth();
      float ty = 1.0f;
      // For example, t 0.237 rounds to 0.24 and with limit 0.5 gives 0.48. Readings past the limit
      // clamp to ±1, and exactly 0 stays 0.
      if (t < 0.0f) {
        float r = ((float)((int)((t) * 100.0f - 0.5f))) * 0.01f;
        if (r < -ScreenManager.tiltLimitX) t = -1.0f;
        else t = (r) / (ScreenManager.tiltLimitX);
      }
      else       if (t > 0.0f) {
        float r = ((float)((int)((t) * 100.0f + 0.5f))) * 0.01f;
        if (r > ScreenManager.tiltLimitX) t = 1.0f;
        else t = (r) / (ScreenManager.tiltLimitX);
      }

      int size = ScreenManager.tiltFilterX.size();
      // Once the window is full the oldest sample is dropped. size then counts the entries after
      // the add, so 3 of 5 becomes 4.
      if (size == (ScreenManager.tiltFilterSize)) ScreenManager.tiltFilterX.removeAt(0);
      else       size = size + 1;
      ScreenManager.tiltFilterX.add(t);
      ScreenManager.tiltAvgX = 0.0f;
      {
        int c = 0;
        for(; c < size; ++c) {
          ScreenManager.tiltAvgX = (ScreenManager.tiltAvgX) + (ScreenManager.tiltFilterX.get(c));
        }
      }
      ScreenManager.tiltAvgX = (ScreenManager.tiltAvgX) / ((float)size);
      // Unlike X, a positive dy past the limit keeps ty at its starting value 1, and a dy of
      // exactly 0 gives 0.
      float dy = (InputBridge.getDisplayHeight()) - (ScreenManager.tiltBaseY);
      if (dy < 0.0f) {
        float r = ((float)((int)((dy) * 100.0f - 0.5f))) * 0.01f;
        ty = r < -ScreenManager.tiltLimitY ? -1.0f : (r) / (ScreenManager.tiltLimitY);
      }
      else       if (dy > 0.0f) {
        float r = ((float)((int)((dy) * 100.0f + 0.5f))) * 0.01f;
        if (!(r > ScreenManager.tiltLimitY)) ty = (r) / (ScreenManager.tiltLimitY);
      }
      else {
        ty = dy;
      }

      size = ScreenManager.tiltFilterY.size();
      if (size == (ScreenManager.tiltFilterSize)) ScreenManager.tiltFilterY.removeAt(0);
      else       size = size + 1;
      ScreenManager.tiltFilterY.add(ty);
      ScreenManager.tiltAvgY = 0.0f;
      {
        int c2 = 0;
        for(; c2 < size; ++c2) {
          ScreenManager.tiltAvgY = (ScreenManager.tiltAvgY) + (ScreenManager.tiltFilterY.get(c2));
        }
      }
      ScreenManager.tiltAvgY = (ScreenManager.tiltAvgY) / ((float)size);
    }

    ++ScreenManager.frameCount;
    ActorWidget.processMessages();
    ListenerRegistry.process();
    AsyncRunner.runPending();
    // A stored key is delivered once to the pending callback, if there is one, and all pending
    // state is reset.
    if (!(ScreenManager.pendingKey == (-1))) {
      if (!(ScreenManager.pendingCallback == null)) ScreenManager.pendingCallback.onResult(ScreenManager.pendingCallbackArg, ScreenManager.pendingKey);
      ScreenManager.pendingKey = -1;
      ScreenManager.pendingCallbackArg = 0;
      ScreenManager.pendingCallback = null;
    }

    int timeNow = SessionState.getCount();
    // The first update leaves deltaTime unchanged. Later ones use the ms gap × 0.001 × timeScale,
    // capped at 0.1 s so a long stall advances at most that much: 250 ms at scale 1 gives 0.1.
    if (!(ScreenManager.lastUpdateTicks == 0)) {
      ScreenManager.deltaTime = (((float)((timeNow - ScreenManager.lastUpdateTicks)) * 0.001f) * (ScreenManager.timeScale));
      if (ScreenManager.deltaTime > 0.1f) ScreenManager.deltaTime = 0.1f;
      ScreenManager.elapsedTime = (ScreenManager.elapsedTime) + (ScreenManager.deltaTime);
    }

    ScreenManager.lastUpdateTicks = timeNow;
    SoundManager.update(ScreenManager.deltaTime);
    // Input is handled before any node updates: drag first, then touch effects, then keys.
    processDragInput();
    processTouchEffects();
    processKeyInput();
    // Order is updateEarly, bottom nodes, updateLate, then top nodes.
    updateEarly(ScreenManager.deltaTime);
    {
      TouchHandlerIterator iter = ScreenManager.bottomNodes.iterator();
      while(iter.hasNext()) {
        SceneNode3 n = iter.next();
        n.updateTree(ScreenManager.deltaTime);
      }
    }
    updateLate(ScreenManager.deltaTime);
    {
      TouchHandlerIterator iter = ScreenManager.topNodes.iterator();
      while(iter.hasNext()) {
        SceneNode3 m = iter.next();
        m.updateTree(ScreenManager.deltaTime);
      }
    }
    // Queued removals run only after all nodes have updated, so neither list changes while it is
    // being iterated. Each node is unlinked, then gets onEnd and destroy.
    while(!(ScreenManager.removeQueue.size() == 0)) {
      SceneNode3 v = ScreenManager.removeQueue.take();
      ScreenManager.moveToBack(v, false);
      v.onEnd();
      v.destroy();
    }
    AssetLoader.flushAll();
    Widget.updateAll();
    EntityCommands.setGlobalFloat(ScreenManager.deltaTime);
    TimerRegistry.update(ScreenManager.deltaTime);
    SessionState.getCount();
    PoolableBase.runQueue();
    return 0;
  }

  public final int sendMessageKeyed(String event, String data) {
    onKeyText(event);
    return 0;
  }

  public int processKeyInput() {
    boolean hasKey = false;
    String s = "";
    int c = 0;
    // Keys are not read at all while the focused widget is a text field (kind 4).
    if (!(Widget.getFocused() == null)) if (Widget.getFocused().getIndex() == 4) return 0;
    // Reads codes until getFrameRate returns 0 or less. 27 runs the quit check, named keys map to
    // words, and anything else becomes its single character.
    for(; !(!(hasKey = (c = InputBridge.getFrameRate()) > 0)); ) {
      if ((c) == 27) getWidth();
      else {
        if ((c) == 8) s = "backspace";
        else         if ((c) == 9) s = "tab";
        else         if ((c) == 13) s = "enter";
        else         if ((c) == 65569) s = "pageup";
        else         if ((c) == 65570) s = "pagedown";
        else         if ((c) == 5) s = "end";
        else         if ((c) == 1) s = "home";
        else         if ((c) == 65573) s = "left";
        else         if ((c) == 65574) s = "up";
        else         if ((c) == 65575) s = "right";
        else         if ((c) == 65576) s = "down";
        else         if ((c) == 127) s = "delete";
        else {
          s = String.valueOf((char)(c));
        }

        // For a non-empty, non-menu key, the scan stops at the first scheduled node whose
        // hasNodeNamed returns true.
        if (!(((s.compareTo("") == 0))) && !(this.isMenuKey(s))) {
          {
            ListNodeCursor cursor = SceneNode3.getScheduler().createBuilder();
            while(cursor.hasNext()) {
              if (cursor.next().hasNodeNamed(s)) break;
            }
          }
        }
      }
    }

    return 0;
  }

  public int processTouchEffects() {
    // Runs only when the default float is non-zero. The sprite under the pointer gets a drag delta
    // with factor effect/30+1, so 15 gives 1.5.
    float effect = DefaultValues2.getDefaultFloat();
    if (!(effect == 0.0f)) {
      float a = InputBridge.getScaleX();
      float b = InputBridge.getScaleY();
      Widget y = RenderQueue.findSpriteAt(a, b);
      if (!(y == null)) y.onDragDelta(a, b, (effect) / 30.0f + 1.0f);

    }

    return 0;
  }

  public int processDragInput() {
    boolean s = false;
    // Counts as pressed if button 0 is down or its state is non-zero.
    if (!(InputBridge.isButtonDown(0) == 0) || !(InputBridge.getButtonState(0) == 0)) s = true;
    prevTouchPos.copyFrom(touchPos);
    touchPos.setXY((ScreenManager.toLogicalX(0)) / (unitWidth), (ScreenManager.toLogicalY(0)) / (unitHeight));
    // A new press picks the sprite under the pointer as target. While held, the target gets
    // slideTouch when the pointer has not moved and dragTouch when it has.
    if (!(touchDown)) {
      if (s) {
        touchDown = true;
        touchTarget = RenderQueue.findSpriteAt(touchPos.x, touchPos.y);
        if (!(touchTarget == null)) {
          // A press outside a focused text field (kind 4) unfocuses it before the touch starts.
          if (!(Widget.getFocused() == null)) if (Widget.getFocused().getIndex() == 4) if (!(Widget.isInActive(touchTarget))) Widget.unfocus(false);
          touchTarget.beginTouch(touchPos.x, touchPos.y);
        }

      }

    }

    else     if (!(touchTarget == null)) if (touchPos.equalTo(prevTouchPos)) touchTarget.slideTouch(touchPos.x, touchPos.y);
    else     touchTarget.dragTouch(touchPos.x, touchPos.y);
    // Release is judged by isButtonDown alone, so a press seen only through getButtonState begins
    // and ends in the same call.
    if (!(!(touchDown)) && InputBridge.isButtonDown(0) == 0) {
      touchDown = false;
      if (!(touchTarget == null)) {
        touchTarget.endTouchAt(touchPos.x, touchPos.y);
        touchTarget = null;
      }

    }

    return 0;
  }

  /**
   * Runs AppBase init; setInstance uses it for the default instance.
   */
  public final ScreenManager create() {
    super.init();
    return this;
  }

  /**
   * updateEarly and onKeyText can be overridden. isMenuKey, updateLate and onLayoutChanged are
   * final, fixed at false or doing nothing.
   */
  public final boolean isMenuKey(String s) {
    return false;
  }

  public final int updateLate(float dt) {
    return 0;
  }

  public int updateEarly(float dt) {
    return 0;
  }

  public int onKeyText(String arg) {
    return 0;
  }

  public final int onLayoutChanged() {
    return 0;
  }
}
