package com.solvelix.wordstacks;

/**
 * Moves its target to a point taken from its anchor, or from its own position without one,
 * optionally pushed just off one stage edge.
 */
class MoveToAction extends Holder {
  float speed = 0;
  
  /**
   * Returns null for a null or released node, so callers must check the result before using it.
   */
  public static MoveToAction obtain (Widget node, float speed, int poolId) {
    if (node == null || node.isDisposed() == true)
      return null;
    MoveToAction action = Utils.castOrNull(MoveToAction.class, createPooled());
    
    action.setup(node.getGesture(), speed, poolId);
    
    return action;
  }
  
  /**
   * Reuses an instance from pool slot 109 when one is free; new instances get the same pool id so
   * they go back to that pool.
   */
  public static Object createPooled () {
    Pool pool = SlotRegistry.slot(109);
    if (pool.size() > 0) {
      return pool.pop();
    }
    MoveToAction action;
    action = new MoveToAction();
    action.setPoolId(109);
    
    return action;
  }
  
  @Override
  public final int update(float delta) {
    // Once no longer active, the target is hidden together with finishing, so
    // the two never drift apart.
    if (hasActiveChild(0, true) == false) {
      getTarget().setVisible(false);
      setFinished(true);
    }
    return 0;
  }
  
  @Override
  public final int finish() {
    // A finished action has already hidden the target, so stopping it again does
    // nothing.
    if (isFinished())
      return 0;
    super.finish();
    if (hasFlag(1))
      getTarget().setVisible(false);
    return 0;
  }
  
  @Override
  public final int start() {
    SceneNode2 space = null;
    float targetX;
    float targetY;
    
    // if we have an anchor node, use it as space, else use the stage as space
    space = getTarget().getNode();
    
    if (space != null) {
      targetX = space.getOffsetX();
      targetY = space.getOffsetY();
      
      float stageW;
      float stageH;
      
      // get stage dimensions
      if (getTarget().getParent() != null) {
        stageW = getTarget().getParent().getWidth() / getTarget().getParent().getScaleX();
        stageH = getTarget().getParent().getHeight() / getTarget().getParent().getScaleY();
      } else {
        // no parent, so use cached screen values
        stageW = SessionState.getCachedWidth();
        stageH = SessionState.getCachedHeight();
      }
      
      // manual pixel conversion values
      float pixW = getTarget().getWidth() / getTarget().getScaleX();
      float pixH = getTarget().getHeight() / getTarget().getScaleY();
      
      // if aligned to an edge, position ourselves just off that edge of the stage
      if (hasFlag(65536)) {
        // aligned to top: place above the stage
        targetY = -pixH * (1.0f - getTarget().getAnchorY());
      }
      if (hasFlag(131072)) {
        // aligned to bottom: place below the stage
        targetY = stageH + pixH * getTarget().getAnchorY();
      }
      if (hasFlag(262144)) {
        // aligned to left: place left of the stage
        targetX = -pixW * (1.0f - getTarget().getAnchorX());
      }
      if (hasFlag(524288)) {
        // aligned to right: place right of the stage
        targetX = stageW + pixW * getTarget().getAnchorX();
      }
      // if alignment is padded, we need to offset to the edge of the padded region
      if (hasFlag(1048576)) {
        Widget parent;
        float scaleX; 
        float scaleY; 
        
        // parent scale
        parent = getTarget().getParent();
        
        // if the widget is null always use scale of 1.
        if (parent != null) {
          scaleX = parent.getWorldScaleX();
          scaleY = parent.getWorldScaleY();
        } else {
          scaleX = 1;  
          scaleY = 1;  
        }
        if (hasFlag(65536))
          targetY -= GameScreen.touchOffsetY / scaleY;
        if (hasFlag(131072))
          targetY += (GameScreen.windowMarginTop - GameScreen.touchOffsetY) / scaleY;
        if (hasFlag(262144))
          targetX -= GameScreen.touchOffsetX / scaleX;
        if (hasFlag(524288))
          targetX += (GameScreen.windowMarginLeft - GameScreen.touchOffsetX) / scaleX;          
      }
    } else {
      targetX = getTarget().getPosX();
      targetY = getTarget().getPosY();
      
      float stageW;
      float stageH;
      
      // get stage dimensions
      if (getTarget().getParent() != null) {
        stageW = getTarget().getParent().getWidth() / getTarget().getParent().getScaleX();
        stageH = getTarget().getParent().getHeight() / getTarget().getParent().getScaleY();
      } else {
        // no parent, so use cached screen values
        stageW = SessionState.getCachedWidth();
        stageH = SessionState.getCachedHeight();
      }
      
      // manual pixel conversion values
      float pixW = getTarget().getWidth() / getTarget().getScaleX();
      float pixH = getTarget().getHeight() / getTarget().getScaleY();
      
      // if aligned to an edge, position ourselves just off that edge of the stage
      if (hasFlag(65536)) {
        // aligned to top: place above the stage
        targetY = -pixH * (1.0f - getTarget().getAnchorY());
      }
      if (hasFlag(131072)) {
        // aligned to bottom: place below the stage
        targetY = stageH + pixH * getTarget().getAnchorY();
      }
      if (hasFlag(262144)) {
        // aligned to left: place left of the stage
        targetX = -pixW * (1.0f - getTarget().getAnchorX());
      }
      if (hasFlag(524288)) {
        // aligned to right: place right of the stage
        targetX = stageW + pixW * getTarget().getAnchorX();
      }
    }
    
    if (getTarget().getPosX() != targetX || getTarget().getPosY() != targetY) {
      float   dx, dy, currDist;
      float   dxT, dyT, targetDist;
      float   scaleSpeed;
      float   finalSpeed;
      
      // the speed is scaled by the distance still to go relative to the anchor's distance
      dx    = (space != null ? space.getOffsetX() : getTarget().getPosX()) - targetX;
      dy    = (space != null ? space.getOffsetY() : getTarget().getPosY()) - targetY;
      currDist  = (float)( Math.sqrt( dx*dx + dy*dy ) );
      
      dxT   = getTarget().getPosX() - targetX;
      dyT   = getTarget().getPosY()   - targetY;
      targetDist  = (float)( Math.sqrt( dxT*dxT + dyT*dyT ) );
      
      scaleSpeed  = speed;
      // A zero anchor distance leaves the speed unscaled rather than dividing by zero.
      if (currDist != 0)
        scaleSpeed *= targetDist / currDist;
      
      finalSpeed = scaleSpeed;
      
      // Only the low 16 flag bits are passed on, which strips the edge and padding bits used
      // above.
      MoveAnimation.create(this, targetX, targetY, finalSpeed, getFlags() & 0x0000ffff);
      return 0;
    } else {
      // Already at the point: finish at once instead of starting a zero-length animation.
      getTarget().setVisible(false);
      setFinished(true);
    }
    return 0;
  }
  
  public final MoveToAction setPoolId (int poolId) {
    super.setKind(poolId);
    return this;
  }
  
  public final int setup (Holder entity, float speed, int poolId) {
    // If initAction finishes the action, the speed is not stored.
    attach(entity, 512, poolId, 1);
    if (isFinished())
      return 0;
    this.speed = speed;
    return 0;
  }
}
