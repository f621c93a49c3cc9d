/*
 * Builds and manages a themed background node: a backdrop texture with tagged child layers, a
 * full-screen overlay and two shelf images, coloured from a LevelTheme or, when that is null, from
 * Dialog.getActiveScreen(). Two statics track screens across a theme change. setupWithTheme puts
 * the new screen in activeScreen2. Its first onScaleChanged moves it into pendingScreen, while the
 * screen previously there fades out and removes itself once its view has no action left. GameSave
 * flag bits 27 and 33 drive shelf and overlay visibility, both at setup and through event 10034 in
 * onNodeEvent.
 */
package com.solvelix.wordstacks;

class GameScreen extends MenuItemNode {
   static GameScreen pendingScreen = null;
   static GameScreen activeScreen2 = null;
   /**
    * The screen's insets in layout units: touchOffsetX and touchOffsetY are the left and top
    * insets, windowMarginLeft and windowMarginTop the whole inset across and down.
    * ScreenManager.applyInsets sets them from the layout; they stay 0 on a screen without cut-outs.
    */
   static int touchOffsetX = 0;
   static int touchOffsetY = 0;
   static int windowMarginLeft = 0;
   static int windowMarginTop = 0;
   /**
    * Null means applyTheme reads Dialog.getActiveScreen() each time it runs.
    */
   LevelTheme theme = null;
   AnimationNode topBadge = null;
   AnimationNode bottomBadge = null;
   CharacterActor shelfAnimation = null;
   /**
    * True while the matching layer was loaded but was not ready yet; onScaleChanged polls it and
    * fades the layer in once it is ready.
    */
   boolean topBadgeAnimating = false;
   boolean bottomBadgeAnimating = false;
   boolean shelfAnimating = false;
   /**
    * Set once by fadeOutOnce; from then on onScaleChanged only waits for the view's action to end
    * and then removes this node.
    */
   boolean exitStarted = false;

   public static int transitionToBackground() {
      // Nothing is built when pendingScreen is null or unthemed, or when activeScreen2 is
      // unthemed; otherwise the new screen uses the Dialog.getActiveScreen() fallback.
      if (pendingScreen != null && pendingScreen.theme != null && (activeScreen2 == null || activeScreen2.theme != null)) {
         (new GameScreen()).setupWithTheme((LevelTheme)null);
      }

      return 0;
   }

   public static int setMusicMuted(boolean muted) {
      GameSave.setFlagBit(33, muted);
      if (pendingScreen != null) {
         // Both slots are updated because the incoming and outgoing screen can exist together
         // during a switch, and each has its own overlay 3.
         pendingScreen.findOverlay(3, true).setVisible(muted);
      }

      if (activeScreen2 != null) {
         activeScreen2.findOverlay(3, true).setVisible(muted);
      }

      return 0;
   }

   public static boolean isMusicMuted() {
      return GameSave.isFlagBitSet(33);
   }

   public static int showTheme(LevelTheme newTheme) {
      // This is a reference comparison: a different LevelTheme object holding equal values still
      // builds a new screen.
      if (Dialog.getActiveScreen() != newTheme) {
         (new GameScreen()).setupWithTheme(newTheme);
      }

      return 0;
   }

   public final GameScreen setupWithTheme(LevelTheme newTheme) {
      super.withName("bg");
      this.theme = newTheme;
      if (newTheme != null) {
         GameMain.loadTheme(newTheme.id, true);
      }

      ColorTintNode.setThemeAndRefresh(newTheme);
      // buildBackdrop and attach must run before the find calls below, which look nodes up by id
      // in the built tree.
      this.buildBackdrop();
      this.attach();
      this.topBadge = this.findEffectNode(1, true);
      this.bottomBadge = this.findEffectNode(2, true);
      this.shelfAnimation = this.findSpine(1, true);
      this.findOverlay(3, true).setVisible(isMusicMuted());
      this.layoutSprites();
      this.applyTheme();
      // -2001 is numerically below the -2000 of a promoted screen and the -1999 of one fading out.
      this.setZOrder(-2001);
      ScreenManager.addToBottom(this);
      this.dispatchInput(10034);
      // While no other scene is counted active and flag 27 is unset, the shelf keeps its built visibility.
      if (this.hasActiveCount()) {
         this.findImage(10, true).setVisible(false);
         this.findImage(11, true).setVisible(false);
      } else if (GameSave.isFlagBitSet(27)) {
         this.findImage(10, true).setVisible(true);
         this.findImage(11, true).setVisible(true);
      }

      // Only one unpromoted screen is kept: one built earlier that has not yet reached
      // onScaleChanged is removed here.
      if (activeScreen2 != null) {
         activeScreen2.removeFromParent();
      }

      activeScreen2 = this;
      return this;
   }

