/*
 * Swings a target's anchor back and forth around its starting point by plus and minus the offset.
 * It does this by spawning child MoveEffect moves. update acts only when no child is active, so
 * each move finishes before the next starts. toggled picks the side of the next move and counter
 * counts the plus-side swings. A positive period makes the effect return to the start and finish,
 * while period 0 keeps it alternating until finish is called. Instances come from pool slot 115,
 * and finish restores the anchor recorded by start.
 */
package com.solvelix.wordstacks;

class PulseEffect2 extends Holder
{
   /**
    * True when the next move goes to the minus side, or, once period swings are done, when the
    * effect is ready to finish.
    */
   boolean toggled;
   /**
    * Set only for the first move, which starts from the centre and so takes half the duration.
    */
   boolean pending;
   int period;
   int counter;
   float offsetX;
   float offsetY;
   float duration;
   int mode;
   float startX;
   float startY;
   
   public PulseEffect2() {
      toggled = false;
      pending = false;
      period  = 0;
      counter = 0;
      offsetX = 0.0f;
      offsetY = 0.0f;
      duration = 0.0f;
      mode = 0;
      startX = 0.0f;
      startY = 0.0f;
   }
   
   
   public static PulseEffect2 create( final Widget root, int period, float dx, float dy, float time, int flags)
   {
      if ( root == null || root.isDisposed() )
         return null;
      final PulseEffect2 result = (PulseEffect2)obtainPooled();
      result.initialize( root.getGesture(), period, dx, dy, time, flags );
      return result;
   }
   
   
   public static Object obtainPooled()
   {
      Pool reserve = SlotRegistry.slot( 115 );
      if ( reserve.size() > 0 ) {
         return reserve.pop();
      }
      final PulseEffect2 result = new PulseEffect2();
      result.setId( 115 );
      return result;
   }

   
   public PulseEffect2 setId( int value ) {
      super.setKind( value );
      return this;
   }
 
   
   public int initialize( final Holder effects, int period, float dx, float dy, float time, int flags )
   {
      attach( effects, 0x80, flags, 0 );
      if ( isFinished() )
         return 0;
      toggled  = true;
      pending  = true;
      this.period   = period;
      counter  = 0;
      offsetX  = dx;
      offsetY  = dy;
      duration = time;
      // Flag 131072 makes every child move use mode 2; flag 65536 forces period 0, so the pulse
      // never ends by itself.
      if ( hasFlag( 131072 ) ) {
         mode = 2;
      }
      if ( hasFlag( 65536 ) ) {
         this.period = 0;
      }
      return 0;
   }
   
   
   @Override
   public int reset()
   {
      toggled = false;
      period  = 0;
      counter  = 0;
      duration = 0.0f;
      offsetX = 0.0f;
      offsetY = 0.0f;
      startX  = 0.0f;
      startY  = 0.0f;
      mode = 0;
      return 0;
   }

   
   @Override
   public int start()
   {
      // Records the resting anchor that every move is computed from and that finish returns to.
      startX = getTarget().getAnchorX();
      startY = getTarget().getAnchorY();
      return 0;
   }
   
   
   @Override
   public int finish()
   {
      if ( isFinished() )
         return 0;
      super.finish();
      // Puts the anchor back, so a pulse that is cut off mid-swing still leaves the target at
      // rest.
      getTarget().setAnchor( startX, startY );
      return 0;
   }

   
   // moves back and forth around the start position; after `period` swings it settles back
   @Override
   public int update( float deltaTime ) {
      // Alternates between the minus and plus offsets; the first move takes half the duration
      // because it starts from the centre. With period 2 the moves are -offset (d/2), +offset,
      // -offset, then back to start (d/2), after which it finishes.
      if ( !hasActiveChild( 0, true ) ) {
        if ( toggled ) {
          // Checked only after the settling move back to the start has completed, because counter
          // reaches period just before that move is spawned.
          if ( period > 0 && counter == period ) {
            finish();
          }
          else {
              if ( pending ) {
                  MoveEffect.createFor( this, startX - offsetX, startY - offsetY, duration/2.0f, mode );
                  pending = false;
              }
              else {
                  MoveEffect.createFor( this, startX - offsetX, startY - offsetY, duration, mode );
              }
              toggled = false;                  
          }
        }
        else {
          // Counts one for each swing that starts from the minus side; with period 0 neither
          // equality check can match.
          ++counter;
          if ( period > 0 && counter == period ) {
              MoveEffect.createFor( this, startX, startY, duration/2.0f, mode );
          }
          else {
            MoveEffect.createFor( this, startX + offsetX, startY + offsetY, duration, mode );
          }
          toggled = true;
        }
      }
      return 0;
   }
   
}
