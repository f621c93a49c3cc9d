/*
 * Wobbles a widget's scale as a pooled effect. create attaches an instance to the widget's
 * gesture, update turns a shared rotating angle into sine and cosine scale factors each frame, and
 * finish sets both scales back to 1. reset clears every field so that a pooled instance starts
 * fresh.
 */
package com.solvelix.wordstacks;

class SpinEffect extends Holder
{
  float startAngle = 0.0F;
  float angleOffset = 0.0F;
  float amplitude = 0.0F;
  float currentAngle = 0.0F;
  AngleTracker angleTracker = null;

  public final SpinEffect setCount(int count)
  {
    super.setKind(count);
    return this;
  }

  /**
   * Reuses a free instance from pool slot 119, or else builds a new one tagged with kind 119.
   */
  public static Object obtain()
  {
    Pool pool = SlotRegistry.slot(119);
    if (pool.size() > 0)
      return pool.pop();

    return new SpinEffect().setCount(119);
  }

  public final int init(Holder gesture, float amplitude, float spinCount, float spinAngle)
  {
    attach(gesture, 65544, 0, 0);

    // If attaching already finished the effect, its parameters keep their reset values.
    if (isFinished())
      return 0;

    // startAngle serves as the tracker's speed and angleOffset as the phase; spinCount 4 with
    // spinAngle 1 gives speed 90 and offset 90.
    startAngle = (360.0F / spinCount);
    angleOffset = (spinAngle / spinCount * 360.0F);
    this.amplitude = amplitude;

    return 0;
  }

  public static SpinEffect create(Widget gesture, float amplitude, float spinCount, float spinAngle)
  {
    if ((gesture != null) && (!gesture.isDisposed()))
    {
      SpinEffect effect = Utils.castOrNull(SpinEffect.class, obtain());
      effect.init(gesture.getGesture(), amplitude, spinCount, spinAngle);
      return effect;
    }
    return null;
  }

  @Override
  public final int reset()
  {
    currentAngle = 0.0F;
    startAngle = 0.0F;
    amplitude = 0.0F;
    angleOffset = 0.0F;
    angleTracker = null;

    return 0;
  }

  public final float computeAngle(float delta)
  {
    if (angleTracker != null)
    {
      angleTracker.advance(delta);
      return angleTracker.angle;
    }
    // Effects with the same speed share one registered tracker, so they spin in step; a new
    // tracker is created and registered only when none exists for that speed.
    angleTracker = AngleTracker.obtain(startAngle);

    if (angleTracker == null)
    {
      angleTracker = new AngleTracker().init(startAngle);
    }

    angleTracker.advance(delta);
    return angleTracker.angle;
  }

  @Override
  public final int update(float delta)
  {
    // Invisible targets are skipped, and their tracker is not advanced.
    if (!getTarget().isVisible())
    {
      return 0;
    }

    if (delta > 0.0F)
    {
      currentAngle = (computeAngle(delta) + angleOffset);
      float scaleX = amplitude * (float)Math.sin(currentAngle * Utils.DEG_TO_RAD) + 1.0F;
      // The offset is added a second time for the Y axis: with amplitude 0.1, tracker angle 0 and
      // offset 90, scaleX is 1.1 and scaleY is 0.9.
      float scaleY = amplitude * (float)Math.cos((currentAngle + angleOffset) * Utils.DEG_TO_RAD) + 1.0F;
      getTarget().setScale(scaleX, scaleY);
    }
    return 0;
  }

  @Override
  public final int finish()
  {
    if (isFinished())
      return 0;

    super.finish();
    getTarget().setScaleX(1.0F);
    getTarget().setScaleY(1.0F);

    return 0;
  }

  @Override
  public final int start()
  {
    return 0;
  }
}
