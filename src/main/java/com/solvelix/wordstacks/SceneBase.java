/*
 * Base for scenes that own a Screen and forward lifecycle, touch, tween and state calls to it;
 * init must run first, because every other method uses that screen. Two integer stacks defer work:
 * pendingQueue holds ids to switch off later, and updateQueue holds modes saved by queueScene for
 * flushUpdates to restore one at a time.
 */
package com.solvelix.wordstacks;

class SceneBase extends Dialog
{
  IntList2 pendingQueue = new IntList2().self();
  Screen scene = null;
  boolean iconMode = false;
  IntList2 updateQueue = new IntList2().self();

  public final int flushPending()
  {
    while (pendingQueue.size() > 0)
    {
      int index = pendingQueue.pop();
      scene.propagateState(index, false);
    }
    return 0;
  }

  public final Screen getScene()
  {
    return scene;
  }

  public final int setupScene()
  {
    if (!iconMode)
    {
      // Outside icon mode, hidden flags are cleared first, so the shown flags are applied last.
      scene.setActive(getHiddenFlags(), false);
    }
    scene.setActive(getShownFlags(), true);
    return 0;
  }

  @Override
  public final int onStart()
  {
    super.onStart();
    scene.notifyDrawable(getView());
    return 0;
  }

  @Override
  public final int onStop()
  {
    scene.onPause();
    return 0;
  }

  public final int flushUpdates()
  {
    if (!updateQueue.isEmpty())
    {
      int key = updateQueue.pop();
      setMode(key);
    }
    return 0;
  }

  @Override
  public int onScaleChanged(float frames)
  {
    scene.updateTweens(frames);
    super.onScaleChanged(frames);
    return 0;
  }

  @Override
  public final int onEvent(int type, Event focus, Event select)
  {
    scene.propagateTouch(type, focus, select);
    return 0;
  }

  public final int dispatch(int id, boolean enable, boolean transition)
  {
    scene.setActive(id, enable);
    // Only a deactivation requested as a transition is queued for flushPending.
    if ((!enable) && (transition))
    {
      pendingQueue.push(id);
    }

    return 0;
  }

  public final SceneBase init(String loader, boolean name)
  {
    super.initialize(loader);
    iconMode = name;

    scene = new Screen().init(this, 0, "icon scene");
    return this;
  }

  public final int dispatchToScene(int id, boolean enable)
  {
    scene.propagateState(id, enable);
    return 0;
  }

  @Override
  public final int onSceneResume()
  {
    scene.onResume();
    return 0;
  }

  public final int queueScene(int id)
  {
    updateQueue.push(getMode());
    setMode(id);
    return 0;
  }

  @Override
  public final int detach()
  {
    // The scene is destroyed before the base class detaches.
    scene.destroy();
    super.detach();
    return 0;
  }
}
