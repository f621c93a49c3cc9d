/*
 * Pooled action that steers its target toward a fixed point using velocity, acceleration and
 * friction, then lands on or bounces off the point. init converts speeds from fractions of the
 * cached screen width into pixels and stores bounce negated. start snaps the target into place at
 * once when maxSpeed is zero. update integrates velocity each frame and detects when the target
 * crosses the point.
 */
package com.solvelix.wordstacks;

class SteerToPointAction extends Holder {
  float targetX = 0;
  float targetY = 0;
  float maxSpeed = 0;
  float friction = 0;
  float velocityX = 0;
  float velocityY = 0;
  float bounce = 0;
  
  /**
   * Example: 0.5 with a cached width of 800 gives 400 pixels.
   */
  public static float toPixels (float percent) {
    return percent * SessionState.getCachedWidth();
  }
  
  public static SteerToPointAction obtain (Holder node, float targetX, float targetY, float maxSpeed, float velX, float velY, float friction, float bounce, int poolId) {
    SteerToPointAction action;
    
    if (node == null)
      return null;
    
    action = Utils.castOrNull(SteerToPointAction.class, createPooled());
    
    action.init(node, targetX, targetY, maxSpeed, velX, velY, friction, bounce, poolId);
    
    return action;
  }
  
  public static Object createPooled () {
    Pool pool = SlotRegistry.slot(101);
    if (pool.size() > 0) {
      return pool.pop();
    }
    SteerToPointAction action;
    action = new SteerToPointAction();
    action.setPoolId(101);
    
    return action;
  }
  
  @Override
  public final int update(float delta) {
    float newX;
    float newY;
    float dx;
    float dy;
    float distance;
    float dirX;
    float dirY;
    float speed;
    int speedX;
    int speedY;
    
    // A zero or negative delta leaves position and velocity unchanged.
    if (delta <= 0)
      return 0;
    
    newX = getTarget().getPosX();
    newY = getTarget().getPosY();
    
    dx    = targetX - newX;
    dy    = targetY - newY;
    
    // Exactly on the target: the target drifts on by the remaining velocity, or the action
    // finishes when velocity is zero.
    if (dx == 0 && dy == 0) {
      if (this.velocityX != 0 || this.velocityY != 0)
        getTarget().setPosition(newX + this.velocityX * delta, newY + this.velocityY * delta);
      else
        setFinished(true);
      return 0;
    }
    
    distance = (float)( Math.sqrt( dx*dx + dy*dy ) );
    
    dirX        = dx / distance;
    dirY        = dy / distance;
    // Friction scales velocity by (1 - friction*delta), then maxSpeed*delta is added along the
    // unit direction. Example: velocity 100, friction 2 and delta 0.1 give 80, and maxSpeed 200
    // adds 20, giving 100.
    this.velocityX  -= this.friction * delta * this.velocityX;
    this.velocityY  -= this.friction * delta * this.velocityY;
    this.velocityX  += this.maxSpeed * delta * dirX;
    this.velocityY  += this.maxSpeed * delta * dirY;
    
    // The step is truncated to whole pixels per axis. Under one pixel on both axes skips the move
    // this frame, though the velocity update is kept.
    speedX            = (int)(this.velocityX * delta);
    speedY            = (int)(this.velocityY * delta);
    speed       = (int)((float)( Math.sqrt( (float)( speedX*speedX + speedY*speedY ) ) ) );
    
    if (speed == 0)
      return 0;
    
    newX = getTarget().getPosX();
    newY = getTarget().getPosY();
    newX += this.velocityX * delta;
    newY += this.velocityY * delta;
    
    {
      final float new_dx = targetX - newX;
      final float new_dy = targetY - newY;
      
      // An axis counts as crossed when its offset changed sign and the other axis is within the
      // target's height (for x) or width (for y).
      final int   isDx = dx * new_dx < 0 && MathUtil.absFloat(new_dy) < getTarget().getHeight() ? 1 : 0;
      final int   isDy = dy * new_dy < 0 && MathUtil.absFloat(new_dx) < getTarget().getWidth() ? 1 : 0;
      
      if ( isDx != 0 || isDy != 0 ) {
        // speed/delta turns the step back into a rate. The overshoot, speed minus distance,
        // divided by that rate and scaled by maxSpeed, is taken off the velocity on each crossed
        // axis.
        speedX = (int)(speed / delta);
        
        if (speedX != 0) {
          float ovrshtDelta = MathUtil.absFloat((speed - distance)/speedX);
          float overshoot = ovrshtDelta*maxSpeed;
          
          if (isDx != 0)
            this.velocityX -= dirX * overshoot;
          if (isDy != 0)
            this.velocityY -= dirY * overshoot;
          
          speedX = (int)(speedX - ovrshtDelta * this.maxSpeed);
        }
        
        // bounce is stored negated, so a bounce argument of 0 or less snaps the target to the
        // point and finishes. A positive argument finishes only when speedX is below a tenth of
        // maxSpeed. Otherwise it reverses and scales the velocity on crossed axes; for example
        // bounce 0.5 stores -0.5 and turns 120 into -60.
        if (this.bounce >= 0 || ( speedX < this.maxSpeed / 10 ))      {
          newX = targetX;
          newY = targetY;
          setFinished(true);
        } else {
          if (isDx != 0) {
            newX  = targetX;
            this.velocityX  *= this.bounce;
          }
          if (isDy != 0) {
            newY  = targetY;
            this.velocityY  *= this.bounce;
          }
        }
        
      }
      
      getTarget().setPosition(newX, newY);
    }
    
    return 0;
  }
  
  @Override
  public final int finish() {
    // If the action has not finished already and flag 1 is set, stopping it jumps the target to
    // the end point.
    if (isFinished())
      return 0;
    super.finish();
    if (hasFlag(1))
      getTarget().setPosition(targetX, targetY);
    return 0;
  }
  
  @Override
  public final int start() {
    // maxSpeed is in pixels after init, so a zero argument or a zero cached width makes the move
    // instant.
    if (this.maxSpeed == 0) {
      getTarget().setPosition(this.targetX, this.targetY);
      setFinished(true);
    }
    
    return 0;
  }
  
  public final SteerToPointAction setPoolId (int poolId) {
    super.setKind(poolId);
    return this;
  }
  
  public final int init (Holder entity, float targetX, float targetY, float maxSpeed, float velX, float velY, float friction, float bounce, int poolId) {
    attach(entity, 512, poolId, 0);
    // If attach left the action finished, the motion fields are not set.
    if (isFinished())
      return 0;
    
    this.targetX = targetX;
    this.targetY = targetY;
    this.maxSpeed = SteerToPointAction.toPixels(maxSpeed);
    this.friction = friction;
    this.velocityX = SteerToPointAction.toPixels(velX);
    this.velocityY = SteerToPointAction.toPixels(velY);
    this.bounce = -bounce;
    
    return 0;
  }
  
  @Override
  public final int reset() {
    // Zeroes every motion field so a pooled instance carries nothing over.
    this.targetX = 0;
    this.targetY = 0;
    this.maxSpeed = 0;
    this.friction = 0;
    this.velocityX = 0;
    this.velocityY = 0;
    this.bounce = 0;
    return 0;
  }
}
