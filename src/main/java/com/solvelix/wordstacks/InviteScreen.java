/*
 * Shows an invite dialog with a close box and share buttons. A button event becomes a delayed
 * share through GameState2 or Browser; the dialog then waits for the share result and, on success,
 * closes and opens a PostInviteDialog. Three fields form a small state machine that onScaleChanged
 * polls: selectedChannel with actionDelay counts down to the share, pendingShare waits for its
 * outcome, and closing waits for the panel's close animation. enter must run first, because close
 * and onScaleChanged use the dialogPanel it sets.
 */
package com.solvelix.wordstacks;

class InviteScreen extends Dialog {
   PooledTextLabel dialogPanel = null;
   boolean closing = false;
   /**
    * 0 means idle; 1 to 4 are the channels set by events 401 to 404, cleared once the share call
    * has been made.
    */
   int selectedChannel = 0;
   float actionDelay = 0.0F;
   /**
    * Channel whose share call was made and whose result is still awaited; 0 when there is none.
    */
   int pendingShare = 0;

   @Override
   public final boolean canInteract() {
      // close ignores repeat calls, so every call after the first only returns true.
      this.close();
      return true;
   }

   @Override
   public final boolean matchesName(String name) {
      // The name "enter" acts like pressing button 404 while idle; the result is always false.
      if (!this.closing && this.selectedChannel == 0 && name.compareTo("enter") == 0) {
         this.onNodeEventWithData(404, (Event)null, (Event)null);
      }

      return false;
   }

   @Override
   public final int onNodeEventWithData(int eventId, Event source, Event value) {
      if (!this.closing && this.selectedChannel == 0) {
         // Event 20 closes. An unknown id leaves selectedChannel at 0, so no delay is armed.
         if (eventId == 20) {
            this.close();
         } else if (eventId == 401) {
            Analytics.logUiInteraction("Invite", "Button", "Facebook", "Pressed");
            this.selectedChannel = 1;
         } else if (eventId == 402) {
            Analytics.logUiInteraction("Invite", "Button", "Email", "Pressed");
            this.selectedChannel = 2;
         } else if (eventId == 403) {
            Analytics.logUiInteraction("Invite", "Button", "Text", "Pressed");
            this.selectedChannel = 3;
         } else if (eventId == 404) {
            Analytics.logUiInteraction("Invite", "Button", "More", "Pressed");
            this.selectedChannel = 4;
         }

         if (this.selectedChannel != 0) {
            // With a delta of 1/60 per call, the 0.3 delay lasts about 18 calls.
            this.actionDelay = 0.3F;
         }
      }

      return 0;
   }

   @Override
   public final int onUpdate() {
      return 0;
   }

   @Override
   public final int onScaleChanged(float delta) {
      if (this.closing) {
         // close shrinks and fades the panel; once those actions finish, the dialog is handed to
         // ScreenManager.moveToFront.
         if (!this.dialogPanel.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
         }

         return 0;
      } else if (this.selectedChannel != 0) {
         this.actionDelay -= delta;
         if (this.actionDelay <= 0.0F) {
            String shareText = Analytics.getDefaultShareText();
            // Channel 1 needs a login: when logged out, the channel is cleared with pendingShare
            // unchanged, so nothing is sent for this press and the dialog stays open.
            if (this.selectedChannel == 1) {
               if (GameState2.isLoggedIn()) {
                  GameState2.sendRequest("Word Stacks Invitation", shareText);
                  this.pendingShare = this.selectedChannel;
               }
            } else {
               // Channels 2 to 4 send the share URL on a new line after the text; channel 1 sends
               // the text alone.
               String message = shareText + "\n" + Analytics.getShareUrl();
               if (this.selectedChannel == 2) {
                  Browser.sendEmail("", "", "Word Stacks", message, "", false);
               } else if (this.selectedChannel == 3) {
                  Browser.shareTextMessage("", message);
               } else {
                  Browser.shareTextChooser(message, "Word Stacks");
               }

               this.pendingShare = this.selectedChannel;
            }

            this.selectedChannel = 0;
         }

         return 0;
      } else {
         // wait for the share to finish; a completed share opens the follow-up dialog
         if (this.pendingShare != 0) {
            PostInviteDialog followUp;
            if (this.pendingShare == 1) {
               // State 1 keeps waiting; any other state ends the wait, and only state 2 closes the
               // dialog and opens the follow-up.
               if (GameState2.getState() == 1) {
                  return 0;
               }

               this.pendingShare = 0;
               if (GameState2.getState() != 2) {
                  return 0;
               }

               this.close();
               followUp = new PostInviteDialog();
               followUp.show();
            } else {
               // For Browser shares, -1 keeps waiting, 0 ends the wait with no follow-up, and any
               // other value closes the dialog and opens PostInviteDialog.
               if (ScreenManager.getFrameCount() == -1) {
                  return 0;
               }

               this.pendingShare = 0;
               if (ScreenManager.getFrameCount() == 0) {
                  return 0;
               }

               this.close();
               followUp = new PostInviteDialog();
               followUp.show();
            }
         }

         return 0;
      }
   }