   public final int fadeOutOnce() {
      // Repeated calls, or a call made before the view exists, start nothing; only the first call
      // that has a view sets exitStarted.
      if (!this.exitStarted && this.getView() != null) {
         this.setZOrder(-1999);
         MoveAction2.ofNode(this.getView(), 0.0F, 1.5F, 131088);
         this.exitStarted = true;
      }

      return 0;
   }

   public final int buildBackdrop() {
      SceneNode2 root = this.getBackChild();
      // The texture and colour come from Dialog.getActiveScreen() even when this.theme is set;
      // applyTheme later sets image 1's texture and colour from the chosen theme.
      SceneNode2 background = SceneNode2.createTextureNode(root, 0.0F, 0.0F, 640.0F, 1136.0F, 126, 1, Dialog.getActiveScreen().bgImage, -1, 0.0F, 0.0F, 1.0F, 1.0F);
      background.setPivot(0.5F, 0.5F);
      background.setColor(Dialog.getActiveScreen().bgColor);
      // Three empty 2×2 child layers under the backdrop get tag ids 1, 2 and 3 through setTagId.
      SceneNode2 backLayer = SceneNode2.createTextNode(background, 0.0F, 0.0F, 2.0F, 2.0F, 126, 1, "");
      backLayer.setDisabled(false);
      backLayer.setPivot(0.5F, 0.5F);
      backLayer.setTagId(1);
      SceneNode2 spineLayer = SceneNode2.createMultiTextNode(background, 0.0F, 0.0F, 2.0F, 2.0F, 126, 1, "", "", "", "");
      spineLayer.setDisabled(false);
      spineLayer.setPivot(0.5F, 0.5F);
      spineLayer.setTagId(2);
      SceneNode2 frontLayer = SceneNode2.createTextNode(background, 0.0F, 0.0F, 2.0F, 2.0F, 126, 2, "");
      frontLayer.setDisabled(false);
      frontLayer.setPivot(0.5F, 0.5F);
      frontLayer.setTagId(3);
      SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1136.0F, 126, 3, 65280);
      overlay.setPivot(0.5F, 0.5F);
      overlay.setDisabled(false);
      // Shelf strips with ids 10 and 11 span 650 units; layoutSprites stretches id 11 by the
      // screen height delta.
      SceneNode2.createTextureNode(root, 0.0F, 124.0F, 650.0F, 40.0F, 348, 10, "shelf_top", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
      SceneNode2.createTextureNode(root, 0.0F, 0.0F, 650.0F, 125.0F, 348, 11, "shelf_side", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
      this.renderTree(0.0F);
      return 0;
   }

   public final int applyTheme() {
      LevelTheme current = this.theme != null ? this.theme : Dialog.getActiveScreen();
      this.findImage(1, true).setText(current.bgImage);
      this.findImage(1, true).setColor(current.bgColor);
      this.findImage(10, true).setColor(current.shelfColor);
      this.findImage(11, true).setColor(current.shelfColor);
      // layers that are not loaded yet stay hidden and fade in once they are
      if (current.bgParticle.length() != 0) {
         this.topBadge.loadAnimation(current.bgParticle);
         this.topBadgeAnimating = !this.topBadge.isReady();
         this.topBadge.setVisible(!this.topBadgeAnimating);
      }

      if (current.fgParticle.length() != 0) {
         this.bottomBadge.loadAnimation(current.fgParticle);
         this.bottomBadgeAnimating = !this.bottomBadge.isReady();
         this.bottomBadge.setVisible(!this.bottomBadgeAnimating);
      }

      if (current.bgSpine.length() != 0) {
         this.shelfAnimation.initSkeleton(current.bgSpine, current.bgSpine, "anim", "");
         this.shelfAnimating = !this.shelfAnimation.isReady();
         this.shelfAnimation.setVisible(!this.shelfAnimating);
      }

      return 0;
   }

   public final int layoutSprites() {
      // This runs on every onUpdate, so the layers follow any change in the backdrop size.
      fitToScreen(this.findImage(1, true));
      fitToScreen(this.findOverlay(3, true));
      TextFitSprite background = this.findImage(1, true);
      if (this.topBadge != null) {
         this.topBadge.setAutoSize(false);
         this.topBadge.setPosition(background.getWidth() / 2.0F, background.getHeight() / 2.0F);
         // Dividing by 512 and 910 fits the layers to the backdrop: a 640×1136 backdrop gives
         // scale 1.25 across and about 1.248 down, centred at (320, 568).
         this.topBadge.setScale(background.getWidth() / 512.0F, background.getHeight() / 910.0F);
      }

      if (this.bottomBadge != null) {
         this.bottomBadge.setAutoSize(false);
         this.bottomBadge.setPosition(background.getWidth() / 2.0F, background.getHeight() / 2.0F);
         this.bottomBadge.setScale(background.getWidth() / 512.0F, background.getHeight() / 910.0F);
      }

      if (this.shelfAnimation != null) {
         this.shelfAnimation.setPosition(background.getWidth() / 2.0F, background.getHeight() / 2.0F);
         this.shelfAnimation.setScale(background.getWidth() / 512.0F, background.getHeight() / 910.0F);
      }

      TextFitSprite shelfSide = this.findImage(11, true);
      // Height is rebuilt from the base height on each call, so per-frame calls give the same
      // value: a base of 125 with a delta of 100 yields 225 every time rather than growing.
      float baseHeight = shelfSide.getNode().getBaseHeight();
      shelfSide.setHeight(baseHeight + ScreenManager.getScreenHeightDelta());
      return 0;
   }

   @Override
   public final int onInit() {
      // Clears whichever static slot refers to this screen, so later switches neither promote it
      // nor fade it.
      if (pendingScreen == this) {
         pendingScreen = null;
      }

      if (activeScreen2 == this) {
         activeScreen2 = null;
      }

      return 0;
   }

   @Override
   public final int onNodeEvent(int eventId, Event source, Event value, Event extra) {
      // Only event 10034 is handled. Source 27 fades the shelves in or out according to the
      // value's flag, and source 33 writes flag 33 back unchanged to resync overlay 3 on both
      // screens.
      if (eventId != 10034) {
         return 0;
      } else {
         if (source.getInt() == 27) {
            if (value.getFlag()) {
               this.findImage(10, true).fadeIn(0.25F, false);
               this.findImage(11, true).fadeIn(0.25F, false);
            } else {
               this.findImage(10, true).fadeOut(0.25F, false, false, 0);
               this.findImage(11, true).fadeOut(0.25F, false, false, 0);
            }
         }

         if (source.getInt() == 33) {
            setMusicMuted(isMusicMuted());
         }

         return 0;
      }
   }

   @Override
   public final boolean isDone() {
      // Always true, so the first onScaleChanged after setup promotes the screen.
      return true;
   }

   @Override
   public final int onUpdate() {
      this.layoutSprites();
      return 0;
   }

   @Override
   public final int startTimer() {
      // Shelf fades happen only while flag 27 is set; stopTimer fades them back in under the same
      // condition.
      if (GameSave.isFlagBitSet(27)) {
         this.findImage(10, true).fadeOut(0.25F, false, false, 0);
         this.findImage(11, true).fadeOut(0.25F, false, false, 0);
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float delta) {
      // A leaving screen only waits for its view to have no action running, then removes itself;
      // none of the steps below run for it.
      if (this.exitStarted) {
         if (!this.getView().hasAction(0, true)) {
            this.removeFromParent();
         }

         return 0;
      } else {
         // the newly added screen takes over and the previous one fades out
         if (activeScreen2 == this && this.isDone()) {
            if (pendingScreen != null) {
               this.setActiveCount(pendingScreen.getActiveCount());
               pendingScreen.fadeOutOnce();
            }

            this.setZOrder(-2000);
            pendingScreen = this;
            activeScreen2 = null;
         }

         // Each flag is polled on every call: the layer fades in over 0.25 on the first call that
         // finds it ready, and the flag is cleared so the fade starts only once.
         if (this.topBadgeAnimating && this.topBadge.isReady()) {
            this.topBadge.fadeIn(0.25F, false);
            this.topBadgeAnimating = false;
         }

         if (this.bottomBadgeAnimating && this.bottomBadge.isReady()) {
            this.bottomBadge.fadeIn(0.25F, false);
            this.bottomBadgeAnimating = false;
         }

         if (this.shelfAnimating && this.shelfAnimation.isReady()) {
            this.shelfAnimation.fadeIn(0.25F, false);
            this.shelfAnimating = false;
         }

         return 0;
      }
   }

   @Override
   public final int stopTimer() {
      if (GameSave.isFlagBitSet(27)) {
         this.findImage(10, true).fadeIn(0.25F, false);
         this.findImage(11, true).fadeIn(0.25F, false);
      }

      return 0;
   }
}
