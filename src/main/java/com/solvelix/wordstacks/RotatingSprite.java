/*
 * Lives in pool slot 119: create reuses or builds one, setup attaches it to the widget's gesture
 * holder and turns its period and phase into angles, update sets the scale each visible frame, and
 * finish puts both scale axes back to 1. reset clears every field so a pooled instance starts
 * fresh.
 */
package com.solvelix.wordstacks;

/**
 * Pooled action that wobbles a widget's scale around (1, 1) each frame, using sin and cos of an
 * advancing angle.
 */
class RotatingSprite extends Holder
{
  /**
   * Starting value handed to the AngleTracker, 360 divided by the setup argument ma.
   */
  float startAngle = 0.0f;

  /**
   * Phase added to the tracker's angle; ca/ma of a full turn.
   */
  float angleOffset = 0.0f;

  float radius = 0.0f;

  float currentAngle = 0.0f;

  /**
   * Created lazily by computeAngle and dropped by reset, so a reused instance starts a new
   * tracker.
   */
  AngleTracker angleCache = null;

  /**
   * Returns null for a missing or disposed widget.
   */
  public static RotatingSprite create(Widget widget, float radius, float angle, float offsetAngle)
  {
    if (widget == null || widget.isDisposed()) {
      return null;
    }
    RotatingSprite a = Utils.castOrNull(RotatingSprite.class, obtainFromPool());
    a.setup(widget.getGesture(), radius, angle, offsetAngle);
    return a;
  }

  /**
   * Takes from the shared pool of slot 119, or builds a new instance registered with the same
   * slot.
   */
  public static Object obtainFromPool()
  {
    Pool q = SlotRegistry.slot(119);
    if (q.size() > 0) {
      return q.pop();
    } else {
      RotatingSprite a = new RotatingSprite();
      a.init(119);
      return a;
    }
  }

  @Override
  public final int reset()
  {
    currentAngle = 0.0f;
    startAngle = 0.0f;
    radius = 0.0f;
    angleOffset = 0.0f;
    angleCache = null;
    return 0;
  }

  @Override
  public final int start()
  {
    return 0;
  }

  @Override
  public final int update(float delta)
  {
    // Hidden widgets and non-positive deltas leave the scale and the angle unchanged.
    if (!getTarget().isVisible()) {
      return 0;
    }
    if (delta > 0.0f) {
      // Oscillates both values around 1 with the given radius
      currentAngle = computeAngle(delta) + angleOffset;
      float cx = 1.0f + radius * (float) Math.sin(currentAngle * Utils.DEG_TO_RAD);
      // currentAngle already includes angleOffset and the cosine adds it again; e.g. tracker angle
      // 0 with offset 90 and radius r gives cx = 1 + r and cy = 1 - r.
      float cy = 1.0f + radius * (float) Math.cos((currentAngle + angleOffset) * Utils.DEG_TO_RAD);
      getTarget().setScale(cx, cy);
    }
    return 0;
  }

  public final RotatingSprite init(int slotId)
  {
    super.setKind(slotId);
    return this;
  }

  /**
   * Falls back to a new tracker when AngleTracker.obtain returns null, then advances it by dt and
   * returns its angle.
   */
  public final float computeAngle(float dt)
  {
    if (angleCache == null) {
      angleCache = AngleTracker.obtain(startAngle);
      if (angleCache == null) {
        AngleTracker s = new AngleTracker();
        s.init(startAngle);
        angleCache = s;
      }
    }
    angleCache.advance(dt);
    return angleCache.angle;
  }

  public final int setup(Holder a, float r, float ma, float ca)
  {
    // If the attach leaves the action finished, the angle fields keep their reset values.
    attach(a, 65544, 0, 0);
    if (isFinished()) {
      return 0;
    }
    // e.g. ma 4 with ca 1 gives startAngle 90 and angleOffset 90; ma 0 gives infinite floats, not
    // an exception.
    startAngle = 360.0f / ma;
    angleOffset = ca / ma * 360.0f;
    radius = r;
    return 0;
  }

  @Override
  public final int finish()
  {
    // The early return makes the scale reset happen only once.
    if (isFinished()) {
      return 0;
    }
    super.finish();
    getTarget().setScaleX(1.0f);
    getTarget().setScaleY(1.0f);
    return 0;
  }
}
