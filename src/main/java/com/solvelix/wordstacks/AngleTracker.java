package com.solvelix.wordstacks;

class AngleTracker
{
  static FloatComparator pool;

  int lastFrame = -1;
  float speed = 0.0F;
  float angle = 0.0F;

  public static AngleTracker obtain(float speed)
  {
    return pool.get(speed);
  }

  // Advances at most once per frame, so trackers shared by several effects stay in sync.
  public final int advance(float dt)
  {
    if (lastFrame != ScreenManager.getFrameCount())
    {
      lastFrame = ScreenManager.getFrameCount();
      // Only one 360 is subtracted. A step larger than 360 degrees leaves angle above 360 for
      // later frames, and a negative speed never wraps.
      angle += speed * dt;
      if (angle > 360.0F)
      {
        angle -= 360.0F;
      }

    }

    return 0;
  }

  public final AngleTracker init(float speed)
  {
    this.speed = speed;
    // Registers under its speed so obtain can return it.
    pool.put(speed, this);
    return this;
  }
}
