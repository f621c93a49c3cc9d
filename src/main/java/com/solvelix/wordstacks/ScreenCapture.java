/*
 * Reads the screen pixels under this widget into a new texture when state is 1 at resize time. The
 * result is wrapped in a PixelSnapshot and state becomes 2, or state becomes 3 if the clipped area
 * is empty. Instances come from pool slot 37, and a popped object is used only if it is a
 * ScreenCapture. reset returns state to 0 and clears any snapshot.
 */
package com.solvelix.wordstacks;

class ScreenCapture extends Widget
{
   int state;
   PixelSnapshot snapshot;
   
   public ScreenCapture() {
      state = 0;
      snapshot = null;
   }


   public static Object obtainPooled() {
      Pool reserve = SlotRegistry.slot( 37 );
      if ( reserve.size() > 0 ) {
         final Object pooled = reserve.pop();
         if ( pooled instanceof ScreenCapture ) {
            return pooled;
         }
      }
      final ScreenCapture result = new ScreenCapture();
      result.setId( 37 );
      return result;
   }
   
   
   public int initialize( final Widget root, int flags, final SceneNode2 owner ) {
      super.initPooledWidget( root, flags, owner, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xffffff );
      return 0;
   }

   
   public static ScreenCapture create( final Widget root, int flags, final SceneNode2 owner ) {
      final ScreenCapture result = (ScreenCapture)obtainPooled();
      result.initialize( root, flags, owner );
      return result;
   }
   
   
   public ScreenCapture setId( int value ) {
      super.setIndex( value );
      return this;
   }
   

   // state 1 requests a capture of the screen area under this node, clipped to the display;
   // 2 means captured, 3 means nothing could be captured
   @Override
   public int onResize() {
      if ( state == 1 ){
         // The top-left corner must lie inside the native display before the area is clipped.
         if( getPosX() < Config.getNativeWidth() && getPosY() < Config.getNativeHeight() ){
            int sx = (int)getScreenX();
            if( sx < 0 ) sx = 0;
            // The screen Y is shifted by the touch offset before clipping.
            int sy = (int)( getScreenY() + GameScreen.getTouchOffsetY() );
            if( sy < 0 ) sy = 0;
            int sw = (int)getScaledWidth();
            // Clips the far edges to the display; for example, a native width of 720 with sx 650
            // and a width of 100 gives sw 70.
            if( sw + sx > Config.getNativeWidth() ) sw = Config.getNativeWidth() - sx;
            int sh = (int)getScaledHeight();
            if( sh + sy > Config.getNativeHeight() ) sh = Config.getNativeHeight() - sy;
            // A region clipped to zero or negative size stores no snapshot and falls through to
            // state 3.
            if( sw > 0 && sh > 0 ){
               // One buffer sized sw times sh receives the read pixels and backs both the texture
               // and the snapshot.
               final int[] pixels = new int[ sw * sh ];
               RenderState.drawPixels( pixels, sx, sy, sw, sh, 0, 0 );
               final Texture t = new Texture().fromPixels( pixels, sw, sh );
               snapshot = new PixelSnapshot().assign( t, pixels );
               state = 2;
               return 0;
            }
         }
         state = 3;
      }
      return 0;
   }
   
   
   @Override
   public int reset() {
      state = 0;
      // The snapshot is emptied but the reference is kept.
      if ( snapshot != null ) {
         snapshot.clear();
      }
      return 0;
   }
   
}