   public final InviteScreen enter() {
      super.initialize("invite dialog");
      this.buildPanel();
      this.attach();
      ScaleActor.create(this.dialogPanel = this.findPanel(10, true), 0.4F, 512);
      SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
      ScreenManager.addToTop(this);
      // Each tint is added only when its button exists; buildPanel creates no node with id 401, so
      // that tint step is skipped.
      if (this.getChildButton(401, true) != null) {
         ColorTintNode.createTinted(this.getChildButton(401, true), true);
      }

      if (this.getChildButton(403, true) != null) {
         ColorTintNode.createTinted(this.getChildButton(403, true), true);
      }

      if (this.getChildButton(402, true) != null) {
         ColorTintNode.createTinted(this.getChildButton(402, true), true);
      }

      if (this.getChildButton(404, true) != null) {
         ColorTintNode.createTinted(this.getChildButton(404, true), true);
      }

      // These calls are mirrored in close by sendString(10047) and setHudEnabled(8, true).
      EntityCommands.sendString(10046, this.getName());
      GameController.startLevel(8, true);
      return this;
   }

   public final int close() {
      // The closing guard makes the animation and messages run once; the flag also blocks further
      // events and share steps.
      if (!this.closing) {
         this.closing = true;
         this.dialogPanel.shrink(0.25F, 0);
         this.dialogPanel.fadeOut(0.25F, false, false, 0);
         EntityCommands.sendString(10047, this.getName());
         GameController.setHudEnabled(8, true);
      }

      return 0;
   }

   public final int buildPanel() {
      // The panel takes id 10, which enter looks up. The close box takes 20 and the share buttons
      // take 402 to 404, the same numbers onNodeEventWithData handles.
      SceneNode2 panel = SceneNode2.createButton(this.getBackChild(), 0.0F, 0.0F, 540.0F, 600.0F, 126, 10, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setDisabled(false);
      panel.setPivot(0.5F, 0.5F);
      panel.setSpacing(0.5F);
      SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1266, 20, "whitex", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(panel, 0.0F, 50.0F, 520.0F, 50.0F, 24, 100, "Get Free Coins", "hdr", 50.0F, 16777215, 0, 0, true, false).setPivot(0.5F, 0.5F);
      SceneNode2.createLayerNode(panel, -3.0F, 140.0F, 520.0F, 84.0F, 24, 200, "Invite friends and family and get coins \nfor each person who tries Word Stacks:", "hdr", 28.0F, 16777215, 0, 0, true, false).setPivot(0.5F, 0.5F);
      SceneNode2 banner = SceneNode2.createButton(panel, 0.0F, 230.0F, 600.0F, 90.0F, 24, 300, "set_banner", 1, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      banner.setColor(15474619);
      banner.setPivot(0.5F, 0.5F);
      banner.setSpacing(0.0F);
      SceneNode2 reward = SceneNode2.createRootNode(banner, 0.0F, 0.0F, 580.0F, 90.0F, 30, 300);
      // The label reads "+" followed by GameSave setting 62, for example "+25" when that setting
      // is 25.
      SceneNode2.createLayerNode(reward, 206.0F, -2.0F, 90.0F, 90.0F, 6, 300, "+" + String.valueOf(GameSave.getSetting(62)), "hdr", 36.0F, 16777215, 0, 2, false, false);
      SceneNode2.createTextureNode(reward, 287.0F, -4.0F, 90.0F, 90.0F, 6, 2, "store_coins_1", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(panel, 0.0F, 360.0F, 400.0F, 26.0F, 24, 400, "Send Invite:", "hdr", 36.0F, 16777215, 0, 0, true, false).setPivot(0.5F, 0.5F);
      // Buttons set 140 apart and 120 wide leave 20 between them around x 0; each icon and label
      // reuses its button's id.
      SceneNode2 emailButton = SceneNode2.createBox(panel, -140.0F, 405.0F, 120.0F, 120.0F, 24, 402, "button", "click", false, 0.0F, false);
      emailButton.setPivot(0.5F, 0.5F);
      SceneNode2.createTextureNode(emailButton, 0.0F, 0.0F, 120.0F, 120.0F, 0, 402, "button_email", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(emailButton, 0.0F, -30.0F, 120.0F, 30.0F, 28, 402, "Email", "hdr", 30.0F, 16777215, 0, 0, false, false);
      SceneNode2 textButton = SceneNode2.createBox(panel, 0.0F, 405.0F, 120.0F, 120.0F, 24, 403, "button", "click", false, 0.0F, false);
      textButton.setPivot(0.5F, 0.5F);
      SceneNode2.createTextureNode(textButton, 0.0F, 0.0F, 120.0F, 120.0F, 0, 403, "button_text", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(textButton, 0.0F, -30.0F, 120.0F, 30.0F, 28, 403, "Text", "hdr", 30.0F, 16777215, 0, 0, false, false);
      SceneNode2 moreButton = SceneNode2.createBox(panel, 140.0F, 405.0F, 120.0F, 120.0F, 24, 404, "button", "click", false, 0.0F, false);
      moreButton.setPivot(0.5F, 0.5F);
      SceneNode2.createTextureNode(moreButton, 0.0F, 0.0F, 120.0F, 120.0F, 0, 404, "button_more", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2.createLayerNode(moreButton, 0.0F, -30.0F, 120.0F, 30.0F, 28, 404, "More", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.renderTree(0.0F);
      return 0;
   }
}
