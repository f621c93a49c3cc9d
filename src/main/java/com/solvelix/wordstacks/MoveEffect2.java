/*
 * Animates a target's size from its current size to targetX by targetY over totalTime seconds.
 * create takes an instance from pool slot 103, or makes a new one, and initialize attaches it to
 * the root's gesture holder. start records the gap between the current and target sizes. update
 * then counts down remaining and eases that gap toward zero. When time runs out, update snaps to
 * the target size and dispatches command 204 packed with the target's queue index. finish snaps to
 * the target only when flag 1 is set.
 */
package com.solvelix.wordstacks;

class MoveEffect2 extends Holder
{
   float totalTime;
   float targetX;
   float targetY;
   float remaining;
   float deltaX;
   float deltaY;

   public MoveEffect2()
   {
      totalTime = 0.0f;
      targetX = 0.0f;
      targetY = 0.0f;
      remaining = 0.0f;
      deltaX = 0.0f;
      deltaY = 0.0f;
   }
   
   
   public MoveEffect2 setId( int value ) {
      super.setKind( value );
      return this;
   }
   

   public static Object obtainPooled()
   {
      Pool reserve = SlotRegistry.slot( 103 );
      // A new instance is given kind 103, the same number as the pool slot it is taken from.
      if ( reserve.size() > 0 ) {
         return reserve.pop();
      }
      final MoveEffect2 e = new MoveEffect2();
      e.setId( 103 );
      return e;
   }
   
   
   public int initialize( final Holder effects, float targetWidth, float targetHeight, float seconds, int flags )
   {
      attach( effects, 0x4, flags, 0x0 );
      // If attach leaves the effect already finished, the size and duration are not stored.
      if ( isFinished() )
         return 0;
      totalTime = seconds;
      targetX   = targetWidth;
      targetY   = targetHeight;
      return 0;
   }
   

   public static MoveEffect2 create( final Widget root, float targetWidth, float targetHeight, float seconds, int flags )
   {
      if ( root == null || root.isDisposed() )
         return null;
      final MoveEffect2 e = (MoveEffect2)obtainPooled();
      e.initialize( root.getGesture(), targetWidth, targetHeight, seconds, flags );
      return e;
   }
   
   
   @Override
   public int reset()
   {
      totalTime = 0.0f;
      remaining = 0.0f;
      targetX   = 0.0f;
      targetY   = 0.0f;
      deltaX    = 0.0f;
      deltaY    = 0.0f;
      return 0;
   }
   

   @Override
   public int finish() {
       if ( isFinished() )
           return 0;
       super.finish();
       if ( hasFlag( 1 ) ) {
           getTarget().setSize( targetX, targetY );
       }
       return 0;
   }

   
   @Override
   public int start() {
      // A zero or negative duration skips the animation and sets the final size at once.
      if ( totalTime <= 0.0f ) {
        getTarget().setSize( targetX, targetY );
        setFinished( true );
      }
      else {
        // The gap is start minus target, so target plus gap times the eased fraction moves from
        // the start size (fraction 1) to the target (fraction 0).
        deltaX = getTarget().getWidth() - targetX;
        deltaY = getTarget().getHeight() - targetY;
        remaining = totalTime;
      }
      return 0;
   }
   
   
   @Override
   public int update( float dt ) {
      remaining -= dt;
      if ( remaining <= 0.0f ) {
            getTarget().setSize( targetX, targetY );
            EntityCommands.dispatchThree( IntPacking.pack( 204, getTarget().getQueueIndex() ), null, null, null );
            setFinished( true );
      }
      else {
         // For example, with totalTime 1 and remaining 0.25 the fraction is 0.25; growing from
         // width 100 to 200 gives deltaX -100, so if ease returns its input, the width is 200 - 25
         // = 175.
         float percent = this.ease( remaining / totalTime );
         getTarget().setSize( targetX + deltaX * percent, targetY + deltaY * percent );
      }
      return 0;
   }

   
}
