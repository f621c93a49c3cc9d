/*
 * Shows a count badge on a button: the count is saved setting 13 minus baseCount. When the count
 * is positive, updateLabel writes it into text box 40, sizes badge 40 to fit the text and fades
 * the badge in; otherwise it fades the badge out. The count is refreshed on layout, when the
 * sprite is attached, on activation, and when handle receives code 10005 with value 13. setup
 * passes the same 10005 to playEffect. Deactivation always hides the badge.
 */
package com.solvelix.wordstacks;

class ExtraWordsButton extends Widget3
{
   /**
    * Subtracted from setting 13 to give the shown count; the shown code only sets it to zero.
    */
   int baseCount;
   int extraCount;
   
   
   public ExtraWordsButton() {
      baseCount  = 0;
      extraCount = 0;
   }

   
   public ExtraWordsButton setup( Scene host )
   {
      super.attachTo( host, 16, "score" );
      setAnimType( 2 );
      setIndex( 40 );
      playEffect( 10005 );
      return this;
   }
   
   
   @Override
   public int onLayout() {
      updateLabel();
      return 0;
   }
   
   
   @Override
   public int handle( int code, Event touch, Event event, Event delta ) {
      if ( code == 10005 && touch.getInt() == 13 ) {
         updateLabel();
      }
      return 0;
   }
   
   
   @Override
   public int onSpriteAttached( Widget ca ) {
      Label n = ca.findTextBox( 40, true );
      n.setWrapVertical( true );
      updateLabel();
      return 0;
   }
   
   
   public int updateLabel() {
      // While inactive nothing is refreshed, so extraCount keeps whatever value it last had.
      if ( !isActive() )
        return 0;
      final Widget ca = getSprite();
      if ( ca != null ) {
         // For example, setting 13 at 5 with baseCount 0 gives extraCount 5 and the text "5"; a
         // result of 0 or less hides the badge instead.
         extraCount = GameSave.getSetting( 13 ) - baseCount;
         if ( extraCount > 0 ) {
            final Label textLabel = ca.findTextBox( 40, true );
            textLabel.setText( String.valueOf( extraCount ) );
            textLabel.getScaledTextWidth();
            final PooledTextLabel ss = ca.findProgress( 40, true );
            // The badge gets the text width plus 1.2 unit sizes of padding, so a 30-wide text with
            // a unit size of 10 gives a 42-wide badge.
            ss.setWidth( textLabel.measureWidth() + ss.getRoot().getUnitSize() * 1.2f );
            // Fades in only when hidden, so repeated refreshes while the badge is showing do not
            // restart the fade.
            if ( !ss.isVisible() ) {
               ss.fadeIn( 0.25f, false );
            }
            // Places the text at the badge's horizontal centre plus 0.15 unit, and at its vertical
            // centre.
            textLabel.setPosition( ss.getWidth() * 0.5f + ss.getRoot().getUnitSize() * 0.15f, ss.getHeight() * 0.5f );
         }
         else {
            final PooledTextLabel ss2 = ca.findProgress( 40, true );
            ss2.fadeOut( 0.25f, false, false );
         }
      }
      return 0;
   }
   
  
   @Override
   public SceneNode2 applyTransform( SceneNode2 add, boolean newScene ) {
      // Builds a 72x72 icon, a "button_bar" child pivoted at its left edge and 20 units to the
      // right, and a "num" text layer inside it; each node is created with 40, the number
      // updateLabel passes to findTextBox and findProgress.
      SceneNode2 result = SceneNode2.createTextureNode( add, 4.0f, 5.0f, 72.0f, 72.0f, 746, 40, "button_extrawords", -1, 0.0f, 0.0f, 1.0f, 1.0f ).setPivot( 0.5f, 0.5f ).setDisabled( false );
      SceneNode2 ss = SceneNode2.createButton( result, 20.0f, 0.0f, 72.0f, 72.0f, 30, 40, "button_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff ).setPivot( 0.0f, 0.5f ).setTagId( -1 ).setDisabled( false );
      SceneNode2.createLayerNode( ss, 0.0f, 0.0f, 72.0f, 72.0f, 30, 40, "", "num", 30.0f, 0xffffff, 0, 0, false ).setPivot( 0.5f, 0.5f );
      return result;
   }
   
   
   @Override
   public int onDeactivate() {
      super.onDeactivate();
      // Hides the badge whatever the current count is.
      getSprite().findProgress( 40, true ).fadeOut( 0.25f, false, false );
      return 0;
   }
   
   
   @Override
   public int onActivate() {
      super.onActivate();
      updateLabel();
      if ( extraCount > 0 ) {
         getSprite().findProgress( 40, true ).fadeIn( 0.25f, false );
      }
      return 0;
   }
}
