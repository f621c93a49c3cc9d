/*
 * Wobbles a widget's X and Y scale around the scale captured at start, tracing a circle whose size
 * fades in and out. obtain takes an instance from acquire and passes the widget's gesture holder
 * to init, which stores period, radius and lifetime. update then moves the scale each step and
 * restores the start scale once totalTime passes, as finish also does.
 */
package com.solvelix.wordstacks;

class OrbitTween extends Holder
{
  float fadeTime = 0.0F;
  float angularSpeed = 0.0F;
  float orbitRadius = 0.0F;
  float totalTime = 0.0F;
  float elapsed = 0.0F;
  float startX = 0.0F;
  float startY = 0.0F;

  /**
   * Reuses a pooled OrbitTween from slot 132 when one is on top; new instances are tagged with the same
   * 132 so they return to that slot.
   */
  public static Object acquire()
  {
    Pool existingPool = SlotRegistry.slot(132);

    Pool pool = existingPool;
    int count = pool.size();
    if (count > 0)
    {
      Object pooled = pool.pop();
      // Other popped types are dropped in favor of a new instance, so the cast in obtain always
      // succeeds.
      if (pooled instanceof OrbitTween)
      {
        return pooled;
      }
    }

    OrbitTween spriteZoomTweenInstance = new OrbitTween();
    int poolLayer = 132;
    return spriteZoomTweenInstance.setLayer(poolLayer);
  }

  public static OrbitTween obtain(Widget target, float scale, float duration, float total)
  {
    if ((target == null) || (target.isDisposed()))
    {
      return null;
    }

    Object pooledItem = acquire();
    OrbitTween tween = Utils.castOrNull(OrbitTween.class, pooledItem);
    float s = scale;

    float d = duration;

    float t = total;

    Holder targetGO = target.getGesture();
    tween.init(targetGO, s, d, t);
    return tween;
  }

  public final int init(Holder target, float scale, float duration, float total)
  {
    Holder goActor = target;
    OrbitTween SpriteZoomTween2 = this;
    attach(goActor, 8, 0, 0);
    // If attaching leaves the tween finished, no parameters are stored.
    if (isFinished())
    {
      return 0;
    }

    float a = duration;
    SpriteZoomTween2.fadeTime = a;

    float d = 360.0F;
    float e = SpriteZoomTween2.fadeTime;
    // One full turn per duration: duration 2 gives 180 degrees per unit of elapsed time.
    float speed = d / e;
    SpriteZoomTween2.angularSpeed = speed;

    float targetScale = scale;
    // The amplitude in update is orbitRadius - 1, so 1.25 swings by 0.25 and 1 stays still.
    SpriteZoomTween2.orbitRadius = targetScale;

    float lifetime = total;
    SpriteZoomTween2.totalTime = lifetime;

    return 0;
  }

  @Override
  public final int update(float delta)
  {
    int result = 0;

    // Hidden targets neither advance nor expire, which pauses the tween.
    if (!getTarget().isVisible())
    {
      return 0;
    }

    float left;
    float top;
    float amount;

    float deltaTime = delta;
    float SpriteZoomTween2Delta = deltaTime;
    if (deltaTime > 0.0F)
    {
      float a = this.elapsed;
      a = a + SpriteZoomTween2Delta;
      this.elapsed = a;

      left = this.startX;
      top = this.startY;

      // Ramps in over the first half period and out over the last half period before the end.
      float duration = this.fadeTime;
      float elapsedTime = this.elapsed;
      float numerator = 2.0F;
      float fadeFraction;
      if (elapsedTime < duration / numerator)
      {
        fadeFraction = elapsed / (duration / 2);
      }
      else
      {
        fadeFraction = 1.0F;
      }

      // With fadeTime 2 and totalTime 10, elapsed 0.5 gives 0.5, elapsed 5 gives 1, and elapsed
      // 9.5 leaves 0.5 remaining, so the ramp-out gives 0.5 and overrides any ramp-in value.
      float totalRemaining = (this.totalTime - this.elapsed);
      float fadeOff = this.fadeTime / 2;
      if (totalRemaining < fadeOff)
      {
        float a2 = (this.totalTime - this.elapsed) / fadeOff;
        fadeFraction = a2;
      }

      amount = fadeFraction;

      // Angle in degrees, converted to radians.
      float angle = (elapsed * this.angularSpeed) * Utils.DEG_TO_RAD;

      // At angularSpeed 180 and elapsed 0.5 the angle is 90 degrees, so the X offset is full and
      // the Y offset is about zero.
      float offset = (float) Math.cos(angle) * fadeFraction * (this.orbitRadius - 1.0F);

      float c = amount;
      left = left + c * (float) Math.sin(angle) * (this.orbitRadius - 1.0F);
      top = top + offset;

      float xScale = left;
      float yScale = top;
      getTarget().setScale(xScale, yScale);
    }

    // A totalTime of zero or less never ends the tween here.
    if ((this.totalTime > 0) && (this.elapsed > this.totalTime) && (!isFinished()))
    {
      float initialX = this.startX;
      float initialY = this.startY;

      getTarget().setScaleX(initialX);
      getTarget().setScaleY(initialY);
      setFinished(true);

      result = 0;
    }

    return result;
  }

  @Override
  public final int start()
  {
    // update offsets from startX and startY, so this must run before the first update.
    float startingScaleX = getTarget().getScaleX();
    float beginScaleX = startingScaleX;
    this.startX = beginScaleX;

    float startingScaleY = getTarget().getScaleY();
    float beginScaleY = startingScaleY;
    this.startY = beginScaleY;

    return 0;
  }

  @Override
  public final int finish()
  {
    // Skipping finished tweens avoids restoring the scale again after the expiry path in update.
    if (isFinished())
    {
      return 0;
    }

    super.finish();

    getTarget().setScaleX(this.startX);
    getTarget().setScaleY(this.startY);

    return 0;
  }

  @Override
  public final int reset()
  {
    this.elapsed = 0.0F;
    this.fadeTime = 0.0F;
    this.angularSpeed = 0.0F;
    this.orbitRadius = 0.0F;
    this.totalTime = 0.0F;
    return 0;
  }

  public final OrbitTween setLayer(int v)
  {
    int a = v;

    super.setKind(a);

    return this;
  }
}
