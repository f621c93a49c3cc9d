/*
 * Shows a tutorial popup telling the player to find words to earn stars for a tournament. It has a
 * dimmed backdrop (id 10) and a panel (id 20) with a message and a GOT IT button (id 40). show
 * builds and attaches the layout, fades the backdrop in and grows the panel from scale zero after
 * a short delay. The button, the enter key or canInteract calls dismiss, which fades both parts
 * out and sets dismissed. After that, onScaleChanged waits for the panel's action to finish and
 * then calls ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class TutorialTournamentDialog extends Dialog
{

   Widget dialogActor;
   Widget backgroundActor;
   boolean dismissed;

   TutorialTournamentDialog()
   {
      this.dismissed = false;
      this.dialogActor = null;
      this.backgroundActor = null;
   }

   @Override
   public final boolean canInteract()
   {
      // Returns true only the first time, when it triggers dismiss.
      if(!this.dismissed)
      {
         this.dismiss();
         return true;
      }
      else
      {
         return false;
      }
   }

   @Override
   public final boolean matchesName(String name)
   {
      if(name.compareTo("enter") == 0)
      {
         // The enter key acts like the GOT IT button (id 40).
         this.onNodeEventWithData(40, null, null);
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int id, Event data, Event extra)
   {
      // Once dismissed, every event is ignored.
      if(this.dismissed)
      {
         return 0;
      }
      else
      {
         if(id == 40)
         {
            this.dismiss();
         }

         return 0;
      }
   }

   public final int buildLayout()
   {
      SceneNode2 root = this.getBackChild();
      SceneNode2 shade = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      shade.setSpacing(0.6F);
      shade.setAlignmentMode(11);
      shade.setDisabled(false);
      SceneNode2 panel = SceneNode2.createButton(root, 0.0F, 0.0F, 470.0F, 220.0F, 126, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setAlignmentMode(12);
      panel.setPivot(0.5F, 0.5F);
      panel.setDisabled(false);
      panel.setColor(getActiveScreen().calloutBgColor);
      SceneNode2.createButton(panel, 0.0F, 0.0F, 470.0F, 220.0F, 0, 50, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      // The {$hex}…{$} markup colours the word "stars" with the screen's uiColor.
      SceneNode2.createLayerNode(panel, 0.0F, 10.0F, 470.0F, 112.0F, 26, 30, "Find words to earn {$" + Browser.toHex(getActiveScreen().uiColor) + "}stars{$}\nfor the tournament!", "txt", 36.0F, 0, 0, 0, true, false);
      SceneNode2 button = SceneNode2.createBox(panel, 0.0F, 18.0F, 220.0F, 80.0F, 28, 40, "button", "click", false, 0.0F, true);
      button.setAlignmentMode(12);
      button.setPivot(0.5F, 0.5F);
      SceneNode2.createButton(button, 0.0F, 0.0F, 220.0F, 80.0F, 0, 40, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2.createLayerNode(button, 0.0F, 0.0F, 220.0F, 80.0F, 30, 40, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }

   @Override
   public final int onUpdate()
   {
      // The camera is reset on the backdrop every update, not only once in show.
      this.resetCamera(this.backgroundActor);
      return 0;
   }

   @Override
   public final int onScaleChanged(float delta)
   {
      if(this.dismissed)
      {
         if(!this.dialogActor.hasAction(0, true))
         {
            ScreenManager.moveToFront(this, true);
         }
      }

      return 0;
   }

   public final TutorialTournamentDialog show()
   {
      super.initialize("tutorial tournament words");
      this.buildLayout();
      this.attach();
      // The backdrop and panel can be looked up only after attach.
      this.backgroundActor = this.findOverlay(10, true);
      this.dialogActor = this.findPanel(20, true);
      ScreenManager.addToTop(this);
      ColorTintNode.createTinted(this.getChildButton(40, true), false);
      this.backgroundActor.fadeIn(0.25F, false).setDelay(0.2F);
      this.resetCamera(this.backgroundActor);
      this.dialogActor.setVisible(true);
      // The panel starts at scale zero, and after a 0.2-second delay a 0.3-second tween grows it
      // from there.
      this.dialogActor.setScale(0.0F, 0.0F);
      MoveTween.createFrom(this.dialogActor, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
      SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
      // Input code 306 is subscribed once the popup is on screen.
      this.getInputHandler().listen(306);
      return this;
   }

   public final boolean dismiss()
   {
      if(!this.dismissed)
      {
         this.dialogActor.fadeOut(0.25F, false, false, 0);
         this.backgroundActor.fadeOut(0.25F, false, false, 0);
         this.dismissed = true;
      }

      // Always returns false, even on the call that dismisses; use isDismissed to check the state.
      return false;
   }

   public final boolean isDismissed()
   {
      return this.dismissed;
   }
}
